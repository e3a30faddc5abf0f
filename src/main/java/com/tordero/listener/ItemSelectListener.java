/*
 * Selection callback with an untyped payload, its view and position.
 */
package com.tordero.listener;

import android.view.View;

public interface ItemSelectListener {
    void onItemSelected(Object param, View view, int position);
}
