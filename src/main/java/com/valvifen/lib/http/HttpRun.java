/*
 * Sends queued HttpRequests one at a time on a background worker thread and reports each outcome
 * through OnHttpRunCallBack. sendRequest enqueues a request and starts a worker if none is
 * running. run takes requests from the queue, executes each with AndroidHttp with up to three
 * attempts, and hands the body or an error code to the callback from the worker thread. The thread
 * and finished fields are the shared state: finishIfIdle clears them under the same lock
 * sendRequest uses, after which the next sendRequest starts a fresh thread.
 */
package com.valvifen.lib.http;

import android.content.Context;
import android.util.Log;

import com.valvifen.lib.http.methods.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class HttpRun implements Runnable {
    private static final String TAG = HttpRun.class.getSimpleName();

    /**
     * Holds the current worker; run exits once this no longer refers to its own thread, so
     * clearing it retires the worker.
     */
    private volatile Thread thread = null;
    private volatile boolean finished = false;
    private RequestQueue queue = new RequestQueue();

    private OnHttpRunCallBack callBack;

    public HttpRun(Context ctx, OnHttpRunCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendRequest(HttpRequest request) {
        sendRequest(request, false);
    }
    
    /**
     * The stream flag is written into the request itself, overriding any earlier setStream call,
     * and decides whether the callback gets an InputStream or a decoded string.
     */
    public void sendRequest(HttpRequest request, boolean isStream) {
        if(null!=request){
            request.setStream(isStream);
        }
        queue.offer(request);
        synchronized (this) {
            if (thread == null) {
                finished = false;
                thread = new Thread(this);
                thread.start();
            }
        }
    }

    @Override
    public void run() {
        while (!finished && thread == Thread.currentThread()) {
            // A null taken from the queue is skipped and the loop goes back to take.
            Object tmp = queue.take();
            if (null == tmp)
                continue;

            HttpRequest request = (HttpRequest) tmp;
            // One AndroidHttp is reused for all attempts; each execute builds a new method and
            // replaces the stored response.
            AndroidHttp http = new AndroidHttp(request);

            // each request is tried up to three times
            for (int i = 0; i < 3; i++) {
                // Three attempts that end without a break fall through to the next take without
                // calling finishIfIdle, so the worker stays alive.
                int responseCode = 0;
                Log.d(TAG, "--->send request:"+request.getUrl());
                try {
                    responseCode = http.execute();
                } catch (ClientProtocolException e) {
                    Log.e(TAG, "Http Protocol Error: " + e.toString());
                } catch (IOException e) {
                    Log.e(TAG, "Http IO Error: " + e.toString());
                    if (e instanceof ConnectTimeoutException) {
                        responseCode = 6002;
                    }
                    if (e instanceof SocketTimeoutException) {
                        responseCode = 6001;
                    }
                }

                // Zero means execute threw a protocol error or an IO error other than a timeout;
                // the request is dropped with no callback.
                if (responseCode == 0)
                {
                    Log.d(TAG, "stop request,please check problem about request!");
                    this.finishIfIdle();
                    break;
                }
                
                // A connect timeout is reported once and not retried.
                if(responseCode==6002){
                    Log.e(TAG, "connect time out,please check the net!");
                    callBack.onResponseError(request, responseCode);
                    this.finishIfIdle();
                    break;
                }

                if (responseCode == 200) {
                    InputStream is = null;
                    try {
                        // In stream mode the content stream is closed in the finally block as soon
                        // as the callback returns, so the callback must read it before returning.
                        if (request.isStream()) 
                        {
                            is = http.getResponseEntity().getContent();
                            Log.d(TAG, "stream response length:--->"+http.getResponseEntity().getContentLength());
                            callBack.onResponseSuccess(request, is, http.getResponseEntity().getContentLength());
                        } else 
                        {
                            String content = EntityUtils.toString(http.getResponseEntity(), "utf-8");
                            callBack.onResponseSuccess(request, content);
                        }

                        this.finishIfIdle();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "response success,but parse error:"+e.toString()+",request try again!");
                    }finally{
                        if(null!=is)try {
                            is.close();
                            is = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when reading the body or the success callback threw; the error
                    // is reported as 6000 and the loop tries the request again.
                    callBack.onResponseError(request,6000);
                }
                else if(responseCode==6001||responseCode==-1){
                    callBack.onResponseError(request, responseCode);
                }
                else {
                    // Any other status, such as 404, is reported on every attempt, and the entity
                    // content is closed before the next try.
                    try {
                        callBack.onResponseError(request, responseCode);
                        InputStream is = null == http.getResponseEntity() ? null : http.getResponseEntity().getContent();
                        if(null!=is){
                            is.close();
                            is = null;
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

    /**
     * Stops the worker loop when no requests are waiting.
     */
    private void finishIfIdle() {
        synchronized (this) {
            // Stops only when nothing is queued; otherwise the break in run just moves on to the
            // next request.
            if (queue.size() == 0) {
                this.finished = true;
                this.thread = null;
            }
        }
    }

    /**
     * just for callback response result;
     * the response result was just body,remove status and response headers.
     */
    public interface OnHttpRunCallBack {
        /**
         * 
         * @param request
         *            the request that was sent
         * @param responseStream
         *            returns the stream of the request
         * @param streamLen
         *            the content length of the response
         */
        void onResponseSuccess(HttpRequest request, InputStream responseStream,long streamLen);

        /**
         * 
         * @param request          
         * @param responseData
         *            the response body decoded as UTF-8
         */
        void onResponseSuccess(HttpRequest request, String responseData);

        /**
         * @param request
         * @param statusCode
         *            the http status code, -1, or one of the internal codes
         *            6000 (parse error), 6001 (socket timeout), 6002 (connect timeout)
         */
        void onResponseError(HttpRequest request, int statusCode);
    }

}
