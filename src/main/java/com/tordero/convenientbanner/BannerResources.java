/*
 * Fixed resource ids for the banner widget, grouped like a generated R class into layouts, a
 * styleable attribute set and view ids.
 */
package com.tordero.convenientbanner;

public final class BannerResources {

    public static final class Layout {
        public static final int include_viewpager = 2130903256;
        public static final int page_indicator = 2130903319;
    }

    public static final class Styleable {
        public static final int[] ConvenientBanner = new int[]{2130772134};
        /**
         * Position of canLoop within the ConvenientBanner array, used to read it from the
         * TypedArray that array yields; the array has one entry, so the index is 0.
         */
        public static final int ConvenientBanner_canLoop = 0;
    }

    public static final class Id {
        public static final int cbLoopViewPager = 2131559625;
        public static final int cb_item_tag = 2131558407;
        public static final int txt_page_indicator = 2131559826;
        public static final int loPageTurningPoint = 2131559626;
    }
}
