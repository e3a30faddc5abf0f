/*
 * Initializes the network layer first, then turns logging on or off from the flag.
 */
package com.tordero.net;

import android.content.Context;

import com.tordero.net.core.NetworkInit;
import com.tordero.log.LogConfig;

/**
 * 网络请求安装配置
 */

public class NetworkSetup {
    public static void init(Context context, boolean logEnabled) {
        NetworkInit.init(context);
        LogConfig.setEnabled(logEnabled);
    }
}
