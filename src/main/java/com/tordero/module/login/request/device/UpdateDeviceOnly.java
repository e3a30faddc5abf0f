/*
 * Sends the same pushmsg/updatedevice request and parameters as UpdateDevice, but leaves the
 * response handling to the base class with no trace report.
 */
package com.tordero.module.login.request.device;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ArrayRequest;

/**
 * 绑定终端设备
 */
public class UpdateDeviceOnly extends ArrayRequest {

    public UpdateDeviceOnly(String userId, String deviceToken) {
        super(null);
        addParam("userId", userId);
        addParam("deviceToken", deviceToken);
        addParam("deviceName", "1");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "pushmsg/updatedevice";
    }
}
