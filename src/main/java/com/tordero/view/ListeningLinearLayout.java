/*
 * Passes each onSizeChanged call, with the new and old sizes, on to one optional listener after
 * LinearLayout has handled it.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes, e.g. when the soft keyboard shrinks the window.
 */
public class ListeningLinearLayout extends LinearLayout {
    private OnSizeChangedListener listener;

    public ListeningLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        // Replaces any earlier listener, and null turns reporting off.
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
