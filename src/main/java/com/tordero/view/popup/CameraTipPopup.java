package com.tordero.view.popup;

import android.content.Context;

/**
 * The camera-unavailable notice, as HomepageMyActivity names it.
 */
public class CameraTipPopup extends CameraPermissionPopup {
    /**
     * Behaves exactly like CameraPermissionPopup; only the name differs.
     */
    public CameraTipPopup(Context context) {
        super(context);
    }
}
