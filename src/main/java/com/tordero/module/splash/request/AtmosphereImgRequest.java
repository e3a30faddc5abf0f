/*
 * Request for the atmosphere images, parsed into an AtmosphereImg and handed to the callback
 * inside an ApiResponse; it sends appType=android to get/atmosphereImage on the app server.
 */
package com.tordero.module.splash.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.splash.entities.AtmosphereImg;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Atmosphere image
 */
public class AtmosphereImgRequest extends ObjectRequest<AtmosphereImg> {

    public AtmosphereImgRequest(ResponseCallback<ApiResponse<AtmosphereImg>> responseCallback) {
        super(AtmosphereImg.class, responseCallback);
        addParam("appType", "android");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "get/atmosphereImage";
    }
}
