/*
 * Mobile-binding screen: the user enters a phone number, asks the server for an SMS code, types
 * the code and binds the number to the current user. The code returned by the server is kept in
 * smsCode and compared locally before the bind request is sent; success stores the number in the
 * cached user data and in preferences and closes the page. After a code is received, a Timer ticks
 * every second on its own thread, and each tick passes through handler to the main thread, which
 * runs the 60-second countdown on the get-code button.
 */
package com.tordero.module.me.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.net.ApiResponse;
import com.tordero.util.AccountValidator;
import com.tordero.module.login.request.verify.GetSmsCheckCode;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.module.me.request.BindMobileRequest;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.Preferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心 —— 添加手机号码界面
 *
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;

    /** 协议约定变量 */
    // 判断是否是获取到了验证码
    private String smsCode = "";
    // 获取验证码的倒计时
    private int countdown = 60;
    /**
     * Created for each successful code request, and cancelled when the countdown ends or the page
     * is destroyed.
     */
    private Timer countdownTimer;
    // 实现进度条功能的实现
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();

    }

    private void initViews() {
        findViews();
        setListeners();
    }

    private void findViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_vc_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_phone_code);
        progressBar = (ProgressBar) findViewById(R.id.pb_loding);
    }

    private void setListeners() {
        LinearLayout backContainer = (LinearLayout) findViewById(R.id.back_container);
        Button bindButton = (Button) findViewById(R.id.btn_bind);
        Button unbindButton = (Button) findViewById(R.id.btn_unbind);

        backContainer.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    // 事件的处理结果
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                exitPage();
                animateFinish();
                break;
            case R.id.btn_bind:
                // && short-circuits, so with an invalid phone number the code is not checked and
                // its toasts are not shown.
                if(checkPhone()&&checkSmsCode()) {
                    showProgress(true);
                    bindPhone();
                }
                break;
            case R.id.btn_unbind:
                exitPage();
                animateFinish();
                break;
            case R.id.btn_get_phone_code:
                // Only a valid phone number triggers the code request; the progress bar shown here
                // is hidden by the first countdown tick.
                if (checkPhone()) {
                    showProgress(true);
                    requestSmsCode();
                }
                break;
        }
    }

    /**
     * 进度条替换按钮的作用
     */
    private void showProgress(boolean show){
        if(show){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 验证码的匹配
     */
    private boolean checkSmsCode() {
        boolean result = false;
        // An empty field and a mismatch each show a toast and return false.
        if (codeEdit.getText().length() > 0) {
            // smsCode starts out empty, so before a code has arrived no typed entry can match and
            // binding cannot proceed.
            if (smsCode.equals(codeEdit.getText().toString())) {
                result = true;
            } else {
                Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 电话号码的验证逻辑
     */
    private boolean checkPhone() {
        return AccountValidator.checkMobile(appContext, phoneEdit.getText().toString());
    }

    /**
     * 关闭当前界面
     */
    private void exitPage() {
        finish();
        animateFinish();
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        new GetSmsCheckCode(phoneEdit.getText().toString(), new com.tordero.net.callback.ResponseCallback<ApiResponse<CheckCode>>() {
            @Override
            public void onResponse(ApiResponse<CheckCode> response) {
                // The countdown starts only when the server reports success with data; a failure
                // shows msg if there is one and leaves the button usable.
                if (response.isSuccess && response.data != null) {
                    smsCode = response.data.SMSCode;
                    countdownTimer = new Timer();
                    // Delay 0 and period 1000 ms: the first tick comes at once and shows 60.
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(100);
                        }
                    }, 0, 1000);
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(appContext, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).send();
    }

    /**
     * 添加手机号码的网络请求与错误处理
     */
    private void bindPhone() {
        new BindMobileRequest(phoneEdit.getText().toString(), UserManager.getUserId(), smsCode, new com.tordero.net.callback.ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess) {
                    Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
                    // The cached user data gets the new number and is saved back before the page
                    // closes.
                    UserData userModel = UserManager.getUserData();
                    userModel.tel = phoneEdit.getText().toString();
                    UserManager.setUserData(userModel);
                    Preferences.getInstance().putString("", phoneEdit.getText().toString());

                    finish();
                    animateFinish();
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(appContext, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).send();
    }

    /**
     * Android异步空间的消息处理机制
     */
    Handler handler = new Handler() {
        // handler is created as a field while the activity is built on the main thread, so its
        // messages run there; the Timer thread must not touch views, so it goes through this
        // handler.
        public void handleMessage(Message msg) {
            // Every message hides the progress bar, so the first tick also ends the wait indicator
            // of the code request.
            showProgress(false);
            switch (msg.what) {
                case 100:
                    // Ticks at 0 to 59 s show 60 down to 1 with the button disabled; the tick at
                    // 60 s finds 0, re-enables the button and cancels the timer.
                    if (countdown <= 60 && countdown > 0) {
                        getCodeButton.setText(countdown + "");
                        getCodeButton.setEnabled(false);
                    } else {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("");
                        countdownTimer.cancel();
                        // Setting 61 lets the decrement below leave 60, so the next code request
                        // starts a full countdown.
                        countdown = 61;
                    }
                    countdown--;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the page is destroyed; the timer is null if no code
        // was ever received.
        if (countdownTimer != null)
            countdownTimer.cancel();
    }
}
