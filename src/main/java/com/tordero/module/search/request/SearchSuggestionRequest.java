/*
 * Requests suggestions for a keyword from the app server's "search/sug" path and parses the
 * response as a list of SearchSuggestion.
 */
package com.tordero.module.search.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.search.entities.SearchSuggestion;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

public class SearchSuggestionRequest extends ObjectRequest<List<SearchSuggestion>> {
    public SearchSuggestionRequest(String keyword, ResponseCallback<ApiResponse<List<SearchSuggestion>>> callback) {
        // The anonymous TypeReference subclass keeps the generic List<SearchSuggestion> type,
        // which a plain class literal would lose to erasure.
        super(new TypeReference<List<SearchSuggestion>>(){
        }, callback);
        addParam("keyword", keyword);

    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "search/sug";
    }
}
