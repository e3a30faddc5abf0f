package com.tordero.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows text in a TextView with the characters from start (inclusive) to end (exclusive) in color.
 */
public class SpanUtil {

    public static void setColoredText(int color, String text, TextView textView, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text with start <= end, or setSpan throws. With
        // EXCLUSIVE_EXCLUSIVE, text later inserted at either edge is not colored.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static void setColorSpan(int color, String text, TextView textView, int start, int end) {
        setColoredText(color, text, textView, start, end);
    }
}
