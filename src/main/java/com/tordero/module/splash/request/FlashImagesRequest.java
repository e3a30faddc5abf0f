/*
 * Request for splash image URLs, parsed as a list of strings through a fastjson TypeReference
 * because a generic List type has no class literal; it sends comeFrom=android to
 * home/getFlashImages on the app server.
 */
package com.tordero.module.splash.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

/**
 * Flash images
 */
public class FlashImagesRequest extends ObjectRequest<List<String>> {

    public FlashImagesRequest(ResponseCallback<ApiResponse<List<String>>> responseCallback) {
        super(new com.alibaba.fastjson.TypeReference<List<String>>() {
        }, responseCallback);
        addParam("comeFrom", "android");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "home/getFlashImages";
    }
}
