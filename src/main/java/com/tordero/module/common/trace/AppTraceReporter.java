/*
 * Builds one trace request from the callback's class name and a device query string, and hands it
 * to a RequestWorker whose callbacks do nothing. Each call to report sends a new request, and the
 * reporter keeps no state other than the callback it was built with.
 */
package com.tordero.module.common.trace;

import com.tordero.net.ApiClient;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.core.NetworkInit;
import com.tordero.util.DeviceInfoUtils;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reports a page visit (the class of the callback that waits for a reply) with the device info
 * to the trace server; its reply is not read.
 */
public class AppTraceReporter {

    /**
     * This is read only for its runtime class name, and it may be null; a null callback reports an
     * empty page name.
     */
    private final ResponseCallback<?> callback;

    public AppTraceReporter(ResponseCallback<?> callback) {
        this.callback = callback;
    }

    public void report() {
        try {
            // URLEncoder leaves dots unchanged but escapes '$', so an anonymous class name
            // "com.a.B$1" is sent as "com.a.B%241".
            String page = URLEncoder.encode(callback == null ? "" : callback.getClass().getName(), "UTF-8");
            // The shared NetworkInit.context is read each time report runs, both for the client
            // and for the device query string.
            HttpRequest request = ApiClient.getInstance(NetworkInit.context)
                    .traceApp(page, DeviceInfoUtils.buildQueryString(NetworkInit.context));
            // All three callbacks are empty, so the outcome of the request, whether a reply, a
            // stream or an error code, has no effect.
            new RequestWorker(NetworkInit.context, new RequestWorker.ResponseCallback() {
                @Override
                public void onResponse(HttpRequest request, String response) {
                }

                @Override
                public void onStream(HttpRequest request, InputStream is, long contentLength) {
                }

                @Override
                public void onError(HttpRequest request, int errorCode) {
                }
            }).enqueue(request);
        } catch (UnsupportedEncodingException e) {
            // This catches only the encoding exception thrown at the first step, before the
            // request is built, so in that case nothing is sent.
            e.printStackTrace();
        }
    }
}
