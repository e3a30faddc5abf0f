/*
 * Signs a user in, either with a typed user name and password or through a WeChat authorization,
 * then loads that user's profile, VIP data and stored skin and closes with RESULT_OK. Both sign-in
 * paths converge once the server returns a user id. The id is first stored in UserManager, because
 * the later steps read it from there. Request callbacks post Message codes to messageHandler, and
 * its switch closes the screen when the skin request answers and binds the push alias. Focus
 * changes check each field as the user leaves it, and the user name is also looked up on the
 * server.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.model.Toggle;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.AccountValidator;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.login.request.thirdparty.WeChatLogin;
import com.tordero.module.login.request.login.UserLogin;
import com.tordero.module.login.request.verify.UserLookup;
import com.tordero.module.login.request.device.UpdateDevice;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.me.request.GetVipDetailRequest;
import com.tordero.module.me.request.survey.SubmitSurveyRequest;
import com.tordero.module.me.request.survey.UserResponseRequest;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.umeng.analytics.b;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the click listener and focus listener for several views; both handlers
 * switch on the view id to tell them apart.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    private ProgressBar loginProgress;
    private Button loginButton;
    private EditText userNameInput, passwordInput;
    private TextView userNameInfo, infoText, retrieveText;
    private ImageView clearImage, weixinImage;

    /**
     * Read from UserManager in onCreate and replaced when loadUserInfo succeeds; messageHandler
     * reads and writes its userSkin without a null check.
     */
    private UserData userData;

    /**
     * Taken from the "push" extra; when true, both the back view and the back key start
     * MainActivity before finishing instead of only closing.
     */
    private boolean fromPush = false;

    /**
     * What codes shared by the request callbacks and messageHandler: 3 comes from checkUserName, 6
     * and 7 from fetchUserSkin on success and failure, 8 and 9 from updateUserSkin.
     */
    final int MSG_USER_NOT_FOUND = 3;
    final int MSG_UNUSED_5 = 5;
    final int MSG_LOGIN_SUCCESS = 6;
    final int MSG_VIP_LOADED = 7;
    final int MSG_SKIN_SAVED = 8;
    final int MSG_SKIN_FAILED = 9;

    /**
     * Held so that onDestroy can cancel the WeChat login request if the screen closes first.
     */
    private WeChatLogin thirdPartyLoginTask;
    private UMSocialService socialService = a_2.a("com.umeng.login");
    /**
     * Filled by the WeChat authorization callbacks in onClick and passed to WeChatLogin by
     * loginWithThirdParty; they stay null until those callbacks supply them.
     */
    private String accessToken = null;
    private String unionId = null;
    private String openId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tordero_login);
        // Extras are null when the activity is started without any, and fromPush then stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPush = bundle.getBoolean("push", false);
        }
        initViews();
        initWeChatEntry();
        userData = UserManager.getUserData();
    }

    /**
     * Shows the WeChat container only when the string returned for the key "ShowWeChat" equals
     * "1"; a null, empty or any other value hides it.
     */
    private void initWeChatEntry() {
        RelativeLayout wechat_container = (RelativeLayout) findViewById(R.id.wechat_container);
        com.umeng.b.a_2.a().a(getApplicationContext());
        com.umeng.b.a_2.a().a(true);
        String showwx = com.umeng.b.a_2.a().a(getApplicationContext(), "ShowWeChat");
        if (!TextUtils.isEmpty(showwx) && "1".equals(showwx)) {
            wechat_container.setVisibility(View.VISIBLE);
        } else {
            wechat_container.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LinearLayout backView = (LinearLayout) findViewById(R.id.back_container);
        TextView registerView = (TextView) findViewById(R.id.txt_register);
        loginButton = (Button) findViewById(R.id.btn_login);
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        passwordInput = (EditText) findViewById(R.id.et_password);
        clearImage = (ImageView) findViewById(R.id.img_clear);
        userNameInfo = (TextView) findViewById(R.id.txt_user_name_info);
        loginProgress = (ProgressBar) findViewById(R.id.pb_login);
        weixinImage = (ImageView) findViewById(R.id.img_weixin);
        infoText = (TextView) findViewById(R.id.txt_info);
        retrieveText = (TextView) findViewById(R.id.login_retrieve);

        weixinImage.setOnClickListener(this);
        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        userNameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);

        // Keeps the clear icon in step with the user name field: visible while the field has text,
        // gone when it is empty.
        userNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(userNameInput.getText().toString())) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });

        // Opens RetrieveActivity and finishes this screen, so going back from there does not
        // return here.
        retrieveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, RetrieveActivity.class));
                finish();
            }
        });

        // Prefills the stored login name. Because the watcher above is already attached, this
        // setText also sets the clear icon's visibility.
        UserData obj = UserManager.getUserData();
        if ((obj != null) && (!TextUtils.isEmpty(obj.loginName))) {
            userNameInput.setText(obj.loginName);
        } else {
            userNameInput.setText("");
        }
    }

    /**
     * On losing focus, the user name is checked locally and, only if that passes, looked up on the
     * server; the password gets the local format check only.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_user_name:
                if (hasFocus) {
                    userNameInput.setCursorVisible(true);
                    userNameInfo.setVisibility(View.INVISIBLE);
                } else {
                    userNameInput.setCursorVisible(false);
                    if (validateUserName()) {
                        checkUserName();
                    }
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    passwordInput.setCursorVisible(true);
                } else {
                    passwordInput.setCursorVisible(false);
                    validatePassword();
                }
                break;
        }
    }

    /**
     * A name passes when it is empty, a phone number, an email, or accepted by checkAccount.
     * Otherwise the exception message from checkAccount is shown under the field and false is
     * returned. An empty field therefore returns true, and onFocusChange then looks up an empty
     * name.
     */
    private boolean validateUserName() {
        boolean result = false;
        if (userNameInput.getText().length() > 0) {
            String username = userNameInput.getText().toString();
            if (!AccountValidator.isPhoneNumber(this, username) && !AccountValidator.isEmail(this, username)) {
                try {
                    AccountValidator.checkAccount(this, username);
                } catch (Exception e) {
                    userNameInfo.setVisibility(View.VISIBLE);
                    userNameInfo.setText(e.getMessage());
                    return result;
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * An empty password passes here; emptiness is caught by validateInput instead. Format errors
     * go to userNameInfo, the same label the user name errors use, and a pass hides that label,
     * which also hides any name error shown there.
     */
    private boolean validatePassword() {
        boolean result = false;
        if (passwordInput.getText().length() > 0) {
            String password = passwordInput.getText().toString();
            try {
                AccountValidator.checkFormat(this, password);
            } catch (Exception e) {
                userNameInfo.setVisibility(View.VISIBLE);
                userNameInfo.setText(e.getMessage());
                return result;
            }
        }
        userNameInfo.setVisibility(View.INVISIBLE);
        result = true;
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                if (fromPush) {
                    startActivity(new Intent(appContext, MainActivity.class));
                    finish();
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_left_in_new,
                            R.anim.push_left_out_new);
                }
                break;
            case R.id.btn_login:
                // validateInput runs first and short-circuits, so the format check only runs on a
                // non-empty password. Both checks must pass before login starts.
                if (validateInput() && validatePassword()) {
                    b.a(this, "LOGIN");
                    login();
                }
                break;
            case R.id.img_clear:
                userNameInput.setText("");
                clearImage.setVisibility(View.GONE);
                break;
            // Opens registration and finishes this screen after starting the transition.
            case R.id.txt_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                overridePendingTransition(R.anim.push_right_in_new,
                        R.anim.push_right_out_new);
                finish();
                break;
            // Shows the loading state, then starts WeChat authorization through socialService with
            // a listener. Two of its callbacks only toast and restore the button. The Bundle
            // callback keeps the access token and asks for the WeChat user data, and that answer
            // triggers loginWithThirdParty.
            case R.id.img_weixin:
                showLoading(true);
                new com.umeng.socialize.weixin.a.a(this, "", "").h();
                socialService.a(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void a(SHARE_MEDIA share_media) {
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                        showLoading(false);
                    }

                    @Override
                    public void a(SocializeException e, SHARE_MEDIA share_media) {
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                        showLoading(false);
                    }

                    @Override
                    public void a(Bundle bundle, SHARE_MEDIA share_media) {
                        // The token is replaced only when the bundle carries a non-empty one, so
                        // an earlier value survives otherwise.
                        if (!TextUtils.isEmpty(bundle.getString("access_token"))) {
                            accessToken = bundle.getString("access_token");
                        }
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                        socialService.a(
                                LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                                    @Override
                                    public void a(int i, Map<String, Object> stringObjectMap) {
                                        // Only status 200 with a map continues. The unionid and
                                        // openid entries are copied, and loginWithThirdParty runs
                                        // even when either key is absent, in which case that field
                                        // keeps its previous value. Any other status is logged and
                                        // the button is re-enabled.
                                        if (i == 200 && stringObjectMap != null) {
                                            for (String key : stringObjectMap.keySet()) {
                                                if ("unionid".equals(key)) {
                                                    unionId = stringObjectMap.get(key).toString();
                                                }
                                                if ("openid".equals(key)) {
                                                    openId = stringObjectMap.get(key).toString();
                                                }
                                            }
                                            loginWithThirdParty();
                                        } else {
                                            Logger.debugTagged("TestData", "" + i);
                                            showLoading(false);
                                        }
                                    }

                                    @Override
                                    public void a() {

                                    }
                                }
                        );
                    }

                    // This callback only toasts and leaves the loading state as it is.
                    @Override
                    public void b(SHARE_MEDIA share_media) {
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * While a request is pending, the progress bar is shown and the button is disabled, so
     * repeated taps cannot start another login.
     */
    private void showLoading(boolean show) {
        if (show) {
            loginProgress.setVisibility(View.VISIBLE);
            loginButton.setText("");
            loginButton.setEnabled(false);
        } else {
            loginProgress.setVisibility(View.GONE);
            loginButton.setText("");
            loginButton.setEnabled(true);
        }
    }

    /**
     * Sends the WeChat identifiers to the server. Success requires a non-empty userId. A failed
     * reply restores the button and toasts only when msg is non-empty, and a null reply is
     * ignored.
     */
    private void loginWithThirdParty() {
        thirdPartyLoginTask = new WeChatLogin(unionId, accessToken, openId, new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(ApiResponse<UserInfo> apiResponse) {
                if (apiResponse != null) {
                    if (apiResponse.isSuccess && apiResponse.data != null
                            && !TextUtils.isEmpty(apiResponse.data.userId)) {
                        String userId = apiResponse.data.userId;

                        // userEds is written only when present, so a value from an earlier login
                        // stays in Preferences otherwise.
                        if (apiResponse.data.userEds != null) {
                            Preferences.getInstance().putString("userEds", apiResponse.data.userEds);
                        }
                        // Stored before the follow-up requests because messageHandler later reads
                        // the id back through UserManager.getUserId().
                        UserManager.setUserId(userId);
                        // The three requests run independently. Only fetchUserSkin's reply reaches
                        // messageHandler and closes the screen; the other two only update stored
                        // data.
                        loadUserInfo(userId);
                        loadVipInfo(userId);
                        fetchUserSkin(userId);
                    } else if (!TextUtils.isEmpty(apiResponse.msg)) {
                        showLoading(false);
                        Toast.makeText(LoginActivity.this, apiResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        thirdPartyLoginTask.send();
    }

    /**
     * Sends the typed credentials. Success, which needs a usable user id, fans out into the same
     * three follow-up requests as the WeChat path. Any failed reply restores the button and shows
     * a fixed toast.
     */
    public void login() {

        showLoading(true);

        String userName = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        new UserLogin(userName, password, new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(ApiResponse<UserInfo> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    String userId = apiResponse.data.userId;
                    if (apiResponse.data.userEds != null) {
                        Preferences.getInstance().putString("userEds", apiResponse.data.userEds);
                    }
                    // The id is stored even when empty or "0". Those values end the callback here,
                    // so no follow-up request is sent and the loading state stays shown.
                    UserManager.setUserId(userId);

                    if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
                        return;
                    } else {
                        // Saves the name as typed at reply time under the "loginName" preference
                        // key.
                        Preferences.getInstance().putString("loginName", LoginActivity.this.userNameInput.getText().toString());
                        userNameInfo.setVisibility(View.INVISIBLE);
                        loadUserInfo(userId);
                        loadVipInfo(userId);
                        fetchUserSkin(userId);
                    }
                } else {
                    showLoading(false);
                    // Shown for every failed reply, whatever the server said: "Wrong user name or
                    // password!".
                    Toast.makeText(LoginActivity.this, "用户名密码错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }).send();
    }


    /**
     * Posts MSG_USER_NOT_FOUND when the lookup fails, so the handler shows "User name does not
     * exist" under the field.
     */
    private void checkUserName() {
        String userName = userNameInput.getText().toString();
        new UserLookup(userName, new ResponseCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> apiResponse) {
                Message message = Message.obtain();
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    message.obj = apiResponse.data;
                    message.what = 24;
                } else {
                    message.what = MSG_USER_NOT_FOUND;
                }
                messageHandler.sendMessage(message);
            }
        }).send();
    }

    /**
     * Checks the user name first and then the password, and reports only the first empty one
     * ("User name cannot be empty", "Password cannot be empty"). Returns true only when both have
     * text.
     */
    private boolean validateInput() {
        boolean result = false;
        String userName = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (userName == null || TextUtils.isEmpty(userName)) {
            userNameInfo.setVisibility(View.VISIBLE);
            userNameInfo.setText("用户名不能为空");
        } else if (password == null || TextUtils.isEmpty(password)) {
            userNameInfo.setVisibility(View.VISIBLE);
            userNameInfo.setText("密码不能为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * On success, replaces the cached userData, saves it through UserManager and posts
     * Toggle(true) on the default EventBus. A failure changes nothing.
     */
    private void loadUserInfo(String userId) {
        new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    userData = apiResponse.data;
                    UserManager.saveUserData(userData);
                    EventBus.getDefault().post(new Toggle(true));
                }
            }
        }).send();
    }

    /**
     * Saves the VIP data on success only; failures are dropped.
     */
    private void loadVipInfo(String userId) {
        new GetVipDetailRequest(userId, new ResponseCallback<ApiResponse<VipData>>() {
            @Override
            public void onResponse(ApiResponse<VipData> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    UserManager.saveVipData(apiResponse.data);
                }
            }
        }).send();
    }

    /**
     * Uploads the given skin for the user. Either outcome posts a code (8 or 9), and
     * messageHandler binds the push alias for both.
     */
    private void updateUserSkin(String userId, String skin) {
        new SubmitSurveyRequest(userId, skin, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Message message = Message.obtain();
                if (response.isSuccess) {
                    message.what = MSG_SKIN_SAVED;
                } else {
                    message.what = MSG_SKIN_FAILED;
                }
                messageHandler.sendMessage(message);
            }
        }).send();
    }

    /**
     * Bind/Add push alias to specified user.
     * This method will be called after user logged in successfully
     */
    protected void bindPushAlias(String userId) {
        // The registration id is read first and sent with the user id through UpdateDevice. An
        // empty userId skips both the alias thread and the device update.
        String umengDevId = UmengRegistrar.getRegistrationId(this);
        if (!TextUtils.isEmpty(userId)) {
            final PushAgent pushAgent = PushAgent.getInstance(this);
            final String userSysId = userId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Add new alias
                    try {
                        // addExclusiveAlias sits in the finally block, so it still runs when
                        // addAlias throws; each exception is printed and swallowed.
                        pushAgent.addAlias(userSysId, "system_user_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            pushAgent.addExclusiveAlias(userSysId, "system_user_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            // update user id and umeng device id
            new UpdateDevice(userId, umengDevId)
                    .send();
        }
    }

    /**
     * Fetch user persisted skin
     *
     * @param userId User id
     */
    protected void fetchUserSkin(String userId) {
        // On success, the skin string carried in apiResponse.msg is posted as MSG_LOGIN_SUCCESS;
        // any failure posts MSG_VIP_LOADED. messageHandler finishes the screen with RESULT_OK for
        // both.
        new UserResponseRequest(userId, new ResponseCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                Message message = Message.obtain();
                if (apiResponse.isSuccess) {
                    message.obj = apiResponse.msg;
                    message.what = MSG_LOGIN_SUCCESS;
                } else {
                    message.what = MSG_VIP_LOADED;
                }
                messageHandler.sendMessage(message);
            }
        }).send();
    }

    /**
     * Mirrors the back view: when opened from a push, it starts MainActivity instead of only
     * popping this screen.
     */
    @Override
    public void onBackPressed() {
        if (fromPush) {
            startActivity(new Intent(appContext, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        b.a(LoginActivity.class.getSimpleName());
        b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b.b(LoginActivity.class.getSimpleName());
        b.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the WeChat login request is held and cancelled; the password-login and follow-up
        // requests keep no reference here.
        if (thirdPartyLoginTask != null) {
            thirdPartyLoginTask.cancel();
        }
    }

    /**
     * Handles the results posted by the request callbacks.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_USER_NOT_FOUND:
                    userNameInfo.setVisibility(View.VISIBLE);
                    userNameInfo.setText("用户名不存在");
                    break;
                // The skin request succeeded. A non-empty server skin overwrites the cached one.
                // If the server had none but userData does, the local skin is uploaded, and its
                // reply then calls bindPushAlias again.
                case MSG_LOGIN_SUCCESS:
                    loginProgress.setVisibility(View.GONE);
                    loginButton.setText("");
                    showLoading(false);
                    String skin = (String) message.obj;
                    if (skin != null && !TextUtils.isEmpty(skin)) {
                        // Only the in-memory copy changes here; UserManager.saveUserData is not
                        // called on this path.
                        userData.userSkin = skin;
                    } else {
                        if (!TextUtils.isEmpty(userData.userSkin)) {
                            updateUserSkin(UserManager.getUserId(), userData.userSkin);
                        }
                    }
                    bindPushAlias(UserManager.getUserId());
                    // RESULT_OK tells the caller the login completed before the screen closes.
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.push_left_in_new,
                            R.anim.push_left_out_new);
                    break;
                case MSG_VIP_LOADED:
                    // The skin fetch failed, but the user is logged in: the screen closes as on
                    // success.
                    loginProgress.setVisibility(View.GONE);
                    showLoading(false);
                    bindPushAlias(UserManager.getUserId());
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.push_left_in_new,
                            R.anim.push_left_out_new);
                    break;
                case MSG_SKIN_SAVED:
                    bindPushAlias(UserManager.getUserId());
                    break;
                case MSG_SKIN_FAILED:
                    bindPushAlias(UserManager.getUserId());
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
