/*
 * Plain holder for a request's URL, method, timeout, optional body entity and a streaming flag;
 * nothing is validated.
 */
package com.valvifen.lib.http.request;

import org.apache.http.HttpEntity;

/**
 * Http request on a network loosely based on an HTTP URI.
 */
public class HttpRequest {

    private int timeout;
    private String url;
    private String method;
    /**
     * False until setStreaming is called; likewise the entity stays null until setEntity.
     */
    private boolean streaming;
    private HttpEntity entity;

    public HttpRequest(String url,int timeout) {
        // Defaults the method to "GET", which RequestExecutor compares exactly to choose a GET
        // over a POST.
        this(url,"GET",timeout);
    }

    public HttpRequest(String url,String method,int timeout) {
        super();
        this.url = url;
        this.method = method;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean getStreaming() {
        return streaming;
    }

    public void setStreaming(boolean mark){
        streaming = mark;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }

}
