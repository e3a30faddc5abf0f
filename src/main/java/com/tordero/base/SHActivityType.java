/*
 * Names the app's screens. Each constant carries a lowercase text key that toString returns, so
 * printing or concatenating a constant yields that key rather than the constant name. BaseActivity
 * passes START to IntentRouter to build its restart intent.
 */
package com.tordero.base;

public enum SHActivityType {
    HOMEPAGE("homepage"),
    SHARE("share"),
    DETAIL("detail"),
    RELEASE("release"),
    LOGIN("login"),

    TALENTALK_LABEL_TOGETHER("talentalk_label_together"),
    TALENTALK_DETAIL("talentalk_detail"),
    WEBVIEW("webview"),
    START("start"),
    CHAT("chat"),

    MAIN("main"),
    SCAN("scan"),

    LOGISTICS("logistics"),

    ADDRESS("address"),
    SELECT_ADDRESS("select_address"),
    EDIT_ADDRESS("edit_address"),
    ADD_ADDRESS("add_address"),

    MEILIBAO("meilibao"),

    SEARCH("search"),

    TALENTALK("talentalk");

    private final String text;

    private SHActivityType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
