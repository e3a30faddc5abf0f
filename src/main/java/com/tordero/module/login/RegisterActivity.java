/*
 * Runs the sign-up screen, where a user name or mobile number is checked locally when its field
 * loses focus and then looked up on the server. That lookup decides whether an image captcha or an
 * SMS code is asked for. Pressing register reruns the three field checks and sends UserRegister,
 * while a WeChat authorization feeds its token and ids into WeChatLogin. Both paths end in the
 * same chain, fetchUserData then fetchVipData then finishLogin, each started from the previous
 * step's success callback. A Timer and the handler share countdownSeconds to run the resend
 * countdown.
 */
package com.tordero.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.model.Toggle;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.ApiResponse;
import com.tordero.util.CaptchaHelper;
import com.tordero.util.AccountValidator;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.module.login.request.verify.GetSmsCheckCode;
import com.tordero.module.login.request.verify.UserLookup;
import com.tordero.module.login.request.register.UserRegister;
import com.tordero.module.login.request.thirdparty.WeChatLogin;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.me.account.BindPhoneActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.me.request.GetVipDetailRequest;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click and focus listener for its own views, so onClick and onFocusChange branch on
 * the id of the view that fired.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView   imgClear;
    private ImageView   imgVc;
    private ImageView   imgWechat;

    private Button      btnRegister;

    private EditText    etUserName;
    private EditText    etPassword;
    private EditText    etVerificationCode;

    private TextView    txtGetMessage;
    private TextView    txtUserNameInfo;
    private TextView    txtPasswordInfo;
    private TextView    txtVcInfo;

    /**
     * Code paired with the captcha bitmap currently shown in imgVc; validateVerificationCode
     * compares the typed code against it when the user name is not a mobile number.
     */
    private String      captchaKey      =   "";
    /**
     * Filled from the SMS request's response and compared against the typed code when the user
     * name is a mobile number.
     */
    private String      smsCode         =   "";

    /**
     * Seconds left before another SMS can be requested; the handler counts it down from 60 and
     * resets it after reaching zero.
     */
    private int         countdownSeconds  = 60;
    /**
     * Created only after a successful SMS request, so it can still be null when onDestroy runs.
     */
    private Timer       countdownTimer;

    //UM
    private WeChatLogin thirdPartyLoginRequest;

    private UMSocialService umSocialService = UMServiceFactory.a("com.umeng.login");
    /**
     * Set only when the WeChat authorization bundle carries a non-empty access_token; otherwise it
     * stays null and is passed to WeChatLogin as null.
     */
    private String          accessToken     =   null;
    private String          openId          =   null;
    private String          unionId         =   null;
    /**
     * Set before WeChat authorization starts; finishLogin reads it to close the screen instead of
     * opening BindPhoneActivity.
     */
    private boolean         fromWechat      =   false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tordero_regiest);
        initViews();
    }

    private void initViews() {
        findViews();
        setupWechatButton();
    }

    /**
     * Shows the WeChat login container only when the config value for the key ShowWeChat is
     * exactly "1"; an empty or any other value hides it.
     */
    private void setupWechatButton() {

        RelativeLayout container = (RelativeLayout)findViewById(R.id.wechat_container);
        OnlineConfigAgent.a().a(getApplicationContext());
        OnlineConfigAgent.a().a(true);
        String wechatEnable = OnlineConfigAgent.a().a(getApplicationContext(), "ShowWeChat");
        if (TextUtils.isEmpty(wechatEnable) || !"1".equals(wechatEnable)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }


    private void findViews() {
        ImageView imgClose = (ImageView) findViewById(R.id.img_close);

        TextView txtLogin = (TextView) findViewById(R.id.txt_login);
        btnRegister = (Button) findViewById(R.id.btn_register);

        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        txtUserNameInfo = (TextView) findViewById(R.id.txt_user_name_info);
        txtPasswordInfo = (TextView) findViewById(R.id.txt_password_info);
        txtVcInfo = (TextView) findViewById(R.id.txt_vc_info);
        imgVc = (ImageView) findViewById(R.id.img_vc);
        // The bitmap and captchaKey are read together from the same CaptchaHelper instance, so the
        // expected code matches the image on screen.
        imgVc.setImageBitmap(CaptchaHelper.getInstance().getBitmap());
        captchaKey = CaptchaHelper.getInstance().getCode();
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        txtGetMessage = (TextView) findViewById(R.id.txt_get_message);

        imgClear = (ImageView) findViewById(R.id.img_clear);

        imgWechat = (ImageView)findViewById(R.id.img_wechat);

        imgClose.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgVc.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        txtGetMessage.setOnClickListener(this);

        // Focus loss on these three fields triggers their validation in onFocusChange, so errors
        // show before register is pressed.
        etUserName.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etVerificationCode.setOnFocusChangeListener(this);

        imgClear.setOnClickListener(this);

        imgWechat.setOnClickListener(this);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A non-empty name hides the old error label and shows the clear button; an empty name
            // hides only the clear button and leaves any error label as it is.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etUserName.getText().toString())) {
                    txtUserNameInfo.setVisibility(View.INVISIBLE);
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        switch (view.getId()) {
            // On blur the server lookup runs only after the local check passes, so a badly formed
            // name never reaches UserLookup.
            case R.id.et_user_name:
                if (hasfocus) {
                    txtUserNameInfo.setVisibility(View.INVISIBLE);
                } else {
                    if (validateUserName()) {
                        checkUserRegistered();
                    }
                }
                break;
            case R.id.et_verification_code:
                if (hasfocus) {
                    txtVcInfo.setVisibility(View.INVISIBLE);
                } else {
                    validateVerificationCode();
                }
                break;
            case R.id.et_password:
                // Password cursor visibility follows focus; validation runs only on blur.
                if (hasfocus) {
                    etPassword.setCursorVisible(true);
                } else {
                    etPassword.setCursorVisible(false);
                    validatePassword();
                }
                break;
        }
    }

    /**
     * Passes when AccountValidator accepts the text as a user name or as a mobile number.
     * Otherwise checkUserName is asked, and its exception message becomes the error text. The SMS
     * button is disabled on failure and re-enabled on success. If checkUserName returns without
     * throwing, the name still passes.
     */
    private boolean validateUserName() {
        boolean validatePassed = false;
        // An empty name is checked too, so it can't pass to the register request.
        String userName = etUserName.getText().toString();
        if(AccountValidator.isUserName(this,userName) || AccountValidator.isMobile(this,userName)){
            // 用户名 or 手机号输入正确
        }
        else{
            try {
                AccountValidator.checkUserName(this, userName);
            } catch (Exception e) {
                txtUserNameInfo.setVisibility(View.VISIBLE);
                txtUserNameInfo.setText(e.getMessage());
                txtGetMessage.setEnabled(false);
                return validatePassed;
            }
        }

        txtGetMessage.setEnabled(true);
        validatePassed = true;
        return validatePassed;
    }

    private boolean validatePassword() {
        boolean validatePassed = false;
        // An empty password is checked too, so it can't pass to the register request.
        String password = etPassword.getText().toString();
        try {
            AccountValidator.checkPassword(this, password);
        } catch (Exception e) {
            txtPasswordInfo.setVisibility(View.VISIBLE);
            txtPasswordInfo.setText(e.getMessage());
            return validatePassed;
        }
        txtPasswordInfo.setVisibility(View.INVISIBLE);
        validatePassed = true;
        return validatePassed;
    }

    /**
     * Empty input fails with the empty-code message. Otherwise a non-mobile user name is checked
     * against captchaKey and a mobile one against smsCode. Both comparisons use exact,
     * case-sensitive String.equals. The error label stays hidden only on a match.
     */
    private boolean validateVerificationCode() {
        boolean validatePassed = false;
        if (etVerificationCode.getText().length() > 0) {
            if(!AccountValidator.isMobile(this, etUserName.getText().toString())){
                if(!captchaKey.equals(etVerificationCode.getText().toString())){
                    txtVcInfo.setVisibility(View.VISIBLE);
                    txtVcInfo.setText("");
                    return validatePassed;
                }
            }
            else if (!smsCode.equals(etVerificationCode.getText().toString())) {
                txtVcInfo.setVisibility(View.VISIBLE);
                txtVcInfo.setText("");
                return validatePassed;
            }
            txtVcInfo.setVisibility(View.INVISIBLE);
            validatePassed = true;
        } else {
            txtVcInfo.setVisibility(View.VISIBLE);
            txtVcInfo.setText("验证码不能为空");
        }
        return validatePassed;
    }

    @Override
    public void onClick(View view) {
        // Every clickable view registered in findViews is routed through this switch by its id.
        switch (view.getId()) {
            case R.id.img_close:
                //点击关闭按钮调用这个方法
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.img_clear:
                etUserName.setText("");
                txtUserNameInfo.setVisibility(View.GONE);
                break;
            // Tapping the captcha image re-reads both bitmap and captchaKey so the stored code
            // keeps matching the new image.
            case R.id.img_vc:
                imgVc.setImageBitmap(CaptchaHelper.getInstance().getBitmap());
                captchaKey = CaptchaHelper.getInstance().getCode();
                break;
            case R.id.txt_get_message:
                //请求验证码
                requestVerificationCode();
                break;
            case R.id.txt_login:
                //用户登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
            // The checks short-circuit in order: if the user name fails, the password and code
            // checks do not run, so their error labels are not refreshed on that press.
            case R.id.btn_register:
                //用户注册
                if (validateUserName() && validatePassword() && validateVerificationCode()) {
                    MobclickAgent.a(this, "Register");//友盟注册事件
                    register();
                }
                break;
            case R.id.img_wechat:
                // Set before authorization so that finishLogin, reached later through the WeChat
                // path, skips the bind-phone step.
                fromWechat = true;
                UMWXHandler weixin = new UMWXHandler(this, "", "");
                weixin.h();
                umSocialService.a(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener()
                {

                    @Override
                    public void a(SHARE_MEDIA arg0) {
                        Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void a(Bundle arg0, SHARE_MEDIA arg1) {
                        //for the wechat
                        if(TextUtils.isEmpty(arg0.getString("access_token"))){
                        }
                        else{
                            accessToken = arg0.getString("access_token");
                        }
                        Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                        //get user info
                        umSocialService.a(RegisterActivity.this, SHARE_MEDIA.WEIXIN,
                                new SocializeListeners.UMDataListener() {
                                    //call the wechat sdk to get info which is from the net
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete(int status, Map<String, Object> info) {
                                        // Only status 200 with a non-null map proceeds. The key
                                        // loop copies unionid and openid when present, leaving
                                        // earlier values in place when a key is absent. Any other
                                        // status is only logged.
                                        if (status == 200 && info != null) {
                                            for(String key : info.keySet()){
                                                if("unionid".equals(key)){
                                                    unionId = info.get(key).toString();
                                                }
                                                if("openid".equals(key)){
                                                    openId = info.get(key).toString();
                                                }
                                            }
                                            loginWithThirdParty();
                                        } else {
                                            Logger.debugTagged("TestData", "" + status);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void a(SocializeException arg0, SHARE_MEDIA arg1) {
                        Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b(SHARE_MEDIA arg0) {
                        Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Sends the collected unionId, accessToken and openId. A response counts as success only with
     * isSuccess, data and a non-empty userId; otherwise the server message, if any, is toasted.
     */
    private void loginWithThirdParty() {
        thirdPartyLoginRequest = new WeChatLogin(unionId, accessToken, openId, new ResponseCallback<ApiResponse<UserInfo>>() {

            @Override
            public void onResponse(ApiResponse<UserInfo> response) {
                if (response != null && response.isSuccess && response.data != null && !TextUtils.isEmpty(response.data.userId)) {
                    fetchUserData(response.data.userId);
                } else {
                    if (response != null && !TextUtils.isEmpty(response.msg)){
                        Toast.makeText(RegisterActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        thirdPartyLoginRequest.send();
    }

    /**
     * Sends the trimmed name and password. On success the returned userId starts fetchUserData;
     * otherwise a non-empty server message is shown as a toast.
     */
    private void register() {
        String email = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        UserRegister registerRequest = new UserRegister(email, password, new ResponseCallback<ApiResponse<UserInfo>>() {

            @Override
            public void onResponse(ApiResponse<UserInfo> response) {
                if (response.isSuccess && response.data != null && !TextUtils.isEmpty(response.data.userId)) {
                    fetchUserData(response.data.userId);
                } else {
                    if (!TextUtils.isEmpty(response.msg)){
                        Toast.makeText(RegisterActivity.this,response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        registerRequest.send();
    }

    /**
     * Any response other than success with data is treated as a free name, and only then are the
     * captcha controls switched to fit the name type. A found account shows the already-registered
     * message, worded for a phone number or a user name.
     */
    private void checkUserRegistered() {
        String userName = etUserName.getText().toString();
        UserLookup request = new UserLookup(userName, new ResponseCallback<ApiResponse<UserData>>() {

            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (response.isSuccess && response.data != null) { //用户存在
                    if(AccountValidator.isMobile(getApplicationContext(),etUserName.getText().toString())){
                        txtUserNameInfo.setText("该手机号已注册，请直接登录");
                    }
                    else{
                        txtUserNameInfo.setText("用户名已注册");
                    }
                    txtUserNameInfo.setVisibility(View.VISIBLE);
                }
                else{
                    updateCaptchaVisibility(); //更新验证码UI
                }
            }
        });
        request.send();
    }

    /**
     * On success the returned SMSCode is kept for validateVerificationCode, and a Timer starts
     * ticking immediately and then every 1000 ms. A failure only toasts the server message.
     */
    private void requestVerificationCode() {
        String userName = etUserName.getText().toString();
        GetSmsCheckCode mGetVerificationCode = new GetSmsCheckCode(userName, new ResponseCallback<ApiResponse<CheckCode>>() {

            @Override
            public void onResponse(ApiResponse<CheckCode> response) {
                if (response.isSuccess) { //请求成功
                    smsCode = response.data.SMSCode;
                    //启动计时器
                    countdownTimer = new Timer();
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task does no UI work itself; it posts message 100 and lets
                            // handleMessage update the button and the count.
                            handler.sendEmptyMessage(100);
                        }
                    }, 0L, 1000L);
                }
                else{ //请求失败
                    if (!TextUtils.isEmpty(response.msg)){
                        Toast.makeText(RegisterActivity.this,response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mGetVerificationCode.send();
    }

    /**
     * First link of the post-login chain: the user data is stored in UserManager before the VIP
     * request starts. finishLogin depends on that order because it reads UserManager.getUserId.
     */
    private void fetchUserData(final String userId) {
        GetUserRequest getUserRequest = new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>() {

            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (response.isSuccess && response.data != null) {
                    UserManager.setUserData(response.data);
                    txtUserNameInfo.setVisibility(View.INVISIBLE);
                    fetchVipData(response.data.userId);
                }
            }
        });
        getUserRequest.send();
    }

    /**
     * The VIP data is stored before finishLogin runs. A failed or empty response stops the chain,
     * and the screen stays open.
     */
    private void fetchVipData(String userId) {
        GetVipDetailRequest request = new GetVipDetailRequest(userId, new ResponseCallback<ApiResponse<VipData>>() {
            @Override
            public void onResponse(ApiResponse<VipData> response) {
                if (response.isSuccess && response.data != null) {
                    UserManager.setVipData(response.data);
                    finishLogin();
                }
            }
        });
        request.send();
    }

    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // With countdownSeconds starting at 60, ticks show 60, 59 down to 1 and keep
                    // the button disabled. The next tick, at 0, re-enables the button, clears its
                    // text and cancels the timer. It then sets the count to 61, so the decrement
                    // below leaves 60 for the next request.
                    if (countdownSeconds <= 60 && countdownSeconds > 0) {//只有60~1的数据显示
                        txtGetMessage.setText(countdownSeconds + "");
                        txtGetMessage.setEnabled(false);
                    } else {//60~1所以不显示，还原状态
                        txtGetMessage.setEnabled(true);
                        txtGetMessage.setText("");
                        countdownTimer.cancel();
                        countdownSeconds = 61;//恢复成初始状态
                    }
                    countdownSeconds--;
                    break;
            }
            return false;
        }
    });

    /**
     * A mobile number uses the SMS button and hides the image captcha; any other name uses the
     * image captcha and hides the SMS button. This matches the branch validateVerificationCode
     * takes.
     */
    protected void updateCaptchaVisibility() {
        // 根据不同的type显示不同的captcha
        if(AccountValidator.isMobile(this, etUserName.getText().toString())){
            txtGetMessage.setVisibility(View.VISIBLE);
            imgVc.setVisibility(View.GONE);
        } else {
            txtGetMessage.setVisibility(View.GONE);
            imgVc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a Toggle event whose flag says whether UserManager now holds a user id. The screen
     * closes directly after a WeChat login or a mobile-number sign-up. A user name sign-up goes on
     * to BindPhoneActivity.
     */
    protected void finishLogin(){
        if(TextUtils.isEmpty(UserManager.getUserId())){
            EventBus.getDefault().post(new Toggle(false));
        }
        else{
            EventBus.getDefault().post(new Toggle(true));
        }
        if(fromWechat || AccountValidator.isMobile(this, etUserName.getText().toString())){
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        else{
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(RegisterActivity.class.getSimpleName());
        MobclickAgent.b(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting to the handler after the screen is gone. The
        // null check covers the case where no SMS was ever requested.
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(RegisterActivity.class.getSimpleName());
        MobclickAgent.a(this);
    }
}
