package com.tordero.net.core;

import android.content.Context;

/**
 * Keeps the application context the requests read their error texts from.
 */
public class NetworkInit {

    public static Context context;

    public static void init(Context context) {
        // Pass the application context; it is held statically for the life of the process.
        NetworkInit.context = context;
    }
}
