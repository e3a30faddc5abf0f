package com.tordero.module.withdraw;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide registry of activities that finishAll can close together. Lazy singleton without
 * synchronization.
 */
public class ActivityStack {
	private static ActivityStack instance = null;
	private List<Activity> activities = new LinkedList<Activity>();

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
	}

	/**
	 * Called by the application's ActivityTracker when an activity is destroyed, so the stack does
	 * not keep it.
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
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
