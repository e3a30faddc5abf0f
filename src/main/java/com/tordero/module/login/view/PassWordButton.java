/*
 * A sliding two-state switch drawn from three bitmaps: a background, a label image behind the left
 * half, and a thumb. The view listens to its own touches, which update currentX, dragging and on
 * and then invalidate, so onDraw places the thumb. Release or cancel snaps the switch to on
 * (right) or off (left) and tells the listener when the state flips, once one is set. setCheck
 * sets the state directly for the next draw without notifying anyone.
 */
package com.tordero.module.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordero.R;

/**
 * 拖动密码星级按钮
 */
public class PassWordButton extends View implements View.OnTouchListener {

    /**
     * Decoded once in initBitmaps; their widths drive every position calculation.
     */
    private Bitmap background, labelBitmap, thumb;// 背景,未状态文字背景,滑块图片
    /**
     * downX is only written on ACTION_DOWN; drawing reads currentX alone, which is 0 before any
     * touch and so selects the initial on look.
     */
    private float downX, currentX;// 按下时的x轴坐标,当前x轴坐标
    /**
     * Starts true; the first draw with currentX at 0 keeps it true.
     */
    private boolean on = true;// 当前状态,开关状态(包括on和off)
    /**
     * True from a DOWN inside the background until UP or CANCEL; while set, onDraw follows the
     * finger instead of snapping.
     */
    private boolean dragging = false;// 是否允许正在拖动
    private OnChangedListener listener;// 状态改变事件监听器
    /**
     * Set only by SetOnChangedListener; the touch handlers check it, while onDraw's initial branch
     * checks listener for null instead.
     */
    private boolean notifyEnabled = false;// 状态改变是否允许被通知
    /**
     * leftRect.left is 0 and gives the snapped off position.
     */
    private Rect leftRect;// 左侧内部绘图矩形
    /**
     * Its left edge is the snapped on position: for a 200 px labelBitmap and an 80 px thumb it is
     * 120.
     */
    private Rect rightRect;// 右侧内部绘图矩形
    /**
     * Set by setCheck; the next draw reaching the else branch shows the on look and clears it, so
     * it lasts one frame.
     */
    private boolean checked;//手动改变按钮标志
    // 状态改变监听器接口
    public interface OnChangedListener {
        void OnChanged(boolean on);
    }

