/*
 * Keeps one popup menu for the activity passed to getInstance most recently, and builds a new menu
 * when a different activity asks. Callers chain addMenuItem calls and then show. Dismissing the
 * popup removes every item, so each showing starts empty.
 */
package com.tordero.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Menu of text items shown in the middle of an activity (e.g. on a long press). One menu exists
 * per activity; its items are cleared when it is dismissed.
 */
public class SHMenuPopWindow extends PopupWindow {
    /**
     * Holds the menu built for the latest activity that asked, along with a reference to that
     * activity.
     */
    private static SHMenuPopWindow instance;
    private final Activity activity;
    private final LinearLayout menuLayout;

    private SHMenuPopWindow(Activity activity) {
        // The last argument makes the popup focusable.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        menuLayout = (LinearLayout) getContentView();
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(0xFFFFFFFF);
        // A transparent background together with outside touchable lets a touch outside the menu
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                menuLayout.removeAllViews();
            }
        });
    }

    public static SHMenuPopWindow getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new SHMenuPopWindow(activity);
        }
        return instance;
    }

    public SHMenuPopWindow addMenuItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        // The horizontal padding is twice the 16 dp vertical padding.
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(0xFF333333);
        item.setText(text);
        item.setOnClickListener(listener);
        menuLayout.addView(item);
        return this;
    }

    public void show() {
        // Centred over the activity's decor view, whatever point was pressed.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
