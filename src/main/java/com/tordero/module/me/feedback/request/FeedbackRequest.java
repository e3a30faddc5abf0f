/*
 * Feedback submission request: the constructor adds user id, content and contact as parameters,
 * and getUrl appends the insert path to the app server base URL, so callers just construct it and
 * call send().
 */
package com.tordero.module.me.feedback.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ArrayRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 提交意见反馈
 */
public class FeedbackRequest extends ArrayRequest {
    public FeedbackRequest(String userId, String content, String contact, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("content", content);
        addParam("contact", contact);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/feedback/insert";
    }
}
