/*
 * Runs one HttpRequest through an Apache HttpClient obtained from BasicHttpClient and keeps the
 * raw response for later reading. execute maps the request to an HttpGet or HttpPost, sends it and
 * returns the status code. getResponseEntity then hands out the body of that stored response, so
 * it only gives a body after execute has run. Each later execute replaces the response it reads.
 */
package com.valvifen.lib.http;

import android.util.Log;

import com.valvifen.lib.http.impl.client.BasicHttpClient;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class AndroidHttp {
    private static final String TAG = AndroidHttp.class.getName();
	private HttpResponse response;
	private HttpRequest request;
	private HttpClient client;
	
	public AndroidHttp(HttpRequest request) {
		this.request = request;
		this.client = BasicHttpClient.getHttpClient();
	}
	
	/**
	 * Executes the request.
	 *
	 * @return the HTTP status code, or -1 if there was no response
	 */
	public int execute() throws ClientProtocolException, IOException {		
		HttpUriRequest method;
		int code = -1;
		// The comparison is case-sensitive, so a method of "get", or null, is sent as a POST.
		if (HttpRequest.METHOD_GET.equals(request.getMethod())) {
			method = new HttpGet(request.getUrl());
		} else {
			method = new HttpPost(request.getUrl());
			if (null != request.getEntity()) {
                ((HttpPost)method).setEntity(request.getEntity());
            }
		}

        response = client.execute(method);
		if (null != response) {
			code = response.getStatusLine().getStatusCode();
		}
		Log.d(TAG, "----------------->responseCode:"+code);
		return code;
	}
	
	public HttpEntity getResponseEntity() {
		HttpEntity entity = null;
		if (null != response&&response.getEntity()!=null) {
			entity = response.getEntity();
		}else{
		    Log.w(TAG, "httpResponse is null");
		}
		return entity;
	}
}
