/*
 * Shows a centered popup in which the user enters a phone number, requests an SMS code and binds
 * the number to the current account. Get-code and bind clicks are validated first, then sent as
 * HTTP requests through a RequestWorker whose shared callback parses the JSON replies and stores
 * the SMS code and check code in fields. The callback and a one-second Timer post messages to a
 * Handler. The Handler shows toasts and drives the resend countdown, and on a successful bind it
 * saves the new number to the stored user and reports back through the ValueListener. The activity
 * window is dimmed from construction and restored on any dismiss.
 */
package com.tordero.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.listener.ValueListener;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.AccountValidator;
import com.tordero.util.DeviceInfoUtils;
import com.tordero.util.DisplayUtils;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneDialog extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;

    private EditText phoneEdit, codeEdit;

    private Button getCodeButton;
    /**
     * Filled only from a successful SMS reply; checkCode compares the typed code against it, so
     * binding cannot pass before a code has been received.
     */
    private String smsCode; // 短信验证码
    /**
     * Also taken from the SMS reply and sent back unchanged with the bind request.
     */
    private String smsCheckCode; // 短信校验码
    private String bindSource;

    private ValueListener callback;

    /**
     * 60秒后重新获取
     */
    private int countdownSeconds = 60;
    /**
     * Created anew for each successful SMS reply and cancelled by the handler when the countdown
     * reaches zero.
     */
    private Timer countdownTimer;

    public BindPhoneDialog(Activity activity, String source, String tip, ValueListener callback) {
        this.activity = activity;
        this.bindSource = source;
        this.callback = callback;

        // 加载布局
        contentView = ((LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bind_phone, null);
        // The popup is as wide as the default display minus 10dp, and its height wraps its
        // content.
        int screenW = activity.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(contentView);
        this.setWidth(screenW - DisplayUtils.dpToPx(activity, 10));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Allowing the input method lets the two EditTexts open the soft keyboard, and
        // ADJUST_RESIZE resizes the window when it appears.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        setContentView(contentView);
        // Without focus the popup's EditTexts could not receive typed input.
        setFocusable(true);
        update();

        // Dims the host activity's window to half opacity; DismissAlphaReset restores it on every
        // dismiss path: the close button, a successful bind, or toggle.
        setWindowAlpha(0.5f);
        setOnDismissListener(new DismissAlphaReset());

        phoneEdit = (EditText) contentView.findViewById(R.id.et_telphone);
        codeEdit = (EditText) contentView.findViewById(R.id.et_code);
        TextView bindBtn = (TextView) contentView.findViewById(R.id.txt_bind);
        getCodeButton = (Button) contentView.findViewById(R.id.btn_get_code);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.img_close);
        TextView tipText = (TextView) contentView.findViewById(R.id.txt_tip);
        tipText.setText(tip);

        getCodeButton.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        closeImage.setOnClickListener(this);

    }

    /**
     * 设置窗口的透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the activity's own window attributes, so the whole activity fades, not the
        // popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Shows the popup centered over the window of the given view, or dismisses it if it is already
     * showing.
     */
    public void toggle(View parentid) {
        if (!this.isShowing()) {
            this.showAtLocation(parentid, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                // Tells the listener no number was bound before closing.
                callback.onToggle(false);
                this.dismiss();
                break;
            case R.id.btn_get_code:
                if (checkPhone()) {
                    requestSmsCode();
                }
                break;
            case R.id.txt_bind:
                // checkPhone runs first, and short-circuiting skips the code check when the number
                // is rejected.
                if (checkPhone() && checkCode()) {
                    bindPhone();
                }
                break;
        }
    }

    private boolean checkPhone() {
        return AccountValidator.isValidPhone(activity, phoneEdit.getText().toString());
    }


    private boolean checkCode() {
        // Fails when no code has been received yet or the field is empty; otherwise the typed text
        // must equal the stored code exactly, with no trimming.
        if (TextUtils.isEmpty(smsCode) || codeEdit.getText().length() <= 0) {
            Toast.makeText(activity, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (smsCode.equals(codeEdit.getText().toString())) {
            return true;
        } else {
            Toast.makeText(activity, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void requestSmsCode() {
        ApiClient api = ApiClient.getInstance(activity);
        // Enqueues the SMS request, then a trace request carrying that request's URL-encoded URL
        // plus the device query string, both on the same worker and callback.
        HttpRequest httpRequest = api.getSmsCode(phoneEdit.getText().toString());
        RequestWorker worker = new RequestWorker(activity, httpCallback);
        worker.enqueue(httpRequest);
        try {
            worker.enqueue(api.traceApp(URLEncoder.encode(httpRequest
                    .getUrl(), "UTF-8"), DeviceInfoUtils.buildQueryString(activity)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void bindPhone() {
        ApiClient api = ApiClient.getInstance(activity);
        // Sends the typed number, the source given to the constructor and both values from the
        // last SMS reply.
        HttpRequest httpRequest = api.bindNewMobile(phoneEdit.getText().toString(),
                bindSource, smsCheckCode, smsCode);
        RequestWorker worker = new RequestWorker(activity, httpCallback);
        worker.enqueue(httpRequest);
        try {
            worker.enqueue(api.traceApp(URLEncoder.encode(httpRequest
                    .getUrl(), "UTF-8"), DeviceInfoUtils.buildQueryString(activity)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private RequestWorker.ResponseCallback httpCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int error) {

        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            // Replies are routed by the value getTimeout() returns for each request: 28 for the
            // bind reply and 33 for the SMS reply, per the case labels; any other value is
            // ignored.
            switch (request.getTimeout()) {
                case 28: // 绑定新手机

                    try {
                        JSONObject jobj = new JSONObject(response);
                        // The reply's msg, if present, becomes the toast text. isSuccess "0" posts
                        // it as what 1, "1" posts what 2 for the success path, and any other value
                        // posts nothing.
                        Message msg = new Message();
                        if (jobj.has("msg"))
                            msg.obj = jobj.getString("msg");
                        if (jobj.has("isSuccess")) {
                            String isSuccess = jobj.getString("isSuccess");
                            if (isSuccess.equals("0")) {
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else if ("1".equals(isSuccess)) {
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 33: // 短信验证
                    // On isSuccess "1" with an SMSCode in data, both codes are stored and the
                    // countdown timer starts. Any other isSuccess posts the reply's msg as a
                    // toast. A missing msg or SMSCheckCode throws, and the catch ends handling
                    // with no feedback.
                    if (response != null) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("isSuccess")) {
                                String isSuccess = jobj.getString("isSuccess");
                                String failedMsg = jobj.getString("msg");
                                if ("1".equals(isSuccess)) {
                                    if (jobj.has("data")) {
                                        JSONObject jsonObject = jobj.getJSONObject("data");
                                        if (jsonObject.has("SMSCode")) {
                                            smsCode = jsonObject.getString("SMSCode");
                                            smsCheckCode = jsonObject.getString("SMSCheckCode");
                                            countdownTimer = new Timer();
                                            // The timer's first tick runs at once and then every
                                            // second on the timer's own thread, so it only posts
                                            // message 100 and leaves view changes to the handler.
                                            countdownTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    handler.sendEmptyMessage(100);
                                                }
                                            }, 0, 1000);
                                        }
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.obj = failedMsg;
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }

        @Override
        public void onStream(HttpRequest request, InputStream is, long length) {
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the dialog, and toasts and view updates from the network callback and timer
     * happen there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                    // On success the typed number is written into the stored user and saved before
                    // the listener is told and the popup is dismissed.
                    UserData userData = UserManager.getUser();
                    userData.tel = phoneEdit.getText().toString();
                    UserManager.saveUser(userData);
                    callback.onToggle(true);
                    dismiss();
                    break;
                case 4:
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    // Starting at 60, ticks show "60s" down to "1s" with the button disabled. The
                    // tick at 0 re-enables it, cancels the timer and sets 61, which the decrement
                    // below turns back into 60 for the next request.
                    if (countdownSeconds > 60 || countdownSeconds <= 0) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("重新获取");
                        countdownTimer.cancel();
                        countdownSeconds = 61;
                    } else {
                        getCodeButton.setText(countdownSeconds + "s");
                        getCodeButton.setEnabled(false);
                    }
                    countdownSeconds--;
                    break;


            }
        }
    };

    class DismissAlphaReset implements OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full opacity on the activity window however the popup was dismissed.
            setWindowAlpha(1f);
        }
    }

}
