/*
 * Checks RequestWorker against an in-process HttpServer, so the text the callback receives shows
 * what the server got. send builds a worker with a null context and a callback that puts request
 * and text into the shared results queue; an error goes in as "error" plus the code. The test
 * thread then waits up to ten seconds for that pair.
 */
package com.valvifen.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestWorkerTest {

    private HttpServer server;
    /**
     * Each entry pairs the HttpRequest passed to the callback with the response text or the error
     * text.
     */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    /** Echoes "METHOD path body" back, so the test sees what reached the server. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            // The echoed text always includes the method name, so the length is never 0 and
            // HttpServer sends a fixed-length body rather than a chunked one.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        // Uses the port the server actually bound, because it was created with port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** One worker a request, as the screens use it. */
    private Object[] send(HttpRequest request) throws InterruptedException {
        new RequestWorker(null, new RequestWorker.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, String response) {
                results.add(new Object[]{request, response});
            }

            @Override
            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            @Override
            public void onError(HttpRequest request, int errorCode) {
                results.add(new Object[]{request, "error " + errorCode});
            }
        }).enqueue(request);
        Object[] got = results.poll(10, TimeUnit.SECONDS);
        // The callback must hand back the very HttpRequest object that was enqueued.
        assertSame(request, got[0]);
        return got;
    }

    @Test
    public void getAndPostReachTheServerAndTheirBodiesReachTheCallback() throws Exception {
        // With no proxy set, the server sees the path and query instead of an absolute URI. A GET
        // has an empty body, which leaves the trailing space.
        assertEquals("GET /items?page=2 ", send(new HttpRequest(url("/items?page=2"), 10000))[1]);

        HttpRequest post = new HttpRequest(url("/login"), "POST", 10000);
        // UrlEncodedFormEntity form-encodes the pairs, so the space in "a b" arrives as "+".
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(
                new BasicNameValuePair("account", "13800000000"), new BasicNameValuePair("pwd", "a b"))));
        assertEquals("POST /login account=13800000000&pwd=a+b", send(post)[1]);
    }
}
