/*
 * Lets a user whose account name arrives in the "account" extra reset a forgotten password by SMS
 * code. initViews wires all views, then GetBindInfo fetches the account's bound phone and email
 * and decides whether to show the recovery options or the register fallback. Choosing the phone
 * option calls sendCode, which stores the server's encrycode and starts a one-second Timer whose
 * ticks go through countdownHandler to drive the resend label. The reset request needs bindInfo
 * from the first call and encrycode from the second, so the steps must run in that order.
 */
package com.tordero.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.module.login.entities.BindInfo;
import com.tordero.module.login.entities.Encrycode;
import com.tordero.module.login.request.recovery.GetBindInfo;
import com.tordero.module.login.request.recovery.ResetPassword;
import com.tordero.module.login.request.recovery.SendSmsCode;
import com.tordero.module.login.view.SHSubmitButton;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.AccountValidator;
import com.tordero.util.MessageHandler;
import com.tordero.view.dialog.AlertDialogBuilder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity {

    /**
     * Tapping this row sends a code and swaps the option rows for the code and password form.
     */
    View phoneLayout;//手机找回
    /**
     * Tapping this row only shows a dialog; no request is made.
     */
    View emailLayout;//邮箱找回
    /**
     * Shown together with the enabled submit button when the account has no phone or email bound,
     * or when the bind info could not be fetched.
     */
    View verificationTip;
    SHSubmitButton submitButton;

    TextView phoneText;
    TextView emailText;
    TextView subTitle;

    /**
     * Filled only by a successful GetBindInfo response; sendCode and the reset request read
     * userId, encrytel and tel from it, so they must not run before that callback.
     */
    BindInfo bindInfo;
    View container;
    TextView getCodeView;
    EditText codeInput;
    EditText passwordInput;
    TextView errorTip;
    ImageView showPwdToggle;

    /**
     * Set from a successful SendSmsCode response and sent with the typed code in ResetPassword; it
     * stays null until a code has been sent.
     */
    String encrycode;

    /**
     * A new Timer is created for each successful send, and countdownHandler cancels it when the
     * count runs out.
     */
    Timer countdownTimer;
    /**
     * Seconds left before a new code may be requested; set to 60 on each successful send.
     */
    int countdown;

    /**
     * Only modeRegister and modeReset are ever assigned to mode in this class.
     */
    final int modeReset = 1, modeRegister = 0, modeVerify = 1;
    /**
     * Starts in register mode, so the submit button opens registration until the phone option
     * switches to reset mode.
     */
    int mode = modeRegister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        Intent intent = getIntent();
        // Without an account there is nothing to look up, so a missing intent or an empty
        // "account" extra closes the screen before any view is bound.
        if (null == intent) {
            finish();
            return;
        }
        String account = intent.getStringExtra("account");
        if (TextUtils.isEmpty(account)) {
            //account 为空
            ResetPwdActivity.this.finish();
            return;
        }

        /*
        初始化页面单击事件
         */

        submitButton = (SHSubmitButton) findViewById(R.id.sh_verification_btn);
        showPwdToggle = (ImageView) findViewById(R.id.sh_reset_show_pwd);
        errorTip = (TextView) findViewById(R.id.sh_reset_sms_code_error_tip);
        subTitle = (TextView) findViewById(R.id.sh_reset_sub_title);
        container = findViewById(R.id.sh_reset_container);
        getCodeView = (TextView) findViewById(R.id.sh_reset_get_code);
        passwordInput = (EditText) findViewById(R.id.sh_reset_password);
        codeInput = (EditText) findViewById(R.id.sh_reset_code);
        verificationTip = findViewById(R.id.sh_verification_tip);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPwdActivity.this.finish();
                animateFinish();
            }
        });

        // Kept disabled until the bind info callback or inputWatcher enables it.
        submitButton.setEnabled(false);

        showPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle compares the exact input type, which works because the type is set to
                // plain password further down before any tap; the drawable is swapped to match the
                // new state.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdToggle.setImageResource(R.drawable.sh_show_password);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdToggle.setImageResource(R.drawable.sh_hide_password);
                }
            }
        });

        codeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);

        // Sets the starting type the toggle compares against, so the first tap switches to visible
        // text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending so repeated taps do not start several requests. If
                // sending fails it is enabled again so that another code can be requested.
                getCodeView.setEnabled(false);
                sendCode();
            }
        });



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 means no reset is possible here (nothing bound, or the lookup failed), so
                // the button opens RegisterActivity and closes this screen.
                if (mode == modeRegister) {
                    //跳转到注册页面
                    Intent intent = new Intent(appContext, RegisterActivity.class);
                    startActivity(intent);
                    ResetPwdActivity.this.finish();
                } else {
                    // The password is checked locally first; a failing check shows the validator's
                    // message and sends nothing.
                    if (validatePassword()) {
                        // Sends the user id from bindInfo, the new password, the typed code and
                        // the encrycode stored by sendCode.
                        ResetPassword req = new ResetPassword(bindInfo.userId,
                                passwordInput.getText().toString(),
                                codeInput.getText().toString(),
                                encrycode,
                                new ResponseCallback<ApiResponse>() {
                                    @Override
                                    public void onResponse(ApiResponse response) {
                                        if (response.isSuccess) {
                                            Toast.makeText(appContext, "密码已重置，请重新登录", Toast.LENGTH_SHORT).show();
                                            // On success the login flow is restarted through
                                            // ShareHelper and this screen closes.
                                            ShareHelper.restartLogin(activity);
                                            ResetPwdActivity.this.finish();
                                        } else {
                                            // On failure the tip is shown with whatever text it
                                            // last held; inputWatcher hides it again on the next
                                            // edit.
                                            errorTip.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                        req.send();
                    }
                }
            }
        });

        /*
            找回方式操作逻辑
         */
        phoneText = (TextView) findViewById(R.id.sh_verification_phone_text);
        phoneLayout = findViewById(R.id.sh_reset_phone);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the view switch; its result arrives later in
                // sendCode's callback, while the form is shown at once.
                sendCode();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1FEDD7"));
                // Only the number is colored: the span runs from the prefix length to the
                // prefix-plus-tel length, so a tel of 11 characters colors characters 4 up to 15.
                SpannableString spannableString = new SpannableString("已向手机" + bindInfo.tel + "发送验证码");
                spannableString.setSpan(colorSpan, "已向手机".length(), ("已向手机" + bindInfo.tel).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                subTitle.setText(spannableString);
                container.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                submitButton.setText("重置");
                // Disabled again because the form starts empty; inputWatcher enables it once both
                // fields have text.
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.VISIBLE);
                verificationTip.setVisibility(View.GONE);
                // From here on the submit button performs the reset instead of opening
                // registration.
                mode = modeReset;
            }
        });

        emailText = (TextView) findViewById(R.id.sh_verification_email_text);
        emailLayout = findViewById(R.id.sh_reset_email);
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email recovery is not done in the app; the dialog only points the user to the PC
                // site.
                new AlertDialogBuilder(activity, 0)
                        .setConfirmText("知道了")
                        .setTitle("提示")
                        .setContent("请前往示例商城PC端进行邮箱找回密码操作哦~")
                        .show();
            }
        });

        // Looks up the account's bindings; the response decides which of the three states the
        // screen shows.
        new GetBindInfo(account, new ResponseCallback<ApiResponse<BindInfo>>() {
            @Override
            public void onResponse(ApiResponse<BindInfo> response) {
                // A failed call or null data falls through to the same fallback as an account with
                // nothing bound.
                if (response.isSuccess && response.data != null) {
                    bindInfo = response.data;
                    boolean hasPhone = !TextUtils.isEmpty(response.data.tel);
                    boolean hasEmail = !TextUtils.isEmpty(response.data.email);
                    // With at least one binding the user must pick a recovery row, so the submit
                    // button and tip are hidden; each row is then shown only if its value is
                    // non-empty.
                    if (hasPhone || hasEmail) {
                        //显示找回方式
                        submitButton.setVisibility(View.GONE);
                        verificationTip.setVisibility(View.GONE);
                    } else {
                        //无绑定方式，显示提示和按钮
                        phoneLayout.setVisibility(View.GONE);
                        emailLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        submitButton.setEnabled(true);
                        verificationTip.setVisibility(View.VISIBLE);
                    }
                    if (hasPhone) {
                        phoneText.setText("您已绑定手机" + response.data.tel);
                        phoneLayout.setVisibility(View.VISIBLE);
                    }

                    if (hasEmail) {
                        emailText.setText("您已绑定邮箱" + response.data.email);
                        emailLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    verificationTip.setVisibility(View.VISIBLE);
                }

            }
        }).send();

        // Stays disabled until a sent code starts the countdown, which re-enables it after it
        // ends, or until a send fails.
        getCodeView.setEnabled(false);
    }

    /**
     * Asks the server to text a code to the bound phone, identified by userId and encrytel from
     * bindInfo. On success it keeps encrycode, shows the resend label and starts a Timer that
     * fires at once and then every 1000 ms. On failure the label is enabled again so the user can
     * retry, and any server message is toasted.
     */
    private void sendCode() {
        SendSmsCode req = new SendSmsCode(bindInfo.userId,
                bindInfo.encrytel,
                new ResponseCallback<ApiResponse<Encrycode>>() {
                    @Override
                    public void onResponse(ApiResponse<Encrycode> response) {
                        if (response.isSuccess) {
                            encrycode = response.data.encrycode;
                            getCodeView.setVisibility(View.VISIBLE);
                            countdown = 60;
                            countdownTimer = new Timer();
                            // The TimerTask runs on the Timer's own thread, so it only posts
                            // message 1 and leaves every view change to countdownHandler.
                            countdownTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    countdownHandler.sendEmptyMessage(1);
                                }
                            }, 0, 1000);

                        } else {
                            getCodeView.setEnabled(true);
                            if (!TextUtils.isEmpty(response.msg)) {
                                Toast.makeText(appContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        req.send();
    }

    /**
     * 验证码倒计时
     */
    MessageHandler countdownHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (countdown <= 60 && countdown > 0) {
                        getCodeView.setText(countdown + "s");
                        getCodeView.setEnabled(false);
                    } else {
                        getCodeView.setEnabled(true);
                        getCodeView.setText("重新获取");
                        countdownTimer.cancel();
                        countdown = 61;
                    }
                    countdown--;
                    break;
            }
            return false;
        }
    });


    /**
     * Shared by the code and password fields.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit in either field hides an earlier error.
            errorTip.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean codeOk = !TextUtils.isEmpty(codeInput.getText().toString());
            boolean passwordOk = !TextUtils.isEmpty(passwordInput.getText().toString());
            // Enables reset only when both the code and the password are non-empty; their content
            // is checked later by validatePassword and the server.
            if (codeOk && passwordOk) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * 验证密码
     */
    private boolean validatePassword() {
        String pwd = passwordInput.getText().toString();
        try {
            // checkPassword reports a bad password by throwing; its message becomes the tip text,
            // and returning false stops the request.
            AccountValidator.checkPassword(this, pwd);
        } catch (Exception e) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(e.getMessage());
            return false;
        }
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        errorTip.setVisibility(View.INVISIBLE);
        return true;
    }
}
