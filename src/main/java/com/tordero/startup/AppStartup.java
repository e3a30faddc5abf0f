/*
 * Application startup hook; init accepts the Application but has an empty body.
 */
package com.tordero.startup;

import android.app.Application;

public class AppStartup {

    public static void init(Application app) {
    }
}
