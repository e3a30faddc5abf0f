/*
 * Lists local broadcast actions; toString returns the full action string, such as the one for the
 * app going to the background.
 */
package com.tordero.base;

public enum SHBroadcastType {
    APP_BACKGROUND("com.tordero.localbroadcast.background");

    private final String text;

    private SHBroadcastType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
