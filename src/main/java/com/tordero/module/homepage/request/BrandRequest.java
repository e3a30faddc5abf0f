/*
 * Fetches the brand list from individuation/brands and parses the response into List<BrandVo>.
 */
package com.tordero.module.homepage.request;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.category.entities.BrandVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

public class BrandRequest extends ObjectRequest<List<BrandVo>> {
    public BrandRequest(String userId, String answers, ResponseCallback<ApiResponse<List<BrandVo>>> callback) {
        // The anonymous TypeReference subclass keeps the generic List<BrandVo> type for fastjson,
        // which a plain Class literal cannot express.
        super(new TypeReference<List<BrandVo>>() {
        }, callback);
        // Only one identifier is sent: userId when non-empty, else answers when non-empty, else
        // neither.
        if(!TextUtils.isEmpty(userId))
            addParam("userId", userId);
        else if(!TextUtils.isEmpty(answers)){
            addParam("answers", answers);
        }
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/brands";
    }

}
