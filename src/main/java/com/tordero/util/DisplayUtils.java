/*
 * Number formatting, lenient number parsing and density conversions shared by screens. The
 * formatters return "" for a null int or long and "0.00" for null money. The parsers strip commas
 * and spaces, then hand the text to commons-lang NumberUtils. The conversions round dp or sp to
 * whole pixels. The one-line methods at the end are aliases of these.
 */
package com.tordero.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class DisplayUtils {

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final static FastDateFormat dayFormat = FastDateFormat.getInstance("yyyy-MM-dd");
    private final static FastDateFormat dateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
    private final static FastDateFormat minuteFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");
    private final static FastDateFormat chineseFormat = FastDateFormat.getInstance("MM月dd日 HH时mm分ss秒");
    /**
     * Pattern "####" prints no grouping: 1234567 becomes "1234567".
     */
    private final static java.text.NumberFormat intFormat = new DecimalFormat("####");
    /**
     * Groups thousands and keeps two decimals: 1234.5 becomes "1,234.50".
     */
    private final static java.text.NumberFormat moneyFormat = new DecimalFormat("#,##0.00");
    /**
     * Two decimals without grouping: 1234.5 becomes "1234.50".
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat("0.00");



    public static String formatLong(Long value) {
        return null == value ? "" : intFormat.format(value);
    }

    public static String formatInt(Integer integer) {
        return null == integer ? "" : intFormat.format(integer);
    }

    public static String formatMoney(Double value) {
        return null == value ? "0.00" : moneyFormat.format(value);
    }

    /**
     * 解析成Integer
     *
     * @return integer
     */
    public static Integer parseInt(String s) {
        // NumberUtils.toInt returns 0 for null or unparsable text, so "1,234" gives 1234 and "abc"
        // gives 0.
        return NumberUtils.toInt(stripSeparators(s));
    }

    /**
     * 解析成Long
     *
     * @return long
     */
    public static Long parseLong(String s) {
        // Same rules as parseInt, with 0L as the fallback.
        return NumberUtils.toLong(stripSeparators(s));
    }

    /**
     * 解析成Double
     *
     * @return double
     */
    public static Double parseDouble(String s) {
        // Same rules, with 0.0 as the fallback; "1, 234.5" parses to 1234.5.
        return NumberUtils.toDouble(stripSeparators(s));
    }

    /**
     * 去除格式化字符
     */
    private static String stripSeparators(String input) {
        // Removes only commas and spaces, so "1, 234" becomes "1234" while other separators stay
        // and make parsing fall back to zero.
        return input == null ? null : input.replaceAll(",", "").replaceAll(" ", "");
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp results follow the system text size.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static String formatDecimal(double value){
        return decimalFormat.format(value);
    }

    // The names the screens call these helpers by.
    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static String format(Integer value) { return formatInt(value); }

    public static String formatCount(Integer value) { return formatInt(value); }

    public static String formatInteger(Integer value) { return formatInt(value); }

    /**
     * The primitive is boxed before the call, so the null branch of formatLong, which returns "",
     * cannot be reached from here.
     */
    public static String formatLongValue(long value) { return formatLong(value); }

    public static String toText(long value) { return formatLong(value); }

    /**
     * Formats with two decimals, unlike the long overload above, which prints an integer.
     * toText(5) with an int argument picks the long overload, because int widens to long more
     * specifically than to double.
     */
    public static String toText(double value) { return formatDecimal(value); }

    /**
     * format(5) with an int literal resolves here rather than to format(Integer), because widening
     * is chosen before boxing, so it returns "5.00".
     */
    public static String format(double value) { return formatDecimal(value); }

    public static String formatAmount(double value) { return formatDecimal(value); }

    public static String formatNumber(double value) { return formatDecimal(value); }

    public static String formatPrice(double value) { return formatDecimal(value); }

    public static Integer parseInteger(String s) { return parseInt(s); }

    public static Integer parseInventory(String s) { return parseInt(s); }

    public static Integer toInt(String s) { return parseInt(s); }

    public static Long toLong(String s) { return parseLong(s); }

    public static Double parsePrice(String s) { return parseDouble(s); }

    public static Double toDouble(String s) { return parseDouble(s); }
}
