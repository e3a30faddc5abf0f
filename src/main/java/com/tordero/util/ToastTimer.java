/*
 * Keeps a toast on screen for a chosen number of seconds by showing it again on a repeating timer
 * and cancelling it once the duration ends. makeToast builds the instance and stores a main-thread
 * Handler. show then starts a timer that posts ShowRunnable every 1.9 seconds when the duration is
 * over two seconds, and a one-shot timer that posts HideRunnable at the end. Both runnables reach
 * the Toast only through the handler, so it is driven from the main thread.
 */
package com.tordero.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可以设置显示时间的Toast
 */
public class ToastTimer {
    private class ShowRunnable implements Runnable {
        @Override
        public void run() {
            toast.show();
        }
    }

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            // Stops further re-show ticks before cancelling the toast, so the repeating timer does
            // not bring it back.
            showTimer.cancel();
            toast.cancel();
        }
    }

    private Toast toast;
    private Timer showTimer;
    private Timer hideTimer;

    /**
     * Static, so each makeToast call replaces the handler shared by all instances, and every
     * instance posts through the most recent one.
     */
    private static Handler mainHandler;
    private double duration;

    private ToastTimer() {
        showTimer = new Timer();
        hideTimer = new Timer();
    }

    /**
     * 设置时间定时器的时长
     *
     * @param duration -- 时长
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * 设置Toast的实例
     *
     * @param toast Toast实例
     */
    public void setToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * 创建带定时器的Toast
     *
     * @param paramContext Context上下文参数
     * @param paramString  显示内容
     * @param duration     显示时长
     * @return ToastTimer
     */
    @SuppressLint("ShowToast")
    public static ToastTimer makeToast(Context paramContext,
                                       String paramString, double duration) {
        ToastTimer toastTimer = new ToastTimer();
        toastTimer.setDuration(duration);
        toastTimer
                .setToast(Toast.makeText(paramContext, paramString,
                        android.widget.Toast.LENGTH_SHORT));
        mainHandler = new Handler(paramContext.getMainLooper());
        return toastTimer;
    }

    /**
     * For a page's toast, whose timeout comes as text: a missing or non-numeric one shows the toast
     * for two seconds, a short toast's length.
     */
    public static ToastTimer makeToast(Context paramContext, String paramString, String timeout) {
        return makeToast(paramContext, paramString,
                !TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout) ? Integer.parseInt(timeout) : 2);
    }

    /**
     * 显示
     */
    public void show() {
        toast.show();
        // A duration of 2 seconds or less relies on the short toast alone, and the hide timer cuts
        // it at the duration, e.g. 1.5 hides after 1500 ms.
        if (duration > 2d) {
            // A period of 1900 ms is just under the two-second short toast, so each new show comes
            // before the previous one ends; the first tick runs at delay 0.
            showTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new ShowRunnable());
                }
            }, 0, 1900);
        }
        // The delay is the duration in milliseconds with the fraction truncated, e.g. 3.5 gives
        // 3500 ms.
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new HideRunnable());
            }
        }, (long) (duration * 1000));
    }
}
