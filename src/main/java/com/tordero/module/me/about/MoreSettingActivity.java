/*
 * Settings screen of the personal center: it shows the cache size with a clear action, links to
 * the about page and to feedback, and offers logout only to a user with a stored id. Feedback
 * requires login; a user who is not logged in gets the login screen started for a result, and
 * onActivityResult opens feedback once login has succeeded. Logout goes through a one-item action
 * sheet whose choice first unbinds push for the user id, then blanks the stored profile
 * preferences and closes the page.
 */
package com.tordero.module.me.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.actionsheet.view.ActionSheet;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHActivityType;
import com.tordero.base.IntentRouter;
import com.tordero.util.CacheManager;
import com.tordero.util.Logger;
import com.tordero.util.Preferences;
import com.tordero.module.login.request.device.DeleteDevice;
import com.tordero.module.me.feedback.FeedbackActivity;
import com.tordero.module.me.view.SettingItemView;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.view.SHActivityTitleView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

/**
 * 个人中心 —— 设置页面
 *
 */
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener {

    private SHActivityTitleView titleView;
    private TextView cacheSizeText;
    private FrameLayout clearCacheContainer;
    private Button logOutButton;
    private SettingItemView aboutItem;
    private SettingItemView feedbackItem;
    View feedbackDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tordero);
        // initViews assigns cacheSizeText, so it has to come before updateCacheSize; in the other
        // order the null label would throw and the failure would only be logged.
        initViews();
        updateCacheSize();
    }

    private void updateCacheSize() {
        // Any failure while measuring the cache is logged, and the label keeps its layout text.
        try {
            cacheSizeText.setText(CacheManager.getCacheSize(this.getApplicationContext()));
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    private void initViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.more_setting_title);
        titleView.setRightVisible(false);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                animateFinish();
            }
        });

        aboutItem = (SettingItemView) findViewById(R.id.sh_more_setting_about);
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutPageActivity.class);
                startActivity(intent);
                animateStart();
            }
        });

        feedbackItem = (SettingItemView) findViewById(R.id.sh_more_setting_feedback);
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to feedback; otherwise login is started with
                // loginRequestCode so that onActivityResult can continue to feedback afterwards.
                if (UserManager.isLoggedIn()){
                    Intent intent = new Intent(activity,FeedbackActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.LOGIN);
                    startActivityForResult(intent,loginRequestCode);
                }
            }
        });
        feedbackDivider = findViewById(R.id.sh_more_setting_feedback_line);
        clearCacheContainer = (FrameLayout) findViewById(R.id.clear_cache_container);
        logOutButton = (Button) findViewById(R.id.btn_log_out);
        cacheSizeText = (TextView) findViewById(R.id.txt_clear_cache);

        /** 用户信息 */
        LinearLayout logOutContainer = (LinearLayout) findViewById(R.id.log_out_container);

        UserData userData = UserManager.getUserData();
        // The logout block is shown only when user data exists and its userId is non-empty; a
        // missing user or a null or empty id hides the block with GONE.
        if (userData != null && userData.userId != null && !TextUtils.isEmpty(userData.userId)) { // 非空的情况
            logOutContainer.setVisibility(View.VISIBLE);
        } else {
            logOutContainer.setVisibility(View.GONE);
        }

        logOutButton.setOnClickListener(this);
        clearCacheContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_container:
                try {
                    // A failed clear is only printed; the toast and the label reset below still
                    // run.
                    CacheManager.clearCache(this.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast shows the label as it read before clearing (a label of 3.2MB is
                // toasted as 3.2MB), then the label is blanked without measuring the cache again.
                Toast.makeText(this.getApplicationContext(), "" + cacheSizeText.getText().toString(), Toast.LENGTH_SHORT).show();
                cacheSizeText.setText("");
                break;
            case R.id.btn_log_out:
                showLogOutSheet(R.style.ActionSheetStyleIOS7);
                break;
        }
    }

    public void showLogOutSheet(int actionSheetStyle) {
        // The sheet has one item, and the click handler ignores which index was chosen, so picking
        // it logs out.
        ActionSheet.newBuilder(this).setTheme(actionSheetStyle).setTitle(("确定退出当前账号嘛")).setItems(new String[]{""}).setItemClickListener(new ActionSheet.ItemClickListener() {
            @Override
            public void onItemClick(ActionSheet dialog, int which) {
                unbindPush();
                clearUserData();
            }
        }).setCancelText("").show();
    }

    protected void unbindPush() {
        String deviceToken = UmengRegistrar.getRegistrationId(MoreSettingActivity.this);
        String userId = UserManager.getUserId();
        // With no user id nothing is unbound: neither the push alias removal nor the device
        // deletion request is sent.
        if (!TextUtils.isEmpty(userId)){
            final PushAgent pushAgent=PushAgent.getInstance(this);
            final String uid = userId;
            // removeAlias runs on its own short-lived thread with the alias type system_user_id,
            // and any exception it throws is logged there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pushAgent.removeAlias(uid,"system_user_id");
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }).start();

            // The device deletion request is issued right after the alias thread starts, without
            // waiting for that thread; it carries the user id and the registration id read above.
            new DeleteDevice(userId, deviceToken).send();
        }
    }

    protected void clearUserData() {
        // The profile keys are overwritten with empty values rather than removed, and the page
        // then closes with a slide transition.
        Preferences app = Preferences.getInstance();
        app.putString("userId", "");
        app.putString("userName", "");
        app.putString("point", "");
        app.putString("avatar", "");
        app.putString("level", "");
        app.putString("annualExp", "");
        app.putString("", "");
        finish();
        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
    }

    final int loginRequestCode = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; login state is read directly, so a cancelled or failed login
        // leaves the user on this page.
        if (loginRequestCode == requestCode) {
            if (UserManager.isLoggedIn()) {
                startActivity(new Intent(activity,FeedbackActivity.class));
            }



        }
    }
}
