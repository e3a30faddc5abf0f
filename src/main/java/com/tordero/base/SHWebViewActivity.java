/*
 * Hosts one web page under the app's title bar, loading view and pop-up menu, and lets the page
 * and the app call each other. The link and title come from the starting intent. The link gets app
 * query flags and is loaded with a client callback and a JavaScript bridge attached. The page
 * reaches the app in two ways: bridge methods for login, phone binding, top-up, user data, alerts
 * and toasts, and specially shaped URLs that the client intercepts to store share data or a tag.
 * Back handling goes through web history first, then leaves, going to MainActivity when the screen
 * was opened with the push flag.
 */
package com.tordero.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.listener.ItemClickListener;
import com.tordero.model.Status;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.label.LabelTogetherActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.login.BindMobileActivity;
import com.tordero.module.trade.balance.BalanceActivity;
import com.tordero.user.UserManager;
import com.tordero.util.Logger;
import com.tordero.util.SerializeUtil;
import com.tordero.util.ToastTimer;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.popup.AlertPopup;
import com.tordero.view.popup.SelectPopup;
import com.tordero.webview.JsBridge;
import com.tordero.webview.SHWebView;
import com.tordero.webview.WebViewCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to ActivityNavigator.loginForResult and matched in onActivityResult, where a
     * RESULT_OK return with this code reloads the page.
     */
    public static int loginRequestCode = 99;

    /**
     * Starts as the intent's link, and loadWebPage may append query flags to it. HtmlcallJava can
     * overwrite it with the page's link, and the share button sends whatever value it holds at tap
     * time.
     */
    private String link;
    private String title;
    /**
     * Filled by intercepted toAndroid URLs, and shareDesc and shareImageUrl also by HtmlcallJava.
     * Each value stays until a later message carries that key, so a new page can inherit an
     * earlier page's share data.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String shareImageUrl;

    /**
     * True when the intent carried push=true. The back, close and home paths then open
     * MainActivity before finishing instead of only finishing.
     */
    private boolean pushed = false;

    private RelativeLayout menuLayout;
    private TextView shopCarButton, homeButton, shareButton;
    protected SHWebView webView;

    protected SHActivityTitleView titleView;
    private SHLoadingView loadingView;

    /**
     * Tag parsed from a toAndroid URL that carries fnName. A later DRSSignUp URL opens
     * LabelTogetherActivity with it, and does nothing while it is still null.
     */
    private Tag drsTag = null;
    /**
     * Buttons from the latest callComponentAlert call that had a buttons key. A call without that
     * key reuses the previous list.
     */
    private List<ButtonInfo> buttons = null;

    /**
     * One alert button parsed from the page's JSON; the popups read only its label.
     */
    private class ButtonInfo
    {
        String label;
        String url;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        setContentView(R.layout.sh_webview_activity);

        initialize();
    }

    /**
     * Closes the screen when there are no extras or no link. A link that contains
     * expert/groupon/toList after its first character is not shown here. Instead a Status event
     * with code 6 and the tag DRS_DRT_ACTIVITY is posted on EventBus, and this screen finishes.
     */
    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            link = bundle.getString("link");
            if(TextUtils.isEmpty(link))
            {
                finish();
            }
            else if(link.indexOf("expert/groupon/toList") > 0)
            {
                EventBus.getDefault().post(new Status(6, "DRS_DRT_ACTIVITY"));
                finish();
            }
        } else finish();
    }

    /**
     * Views must be bound first, because the listener and page-loading steps use the bound fields.
     */
    private void initialize()
    {
        bindViews();
        setListeners();
        loadWebPage();
    }

    private void bindViews()
    {
        webView = (SHWebView)findViewById(R.id.webView);
        // The web view's own progress bar is hidden; loadingView is shown and hidden instead by
        // the client's page start and finish callbacks.
        webView.setProgressbarVisible(false);
        loadingView = (SHLoadingView)findViewById(R.id.sh_webview_loading_view);
        titleView = (SHActivityTitleView)findViewById(R.id.sh_webview_title_view);
        titleView.setLeftText("关闭");
        menuLayout = (RelativeLayout)findViewById(R.id.web_m);
        shopCarButton = (TextView) findViewById(R.id.web_shopcar);
        homeButton = (TextView) findViewById(R.id.web_index);
        shareButton = (TextView) findViewById(R.id.web_share);
        ((ImageView)findViewById(R.id.web_imageshow)).setOnClickListener(this);
    }
    private void setListeners()
    {
        menuLayout.setOnClickListener(this);
        shopCarButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The left icon goes through web history via handleBack. The left text, set to close
        // above, leaves the screen at once whatever the history, by the same pushed rule.
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // Same toggle as tapping the menu overlay itself in onClick.
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        titleView.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pushed)
                {
                    startActivity(new Intent(appContext,MainActivity.class));
                    finish();
                    animateStart();
                }
                else
                {
                    finish();
                    animateFinish();
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            link = bundle.getString("link");
            pushed = bundle.getBoolean("push", false);

            // The activity is already finishing when no link was passed
            if(TextUtils.isEmpty(link))
            {
                return;
            }

            if(link.indexOf("from_app=a") == -1)
            {
                if(link.indexOf("?") == -1)
                {
                    link += "?from_app=a";
                }
                else
                {
                    link += "&from_app=a";
                }

                // isApp is joined with & because the step above has already made a query string.
                if(link.indexOf("isApp") == -1)
                {
                    link += "&isApp=1";
                }
            }

            // Callback and bridge are attached before loadUrl, so the first page's events and
            // JavaScript calls reach them.
            webView.setWebViewCallBack(webClient);
            webView.setJsBridge(createJsBridge());
            webView.loadUrl(link);
        }
    }

    private JsBridge createJsBridge()
    {
        // Each method below can be called from page JavaScript, off the UI thread as the c_back
        // comment notes. Methods with a String result return null when they have nothing to hand
        // back.
        return new JsBridge(activity) {

            @JavascriptInterface
            public String HtmlcallJava(String result) {
                if(!TextUtils.isEmpty(result))
                {
                    int titleIndex = result.indexOf("title");
                    int descIndex = result.indexOf("desc");
                    int linkIndex = result.indexOf("link");
                    int imgUrlIndex = result.indexOf("imgUrl");
                    int endIndex = result.lastIndexOf(";");
                    title = result.substring(titleIndex + 5,descIndex - 1);
                    shareDesc = result.substring(descIndex + 4,linkIndex - 1);
                    link = result.substring(linkIndex + 4,imgUrlIndex - 1);
                    shareImageUrl = result.substring(imgUrlIndex + 6,endIndex);
                }
                return "Html call Java : " + result;
            }

            @JavascriptInterface
            public String sjc_redirectLogin(String json) {
                ActivityNavigator.loginForResult(SHWebViewActivity.this, loginRequestCode);
                return null;
            }

            @JavascriptInterface
            public String sjc_redirectBindPhone(String json) {
                // Passes isWeb=true to BindMobileActivity. A RESULT_OK return with
                // bindPhoneRequestCode reloads the page.
                Intent intent = new Intent(SHWebViewActivity.this, BindMobileActivity.class);
                intent.putExtra("isWeb", true);
                startActivityForResult(intent, bindPhoneRequestCode);
                return null;
            }

            @JavascriptInterface
            public String sjc_redirectCharge(String json) {

                // Opens BalanceActivity. A RESULT_OK return with chargeRequestCode reloads the
                // page.
                Intent intent = new Intent(SHWebViewActivity.this, BalanceActivity.class);

                startActivityForResult(intent, chargeRequestCode);
                return null;
            }

            @JavascriptInterface
            public String sendUserId(String json) {
                return UserManager.getUserId();
            }

            @JavascriptInterface
            public String callComponentAlert(String json) {
                if(!TextUtils.isEmpty(json))
                {
                    String type = "";
                    // This local title shadows the activity's title field, so the page title field
                    // is left as it was.
                    String title = "";
                    String description = "";
                    try{
                        JSONObject jsonObject = new JSONObject(json);
                        if(jsonObject.has("type"))
                        {
                            type = jsonObject.getString("type");
                        }

                        if(jsonObject.has("buttons"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("buttons");
                            buttons = new ArrayList<ButtonInfo>();
                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                ButtonInfo btn = new ButtonInfo();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                if(obj.has("name"))
                                {
                                    btn.setLabel(obj.getString("name"));
                                }
                                if(obj.has("url"))
                                {
                                    btn.setUrl(obj.getString("url"));
                                }
                                buttons.add(btn);
                            }
                        }

                        if(jsonObject.has("title"))
                        {
                            title = jsonObject.getString("title");
                        }

                        if(jsonObject.has("subTitle"))
                        {
                            jsonObject.getString("subTitle");
                        }

                        if(jsonObject.has("content"))
                        {
                            description = jsonObject.getString("content");
                        }

                        if(jsonObject.has("img"))
                        {
                            jsonObject.getString("img");
                        }


                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // Nothing shows when no button list exists or it is empty, or when the type is
                    // neither alert nor confirm. A confirm reads index 1, so it needs at least two
                    // buttons.
                    if(buttons != null && buttons.size() > 0)
                    {
                        if("alert".equals(type)){
                            // The popup is anchored to this activity's webView, so it is skipped
                            // when the activity is missing or already finishing.
                            if(SHWebViewActivity.this.activity == null || SHWebViewActivity.this.activity.isFinishing()){
                                return null;
                            }

                            AlertPopup alertPopup = new AlertPopup(SHWebViewActivity.this.activity, new ItemClickListener() {
                                @Override
                                public void onItemClick(Object item, View view) {
                                    switch (view.getId()) {
                                        default:
                                            break;
                                    }
                                }
                            },title,description,buttons.get(0).getLabel());
                            alertPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
                        }
                        else if("confirm".equals(type))
                        {
                            if (SHWebViewActivity.this.activity == null || SHWebViewActivity.this.activity.isFinishing()) {
                                return null;
                            }
                            SelectPopup selectPopup = new SelectPopup(SHWebViewActivity.this.activity,
                                    new ItemClickListener() {
                                        @Override
                                        public void onItemClick(Object obj, View view) {
                                            switch (view.getId()) {
                                                default:
                                                    break;
                                            }
                                        }
                                    },title,description,buttons.get(0).getLabel(),buttons.get(1).getLabel());
                            selectPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
                        }
                    }

                }
                return null;
            }

            @JavascriptInterface
            public String callComponentTableview(String json) {

                if(!TextUtils.isEmpty(json))
                {


                }
                return null;
            }

            @JavascriptInterface
            public String callComponentTabControl(String json) {
                if(!TextUtils.isEmpty(json))
                {


                }
                return null;
            }

            @JavascriptInterface
            public String callComponentWebview(String json) {
                if(!TextUtils.isEmpty(json))
                {


                }
                return null;
            }

            @JavascriptInterface
            public String c_receive_encrypt(String json) {
                // Hands the page the string UserManager.getEncryptedInfo returns.
                return UserManager.getEncryptedInfo();
            }

            @JavascriptInterface
            public void c_back() {
                //点击返回按钮: the bridge runs off the UI thread, and the web view and screen are the UI thread's
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleBack();
                    }
                });
            }
            @JavascriptInterface
            public String callComponentToast(String json) {
                if(!TextUtils.isEmpty(json))
                {
                    String type = "";
                    String description = "";
                    String timeout = "";
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if(jsonObject.has("type"))
                        {
                            type = jsonObject.getString("type");
                        }

                        if(jsonObject.has("desc"))
                        {
                            description = jsonObject.getString("desc");
                        }
                        if(jsonObject.has("timeout"))
                        {
                            timeout = jsonObject.getString("timeout");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    if("toast".equals(type))
                    {
                        ToastTimer.makeToast(SHWebViewActivity.this.activity,description,timeout).show();
                    }
                }

                return null;
            }
        };
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                if(pushed)
                {
                    Intent intent = new Intent(appContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    finish();
                }
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the menu overlay itself hides it, and tapping it again shows it.
        if (R.id.web_m == id) {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
            } else {
                menuLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (R.id.web_index == id) {
            // When pushed, home opens MainActivity. Otherwise a Status event with code 6 and
            // MAIN_ACTIVITY is posted on EventBus, and the screen closes in both cases.
            if(pushed){
                Intent intent = new Intent(appContext, MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                EventBus.getDefault().post(new Status(6,"MAIN_ACTIVITY"));
                finish();
            }
        }
        else if (R.id.web_share == id)
        {
            // Shares the current link, shareImageUrl and shareDesc, whichever message last set
            // them. shareDesc is passed for both text arguments.
            ShareHelper.share(activity, link, shareImageUrl, shareDesc, shareDesc, null);
        }
        else if (R.id.web_shopcar == id)
        {
            // When pushed, the cart is reached through MainActivity with type=3 in the extras and
            // this screen closes. Otherwise ShopCarActivity opens on top with fromHome=false and
            // this screen stays.
            if(pushed){
                Intent intent = new Intent(appContext, MainActivity.class);
                Bundle b = new Bundle();
                b.putInt("type",3);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(this, ShopCarActivity.class);
                intent.putExtra("fromHome",false);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is taken out of its parent before destroy, so the layout no longer holds
        // it, and then the field is set to null.
        if(webView != null)
        {
            ViewGroup parent = (ViewGroup)(webView.getParent());
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * A field initializer, so it exists before loadWebPage attaches it during onCreate.
     */
    private WebViewCallback webClient = new AppWebViewClient(this) {

        @Override
        public void onReceivedTitle(WebView view, String url) {
            super.onReceivedTitle(view, url);
            // Shows the received string in the title bar, or an empty title when it is null.
            String title = (url == null ? "" : url);
            titleView.setTitle(title);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page finishes, calls the page's javaObj.wxShareInfo and
            // javaObj.pushToLabelDetail functions through javascript: URLs, then hides the loading
            // view.
            super.onPageFinished(view, url);
            if (view != null) {
                view.loadUrl("javascript: javaObj.wxShareInfo()");
                view.loadUrl("javascript: javaObj.pushToLabelDetail()");
            }
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at every page start, including redirects and history steps, and hidden again
            // in onPageFinished.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debugTagged("url", url);
            // URLs the base client consumes are left to it. Otherwise the URL is split on slashes,
            // and the first segment equal to toAndroid (with a segment after it) or to DRSSignUp
            // decides the outcome. Both stop navigation, and any other URL loads normally.
            boolean urlIsConsumed = super.shouldOverrideUrlLoading(view, url);
            if (urlIsConsumed) {
                return true;
            }else{
                String[] arr = url.split("/");
                for (int i = 0; i < arr.length; i++) {
                    // A toAndroid that is the last segment has no payload, so the loop moves on to
                    // later segments.
                    if (arr[i].equals("toAndroid") && i + 1 < arr.length) {
                        // The payload is one path segment, so its JSON must be fully
                        // percent-encoded, since a raw slash would split it. Example:
                        // %7B%22desc%22%3A%22hi%22%7D decodes to {"desc":"hi"} and sets only
                        // shareDesc.
                        String json = arr[i+1];
                        try {
                            String result = URLDecoder.decode(json, "utf-8");
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject schemeJson = new JSONObject(result);
                                    // With fnName, that key's string value is parsed by fastjson
                                    // as a Tag into drsTag. Without it, title, desc, link and
                                    // imgUrl fill the share fields, each only when present.
                                    if (schemeJson.has("fnName")) {
                                        drsTag = JSON.parseObject(schemeJson.getString("fnName"), Tag.class);
                                    }else{
                                        if (schemeJson.has("title")) {
                                            shareTitle = schemeJson.getString("title");
                                        }
                                        if (schemeJson.has("desc")) {
                                            shareDesc = schemeJson.getString("desc");
                                        }
                                        if (schemeJson.has("link")) {
                                            shareLink = schemeJson.getString("link");
                                        }
                                        if (schemeJson.has("imgUrl")) {
                                            shareImageUrl = schemeJson.getString("imgUrl");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A JSON or decoding error is printed, and the URL is still
                                    // consumed by the return below.
                                    e.printStackTrace();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Returning true keeps the web view from loading the toAndroid URL.
                        return true;
                    }else if (arr[i].equals("DRSSignUp")) {
                        // Opens LabelTogetherActivity with the stored tag in serialized form. The
                        // URL is consumed even when no tag has arrived yet.
                        if (drsTag != null) {
                            Intent intent = new Intent(activity, LabelTogetherActivity.class);
                            intent.putExtra("tag", SerializeUtil.serialize(drsTag));
                            startActivity(intent);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
    };

    /**
     * Used by the title's back icon and the page's c_back call. A page with earlier history
     * entries goes back one step. Otherwise the screen closes, through MainActivity when pushed.
     */
    protected void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (pushed) {
                Intent intent = new Intent(appContext, MainActivity.class);
                startActivity(intent);
                finish();
                animateStart();
            }else{
                finish();
                animateFinish();
            }
        }
    }

    /**
     * Request codes for the bind-phone and charge flows. Together with loginRequestCode they are
     * the only results that trigger a reload.
     */
    private int bindPhoneRequestCode = 101;
    private int chargeRequestCode = 102;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (( requestCode == SHWebViewActivity.loginRequestCode
                            || requestCode == bindPhoneRequestCode
                            || requestCode == chargeRequestCode)
         && Activity.RESULT_OK == resultCode) {
            webView.reload();
        }
    }

}
