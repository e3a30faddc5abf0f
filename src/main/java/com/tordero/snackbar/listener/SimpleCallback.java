/*
 * Callback with a single method, run, taking and returning nothing.
 */
package com.tordero.snackbar.listener;

/**
 * 简单Action
 */
public interface SimpleCallback {

    void run();
}
