package com.tordero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.cart.request.AddCartSku;
import com.tordero.module.common.address.requests.AddAddressRequest;
import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.module.darenshuo.request.AddShoppingCartRequest;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.module.login.request.register.UserRegister;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.stub.backend.BackendServer;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.mime.MultipartEntity;
import com.valvifen.lib.http.mime.content.FileBody;
import com.valvifen.lib.http.request.HttpRequest;

import android.content.Intent;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
        // "13" plus 9 digits of microseconds makes 11 digits. nanoTime 123456789012345 gives
        // 123456789012 µs, mod 10^9 gives 456789012, so "13456789012". The digits repeat every
        // 1000 s.
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    protected static UserData logIn() throws Exception {
        return logIn(newPhone());
    }

    /** Registers the phone and logs it in through the app's own requests, keeping the user as LoginActivity does. */
    protected static UserData logIn(String phone) throws Exception {
        // Registration must succeed, so a phone already registered fails here. The reply is
        // dropped, so T is given explicitly.
        succeeded(BackendTestBase.<ApiResponse<UserInfo>>send(c -> new UserRegister(phone, "secret1", c).send()));
        ApiResponse<UserInfo> login = succeeded(send(c -> new UserLogin(phone, "secret1", c).send()));
        // The user id is kept before GetUserRequest, and the data it returns is then saved as the
        // current user.
        UserManager.setUserId(login.data.userId);
        ApiResponse<UserData> user = succeeded(send(c -> new GetUserRequest(login.data.userId, c).send()));
        UserManager.saveUserData(user.data);
        return UserManager.getUser();
    }

    /** Logs the user out. */
    protected static void logOut() {
        // Saving a null user is the logged-out state.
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

    /**
     * The logged-in user publishes a post of the product (as ResultActivity does) and another user buys it through the post, from
     * the cart screen, and pays: the post earns its author the commission. The author is logged in again afterwards.
     */
    protected static void earnCommission(AppDriver driver, String skuId) throws Exception {
        UserData author = UserManager.getUser();
        // An empty temporary file serves as the post's picture.
        File picture = File.createTempFile("post", ".jpg");
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("userId", new StringBody(author.userId, ContentType.TEXT_PLAIN));
        entity.addPart("content", new StringBody("好用", ContentType.TEXT_PLAIN));
        entity.addPart("tags", new StringBody("", ContentType.TEXT_PLAIN));
        entity.addPart("files", new FileBody(picture));
        // The publish goes through RequestWorker as a raw string.
        HttpRequest publish = new HttpRequest(DarenshuoUrls.getAppServerUrl2() + "expert/post/publish", "POST", 92);
        publish.setEntity(entity);
        String reply = BackendTestBase.<String>send(c -> new RequestWorker(RuntimeEnvironment.getApplication(), new RequestWorker.ResponseCallback() {
            public void onResponse(HttpRequest request, String response) {
                c.onResponse(response);
            }

            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            public void onError(HttpRequest request, int errorCode) {
                c.onResponse("error " + errorCode);
            }
        }).enqueue(publish));
        String postId = JSON.parseObject(reply).getJSONObject("data").getString("postId");

        logIn();
        addAddress();
        succeeded(send(c -> new AddShoppingCartRequest(UserManager.getUserId(), postId, skuId, c).send()));
        // Payment is played from the server's side, with the number of the order the cart screen
        // placed.
        backend.markOrderPaid(String.valueOf(placeOrder(driver)));
        UserManager.setUserId(author.userId);
        UserManager.saveUserData(author);
    }

    /** Opens the product's detail screen through the app's router, as the app's lists and links do, and lets it load. */
    protected static void openDetail(AppDriver driver, String skuId) throws Exception {
        driver.open(IntentRouter.createActivityIntent(SHActivityType.DETAIL).putExtra("id", skuId));
        driver.waitFor(3000);
    }

    /** Orders the logged-in user's cart from the cart screen (as the detail screen's cart button opens it); returns the order's number. */
    protected static long placeOrder(AppDriver driver) throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        driver.tap("btn_go_pay");
        driver.waitFor(2000);
        driver.tap("btn_commit");
        driver.waitFor(2000);
        // The order number is read from the screen shown after commit; it is 0 if that screen has
        // no such extra.
        return driver.current().getIntent().getLongExtra("orderNumber", 0);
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
        // At most 500 rounds of 10 ms, about 5 s. Idling the main looper runs callbacks the app
        // posts to the main thread.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get();
    }

    @SuppressWarnings("rawtypes")
    private static <R extends ApiResponse> R succeeded(R reply) {
        // A null reply, meaning none within the wait, or isSuccess false fails the test with the
        // server's msg.
        if (reply == null || !reply.isSuccess) {
            throw new AssertionError("request failed: " + (reply == null ? "no reply" : reply.msg));
        }
        return reply;
    }
}
