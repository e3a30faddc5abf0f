/*
 * Builds a request to the pushmsg deletedevice endpoint with userId, deviceToken and a fixed
 * deviceName of "1", passing null to the base constructor and never overriding the response
 * handling.
 */
package com.tordero.module.login.request.device;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ArrayRequest;

public class DeleteDevice extends ArrayRequest {

    public DeleteDevice(String userId, String deviceToken) {
        super(null);
        addParam("userId", userId);
        addParam("deviceToken",deviceToken);
        addParam("deviceName", "1");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "/pushmsg/deletedevice";
    }

}
