/*
 * Fixed integer resource ids used by SwipeListView: a styleable array passed to
 * obtainStyledAttributes and view ids looked up in each row with findViewById.
 */
package com.tordero.view.swipelistview;

public final class SwipeResources {
    public static final class StyleAttrs {
        public static final int   swipelistviewstyle_right_width = 0x0;
        public static final int[] swipelistviewstyle = new int[]{
                0x7f01013f
        };
    }

    public static final class ItemIds {
        public static final int item_right = 0x7f0d066c;
        public static final int item_right_default = 0x7f0d066d;
        public static final int item_right_delete = 0x7f0d066e;
    }

}
