/*
 * Holds a single enabled flag fixed at construction.
 */
package com.tordero.model;

public class Toggle {
    private boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }
}
