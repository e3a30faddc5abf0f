package com.tordero.net;

import com.alibaba.fastjson.TypeReference;
import com.tordero.net.callback.ResponseCallback;

/**
 * getType 0 marks a GET request: its params go in the query; the public constructor parses into Object.
 */
public abstract class ObjectRequest<T> extends JsonRequest<T> {

    public ObjectRequest(ResponseCallback<ApiResponse<T>> callback) {
        super(Object.class, callback);
    }

    protected ObjectRequest(Class<T> clazz, ResponseCallback<ApiResponse<T>> callback) {
        super(clazz, callback);
    }

    protected ObjectRequest(TypeReference<T> typeReference, ResponseCallback<ApiResponse<T>> callback) {
        super(typeReference, callback);
    }

    @Override
    protected int getType() {
        return 0;
    }
}
