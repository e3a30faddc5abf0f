package com.tordero.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

/**
 * Helpers for the list screens and their bottom pickers: a disk cache of serialized list data
 * (the home page's steps), the soft keyboard closing when a result list is touched, and the
 * pickers' slide in/out animations.
 */
public class SearchListHelper extends AnimBackView {

    private static SearchListHelper instance;
    private DiskCache cache;

    /**
     * Only the first caller's context is used. Its application context backs the cache, so no
     * Activity is held.
     */
    public static synchronized SearchListHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchListHelper();
            instance.cache = DiskCache.getInstance(context.getApplicationContext());
        }
        return instance;
    }

    public byte[] getCache(String key) {
        return cache.getBytes(key);
    }

    public void putCache(String key, byte[] data) {
        cache.put(key, data);
    }

    public static void bindListView(final Context context, ListView listView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // False lets the list still scroll and handle clicks.
                return false;
            }
        });
    }

    protected void animateIn(Context context, View view) {
        addInAnim(context, view);
    }

    protected void animateOut(Context context, View view) {
        addOutAnim(context, view);
    }
}
