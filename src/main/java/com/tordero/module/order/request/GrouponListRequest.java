/*
 * Fetches a List of SpecialData from feedBack/groupon/list, passing the wanted count as the
 * showNum parameter.
 */
package com.tordero.module.order.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.common.entities.SpecialData;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

public class GrouponListRequest extends ObjectRequest<List<SpecialData>> {

    public GrouponListRequest(int size, ResponseCallback<ApiResponse<List<SpecialData>>> listener) {
        // The anonymous TypeReference subclass keeps the generic List<SpecialData> type, which a
        // class literal cannot carry, so fastjson can build each element.
        super(new TypeReference<List<SpecialData>>() {
        }, listener);

        addParam("showNum", String.valueOf(size));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "feedBack/groupon/list";
    }

}
