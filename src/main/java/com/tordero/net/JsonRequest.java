package com.tordero.net;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.core.TypedRequest;

import java.lang.reflect.Type;

/**
 * A request whose reply is the ApiResponse envelope with its data parsed into T.
 */
public abstract class JsonRequest<T> extends TypedRequest<ApiResponse<T>> {

    /**
     * Builds the parameterized type ApiResponse<dataType> by hand so that generics inside data
     * survive erasure. For example, a List<SkuVo> type makes data a List of SkuVo.
     */
    protected JsonRequest(Type dataType, ResponseCallback<ApiResponse<T>> callback) {
        super(new ParameterizedTypeImpl(new Type[]{dataType}, null, ApiResponse.class), callback);
    }

    protected JsonRequest(TypeReference<T> typeReference, ResponseCallback<ApiResponse<T>> callback) {
        this(typeReference.getType(), callback);
    }
}
