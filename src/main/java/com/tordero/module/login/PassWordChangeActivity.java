/*
 * Lets a signed-in user change the password: the button checks the three fields locally and, only
 * when they pass, sends a change request for the current UserManager user id. The JSON reply is
 * parsed in the response callback and turned into Message codes for handler: 1 closes the screen,
 * and 2 toasts the server's msg when there is one. The fields are trimmed and copied into member
 * strings on each tap, and submitPasswordChange reads those copies.
 */
package com.tordero.module.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.Logger;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.b;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordChangeActivity extends BaseActivity {

    private EditText newPasswordInput, oldPasswordInput, confirmPasswordInput;

    private Button changeButton;
    private TextView errorText, hintText;

    /**
     * userId is filled from UserManager in initViews; the three passwords are overwritten from the
     * inputs on each button tap.
     */
    private String userId = "", oldPassword = "", newPassword = "",
            confirmPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before the content view is set, so this call
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_change);
        initViews();
    }

    private void initViews() {
        userId = UserManager.getUserId();

        LinearLayout backView = (LinearLayout) findViewById(R.id.password_back);
        newPasswordInput = (EditText) findViewById(R.id.new_word);
        oldPasswordInput = (EditText) findViewById(R.id.old_word);
        confirmPasswordInput = (EditText) findViewById(R.id.re_word);
        errorText = (TextView) findViewById(R.id.show3);
        hintText = (TextView) findViewById(R.id.show2);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        changeButton = (Button) findViewById(R.id.to_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPassword = newPasswordInput.getText().toString().trim();
                oldPassword = oldPasswordInput.getText().toString().trim();
                confirmPassword = confirmPasswordInput.getText()
                        .toString().trim();

                hintText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                // The checks run in order: mismatch first, then same as old, then length below 6,
                // with both labels hidden beforehand. For example, new "abc12" with matching
                // confirmation and old "x" passes the first two checks and fails on its length of
                // 5 with "Password is shorter than 6 characters!". Because the text is trimmed, "
                // abc123 " counts as 6.
                if (!newPassword.equals(confirmPassword)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("两次输入的密码不一样！");

                } else if (newPassword.equals(oldPassword)) {
                    hintText.setText("");
                    hintText.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);

                } else if (newPassword.length() < 6) {
                    hintText.setText("密码长度小于6位！");
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    b.a(getApplicationContext(), "ChangePassword");
                    submitPasswordChange();
                }
            }
        });
    }

    /**
     * Only onResponse acts. A null reply and a reply without "isSuccess" post nothing, and a JSON
     * parse error is only logged. "1" posts code 1; any other value posts code 2 with "msg"
     * attached when the reply has it.
     */
    private RequestWorker.ResponseCallback responseListener = new RequestWorker.ResponseCallback() {

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long len) {
        }

        @Override
        public void onError(HttpRequest request, int errorCode) {
        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            if (response == null) {
                return;
            }
            try {
                JSONObject dataJson = new JSONObject(response);
                if (dataJson.has("isSuccess")) {
                    if (dataJson.getString("isSuccess").equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        if (dataJson.has("msg")) {
                            message.obj = dataJson.getString("msg");
                        }
                        handler.sendMessage(message);
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    };

    /**
     * Builds the change request from userId and the trimmed copies, then queues it on a new
     * RequestWorker that reports to responseListener.
     */
    private void submitPasswordChange() {
        HttpRequest request = ApiClient.getInstance(this).changePassword(userId, newPassword, oldPassword, confirmPassword);
        RequestWorker worker = new RequestWorker(this, responseListener);
        worker.enqueue(request);
    }

    /**
     * Created when the activity is constructed, so handleMessage, and with it finish and the
     * toast, runs on the thread that created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A successful change closes the screen without a confirmation message.
                    finish();
                    break;
                case 2:
                    // The server reply may carry no "msg"
                    if (msg.obj != null) {
                        String str = msg.obj.toString();
                        Toast.makeText(PassWordChangeActivity.this, str,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        b.a(PassWordChangeActivity.class.getSimpleName());
        b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b.b(PassWordChangeActivity.class.getSimpleName());
        b.a(this);
    }
}
