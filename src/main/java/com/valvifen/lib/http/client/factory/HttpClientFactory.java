package com.valvifen.lib.http.client.factory;

import com.valvifen.lib.http.impl.client.BasicHttpClient;

import org.apache.http.client.HttpClient;

/**
 * Hands the request executors the shared client.
 */
public class HttpClientFactory {

    /**
     * Every call returns the same instance, created on first use.
     */
    public static HttpClient getHttpClient() {
        return BasicHttpClient.getHttpClient();
    }
}
