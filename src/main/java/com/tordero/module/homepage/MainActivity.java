/*
 * Hosts the app's tabbed home screen. A TabHost holds eight child activities split between two
 * bottom bars, the home bar and the drs bar, and switchTab is the only method that selects a tab,
 * choosing which bar is visible and which icons show as checked. On creation it starts a version
 * check and a device report, loads the commission summary for a logged-in user, builds the tabs
 * and shows a guide popup. It then fetches server-configured icon images, stores them in
 * Preferences and reapplies them through initBottomIcons. Replies from RequestWorker requests
 * reach responseCallback, which turns some into numbered uiHandler messages, while EventBus events
 * from other screens update the cart badge, switch tabs or open the post-release dialog. A
 * full-window web view shown only in landscape, the camera and photo-pick flows, and a double-back
 * exit rule are handled here too.
 */
package com.tordero.module.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravovo.camerasdk.CropperImageActivity;
import com.dravovo.camerasdk.PhotoPickActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.app.AppConfig;
import com.tordero.app.AppContextHolder;
import com.tordero.app.SHApplication;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.listener.ItemClickListener;
import com.tordero.model.ItemInfo;
import com.tordero.model.Status;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.darenshuo.DRTActivity;
import com.tordero.module.darenshuo.ExpertUrls;
import com.tordero.module.darenshuo.HomepageMyActivity;
import com.tordero.module.darenshuo.ResultActivity;
import com.tordero.module.darenshuo.StarSaysActivity;
import com.tordero.module.darenshuo.config.ProductListUrl;
import com.tordero.module.darenshuo.view.DrtGuidePopup;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.UserActivity;
import com.tordero.module.prize.PrizeLinks;
import com.tordero.module.search.SearchActivity;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.module.splash.request.AtmosphereImgRequest;
import com.tordero.module.trade.entities.Commission;
import com.tordero.module.trade.rewards.RewardsWebActivity;
import com.tordero.module.update.UpdateAppActivity;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.DataCallback;
import com.tordero.share.ShareHelper;
import com.tordero.snackbar.Snackbar;
import com.tordero.snackbar.SnackbarShower;
import com.tordero.user.UserManager;
import com.tordero.util.DeviceInfoUtils;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SystemUtil;
import com.tordero.view.popup.CameraPermissionPopup;
import com.tordero.view.popup.StarPickerPopup;
import com.tordero.webview.SHWebView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页
 */
public class MainActivity extends TabActivity implements OnClickListener {

    /**
     * Holds all eight tabs. Its current tag decides how the back key is handled and whether
     * landscape is allowed, so switchTab, dispatchKeyEvent and updateOrientation all read it.
     */
    private TabHost tabHost;
    /**
     * Clickable bottom-bar cells. Each is given this activity as click listener in initTabs and is
     * mapped to a tab tag in onClick.
     */
    private FrameLayout starContainer, cartContainer, drsStarContainer;
    /**
     * Remaining cells of both bars. The drs ones can only be tapped while drsBar is visible.
     */
    private RelativeLayout homeContainer, searchContainer, personalContainer, drsHomeContainer, drsDrtContainer,
            drsRewardsContainer, drsPersonalContainer;
    // home version bottom bar and drs bottom bar
    private LinearLayout homeBar, drsBar;

    // home version tabs and drs tabs
    private SimpleDraweeView svHome, svType, svStar, svCart, svPersonal, drsSvHome, drsSvDrt, drsSvStar,
            drsSvRewards, drsSvPersonal;

    /**
     * starFlagText is hidden once the home bar's star cell is tapped. cartNumText is the cart
     * badge, driven by Status events with code 3.
     */
    private TextView starFlagText, cartNumText;
    /**
     * Output file handed to the camera app in openCamera. It is kept as a field because the result
     * arrives later in onActivityResult, which crops it on success or deletes it otherwise.
     */
    private File photoFile;

    /**
     * The share fields hold one post's share data from shareReleasedPost until the share call,
     * which runs later in a network callback or in uiHandler case 78.
     */
    private String shareTitle;
    private String shareSubtitle;
    private String shareImageUrl;
    /**
     * Star picker popup, held in a field so that its own item listener can dismiss it.
     */
    private PopupWindow starPopup;

    // home version unchecked icon uris
    private Uri homeUncheckedIcon = Uri.parse("res://com.tordero/2130838777");

    // home version checked icon uris
    private Uri homeCheckedIcon = Uri.parse("res://com.tordero/2130838776");

    // home version assortment unchecked icon uri
    private Uri assortmentUncheckedIcon = Uri.parse("res://com.tordero/2130837724");

    // home version assortment checked icon uri
    private Uri assortmentCheckedIcon = Uri.parse("res://com.tordero/2130837723");

    // home version expert unchecked icon uri
    private Uri expertUncheckedIcon = Uri.parse("res://com.tordero/2130839210");

    // drs star icon uri
    private Uri drsStarIcon = Uri.parse("res://com.tordero/2130837841");

    // home version cart unChecked icon uri
    private Uri cartUncheckedIcon = Uri.parse("res://com.tordero/2130837715");

    // home version cart Checked icon uri
    private Uri cartCheckedIcon = Uri.parse("res://com.tordero/2130837714");

    // home version my unChecked icon uri
    private Uri myUncheckedIcon = Uri.parse("res://com.tordero/2130838938");

    // home version my checked icon uri
    private Uri myCheckedIcon = Uri.parse("res://com.tordero/2130838937");

