package com.tordero.net.callback;

/**
 * Receives a request's parsed reply on the main thread.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);
}
