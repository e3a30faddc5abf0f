/*
 * Sends one HttpRequest through a client taken from HttpClientFactory when the executor is built,
 * and keeps the last response so its body can be read afterwards. Call execute before
 * getResponseEntity; until then the entity getter returns null.
 */
package com.valvifen.lib.http;

import android.util.Log;

import com.valvifen.lib.http.client.factory.HttpClientFactory;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Net transfer executors.
 */
public class RequestExecutor {

    private static final String TAG = RequestExecutor.class.getName();
    private HttpRequest request;
    private HttpResponse response;
    private HttpClient client;

    public RequestExecutor(HttpRequest request) {
        super();
        this.request = request;
        client = HttpClientFactory.getHttpClient();
    }

    public int execute() throws ClientProtocolException, IOException{

        HttpUriRequest httpRequest=null;
        // Only the exact string "GET" selects a GET; any other method, including lowercase "get"
        // or null, is sent as a POST.
        if("GET".equals(request.getMethod())) {
            httpRequest=new HttpGet(request.getUrl());
        }else{
            httpRequest=new HttpPost(request.getUrl());
            if(request.getEntity() != null) {
                ((HttpPost)httpRequest).setEntity(request.getEntity());
            }
        }
        response = client.execute(httpRequest);
        // -1 is returned when the client gives back no response object, so it never collides with
        // a real HTTP status code.
        int responseCode = -1;
        if(response != null) {
            responseCode = response.getStatusLine().getStatusCode();
        }
        Log.d(TAG, "----------------->responseCode:" + responseCode);
        return responseCode;
    }

    /**
     * Returns null both before execute has run and when the response carries no body.
     */
    public HttpEntity getResponseEntity(){
        if(response != null && response.getEntity() != null) {
            return response.getEntity();
        }else{
            Log.w(TAG, "httpResponse is null");
            return null;
        }
    }
}
