package com.tordero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Runs the app inside Robolectric as a device would: starts the manifest's launcher activity, lets
 * the main looper and its delayed messages advance, and creates each activity the app starts.
 * Used by the launcher (AppLauncher) and the job tests.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each activity started for a result was started with, and the id of the tab's activity that asked (or null). */
    private final Map<Activity, Object> requestCodes = new IdentityHashMap<>();

    public Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        bindServices();
        main.setComponent(new ComponentName(app, info.activityInfo.name));
        start(main);
        return current();
    }

    /** Starts a screen from the app's context, as the app starts it, and follows it. */
    public Activity open(Intent intent) throws Exception {
        bindServices();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return waitFor(100);
    }

    /** Starts the app from the launcher and opens the tab of the bottom bar item with this id (home_container, …). */
    public void openTab(String barItem) throws Exception {
        launch();
        waitUntil(() -> current() instanceof TabActivity && ((TabActivity) current()).getLocalActivityManager().getCurrentActivity() != null);
        waitFor(1000);
        tap(barItem);
        waitFor(1000);
    }

    /** As on a device, binding to the app's own service hands over that service's binder. */
    @SuppressWarnings("unchecked")
    private void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Service created = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.name), created.onBind(new Intent()));
        }
    }

    /**
     * Advances time by ms, following every activity the app starts and every one it finishes; each
     * step also lets real time pass, so replies from the app's background threads arrive.
     */
    public Activity waitFor(long ms) throws Exception {
        for (long t = 0; t <= ms; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        return current();
    }

    /** Lets the app run until the condition holds (at most 10 s of app time); a check that throws does not hold yet. */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        if (!runsUntil(condition)) {
            throw new AssertionError("the app never reached the expected state; it shows " + visibleTexts());
        }
    }

    /** Whether the screen comes to show this text. */
    public boolean shows(String text) throws Exception {
        return runsUntil(() -> visibleTexts().contains(text));
    }

    private boolean runsUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !holds(condition); i++) {
            waitFor(100);
        }
        return holds(condition);
    }

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void tap(String idName) throws Exception {
        find(idName).performClick();
        waitFor(300);
    }

    /** Taps the shown text that reads exactly so: the list item or the clickable view holding it. */
    public void tapText(String text) throws Exception {
        View view = find(current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalArgumentException("no shown text " + text + " in " + visibleTexts());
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
        waitFor(300);
    }

    public void type(String idName, String text) throws Exception {
        ((TextView) find(idName)).setText(text);
        waitFor(100);
    }

    public void back() throws Exception {
        current().onBackPressed();
        waitFor(300);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : find(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName + " in " + activity.getClass().getName());
        }
        return (V) view;
    }

    /** The shown view with that id (or showing that text), also inside the windows of the activities a tab hosts. */
    private View find(View view, Object idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(view.getId()) || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the current screen, top to bottom. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    public File screenshot(File dir, String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void follow() throws Exception {
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity finished = stack.pop().pause().stop().destroy().get();
            Object startedFor = requestCodes.remove(finished);
            int requestCode = startedFor == null ? -1 : ReflectionHelpers.getField(startedFor, "requestCode");
            if (!stack.isEmpty()) {
                stack.peek().restart();
                // As the system does: the result goes back to the activity that started this one for it (a tab's activity
                // gets it through the activity hosting the tabs).
                if (requestCode >= 0) {
                    ReflectionHelpers.callInstanceMethod(current(), "dispatchActivityResult",
                            ClassParameter.from(String.class, ReflectionHelpers.getField(startedFor, "target")), ClassParameter.from(int.class, requestCode),
                            ClassParameter.from(int.class, shadowOf(finished).getResultCode()), ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
                            ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
                }
                stack.peek().resume();
            }
        }
        Intent next;
        Application app = RuntimeEnvironment.getApplication();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (info != null) {
                Object startedFor = ReflectionHelpers.callInstanceMethod(Shadow.extract(
                        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, next));
                next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                if (start(next)) {
                    requestCodes.put(current(), startedFor);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent).create();
        // As on a device: an activity that finishes in onCreate is destroyed without being started or shown.
        if (created.get().isFinishing()) {
            created.destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            return false;
        }
        stack.push(created.start().postCreate(null).resume().visible().windowFocusChanged(true));
        return true;
    }
}
