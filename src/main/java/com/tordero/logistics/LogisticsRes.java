/*
 * Integer resource ids for the logistics screen, grouped into colors, view ids and layouts so that
 * code can refer to them by name. Every field is a static final int set from a literal, so javac
 * copies the value into each caller. When the resource table changes, these literals must be
 * updated and the callers recompiled, or they keep the old ids.
 */
package com.tordero.logistics;

public final class LogisticsRes {
    public static final class Color2 {
        /**
         * Color sh_logistics_40
         */
        public static final int sh_logistics_40 = 0x7f0c0112;

        /**
         * Color sh_logistics_address_color
         */
        public static final int sh_logistics_address_color = 0x7f0c0113;

        /**
         * Color sh_logistics_order_detail_color
         */
        public static final int sh_logistics_order_detail_color = 0x7f0c0114;

        /**
         * Color sh_logistics_transparent
         */
        public static final int sh_logistics_transparent = 0x7f0c0115;

        /**
         * Color sh_logistics_white
         */
        public static final int sh_logistics_white = 0x7f0c0116;
    }

    /**
     * View id constants. Their values do not follow the order of the names, so each one must be
     * copied on its own rather than assumed to be part of a sequence.
     */
    public static final class Id {
        /**
         * Id lv_list
         */
        public static final int lv_list = 0x7f0d01eb;

        /**
         * Id rl_title
         */
        public static final int rl_title = 0x7f0d04df;

        /**
         * Id sh_logistics_title_view
         */
        public static final int sh_logistics_title_view = 0x7f0d0624;

        /**
         * Id txt_date_content
         */
        public static final int txt_date_content = 0x7f0d04e1;

        /**
         * Id txt_date_time
         */
        public static final int txt_date_time = 0x7f0d04e0;

        /**
         * Id txt_logistics_company
         */
        public static final int txt_logistics_company = 0x7f0d01e9;

        /**
         * Id txt_state
         */
        public static final int txt_state = 0x7f0d01e8;

        /**
         * Id txt_waybill_number
         */
        public static final int txt_waybill_number = 0x7f0d01ea;

        /**
         * Id v_line
         */
        public static final int v_line = 0x7f0d04e2;
    }

    /**
     * Two layout resource id constants.
     */
    public static final class Layout {
        /**
         * Layout sh_logistics_activity
         */
        public static final int sh_logistics_activity = 0x7f030144;

        /**
         * Layout sh_logistics_item_time_line
         */
        public static final int sh_logistics_item_time_line = 0x7f030145;
    }
}
