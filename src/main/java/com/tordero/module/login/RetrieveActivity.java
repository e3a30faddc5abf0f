/*
 * Collects an account name and a locally drawn captcha before password recovery. The captcha
 * bitmap and its answer come from the shared CaptchaHelper, and captchaCode is read again after
 * each new bitmap so the two match. The next button, enabled only while both fields have text,
 * checks the name format and the captcha locally, then asks the server through UserLookup whether
 * the account exists. Only then does it open ResetPwdActivity with the name as the "account" extra
 * and close itself. Leaving the name field also runs the format check and the remote lookup, to
 * warn early.
 */
package com.tordero.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.login.request.verify.UserLookup;
import com.tordero.module.login.view.SHSubmitButton;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.entities.UserData;
import com.tordero.util.AccountValidator;
import com.tordero.util.CaptchaHelper;

public class RetrieveActivity extends BaseActivity {
    private EditText userNameInput;
    private EditText codeInput;
    private TextView codeInfo;
    private TextView userNameInfo;
    private ImageView captchaImage;
    private ImageView clearButton;
    private ImageView closeButton;
    private SHSubmitButton nextButton;
    /**
     * Expected captcha answer; empty until initViews reads it from CaptchaHelper.
     */
    private String captchaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initViews();
    }

    private void initViews() {
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        codeInfo = (TextView) findViewById(R.id.txt_vc_info);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        captchaImage = (ImageView) findViewById(R.id.img_vc);
        // getCode is read after createBitmap, here and on each tap, so the stored answer belongs
        // to the image on screen.
        captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                captchaCode = CaptchaHelper.getInstance().getCode();
            }
        });
        // 初始化验证码
        captchaCode = CaptchaHelper.getInstance().getCode();
        codeInput = (EditText) findViewById(R.id.et_verification_code);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        userNameInfo = (TextView) findViewById(R.id.txt_user_name_info);
        nextButton = (SHSubmitButton) findViewById(R.id.btn_next);
        // 添加监听
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeInput.setCursorVisible(false);
                String username = userNameInput.getText().toString();
                // Both local checks must pass before any request; && stops at the name check, so a
                // bad name leaves the captcha message unchanged.
                if (validateUserName(username) && validateCode()) {
                    UserLookup request = new UserLookup(username, new ResponseCallback<ApiResponse<UserData>>() {
                        @Override
                        public void onResponse(ApiResponse<UserData> response) {
                            if (response.isSuccess && response.data != null) {
                                Intent intent = new Intent(appContext, ResetPwdActivity.class);
                                // ResetPwdActivity closes itself if this extra is empty, and uses
                                // it to look up the account's bound phone and email.
                                intent.putExtra("account", userNameInput.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                userNameInfo.setVisibility(View.VISIBLE);
                                userNameInfo.setText("用户名不存在");
                            }
                        }
                    });
                    request.send();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameInput.setText("");
            }
        });
        userNameInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing hides the old name error; losing focus checks the format and, if it
                // passes, checks existence on the server.
                if (hasFocus) {
                    userNameInput.setCursorVisible(true);
                    userNameInfo.setVisibility(View.INVISIBLE);
                } else {
                    userNameInput.setCursorVisible(false);
                    if (validateUserName(userNameInput.getText().toString())) {
                        // 验证是否存在
                        checkUserName();
                    }
                }
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeInput.setCursorVisible(true);
                    codeInfo.setVisibility(View.INVISIBLE);
                } else {
                    codeInput.setCursorVisible(false);
                }

            }
        });
    }

    /**
     * 输入框输入监听
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the name field has text.
            if (!TextUtils.isEmpty(userNameInput.getText().toString())) {
                userNameInfo.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // Next stays disabled until both fields are non-empty.
            if (!TextUtils.isEmpty(userNameInput.getText().toString())
                    && !TextUtils.isEmpty(codeInput.getText().toString())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * The existence check only shows a warning, on a failed lookup or null data; it never hides
     * one, since focusing the field does that.
     */
    private void checkUserName() {
        String username = userNameInput.getText().toString();
        UserLookup request = new UserLookup(username, new ResponseCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (!response.isSuccess || response.data == null) {
                    userNameInfo.setVisibility(View.VISIBLE);
                    userNameInfo.setText("用户名不存在");
                }
            }
        });
        request.send();
    }

    /**
     * 用户校验
     */
    private boolean validateUserName(String username) {
        // Clears the old message first so a passing name shows none. Phone numbers and emails pass
        // outright; any other name must pass checkAccount, which reports a problem by throwing,
        // and then its message is shown and next is disabled.
        userNameInfo.setVisibility(View.GONE);
        if (!AccountValidator.isPhoneNumber(this, username) && !AccountValidator.isEmail((Context) this, username)) {
            try {
                AccountValidator.checkAccount((Context) this, username);
            } catch (Exception ex) {
                userNameInfo.setVisibility(View.VISIBLE);
                userNameInfo.setText(ex.getMessage());
                nextButton.setEnabled(false);
                return false;
            }
        }
        return true;
    }

    /**
     * 验证码校验
     */
    private boolean validateCode() {
        boolean isSuccess = false;
        if (codeInput.getText().length() > 0) {
            // Exact, case-sensitive match against the stored answer; an empty field fails with its
            // own message and is not compared.
            isSuccess = captchaCode.equals(codeInput.getText().toString());
            if (!isSuccess) {
                codeInfo.setVisibility(View.VISIBLE);
                codeInfo.setText("验证码有误");

            } else {
                codeInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            codeInfo.setVisibility(View.VISIBLE);
            codeInfo.setText("验证码不能为空");
        }
        return isSuccess;
    }
}
