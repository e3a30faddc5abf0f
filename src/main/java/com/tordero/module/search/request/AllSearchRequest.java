/*
 * Builds the search request for the app server's "search" path. It strips special characters from
 * the keyword and brand, and adds the sort, category, brand, effect and user filters only when
 * they are non-empty. It always adds the page number and the stock and isNewVersion flags.
 */
package com.tordero.module.search.request;

import android.text.TextUtils;

import com.tordero.base.TorderoUrls;
import com.tordero.module.search.entities.AllSearchResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class AllSearchRequest extends ObjectRequest<AllSearchResult> {

    public AllSearchRequest(String userId, String keyword, String cateName, String brandZhName, String effect, String sort, int page,
                            ResponseCallback<ApiResponse<AllSearchResult>> callback) {
        super(AllSearchResult.class, callback);

        if (!TextUtils.isEmpty(keyword)) {
            // Removes quotes, angle brackets, spaces, plus, minus and pipe characters; for
            // example, "a-b c|d" becomes "abcd".
            keyword = keyword.replaceAll("\"", "").replaceAll(">", "").replaceAll("<", "").replace(" ", "").replace("+", "").replace("-", "").replace("|","");
            addParam("keyword", keyword);
        }
        if (!TextUtils.isEmpty(sort)) {
            addParam("sort", sort);
        }
        addParam("page", String.valueOf(page));

        if (!TextUtils.isEmpty(cateName)) {
            // Category, brand and effect are all sent under the same name "q", each written as
            // field:value.
            addParam("q", "cateName:" + cateName );
        }

        if (!TextUtils.isEmpty(brandZhName)) {
            // Unlike the keyword, a pipe in the brand is replaced with "%7C" rather than dropped;
            // "A|B C" becomes "A%7CBC".
            brandZhName = brandZhName.replaceAll("\"","").replaceAll(">","").replaceAll("<","").replace(" ", "").replace("+", "").replace("-", "").replace("|","%7C");
            addParam("q", "brandZhName:" + brandZhName);
        }

        if (!TextUtils.isEmpty(effect)) {
            addParam("q", "effect:" + effect);
        }

        if (!TextUtils.isEmpty(userId)) {
            addParam("userId", userId);
        }

        // Stock is always sent as "1".
        addParam("stock", "1");

        //添加新版商品的查询
        addParam("isNewVersion", "1");

    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "search";
    }
}
