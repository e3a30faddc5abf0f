/*
 * Lets a signed-in user change their password. The button handler trims the three inputs into
 * fields and checks them locally. If they pass, changePassword sends them through Protocal and
 * HttpRun. The string-response callback parses the JSON reply and posts an outcome code to
 * myHandler. myHandler then either signs the user out locally and closes the screen, or shows a
 * failure toast.
 */
package com.tordero.activity;

import android.app.Activity;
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
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.protocal.Protocal;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordChangeActivity extends Activity {
    private String userid = "";
    private Button toChang;
    private TordeRoApplication sja;
    private EditText newWord;
    private EditText oldWord;
    private EditText reWord;
    private TextView show1, show2, show3;
    /**
     * Trimmed copies of the old, new and repeated passwords, refreshed on each button click and
     * read later by changePassword.
     */
    private String oldpassdword = "", newword = "", reword = "";
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
        @Override
        public void onResponseError(HttpRequest request, int statuscode) {
        }

        @Override
        public void onResponseSuccess(HttpRequest request, String response) {
            // A reply without an "isSuccess" key, or with unparseable JSON, sends no message, so
            // the screen stays as it is.
            if (response != null)
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("isSuccess")) {
                        // Success is the string "1" exactly; any other value, such as "0" or
                        // "true", takes the failure path with code 2.
                        if (jsonObject.getString("isSuccess").equals("1")) {
                            Message msg = new Message();
                            msg.what = 1;
                            // The outcome goes through myHandler so the view and toast work runs
                            // on the handler's thread rather than inside the HTTP callback.
                            PassWordChangeActivity.this.myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            if (jsonObject.has("msg")) {
                                String ms = jsonObject.getString("msg");
                                // The server's message rides along in obj when present; case 2 of
                                // myHandler shows a fixed toast instead.
                                msg.obj = ms;
                            }
                            PassWordChangeActivity.this.myHandler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


        }

        @Override
        public void onResponseSuccess(HttpRequest request, InputStream stream, long contentLength) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_change);
        sja = (TordeRoApplication) getApplicationContext();
        findId();
    }

    private void findId() {
        // The user id is read once here, so the request uses the user who was current when the
        // screen opened.
        userid = sja.getUser_2().getUserId();
        LinearLayout back = (LinearLayout) findViewById(R.id.password_back);
        newWord = (EditText) findViewById(R.id.new_word);
        oldWord = (EditText) findViewById(R.id.old_word);
        reWord = (EditText) findViewById(R.id.re_word);
        show3 = (TextView) findViewById(R.id.show3);
        show2 = (TextView) findViewById(R.id.show2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassWordChangeActivity.this.finish();
            }
        });
        toChang = (Button) findViewById(R.id.to_change);
        toChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassWordChangeActivity.this.newword = PassWordChangeActivity.this.newWord.getText().toString().trim();
                PassWordChangeActivity.this.oldpassdword = PassWordChangeActivity.this.oldWord.getText().toString().trim();
                PassWordChangeActivity.this.reword = PassWordChangeActivity.this.reWord.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: the repeat must
                // match, then the new password must differ from the old one, then it must be at
                // least 6 characters. For example, new "abc12", repeat "abc12", old "x" passes the
                // first two checks and fails on length, since 5 < 6.
                if (!PassWordChangeActivity.this.newword.equals(PassWordChangeActivity.this.reword)) {
                    show3.setVisibility(View.VISIBLE);
                    show3.setText("两次输入的密码不一样！");
                } else if (PassWordChangeActivity.this.newword.equals(PassWordChangeActivity.this.oldpassdword)) {
                    show2.setVisibility(View.VISIBLE);
                    show3.setVisibility(View.GONE);
                } else if (PassWordChangeActivity.this.newword.length() < 6) {//小于六位提示
                    show2.setText("密码长度小于6位！");
                    show2.setVisibility(View.VISIBLE);
                } else {
                    show2.setVisibility(View.GONE);
                    show3.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getApplicationContext(), "ChangePassword");
                    changePassword();
                }
            }
        });
    }


    /**
     * Created during activity construction with no Looper argument, so it binds to the main
     * thread's looper.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 修改成功后用空用户替换当前用户
                    UserData userData = new UserData();
                    VipData vipData = new VipData();
                    // A user with id "0" replaces the current one, so after a successful change
                    // the app holds no signed-in identity and the user must sign in again.
                    userData.setUserId("0");
                    TordeRoApplication sja = (TordeRoApplication) getApplicationContext();
                    sja.setUser(userData);
                    finish();
                    break;
                case 2:
                    Toast.makeText(PassWordChangeActivity.this, "重设失败,请重试。",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 变更密码
     */
    private void changePassword() {

        Protocal protocal = Protocal.getInstance(this);
        // Sends the repeated password as well as the new and old ones; all three are the trimmed
        // values already checked by the click handler.
        HttpRequest request = protocal.changPassWord(userid, newword, oldpassdword, reword);
        HttpRun runnable = new HttpRun(this, mOnHttpRunCallBack);
        runnable.sendRequest(request);

    }

    @Override
    public void onResume() {
        super.onResume();
        //umeng交互统计
        MobclickAgent.onPageStart(PassWordChangeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        //腾讯统计
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng交互统计
        MobclickAgent.onPageEnd(PassWordChangeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        //腾讯统计
        StatService.onPause(this);
    }

}
