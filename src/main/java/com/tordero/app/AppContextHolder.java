/*
 * Static slots for the application Context and Application, assigned in SHApplication.onCreate;
 * null until then.
 */
package com.tordero.app;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
	public static Context appContext;

	public static Context context;
	
	public static Application application;
}
