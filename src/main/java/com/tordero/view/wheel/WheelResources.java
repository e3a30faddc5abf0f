/*
 * Fixed integer resource ids for the wheel package, grouped into a drawable holder and a view-id
 * holder.
 */
package com.tordero.view.wheel;

public final class WheelResources {
    public static final class WheelDrawables {
        public static final int wheel_bg = 0x7f0207c7;
        public static final int wheel_val = 0x7f0207c8;
    }

    public static final class ProvinceIds {
        public static final int   province_line_border = 0x7f0c00f2;
    }

}
