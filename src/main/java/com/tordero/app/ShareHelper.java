package com.tordero.app;

import android.app.Activity;

import com.tordero.base.ActivityNavigator;

public class ShareHelper extends ActivityNavigator {

    /**
     * Opens the login screen again, e.g. after the password was reset.
     */
    public static void restartLogin(Activity activity) {
        // Only delegates to the inherited login(activity).
        login(activity);
    }
}
