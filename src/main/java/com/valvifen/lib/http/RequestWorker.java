package com.valvifen.lib.http;

import android.content.Context;
import android.util.Log;

import com.valvifen.lib.http.request.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * Request worker,processing all http requests use asynchronous request.
 */
public class RequestWorker implements Runnable {

    private static final String TAG = RequestWorker.class.getSimpleName();
    private RequestQueue queue;
    private ResponseCallback listener;
    private volatile Thread worker = null;
    /**
     * Set by the worker thread when the queue is empty; once true the loop exits and the next
     * enqueue starts a new thread.
     */
    private volatile boolean stopped = false;

    /**
     * Interface definition for a response callback.
     */
    public interface ResponseCallback{
        /**
         * received http request response
         *
         * @param request
         * @param response
         */
        void onResponse(HttpRequest request,String response);

        /**
         * received http response body as a stream
         */
        void onStream(HttpRequest request,InputStream is,long contentLength);
        /**
         * error occurred
         *
         * @param request
         * @param errorCode
         */
        void onError(HttpRequest request,int errorCode);
    }

    /**
     * The context parameter is not kept.
     */
    public RequestWorker(Context context,ResponseCallback listener) {
        super();
        this.queue = new RequestQueue();
        this.listener = listener;
    }

    public void enqueue(HttpRequest request){
        enqueue(request, false);
    }

    /**
     * A null request is not marked and is dropped by the queue's offer().
     */
    public void enqueue(HttpRequest request,boolean stream){
        if(null != request){
            request.setStreaming(stream);
        }
        queue.offer(request);
        // A thread is started on the first enqueue or after the previous loop stopped; otherwise
        // the running loop picks up the request.
        synchronized (this) {
            if(worker == null || stopped){
                stopped = false;
                worker = new Thread(this);
                worker.start();
            }
        }
    }

    /**
     * Stops this loop when the queue is empty, under the same lock as enqueue's check, so a request
     * offered meanwhile either keeps this loop going or starts a new one.
     */
    private synchronized void stopIfIdle() {
        if (queue.size() == 0) {
            stopped = true;
            worker = null;
        }
    }

    @Override
    public void run() {
        while (!stopped && worker == Thread.currentThread()) {
            // Blocks until a request is offered; may return null after an interrupted wait, which
            // the loop skips.
            Object obj = queue.take();
            if (obj != null) {
                HttpRequest request = (HttpRequest) obj;
                RequestExecutor executor = new RequestExecutor(request);
                // Codes 6001 (socket timeout) and 6002 (connect timeout) are internal, outside the
                // HTTP status range; 0 means a protocol or other IO failure.
                int responseCode = 0;
                // Up to three attempts per request; only read timeouts, -1, non-200 codes and
                // body-handling failures reach the next attempt.
                for (int i = 0; i < 3; i++) {
                    Log.d(TAG, "--->send request:" + request.getUrl());
                    try {
                        responseCode = executor.execute();
                    } catch (ClientProtocolException e) {
                        responseCode = 0;
                        Log.e(TAG, "Http Protocol Error: " + e.toString());
                    } catch (IOException e) {
                        Log.e(TAG, "Http IO Error: " + e.toString());
                        responseCode = 0;
                        if (e instanceof ConnectTimeoutException) {
                            responseCode = 6002;
                        }
                        if (e instanceof SocketTimeoutException) {
                            responseCode = 6001;
                        }
                    }

                    // Failures of this kind are not retried and no callback is made.
                    if (responseCode == 0) {
                        Log.d(TAG, "stop request,please check problem about request!");
                        // The worker stops when the queue is empty after finishing a request.
                        stopIfIdle();
                        break;
                    } else if (responseCode == 6002) {
                        Log.e(TAG, "connect time out,please check the net!");
                        listener.onError(request, responseCode);
                        stopIfIdle();
                        break;
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Cleared when the listener or body reading throws, which causes error
                        // 6000 and another attempt.
                        boolean dispathSuccess = true;
                        InputStream in = null;
                        try {
                            if(request.getStreaming()) {
                                in = executor.getResponseEntity().getContent();
                                Log.d(TAG,
                                        "stream response length:--->"
                                                + executor.getResponseEntity().getContentLength());
                                listener.onStream(request, in, executor
                                        .getResponseEntity().getContentLength());
                            }else{
                                listener.onResponse(request, EntityUtils.toString(executor
                                        .getResponseEntity(), "utf-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "response success,but parse error:" + e.toString()
                                    + ",request try again!");
                            dispathSuccess = false;
                        }finally {
                            if(null != in){
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Reaching the end of the loop after three failed attempts leaves stopped
                        // unchanged, so the worker keeps taking requests.
                        if (dispathSuccess) {
                            stopIfIdle();
                            break;
                        }
                        // parse error: report and try again
                        listener.onError(request, 6000);

                    } else if (responseCode == 6001 || responseCode == -1) {
                        // time out or io exception:just for report
                        // error ui
                        listener.onError(request, responseCode);
                    } else {
                        //Other errors:report errors and get error
                        //content for check deeper problems
                        listener.onError(request, responseCode);
                        // The error body is closed unread so the connection can be reused for the
                        // next attempt.
                        try {
                            InputStream in = null == executor.getResponseEntity() ? null
                                    : executor.getResponseEntity().getContent();
                            if(null != in){
                                in.close();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
