package com.tordero.convenientbanner.listener;

/**
 * Tap on a banner page, given by its position in the data list.
 */
public interface OnItemClickListener {
    /**
     * position stays within the data list even when the banner loops.
     */
    void onItemClick(int position);
}
