package com.tordero.base;

import android.app.Activity;

/**
 * The app's web page callback under the name DRTActivity uses; it is AppWebViewClient.
 */
public class TorderoWebViewClient extends AppWebViewClient {
    /**
     * Only hands the activity on to AppWebViewClient.
     */
    public TorderoWebViewClient(Activity activity) {
        super(activity);
    }
}
