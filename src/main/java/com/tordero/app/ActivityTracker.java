/*
 * Lifecycle callbacks that keep two lists: activities created and not yet destroyed (static, used
 * by finishAll and SHApplication.finishActivity), and activities started and not yet stopped.
 * Resume and pause forward to chat state and analytics calls. Each stop checks heap use and, once
 * no started activity remains, releases memory as the app goes to the background.
 */
package com.tordero.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tordero.image.SHImageView;
import com.tordero.module.chat.ChatManager;
import com.tordero.module.withdraw.ActivityStack;
import com.tordero.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    static List<Activity> createdActivities = new ArrayList<Activity>();
    /**
     * Instance field: it holds only what this registered tracker has seen.
     */
    List<Activity> startedActivities = new ArrayList<Activity>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debugTagged(activity.toString(), "onActivityCreated");
        createdActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debugTagged(activity.toString(), "onActivityStarted");
        startedActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debugTagged(activity.toString(), "onActivityResumed");
        ChatManager.getInstance().updateChatState(activity, true);
        com.umeng.analytics.b.a(activity.getClass().getSimpleName());
        com.umeng.analytics.b.b(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debugTagged(activity.toString(), "onActivityPaused");
        com.umeng.analytics.b.b(activity.getClass().getSimpleName());
        com.umeng.analytics.b.a(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debugTagged(activity.toString(), "onActivityStopped");
        startedActivities.remove(activity);
        // Share of the heap limit in use: 110MB of 128MB is about 0.86, above 0.8, so image memory
        // is released; 100MB of 128MB (0.78) is not.
        float percentage = 1.f * Runtime.getRuntime().totalMemory() / Runtime.getRuntime().maxMemory();
        Logger.debug("totalMemory / maxMemory ：" + percentage);
        if (percentage > 0.8) {
            SHImageView.release();
        }
        // The stopped activity was removed above, so an empty list means nothing is started;
        // moving between screens starts the next one before stopping the old, so that does not
        // trigger this.
        if(startedActivities.size() <= 0) {
            Logger.debug("app background");
            SHApplication.releaseMemory(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debugTagged(activity.toString(), "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debugTagged(activity.toString(), "onActivityDestroyed");
        createdActivities.remove(activity);
        // Also dropped from ActivityStack so that list does not keep destroyed activities.
        ActivityStack.getInstance().removeActivity(activity);
    }

    public static void finishAll(){
        for (Activity activity:createdActivities) activity.finish();
    }
}
