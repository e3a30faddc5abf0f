/*
 * Hosts a web page in an SHWebView and connects it to native screens. Intent extras pick the URL
 * and the mode (list page or detail page). Page script then reaches the activity through the
 * JsBridge methods and through URLs that carry a toAndroid segment. Those calls write shared
 * fields such as postId, skuId, commentId, replyType and the share title, description, link and
 * image. The fields are read later when a comment is sent, an item is added to the cart or a share
 * is built. View changes coming from the bridge or from network callbacks go through
 * messageHandler as numbered messages or through runOnUiThread. New instances of this same
 * activity are stacked for list, detail and rule pages, and a BooleanFlag event with enabled true
 * finishes any instance registered on EventBus.
 */
package com.tordero.module.darenshuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.TorderoWebViewClient;
import com.tordero.app.ShareHelper;
import com.tordero.listener.ItemClickListener;
import com.tordero.model.Status;
import com.tordero.module.cart.popup.AddCartPopup;
import com.tordero.module.darenshuo.config.ProductListUrl;
import com.tordero.module.darenshuo.event.BooleanFlag;
import com.tordero.module.darenshuo.request.AddShoppingCartRequest;
import com.tordero.module.darenshuo.request.CheckMessageRequest;
import com.tordero.module.darenshuo.entities.DRTHtmlVo;
import com.tordero.module.darenshuo.entities.MsgNum;
import com.tordero.module.darenshuo.entities.SHTalentalkCommentReply;
import com.tordero.module.darenshuo.entities.ShareData;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.label.LabelTogetherActivity;
import com.tordero.module.darenshuo.view.FeaturePopup;
import com.tordero.module.detail.comment.MoreCommentListActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.module.withdraw.WithdrawStartActivity;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.snackbar.Snackbar;
import com.tordero.snackbar.SnackbarShower;
import com.tordero.util.CacheUtils;
import com.tordero.util.DisplayUtils;
import com.tordero.util.JsonUtil;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.util.Preferences;
import com.tordero.util.ToastTimer;
import com.tordero.user.UserManager;
import com.tordero.view.ActionEditText;
import com.tordero.view.SHLoadingView;
import com.umeng.analytics.MobclickAgent;
import com.tordero.webview.JsBridge;
import com.tordero.webview.SHWebView;
import com.tordero.webview.WebViewCallback;

import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back, message and open-again containers itself; onClick dispatches them by
 * view id.
 */
public class DRTActivity extends BaseActivity implements View.OnClickListener {

    private SHWebView webView;
    private LinearLayout takeInButton;
    private TextView takeInText;
    private LinearLayout takeInContent;
    private RelativeLayout backContainer;
    private RelativeLayout inviteContainer;
    private LinearLayout emptyContainer;
    private RelativeLayout msgContainer;
    private RelativeLayout topContainer;
    private FeaturePopup shareDialog;
    final int defaultStatus = 1;
    /**
     * Read from the daRenTuan extra. When true, the message entry is shown, and at the end of web
     * history back posts a Status event instead of finishing.
     */
    private Boolean daRenTuan = false;
    /**
     * Read from the isSuccess extra. It turns on the invite-to-share dialog on back and the
     * dismissal of that dialog after a share. It also enables the jump to the post's detail page
     * when the share returns result code 1.
     */
    private Boolean isSuccess = false;
    /**
     * Set only when a successful share sends the user to the detail page, so handleBack stops
     * offering the invite dialog.
     */
    private Boolean redirected = false;
    private TextView titleText;

    private LinearLayout commentLayout;
    private LinearLayout bottomContainer;
    private LinearLayout wantCommentLayout;

    private ActionEditText commentEditText;
    private LinearLayout sendCommentLayout;
    private TextView sendText;

    /**
     * Label parsed from a toAndroid URL whose JSON has fnName. A later DRSSignUp URL opens the
     * label screen only while this is non-null.
     */
    private Tag tag = null;

    private SHLoadingView loadingView;

    /**
     * The share fields start from the imageSource extra and the page URL. Several bridge methods
     * and toAndroid URLs overwrite them, and doShare reads them whenever its own param carries no
     * ShareData.
     */
    private String shareTitle;
    private String shareDesc;
    private String pageUrl;
    private String jsLink;
    private String jsTitle;
    private String shareImage;

    private AddCartPopup addCartPopup;

    private TextView msgNumText;

