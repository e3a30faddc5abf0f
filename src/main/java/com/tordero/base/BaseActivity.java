/*
 * Base class for the app's activities. Each instance joins a static list on create and leaves it
 * on destroy, so finishAll can close all live ones. It records the creation time for analytics,
 * logs failed launches instead of throwing, and applies slide transitions on start and finish.
 * After a state restore with no current user, it schedules the start screen through the alarm
 * service and finishes every tracked activity.
 */
package com.tordero.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordero.analytics.ActivityTimes;
import com.tordero.app.AppContextHolder;
import com.tordero.R;
import com.tordero.user.UserManager;
import com.tordero.util.Logger;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

    /**
     * Shared by all subclasses and holds each activity from onCreate until onDestroy removes it.
     */
    private static ArrayList<Activity> activityStack = new ArrayList<Activity>();

    protected Activity activity;
    public Context appContext;

    private ProgressDialog progressDialog;

    private boolean finishing;
    /**
     * Either animation method sets this, and nothing resets it, so after any launch from this
     * activity a later finish skips the exit transition.
     */
    boolean exitAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        ActivityTimes.recordActivityStart(activity, System.currentTimeMillis());
        activityStack.add(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // without a user after a restore, restart from the start screen and close every open activity
        if (savedInstanceState != null) {
            if(UserManager.getCurrentUser() == null) {
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.START);
                // NEW_TASK is needed because the alarm's PendingIntent is built on the application
                // context rather than on an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(AppContextHolder.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) AppContextHolder.context.getSystemService(Context.ALARM_SERVICE);
                // RTC with the current time makes the alarm due at once, after finishAll below has
                // begun closing the screens.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);

                BaseActivity.finishAll();
            }
        }
    }

    public void showProgressDialog(String msg) {
        // Nothing is shown once the activity is finishing.
        if (this != null && !isFinishing()) {
            // The dialog is created once per activity and reused, so later calls only replace the
            // message and show it again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
        // Runs after super.finish so that its transition overrides the one the platform would use
        // for this finish.
        if(!exitAnimating){
            animateFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // animateStart runs only when the launch does not throw; an error such as a missing
            // target activity is logged and swallowed.
            super.startActivity(intent);
            animateStart();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            animateStart();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void finishAll() {
        // finish does not remove entries, because onDestroy does that later, so this loop does not
        // change the list it walks.
        for (Activity activity : activityStack) {
            if(activity != null) {
                activity.finish();
            }
        }
    }

    public void animateFinish(){
        exitAnimating = true;
        overridePendingTransition(R.anim.sh_push_left_in_new, R.anim.sh_push_left_out_new);
    }

    public void animateStart(){
        exitAnimating = true;
        overridePendingTransition(R.anim.sh_push_right_in_new, R.anim.sh_push_right_out_new);
    }

}
