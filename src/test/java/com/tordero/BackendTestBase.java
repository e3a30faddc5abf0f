package com.tordero;

import com.tordero.stub.backend.BackendServer;

import java.io.IOException;

import org.junit.BeforeClass;

/**
 * Starts the backend stand-in for the tests of a class and points the app at it the way the
 * launcher does: through the JVM's proxy properties, so every request reaches it unchanged.
 */
public abstract class BackendTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        }
    }
}
