/*
 * send runs load on a shared worker pool and stores the parsed reply and the HTTP status in
 * fields. It then posts onResponse to the main looper, which chooses onResponse or onFailure by
 * whether the reply is null. Parameters from addParam become one URL-encoded string in insertion
 * order: for GET it is added to the URL, for POST it is written as the body. Add parameters before
 * send, because load reads them on the worker thread.
 */
package com.tordero.net.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.tordero.log.LogConfig;
import com.tordero.net.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A backend request whose whole JSON reply is parsed with fastjson into R and handed to the
 * callback on the main thread. A failure (no connection, a status other than 200, a reply that is
 * not JSON of that shape) goes to the callback's onFailure with the HTTP status, 0 without one.
 */
public abstract class TypedRequest<R> {

    /**
     * A cached pool gives each send an idle or new thread, so requests run in parallel with no
     * fixed limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Milliseconds, applied to the connect and to each read. A timeout arrives as an IOException
     * and so reaches onFailure as status 0.
     */
    private static final int TIMEOUT = 15000;

    private final Type type;
    private final ResponseCallback<R> callback;
    /**
     * Insertion order is kept: addParam("a","1") then addParam("b","2") gives a=1&b=2. A repeated
     * key replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private R response;
    private int status;
    /**
     * Written by cancel and read by the runnable posted to the main thread, hence volatile.
     */
    private volatile boolean cancelled;

    protected TypedRequest(Type type, ResponseCallback<R> callback) {
        this.type = type;
        this.callback = callback;
    }

    protected TypedRequest(TypeReference<R> typeReference, ResponseCallback<R> callback) {
        this(typeReference.getType(), callback);
    }

    protected abstract String getUrl();

    /**
     * 0: GET with the params in the query; 1: POST with the params as a form body.
     */
    protected int getType() {
        return 0;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public ResponseCallback<R> getCallback() {
        return callback;
    }

    public void send() {
        // Created here on the main looper, so the reply is delivered on the main thread whatever
        // thread calls send.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // load catches its own errors and returns null on every failure, leaving status to
                // tell which kind.
                response = load();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked only at delivery, so the network call still runs
                        // to the end after cancel.
                        if (!cancelled) {
                            onResponse();
                        }
                    }
                });
            }
        });
    }

    /**
     * The reply, when it comes, is dropped: the callback is not called.
     */
    public void cancel() {
        cancelled = true;
    }

    public void onResponse() {
        // A null response means failure. With a null callback the outcome is dropped either way.
        if (callback != null && response != null) {
            callback.onResponse(response);
        } else if (callback != null) {
            callback.onFailure(status);
        }
    }

    private R load() {
        // Reset first, so a request that fails before any response code is read reports 0.
        status = 0;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Only values are encoded, as UTF-8, and String.valueOf turns a null value into
                // the text "null". Keys are appended as given.
                query.append(query.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "utf-8"));
            }
            boolean post = getType() == 1;
            String url = getUrl();
            if (!post && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            LogConfig.debug(post ? "POST " : "GET ", url, post ? " " + query : "");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("utf-8"));
                out.close();
            }
            // Reading the response code sends the request. The code is kept for onFailure when it
            // is not 200.
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                LogConfig.debug(body.toString("utf-8"));
                // The whole body is parsed into the target type. A body that is not valid JSON
                // throws JSONException, caught below with status still 200, so onFailure gets 200.
                return JSON.parseObject(body.toString("utf-8"), type);
            } else {
                LogConfig.debug("status ", connection.getResponseCode(), " ", url);
            }
        } catch (IOException e) {
            LogConfig.logException(e);
            // Any IOException, including a timeout during the body read, reports 0 even if a
            // response code was already read.
            status = 0;
        } catch (JSONException e) {
            LogConfig.logException(e);
        }
        return null;
    }
}