    private String currentUserId = "";
    /**
     * Starts from the extras and is overwritten by bridge calls. It feeds comment posts, cart
     * requests, the behavior id request for shares and the detail link built after sharing.
     */
    private String postId = "";
    /**
     * Target comment for a reply. Tapping the comment bar clears it, and sjc_comment_talentTalk
     * sets it only when the page supplies one. It goes to the server and to the page as
     * toCommentId.
     */
    private String commentId;
    /**
     * Request code handed to ShareHelper.shareForResult and matched again in onActivityResult.
     */
    private int shareCode = 99;
    /**
     * A login screen started with this code makes onActivityResult reload the page when it
     * returns.
     */
    private int loginRequestCode = 101;
    /**
     * Read from the DRTDetail extra. On detail pages the top bar is hidden, the comment bar
     * appears after each page load, and touching the page closes the input.
     */
    private Boolean isDetailPage = false;
    private String skuId = "";
    /**
     * What codes for messageHandler. Codes 1, 62 and 63 are used as literals for the message count
     * and the comment results.
     */
    private final int msgBack = 3;
    private final int msgShowInput = 4;
    private final int msgClean = 5;
    private final int msgDismissPopup = 6;
    private String replyUserId = "";
    /**
     * 0 for a new comment and 1 for a reply. It is sent to the page as the string isReply.
     */
    private int replyType = 0;
    private String pendingText = "";
    /**
     * User id seen at creation or at the last resume. A change means another account, so the badge
     * count is reloaded.
     */
    private String userId = "";
    private String sendUrl = "";
    private final int msgCartAdded = 7;
    private final int msgCartFailed = 8;
    private final int msgTalentStatus = 9;
    /**
     * Set when the group status is 0. It is passed to the comment list as ENABLE_COMMENT false.
     */
    boolean commentDisabled;
    /**
     * True once this class has toggled the keyboard shut. hideKeyboard toggles it only while this
     * is false, so one toggle cannot reopen a closed keyboard.
     */
    private boolean keyboardClosed = true;
    private int postIsDeleted = 0;
    /**
     * Initial share image from the imageSource extra, copied into shareImage while loading.
     */
    private String imageSource = "";

