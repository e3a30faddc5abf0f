/*
 * Fragment-capable counterpart of BaseActivity. It records the creation time for analytics, logs
 * failed launches instead of throwing, and applies the same slide transitions. It joins no
 * activity list and does no restore check, so BaseActivity.finishAll never closes it. The
 * lifecycle overrides from onResume to onStop only call through to the superclass.
 */
package com.tordero.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tordero.analytics.ActivityTimes;
import com.tordero.R;
import com.tordero.util.Logger;

public class BaseFragmentActivity extends FragmentActivity {

    protected Activity activity;
    public Context appContext;

    /**
     * Once either animation method sets this, it stays true, so a finish after any launch skips
     * the exit transition.
     */
    boolean exitAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        ActivityTimes.recordActivityStart(activity, System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slide is applied after super.finish, so it replaces the default closing
        // animation for this finish.
        if(!exitAnimating){
            animateFinish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            // Skipped when the launch throws; the exception is logged and the caller gets no
            // signal of the failure.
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

    public void animateFinish(){
        exitAnimating = true;
        overridePendingTransition(R.anim.sh_push_left_in_new, R.anim.sh_push_left_out_new);
    }

    public void animateStart(){
        exitAnimating = true;
        overridePendingTransition(R.anim.sh_push_right_in_new, R.anim.sh_push_right_out_new);
    }
}
