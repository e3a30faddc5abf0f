/*
 * Shows the current user's commission detail web page in an SHWebView, under a native bar that
 * shows the available commission and offers a withdraw button. Startup reads the launch extras and
 * fires a commission-count request. Its callback parses the reply into a Commission, serializes it
 * into a Message for handler, and handler updates aliveCommission and the balance text. After each
 * page load, and when the logged-in user changes, the balance is pushed into the page through
 * javaObj.r_receive. The JsBridge lets the page read the user id and open login, sharing,
 * withdrawal and rule screens, while the from extra decides how close and back behave.
 */
package com.tordero.module.trade.rewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.DRTActivity;
import com.tordero.module.darenshuo.ExpertUrls;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.trade.entities.Commission;
import com.tordero.module.trade.rewards.popup.FrozenPopupWindow;
import com.tordero.module.withdraw.WithdrawStartActivity;
import com.tordero.net.ApiClient;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.view.SHLoadingView;
import com.tordero.webview.JsBridge;
import com.tordero.webview.SHWebView;
import com.tordero.webview.WebViewCallback;
import com.tordero.user.UserManager;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsWebActivity extends BaseActivity implements View.OnClickListener {
    private SHWebView webView;
    private TextView titleView;
    private TextView closeView;
    private LinearLayout backView;
    private LinearLayout cashContainer;
    private RelativeLayout bottomContainer;
    private TextView aliveText;
    /**
     * Shown in place of the balance when the commission is negative.
     */
    private ImageView failureImage;//显示冻结弹窗的
    private Button aliveButton;
    private SHLoadingView loadingView;

    /**
     * Seeded from the aliam extra in initData and replaced by each parsed commission response. It
     * is also sent to the withdraw screen and to the page.
     */
    private String aliveCommission = "0";//当前可用
    private String detailUrl = "";
    /**
     * Read from the from extra, defaulting to 0. With 1 or 2, close and back finish this screen.
     * With 3, back can post the main-screen event. For any other value back does nothing.
     */
    private int from;//从哪个页面跳过来
    /**
     * onActivityResult reloads the page only for results that carry this code, which both login
     * entry points use.
     */
    private int requestCode = 99;
    private String isFirstPage = "";
    /**
     * The user id the detail page was last built for. onResume compares the current id with it to
     * detect a switch of account.
     */
    private String lastUserId = "";
    /**
     * Becomes true after an account switch and stays true. From then on, back with from 3 posts
     * the main-screen event instead of using web history.
     */
    private Boolean userChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_web);
        Log.i("获取com.tordero--->","c_get_userId");
        // initViews must run before the next two steps, because both use the views it looks up and
        // the request and web callbacks started in initData write to them.
        initViews();
        bindClickListeners();
        initData();
    }

    private void initViews() {
        webView = (SHWebView) findViewById(R.id.webView);
        // With no cache, each load and reload fetches the detail page from the network, so a login
        // or account switch shows fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        titleView = (TextView) findViewById(R.id.web_title);
        closeView = (TextView) findViewById(R.id.web_close);
        backView = (LinearLayout) findViewById(R.id.web_back);
        cashContainer = (LinearLayout) findViewById(R.id.cash_container);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottom_container);
        aliveText = (TextView) findViewById(R.id.txt_alive);
        failureImage = (ImageView) findViewById(R.id.img_failure);
        aliveButton = (Button) findViewById(R.id.btn_alive);
        loadingView = (SHLoadingView) findViewById(R.id.sh_webview_loading_view);
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        cashContainer.setOnClickListener(this);
        aliveButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
            isFirstPage = intent.getStringExtra("isFirstPage");
            // Shown and pushed to the page until the commission request answers. A later response
            // overwrites it.
            aliveCommission = intent.getStringExtra("aliam");
        }

        HttpRequest request = ApiClient.getInstance(appContext).getCommissionCount(UserManager.getUserId());
        // The reply is handled in requestCallback.
        new RequestWorker(this, requestCallback).enqueue(request);

        // Recorded here so the first onResume, which follows onCreate, sees no change and does not
        // load the page a second time.
        lastUserId = UserManager.getUserId();
        // The callbacks are attached before loadUrl so the first page's title, progress and finish
        // events reach them.
        webView.setWebViewCallBack(webViewCallback);
        webView.setJsBridge(createJsBridge());
        // The detail URL is the expert base URL plus commission/detail with the current user id as
        // a query parameter.
        detailUrl = ExpertUrls.getExpertUrl() + "commission/detail?userId=" + UserManager.getUserId();
        webView.loadUrl(detailUrl);


    }

    private JsBridge createJsBridge() {
        // Methods marked @JavascriptInterface can be called by the page's script. Each one reads
        // its parameters from a JSON string.
        return new JsBridge(this) {

            @JavascriptInterface
            public void redirectDarensay(String param) {
                // Posts the same event that close sends for launch sources other than 1 and 2, and
                // also finishes this screen.
                EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                RewardsWebActivity.this.finish();
            }

            @JavascriptInterface
            public String c_get_userId(String param) {
                String userId = UserManager.getUserId();
                Log.i("获取com.tordero--->userid",userId);
                return userId;
            }

            @JavascriptInterface
            public String sendUserId(String param){
                Log.i("获取com.tordero--->userid",UserManager.getUserId());
                return UserManager.getUserId();
            }

            @JavascriptInterface
            public void sjc_redirect_talentCashRule(String param) {
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if (jsonObject.has("url")) {
                            String url = jsonObject.getString("url");
                            Intent intent = new Intent(RewardsWebActivity.this, DRTActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", url);
                            intent.putExtras(bundle);
                            RewardsWebActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @JavascriptInterface
            public void sjc_cash(String param) {
                // Does nothing when no one is logged in.
                if (UserManager.isLogin()) {
                    Intent intent = new Intent(RewardsWebActivity.this, WithdrawStartActivity.class);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // The payload's userId value is read but not used. Its presence only
                        // decides whether the current balance goes along as aliveCommissionShow.
                        if (jsonObject.has("userId")) {
                            jsonObject.getString("userId");
                            intent.putExtra("aliveCommissionShow", aliveCommission);
                        }
                        RewardsWebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }

            @JavascriptInterface
            public void c_login() {
                Intent intent = new Intent(RewardsWebActivity.this, LoginActivity.class);
                RewardsWebActivity.this.startActivityForResult(intent, requestCode);
            }

            //按h5传来的pageName跳转页面
            @JavascriptInterface
            public String c_redirect(String param) {
                // "login" behaves like c_login. "talentTalkIndex" posts the main-screen event
                // without finishing this screen, unlike redirectDarensay. Other names do nothing,
                // and the method always returns null.
                String pageName = "";
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if (jsonObject.has("pageName")) {
                            pageName = jsonObject.getString("pageName");
                            if (pageName.equals("login")) {
                                Intent intent = new Intent(RewardsWebActivity.this, LoginActivity.class);
                                RewardsWebActivity.this.startActivityForResult(intent, requestCode);
                            } else if (pageName.equals("talentTalkIndex")) {
                                EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            }

            @Override
            @JavascriptInterface
            public void c_share(String param) {
                Log.i("123", "param=" + param);
                if (!TextUtils.isEmpty(param)) {
                    // Missing keys stay as empty strings. If parsing fails partway, the fields
                    // read so far are kept and the share still runs.
                    String shareUrl = "", shareImgs = "", shareTitle = "", shareContent = "";
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        shareUrl = jsonObject.has("shareUrl") ? jsonObject.getString("shareUrl") : "";
                        shareImgs = jsonObject.has("shareImgs") ? jsonObject.getString("shareImgs") : "";
                        shareTitle = jsonObject.has("shareTitle") ? jsonObject.getString("shareTitle") : "";
                        shareContent = jsonObject.has("shareContent") ? jsonObject.getString("shareContent") : "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShareHelper.share(RewardsWebActivity.this, shareUrl, shareImgs, shareTitle, shareContent, null);

                }
            }

            @JavascriptInterface
            public void callShare(String param) {
                Log.i("123", "param=" + param);
                if (!TextUtils.isEmpty(param)) {
                    String shareUrl = "", shareImgs = "", shareTitle = "", shareContent = "";
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        shareUrl = jsonObject.has("shareUrl") ? jsonObject.getString("shareUrl") : "";
                        shareImgs = jsonObject.has("shareImgs") ? jsonObject.getString("shareImgs") : "";
                        shareTitle = jsonObject.has("shareTitle") ? jsonObject.getString("shareTitle") : "";
                        shareContent = jsonObject.has("shareContent") ? jsonObject.getString("shareContent") : "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShareHelper.share(RewardsWebActivity.this, shareUrl, shareImgs, shareTitle, shareContent, null);

                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = UserManager.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // Only a non-empty id that differs from lastUserId counts as a switch, so a logout
            // that leaves the id empty changes nothing here.
            if (!userId.equals(lastUserId)) {
                // The refreshed commission arrives later through handler.
                refreshData();
                if (webView != null && !TextUtils.isEmpty(UserManager.getUserId())) {
                    JSONObject paramObj = new JSONObject();
                    try {
                        // The request just enqueued has not answered yet, so this sends the
                        // balance held at this moment. onPageFinished for the reloaded page sends
                        // the balance again.
                        paramObj.put("balance", aliveCommission);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "javascript:javaObj.r_receive(" + paramObj.toString() + ")";
                    webView.loadUrl(url);
                }
                // The URL is rebuilt with the new user's id before reloading.
                detailUrl = ExpertUrls.getExpertUrl() + "commission/detail?userId=" + UserManager.getUserId();
                webView.loadUrl(detailUrl);
                lastUserId = userId;
                // lastUserId is updated so later resumes with the same account skip this block.
                userChanged = true;
            }
        }
    }

    //重新请求佣金数据
    @SuppressLint("SetJavaScriptEnabled")
    private void refreshData() {
        // from and isFirstPage are re-read, but aliam is not, so the displayed balance stays until
        // the new response arrives.
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
            isFirstPage = intent.getStringExtra("isFirstPage");
        }
        HttpRequest request = ApiClient.getInstance(appContext).getCommissionCount(UserManager.getUserId());
        new RequestWorker(this, requestCallback).enqueue(request);
    }

    /**
     * 佣金数量请求的回调，解析结果后交给handler
     */
    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String body) {
            Message message = new Message();
            Bundle bundle = new Bundle();

            // Responses are told apart by getTimeout(). Only the value 74 is handled and every
            // other value is ignored.
            switch (request.getTimeout()) {
                case 74:
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The bundle gets a serialized Commission only when isSuccess is 1 and
                            // data is non-empty, with the commission taken from
                            // data.commissionCountVO. When isSuccess is missing the message
                            // carries no data at all.
                            if (jsonObject.has("isSuccess")) {
                                if (1 == jsonObject.getInt("isSuccess")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        if (jsonObject1.length() > 0) {
                                            Commission model = JSON.parseObject(jsonObject1.getString("commissionCountVO"), Commission.class);
                                            bundle.putSerializable("commission", SerializeUtil.serialize(model));
                                        }
                                    }
                                }
                                message.setData(bundle);
                            }
                            // Message 68 is sent whenever the body parses, even without a
                            // commission. The handler then skips the update if nothing
                            // deserializes.
                            message.what = 68;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        // A failed request leaves the current balance and display unchanged.
        @Override
        public void onError(HttpRequest request, int errorCode) {
        }

        @Override
        public void onStream(HttpRequest request, InputStream is, long streamKey) {
        }
    };

    /**
     * 收到佣金信息后刷新“可用佣金”
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 68:
                    // The commission travels as bytes from SerializeUtil.serialize, so it is read
                    // back with the matching deserialize.
                    Commission model = (Commission) SerializeUtil.deserialize(msg.getData().getByteArray("commission"));
                    if (model != null) {
                        aliveCommission = model.aliveCommission;
                        // aliveCommission must parse as a float. For example, "12.50" hides the
                        // failure image and shows "￥\t12.50", while "-3" shows the image and
                        // "￥\t0". The stored value stays negative, and that is what withdrawal and
                        // the page receive.
                        if (Float.valueOf(aliveCommission) >= 0) {
                            failureImage.setVisibility(View.GONE);
                            aliveText.setText("￥\t" + aliveCommission);
                        } else {
                            failureImage.setVisibility(View.VISIBLE);
                            aliveText.setText("￥\t" + "0");
                        }
                    }
                    break;
            }
            // Returning false reports the message as not fully handled by this callback.
            return false;
        }
    });

    /**
     * 网页加载回调：标题、加载进度和余额传给h5
     */
    private WebViewCallback webViewCallback = new WebViewCallback(activity) {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title is shown as empty text instead of being passed to setText.
            if (title == null) {
                title = "";
            }
            titleView.setText(title);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
            // After every finished page, a logged-in user's balance is sent as {"balance": ...} to
            // javaObj.r_receive, so the page must define that function.
            if (view != null && !TextUtils.isEmpty(UserManager.getUserId())) {
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("balance", aliveCommission);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url1 = "javascript:javaObj.r_receive(" + paramObj.toString() + ")";
                view.loadUrl(url1);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URL handling is left to the base callback unchanged.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_close:
                // For launch sources 1 and 2, close finishes this screen. Otherwise it posts the
                // main-screen event and leaves this screen open.
                if (1 == from || 2 == from) {
                    finish();
                } else {
                    EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                }
                break;
            case R.id.web_back:
                handleBack();
                break;
            case R.id.btn_alive: {
                Intent intent = new Intent(RewardsWebActivity.this, WithdrawStartActivity.class);
                // Sends the balance currently held, which may still be the aliam value if the
                // request has not answered.
                intent.putExtra("aliveCommissionShow", aliveCommission);
                startActivity(intent);
            }
            break;
            case R.id.img_failure: {
                if (this != null && !isFinishing()) {
                    // The popup receives the balance as a float, so aliveCommission must be
                    // numeric here too.
                    FrozenPopupWindow popupWindow = new FrozenPopupWindow(this, 1, Float.valueOf(aliveCommission));
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
            break;
        }
    }

    private void handleBack() {
        // For sources 1 and 2, back walks the web history and hides the bottom bar, and finishes
        // the screen once there is no history left.
        if (1 == from || 2 == from) {
            if (webView.canGoBack()) {
                bottomContainer.setVisibility(View.GONE);
                webView.goBack();
            } else {
                finish();
            }
        } else if (3 == from) {
            // For source 3, having no history or having switched accounts posts the main-screen
            // event without finishing. Otherwise back goes back in the web history.
            if (!webView.canGoBack() || userChanged) {
                EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
            } else {
                bottomContainer.setVisibility(View.GONE);
                webView.goBack();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        // Every key-up is consumed, including back, so the default back action never runs. Back
        // then does only what handleBack decides.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful login started by c_login or c_redirect reloads the page.
        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            webView.reload();
        }
    }
}
