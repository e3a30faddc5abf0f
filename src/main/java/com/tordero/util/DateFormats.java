package com.tordero.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats
 * 
 */
public final class DateFormats {

    /**
     * Every field is a SimpleDateFormat shared across the whole process; SimpleDateFormat keeps
     * mutable state, so formatting from several threads at once can interleave results.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
    
    public static final DateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //$NON-NLS-1$

    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$

    /**
     * The pattern puts Chinese year, month, day, hour, minute and second markers after each field,
     * with two spaces between date and time.
     */
    public static final DateFormat chineseDateTimeFormat = 
        new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5  HH\u65f6mm\u5206ss\u79d2"); //$NON-NLS-1$

    public static final DateFormat chineseShortDateTimeFormat = 
        new SimpleDateFormat("MM\u6708dd\u65e5HH\u65f6mm\u5206ss\u79d2"); //$NON-NLS-1$

    public static final DateFormat chineseDateMinuteFormat =
        new SimpleDateFormat("MM\u6708dd\u65e5 HH\u65f6mm\u5206"); //$NON-NLS-1$

    public static final DateFormat shortDateTimeFormat =
        new SimpleDateFormat("MM-dd HH:mm:ss"); //$NON-NLS-1$

    /**
     * Format date, wrapped in single quotes.
     * 
     * @param date
     * @return the formatted date
     * @see DateFormats#dateTimeFormat
     */
    public static String formatQuotedDateTime(Date date) {
        // Null in gives null out, not the quoted text "'null'"; for example a date gives
        // '2015-03-07 14:05:09' with the quotes included.
        return date == null? null : "'" + dateTimeFormat.format(date) + "'";
    }

    /**
     * Format date.
     * 
     * @param date
     * @see DateFormats#chineseDateTimeFormat
     */
    public static String formatChineseDateTime(Date date) {
        // Returns null for a null date instead of throwing.
        return date == null? null : chineseDateTimeFormat.format(date);
    }

    /**
     * Format date.
     * 
     * @param date
     * @see DateFormats#chineseShortDateTimeFormat
     */
    public static String formatChineseShortDateTime(Date date) {
        return date == null? null : chineseShortDateTimeFormat.format(date);
    }

    /**
     * Format date.
     * 
     * @param date
     * @see DateFormats#chineseDateMinuteFormat
     */
    public static String formatChineseDateMinute(Date date) {
        return date == null? null : chineseDateMinuteFormat.format(date);
    }

    /**
     * Format date.
     * 
     * @param date
     * @see DateFormats#shortDateTimeFormat
     */
    public static String formatShortDateTime(Date date) {
        return date == null? null : shortDateTimeFormat.format(date);
    }
}
