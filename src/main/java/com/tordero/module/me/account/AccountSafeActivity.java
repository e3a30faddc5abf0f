/*
 * Account security screen: it queries the server for the user's account details, adapts the
 * password entry and the WeChat bind row to them, and lets the user bind a WeChat account. Both
 * network requests share one response callback, which parses the JSON body, stores the returned
 * fields and posts a message with code 90 or 91 to messageHandler, where the views are updated.
 * The password entry leads to mobile binding, password change or login, depending on the stored
 * password state. WeChat binding runs an SDK authorization, then a user-data fetch, and sends the
 * returned unionid to the server. The account query runs again on every resume.
 */
package com.tordero.module.me.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.net.ApiClient;
import com.tordero.util.MessageHandler;
import com.tordero.module.login.BindMobileActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.login.PassWordChangeActivity;
import com.tordero.user.UserManager;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心 —— 账户安全界面
 *
 * 描 述：1.第三方账号的统一登录,判断账户使用的是否是第三方登录
 * 2.账户的绑定第三方账号(weChat)的实现
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backContainer;
    private TextView editPasswordText;
    private RelativeLayout bindWxContainer;
    private TextView wxTipText;
    /**
     * Builds the two requests below; it is obtained in onCreate, before initViews triggers the
     * first query.
     */
    private ApiClient accountHelper;
    private String phone = null;   // 绑定的手机号码
    private String accountType = null;  // 账户登录的类型,判断是否是第三方登录
    /**
     * Password flag from the server: 0 sends the edit entry to mobile binding and 1 to password
     * change; while it is null the entry does nothing.
     */
    private String passwordState = null;
    private UMSocialService socialService = a_2.a("com.umeng.login");
    // 根据回调获取的网络请求请求进行响应的处理
    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream in, long streamLength) {

        }

        @Override
        public void onResponse(HttpRequest request, String body) {
            Message message = new Message();
            // The request's timeout value is the key that tells the two replies apart: 90 is
            // handled as the account-info reply and 91 as the bind reply, and any other value is
            // ignored.
            switch (request.getTimeout()) {
                case 90://判断指定用户的账户是否是第三方登录
                    try {
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject outerObj = new JSONObject(body);
                            // Only a body whose isSuccess field is the string 1 is used; phone,
                            // type and password are each copied only when present, so absent keys
                            // keep their earlier values.
                            if (outerObj.has("isSuccess") && "1".equals(outerObj.getString("isSuccess"))) {
                                if (outerObj.has("data")) {
                                    JSONObject innerObj = outerObj.getJSONObject("data");
                                    if (innerObj.has("phone")){
                                        phone = innerObj.getString("phone");
                                    }
                                    if (innerObj.has("type")) {
                                        accountType = innerObj.getString("type");
                                    }
                                    if (innerObj.has("password")){
                                        passwordState = innerObj.getString("password");
                                    }
                                }
                                // The fields are written before the message is posted, so the
                                // handler sees this reply's values; the message is sent even when
                                // the data object is missing.
                                messageHandler.sendEmptyMessage(90);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 91://绑定第三方账号(weChat)
                    try {
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject outerObj = new JSONObject(body);
                            // Success posts an empty message 91, whose obj is null; failure posts
                            // 91 carrying the server's msg text, and a failure without msg posts
                            // nothing.
                            if (outerObj.has("isSuccess") && "1".equals(outerObj.getString("isSuccess"))) {
                                messageHandler.sendEmptyMessage(91);
                            } else {
                                if (outerObj.has("msg")) {
                                    message.obj = outerObj.getString("msg");
                                    message.what = 91;
                                    messageHandler.sendMessage(message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // HTTP errors are not reported, and the page keeps its current state.
        @Override
        public void onError(HttpRequest request, int statusCode) {
        }
    };
    // Android空间下的消息获取与消息的处理过程
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 90:
                    // A password state other than 0 or 1, including null, leaves the entry text
                    // unchanged.
                    if ("0".equals(passwordState)){
                        editPasswordText.setText("");
                    }else if("1".equals(passwordState)){
                        editPasswordText.setText("");
                    }

                    // Account type 1 disables the bind row, so tapping it no longer starts
                    // authorization.
                    if ("1".equals(accountType)) {
                        wxTipText.setText("");
                        bindWxContainer.setEnabled(false);
                    }
                    break;
                case 91:
                    // For 91, a non-empty obj means the server refused the bind, and its text is
                    // toasted; a null obj marks success and disables the bind row.
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(AccountSafeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        wxTipText.setText("");
                        bindWxContainer.setEnabled(false);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        accountHelper = ApiClient.getInstance(this.getApplicationContext());
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        findViews();
        loadAccountInfo();
        checkWeChatBinding();
    }

    private void checkWeChatBinding() {
        com.umeng.b.a_2.a().a(this.getApplicationContext());
        com.umeng.b.a_2.a().a(true);
        // The bind row is shown only when the value read under the key ShowWeChat is exactly 1;
        // null, empty or any other value hides it with GONE.
        String show = com.umeng.b.a_2.a().a(this.getApplicationContext(), "ShowWeChat");

        if (!TextUtils.isEmpty(show) && "1".equals(show)) {
            bindWxContainer.setVisibility(View.VISIBLE);
        } else {
            bindWxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        fetchAccountInfo();
    }

    /**
     * 控件按钮的查找
     */
    private void findViews() {

        /** 控件模块
         * 1.返回
         * 2.密码设置/修改
         * 3.第三方账户绑定布局（根据控制位判断是否可视）
         */
        backContainer = (LinearLayout) findViewById(R.id.details_back);
       editPasswordText = (TextView) findViewById(R.id.txt_edit_password);
        bindWxContainer = (RelativeLayout) findViewById(R.id.bind_wx);
        wxTipText = (TextView) findViewById(R.id.txt_wx_tip);
        /** 隐藏菜单按钮 */
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        // The menu container is made INVISIBLE rather than GONE, so it still takes up its space in
        // the title bar.
        menuContainer.setVisibility(View.INVISIBLE);
        txtTitle.setText("");  // 设置界面的标题

        backContainer.setOnClickListener(this);
        bindWxContainer.setOnClickListener(this);
        editPasswordText.setOnClickListener(this);
    }

    /**
     * Android代理响应事件的实现
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.bind_wx:
                authorizeWeChat();
                break;
            case R.id.txt_edit_password:
                Intent intent = new Intent();
                if(UserManager.isLoggedIn()){
                    // Until the account query has answered, passwordState is null and a tap from a
                    // logged-in user does nothing.
                    if (passwordState != null){
                        if ("0".equals(passwordState)){
                            // The known phone number is added as the phone extra only when it is
                            // non-empty.
                            if (!TextUtils.isEmpty(phone)){
                                intent.putExtra("phone",phone);
                            }
                            intent.setClass(this, BindMobileActivity.class);
                        }else if ("1".equals(passwordState)){
                            intent.setClass(this,PassWordChangeActivity.class);
                        }
                        startActivity(intent);
                    }
                }else {
                    // A user who is not logged in is sent to login whatever the password state is.
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Android获取第三方社交平台的用户信息（微信版本）
     */
    // 第三方SDK的使用友盟的Android SDK的使用
    private void authorizeWeChat() {
        String wxAppId = "";
        String wxAppSecret = "";
        //配置微信平台 参数1为当前Activity， 参数2为微信应用的AppID， 参数3为微信应用的密钥
        new com.umeng.socialize.weixin.a.a(this, wxAppId, wxAppSecret).h();
        //授权,参数3为授权回调监听器
        socialService.a(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void a(SHARE_MEDIA share_media) {
                Toast.makeText(AccountSafeActivity.this, "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void a(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(AccountSafeActivity.this, "", Toast.LENGTH_SHORT).show();
            }

            // Only this callback, the one that receives a Bundle, continues the flow: it calls
            // socialService again with a data listener for the WeChat user.
            @Override
            public void a(Bundle bundle, SHARE_MEDIA share_media) {
                Toast.makeText(AccountSafeActivity.this, "", Toast.LENGTH_SHORT).show();
                //授权成功后返回参数获取用户信息
                socialService.a(AccountSafeActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int i, Map<String, Object> map) {
                        // A result code of 200 and a non-null map are both required; the entry
                        // whose key is unionid is passed to bindWeChatAccount, and any other
                        // result is only logged.
                        if (i == 200 && map != null) {
                            for (String key : map.keySet()) {
                                if ("unionid".equals(key)) {
                                    String unionid = map.get(key).toString();
                                    bindWeChatAccount(unionid);
                                }
                            }
                        } else {
                            Log.d("TestData", "" + i);
                        }
                    }
                });
            }

            @Override
            public void b(SHARE_MEDIA share_media) {
                Toast.makeText(AccountSafeActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 描述：绑定第三方提供参数的服务逻辑处理
     *
     * @param unionid
     */
    private void bindWeChatAccount(String unionid) {
        // The bind request carries the current user id together with the unionid, and its reply
        // goes through responseCallback like the account query.
        HttpRequest request = accountHelper.bindWeChat(UserManager.getUserId(), unionid);
        new RequestWorker(this.getApplicationContext(), responseCallback).enqueue(request);
    }

    /**
     * 查询账户的信息
     */
    private void fetchAccountInfo() {
        // Each call enqueues a new request on a new RequestWorker; replies are matched only by
        // their timeout key, not by the call that made them.
        HttpRequest request = accountHelper.judgeThird(UserManager.getUserId());
        new RequestWorker(this.getApplicationContext(), responseCallback).enqueue(request);
    }

    /**
     * 描述：生命周期的应用，重新设置界面修改后的内容
     */
    @Override
    public void onResume() {
        super.onResume();
        // Querying again here refreshes the password entry and the bind row when the user comes
        // back, for example after changing the password or binding a mobile number.
        loadAccountInfo();
    }
}
