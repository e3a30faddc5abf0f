/*
 * The constructor inflates a template and applies resource colors, text size and padding, plus a
 * maximum width and swipe-to-dismiss when resources call for them. show, called by SnackbarManager
 * with a callback, adds the view to the activity's content frame, animates it in and schedules
 * dismissRunnable after the duration. dismiss plays the out animation, and after its length finish
 * removes the view and runs the callback so the next snackbar can show. The dismissed flag stops
 * the exit from running twice. A swipe skips the animation and finishes at once.
 */
package com.tordero.snackbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordero.actionsheet.ActionSheetResources;
import com.tordero.snackbar.layout.MaxSizeLayout;
import com.tordero.snackbar.listener.SimpleCallback;
import com.tordero.snackbar.listener.SwipeDismissListener;

/**
 * A one-line message that slides in at the top or bottom of an activity's content, stays for its
 * duration and slides out. Build it with with(context) and hand it to SnackbarManager.show.
 */
public class Snackbar extends MaxSizeLayout {
    public enum SnackbarPosition {TOP, BOTTOM}

    /**
     * Shared by all snackbars; each one removes only its own dismissRunnable from it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final TextView textView;
    private SnackbarPosition position = SnackbarPosition.BOTTOM;
    /**
     * Milliseconds on screen when duration() is not called.
     */
    private long duration = 2000;
    private boolean dismissed;
    private SimpleCallback onDismissed;

    /**
     * One Runnable instance per snackbar, so removeCallbacks cancels exactly this bar's pending
     * auto-dismiss.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(Context context) {
        super(context);
        Resources res = context.getResources();
        inflate(context, ActionSheetResources.Layout.sb__template, this);
        setBackgroundColor(res.getColor(ActionSheetResources.Color2.sb__background));
        // On layouts that are not for phones, the bar is capped at sb__max_width.
        if (!res.getBoolean(ActionSheetResources.Bool.sb__is_phone)) {
            setMaxWidth(res.getDimensionPixelSize(ActionSheetResources.Dimen.sb__max_width));
        }
        textView = (TextView) findViewById(ActionSheetResources.Id.sb__text);
        textView.setTextColor(res.getColor(ActionSheetResources.Color2.sb__text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(ActionSheetResources.Dimen.sb__text_size));
        textView.setPadding(res.getDimensionPixelSize(ActionSheetResources.Dimen.sb__text_padding_left),
                res.getDimensionPixelSize(ActionSheetResources.Dimen.sb__text_padding_top),
                res.getDimensionPixelSize(ActionSheetResources.Dimen.sb__text_padding_right),
                res.getDimensionPixelSize(ActionSheetResources.Dimen.sb__text_padding_bottom));
        if (res.getBoolean(ActionSheetResources.Bool.sb__is_swipeable)) {
            setOnTouchListener(new SwipeDismissListener(this, null, new SwipeDismissListener.SwipeDismissCallbacks() {
                @Override
                public boolean canDismiss(Object token) {
                    return true;
                }

                @Override
                public void onDismiss(View view, Object token) {
                    // The swipe has already moved the view away, so the timer is cancelled and the
                    // view removed without the out animation. Setting dismissed makes a later
                    // dismiss call return early.
                    handler.removeCallbacks(dismissRunnable);
                    dismissed = true;
                    finish();
                }

                @Override
                public void onDragStateChanged(boolean drag) {
                    // The timer stops while dragging. On release it restarts with the full
                    // duration, not the time that was left.
                    handler.removeCallbacks(dismissRunnable);
                    if (!drag) {
                        handler.postDelayed(dismissRunnable, Snackbar.this.duration);
                    }
                }
            }));
        }
    }

    /** The context must be an Activity: the snackbar is shown in its content view. */
    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public Snackbar position(SnackbarPosition position) {
        this.position = position;
        return this;
    }

    /** Time shown, in milliseconds. */
    public Snackbar duration(long duration) {
        this.duration = duration;
        return this;
    }

    void show(SimpleCallback onDismissed) {
        this.onDismissed = onDismissed;
        // The context is cast to Activity; any other context throws ClassCastException here.
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        boolean top = position == SnackbarPosition.TOP;
        // For example, TOP gives Gravity.TOP | CENTER_HORIZONTAL, pinning the full-width bar to
        // the top of the content frame.
        content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL));
        startAnimation(AnimationUtils.loadAnimation(getContext(), top ? ActionSheetResources.Anim.sb__top_in : ActionSheetResources.Anim.sb__bottom_in));
        // The timer starts together with the in animation, so the duration includes the animation
        // time.
        handler.postDelayed(dismissRunnable, duration);
    }

    public void dismiss() {
        // Cancels a pending auto-dismiss when dismiss is called by hand before the timer fires.
        handler.removeCallbacks(dismissRunnable);
        if (dismissed) {
            return;
        }
        dismissed = true;
        Animation out = AnimationUtils.loadAnimation(getContext(),
                position == SnackbarPosition.TOP ? ActionSheetResources.Anim.sb__top_out : ActionSheetResources.Anim.sb__bottom_out);
        startAnimation(out);
        // Removal waits for the out animation's length so the view stays attached while it
        // animates.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, out.getDuration());
    }

    private void finish() {
        // If the view is already detached, removal is skipped but the callback still runs.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
