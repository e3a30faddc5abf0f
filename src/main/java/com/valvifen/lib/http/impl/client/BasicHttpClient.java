package com.valvifen.lib.http.impl.client;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * The one HttpClient the library sends through: thread-safe, and it routes through the JVM's proxy
 * selector (http.proxyHost, http.proxyPort) like the platform's own connections.
 */
public class BasicHttpClient extends DefaultHttpClient {

    private static HttpClient client;

    public BasicHttpClient() {
        // A pooling manager lets several threads share this one client.
        super(new PoolingClientConnectionManager());
    }

    /**
     * Synchronized, so concurrent first calls still create only one client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            client = new BasicHttpClient();
        }
        return client;
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // Uses the pooling manager's scheme registry, so route planning and connections agree on
        // schemes and ports.
        return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
