package com.tordero.module.withdraw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide registry of activities that finishAll can close together. Lazy singleton without
 * synchronization.
 */
public class ActivityStack {
	private static ActivityStack instance = null;
	private List<Activity> activities = new LinkedList<Activity>();
	private boolean callbacksRegistered = false;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
		if (!callbacksRegistered && activity != null) {
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					activities.remove(a);
				}
			});
			callbacksRegistered = true;
		}
	}

	public void finishAll() {
		for (Activity a : activities) {
			// Null and already-finishing entries are skipped so finish runs only on live ones.
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		// Cleared afterwards, so a later finishAll does not revisit these activities.
		activities.clear();
	}
}