    /**
     * Read from the fromisStartDRT extra. Together with isDetailPage it makes back post the close
     * events and finish, and the share redirect passes it on.
     */
    private boolean fromStartDrt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The user id is recorded before init so that onResume can later detect a login or account
        // switch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drt);
        userId = UserManager.getUserId();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the screen opens logged out, login is done elsewhere, and on return the stored
        // id differs, so userId is refreshed and a count request is sent.
        if (!userId.equals(UserManager.getUserId())) {
            userId = UserManager.getUserId();
            loadMessageCount();
        }
    }

    private void init() {
        // Views must be found before listeners are attached, and loadIntentData uses msgContainer,
        // topContainer and webView, so the order is fixed.
        findViews();
        bindListeners();
        loadIntentData();
    }

    private void findViews() {
        webView = (SHWebView) findViewById(R.id.webViews);
        backContainer = (RelativeLayout) findViewById(R.id.back_container);
        msgContainer = (RelativeLayout) findViewById(R.id.msg_container);
        msgNumText = (TextView) findViewById(R.id.txt_msg_num);
        titleText = (TextView) findViewById(R.id.title);
        commentLayout = (LinearLayout) findViewById(R.id.darentuan_comment_layout_detail);
        // The comment bar and the bottom input both start hidden. onPageFinished or a touch on a
        // detail page brings the comment bar back.
        commentLayout.setVisibility(View.GONE);
        wantCommentLayout = (LinearLayout) findViewById(R.id.want_comment_layout);
        takeInButton = (LinearLayout) findViewById(R.id.take_in);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        bottomContainer.setVisibility(View.GONE);
        commentEditText = (ActionEditText) findViewById(R.id.et_comment);
        sendCommentLayout = (LinearLayout) findViewById(R.id.send_comment_html);
        sendText = (TextView) findViewById(R.id.send_Tv);
        topContainer = (RelativeLayout) findViewById(R.id.top_container);
        takeInText = (TextView) findViewById(R.id.take_in_tv);
        loadingView = (SHLoadingView) findViewById(R.id.sh_webview_loading_view);
        takeInContent = (LinearLayout) findViewById(R.id.take_in_content);
        // The take-in click handler acts only while the tag is "start". sjc_send_postStatus sets
        // it back to "start" when the status is 1.
        takeInButton.setTag("start");
        inviteContainer = (RelativeLayout) findViewById(R.id.again_open_group);
        inviteContainer.setOnClickListener(this);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_star_detail_empty);
    }

    private void bindListeners() {
        //返回
        backContainer.setOnClickListener(this);
        //消息
        msgContainer.setOnClickListener(this);

        //评论布局 : 显示键盘
        wantCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the comment bar for the input field and resets to a new comment with no
                // reply target. keyboardClosed goes false so hideKeyboard may toggle the keyboard
                // shut later.
                commentLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                commentEditText.setFocusable(true);
                keyboardClosed = false;
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                replyType = 0;
                commentId = null;
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        sendCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login without a request code, so the page is not
                // reloaded when login returns.
                if (UserManager.isLoggedIn()) {
                    String content = commentEditText.getText().toString();
                    String nickName = Preferences.getInstance().getString("nick");
                    // Falls back to the stored userName when no nickname is saved.
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = Preferences.getInstance().getString("userName");
                    }
                    String avatar = Preferences.getInstance().getString("avatar");
                    sendComment(content, nickName, avatar);
                } else {
                    Intent intent = new Intent(DRTActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        takeInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both requests need a logged-in user and a postId. addShoppingCart ignores its
                // response, and only addToCart reports back, through responseCallback, which can
                // show the cart popup.
                if (takeInButton.getTag().toString().equals("start")) {
                    String mUserId = UserManager.getUserId();
                    if (!TextUtils.isEmpty(mUserId)) {
                        if (!TextUtils.isEmpty(postId)) {
                            addShoppingCart(mUserId, postId, skuId);
                            addToCart(mUserId, skuId);
                        }
                    } else {
                        Intent intent = new Intent(DRTActivity.this, LoginActivity.class);
                        // Started for a result so the page reloads once login finishes.
                        startActivityForResult(intent, loginRequestCode);
                    }
                }
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. The send label is grey while the field is
                // empty and black once there is text.
                if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                    sendText.setTextColor(getResources().getColor(R.color.light_grey));
                } else {
                    sendText.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On detail pages any touch on the page closes the input and brings back the
                // comment bar. Returning false still lets the web view handle the touch.
                if (isDetailPage) {
                    webView.setFocusable(true);
                    webView.setFocusableInTouchMode(true);
                    webView.requestFocus();
                    bottomContainer.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                return false;
            }
        });

    }

    /**
     * Returns true only when the input method was active for the comment field and was hidden.
     * Otherwise it guesses that a keyboard is open from the gap between display height and web
     * view height. Example: a 1920 px display and a web view measured at 1500 px leave 420, which
     * is above 260, so the keyboard is toggled if keyboardClosed is false.
     */
    private boolean hideKeyboard() {
        boolean flag = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取屏幕信息
        WindowManager wm2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //屏幕高度与网页高度之差
        int heightDifference = wm2.getDefaultDisplay().getHeight() - webView.getMeasuredHeight();

        if (imm.isActive(commentEditText)) {
            //获取焦点切换到webview
            webView.requestFocus();
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Restarts the input connection of the comment field so the editor starts fresh next
            // time.
            imm.restartInput(commentEditText);
            flag = true;
        } else {
            if (heightDifference > 260 && !keyboardClosed) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                keyboardClosed = true;
            }
        }
        return flag;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no link to load, so the screen closes at once.
        if (bundle == null) {
            finish();
        } else {
            daRenTuan = bundle.getBoolean("daRenTuan", false);
            isSuccess = bundle.getBoolean("isSuccess", false);
            isDetailPage = bundle.getBoolean("DRTDetail", false);
            postId = bundle.getString("postId");
            skuId = bundle.getString("skuId");
            pageUrl = bundle.getString("link");
            imageSource = bundle.getString("imageSource");
            postIsDeleted = bundle.getInt("postIsDeleted");
            // Only an exact match with the product-list URL counts as the start page. That
            // instance registers for BooleanFlag events so other screens can close it.
            if (ProductListUrl.getProductListUrl().equals(pageUrl)) {
                startDrtPage = true;
            }
            fromStartDrt = bundle.getBoolean("fromisStartDRT",false);
            if(startDrtPage){
                EventBus.getDefault().register(this);
            }

            shareImage = imageSource;
            if (daRenTuan) {
                msgContainer.setVisibility(View.VISIBLE);
            }

            if (isDetailPage) {
                topContainer.setVisibility(View.GONE);
            } else {
                topContainer.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
            }

            // Appends the app markers once. Example: /p becomes /p?from_app=a&isApp=1, and /p?x=1
            // becomes /p?x=1&from_app=a&isApp=1. A URL that already holds from_app=a is left
            // unchanged.
            if (pageUrl.indexOf("from_app=a") == -1) {
                if (pageUrl.indexOf("?") == -1) {
                    pageUrl += "?from_app=a";
                } else {
                    pageUrl += "&from_app=a";
                }
                if (pageUrl.indexOf("isApp") == -1) {
                    pageUrl += "&isApp=1";
                }
            }

            // The callback and the bridge are set before loadUrl so that events and script calls
            // from the first page are handled.
            loadMessageCount();
            webView.setWebViewCallBack(webViewCallback);
            JsBridge bridge = createJsBridge();
            webView.setJsBridge(bridge);
            webView.loadUrl(pageUrl);
        }
    }

    private void loadMessageCount() {
        // When logged in, the count arrives asynchronously as message 1 carrying num. On failure
        // or null data, the message keeps the what value 0, which messageHandler ignores. When
        // logged out, the badge is simply hidden.
        if (UserManager.isLoggedIn()) {
            new CheckMessageRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<MsgNum>>() {
                @Override
                public void onResponse(ApiResponse<MsgNum> response) {
                    Message msg = Message.obtain();
                    if (response.isSuccess && response.data != null) {
                        msg.what = 1;
                        msg.obj = response.data.num;
                    }
                    messageHandler.sendMessage(msg);
                }
            }).send();
        } else {
            msgNumText.setVisibility(View.GONE);
        }
    }

    private JsBridge createJsBridge() {
        // Each @JavascriptInterface method can be called by page script. Methods that touch views
        // hand off to the UI thread, while methods that only set fields or start activities act in
        // place.
        return new JsBridge(activity) {

            //评论
            @JavascriptInterface
            public void sjc_comment_talentTalk(String params) {
                if (!TextUtils.isEmpty(params)) {
                    SHTalentalkCommentReply reply = JsonUtil.parseObject(params, SHTalentalkCommentReply.class);
                    // Replying to oneself is ignored. Otherwise reply mode is set and the target
                    // is stored, and an absent commentId keeps the previous one. msgShowInput then
                    // opens the input on the UI thread.
                    if (!UserManager.getUserId().equals(reply.userId)) {
                        replyType = 1;
                        if (!TextUtils.isEmpty(reply.userName)) {
                            // The bridge runs off the UI thread, so the hint is set on it.
                            final String hint = "回复" + reply.userName;
                            DRTActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commentEditText.setHint(hint);
                                }
                            });
                        }

                        replyUserId = reply.userId;
                        if (!TextUtils.isEmpty(reply.commentId)) {
                            commentId = reply.commentId;
                        }
                        Message msg = new Message();
                        msg.what = msgShowInput;
                        messageHandler.sendMessage(msg);
                    }
                }
            }

            //判断是否开团
            @JavascriptInterface
            public String sjc_send_tanlentGroupStatus(String params) {
                // The parsed status goes to messageHandler as msgTalentStatus. The page gets back
                // the current user id, or null when there is none.
                if (!TextUtils.isEmpty(params)) {
                    DRTHtmlVo vo = JsonUtil.parseObject(params, DRTHtmlVo.class);
                    Message msg = new Message();
                    msg.obj = vo;
                    msg.what = msgTalentStatus;
                    messageHandler.sendMessage(msg);
                }

                return !TextUtils.isEmpty(UserManager.getUserId()) ? UserManager.getUserId() : null;
            }

            @JavascriptInterface
            public String sjc_redirect_talentGroupDetail(String params) {
                // Overwrites this screen's postId and skuId before it opens a new detail instance
                // on the page-supplied url.
                if (!TextUtils.isEmpty(params)) {
                    DRTHtmlVo vo = JsonUtil.parseObject(params, DRTHtmlVo.class);
                    postId = vo.postId;
                    skuId = vo.skuId;
                    Intent intent = new Intent(DRTActivity.this, DRTActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DRTDetail", true);
                    bundle.putString("postId", postId);
                    bundle.putString("skuId", skuId);
                    bundle.putString("link", vo.url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return null;
            }

            @JavascriptInterface
            public void android_r_callback_data(String params) {
                if (!TextUtils.isEmpty(params)) {
                    DRTHtmlVo vo = JsonUtil.parseObject(params, DRTHtmlVo.class);
                    // Overwrites all four share fields, so a later share links to vo.link rather
                    // than to the loaded page.
                    shareTitle = vo.title;
                    shareDesc = vo.desc;
                    pageUrl = vo.link;
                    shareImage = vo.imgUrl;
                }
            }

            @JavascriptInterface
            public String sendUserId(String params) {
                return UserManager.getUserId();
            }

            @JavascriptInterface
            public String HtmlcallJava(String para) {
                // Cuts values by key positions and expects title, desc, link and imgUrl in that
                // order, with one separator after each value. Example:
                // "titleT,descD,linkL,imgUrlI;" gives T, D, L and I. The last value ends at the
                // final semicolon. The page receives the input echoed back.
                if (!TextUtils.isEmpty(para)) {
                    int titleIndex = para.indexOf("title");
                    int descIndex = para.indexOf("desc");
                    int linkIndex = para.indexOf("link");
                    int imgUrlIndex = para.indexOf("imgUrl");

                    int end = para.lastIndexOf(";");
                    //标题
                    shareTitle = para.substring(titleIndex + 5, descIndex - 1);
                    shareDesc = para.substring(descIndex + 4, linkIndex - 1);
                    pageUrl = para.substring(linkIndex + 4, imgUrlIndex - 1);
                    shareImage = para.substring(imgUrlIndex + 6, end);
                }
                return "Html call Java : " + para;
            }

            @JavascriptInterface
            public String ac_snedShareParam(String params) {
                // An unparsable or null payload leaves the current share fields untouched.
                ShareData data = JsonUtil.parseObject(params, ShareData.class);
                if (data != null) {
                    pageUrl = data.shareUrl;
                    shareImage = data.shareImgs;
                    shareTitle = data.shareTitle;
                    shareDesc = data.shareContent;
                }
                return null;
            }

            @JavascriptInterface
            public void sjc_send_postStatus(final String params) {
                // The bridge runs off the UI thread, so the views change on it.
                DRTActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(params);
                            if (result.has("status")) {
                                String status = result.getString("status");
                                if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                    takeInContent.setVisibility(View.VISIBLE);
                                    takeInButton.setBackgroundResource(R.drawable.corners_bg_pink);
                                    takeInText.setText("立即参团");
                                    takeInButton.setTag("start");
                                } else if (!TextUtils.isEmpty(status) && status.equals("0")) {
                                    takeInContent.setVisibility(View.GONE);
                                    inviteContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void c_share(String params) {
                Log.i("123", "param=" + params);
                // Empty params skip sharing entirely. Otherwise share goes through the behavior id
                // lookup.
                if (!TextUtils.isEmpty(params)) {
                    share(params);
                }
            }

            @JavascriptInterface
            public String c_get_userId() {
                String userId = UserManager.getUserId();
                Log.i("获取com.tordero--->userid", userId);
                return userId;
            }

            @JavascriptInterface
            public void sjc_cash(String params) {
                if (UserManager.isLoggedIn()) {
                    Intent intent = new Intent(DRTActivity.this, WithdrawStartActivity.class);
                    intent.putExtra("aliveCommissionShow", params);
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public void c_login() {
                Intent intent = new Intent(DRTActivity.this, LoginActivity.class);
                startActivityForResult(intent, loginRequestCode);
            }

            @JavascriptInterface
            public void sjc_redirect_talentCashRule(String params) {
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject result = new JSONObject(params);
                        if (result.has("url")) {
                            String url = result.getString("url");
                            Intent intent = new Intent(DRTActivity.this, DRTActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", url);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }

            @JavascriptInterface
            public void c_clean(String params) {
                Message msg = new Message();
                msg.what = msgClean;
                messageHandler.sendMessage(msg);
            }

            @JavascriptInterface
            public String c_redirect(String params) {
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject result = new JSONObject(params);
                        String pageName = "";
                        String skuId = "";
                        String userId = "";
                        String userName = "";
                        String userImg = "";
                        String postId = "";
                        String skuImg = "";
                        String skuDes = "";
                        String skuPrice = "";
                        String commentNum = "";

                        if (result.has("pageName")) {
                            pageName = result.getString("pageName");
                        }
                        if (result.has("skuId")) {
                            skuId = result.getString("skuId");
                        }
                        if (result.has("userId")) {
                            userId = result.getString("userId");
                        }
                        if (result.has("userImg")) {
                            userImg = result.getString("userImg");
                        }
                        if (result.has("userName")) {
                            userName = result.getString("userName");
                        }
                        if (result.has("postId")) {
                            postId = result.getString("postId");
                        }
                        if (result.has("skuImg")) {
                            skuImg = result.getString("skuImg");
                        }
                        if (result.has("skuDes")) {
                            skuDes = result.getString("skuDes");
                        }
                        if (result.has("skuPrice")) {
                            skuPrice = result.getString("skuPrice");
                        }
                        if (result.has("commentNum")) {
                            commentNum = result.getString("commentNum");
                        }

                        if (pageName.equals("openGroupList")) {
                            Intent intent = new Intent(DRTActivity.this, DRTActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", ProductListUrl.getProductListUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (pageName.equals("talentUser")) {
                            // For the current user's own profile, a Status event is posted. On a
                            // detail page this screen also finishes and posts BooleanFlag(true),
                            // which finishes every registered instance.
                            if (UserManager.getUserId().equals(userId)) {
                                EventBus.getDefault().post(new Status(6, "DRS_PERSONAL_ACTIVITY"));
                                if (isDetailPage) {
                                    finish();
                                    EventBus.getDefault().post(new BooleanFlag(true));
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(DRTActivity.this, HomepageOtherActivity.class);
                                intent.putExtra("nick", userName);
                                intent.putExtra("praiseUserImage", userImg);
                                intent.putExtra("postUserId", userId);
                                startActivity(intent);
                            }
                        } else if (pageName.equals("talentTalkComment")) {
                            Intent intent = new Intent();
                            intent.setClass(DRTActivity.this.appContext, MoreCommentListActivity.class);
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(postId)) {
                                bundle.putInt("postId", Integer.parseInt(postId));
                            }
                            if (!TextUtils.isEmpty(commentNum)) {
                                bundle.putInt("commentNum", Integer.parseInt(commentNum));
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // Any other pageName, unknown ones included, sends a logged-out user
                            // to login. A logged-in user gets an action only for openGroup or
                            // login.
                            if (UserManager.isLoggedIn()) {
                                if (pageName.equals("openGroup")) {
                                    Intent intent = new Intent(DRTActivity.this, DrtEditActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("skuId", skuId);
                                    bundle.putString("skuImg", skuImg);
                                    bundle.putString("skuDes", skuDes);
                                    bundle.putString("skuPrice", skuPrice);
                                    // Passes on whether this instance is the start page, so the
                                    // edit screen knows where it came from.
                                    bundle.putBoolean("fromisStartDRT",startDrtPage);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (pageName.equals("login")) {
                                    Intent intent = new Intent(DRTActivity.this, LoginActivity.class);
                                    startActivityForResult(intent, loginRequestCode);
                                }
                            } else {
                                Intent intent = IntentRouter.createActivityIntent(SHActivityType.LOGIN);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
                return null;
            }

            @JavascriptInterface
            public void c_back(String params) {
                Log.i("test", "ddd");
                Message msg = new Message();
                msg.what = msgBack;
                messageHandler.sendMessage(msg);
            }

            @JavascriptInterface
            public void c_send_param(String params) {
                DRTHtmlVo vo = JsonUtil.parseObject(params, DRTHtmlVo.class);
                postId = vo.postId;
                skuId = vo.skuId;
                sendUrl = vo.url;
            }

            @JavascriptInterface
            public String sjc_addCart(String params) {
                // The locals shadow the fields. If the JSON fails to parse, the ids stay empty and
                // both cart requests are still sent. Logged-out users go to login with a result
                // code.
                if (!TextUtils.isEmpty(params)) {
                    String mUserId = UserManager.getUserId();
                    if (!TextUtils.isEmpty(mUserId)) {
                        String postId = "";
                        String skuId = "";
                        try {
                            JSONObject job = new JSONObject(params);
                            if (job.has("skuId")) {
                                skuId = job.getString("skuId");
                            }
                            if (job.has("postId")) {
                                postId = job.getString("postId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addShoppingCart(mUserId, postId, skuId);
                        addToCart(mUserId, skuId);
                    } else {
                        Intent intent = new Intent(DRTActivity.this, LoginActivity.class);
                        startActivityForResult(intent, loginRequestCode);
                    }
                }
                return null;
            }

            @JavascriptInterface
            public String callComponentTableview(String params) {
                if (!TextUtils.isEmpty(params)) {

                }
                return null;
            }

            @JavascriptInterface
            public String callComponentWebview(String params) {
                if (!TextUtils.isEmpty(params)) {

                }
                return null;
            }

            @JavascriptInterface
            public String callComponentTabControl(String params) {
                if (!TextUtils.isEmpty(params)) {
                }
                return null;
            }

            //气泡提示信息
            @JavascriptInterface
            public String callComponentToast(String params) {
                // Only type "toast" shows anything. The timeout string is passed as is to
                // ToastTimer.
                if (!TextUtils.isEmpty(params)) {
                    String type = "";
                    String desc = "";
                    String timeout = "";
                    try {
                        JSONObject job = new JSONObject(params);
                        if (job.has("type")) {
                            type = job.getString("type");
                        }
                        if (job.has("desc")) {
                            desc = job.getString("desc");
                        } else {
                            desc = "";
                        }
                        if (job.has("timeout")) {
                            timeout = job.getString("timeout");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //气泡提示
                    if ("toast".equals(type)) {
                        ToastTimer.makeToast(DRTActivity.this.activity, desc, timeout).show();
                    }
                }

                return null;
            }

            @JavascriptInterface
            public String c_redirect_talentTalkComment(String params) {
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        String postId = "";
                        String commentNum = "";
                        if (jsonObject.has("postId")) {
                            postId = jsonObject.getString("postId");
                        }
                        Intent intent = new Intent();
                        intent.setClass(DRTActivity.this, MoreCommentListActivity.class);
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(postId)) {
                            bundle.putInt("postId", Integer.parseInt(postId));
                        }
                        if (jsonObject.has("commentNum")) {
                            commentNum = jsonObject.getString("commentNum");
                        }
                        if (!TextUtils.isEmpty(commentNum)) {
                            bundle.putInt("commentNum", Integer.parseInt(commentNum));
                        }
                        //判断是否允许评论
                        if (commentDisabled) {
                            bundle.putBoolean("ENABLE_COMMENT", false);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, commentRequestCode);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                return null;
            }
        };

    }

    /**
     * A result from the comment list with this code makes the page reload.
     */
    private final int commentRequestCode = 10;

    /**
     * 评论
     */
    protected void postComment(String content, String commentId, String postId) {
        // Empty content sends nothing. An empty postId is sent as 0. The field is cleared and the
        // hint reset as soon as the request is queued, without waiting for the reply.
        int postIdValue = 0;
        try {
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(postId)) {
                    postIdValue = Integer.parseInt(postId);
                }
                currentUserId = UserManager.getUserId();
                HttpRequest request = ApiClient.getInstance(appContext).postComment(currentUserId, postIdValue, commentId, content);
                new RequestWorker(appContext, responseCallback).enqueue(request);
                commentEditText.setText("");
                commentEditText.setHint("我要说几句");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by postComment and addToCart. onError does nothing, so failed requests show no
     * message.
     */
    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onError(com.valvifen.lib.http.request.HttpRequest request, int errorCode) {
        }

        @Override
        public void onResponse(com.valvifen.lib.http.request.HttpRequest request, String response) {
            Message msg = new Message();
            // Branches on the request's timeout value. In the 68 branch, isSuccess 1 posts 62, the
            // success snackbar, and any other isSuccess posts nothing. With no isSuccess key but a
            // msg key, the message text is posted as 63.
            switch (request.getTimeout()) {
                case 68:
                    JSONObject obj = null;
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            obj = new JSONObject(response);
                            if (obj.has("isSuccess")) {
                                int status = obj.getInt("isSuccess");
                                if (1 == status) {
                                    msg.what = 62;
                                    messageHandler.sendMessage(msg);
                                }
                            } else if (obj.has("msg")) {
                                String repText = (String) obj.get("msg");
                                msg.obj = repText;
                                msg.what = 63;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("response", response);

                    break;
                // In the 99 branch, isSuccess 1 posts msgCartAdded and any other value posts
                // msgCartFailed. A reply with no isSuccess key posts nothing.
                case 99:
                    try {
                        JSONObject obj2 = new JSONObject(response);
                        if (obj2.has("isSuccess")) {
                            int status = obj2.getInt("isSuccess");
                            Message message = new Message();
                            if (1 == status) {
                                message.what = msgCartAdded;
                            } else {
                                message.what = msgCartFailed;
                            }
                            messageHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        Log.e("获取数据失败！", "" + e);
                    }
                    break;
            }
        }

        @Override
        public void onStream(com.valvifen.lib.http.request.HttpRequest request, InputStream inputStream, long length) {

        }
    };

    private void share(String param) {
        // A logged-in share waits for the behavior id, and a failed lookup shares nothing. A
        // logged-out share goes ahead at once with an empty id.
        if (UserManager.isLoggedIn()) {
            new BehaviorIdRequest(postId, UserManager.getUserId(), new ResponseCallback<ApiResponse<BehaviorIdResult>>() {
                @Override
                public void onResponse(ApiResponse<BehaviorIdResult> response) {
                    if (response.isSuccess && response.data != null) {
                        doShare(param, response.data.behaviorId);
                    }
                }
            }).send();
        } else {
            doShare(param, "");
        }
        // The invite dialog is dismissed right away, even before the asynchronous share starts.
        if (isSuccess) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    private void doShare(String param, String behaviorId) {
        String link = pageUrl;
        String imgUrl = shareImage;
        String title = shareTitle;
        String desc = shareDesc;

        // A non-empty param that parses as ShareData replaces all four values. The fields
        // themselves stay unchanged. The result comes back to onActivityResult under shareCode.
        if (!TextUtils.isEmpty(param)) {
            ShareData data = JsonUtil.parseObject(param, ShareData.class);
            if (data != null) {
                link = data.shareUrl;
                imgUrl = data.shareImgs;
                title = data.shareTitle;
                desc = data.shareContent;
            }
        }
        ShareHelper.shareForResult(activity, shareCode, link, imgUrl, title, desc, behaviorId);
    }

    private void addShoppingCart(String userId, String postId, String skuId) {
        // Does nothing without a user id, and its response is ignored.
        if (!TextUtils.isEmpty(userId)) {
            new AddShoppingCartRequest(userId, postId, skuId, new ResponseCallback<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse response) {

                }
            }).send();
        }
    }

    protected void addToCart(String userId, String skuIds) {
        // Records an analytics event, then adds the sku with quantity 1. The reply comes back
        // through responseCallback.
        MobclickAgent.onEvent(this, "addShopCar");
        HttpRequest request = ApiClient.getInstance(this).addCartSku(userId, skuIds, 1);
        new RequestWorker(this, responseCallback).enqueue(request);
    }

    private void showAddCartPopup(String desc) {
        // Built once and reused. Tapping its content dismisses it early.
        if (addCartPopup == null) {
            addCartPopup = new AddCartPopup(this, new ItemClickListener() {
                @Override
                public void onItemClick(Object item, View view) {
                    switch (view.getId()) {
                        case R.id.content_layout:
                            addCartPopup.dismiss();
                            break;
                    }
                }
            }, desc);
        }
        // The popup is kept, so each result sets its own text.
        addCartPopup.setMessage(desc);
        addCartPopup.showAtLocation(msgContainer, Gravity.CENTER, 0, 0);
        Message msg = new Message();
        msg.what = msgDismissPopup;
        // The popup closes after 1000 ms. The delayed message checks isShowing, so an earlier
        // dismiss does no harm.
        messageHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * Runs on the UI thread and applies every change that bridge and network callbacks queue.
     * Unknown what codes are ignored.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A count of 0 hides the badge. Other counts are formatted by
                    // DisplayUtils.formatCount.
                    int num = (Integer) msg.obj;
                    if (num != 0) {
                        msgNumText.setVisibility(View.VISIBLE);
                        msgNumText.setText(DisplayUtils.formatCount(Integer.valueOf(num)));
                    } else {
                        msgNumText.setVisibility(View.GONE);
                    }

                    break;
                //显示评论输入框
                case msgShowInput:
                    // Same as tapping the comment bar, but it keeps the replyType and commentId
                    // that the bridge set.
                    commentLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    commentEditText.setFocusable(true);
                    commentEditText.setFocusableInTouchMode(true);
                    commentEditText.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case msgClean:
                    try {
                        CacheUtils.clearCache(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case msgCartAdded:
                    showAddCartPopup("已加入购物车");
                    break;
                case msgCartFailed:
                    showAddCartPopup("加入购物车失败");
                    break;
                case msgTalentStatus:
                    DRTHtmlVo vo = (DRTHtmlVo) msg.obj;
                    // Status "1" shows the join section and allows comments, and "0" shows the
                    // open-again container and disables them. A null vo or other status leaves
                    // everything as it was.
                    if (vo != null && vo.status != null && vo.status.equals("1")) {
                        takeInContent.setVisibility(View.VISIBLE);
                        inviteContainer.setVisibility(View.GONE);
                        commentDisabled = false;
                    } else if (vo != null && vo.status != null && vo.status.equals("0")) {
                        takeInContent.setVisibility(View.GONE);
                        inviteContainer.setVisibility(View.VISIBLE);
                        commentDisabled = true;
                    }
                    break;
                case 62:
                    Snackbar snackbar = Snackbar.with((Context) DRTActivity.this)
                            .position(Snackbar.SnackbarPosition.TOP).text("发送成功")
                            .duration(2000L);
                    SnackbarShower.show(snackbar);
                    // Clears the field again after the server confirms the comment.
                    commentEditText.setText("");
                    break;
                case 63:
                    SnackbarShower.show(Snackbar.with((Context) DRTActivity.this)
                            .position(Snackbar.SnackbarPosition.TOP).text((String) msg.obj)
                            .duration(2000L));
                    break;
                case msgBack:
                    handleBack();
                    break;
                case msgDismissPopup:
                    // addCartPopup is non-null here, because this message is only posted after the
                    // popup has been built.
                    if (addCartPopup.isShowing()) {
                        addCartPopup.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    private void handleBack() {
        // Web history goes first. Then a successful open that has not yet redirected gets the
        // invite dialog. A detail page opened from the start page posts both events and finishes.
        // Example: no history, isSuccess false, isDetailPage and fromStartDrt true leads to the
        // third branch.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (isSuccess && !redirected) {
                showInviteDialog();
            } else if (isDetailPage && fromStartDrt) {
                EventBus.getDefault().post(new Status(6, "DRS_DRT_ACTIVITY"));
                EventBus.getDefault().post(new BooleanFlag(true));
                finish();
            } else {
                // daRenTuan or isSuccess screens only post a Status event, and this method does
                // not finish them.
                if (daRenTuan || isSuccess) {
                    EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                } else {
                    finish();
                }
            }
        }
    }


    private WebViewCallback webViewCallback = new TorderoWebViewClient(this) {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title would be shown as text, so it becomes empty.
            if (title == null) {
                title = "";
            }
            titleText.setText(title);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After every load, in-page navigations included, the spinner hides and the three page
            // functions are invoked through javascript: URLs.
            loadingView.setVisibility(View.GONE);
            if (view != null) {
                view.loadUrl("javascript: javaObj.wxShareInfo()");
                view.loadUrl("javascript:javaObj.pushToLabelDetail()");
            }
            if (view != null) {
                view.loadUrl("javascript:r_share()");
            }
            if (isDetailPage) {
                commentLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debugTagged("url", url);
            // The base client decides first. If it does not handle the URL, the path segments are
            // scanned for the markers. With no marker, false lets the web view load the URL.
            if (!super.shouldOverrideUrlLoading(view, url)) {
                String[] list = url.split("/");
                for (int i = 0; i < list.length; i++) {
                    // The segment after toAndroid is URL-decoded JSON. Example:
                    // toAndroid/%7B%22desc%22%3A%22d%22%7D decodes to {"desc":"d"} and sets
                    // shareDesc to d. With fnName, only the tag is parsed. The URL counts as
                    // handled even when parsing fails.
                    if (list[i].equals("toAndroid") && i + 1 < list.length) {
                        String content = list[i + 1];
                        String decodeContent = null;
                        try {
                            decodeContent = URLDecoder.decode(content, "utf-8");
                            if (!TextUtils.isEmpty(decodeContent)) {
                                try {
                                    JSONObject job = new JSONObject(decodeContent);
                                    if (job.has("fnName")) {
                                        tag = JSON.parseObject(job.getString("fnName"), Tag.class);
                                    } else {
                                        if (job.has("title")) {
                                            jsTitle = job.getString("title");
                                        }

                                        if (job.has("desc")) {
                                            shareDesc = job.getString("desc");
                                        }

                                        if (job.has("link")) {
                                            jsLink = job.getString("link");
                                        }

                                        if (job.has("imgUrl")) {
                                            shareImage = job.getString("imgUrl");
                                        }
                                    }
                                } catch (org.json.JSONException e) {
                                    Logger.error(e);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            Logger.error(e);
                        }
                        return true;
                    } else if (list[i].equals("DRSSignUp")) {
                        if (tag != null) {
                            Intent intent = new Intent(activity, LabelTogetherActivity.class);
                            intent.putExtra("tag", SerializeUtil.serialize(tag));
                            startActivity(intent);
                        }
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                handleBack();
                break;
            case R.id.msg_container:
                Intent intent = new Intent();
                if (UserManager.isLoggedIn()) {
                    // Hides the badge before opening the list, since the list now shows the
                    // messages.
                    msgNumText.setVisibility(View.GONE);
                    intent.setClass(this, StarMessageListActivity.class);
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            //在开一个团
            case R.id.again_open_group:
                // Opens the product-list page in a new instance.
                Intent intent1 = new Intent(this, DRTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", ProductListUrl.getProductListUrl());
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
        }
    }

    private void sendComment(String content, String nickName, String avatar) {
        // The keyboard closes and the bars swap before the post is queued. The same comment is
        // pushed into the page through sjr_receive_comment at once, even when postComment sent
        // nothing. A null commentId removes toCommentId from the JSON.
        if (webView != null) {
            JSONObject obj = new JSONObject();
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                bottomContainer.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                postComment(content, commentId, postId);
                obj.put("userName", nickName);
                obj.put("content", content);
                obj.put("userPic", avatar);
                obj.put("isReply", "" + replyType);
                obj.put("toCommentId", commentId);
                obj.put("postId", postId);
                obj.put("userId", UserManager.getUserId());

                final String callUrl = "javascript:javaObj.sjr_receive_comment(" + obj.toString() + ")";
                webView.loadUrl(callUrl);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showInviteDialog() {
        // Built once and reused. OK shares with an empty param, so doShare uses the stored fields,
        // and cancel closes the screen.
        Spanned contentStr = Html.fromHtml("<font color='#AAAAAA'>邀请好友可以获得</font><font face='HYQiHei-55S' color='#000000'>佣金奖励</font><font color='#AAAAAA'>哦！</font>");
        if (shareDialog == null) {
            shareDialog = new FeaturePopup(activity, new ItemClickListener() {
                @Override
                public void onItemClick(Object item, View v) {
                    switch (v.getId()) {
                        case R.id.txt_ok:
                            share("");
                            break;
                        case R.id.txt_cancel:
                            finish();
                            break;
                    }
                }
            }, R.drawable.tip_top, contentStr, "先逛逛", "立马分享");
        }
        shareDialog.showAtLocation(backContainer, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes to handleBack. Every key-up returns true, so all of them are consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a share with result code 1 on a successful open, redirected is set and
        // BooleanFlag(true) closes the registered instances. The detail page of the post then
        // opens and this screen finishes. Example: postId 42 gives the expert base URL followed by
        // expert/groupon/detail?id=42.
        if (requestCode == shareCode) {
            if (isSuccess) {
                if (resultCode == 1) {
                    redirected = true;
                    EventBus.getDefault().post(new BooleanFlag(true));
                    Intent intent = new Intent(DRTActivity.this, DRTActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", ExpertUrls.getExpertUrl() + "expert/groupon/detail?id=" + postId);
                    bundle.putBoolean("DRTDetail", true);
                    bundle.putString("postId", postId);
                    bundle.putString("skuId", skuId);
                    bundle.putBoolean("fromisStartDRT",fromStartDrt);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == loginRequestCode || requestCode == commentRequestCode) {
            webView.reload();
        }
    }

    /**
     * Set in loadIntentData when the link equals the product-list URL. It controls the EventBus
     * registration and is passed to the edit screen as fromisStartDRT.
     */
    private boolean startDrtPage;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanFlag flag) {
        // Delivered on the main thread. Only a flag with enabled true closes the screen.
        if (flag.enabled) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription taken in loadIntentData for the start page.
        EventBus.getDefault().unregister(this);
    }
}
