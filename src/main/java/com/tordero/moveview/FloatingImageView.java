/*
 * Shows an image as a small window of its own that the finger can drag around the screen, or as an
 * ordinary ImageView when built from a layout file. Construction fills the shared params and, for
 * the one-argument constructor only, adds the view to the window manager. Touch handling rewrites
 * params.x and params.y from raw screen coordinates and pushes them with updateViewLayout: a drag
 * follows the finger and docks at the left edge on release, while a short tap puts the view back
 * and calls the stored click listener.
 */
package com.tordero.moveview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordero.util.ConvertUtils;

public class FloatingImageView extends ImageView {

    public FloatingImageView(Context context) {
        super(context);
        init(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Set before init reads it; field initializers such as mFloating = true have already run
        // after super, so without this line the view would add itself as a window.
        mFloating = false;
        init(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFloating = false;
        init(context);
    }

    private float x = 0;//当前的位置
    private float y = 600;
    private float mTouchX;//按下时的位置
    private float mTouchY;
    private float oldx = 0;//移动前的位置
    private float oldy = 0;
    private float mStartX;
    private float mStartY;
    
    /**
     * Status-bar height in px, taken from the visible display frame on a touch; while it is 0,
     * onTouchEvent measures it again on each event.
     */
    public int TOOL_BAR_HIGH = 0;

    private WindowManager wm = null;
    // False when the view is created from a layout file and belongs to its layout parent.
    private boolean mFloating = true;
    public WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public void init(Context context) {
        wm = (WindowManager) context.getSystemService("window");

        // 设置LayoutParams(全局变量）相关参数
        params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE; // 系统窗口类型,重要
        // The window takes no key focus, and touches outside its bounds pass on to the windows
        // behind it.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.width =ConvertUtils.dip2px(context, 55);
        params.height =ConvertUtils.dip2px(context, 55);
        params.alpha = 1.0f;

        params.format = 1;

        params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        params.x = (int) x;
        params.y = (int) y;

        // The view adds itself to the window manager while it is being constructed, unless it
        // was created from a layout file, in which case its layout parent holds it.
        if (mFloating) {
            wm.addView(this, params);
        }
    }

    private boolean ismove = false;
    Rect frame;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFloating) {
            return super.onTouchEvent(event);
        }

        // 获取状态栏高度，用于换算纵坐标
        if (frame==null || TOOL_BAR_HIGH == 0) {
            frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            TOOL_BAR_HIGH = frame.top;
        }

        x = event.getRawX();
        y = event.getRawY() - TOOL_BAR_HIGH;
        Log.e("tag", "currX" + x + "====currY" + y);
        Log.e("tag", "mTouchX" + mTouchX + "====mTouchY" + mTouchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset of the finger inside the view; subtracting it later keeps the grabbed
                // point under the finger.
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                oldx = params.x;
                oldy = params.y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!ismove){
                    // Once the finger strays 15 px or more on either axis, the gesture counts as a
                    // drag until release, even if the finger comes back.
                    if (Math.abs(x - mStartX)>=15|| Math.abs(y - mStartY)>=15)
                        ismove = true;
                }
                // Runs on every move, even below the 15 px threshold, so a tap may shift the view
                // slightly; release then restores oldx and oldy.
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:
                if (Math.abs(x - mStartX)<15&& Math.abs(y - mStartY)<15&&!ismove) {
                    params.x = (int) oldx;
                    params.y = (int) oldy;
                    wm.updateViewLayout(this, params);
                    if (mClickListener!=null){
                        mClickListener.onClick(this);
                    }
                }else{
                    // Example: status bar 50, press at raw (100, 700) with in-view offset (20,
                    // 30), release at raw (300, 900): y is 900 - 50 = 850, so the view docks at x
                    // 0, y 820.
                    params.x =0;
                    params.y =(int) (y -mTouchY);
                    wm.updateViewLayout(this, params);
                }
                ismove = false;
                mTouchY = 0;
                mTouchX = 0;
                break;
        }
        return true;
    }

    private View.OnClickListener mClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Stored instead of passed to the superclass, because onTouchEvent consumes every event
        // and calls this listener itself; a view from a layout file passes it on as usual.
        mClickListener = l;
        if (!mFloating) {
            super.setOnClickListener(l);
        }
    }

    /**
     * 更新位置
     */
    private void updateViewPosition() {
        params.x = (int) (x - mTouchX);
        params.y = (int) (y - mTouchY);
        wm.updateViewLayout(this, params);  //刷新显示
    }


}
