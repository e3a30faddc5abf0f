package com.tordero.module.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.module.login.request.register.UserRegister;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;

import java.util.concurrent.Callable;

/**
 * Steps the job tests share: a user registered at the backend and logged in through the app's own
 * login request (as LoginActivity keeps it: the user id), waiting for the app, and finding a view on
 * the screen the user sees, also inside a tab's embedded activity.
 */
public final class AppSteps {

    private static final String PASSWORD = "secret1";

    /** A phone number no other test has registered. */
    public static String newPhone() {
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    public static void logIn(AppDriver driver, String phone) throws Exception {
        // The app's Preferences singleton outlives a test and the app's start reloads the user an
        // earlier test left there: let that reply land before this user logs in.
        driver.waitFor(1000);
        final boolean[] registered = new boolean[1];
        new UserRegister(phone, PASSWORD, new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(ApiResponse<UserInfo> response) {
                registered[0] = response.isSuccess;
            }
        }).send();
        until(driver, () -> registered[0]);
        final String[] userId = new String[1];
        new UserLogin(phone, PASSWORD, new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(ApiResponse<UserInfo> response) {
                userId[0] = response.data.userId;
                UserManager.setUserId(userId[0]);
            }
        }).send();
        until(driver, () -> userId[0] != null && userId[0].equals(UserManager.getUserId()));
    }

    /** Starts the app from the launcher and opens the tab of the bottom bar item with this id (home_container, …). */
    public static void openTab(AppDriver driver, String barItem) throws Exception {
        driver.launch();
        until(driver, () -> driver.current() instanceof TabActivity && ((TabActivity) driver.current()).getLocalActivityManager().getCurrentActivity() != null);
        driver.waitFor(1000);
        tap(driver, barItem);
        driver.waitFor(1000);
    }

    /** Lets the app run until the condition holds (at most 10 s of app time); a check that throws does not hold yet. */
    public static void until(AppDriver driver, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !holds(condition); i++) {
            driver.waitFor(100);
        }
        if (!holds(condition)) {
            throw new AssertionError("the app never reached the expected state; it shows " + driver.visibleTexts());
        }
    }

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Hands the result of a screen that finished back to the screen that started it for a result,
     * as the system does (the driver only resumes that screen).
     */
    public static void returnResult(AppDriver driver, final Activity finished) throws Exception {
        until(driver, () -> driver.current() != finished);
        shadowOf(driver.current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        driver.waitFor(300);
    }

    /** The shown view with this id name on the current screen, a tab's embedded screen included. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(AppDriver driver, String idName) {
        Activity activity = driver.current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View found = activity instanceof TabActivity ? find(((TabActivity) activity).getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), id) : null;
        found = found != null ? found : find(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new IllegalArgumentException("no shown view " + idName + " in " + activity.getClass().getName());
        }
        return (V) found;
    }

    public static void tap(AppDriver driver, String idName) throws Exception {
        view(driver, idName).performClick();
        driver.waitFor(300);
    }

    /** Taps the shown text that reads exactly so: the list item or the clickable view holding it. */
    public static void tapText(AppDriver driver, String text) throws Exception {
        View view = find(driver.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalArgumentException("no shown text " + text + " in " + driver.visibleTexts());
        }
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        driver.waitFor(300);
    }

    private static View find(View view, Object idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(view.getId()) || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
