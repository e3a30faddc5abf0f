package com.tordero.view.popup;

import android.content.Context;

/**
 * The camera-unavailable notice, as LabelTogetherActivity names it.
 */
public class CameraUnavailablePopupWindow extends CameraPermissionPopup {
    /**
     * Behaves exactly like CameraPermissionPopup; only the name differs.
     */
    public CameraUnavailablePopupWindow(Context context) {
        super(context);
    }
}
