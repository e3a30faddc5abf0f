/*
 * Copies the title bar's layout, view ids and styleable attributes from the app's generated R into
 * constants grouped by resource kind, so other code refers to them through these classes.
 */
package com.tordero.resources;

import com.tordero.R;

/**
 * Resource ids of the shared title bar (SHActivityTitleView), taken from the generated R.
 */
public final class AppResources {

    public static final class LayoutRes {
        public static final int sh_activity_common_title = R.layout.sh_activity_common_title;
    }

    public static final class IdRes {
        public static final int txt_title = R.id.txt_title;
        public static final int details_back = R.id.details_back;
        public static final int back_image = R.id.back_image;
        public static final int right_container = R.id.right_container;
        public static final int right_icon = R.id.right_icon;
        public static final int txt_save = R.id.txt_save;
        public static final int cart_container = R.id.cart_container;
        public static final int img_cart = R.id.img_cart;
        public static final int img_cart_point = R.id.img_cart_point;
        public static final int left_text = R.id.left_text;
    }

    public static final class StyleableRes {
        /**
         * The array lists the attributes to obtain, and the index below is that attribute's
         * position in it. Read the title from the obtained attributes with the index paired with
         * this array.
         */
        public static final int[] SHActivityTitleView = R.styleable.SHActivityTitleView;
        public static final int SHActivityTitleView_activity_title = R.styleable.SHActivityTitleView_activity_title;
    }
}
