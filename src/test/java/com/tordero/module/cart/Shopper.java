package com.tordero.module.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.tordero.AppDriver;
import com.tordero.module.cart.request.AddCartSku;
import com.tordero.module.common.address.requests.AddAddressRequest;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.module.login.request.register.UserRegister;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Test steps shared by the shopping tests: a logged-in shopper and the app's screens opened as the app opens them. */
public final class Shopper {

    private static int count;

    /** Registers a fresh account and logs it in through the app's own login request, keeping the user id as LoginActivity does. */
    public static String logIn() throws Exception {
        settle();
        String name = "shopper" + System.nanoTime() % 1000000 + (++count);
        await(new UserRegister(name, "secret1", new Reply<UserInfo>())::send);
        Reply<UserInfo> login = new Reply<>();
        await(new UserLogin(name, "secret1", login)::send);
        UserManager.setUserId(login.get().data.userId);
        return login.get().data.userId;
    }

    /** Logs the user out as the app does; the next test starts logged out. */
    public static void logOut() throws Exception {
        settle();
        UserManager.saveUser(null);
    }

    /**
     * The app's Preferences singleton outlives a test, and the app's start reloads (and saves again)
     * the user an earlier test left there: let that reply land first.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives the logged-in user a (default) delivery address through the app's own request. */
    public static void addAddress() throws Exception {
        await(new AddAddressRequest(UserManager.getUserId(), "王小明", "13800000000", "上海市", "上海市", "浦东新区", "示例路2号", "",
                true, new Reply())::send);
    }

    /** Puts a product in the logged-in user's cart through the app's own request. */
    public static void addToCart(String skuId, int quantity) throws Exception {
        await(new AddCartSku(UserManager.getUserId(), skuId, quantity, new Reply())::send);
    }

    /** Starts a screen from the app's context the way the app starts it and lets the driver follow it. */
    @SuppressWarnings("unchecked")
    public static void open(AppDriver driver, Intent intent, long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device (and as AppDriver.launch does), binding to the app's own service hands over its binder.
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Service created = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.name), created.onBind(new Intent()));
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.waitFor(100);
        // The window manager tells a shown screen that its window has focus (AppDriver's setup() does not).
        driver.current().onWindowFocusChanged(true);
        driver.waitFor(ms);
    }

    /** Whether the screen comes to show this text within a few seconds. */
    public static boolean shows(AppDriver driver, String text) throws Exception {
        for (int i = 0; i < 30 && !driver.visibleTexts().contains(text); i++) {
            driver.waitFor(100);
        }
        return driver.visibleTexts().contains(text);
    }

    /** Sends a request and runs the main looper until its callback has been called. */
    private static void await(Runnable send) throws Exception {
        Reply.last.set(null);
        send.run();
        for (int i = 0; i < 500 && Reply.last.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (Reply.last.get() == null || !Reply.last.get().isSuccess) {
            throw new AssertionError("request failed: " + (Reply.last.get() == null ? "no reply" : Reply.last.get().msg));
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Reply<T> extends ResponseCallback<ApiResponse<T>> {
        static final AtomicReference<ApiResponse<?>> last = new AtomicReference<>();

        @Override
        public void onResponse(ApiResponse<T> response) {
            last.set(response);
        }

        @SuppressWarnings("unchecked")
        ApiResponse<T> get() {
            return (ApiResponse<T>) last.get();
        }
    }
}
