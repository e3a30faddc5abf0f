/*
 * Sends the user id as "userId" to assets/getUserRedPackets and hands the reply, parsed as
 * RedPacketResult, to the callback.
 */
package com.tordero.module.trade.api;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.entities.RedPacketResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class RedPacketRequest extends ObjectRequest<RedPacketResult> {

    public RedPacketRequest(String id, ResponseCallback<ApiResponse<RedPacketResult>> callback) {
        super(RedPacketResult.class, callback);
        addParam("userId", id);
    }


    @Override
    protected String getUrl() {
        // CountBalanceRequest builds its assets path on the balance URL, but this one is built on
        // the app server URL.
        return TorderoUrls.getAppServerUrl() + "assets/getUserRedPackets";
    }
}
