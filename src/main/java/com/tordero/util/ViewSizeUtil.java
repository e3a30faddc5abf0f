package com.tordero.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtil {

    /**
     * Sets the view's layout width to the given dp, converted to pixels.
     */
    public static void setWidth(Context context, View view, int dp) {
        // The view must already have layout params, e.g. from inflation. With null params this
        // throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DisplayUtils.dpToPx(context, dp);
        view.setLayoutParams(params);
    }
}
