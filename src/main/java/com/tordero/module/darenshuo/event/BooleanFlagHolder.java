package com.tordero.module.darenshuo.event;

/**
 * EventBus event posted after a post's collect state changed; subscribers reload their lists.
 */
public class BooleanFlagHolder {
    /**
     * Final, set once when the event is posted.
     */
    public final boolean flag;

    public BooleanFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
