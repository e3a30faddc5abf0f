package com.tordero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordero.module.cart.request.AddCartSku;
import com.tordero.module.common.address.requests.AddAddressRequest;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.module.login.request.register.UserRegister;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.stub.backend.BackendServer;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.BeforeClass;

/**
 * Starts the backend stand-in for the tests of a class and points the app at it the way the
 * launcher does: through the JVM's proxy properties, so every request reaches it unchanged. Also
 * the steps the job tests take at the backend through the app's own requests.
 */
public abstract class BackendTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        }
    }

    /** A phone number no other test has registered. */
    protected static String newPhone() {
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    protected static UserData logIn() throws Exception {
        return logIn(newPhone());
    }

    /** Registers the phone and logs it in through the app's own requests, keeping the user as LoginActivity does. */
    protected static UserData logIn(String phone) throws Exception {
        succeeded(BackendTestBase.<ApiResponse<UserInfo>>send(c -> new UserRegister(phone, "secret1", c).send()));
        ApiResponse<UserInfo> login = succeeded(send(c -> new UserLogin(phone, "secret1", c).send()));
        UserManager.setUserId(login.data.userId);
        ApiResponse<UserData> user = succeeded(send(c -> new GetUserRequest(login.data.userId, c).send()));
        UserManager.saveUserData(user.data);
        return UserManager.getUser();
    }

    /** Logs the user out. */
    protected static void logOut() {
        UserManager.saveUser(null);
    }

    /** Gives the logged-in user a (default) delivery address through the app's own request. */
    protected static void addAddress() throws Exception {
        succeeded(send(c -> new AddAddressRequest(UserManager.getUserId(), "王小明", "13800000000", "上海市", "上海市", "浦东新区", "示例路2号", "",
                true, c).send()));
    }

    /** Puts a product in the logged-in user's cart through the app's own request. */
    protected static void addToCart(String skuId, int quantity) throws Exception {
        succeeded(send(c -> new AddCartSku(UserManager.getUserId(), skuId, quantity, c).send()));
    }

    /** Sends one of the app's requests to the callback given and runs the main looper until the reply came; returns it (null: none). */
    protected static <T> T send(Consumer<ResponseCallback<T>> request) throws Exception {
        AtomicReference<T> reply = new AtomicReference<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
                reply.set(response);
            }
        });
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get();
    }

    @SuppressWarnings("rawtypes")
    private static <R extends ApiResponse> R succeeded(R reply) {
        if (reply == null || !reply.isSuccess) {
            throw new AssertionError("request failed: " + (reply == null ? "no reply" : reply.msg));
        }
        return reply;
    }
}
