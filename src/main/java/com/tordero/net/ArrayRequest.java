package com.tordero.net;

import com.tordero.net.callback.ResponseCallback;

/**
 * getType 1 marks a POST request: its params go in a form body.
 */
public abstract class ArrayRequest<T> extends JsonRequest<T> {

    public ArrayRequest(Class<T> clazz, ResponseCallback<ApiResponse<T>> callback) {
        super(clazz, callback);
    }

    public ArrayRequest(ResponseCallback<ApiResponse<T>> callback) {
        super(Object.class, callback);
    }

    @Override
    protected int getType() {
        return 1;
    }
}
