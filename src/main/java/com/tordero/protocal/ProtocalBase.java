/*
 * Provides the two request factories that Protocal builds on. GET requests get a Hashtable of
 * parameters encoded onto the URL as a query string, and POST requests get a name-value list sent
 * as a UTF-8 form body. Both tag the request with the caller's integer id.
 */
package com.tordero.protocal;

import com.valvifen.lib.http.methods.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ProtocalBase {
	
	
	
    /**
     * A null table is replaced by an empty one, so formEncode returns "" and the URL is used
     * unchanged. Otherwise the "?k=v" string is appended as is, without checking whether url
     * already has a query.
     */
    public HttpRequest createGetHttpRequest(String url, int requestId,
            Hashtable<String, Object> params) {
        String _param = "";
        if (params == null) {
            params = new Hashtable<String, Object>();
        }
        _param = formEncode(params);
        HttpRequest request = new HttpRequest(url + _param, requestId);
        return request;
    }
    

    /**
     * The form list becomes a UTF-8 url-encoded entity. If building it throws, the stack trace is
     * printed and the request is returned without a body.
     */
    public HttpRequest createPostHttpRequest(String url, int requestId,
            List<NameValuePair> list) {
        HttpRequest request = null;
        try {
            request = new HttpRequest(url, "POST",
                    requestId);
            request.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 将参数编码为查询串，如 "?k1=v1&k2=v2"
     */
    private String formEncode(Hashtable<String, Object> parameters) {
        // Hashtable enumeration order is not defined, so parameter order in the result can vary.
        // Only values are URL-encoded, not keys. Example: {"page": 2} gives "?page=2", and an
        // empty table gives "".
        String key, value;
        String firstToken = "?";
        String token = "&";
        StringBuilder _Builder = new StringBuilder();
        if (parameters != null) {
            boolean first = true;
            for (Enumeration<String> enume = parameters.keys(); enume
                    .hasMoreElements();) {
                key = enume.nextElement();
                value = String.valueOf(parameters.get(key));
                if (first) {
                    _Builder.append(firstToken);
                    first = false;
                } else
                    _Builder.append(token);
                _Builder.append(key);
                _Builder.append("=");
                try {
                    _Builder.append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return _Builder.toString();
    }

}
