/*
 * Maps each service kind to a fully qualified class name, which toString returns, as for the chat
 * service.
 */
package com.tordero.base;

public enum SHServiceType {
    CHAT("com.tordero.module.chat.SHChatService");

    private final String text;

    private SHServiceType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
