/*
 * Runs the app's JSON requests, and one RequestWorker call, against an in-process HttpServer, then
 * checks both the request line the server recorded and what the callback received. setUp starts
 * the server on a free loopback port and sets the proxy properties to that port before
 * NetworkInit.init runs. tearDown clears the properties and stops the server. Each test sets
 * status and reply before sending. JSON request callbacks run on the main looper, which await
 * keeps idling until the Recorder has been called.
 */
package com.tordero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordero.module.cart.request.AddCartSku;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.core.NetworkInit;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests go to their real hosts; the JVM proxy properties point them at a loopback server that
 * records "METHOD absolute-uri body" and answers each path with the status and body set here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class NetworkRequestTest {

    private HttpServer server;
    /**
     * The server thread fills this queue and the test thread reads it, so poll with a timeout can
     * wait for a request that has not arrived yet.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * The handler reads status and reply on the server's thread while tests write them on the test
     * thread, hence volatile. JUnit makes a new instance per test, so each test starts from 200
     * and an empty reply.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which setUp reads back for the proxy port. A
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Requests to /apptrace get 200 with {} whatever status and reply are set to, and are
            // not recorded. The request line a test polls is therefore the one for the call under
            // test.
            boolean trace = exchange.getRequestURI().getPath().equals("/apptrace");
            if (!trace) {
                // The body is added even when empty, so a GET line ends in a space, as the
                // expected strings at 139 and 185 show.
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            byte[] out = (trace ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            // An empty reply gives length 0, which makes HttpServer send a chunked response with
            // no data rather than a fixed empty body.
            exchange.sendResponseHeaders(trace ? 200 : status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // These JDK properties cover plain http URLs, and every expected request line here is
        // http.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        NetworkInit.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Stores the response or the failure status, plus the thread the callback ran on. await treats
     * a non-null thread as "called", so each method sets thread after the value it records.
     */
    private static class Recorder<T> extends ResponseCallback<ApiResponse<T>> {
        ApiResponse<T> response;
        Integer failure;
        Thread thread;

        @Override
        public void onResponse(ApiResponse<T> response) {
            this.response = response;
            this.thread = Thread.currentThread();
        }

        @Override
        public void onFailure(int status) {
            // The base class keeps its failure handling, and the failure test expects a toast
            // after onFailure.
            super.onFailure(status);
            this.failure = status;
            this.thread = Thread.currentThread();
        }
    }

    /** Sends the request and runs the main looper until its callback has been called. */
    private static <T> Recorder<T> await(JsonRequest<T> request, Recorder<T> recorder) throws InterruptedException {
        request.send();
        // Gives the callback up to 10 seconds. Each pass runs the main looper's due tasks, where
        // the callback is delivered, then sleeps 10 ms so the network thread can progress. If the
        // time runs out, assertNotNull fails with "callback not called".
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.thread == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("callback not called", recorder.thread);
        return recorder;
    }

    private static Recorder<UserInfo> login(String account, String password) throws InterruptedException {
        Recorder<UserInfo> recorder = new Recorder<>();
        return await(new UserLogin(account, password, recorder), recorder);
    }

    @Test
    public void loginPostsItsFormToTheAppServerAndHandsTheParsedUserToTheCallbackOnTheMainThread() throws Exception {
        reply = "{\"isSuccess\":true,\"msg\":\"\",\"data\":{\"userId\":\"42\",\"userEds\":\"e1\"}}";

        // The account is passed with a space and the recorded form has accountName without it, so
        // the space is removed before the form is sent.
        Recorder<UserInfo> recorder = login("amy 1", "secret");

        assertEquals("POST http://appserver.store.example/user/android/login accountName=amy1&password=secret",
                received.poll(5, TimeUnit.SECONDS));
        // The callback must run on the main looper's thread, not on the thread that did the
        // network call.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertTrue(recorder.response.isSuccess);
        assertEquals("42", recorder.response.data.userId);
        assertEquals("e1", recorder.response.data.userEds);
    }

    @Test
    public void aGetRequestCarriesItsParamsInTheQuery() throws Exception {
        reply = "{\"isSuccess\":false,\"msg\":\"sold out\"}";
        Recorder<Object> recorder = new Recorder<>();

        // The Recorder is cast to the raw ResponseCallback type so that it is accepted as
        // AddCartSku's callback.
        ApiResponse<Object> response = await(new AddCartSku("u1", "7", 3, (ResponseCallback) recorder), recorder).response;

        // Parameters travel in the query in the order userId, skuId, quantity, and the GET has no
        // body.
        assertEquals("GET http://appserver.store.example/trade/addCartSku?userId=u1&skuId=7&quantity=3 ",
                received.poll(5, TimeUnit.SECONDS));
        // A reply with isSuccess false still reaches onResponse, with msg carried through; it is
        // not treated as a failure.
        assertFalse(response.isSuccess);
        assertEquals("sold out", response.msg);
    }

    @Test
    public void aFailingStatusOrABodyThatIsNotJsonReachesOnFailureAndTheUserIsTold() throws Exception {
        // Looks up the expected toast text from the app's resources, so the test follows changes
        // to that string.
        String networkError = RuntimeEnvironment.getApplication().getString(NetworkRes.Strings.sh_network_error);

        // A 500 status fails even though the body is valid JSON. onFailure gets 500 and no
        // response is recorded.
        status = 500;
        reply = "{\"isSuccess\":true,\"data\":{\"userId\":\"42\"}}";
        Recorder<UserInfo> failed = login("amy", "secret");
        assertEquals(Integer.valueOf(500), failed.failure);
        assertNull(failed.response);
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());

        status = 200;
        // A 200 status whose body is not JSON also reaches onFailure, with 200 as the status.
        reply = "<html>gateway</html>";
        Recorder<UserInfo> garbled = login("amy", "secret");
        assertEquals(Integer.valueOf(200), garbled.failure);
        assertNull(garbled.response);
    }

    @Test
    public void anApiClientRequestReachesTheServerThroughTheProxyProperties() throws Exception {
        reply = "{\"isSuccess\":true}";
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // ApiClient only builds the HttpRequest; RequestWorker then sends it and reports to the
        // anonymous callback below.
        HttpRequest request = ApiClient.getInstance(RuntimeEnvironment.getApplication()).getCurrentVersion("2.1.0");
        new RequestWorker(RuntimeEnvironment.getApplication(), new RequestWorker.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, String response) {
                bodies.add(response);
            }

            @Override
            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            @Override
            public void onError(HttpRequest request, int errorCode) {
                bodies.add("error " + errorCode);
            }
        }).enqueue(request);

        // The test waits on the queue without idling the main looper, and expects the raw reply
        // body as a string.
        assertEquals("{\"isSuccess\":true}", bodies.poll(10, TimeUnit.SECONDS));
        assertEquals("GET http://appserver.store.example/update/getCurrentVersion?clientVersion=2.1.0&appId=134 ",
                received.poll(5, TimeUnit.SECONDS));
    }
}
