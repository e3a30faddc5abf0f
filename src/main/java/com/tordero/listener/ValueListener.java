/*
 * Receives a toggle state, or a submitted identity number, type and name.
 */
package com.tordero.listener;

public interface ValueListener {
    void onToggle(Boolean checked);
    void onSubmit(String identifyNo, String identifyType, String realName);
}
