/*
 * Request for the hot file version, parsed into a HotFile and handed to the callback inside an
 * ApiResponse; it sends appType=android to get/HotFileVersion on the app server.
 */
package com.tordero.module.splash.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.splash.entities.HotFile;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Hot file version
 */
public class HotFileRequest extends ObjectRequest<HotFile> {

    public HotFileRequest(ResponseCallback<ApiResponse<HotFile>> responseCallback) {
        super(HotFile.class, responseCallback);
        addParam("appType", "android");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "get/HotFileVersion";
    }
}