    /**
     * Sets the listener that the owning screen reacts with; its changes are told from then on.
     */
    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
        // Notification is switched on only here, so onTouch calls the listener only after this
        // method has run.
        notifyEnabled = true;
    }

    public PassWordButton(Context context) {
        super(context);
        initBitmaps();
    }

    public PassWordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    public PassWordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    /**
     * Every constructor calls this. It decodes the three drawables, sizes both rects from the
     * thumb's height, and registers the view as its own touch listener.
     */
    private void initBitmaps() {
        background = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_d);
        labelBitmap =BitmapFactory.decodeResource(getResources(),
                R.drawable.button_abc);
        thumb =BitmapFactory.decodeResource(getResources(),
                R.drawable.button_password);
        leftRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());// 左侧内部绘图矩形
        rightRect = new Rect(labelBitmap.getWidth()- thumb.getWidth(), 0,labelBitmap.getWidth(),thumb.getHeight());// 右侧内部绘图矩形
        this.setOnTouchListener(this);// 我们需要监控触屏事件,所以我们直接监听自己
    }

    /**
     * Picks either the initial on look or the touch-driven look, then clamps the thumb x into 0 to
     * background width minus thumb width before drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh identity Matrix and Paint are made on each frame, so backgrounds always draw at
        // the origin.
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // While currentX is 0 and the state is on, the view draws as on and notifies the listener
        // on every such draw, regardless of notifyEnabled.
        if (currentX == 0 && on) {
            canvas.drawBitmap(background, matrix, paint);// 整体绘制背景

            // 滑块绘制在右侧偏移
            x = background.getWidth() - thumb.getWidth();

            // 绘制滑块
            canvas.drawBitmap(thumb, x, 0, paint);
            on = true;
            if (listener != null) {// 如果监听器不为空
                // This call repeats on every redraw while currentX stays 0 and on stays true, not
                // only when the state changes.
                listener.OnChanged(on);
            }
        } else {
            // 首先绘制合适的未状态文字背景位置(根据当前触点的位置)
            if (currentX < background.getWidth() / 2) {// 如果滑块位于按钮左侧
                // 我们需要绘制左侧
                // 首先计算绘制的左侧位图的x轴位置(以触点位置为中线)
                x = currentX - thumb.getWidth() / 2;
                // The backing image depends only on currentX against half the background width: at
                // 200 px, currentX 99 shows labelBitmap and 100 shows background.
                canvas.drawBitmap(labelBitmap, matrix, paint);
            } else { // 否则，即滑块位于按钮右侧，我们需要绘制右侧
                // 首先计算绘制的右侧位图的x轴位置(以触点位置为中线)
                x = background.getWidth() - thumb.getWidth() / 2;
                canvas.drawBitmap(background, matrix, paint);
            }

            // 根据状态绘制滑块所在图片和滑块的左侧位置
            if (dragging) {// 如果正处于拖动中
                // While dragging, the thumb centres on the finger: an 80 px thumb at currentX 150
                // gives x 110; past the right edge x is 160 and is later clamped to 120.
                if (currentX >= background.getWidth()) {// 如果触点位置超过右侧
                    // 调整x为右侧最大偏移值
                    x = background.getWidth() - thumb.getWidth() / 2;
                } else if (currentX < 0) {// 如果触点位置已到左侧边界外侧
                    // 调整x为左侧最小0
                    x = 0;
                } else {
                    x = currentX - thumb.getWidth() / 2;
                }
            } else {// 如果已松开
                // After release, an on switch snaps to rightRect.left, and redrawing background
                // covers any labelBitmap drawn above.
                if (on) {// 绘制右侧偏移
                    x = rightRect.left;
                    canvas.drawBitmap(background, matrix, paint);
                } else {// 绘制左侧偏移
                    x = leftRect.left;
                }
            }
            // A pending setCheck(true) overrides the position for this frame with the on look,
            // then the flag is cleared.
            if(checked){
                canvas.drawBitmap(background, matrix, paint);
                x = rightRect.left;
                checked = !checked;
            }
            // 对x坐标边界值进行判断
            if (x < 0) {// 如果所绘制位置超过左侧
                x = 0;
            } else if (x > background.getWidth() - thumb.getWidth()) {// 如果所绘制位置超过右侧
                x = background.getWidth() - thumb.getWidth();
            }
            // 绘制滑块
            canvas.drawBitmap(thumb, x, 0, paint);
        }
    }

    /**
     * Handles each action, then invalidates and returns true; only a DOWN outside the background
     * returns false early and skips the redraw.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {// 根据触屏事件类型更新拖动状态和位移
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();// 当前位移等于事件所在x轴的位置
                break;
            case MotionEvent.ACTION_DOWN:
                // Touches to the right of or below the background are refused, e.g. a DOWN at x
                // 210 on a 200 px background.
                if (event.getX() > background.getWidth()// 如果所点击位置已超出背景边界
                        || event.getY() > background.getHeight()) {
                    return false;// 返回false
                }
                dragging = true;// 设置拖动开始
                downX = event.getX();// 设置按下时的x坐标起始值
                currentX = downX;// 设置当前位移
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;

                boolean lastOn = on;

                // UP decides from the event's x: on a 200 px background, a release at 100 or more
                // turns the switch on.
                if (event.getX() >= (background.getWidth() / 2)) {// 如果所放开位置超过背景一半
                    // currentX becomes 200 − 40 = 160 for an 80 px thumb; because dragging is now
                    // false, onDraw draws the thumb at rightRect.left.
                    currentX = background.getWidth() - thumb.getWidth() / 2;// 调整位移到右侧
                    on = true;
                } else {// 否则
                    // This can make currentX negative; an off switch still draws its thumb at
                    // leftRect.left, but currentX still picks the backing image.
                    currentX = currentX - thumb.getWidth() / 2;// 位移左移半个滑块宽度
                    on = false;
                }
                // Comparing with lastOn means the listener hears only real flips; releasing on the
                // same side as before sends nothing.
                if (notifyEnabled && lastOn != on) {// 如果允许通知以及当前状态和之前状态不相同
                    listener.OnChanged(on);// 发出状态改变通知
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;

                boolean lastOnC = on;

                // Unlike UP, CANCEL decides from the last tracked currentX rather than from the
                // event's x.
                if (currentX >= (background.getWidth() / 2)) {// 如果当前位移超过背景一半
                    currentX = background.getWidth() - thumb.getWidth() / 2;// 调整位移到右侧
                    on = true;
                } else {// 否则
                    currentX = currentX - thumb.getWidth() / 2;// 位移左移半个滑块宽度
                    on = false;
                }
                if (notifyEnabled && lastOnC != on) {// 如果允许通知以及当前状态和之前状态不相同
                    listener.OnChanged(on);// 发出状态改变通知
                }
                break;
        }
        // The redraw lets the thumb follow MOVE and snap after UP or CANCEL.
        invalidate();// 请求重画开关以显示当前位移
        return true;// 返回true
    }

    /**
     * 手动改变按钮
     * @param c
     */
    public void setCheck(boolean c){
        // No invalidate and no listener call happen here; setCheck(false) only sets on, since
        // checked stays false.
        checked = c;
        on = c;
    }
}
