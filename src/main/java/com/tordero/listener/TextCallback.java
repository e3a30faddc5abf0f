/*
 * Single-method callback that hands back one string result.
 */
package com.tordero.listener;

public interface TextCallback {
    void onResult(String text);
}
