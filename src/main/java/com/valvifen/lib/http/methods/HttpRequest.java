/*
 * Mutable holder for one HTTP call: URL, method, a caller-chosen id, the stream flag, an opaque
 * extra object and an optional body entity. The shorter constructors default to GET and an id of
 * -1.
 */
package com.valvifen.lib.http.methods;

import org.apache.http.HttpEntity;

/**
 * HttpRequest
 */
public class HttpRequest {
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	private String url;
	private String method;
	private int requestId;
	private boolean stream;
	private Object extra;
    /**
     * Sent only when the method is anything other than GET; a GET ignores it.
     */
    private HttpEntity entity;
    
	public HttpRequest(String url) {
		this(url, -1);
	}

	public HttpRequest(String url, int requestId) {
		this(url, HttpRequest.METHOD_GET, requestId);
	}

	public HttpRequest(String url, String method, int requestId) {
		this.url = url;
		this.method = method;
		this.requestId = requestId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean isStream() {
		return stream;
	}

	public void setStream(boolean stream) {
		this.stream = stream;
	}

	public int getRequestId() {
		return requestId;
	}

    /**
     * Not read by the sending code; it travels with the request to the callbacks.
     */
    public Object getArg1() {
        return extra;
    }
    
    public void setArg1(Object obj){
        this.extra = obj;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
    
    public HttpEntity getEntity() {
        return entity;
    }
}
