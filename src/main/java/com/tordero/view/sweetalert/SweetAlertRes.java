/*
 * Nested classes group the alert dialog's generated R ids by resource type. Dialog code can then
 * reach them through one class, and each constant holds the matching R value.
 */
package com.tordero.view.sweetalert;

import com.tordero.R;

/**
 * Resource ids of the sweet-alert dialog (AlertDialogBuilder), in one place.
 */
public final class SweetAlertRes {
    /**
     * Theme for the dialog window.
     */
    public static final class StyleRes {
        public static final int alert_dialog = R.style.alert_dialog;
    }

    /**
     * Layout of the dialog's content.
     */
    public static final class LayoutRes {
        public static final int alert_dialog = R.layout.alert_dialog;
    }

    /**
     * Animation resources, loaded through SweetAlertAnimations.loadAnimation.
     */
    public static final class AnimRes {
        public static final int error_frame_in = R.anim.error_frame_in;
        public static final int error_x_in = R.anim.error_x_in;
        public static final int success_bow_roate = R.anim.success_bow_roate;
        public static final int success_mask_layout = R.anim.success_mask_layout;
        public static final int modal_in = R.anim.modal_in;
        public static final int modal_out = R.anim.modal_out;
    }

    /**
     * View ids for the title, content, error, success and warning frames, the tick, the masks, the
     * custom image and both buttons.
     */
    public static final class IdRes {
        public static final int title_text = R.id.title_text;
        public static final int content_text = R.id.content_text;
        public static final int error_frame = R.id.error_frame;
        public static final int error_x = R.id.error_x;
        public static final int success_frame = R.id.success_frame;
        public static final int success_tick = R.id.success_tick;
        public static final int mask_left = R.id.mask_left;
        public static final int mask_right = R.id.mask_right;
        public static final int custom_image = R.id.custom_image;
        public static final int warning_frame = R.id.warning_frame;
        public static final int confirm_button = R.id.confirm_button;
        public static final int cancel_button = R.id.cancel_button;
    }

    /**
     * Backgrounds for the dialog's buttons.
     */
    public static final class DrawableRes {
        public static final int blue_button_background = R.drawable.blue_button_background;
        public static final int red_button_background = R.drawable.red_button_background;
    }
}