    /**
     * Normal and selected icon pairs for the drs bar. switchTab picks one of each pair per tab,
     * and unlike the home-bar icons these are never overridden from Preferences.
     */
    private Uri drsHomeSelectedIcon = Uri.parse("res://com.tordero/2130837834");
    private Uri drsHomeIcon = Uri.parse("res://com.tordero/2130837833");
    private Uri drsDrtIcon = Uri.parse("res://com.tordero/2130837826");
    private Uri drsDrtSelectedIcon = Uri.parse("res://com.tordero/2130837825");
    private Uri drsRewardsIcon = Uri.parse("res://com.tordero/2130837839");
    private Uri drsRewardsSelectedIcon = Uri.parse("res://com.tordero/2130837838");
    private Uri drsPersonalIcon = Uri.parse("res://com.tordero/2130837837");
    private Uri drsPersonalSelectedIcon = Uri.parse("res://com.tordero/2130837836");

    /**
     * 更新url
     */
    private String linkPath = "";
    /**
     * Parameter object shared by the photo picker and, after startCrop adds an image list, by the
     * cropper. Its flags are set once in initContent.
     */
    private CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
    /**
     * 帖子id
     */
    private String shareUrl = "0";
    /**
     * 可用现金额
     */
    private String aliveCommission = "0";//可用现金额
    /**
     * 打开首页加载tab的类型的判断
     */
    private int tabType = 0;
    /**
     * Copied from ItemInfo.getCount() and passed as the flags argument of shareByFlags.
     */
    private int shareType = 0;
    /**
     * 两次退出间隔
     */
    long exitIntervalMillis = 2000;
    /**
     * 上一次按返回键的时间
     */
    long lastBackPressTime = 0;

    /**
     * 打开登录页的requestCode
     */
    private int loginRequestCode = 99;

    /**
     * Full-window web view added over the content in initContent. It stays GONE unless the
     * configuration turns landscape.
     */
    SHWebView landscapeWebView;
    /**
     * URL currently loaded in landscapeWebView: the configured homepageLandscapeUrl with the user
     * id appended. updateOrientation compares against it so the same page is not reloaded.
     */
    String landscapeUrl;

