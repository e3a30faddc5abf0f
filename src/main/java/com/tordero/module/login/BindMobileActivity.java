/*
 * Binds a phone number to the signed-in user after SMS verification. initViews reads the "phone"
 * and "isWeb" intent extras. A preset phone locks the field, skips the registration lookup and
 * lets a correct code go straight to SetPassWordActivity. Otherwise bindMobile sends the phone,
 * the user token and the code, and responseListener turns the JSON reply into handler messages.
 * The handler is where every UI change from callbacks and from the once-a-second countdown timer
 * lands, using the what codes 1, 2, 4 and 100.
 */
package com.tordero.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.app.AppConfig;
import com.tordero.base.BaseActivity;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.module.login.request.verify.GetSmsCheckCode;
import com.tordero.module.login.request.verify.SendCheckCode;
import com.tordero.module.login.request.verify.UserLookup;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ApiCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.AccountValidator;
import com.tordero.util.DeviceInfoUtils;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    private EditText phoneEditText;
    private EditText smsEditText;
    private Button getSmsButton;
    private TextView tipText;
    private TextView bodyText;
    private TextView bindTitleText;
    private TextView tipsText;
    private Button bindButton;
    /**
     * Code returned by the last successful SMS request. It stays empty until one succeeds, so
     * verifySmsCode cannot pass before then, because the typed text must be non-empty.
     */
    private String smsCode = "";
    /**
     * Seconds shown on the resend button. The handler's what=100 branch counts it down and resets
     * it when the countdown ends.
     */
    private int countdown = 60;
    /**
     * A new Timer is created on each requestSmsCode call. It is cancelled when the countdown ends
     * and in onDestroy.
     */
    private Timer timer;

    final int bindType = 1;
    /**
     * Holds the "phone" extra and may be null when the extra is absent, so every check uses
     * TextUtils.isEmpty. A non-empty value means the field is locked, SendCheckCode is used, and
     * binding skips the server request.
     */
    private String presetPhone = "";
    /**
     * Set from the "isWeb" extra. It changes the screen texts, and on a successful bind it returns
     * RESULT_OK to the caller instead of opening SetPassWordActivity.
     */
    private Boolean fromWeb = false;
    private RequestWorker.ResponseCallback responseListener = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String responseData) {
            // Only a request whose getTimeout() returns 28 is handled. Any other value produces no
            // message.
            switch (request.getTimeout()) {
                case 28:
                    try {
                        // "msg" becomes msg.obj. "isSuccess" equal to "0" posts what=1 and "1"
                        // posts what=2. A missing key or any other value posts nothing, and a
                        // JSONException is only logged, so the screen is left as it is.
                        JSONObject jObj = new JSONObject(responseData);
                        Message msg = new Message();
                        if (jObj.has("msg")) {
                            msg.obj = jObj.getString("msg");
                        }
                        if (jObj.has("isSuccess")) {
                            String isSuccessed = jObj.getString("isSuccess");
                            if (isSuccessed.equals("0")) {
                                msg.what = 1;
                                // 失败
                                handler.sendMessage(msg);
                            } else if ("1".equals(isSuccessed)) {
                                // 成功
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


        @Override
        public void onStream(HttpRequest request, InputStream stream, long total) {
        }

        @Override
        public void onError(HttpRequest request, int error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        init();
    }

    private void init() {
        initViews();
        initListeners();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_input_phone);
        smsEditText = (EditText) findViewById(R.id.et_input_sms);
        getSmsButton = (Button) findViewById(R.id.btn_get_sms);
        tipText = (TextView) findViewById(R.id.txt_tip);
        bodyText = (TextView) findViewById(R.id.text_tv);
        bindTitleText = (TextView) findViewById(R.id.bind_tv);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        bindButton = (Button) findViewById(R.id.btn_bind);
        presetPhone = getIntent().getStringExtra("phone");
        fromWeb = getIntent().getBooleanExtra("isWeb", false);
        // This configured text is shown in tipsText only on the web path.
        String t= AppConfig.getString(this,"BindText");
        if (fromWeb){
            bodyText.setVisibility(View.GONE);
            bindTitleText.setText("绑定手机");
            tipsText.setVisibility(View.VISIBLE);
            bindButton.setText("绑定");
            tipsText.setText(t);
        }
        // A preset number is shown but cannot be edited, so the code is always requested and
        // checked for that exact number.
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneEditText.setText(presetPhone);
            phoneEditText.setEnabled(false);
        }
    }

    private void initListeners() {
        ((LinearLayout) findViewById(R.id.back_container)).setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        // The lookup-on-blur listener is attached only for an editable field, so a locked preset
        // number is never looked up.
        if (TextUtils.isEmpty(presetPhone)) {
            phoneEditText.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_input_phone:
                // Gaining focus hides the "already registered" tip. Losing focus checks the typed
                // number with the server.
                if (hasFocus) {
                    tipText.setVisibility(View.INVISIBLE);
                } else {
                    checkPhoneRegistered();
                }
                break;
        }
    }

    private void checkPhoneRegistered() {
        String phone = phoneEditText.getText().toString();
        // A successful response with non-null data means the number already belongs to a user, so
        // the tip is shown and the SMS button is disabled. Any other result re-enables the button.
        // For example, after leaving the field with a taken number, the button stays disabled
        // until the field is left again holding a free number.
        new UserLookup(phone, new ApiCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> userDataApiResponse) {
                if (userDataApiResponse.isSuccess && userDataApiResponse.data != null) {
                    tipText.setVisibility(View.VISIBLE);
                    getSmsButton.setEnabled(false);
                } else {
                    getSmsButton.setEnabled(true);
                }
            }
        }).send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                goBack();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.btn_get_sms:
                if (isPhoneValid()) {
                    setLoading(true);
                    requestSmsCode();
                }
                break;
            case R.id.btn_bind:
                // The && short-circuits, so verifySmsCode only runs and toasts once the phone
                // passes validation.
                if (isPhoneValid() && verifySmsCode()) {
                    setLoading(true);
                    // With a preset number no bind request is sent. A matching code alone moves
                    // the user on to SetPassWordActivity.
                    if (TextUtils.isEmpty(presetPhone)) {
                        bindMobile();
                    } else {
                        startActivity(new Intent(BindMobileActivity.this, SetPassWordActivity.class));
                        finish();
                        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                    }
                }
                break;
        }
    }

    private void setLoading(boolean isLoding) {
    }

    /**
     * Returns true only when the non-empty input exactly equals smsCode. Empty input and a
     * mismatch show different toasts.
     */
    private boolean verifySmsCode() {
        boolean isSucceed = false;
        if (smsEditText.getText().length() > 0) {
            if (smsCode.equals(smsEditText.getText().toString())) {
                isSucceed = true;
            } else {
                Toast.makeText(appContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(appContext, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
        return isSucceed;
    }

    private boolean isPhoneValid() {
        return AccountValidator.isValidPhone(appContext, phoneEditText.getText().toString());
    }

    private void goBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including each countdown tick.
            setLoading(false);
            switch (msg.what) {
                case 1:
                    Toast.makeText(appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    // one tick of the resend countdown, sent every second by the timer
                    if (countdown <= 60 && countdown > 0) {
                        getSmsButton.setText(countdown + "s");
                        getSmsButton.setEnabled(false);
                    } else {
                        getSmsButton.setEnabled(true);
                        getSmsButton.setText("重新获取");
                        timer.cancel();
                        countdown = 61;
                    }
                    countdown--;
                    break;
                case 2:
                    // 保存用户数据
                    UserData data = UserManager.getUserData();
                    data.tel = phoneEditText.getText().toString();
                    UserManager.saveUserData(data);
                    if (fromWeb) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(BindMobileActivity.this, SetPassWordActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                    }

                    break;
                case 4:
                    Toast.makeText(appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void requestSmsCode() {
        // The timer is created before the request is sent so that the success callback can
        // schedule ticks on it.
        timer = new Timer();
        // A preset number uses SendCheckCode. Otherwise the phone is re-validated and
        // GetSmsCheckCode is used. In both cases success stores SMSCode and schedules what=100
        // immediately and then every 1000 ms. Failure posts what=1 carrying the server's msg for a
        // toast.
        if (!TextUtils.isEmpty(presetPhone)) {
            new SendCheckCode(phoneEditText.getText().toString(), new ApiCallback<ApiResponse<CheckCode>>() {
                @Override
                public void onResponse(ApiResponse<CheckCode> checkCodeApiResponse) {
                    if (checkCodeApiResponse.isSuccess && checkCodeApiResponse.data != null) {
                        smsCode = checkCodeApiResponse.data.SMSCode;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(100);

                            }
                        }, 0, 1000);
                    } else {
                        // Message.obtain takes a message from the shared pool instead of
                        // allocating a new one.
                        Message msg1 = Message.obtain();
                        msg1.obj = checkCodeApiResponse.msg;
                        msg1.what = 1;
                        handler.sendMessage(msg1);
                    }
                }
            }).send();
        } else if (isPhoneValid()) {
            new GetSmsCheckCode(phoneEditText.getText().toString(), new ApiCallback<ApiResponse<CheckCode>>() {
                @Override
                public void onResponse(ApiResponse<CheckCode> checkCodeApiResponse) {
                    if (checkCodeApiResponse.isSuccess && checkCodeApiResponse.data != null) {
                        smsCode = checkCodeApiResponse.data.SMSCode;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(100);
                            }
                        }, 0, 1000);
                    } else {
                        Message msg1 = Message.obtain();
                        msg1.obj = checkCodeApiResponse.msg;
                        msg1.what = 1;
                        handler.sendMessage(msg1);
                    }
                }
            }).send();
        }
    }

    private void bindMobile() {
        ApiClient client = ApiClient.getInstance(appContext);
        // The bind request carries the typed phone, the current user token and the code received
        // by SMS. Its reply arrives in responseListener.
        HttpRequest request = client.bindMobile(phoneEditText.getText().toString(), UserManager.getToken(), smsCode);
        // The worker delivers responses to responseListener, which reports results through the
        // handler.
        RequestWorker worker = new RequestWorker(appContext, responseListener);
        worker.enqueue(request);
        try {
            // A second request on the same worker sends the UTF-8 URL-encoded bind URL together
            // with device info. If encoding throws, the exception is only logged and just this
            // request is skipped, because the bind request is already queued.
            worker.enqueue(client.traceApp(URLEncoder.encode(request.getUrl(), "UTF-8"), DeviceInfoUtils.getDeviceInfo(getApplicationContext())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever requested. Cancelling it stops ticks from reaching
        // the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking uses the class's simple name, and it is started here and ended
        // in onPause so every visible period is recorded.
        MobclickAgent.onPageStart(BindMobileActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page session opened in onResume under the same name, so the start and end calls
        // stay paired.
        MobclickAgent.onPageEnd(BindMobileActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
