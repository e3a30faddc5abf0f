/*
 * Acts as the process-wide application object: onCreate initializes Fresco, builds one JsonUtils
 * around a Jackson ObjectMapper and publishes the instance through a static field. Other code
 * reaches it through getInstance to share user and vip data, the JsonUtils, a push flag and a
 * pay-page string, to hide the keyboard and to write preferences. It also owns one floating image
 * view, created on the first showChat and then toggled visible or gone, whose clicks open
 * ChatClientActivity behind a static one-second click guard.
 */
package com.tordero.data;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tordero.R;
import com.tordero.activity.ChatClientActivity;
import com.tordero.moveview.FloatingImageView;
import com.tordero.util.JsonUtils;

public class TordeRoApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if called before the framework has
     * created the application.
     */
    private static TordeRoApplication mInstance = null;
    private UserData user;
    private VipData vip;
    private JsonUtils jsonUtils;
    public FloatingImageView floatingImageView;
    private Boolean messagePush=true;
    private String payPage="";
    public void onCreate() {
        super.onCreate();
        // Fresco has to be initialized before any of its drawee views are used;
        // Application.onCreate runs once per process before any activity starts.
        Fresco.initialize(getApplicationContext());
        ObjectMapper objectMapper = new ObjectMapper();
        jsonUtils = new JsonUtils(objectMapper);
        mInstance = this;
    }

    public static TordeRoApplication getInstance() {
        return mInstance;
    }

    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The view must be attached to a window for its token to be valid; HIDE_NOT_ALWAYS hides
        // the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void writePreferences(String fileName,String name) {
        // Every key goes into the single "tordero_user" file whatever fileName says; fileName is
        // only the key. commit() writes synchronously on the calling thread.
        SharedPreferences preference = getApplicationContext().getSharedPreferences("tordero_user", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(fileName, name);
        editor.commit();
    }

    public UserData getUser_2() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public VipData getVip() {
        return vip;
    }

    public void setVip(VipData vip) {
        this.vip = vip;
    }

    public JsonUtils getJsonUtils() {
        return jsonUtils;
    }

    public void setJsonUtils(JsonUtils jsonUtils) {
        this.jsonUtils = jsonUtils;
    }

    public void showChat()
    {
        // Created once with the application context and reused, so later calls only re-attach the
        // listener and make it visible again.
        if(floatingImageView==null) {
            floatingImageView = new FloatingImageView(this.getApplicationContext());
            floatingImageView.setImageResource(R.drawable.kf);
            floatingImageView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            floatingImageView.getBackground().setAlpha(0);
        }
        floatingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 避免快速点击双次开启页面
                if (!com.tordero.data.TordeRoApplication.Utils.isFastClick()) {
                    Intent intent=new Intent(getApplicationContext(), ChatClientActivity.class);
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        floatingImageView.setVisibility(View.VISIBLE);

    }

    public void hideChat()
    {
        if(floatingImageView!=null){
            floatingImageView.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 快速点击工具* */
    public static class Utils {
        private static long lastClickTime;

        public synchronized  static boolean isFastClick() {
            long time = System.currentTimeMillis();
            // lastClickTime is static and starts at 0, so the first call passes. A rejected call
            // does not move lastClickTime: with clicks at t, t+600 and t+1100 only the first and
            // third pass, each returning false.
            if ( time - lastClickTime < 1000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
    public Boolean getMessagePush() {
        return messagePush;
    }

    public void setMessagePush(Boolean message_push) {
        messagePush=message_push;
    }
    public void setPayPage(String pay_page) {
        payPage=pay_page;
    }

    public String getPayPage() {
        return payPage;
    }

}
