/*
 * Lets the signed-in user choose a new password. The user id is read from UserManager when the
 * views are set up. On submit both fields are trimmed and checked locally, and only a passing pair
 * is sent by AmendPassword; the screen closes on success. onResume and onPause report the page to
 * the analytics library.
 */
package com.tordero.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseActivity;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.module.login.request.verify.AmendPassword;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.umeng.analytics.MobclickAgent;

public class SetPassWordActivity extends BaseActivity {


    /**
     * 新密码输入框
     */
    private EditText newPassword;

    /**
     * 确认新密码输入框
     */
    private EditText confirmPassword;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 错误提示
     */
    private TextView errorText;

    /**
     * 新密码字符串
     */
    private String newPwd = "";

    /**
     * 确认密码字符串
     */
    private String confirmPwd = "";

    /**
     * 用户id
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added; calling requestWindowFeature
        // after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initViews();
    }

    /**
     * 初始化控件信息
     */
    private void initViews() {
        userId = UserManager.getUserId();
        LinearLayout linearLayoutback = (LinearLayout) findViewById(R.id.password_back);
        newPassword = (EditText) findViewById(R.id.new_word);
        confirmPassword = (EditText) findViewById(R.id.re_word);
        errorText = (TextView) findViewById(R.id.txt_show);
        linearLayoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = (Button) findViewById(R.id.to_change);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so surrounding spaces never count: "  abcde " becomes 5
                // characters and is rejected, while " abcdef " passes as 6.
                newPwd = newPassword.getText().toString().trim();
                confirmPwd = confirmPassword.getText().toString().trim();
                // Length is checked before equality, so a short password shows the length error
                // even when both fields match.
                if (newPwd.length() < 6) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("密码长度小于6位！");
                } else if (!newPwd.equals(confirmPwd)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("两次输入的密码不一样！");
                } else {
                    // The analytics event is recorded only for a pair that passed both checks.
                    MobclickAgent.onEvent(getApplicationContext(), "ChangePassword");
                    submitChange();
                }
            }
        });
    }

    /**
     * 提交修改密码
     */
    private void submitChange() {
        // confirmPwd is sent; it equals newPwd here, because submitChange runs only after the
        // equality check.
        final AmendPassword reques = new AmendPassword(userId, confirmPwd, new ResponseCallback<ApiResponse<CheckCode>>() {
            @Override
            public void onResponse(ApiResponse<CheckCode> response) {
                if (response.isSuccess) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(AppContextHolder.context, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        reques.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same class name, pairing each onResume with
        // the onPause that follows it.
        MobclickAgent.onPageStart(SetPassWordActivity.class.getSimpleName());
        MobclickAgent.onResume(SetPassWordActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SetPassWordActivity.class.getSimpleName());
        MobclickAgent.onPause(SetPassWordActivity.this);
    }
}
