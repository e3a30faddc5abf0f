package com.tordero.view.sweetalert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the sweet-alert dialog's animations (SweetAlertRes.AnimRes); a &lt;set&gt; comes back as
 * an AnimationSet.
 */
public final class SweetAlertAnimations {
    /**
     * Each call inflates a new Animation, so one instance is never shared between two views.
     */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
