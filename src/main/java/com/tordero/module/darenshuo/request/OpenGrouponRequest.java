/*
 * Builds the request that opens a group on a sku for a user with the given content text; all three
 * values go out as parameters, and passing DRTHtmlVo.class makes the superclass parse the reply's
 * data into that type for the callback.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.module.darenshuo.entities.DRTHtmlVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 开团: opens a talent group on a sku; the answer carries the new group's postId.
 */
public class OpenGrouponRequest extends ObjectRequest<DRTHtmlVo> {
    public OpenGrouponRequest(String userId, String skuId, String content, ResponseCallback<ApiResponse<DRTHtmlVo>> callback) {
        super(DRTHtmlVo.class, callback);
        addParam("userId", userId);
        addParam("skuId", skuId);
        addParam("content", content);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "expert/groupon/open";
    }
}
