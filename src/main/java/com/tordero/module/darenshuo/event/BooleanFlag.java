package com.tordero.module.darenshuo.event;

/**
 * EventBus event: an enabled flag closes the talent-group pages that subscribe to it.
 */
public class BooleanFlag {
    /**
     * Final, so a subscriber can't change the event another subscriber sees.
     */
    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
