package com.tordero.util;

/**
 * 转换工具: the conversions of DisplayUtils, under the name the floating view and the order
 * screens use. Amounts print with two decimals: 63.0 → "63.00".
 */
public class ConvertUtils extends DisplayUtils {

    /**
     * Ints print with no decimals: 63 → "63".
     */
    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static String toString(double value) {
        return formatDecimal(value);
    }
}