    /**
     * Shared callback for every RequestWorker started here: the version check, the device report
     * and the commission summary.
     */
    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {

        @SuppressWarnings("unused")
        @Override
        public void onResponse(HttpRequest request, String response) {
            // One Message is built per reply and sent to uiHandler only by the branches that need
            // a dialog, a snackbar or a share.
            Message message = new Message();

            // Replies are told apart by the value getTimeout() returns for their request. Only 26,
            // 74 and 83 are handled; any other reply is ignored.
            switch (request.getTimeout()) {
                case 26:
                    try {
                        // The payload may be wrapped. When a data field exists, its string value
                        // is parsed again as JSON and replaces jo; otherwise linkPath and
                        // isAvailable are read from the top level.
                        JSONObject jo = new JSONObject(response.toString());
                        if (jo.has("data")) {
                            String data = jo.getString("data");
                            jo = new JSONObject(data.toString());
                        }
                        if (jo.has("linkPath")) {
                            // Stored before the dialog is requested so the confirm button in
                            // uiHandler case 2 can pass it to UpdateAppActivity.
                            linkPath = jo.getString("linkPath");
                        }
                        // Only an isAvailable value that reads as the text false raises the forced
                        // update dialog. Android's getString also turns a JSON boolean false into
                        // that text, and any other value leaves the app running normally.
                        if (jo.has("isAvailable") && jo.getString("isAvailable").equals("false")) {
                            message.what = 2;
                            uiHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 74:
                    // An empty reply leaves aliveCommission at its previous value, which starts as
                    // "0".
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    try {

                        JSONObject jo = new JSONObject(response);
                        // The summary is read only when isSuccess is the number 1 and data is a
                        // non-empty object. Its commissionCountVO field is itself a JSON string,
                        // parsed by fastjson into Commission.
                        if (jo.has("isSuccess") && 1 == jo.getInt("isSuccess")) {
                            if (jo.has("data")) {
                                jo = jo.getJSONObject("data");
                                if (jo.length() > 0) {
                                    final Commission commission = JSON.parseObject(jo.getString("commissionCountVO"),
                                            Commission.class);

                                    // Only the field changes here. The rewards tab intent built in
                                    // initTabs copied the value the field had at that time, so
                                    // later updates do not reach that extra.
                                    aliveCommission = commission.aliveCommission;
                                }

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Handles a behavior-id reply. Only a non-empty reply is parsed, and it is logged
                // first.
                case 83:
                    if (!TextUtils.isEmpty(response)) {
                        Log.e("response", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.has("isSuccess")) {
                                // On isSuccess 1 with a data object, behaviorId goes to uiHandler
                                // as message 78 to start sharing. message.obj stays null when
                                // behaviorId is missing.
                                if (1 == jo.getInt("isSuccess")) {
                                    if (jo.has("data")) {
                                        jo = jo.getJSONObject("data");
                                        if (jo.has("behaviorId")) {
                                            message.obj = jo.get("behaviorId");
                                        }
                                        message.what = 78;
                                        uiHandler.sendMessage(message);
                                    }
                                } else if (jo.has("msg")) {
                                    message.obj = jo.get("msg");
                                    message.what = 1;
                                    uiHandler.sendMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }

        // Network errors and streamed bodies are ignored for every request that uses this
        // callback.
        @Override
        public void onError(HttpRequest request, int e) {
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long length) {
        }
    };

    /**
     * Receives the messages built in responseCallback: 1 shows a snackbar, 2 shows a blocking
     * update dialog, and 78 starts sharing with the current share fields.
     */
    MessageHandler uiHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String errorMessage;
                    // The text comes from the msg field of a case-83 reply and is shown at the
                    // bottom for 2000 ms.
                    errorMessage = (String) msg.obj;
                    SnackbarShower.show(Snackbar.with(MainActivity.this)
                            .position(Snackbar.SnackbarPosition.BOTTOM) //设置位置
                            .text(errorMessage) //设置文本
                            .duration(2000));  //显示时长
                    break;
                case 2:
                    // The dialog cannot be cancelled, so the user must choose. Confirm opens
                    // UpdateAppActivity with linkPath under the updateUrl key; cancel finishes
                    // this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("提示").setMessage("您有新版本需要更新").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it = new Intent();
                                    Bundle bd = new Bundle();
                                    bd.putString("updateUrl", linkPath);
                                    it.putExtras(bd);
                                    it.setClass(MainActivity.this, UpdateAppActivity.class);
                                    startActivity(it);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
                    break;
                case 78:
                    // behaviorId arrives as the object org.json parsed, so it must be a JSON
                    // integer for this cast to succeed. It is then passed on as its decimal text.
                    int behaviorId = (Integer) msg.obj;
                    ShareHelper.create(MainActivity.this).shareByFlags(shareType, shareTitle, shareSubtitle,
                            shareImageUrl, shareImageUrl, String.valueOf(behaviorId));
                // Case 78 has no break and falls into default, which only breaks.
                default:
                    break;
            }
            // Returning false means that, per Handler.Callback, the handler's own handleMessage
            // runs as well.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy; onEventMainThread is the subscriber
        // and runs on the main thread.
        EventBus.getDefault().register(this);//注册EventBus
        com.umeng.update.c.a(AppContextHolder.context);
        try {
            // Starts the version check and device report before the layout exists, since their
            // replies are handled later in responseCallback. A missing package name only skips the
            // check.
            checkAppUpdate(SystemUtil.getVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The layout must be set before initContent, which looks up every bottom-bar view by id.
        setContentView(R.layout.activity_frame);
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册EventBus
    }

    //event bus 执行方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object objStatus) {
        // Events are matched by simple class name. Anything other than Status or ItemInfo is
        // ignored.
        if (objStatus.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            Status status = (Status) objStatus;
            switch (status.getCode()) {
                case 3:
                    // Code 3 carries the cart count as a String in args[0]. "5" shows a badge
                    // reading 5, while "0", empty or null hides the badge.
                    String cartSize = (String) status.getArgs()[0];
                    if (!TextUtils.isEmpty(cartSize) && !"0".equals(cartSize)) {
                        cartNumText.setVisibility(View.VISIBLE);
                        cartNumText.setText(cartSize);
                    } else {
                        cartNumText.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    // Code 6 carries a tab tag. An unknown tag leaves the current tab selected but
                    // still switches to showing the home bar.
                    switchTab((String) status.getArgs()[0]);
                    break;
            }
        } else if (objStatus.getClass().getSimpleName().equals(ItemInfo.class.getSimpleName())) {
            final ItemInfo info = (ItemInfo) objStatus;
            // An ItemInfo event means a post was released; the dialog then lets the user decide
            // whether to share it.
            showReleaseSuccessDialog(info);

        }
    }

    /**
     * Shows a custom dialog after a post is released. The first button dismisses the dialog and
     * shares the post. The underlined second button opens the prize page in the app web view
     * without closing the dialog.
     */
    private void showReleaseSuccessDialog(final ItemInfo info) {
        final AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).create();
        // show() comes before setContentView so the custom view replaces the layout the
        // AlertDialog installs when it is first shown. The window is then sized to wrap the view.
        dialog.show();
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view
                .ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.release_success_dialog, null);
        dialog.getWindow().setContentView(v);

        TextView txtWeKnow = (TextView) v.findViewById(R.id.txt_we_know);
        TextView txtPrize = (TextView) v.findViewById(R.id.txt_prize);

        // setFlags replaces the paint's flags with the underline flag alone rather than adding it
        // to them.
        txtPrize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtWeKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareReleasedPost(info);
            }
        });
        txtPrize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.WEBVIEW);
                Bundle parameters = new Bundle();
                parameters.putString("link", PrizeLinks.getPrizeUrl());
                intent.putExtras(parameters);
                MainActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Shares only when info.getChecked() is true; otherwise the dialog simply closes.
     */
    private void shareReleasedPost(ItemInfo info) {
        if (info.getChecked()) {
            shareTitle = info.getTitle();
            shareSubtitle = info.getSubtitle();
            shareImageUrl = info.getImageUrl();
            shareType = info.getCount();
            // The post id is the text after the last postId= in the title. For …?postId=123,
            // lastIndexOf gives the index of p, and adding 7 skips the seven characters of
            // postId=, leaving 123. With no match the index is -1, so the text from position 6 is
            // used.
            shareUrl = shareTitle.substring(shareTitle.lastIndexOf("postId=") +
                    7);
            String userId = UserManager.getUserId();
            // Asks the server for a behavior id for this post and user. The share starts only on a
            // successful reply that has data, using the share fields set just above.
            new BehaviorIdRequest(shareUrl, userId, new DataCallback<ApiResponse<BehaviorIdResult>>() {
                @Override
                public void onResponse(ApiResponse<BehaviorIdResult> response) {
                    // A failed reply, or one without data, ends without sharing and without any
                    // message to the user.
                    if (response.isSuccess) {
                        if (response.data != null) {
                            ShareHelper.create(MainActivity.this).shareByFlags(shareType, shareTitle,
                                    shareSubtitle, shareImageUrl, shareImageUrl, response.data.behaviorId);
                        }
                    }
                }
            }).send();
        }
    }

    private void initContent() {
        // The commission summary is requested only for a logged-in user. A later login through the
        // rewards cell requests it again in onActivityResult.
        if (UserManager.isLoggedIn()) {
            loadUserSummary();
        }
        // Set once here; the same object is reused for every pick and crop.
        cameraParams.setSingle_mode(true);
        cameraParams.setFilter_image(true);
        cameraParams.setCroper_image(true);
        cameraParams.setShow_camera(false);
        // The launching intent may pick the first tab through its type extra. Without extras, the
        // default 0 opens MAIN_ACTIVITY.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            tabType = bundle.getInt("type", 0);
        }
        initTabs(tabType);
        // Must run after initTabs, because the guide popup is anchored on tabHost.
        initGuide();
        // init webview
        landscapeWebView = new SHWebView(this);
        // The landscape page is loaded at startup when homepageLandscapeUrl is configured, with
        // the user id appended. It is kept hidden until onConfigurationChanged reports landscape.
        landscapeWebView.setProgressbarVisible(false);
        // The same key is read again in updateOrientation, so a later config change is picked up
        // there.
        landscapeUrl = AppConfig.getString(AppContextHolder.context, "homepageLandscapeUrl");
        if (!TextUtils.isEmpty(landscapeUrl)) {
            landscapeUrl += UserManager.getUserId();
            landscapeWebView.loadUrl(landscapeUrl);
        }
        landscapeWebView.setVisibility(View.GONE);

        // Added as an extra full-window content view so it lies over the tab layout when made
        // visible.
        getWindow().addContentView(landscapeWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // load atmosphere
        loadAtmosphere();
    }

    /**
     * 引导页
     */
    private void initGuide() {
        showGuideByVersion();
    }

    /**
     * Centers a DrtGuidePopup over the tab host. guideType picks its content: 4 from onResume, 6
     * from the drs star cell, and a version-derived value from showGuideByVersion.
     */
    private void showGuidePopup(int guideType) {
        DrtGuidePopup guidePopup = new DrtGuidePopup(this, guideType);
        guidePopup.showAtLocation(tabHost, Gravity.CENTER, 0, 0);
    }

    private void showGuideByVersion() {
        try {
            // The guide type is the version name passed through DisplayUtils.parseInt. A missing
            // package name skips the guide.
            showGuidePopup(DisplayUtils.parseInt(SystemUtil.getVersionName(this)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current version and reports the device info.
     */
    private void checkAppUpdate(String clientVersion) {
        // load version
        ApiClient ac = ApiClient.getInstance(this);
        // Both requests go to the same worker, and their replies arrive in responseCallback.
        HttpRequest httpRequest = ac.getCurrentVersion(clientVersion);

        // load device info
        String url = "http%3A%2F%2Fappserver.shop.example%2Fupdate%2FgetCurrentVersion%3FclientVersion%3D2.1.0%26appId%3D134";
        // The device info string is sent with a fixed encoded URL through traceApp.
        String info = DeviceInfoUtils.getDeviceInfo(getApplicationContext());
        HttpRequest request2 = ac.traceApp(url, info);

        // One worker runs both queued requests and reports each one to responseCallback.
        RequestWorker worker = new RequestWorker(MainActivity.this, responseCallback);
        worker.enqueue(httpRequest);
        worker.enqueue(request2);
    }

    private void initTabs(int tabType) {
        // All views are looked up first, because initBottomIcons and switchTab set images on them.
        homeBar = (LinearLayout) findViewById(R.id.home_bar);

        // home verison
        svHome = (SimpleDraweeView) findViewById(R.id.sv_home);
        svType = (SimpleDraweeView) findViewById(R.id.sv_type);
        svStar = (SimpleDraweeView) findViewById(R.id.sv_star);
        svCart = (SimpleDraweeView) findViewById(R.id.sv_cart);
        svPersonal = (SimpleDraweeView) findViewById(R.id.sv_personal);

        starFlagText = (TextView) findViewById(R.id.txt_star_flag);
        cartNumText = (TextView) findViewById(R.id.txt_cart_num);
        // drs bar
        drsBar = (LinearLayout) findViewById(R.id.drs_bar);
        drsSvHome = (SimpleDraweeView) findViewById(R.id.drs_sv_home);
        drsSvDrt = (SimpleDraweeView) findViewById(R.id.drs_sv_drt);
        drsSvStar = (SimpleDraweeView) findViewById(R.id.drs_sv_star);
        drsSvRewards = (SimpleDraweeView) findViewById(R.id.drs_sv_rewards);
        drsSvPersonal = (SimpleDraweeView) findViewById(R.id.drs_sv_personal);

        // Applies the stored or default icons to the home bar. The drs bar always starts with its
        // plain icons, set below.
        initBottomIcons();
        drsSvHome.setImageURI(drsHomeIcon);
        drsSvDrt.setImageURI(drsDrtIcon);
        drsSvStar.setImageURI(drsStarIcon);
        drsSvRewards.setImageURI(drsRewardsIcon);
        drsSvPersonal.setImageURI(drsPersonalIcon);

        // home verison
        homeContainer = (RelativeLayout) findViewById(R.id.home_container);
        searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        starContainer = (FrameLayout) findViewById(R.id.star_container);
        cartContainer = (FrameLayout) findViewById(R.id.cart_container);
        personalContainer = (RelativeLayout) findViewById(R.id.personal_container);
        // drs home verison
        drsHomeContainer = (RelativeLayout) findViewById(R.id.drs_home_container);
        drsDrtContainer = (RelativeLayout) findViewById(R.id.drs_drt_container);
        drsStarContainer = (FrameLayout) findViewById(R.id.drs_star_container);
        drsRewardsContainer = (RelativeLayout) findViewById(R.id.drs_rewards_container);
        drsPersonalContainer = (RelativeLayout) findViewById(R.id.drs_personal_container);
        // The DRT tab opens DRTActivity in daRenTuan mode on the expert URL with
        // expert/groupon/toList appended.
        Intent intent3 = new Intent(this, DRTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("daRenTuan", true);
        bundle.putString("link", ExpertUrls.getExpertUrl() + "expert/groupon/toList");
        intent3.putExtras(bundle);

        // Tabs are registered by tag. The tag strings are shared by switchTab, onClick,
        // dispatchKeyEvent, updateOrientation and Status code 6 events, so renaming one means
        // changing all of them.
        tabHost = this.getTabHost();

        // The first tab added becomes current by default, before switchTab below applies tabType.
        tabHost.addTab(tabHost.newTabSpec("MAIN_ACTIVITY").setIndicator("MAIN_ACTIVITY")
                .setContent(new Intent(MainActivity.this, IndexActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("TYPE_ACTIVITY").setIndicator("TYPE_ACTIVITY")
                .setContent(new Intent(MainActivity.this, SearchActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("CART_ACTIVITY").setIndicator("CART_ACTIVITY")
                .setContent(new Intent(MainActivity.this, ShopCarActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("PERSONAL_ACTIVITY").setIndicator("PERSONAL_ACTIVITY")
                .setContent(new Intent(MainActivity.this, UserActivity.class)));

        // The DRS_ tabs show the drs bar; the four tabs added before them show the home bar.
        tabHost.addTab(tabHost.newTabSpec("DRS_MAIN_ACTIVITY").setIndicator("DRS_MAIN_ACTIVITY")
                .setContent(new Intent(MainActivity.this, StarSaysActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("DRS_DRT_ACTIVITY").setIndicator("DRS_DRT_ACTIVITY")
                .setContent(intent3));
        // The rewards tab intent copies aliveCommission as it stands when the tab is built. Later
        // changes to the field are not passed on.
        Intent intent8 = new Intent(this, RewardsWebActivity.class);
        intent8.putExtra("from", 3);
        intent8.putExtra("isFirstPage", "isFirstPage");
        intent8.putExtra("aliam", aliveCommission);
        tabHost.addTab(tabHost.newTabSpec("DRS_REWARDS_ACTIVITY")
                .setIndicator("DRS_REWARDS_ACTIVITY")
                .setContent(intent8));
        tabHost.addTab(tabHost.newTabSpec("DRS_PERSONAL_ACTIVITY").setIndicator("DRS_PERSONAL_ACTIVITY")
                .setContent(new Intent(MainActivity.this, HomepageMyActivity.class)));

        // tabType picks the first tab: 6 opens DRS_MAIN_ACTIVITY, 3 opens CART_ACTIVITY, 7 opens
        // DRS_PERSONAL_ACTIVITY, and any other value opens MAIN_ACTIVITY.
        if (tabType == 6) {
            switchTab("DRS_MAIN_ACTIVITY");
        } else if (tabType == 3) {
            switchTab("CART_ACTIVITY");
        } else if (tabType == 7) {
            switchTab("DRS_PERSONAL_ACTIVITY");
        } else {
            switchTab("MAIN_ACTIVITY");
        }
        // Every cell uses this activity as its listener, and onClick tells them apart by view id.
        homeContainer.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        starContainer.setOnClickListener(this);
        cartContainer.setOnClickListener(this);
        personalContainer.setOnClickListener(this);
        // drs
        drsHomeContainer.setOnClickListener(this);
        drsDrtContainer.setOnClickListener(this);
        drsStarContainer.setOnClickListener(this);
        drsRewardsContainer.setOnClickListener(this);
        drsPersonalContainer.setOnClickListener(this);
        // Runs last, once the tab host exists.
        adjustTabContentMargin();
    }

    /**
     * Each stored icon URI overrides its default only when it is non-empty, so a missing or empty
     * key keeps the built-in resource. The expert checked icon is stored by loadAtmosphere but
     * never read here.
     */
    private void initBottomIcons() {
        // These keys are the ones loadAtmosphere writes, so icons saved by an earlier fetch apply
        // as soon as the screen is built on a later start.
        String home_unchecked = Preferences.getInstance().getString("bottomPanelsHomeUnChecked");
        String home_checked = Preferences.getInstance().getString("bottomPanelsHomeChecked");
        String assortment_unchecked = Preferences.getInstance()
                .getString("bottomPanelsAssortmentUnChecked");
        String assortment_checked = Preferences.getInstance()
                .getString("bottomPanelsAssortmentChecked");
        String cart_unchecked = Preferences.getInstance().getString("bottomPanelsCartUnChecked");
        String cart_checked = Preferences.getInstance().getString("bottomPanelsCartChecked");
        String expert_unchecked = Preferences.getInstance().getString("bottomPanelsExpertUnChecked");
        String my_unchecked = Preferences.getInstance().getString("bottomPanelsMyUnChecked");
        String my_checked = Preferences.getInstance().getString("bottomPanelsMyChecked");
        if (!TextUtils.isEmpty(home_checked)) {
            homeCheckedIcon = Uri.parse(home_checked);
        }
        if (!TextUtils.isEmpty(home_unchecked)) {
            homeUncheckedIcon = Uri.parse(home_unchecked);
        }
        if (!TextUtils.isEmpty(assortment_unchecked)) {
            assortmentUncheckedIcon = Uri.parse(assortment_unchecked);
        }
        if (!TextUtils.isEmpty(assortment_checked)) {
            assortmentCheckedIcon = Uri.parse(assortment_checked);
        }
        if (!TextUtils.isEmpty(expert_unchecked)) {
            expertUncheckedIcon = Uri.parse(expert_unchecked);
        }
        if (!TextUtils.isEmpty(cart_unchecked)) {
            cartUncheckedIcon = Uri.parse(cart_unchecked);
        }
        if (!TextUtils.isEmpty(cart_checked)) {
            cartCheckedIcon = Uri.parse(cart_checked);
        }

        if (!TextUtils.isEmpty(my_unchecked)) {
            myUncheckedIcon = Uri.parse(my_unchecked);
        }
        if (!TextUtils.isEmpty(my_checked)) {
            myCheckedIcon = Uri.parse(my_checked);
        }

        // Sets the home-bar images to the MAIN_ACTIVITY selection, whatever tab is current.
        svHome.setImageURI(homeCheckedIcon);
        svType.setImageURI(assortmentUncheckedIcon);
        svStar.setImageURI(expertUncheckedIcon);
        svCart.setImageURI(cartUncheckedIcon);
        svPersonal.setImageURI(myUncheckedIcon);
    }

    @Override
    public void onClick(View v) {
        // Maps each bottom-bar cell to a tab. The home bar's star cell leads into the drs bar.
        switch (v.getId()) {
            case R.id.home_container:
                switchTab("MAIN_ACTIVITY");
                break;
            case R.id.search_container:
                switchTab("TYPE_ACTIVITY");
                break;
            case R.id.star_container:
                // The star flag is hidden once tapped, and nothing here shows it again.
                starFlagText.setVisibility(View.GONE);
                switchTab("DRS_MAIN_ACTIVITY");
                break;
            case R.id.cart_container:
                switchTab("CART_ACTIVITY");
                break;
            case R.id.personal_container:
                switchTab("PERSONAL_ACTIVITY");
                break;
            // drs
            case R.id.drs_home_container:
                switchTab("DRS_MAIN_ACTIVITY");
                break;
            case R.id.drs_drt_container:
                switchTab("DRS_DRT_ACTIVITY");
                break;
            case R.id.drs_rewards_container:
                // Rewards needs a login. The login screen is started for loginRequestCode so
                // onActivityResult can open the tab after a successful login.
                if (!UserManager.isLoggedIn()) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, loginRequestCode);
                } else {
                    switchTab("DRS_REWARDS_ACTIVITY");
                }
                break;
            case R.id.drs_personal_container:
                switchTab("DRS_PERSONAL_ACTIVITY");
                break;
            case R.id.drs_star_container:
                // A pending fromGuidePost flag of "1" is consumed by setting it to "0", and guide
                // 6 is shown instead of the picker, so the guide appears only once.
                if ("1".equals(Preferences.getInstance().getString("fromGuidePost"))) {
                    Preferences.getInstance().putString("fromGuidePost", "0");
                    showGuidePopup(6);
                } else {
                    if (UserManager.isLoggedIn()) {
                        // The picker is rebuilt on each tap, and its listener dismisses it before
                        // handling the chosen item.
                        starPopup = new StarPickerPopup(MainActivity.this, new ItemClickListener() {
                            @Override
                            public void onItemClick(Object result, View v) {
                                // Dismissing first ensures the popup is gone when the next screen
                                // opens.
                                if (null != starPopup && starPopup.isShowing()) {
                                    starPopup.dismiss();
                                }
                                switch (v.getId()) {
                                    case R.id.img_star_drt:// 一键达人团
                                        if (starPopup != null && !starPopup.isShowing()) {
                                            starPopup.dismiss();
                                        }
                                        // Opens DRTActivity on the product list URL as a separate
                                        // activity, not as the DRT tab.
                                        Intent intent3 = new Intent(MainActivity.this, DRTActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("link", ProductListUrl.getProductListUrl());
                                        intent3.putExtras(bundle);
                                        startActivity(intent3);
                                        break;
                                    case R.id.img_star_photo://晒照片
                                        // Targets PhotoPickActivity by class name in the
                                        // application context and passes the shared cameraParams.
                                        Intent intent = new Intent();
                                        intent.setClassName(getApplication(), PhotoPickActivity.class.getName());
                                        Bundle bun = new Bundle();
                                        bun.putSerializable("extra_camerasdk_parameter", cameraParams);
                                        intent.putExtras(bun);
                                        // Request code 200 sends the picked result to
                                        // ResultActivity in onActivityResult.
                                        startActivityForResult(intent, 200);
                                        break;
                                    case R.id.img_star_camera://拍照
                                        //判断当前设备是否支持相机
                                        if (MainActivity.isCameraAvailable()) {
                                            // Capture is started only if the camera could be
                                            // opened just now. Otherwise a CameraPermissionPopup
                                            // is shown centered on the tapped view.
                                            openCamera();
                                        } else {
                                            CameraPermissionPopup permissionPopup = new CameraPermissionPopup(MainActivity.this);
                                            permissionPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                                        }
                                        break;
                                }
                            }
                        });

                        starPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    } else {
                        // Unlike the rewards cell, this login is not started for a result, so the
                        // picker does not open on return.
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
                break;
        }
    }

    /**
     * Probes the hardware by actually opening the default camera. Success releases it at once and
     * returns true, while any exception, such as the camera being held by another app, returns
     * false.
     */
    public static boolean isCameraAvailable() {
        boolean inUse = true;
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            inUse = false;
        }
        if (inUse) {
            c.release();
        }
        return inUse;
    }

    /**
     * Only when some app can handle the capture intent does this create the output file and start
     * capture with request code 100. Otherwise a toast is shown and photoFile keeps its old value.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(this.getApplicationContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            this.photoFile = com.dravovo.camerasdk.util.FileStorageUtil.createImageFile(this.getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.photoFile));
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call first resets to the home bar with both star icons unselected. The matching tag
     * branch then sets the bar, the icons and the current tab. The orientation rule is reapplied
     * at the end because it depends on the tab.
     */
    private void switchTab(String tagName) {
        homeBar.setVisibility(View.VISIBLE);
        drsBar.setVisibility(View.GONE);
        svStar.setImageURI(expertUncheckedIcon);
        drsSvStar.setImageURI(drsStarIcon);
        if ("MAIN_ACTIVITY".equals(tagName)) {
            svHome.setImageURI(homeCheckedIcon);
            svType.setImageURI(assortmentUncheckedIcon);
            svCart.setImageURI(cartUncheckedIcon);
            svPersonal.setImageURI(myUncheckedIcon);
            tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
        } else if ("TYPE_ACTIVITY".equals(tagName)) {
            svHome.setImageURI(homeUncheckedIcon);
            svType.setImageURI(assortmentCheckedIcon);
            svCart.setImageURI(cartUncheckedIcon);
            svPersonal.setImageURI(myUncheckedIcon);
            tabHost.setCurrentTabByTag("TYPE_ACTIVITY");
        } else if ("CART_ACTIVITY".equals(tagName)) {
            svHome.setImageURI(homeUncheckedIcon);
            svType.setImageURI(assortmentUncheckedIcon);
            svCart.setImageURI(cartCheckedIcon);
            svPersonal.setImageURI(myUncheckedIcon);
            tabHost.setCurrentTabByTag("CART_ACTIVITY");
        } else if ("PERSONAL_ACTIVITY".equals(tagName)) {
            svHome.setImageURI(homeUncheckedIcon);
            svType.setImageURI(assortmentUncheckedIcon);
            svCart.setImageURI(cartUncheckedIcon);
            svPersonal.setImageURI(myCheckedIcon);
            tabHost.setCurrentTabByTag("PERSONAL_ACTIVITY");
        } else if ("DRS_MAIN_ACTIVITY".equals(tagName)) {
            // Each DRS_ branch swaps the bars so that only the drs bar is visible.
            homeBar.setVisibility(View.GONE);
            drsBar.setVisibility(View.VISIBLE);
            drsSvHome.setImageURI(drsHomeIcon);
            drsSvDrt.setImageURI(drsDrtIcon);
            drsSvRewards.setImageURI(drsRewardsIcon);
            drsSvPersonal.setImageURI(drsPersonalIcon);
            tabHost.setCurrentTabByTag("DRS_MAIN_ACTIVITY");
        } else if ("DRS_DRT_ACTIVITY".equals(tagName)) {
            homeBar.setVisibility(View.GONE);
            drsBar.setVisibility(View.VISIBLE);
            drsSvHome.setImageURI(drsHomeSelectedIcon);
            drsSvDrt.setImageURI(drsDrtSelectedIcon);
            drsSvRewards.setImageURI(drsRewardsIcon);
            drsSvPersonal.setImageURI(drsPersonalIcon);
            tabHost.setCurrentTabByTag("DRS_DRT_ACTIVITY");
        } else if ("DRS_REWARDS_ACTIVITY".equals(tagName)) {
            homeBar.setVisibility(View.GONE);
            drsBar.setVisibility(View.VISIBLE);
            drsSvHome.setImageURI(drsHomeSelectedIcon);
            drsSvDrt.setImageURI(drsDrtIcon);
            drsSvRewards.setImageURI(drsRewardsSelectedIcon);
            drsSvPersonal.setImageURI(drsPersonalIcon);
            tabHost.setCurrentTabByTag("DRS_REWARDS_ACTIVITY");
        } else if ("DRS_PERSONAL_ACTIVITY".equals(tagName)) {
            homeBar.setVisibility(View.GONE);
            drsBar.setVisibility(View.VISIBLE);
            drsSvHome.setImageURI(drsHomeSelectedIcon);
            drsSvDrt.setImageURI(drsDrtIcon);
            drsSvRewards.setImageURI(drsRewardsIcon);
            drsSvPersonal.setImageURI(drsPersonalSelectedIcon);
            tabHost.setCurrentTabByTag("DRS_PERSONAL_ACTIVITY");
        }

        updateOrientation();
    }

    /**
     * Requests the logged-in user's commission count. The reply is parsed in responseCallback,
     * where the commissionCountVO branch updates aliveCommission.
     */
    private void loadUserSummary() {
        HttpRequest request7 = ApiClient.getInstance(MainActivity.this).getCommissionCount(UserManager.getUserId());
        RequestWorker worker7 = new RequestWorker(MainActivity.this, responseCallback);
        worker7.enqueue(request7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 200 comes from the photo picker, and its extras are forwarded to ResultActivity. A
        // null result intent, as on cancel, does nothing.
        if (requestCode == 200) {
            if (data != null) {
                Intent intent = new Intent(this, ResultActivity.class);
                intent.putExtras(data.getExtras());
                startActivity(intent);
            }
        } else if (requestCode == 100) {// 拍照
            // Capture and crop share request code 100. RESULT_OK after capture sends the photo
            // path to the cropper, result code 200 carries the crop result to ResultActivity, and
            // any other result deletes the captured file.
            if (resultCode == Activity.RESULT_OK) {
                if (photoFile != null) {
                    ArrayList<String> path = new ArrayList<String>();
                    path.add(photoFile.getPath());
                    startCrop(path);
                }
            } else {
                if (resultCode == 200) {// back from crop_image
                    if (data != null) {
                        Intent intent = new Intent(this, ResultActivity.class);
                        intent.putExtras(data.getExtras());
                        startActivity(intent);
                    }
                } else {
                    // A cancelled or failed capture or crop removes the captured file if it
                    // exists.
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                }
            }
        }

        // Checked separately from the chain above. A successful login started from the rewards
        // cell opens that tab and refreshes the commission summary.
        if (resultCode == RESULT_OK && requestCode == loginRequestCode) {
            //登录结果
            switchTab("DRS_REWARDS_ACTIVITY");
            loadUserSummary();
        }
        // Every result is also passed to ShareHelper and to the superclass, whatever the request
        // code.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the image list to the shared parameters and starts the cropper with request code 100,
     * the same code used for capture.
     */
    private void startCrop(ArrayList<String> list) {
        cameraParams.setImage_list(list);
        Bundle bun = new Bundle();
        bun.putSerializable("extra_camerasdk_parameter", cameraParams);
        Intent it = new Intent(this, CropperImageActivity.class);
        it.putExtras(bun);
        startActivityForResult(it, 100);
    }

    /**
     * Only back-key releases are handled here. The key-down of back and all other keys go straight
     * to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // 返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // On any drs tab, the release is passed to the superclass.
            if (tabHost.getCurrentTabTag().equals("DRS_MAIN_ACTIVITY")) {
                result = super.dispatchKeyEvent(event);
            } else if (tabHost.getCurrentTabTag().equals("DRS_DRT_ACTIVITY")) {
                result = super.dispatchKeyEvent(event);
            } else if (tabHost.getCurrentTabTag().equals("DRS_PERSONAL_ACTIVITY")) {
                result = super.dispatchKeyEvent(event);
            } else if (tabHost.getCurrentTabTag().equals("DRS_REWARDS_ACTIVITY")) {
                result = super.dispatchKeyEvent(event);
            } else if (!tabHost.getCurrentTabTag().equals("MAIN_ACTIVITY")) {
                // On any other home-bar tab, back returns to MAIN_ACTIVITY and the event is
                // consumed.
                this.switchTab("MAIN_ACTIVITY");
            } else {
                // On MAIN_ACTIVITY, two releases within exitIntervalMillis exit the app. At 10000
                // ms the gap from 0 is at least 2000, so a toast shows and 10000 is stored. A
                // second release at 11500 comes 1500 ms later, under 2000, so the launcher is
                // brought up and the app exits.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastBackPressTime) >= exitIntervalMillis) {
                    Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                } else {
                    // Brings up the home screen before SHApplication.exitApp runs.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    SHApplication.exitApp(AppContextHolder.context);
                }
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Sets a 50 dp bottom margin on the tab content view, creating RelativeLayout params if the
     * view has none.
     */
    private void adjustTabContentMargin() {
        // The cast assumes the tab content view's layout params are RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabHost.getTabContentView().getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        params.bottomMargin = DisplayUtils.dip2px(AppContextHolder.context, 50.0F);
        tabHost.getTabContentView().setLayoutParams(params);
    }

    /**
     * Shows the landscape web view and records an analytics page view only while the configuration
     * is landscape. updateOrientation decides when landscape is allowed at all.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeWebView != null) {
                landscapeWebView.setVisibility(View.VISIBLE);
                AnalyticsHelper.trackPage(AppContextHolder.context, "sh_homepage_meilibao_landscape");
            }
        } else {
            if (landscapeWebView != null) {
                landscapeWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reapplies the orientation rule on each resume, so a change in login state or config
        // since the last call takes effect.
        super.onResume();
        updateOrientation();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 100 ms and then, if the fromGuideHome flag is "1", resets it to "0" before
                // showing guide 4, so the guide appears only once per setting.
                if ("1".equals(Preferences.getInstance().getString("fromGuideHome"))) {
                    Preferences.getInstance().putString("fromGuideHome", "0");
                    showGuidePopup(4);
                }
            }
        }, 100);
    }

    /**
     * Sensor rotation is allowed only on MAIN_ACTIVITY for a logged-in user with
     * homepageLandscapeUrl configured. Every other case locks the screen to portrait.
     */
    private void updateOrientation() {
        String homepageLandscapeUrl = AppConfig.getString(AppContextHolder.context, "homepageLandscapeUrl");
        if (tabHost.getCurrentTabTag().equals("MAIN_ACTIVITY") && UserManager.isLoggedIn() && !TextUtils.isEmpty(homepageLandscapeUrl)) {
            String newLandscapeUrl = homepageLandscapeUrl + UserManager.getUserId();
            // Comparing the full URL avoids a reload when neither the user nor the config changed,
            // while a different logged-in user gets a fresh page.
            if (!newLandscapeUrl.equals(landscapeUrl)) {
                landscapeUrl = newLandscapeUrl;
                if (landscapeWebView != null) {
                    landscapeWebView.loadUrl(landscapeUrl);
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Fetches server-configured images, stores each one under its key through saveConfig, and then
     * reapplies the home-bar icons.
     */
    private void loadAtmosphere() {
        AtmosphereImgRequest request = new AtmosphereImgRequest(new DataCallback<ApiResponse<com.tordero.module.splash.entities.AtmosphereImg>>() {
            @Override
            public void onResponse(ApiResponse<com.tordero.module.splash.entities.AtmosphereImg> response) {
                // A null or failed reply skips saving but still falls through to initBottomIcons,
                // which then uses whatever is already stored.
                if (response != null && response.isSuccess) {
                    com.tordero.module.splash.entities.AtmosphereImg atmosphereImg = response.data;
                    if (atmosphereImg != null) {
                        saveConfig("androidHomeNavigation", atmosphereImg.androidHomeNavigation);
                        saveConfig("androidMyExpert", atmosphereImg.androidMyExpert);
                        saveConfig("androidMyPage", atmosphereImg.androidMyPage);
                        saveConfig("androidOthersNavigation", atmosphereImg.androidOthersNavigation);
                        saveConfig("bottomPanelsAssortmentChecked", atmosphereImg.bottomPanelsAssortmentChecked);
                        saveConfig("bottomPanelsAssortmentUnChecked", atmosphereImg.bottomPanelsAssortmentUnChecked);
                        saveConfig("bottomPanelsCartChecked", atmosphereImg.bottomPanelsCartChecked);
                        saveConfig("bottomPanelsCartUnChecked", atmosphereImg.bottomPanelsCartUnChecked);
                        saveConfig("bottomPanelsExpertChecked", atmosphereImg.bottomPanelsExpertChecked);
                        saveConfig("bottomPanelsExpertUnChecked", atmosphereImg.bottomPanelsExpertUnChecked);
                        saveConfig("bottomPanelsHomeChecked", atmosphereImg.bottomPanelsHomeChecked);
                        saveConfig("bottomPanelsHomeUnChecked", atmosphereImg.bottomPanelsHomeUnChecked);
                        saveConfig("bottomPanelsMyChecked", atmosphereImg.bottomPanelsMyChecked);
                        saveConfig("bottomPanelsMyUnChecked", atmosphereImg.bottomPanelsMyUnChecked);
                        saveConfig("homeMiddleImage", atmosphereImg.homeMiddleImage);
                        saveConfig("homeMiddleImageUrl", atmosphereImg.homeMiddleImageUrl);
                    }
                }
                initBottomIcons();
            }
        });
        request.send();
    }

    /**
     * Writes the preference only when it differs from the stored value.
     */
    private void saveConfig(String key, String value){
        if (!Preferences.getInstance().getString(key).equals(value)) {
            Preferences.getInstance().putString(key, value);
        }
    }
}
