/*
 * Shows the account screen: a pull-to-zoom header, profile name and avatar, VIP level, order
 * badges, asset totals and tiles that open account pages. When logged out it shows zero
 * placeholders. When logged in it starts a chain in which each successful reply is posted to the
 * shared handler, and the handler updates views and starts the next load: user data, then VIP,
 * then order counts, then assets. A separate request fills the commission totals. Two raw HTTP
 * requests share httpCallback, which tells their replies apart by request.getTimeout(). onResume
 * reloads only when the user id has changed since the last load.
 */
package com.tordero.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.image.SHCircleImageView;
import com.tordero.model.Status;
import com.tordero.module.common.address.AddressActivity;
import com.tordero.module.common.entities.SkinAttributeVo;
import com.tordero.module.darenshuo.entities.PostUserVo;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.about.MoreSettingActivity;
import com.tordero.module.me.account.AccountSafeActivity;
import com.tordero.module.me.entities.AssetsVo;
import com.tordero.module.me.message.MessageActivity;
import com.tordero.module.me.prize.MyPrizeActivity;
import com.tordero.module.me.request.CountMemberPointRequest;
import com.tordero.module.me.request.GetUserInfoRequest;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.me.request.GetVipDetailRequest;
import com.tordero.module.order.OrderListActivity;
import com.tordero.module.splash.GuideActivity;
import com.tordero.module.trade.balance.BalanceActivity;
import com.tordero.module.trade.coupon.VoucherActivity;
import com.tordero.module.trade.redpacket.RedBagActivity;
import com.tordero.module.withdraw.ShouHouActivity2;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.JsonVoParser;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SerializeUtil;
import com.tordero.view.pulltozoomview.PullToZoomScrollViewEx;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for every tile, and onClick dispatches by view id.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written to the "isHighFen" preference as "1" or "0" each time user data is handled.
     */
    private boolean isHighFen = false;
    private RelativeLayout addressContainer; // 收货地址
    private RelativeLayout messageContainer; // 消息中心
    private RelativeLayout prizeContainer; // 我的奖品
    private RelativeLayout recommendContainer;
    private RelativeLayout chatContainer; // 联系吧
    private RelativeLayout loginContainer, unloginContainer, moreContainer, exchangeCenter;
    private LinearLayout rewardContainer, couponsContainer, redBagContainer, meilibaoContainer, vipContainer,
            balanceContainer, accountSafe;

    private Button loginButton;
    private TextView loginNameText, annualExpText, commissionText, couponNumText,
            redBagNumText, pointText, noPayNumText, waitNumText, waitReciveText, seeAllText, balanceText, todayRewardText,
            totalRewardText;
    private ImageView noPayMoneyIcon, vipIcon, waitDispatchIcon, alreadyFinishIcon, waitReciveIcon;
    private TextView vipLevelText; // vip身份
    /**
     * Formats balance and commission with one decimal digit, e.g. 3 becomes "3.0" and 12.34
     * becomes "12.3".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Message codes for handler. They are final with constant initializers, so they can be case
     * labels in handleMessage, and they must stay distinct from the literal codes 39 and 46 used
     * in the same switch.
     */
    public final int msgError = 1;
    public final int msgCommission = 2;
    public final int msgAssets = 3;
    public final int msgUserData = 4;
    public final int msgVip = 5;
    private SHCircleImageView avatarView;

    /**
     * 记录登录状态时的id，如果登录后，id变了，重新刷新记录
     */
    private String lastUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pull_to_zoom_scroll_view);
        // The id is recorded before the first load, so the onResume that follows onCreate sees no
        // change and does not start a second round of requests.
        lastUserId = UserManager.getUserId();
        initAll();

    }

    /**
     * initHeaderView gives the scroll view its inflated layouts before bindViews looks ids up.
     * setListeners and refreshUserState use the fields bindViews fills, so running either one
     * earlier would hit null fields.
     */
    private void initAll() {
        initHeaderView();
        bindViews();
        setListeners();
        refreshUserState();
    }

    /**
     * 初始化是否显示 new 的徽标
     */
    private void initNewBadge() {

        ImageView imgNew = (ImageView) findViewById(R.id.img_new);

        // The badge shows once: the first call finds the key empty or "0", stores "1" and shows
        // it, and later calls find "1" and hide it.
        String value = Preferences.getInstance().getString("showNew");
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            Preferences.getInstance().putString("showNew", "1");
            imgNew.setVisibility(View.VISIBLE);
        } else {
            imgNew.setVisibility(View.GONE);
        }
    }

    private void initHeaderView() {
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        View headerView = LayoutInflater.from(this).inflate(R.layout.user_head_view, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.user_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_content, null, false);
        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // The width comes from the default display's metrics in pixels, so the header scales with
        // the physical screen width.
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

        int mScreenWidth = localDisplayMetrics.widthPixels;
        // Header height is 12/25 of the screen width, e.g. a 1080 px screen gives 1080 / 25 =
        // 43.2, times 12 = 518.4, truncated to 518 px.
        int mHeaderHeight = (int) (12.0f * (mScreenWidth / 25.0f));
        scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mHeaderHeight));
    }

    private void bindViews() {
        loginContainer = (RelativeLayout) findViewById(R.id.login_container);
        unloginContainer = (RelativeLayout) findViewById(R.id.unlogin_container);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginNameText = (TextView) findViewById(R.id.txt_login_name);
        vipIcon = (ImageView) findViewById(R.id.img_vip);
        vipLevelText = (TextView) findViewById(R.id.txt_vip);
        annualExpText = (TextView) findViewById(R.id.txt_annual_exp);
        avatarView = (SHCircleImageView) findViewById(R.id.img_login_head);
        commissionText = (TextView) findViewById(R.id.txt_commision);
        couponNumText = (TextView) findViewById(R.id.txt_coupon_num);
        redBagNumText = (TextView) findViewById(R.id.txt_red_bag_num);
        pointText = (TextView) findViewById(R.id.txt_point);
        noPayNumText = (TextView) findViewById(R.id.txt_no_pay_num);
        waitNumText = (TextView) findViewById(R.id.txt_wait_num);
        waitReciveText = (TextView) findViewById(R.id.txt_wait_recive);
        balanceText = (TextView) findViewById(R.id.txt_balance);
        seeAllText = (TextView) findViewById(R.id.txt_see_all);
        noPayMoneyIcon = (ImageView) findViewById(R.id.img_no_pay_money);
        waitDispatchIcon = (ImageView) findViewById(R.id.img_wait_dispatch);
        alreadyFinishIcon = (ImageView) findViewById(R.id.img_already_finish);
        waitReciveIcon = (ImageView) findViewById(R.id.img_wait_recive);

        addressContainer = (RelativeLayout) findViewById(R.id.user_address_container);
        messageContainer = (RelativeLayout) findViewById(R.id.user_message_container);
        prizeContainer = (RelativeLayout) findViewById(R.id.user_prize_container);
        chatContainer = (RelativeLayout) findViewById(R.id.chat_container);
        recommendContainer = (RelativeLayout) findViewById(R.id.person_recommend_container);
        moreContainer = (RelativeLayout) findViewById(R.id.more_container);
        couponsContainer = (LinearLayout) findViewById(R.id.coupons_container);
        redBagContainer = (LinearLayout) findViewById(R.id.red_bag_container);
        meilibaoContainer = (LinearLayout) findViewById(R.id.meilibao_container);
        vipContainer = (LinearLayout) findViewById(R.id.vip_container);
        balanceContainer = (LinearLayout) findViewById(R.id.balance_container);
        exchangeCenter = (RelativeLayout) findViewById(R.id.exchange_center);
        rewardContainer = (LinearLayout) findViewById(R.id.reward_container);
        todayRewardText = (TextView) findViewById(R.id.txt_toady_reward);
        totalRewardText = (TextView) findViewById(R.id.txt_total_reward);
        accountSafe = (LinearLayout) findViewById(R.id.account_safe);

    }

    /**
     * Every view registered here reaches onClick, which switches on the view id; a bound view left
     * out of this list gets no click handling.
     */
    private void setListeners() {
        avatarView.setOnClickListener(this);
        exchangeCenter.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        noPayMoneyIcon.setOnClickListener(this);
        waitDispatchIcon.setOnClickListener(this);
        alreadyFinishIcon.setOnClickListener(this);
        waitReciveIcon.setOnClickListener(this);

        addressContainer.setOnClickListener(this);
        messageContainer.setOnClickListener(this);
        prizeContainer.setOnClickListener(this);
        chatContainer.setOnClickListener(this);
        recommendContainer.setOnClickListener(this);
        moreContainer.setOnClickListener(this);
        seeAllText.setOnClickListener(this);
        couponsContainer.setOnClickListener(this);
        redBagContainer.setOnClickListener(this);
        meilibaoContainer.setOnClickListener(this);
        vipContainer.setOnClickListener(this);
        balanceContainer.setOnClickListener(this);
        rewardContainer.setOnClickListener(this);
        accountSafe.setOnClickListener(this);

    }

    /**
     * Runs on create and whenever onResume sees a different user id. When logged out, every
     * counter and amount is reset to zero text and the order badges are hidden, so figures from a
     * previous user do not stay on screen.
     */
    private void refreshUserState() {
        if (UserManager.isLogin()) {// 登录
            loginContainer.setVisibility(View.VISIBLE);
            unloginContainer.setVisibility(View.GONE);
            accountSafe.setVisibility(View.VISIBLE);
            // Only the first loads start here; VIP, order counts and assets are started one after
            // another from the handler.
            loadUserInfo(UserManager.getUserId());
        } else {// 未登录
            accountSafe.setVisibility(View.GONE);
            unloginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            // The avatar is reset to a bundled drawable at 78 by 77 dp, the same size used when a
            // real avatar is loaded.
            avatarView.loadImage("res://drawable/2130837637",
                    DisplayUtils.dip2px(this, 78.0f),
                    DisplayUtils.dip2px(this, 77.0f));
            noPayNumText.setVisibility(View.GONE);
            waitNumText.setVisibility(View.GONE);
            waitReciveText.setVisibility(View.GONE);
            balanceText.setText("￥0.0");
            couponNumText.setText("0张");
            redBagNumText.setText(Html.fromHtml("<font color='#F63465'>0</font><font color='#000000'>个</font>"));
            pointText.setText("0");
            commissionText.setText("￥0.0");
            todayRewardText.setText("￥0.0");
            totalRewardText.setText("￥0.0");
        }
        // Runs in both states, so the badge check repeats on every refresh.
        initNewBadge();

    }

    @Override
    public void onClick(View v) {
        // Most tiles go through launchPageIfLoggedIn or launchIntentIfLoggedIn. The rest check
        // login inline or, like vip_container, open a page with no check.
        switch (v.getId()) {
            case R.id.account_safe:
                launchPageIfLoggedIn(AccountSafeActivity.class, "");

                break;
            case R.id.reward_container:
                if (UserManager.isLogin()) {
                    // Instead of starting an activity, posts Status(6, "DRS_REWARDS_ACTIVITY") on
                    // the default EventBus, and whatever subscribes to Status decides what opens.
                    EventBus.getDefault().post(new Status(6, "DRS_REWARDS_ACTIVITY"));
                } else {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                }

                break;
            case R.id.more_container:
                openMoreSettings();

                break;
            case R.id.btn_login:
                // Uses ActivityNavigator.login with the inherited activity field, unlike the cases
                // that start LoginActivity directly.
                ActivityNavigator.login(activity);
                break;
            case R.id.img_login_head:
                if (UserManager.isLogin()) {
                    startActivity(new Intent(this, InformActivity.class));
                } else {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                }

                break;
            case R.id.balance_container:
                launchPageIfLoggedIn(BalanceActivity.class, "");
                break;
            case R.id.red_bag_container:
                launchPageIfLoggedIn(RedBagActivity.class, "");
                break;
            case R.id.txt_see_all:
                // The order tiles share OrderListActivity and differ only in the "type" extra
                // ("0", "21", "22", "23"). The finished tile opens ShouHouActivity2 with "20"
                // instead.
                launchPageIfLoggedIn(OrderListActivity.class, "0");
                break;
            case R.id.img_no_pay_money:
                launchPageIfLoggedIn(OrderListActivity.class, "21");
                break;
            case R.id.img_wait_dispatch:
                launchPageIfLoggedIn(OrderListActivity.class, "22");
                break;
            case R.id.img_wait_recive:
                launchPageIfLoggedIn(OrderListActivity.class, "23");
                break;
            case R.id.img_already_finish:
                launchPageIfLoggedIn(ShouHouActivity2.class, "20");

                break;
            case R.id.coupons_container:
                launchPageIfLoggedIn(VoucherActivity.class, "");

                break;
            case R.id.meilibao_container:
                if (UserManager.isLogin()) {
                    // Logged-out users are sent to a web page rather than the login screen.
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.MEILIBAO);
                    startActivity(intent);
                } else {
                    ActivityNavigator.openUrl(activity,
                            "http://market.m.shop.example/activity/ctopic/43367.html?isApp=1");
                }
                break;
            case R.id.vip_container:
                // Opened whatever the login state.
                ActivityNavigator.openUrl(activity,
                        "http://user.m.shop.example/help/memberRightsIntro.html");
                break;
            case R.id.user_address_container:
                // The analytics event is recorded before the login check, so taps by logged-out
                // users are counted too.
                MobclickAgent.onEvent(this, "MyAddress");
                launchPageIfLoggedIn(AddressActivity.class, "");

                break;
            case R.id.user_message_container:
                launchPageIfLoggedIn(MessageActivity.class, "");

                break;
            case R.id.user_prize_container:
                MobclickAgent.onEvent(this, "MyPrize");
                launchPageIfLoggedIn(MyPrizeActivity.class, "");
                break;
            case R.id.chat_container:
                MobclickAgent.onEvent(this, "Service");
                // The prebuilt intent goes through launchIntentIfLoggedIn, which reaches login
                // through ActivityNavigator rather than by starting LoginActivity.
                Intent chatIntent = IntentRouter.createActivityIntent(SHActivityType.CHAT);
                launchIntentIfLoggedIn(chatIntent, "");
                break;
            case R.id.exchange_center:
                if (UserManager.isLogin()) {
                    Intent intentWebView = new Intent(this, SHWebViewActivity.class);
                    Bundle intentBundle = new Bundle();
                    // The path has no leading "/", so it is joined directly onto the end of
                    // getMarketBaseUrl()'s result.
                    intentBundle.putString("link", MarketUrls.getMarketBaseUrl() + "activity/exchangeCenter.html");
                    intentWebView.putExtras(intentBundle);
                    startActivity(intentWebView);

                } else {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                }
                break;
            case R.id.person_recommend_container:
                // The guide page does not open here: it opens from the handler only after the
                // reply has been parsed.
                openRecommend();
                break;

        }

    }

    private void openMoreSettings() {
        startActivity(new Intent(this, MoreSettingActivity.class));
    }

    /**
     * 如果已登录就打开Activity
     */
    private void launchIntentIfLoggedIn(Intent intent, String type) {
        if (UserManager.isLogin()) {
            if (!TextUtils.isEmpty(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            ActivityNavigator.login(activity);
        }
    }

    /**
     * 如果已登录就打开activity
     */
    private void launchPageIfLoggedIn(Class clazz, String type) {
        if (UserManager.isLogin()) {
            Intent intent = new Intent(appContext, clazz);
            if (!TextUtils.isEmpty(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(UserActivity.this, LoginActivity.class));
        }
    }

    /**
     * Sends two independent requests. User data, when successful, starts the VIP step from the
     * handler. Commission totals post msgCommission, or msgError with the server text on failure.
     * A failed user-data reply posts nothing, so the chain stops there.
     */
    private void loadUserInfo(String userId) {

        new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>() {

            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (response.isSuccess && response.data != null) {
                    // Callbacks never touch views; results reach the widgets only through handler
                    // messages.
                    Message msg = Message.obtain();
                    msg.obj = response.data;
                    msg.what = msgUserData;
                    handler.sendMessage(msg);

                }

            }
        }).send();
        new GetUserInfoRequest(userId, new ResponseCallback<ApiResponse<PostUserVo>>() {

            @Override
            public void onResponse(ApiResponse<PostUserVo> response) {
                Message msg = Message.obtain();
                if (response.isSuccess && response.data != null) {

                    msg.obj = response.data;
                    msg.what = msgCommission;

                } else {
                    msg.what = msgError;
                    msg.obj = response.msg;
                }
                handler.sendMessage(msg);
            }
        }).send();
    }

    /**
     * 加载资产数据
     *
     * @param userId 用户id
     */
    private void loadAssets(String userId) {
        new CountMemberPointRequest(userId, new ResponseCallback<ApiResponse<AssetsVo>>() {

            @Override
            public void onResponse(ApiResponse<AssetsVo> response) {
                Message msg = Message.obtain();
                if (response.isSuccess && response.data != null) {
                    msg.what = msgAssets;
                    msg.obj = response.data;
                } else {
                    msg.what = msgError;
                    msg.obj = response.msg;
                }

                handler.sendMessage(msg);
            }
        }).send();

    }

    /**
     * 加载会员信息
     *
     * @param userId 　用户id
     */
    private void loadVipData(String userId) {
        new GetVipDetailRequest(userId, new ResponseCallback<ApiResponse<VipData>>() {

            @Override
            public void onResponse(ApiResponse<VipData> response) {
                if (response.isSuccess && response.data != null) {
                    Message msg = Message.obtain();
                    msg.obj = response.data;
                    msg.what = msgVip;
                    handler.sendMessage(msg);
                }

            }
        }).send();

    }

    /**
     * 获取全部问题，成功后打开引导页
     */
    private void openRecommend() {
        HttpRequest request = ApiClient.getInstance(getApplicationContext()).getAllQuestions();
        new RequestWorker(getApplicationContext(), httpCallback).enqueue(request);
    }

    /**
     * 获取订单数量数
     *
     * @param userId 　用户id
     */
    private void loadTradeCounts(String userId) {
        HttpRequest request = ApiClient.getInstance(getApplicationContext()).countOrders(userId);
        new RequestWorker(getApplicationContext(), httpCallback).enqueue(request);
    }

    /**
     * Shared by both raw HTTP requests. onStream and onError are empty, so a transport error shows
     * nothing and, for order counts, stops the chain before assets.
     */
    private RequestWorker.ResponseCallback httpCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onStream(HttpRequest request, InputStream stream, long contentLength) {

        }

        @Override
        public void onError(HttpRequest request, int errorCode) {

        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            System.out.println(response);
            JSONObject jsonObject;
            // Replies are told apart by the value request.getTimeout() returns. Only 47 and 52 are
            // handled, and any other value is ignored.
            switch (request.getTimeout()) {
                case 47:
                    try {
                        // A null or empty body posts msgError without text, which the handler
                        // turns into no toast.
                        if(null != response && !response.equals("")) {
                            jsonObject = new JSONObject(response);
                            // A "msg" key counts as failure even when "data" is also present, and
                            // its text is not passed on.
                            if (jsonObject.has("msg")) {
                                Message msg = new Message();
                                msg.what = msgError;
                                handler.sendMessage(msg);
                            } else if (jsonObject.has("data")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // The list travels as a serialized byte array under
                                // "skinAttributeVoList". Case 39 copies the whole bundle into the
                                // guide page intent, so the page receives it under that key.
                                List<SkinAttributeVo> list = JsonVoParser.parseSkinAttributes(array);
                                Message msg = new Message();
                                msg.what = 39;
                                Bundle bundle = new Bundle();
                                bundle.putByteArray("skinAttributeVoList", SerializeUtil.serialize(list));
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }else {
                            Message msg = new Message();
                            msg.what = msgError;
                            handler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 52:
                    try {

                        if(null != response && !response.equals("")) {
                            jsonObject = new JSONObject(response);

                            if (jsonObject.has("isSuccess")) {
                                // Only an isSuccess value equal to "1" counts as success, and a
                                // reply with no isSuccess key sends no message at all.
                                if ("1".equals(jsonObject.getString("isSuccess"))) {
                                    if (jsonObject.has("data")) {
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        Bundle bundle = new Bundle();
                                        // Each count is copied only if present. A missing key
                                        // reads back as null in case 46, which keeps that badge
                                        // hidden.
                                        if (dataObject.has("tradeWaitForConfirmCount")) {// 待收货
                                            bundle.putString("waitRecive", dataObject.getString("tradeWaitForConfirmCount"));
                                        }
                                        if (dataObject.has("tradeWaitForDeliverCount")) {// 待发货
                                            bundle.putString("waitDeliver", dataObject.getString("tradeWaitForDeliverCount"));
                                        }
                                        if (dataObject.has("tradeWaitForPaymentCount")) {// 待付款
                                            bundle.putString("waitForPay", dataObject.getString("tradeWaitForPaymentCount"));
                                        }
                                        Message msg2 = new Message();
                                        msg2.setData(bundle);
                                        // Case 46 updates the badges and then starts the asset
                                        // load.
                                        msg2.what = 46;
                                        handler.sendMessage(msg2);
                                    }

                                } else {
                                    // A failure with a "msg" key posts its text as a toast; a
                                    // failure without one sends nothing.
                                    if (jsonObject.has("msg")) {
                                        String msginfo = jsonObject.getString("msg");
                                        Message msg = new Message();
                                        msg.what = msgError;
                                        msg.obj = msginfo;
                                        handler.sendMessage(msg);
                                    }

                                }
                            }
                        }else {
                            Message msg = new Message();
                            msg.what = msgError;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

    };
    // 通用处理接口
    MessageHandler handler = new MessageHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgError:
                    // Assumes obj is a String or null; error messages built without obj show no
                    // toast.
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info))
                        Toast.makeText(UserActivity.this, info, Toast.LENGTH_SHORT).show();
                    break;
                /**
                 * 收益
                 */
                case msgCommission:
                    PostUserVo postUserVo = (PostUserVo) msg.obj;
                    if (postUserVo != null) {
                        // Totals are shown as "￥" plus the value as given, without decimalFormat.
                        totalRewardText.setText("￥" + postUserVo.getTotalCommission());
                        todayRewardText.setText("￥" + postUserVo.getYestodayCommission());
                    }
                    break;
                /**
                 * 资产
                 */
                case msgAssets:
                    AssetsVo assetsVo = (AssetsVo) msg.obj;
                    if (assetsVo != null) {
                        // The coupon count gets the 张 suffix, and red packets get the same
                        // two-colour markup used in the logged-out state.
                        couponNumText.setText(assetsVo.getCouponCount() + "张");
                        redBagNumText.setText(Html.fromHtml("<font color='#F63465'>" + assetsVo.getRedpacketCount()
                                + "</font><font color='#000000'>个</font>"));
                        pointText.setText(assetsVo.getMemberCount());
                        balanceText.setText("￥" + decimalFormat.format(assetsVo.getBalanceCount()));
                        // Commission is formatted only when it is present and not "0"; otherwise
                        // the text is "￥0.0", matching the logged-out state.
                        if (!"0".equals(assetsVo.getCommissionCount()) && assetsVo.getCommissionCount() != null) {
                            commissionText
                                    .setText("￥" + decimalFormat.format(assetsVo.getCommissionCount()));
                        } else {
                            commissionText.setText("￥0.0");
                        }

                    }
                    break;
                /**
                 * 用户信息
                 */
                case msgUserData:
                    UserData userData = (UserData) msg.obj;
                    if (userData != null) {
                        // The new fields are copied into the cached UserData object, and then the
                        // fresh object itself is saved through UserManager.
                        UserData olduserData = UserManager.getUserData();
                        // A null nick leaves the previously shown name in place.
                        if (userData.nick != null)
                            loginNameText.setText(userData.nick);
                        if (olduserData != null) {
                            olduserData.userId = userData.userId;
                            olduserData.username = userData.username;
                            olduserData.nick = userData.nick;
                            olduserData.tel = userData.tel;
                            olduserData.avatar = userData.avatar;
                            olduserData.point = userData.point;
                        }
                        UserManager.saveUserData(userData);
                        if (isHighFen) {
                            Preferences.getInstance().putString("isHighFen", "1");
                        } else {
                            Preferences.getInstance().putString("isHighFen", "0");
                        }
                        avatarView.loadImage(userData.avatar,
                                DisplayUtils.dip2px(UserActivity.this, 78.0f),
                                DisplayUtils.dip2px(UserActivity.this, 77.0f));
                    }

                    // The VIP load uses the user id from the reply rather than lastUserId.
                    loadVipData(userData.userId);// 加载会员信息
                    break;
                /**
                 * 会员信息
                 */
                case msgVip:
                    VipData vipData = (VipData) msg.obj;
                    // Saved through UserManager before the null check below.
                    UserManager.saveVipData(vipData);
                    if (vipData != null) {
                        annualExpText.setText(vipData.annualExp);
                        // Levels "0" to "3" each set a label and one of the zhuan_01 to zhuan_04
                        // icons. Any other level leaves the previous label and icon showing.
                        if ("0".equals(vipData.level)) {
                            vipLevelText.setText("普通会员");
                            vipIcon.setBackgroundResource(R.drawable.zhuan_01);
                        } else if ("1".equals(vipData.level)) {
                            vipLevelText.setText("粉钻会员");
                            vipIcon.setBackgroundResource(R.drawable.zhuan_02);
                        } else if ("2".equals(vipData.level)) {
                            vipLevelText.setText("紫钻会员");
                            vipIcon.setBackgroundResource(R.drawable.zhuan_03);
                        } else if ("3".equals(vipData.level)) {
                            vipLevelText.setText("金钻会员");
                            vipIcon.setBackgroundResource(R.drawable.zhuan_04);

                        }
                    }
                    // The next step reads the id from UserManager again, not from vipData.
                    loadTradeCounts(UserManager.getUserId());
                    break;
                /**
                 * 打开引导页
                 */
                case 39:

                    // The bundle built in httpCallback, including the serialized list, becomes the
                    // guide page's extras unchanged.
                    Bundle bundle = msg.getData();

                    Intent intent = new Intent(UserActivity.this, GuideActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                /**
                 * 总订单数
                 */
                case 46:
                    // Reuses the bundle variable declared in case 39, since all cases of a switch
                    // share one scope.
                    bundle = msg.getData();
                    String waitForPay = bundle.getString("waitForPay");// 待支付
                    String waitDeliver = bundle.getString("waitDeliver");// 待发货
                    String waitRecive = bundle.getString("waitRecive"); // 待收货
                    // All three badges are hidden first, so a count that dropped to zero or
                    // vanished does not keep an old number. For example, waitForPay "3" shows 3,
                    // while "0" or null stays hidden.
                    noPayNumText.setVisibility(View.GONE);
                    waitNumText.setVisibility(View.GONE);
                    waitReciveText.setVisibility(View.GONE);
                    if (isNonEmptyValue(waitForPay)) {// 待付款
                        noPayNumText.setVisibility(View.VISIBLE);
                        noPayNumText.setText(waitForPay);
                    }
                    if (isNonEmptyValue(waitDeliver)) {// 待发货
                        waitNumText.setVisibility(View.VISIBLE);
                        waitNumText.setText(waitDeliver);

                    }
                    if (isNonEmptyValue(waitRecive)) {// 待收货
                        waitReciveText.setVisibility(View.VISIBLE);
                        waitReciveText.setText(waitRecive);

                    }

                    // Assets load only after order counts succeed, so any failure earlier in the
                    // chain leaves the zero placeholders.
                    loadAssets(UserManager.getUserId());// 加载优惠券、红包、积分、余额、佣金
                    break;
                default:
                    break;
            }
            // Returning false tells Handler the callback did not consume the message, so Handler's
            // own handleMessage also runs.
            return false;
        }
    });

    /**
     * True only for a non-null, non-empty string other than "0": "2" passes, while null, "" and
     * "0" fail.
     */
    protected boolean isNonEmptyValue(String value) {
        return value != null && !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the current id differs from the one last loaded, e.g. after a login
        // made from another page. Returning with the same id keeps the current views and sends no
        // requests.
        if (!lastUserId.equals(UserManager.getUserId())) {
            lastUserId = UserManager.getUserId();
            refreshUserState();
        }
    }

}
