/*
 * Callback taking an untyped payload and the clicked view.
 */
package com.tordero.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(Object param, View view);
}
