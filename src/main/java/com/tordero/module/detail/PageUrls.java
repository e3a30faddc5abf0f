/*
 * Builds full .html page URLs from a relative path, on either the app server or the mobile host;
 * only the app-server form adds query parameters.
 */
package com.tordero.module.detail;

import android.text.TextUtils;

import com.tordero.base.TorderoUrls;
import com.tordero.user.UserManager;

public class PageUrls {

    public static String buildUserPageUrl(String url) {
        // E.g. path p/12 with user id 42 gives the app server URL followed by
        // p/12.html?isNewVersion=1&userId=42; with no user id the userId part is left off.
        StringBuilder buffer = new StringBuilder(TorderoUrls.getAppServerUrl()).append("").append(url)
                .append(".html").append("?isNewVersion=1");
        String sid = UserManager.getUserId();
        //拼接sid
        if (!TextUtils.isEmpty(sid)) {
            buffer.append("&userId=").append(sid);
        }
        return buffer.toString();
    }

    /**
     * @param url url
     */
    public static String buildPageUrl(String url) {

        StringBuilder sb = new StringBuilder(TorderoUrls.getMobileUrl()).append("").append(url).append(".html");

        return sb.toString();
    }


}
