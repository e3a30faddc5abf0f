/*
 * Floats a draggable 55dp icon above other content by adding the view straight to the
 * WindowManager as a toast-type window at (0, 600). onTouchEvent moves the window with the finger
 * and treats a press that stays within 15 pixels as a click, passing it to the stored listener.
 * Any other release snaps the icon to the left edge at its release height. setVisibility adds or
 * removes the window, with the attached flag tracking whether it is in the WindowManager.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordero.util.DisplayUtils;

public class ChatIconView extends ImageView {
	/**
	 * Finger position in screen pixels, with y shifted up by the status bar height; the initial
	 * values also give the window's first position.
	 */
	private float rawX = 0, rawY = 600;
	/**
	 * Touch point inside the view at ACTION_DOWN, subtracted so the icon keeps its offset under
	 * the finger.
	 */
	private float touchX, touchY;
	private float downRawX, downRawY;
	private float startX = 0, startY = 0;

	public int statusBarHeight = 0;
	private WindowManager windowManager = null;
	public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private boolean dragging = false;
	private Rect visibleFrame;
	boolean attached = false;

	public ChatIconView(Context context) {
		super(context);
		attachToWindow(context);
	}

	public void attachToWindow(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Not focusable and not touch-modal, so touches outside the icon and key input still reach
		// the windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = DisplayUtils.dpToPx(context, 55);
		layoutParams.height = DisplayUtils.dpToPx(context, 55);
		layoutParams.alpha = 1.0f;
		layoutParams.format = 1;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = (int) rawX;
		layoutParams.y = (int) rawY;
		windowManager.addView(this, layoutParams);
		attached = true;
	}

	public boolean onTouchEvent(MotionEvent event) {

		// The status bar height is read from the visible frame's top on the first touch, and read
		// again while it is still zero.
		if (visibleFrame == null || statusBarHeight == 0) {
			visibleFrame = new Rect();
			getWindowVisibleDisplayFrame(visibleFrame);
			statusBarHeight = visibleFrame.top;

		}
		rawX = event.getRawX();
		rawY = (event.getRawY() - statusBarHeight);
		Log.e("tag", "currX" + rawX + "====currY" + rawY);
		Log.e("tag", "mTouchX" + touchX + "====mTouchY" + touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			downRawX = rawX;
			downRawY = rawY;
			startX = layoutParams.x;
			startY = layoutParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement of 15 pixels on either axis marks the gesture as a drag, but the window
			// follows the finger even before that.
			if (!dragging) {
				if (Math.abs(rawX - downRawX) >= 15.0f
						|| Math.abs(rawY - downRawY) >= 15.0f)
					dragging = true;
			}
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// Example: a press with touchY 20 at rawY 400 released at rawY 405 without any earlier
			// drag counts as a click, so the window returns to its start position. Released at
			// rawY 500, it snaps to x 0, y 480.
			if (Math.abs(rawX - downRawX) < 15.0f
					&& Math.abs(rawY - downRawY) < 15.0f) {
				if (!dragging) {
					layoutParams.x = (int) startX;
					layoutParams.y = (int) startY;
					windowManager.updateViewLayout(this, layoutParams);
					if (clickListener != null) {
						clickListener.onClick(this);
					}
				} else {
					layoutParams.x = 0;
					layoutParams.y = (int) (rawY - touchY);
					windowManager.updateViewLayout(this, layoutParams);
				}
			} else {
				layoutParams.x = 0;
				layoutParams.y = (int) (rawY - touchY);
				windowManager.updateViewLayout(this, layoutParams);
			}
			dragging = false;
			touchY = 0;
			touchX = 0;
			break;
		}
		// Always consuming the event means super never runs, so clicks only come through
		// clickListener.
		return true;
	}

	private View.OnClickListener clickListener;

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	private void updatePosition() {
		layoutParams.x = (int) (rawX - touchX);
		layoutParams.y = (int) (rawY - touchY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// The attached flag keeps addView and removeView from running twice for the same
			// window.
			if (!attached) {
				attached = true;
				windowManager.addView(this, layoutParams);
			}
		} else {
			if (attached) {
				attached = false;
				windowManager.removeView(this);
			}
		}
	}

}
