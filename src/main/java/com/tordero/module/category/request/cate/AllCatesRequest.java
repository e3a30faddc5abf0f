/*
 * Request for all category names, parsed as a list of strings. The anonymous TypeReference lets
 * the generic element type survive erasure. The URL joins the app server base and the
 * all-categories path, and send follows the request with a trace report.
 */
package com.tordero.module.category.request.cate;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

//所有分类
public class AllCatesRequest extends ObjectRequest<List<String>> {
    public AllCatesRequest(ResponseCallback<ApiResponse<List<String>>> callback) {
        super(new TypeReference<List<String>>() {}, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "search/getAllCates";
    }

    @Override
    public void send() {
        super.send();
        AppTraceReporter atr=new AppTraceReporter(getCallback());
        atr.report();
    }
}
