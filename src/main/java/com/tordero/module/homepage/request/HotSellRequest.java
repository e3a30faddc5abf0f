/*
 * Requests one page of best-seller items from home/bestsellerlist and parses the body as
 * List<HotSellVo>.
 */
package com.tordero.module.homepage.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.homepage.entities.HotSellVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

/**
 * Description: 获取热销商品列表
 */
public class HotSellRequest extends ObjectRequest<List<HotSellVo>> {

    public HotSellRequest(int pageNo, ResponseCallback<ApiResponse<List<HotSellVo>>> callback) {
        super(new TypeReference<List<HotSellVo>>() {
        }, callback);

        // The page number is sent as its decimal string, so 2 becomes "2".
        addParam("pageNo", String.valueOf(pageNo));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "home/bestsellerlist";
    }

}
