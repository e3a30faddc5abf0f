/*
 * Sends userId, deviceToken and a fixed deviceName of "1" to pushmsg/updatedevice; after the base
 * class handles the response, it runs an AppTraceReporter built from the same callback.
 */
package com.tordero.module.login.request.device;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ArrayRequest;

/**
 * 绑定设备
 */
public class UpdateDevice extends ArrayRequest {

    public UpdateDevice(String userId, String deviceToken) {
        super(null);
        addParam("userId", userId);
        addParam("deviceToken", deviceToken);
        addParam("deviceName", "1");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "pushmsg/updatedevice";
    }

    @Override
    public void onResponse() {
        // The base response handling runs before the trace report is made.
        super.onResponse();
        new AppTraceReporter(getCallback()).report();
    }
}
