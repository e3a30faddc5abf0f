/*
 * Helpers that turn a URL plus parameters into HttpRequest objects: request appends a query built
 * from a table, and postRequest attaches a UTF-8 form body.
 */
package com.tordero.net;

import com.valvifen.lib.http.request.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 请求写法
 */

public class BaseApiClient {
    public HttpRequest request(String url, int requestCode, Hashtable<String, Object> params) {
        // A null table is treated as empty, so buildQuery returns "" and the URL is used
        // unchanged.
        Hashtable<String, Object> _hashtable = params == null ? new Hashtable<String, Object>() : params;
        String query = buildQuery(_hashtable);
        return new HttpRequest(url + query, requestCode);
    }

    /**
     * post请求
     */
    public static HttpRequest postRequest(String url, int requestCode, List<NameValuePair> param) {
        HttpRequest re = null;
        try {
            re = new HttpRequest(url, "POST", requestCode);
            // UrlEncodedFormEntity declares UnsupportedEncodingException, which cannot occur for
            // "utf-8"; if it did, it would be printed and the request returned without a body.
            re.setEntity(new UrlEncodedFormEntity(param, "utf-8"));
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return re;
    }

    /**
     * Starts with '?' for the first key and '&' for the rest, so a URL that already holds a query
     * must pass an empty table. Key order follows Hashtable enumeration, which is unspecified.
     * Values are UTF-8 encoded but keys are not; for example, {a="1 2"} gives "?a=1+2".
     */
    private String buildQuery(Hashtable<String, Object> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            boolean first = true;
            Enumeration<String> keys = params.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String value = String.valueOf(params.get(key));
                if (first) {
                    query.append("?");
                    first = false;
                } else {
                    query.append("&");
                }
                query.append(key).append("=");
                try {
                    query.append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return query.toString();
    }

}
