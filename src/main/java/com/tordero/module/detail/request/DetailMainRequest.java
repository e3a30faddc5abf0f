/*
 * Loads the main product detail as a DetailMainResult; the pageId given to the constructor is kept
 * and turned into the request URL only when getUrl is called.
 */
package com.tordero.module.detail.request;

import com.tordero.module.detail.PageUrls;
import com.tordero.module.detail.entities.DetailMainResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * desc:商品信息请求
 */
public class DetailMainRequest extends ObjectRequest<DetailMainResult> {


    //商品pageId
    String pageId;

    public DetailMainRequest(String pageId,
                             ResponseCallback<ApiResponse<DetailMainResult>> callback) {
        super(DetailMainResult.class, callback);

        this.pageId = pageId;
    }

    @Override
    protected String getUrl() {

        // The URL comes from buildUserPageUrl, so it carries isNewVersion=1 and, when a user id
        // exists, userId.
        return PageUrls.buildUserPageUrl(pageId);
    }


}
