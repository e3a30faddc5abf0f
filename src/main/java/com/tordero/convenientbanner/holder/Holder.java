package com.tordero.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows a data item in it.
 */
public interface Holder<T> {
    /**
     * Called before updateUI on each new holder.
     */
    View createView(Context context);

    /**
     * position is the index into the data list, not the pager position.
     */
    void updateUI(Context context, int position, T data);
}
