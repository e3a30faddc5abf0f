/*
 * Builds the upper half of a product detail page: it fetches the product data, fills price, spec,
 * comment and recommendation views, and switches the layout between six page types. onViewCreated
 * starts the flow: click listeners, then initData, which sends the page requests, then an optional
 * fetch of the user's meilibao balance. DetailMainRequest's answer goes through onDetailLoaded
 * into bindSkuState, which picks the page type and reports it and the SKU to the host activity
 * through the SkuCallback held in detailsHost. The raw requests share one responseCallback, which
 * hands each result to messageHandler as a Message so that view changes happen in handleMessage.
 * The countdown timer and any pending messages are released in onDestroy.
 */
package com.tordero.module.detail.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseFragment;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.base.TorderoUrls;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.listener.BannerHolder;
import com.tordero.listener.ItemClickListener;
import com.tordero.listener.SkuCallback;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.DisplayUtils;
import com.tordero.util.HorizontalListUtil;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SpanUtil;
import com.tordero.util.ViewSizeUtil;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.entities.AddressDataResult;
import com.tordero.module.common.address.requests.GetAddressRequest;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.detail.PageUrls;
import com.tordero.module.detail.adapter.RecommendAdapter;
import com.tordero.module.detail.request.DetailMainRequest;
import com.tordero.module.detail.comment.CommentAdapter;
import com.tordero.module.common.entities.ActivityVo;
import com.tordero.module.detail.entities.CommentVo;
import com.tordero.module.detail.entities.DetailMainResult;
import com.tordero.module.detail.entities.RecommendVo;
import com.tordero.module.login.BindMobileActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.meilibao.MeiLiBaoActivity;
import com.tordero.module.meilibao.request.GetUserMeiLiBaoRequest;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.module.sku.entities.SkuDetailVo;
import com.tordero.module.sku.entities.SkuSpecVo;
import com.tordero.module.trade.coupon.CouponsActivity;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.tordero.view.HorizontalListView;
import com.tordero.view.MixtureTextView;
import com.tordero.view.SHListView;
import com.tordero.view.popup.ConfirmDialog;
import com.tordero.view.popup.NoticePopup;
import com.tordero.view.popup.ShopDetailPopup;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks: bindClickListeners registers this instance on several rows, and
 * onClick routes them by view id.
 */
public class DetailTopFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HorizontalListView recommendListView;
    private RecommendAdapter recommendAdapter;

    private Context context;

    // SKU基本信息控件
    private ConvenientBanner banner;
    private SimpleDraweeView brandImage;
    private MixtureTextView skuNameText;
    private TextView priceText, originalPriceText;
    private Button discountButton;
    private ImageView priceNameImage;

    // 海淘基本信息
    private LinearLayout haitaoContainer;
    private TextView haitaoPriceText, haitaoOriginalPriceText, baoyouText;
    private Button haitaoDiscountButton;
    private SimpleDraweeView flagIcon;
    private TextView spuEnNameText, spuZhNameText,
            descriptionText;

    //商品信息
    private TextView specNameText, specText, colorNameText, colorText, canBuyText;

    //评价信息
    private SHListView commentListView;
    private CommentAdapter commentAdapter;

    private TextView evaluateText, commentsNumText, commentsText;
    // 同款推荐
    private LinearLayout moreRecoContainer;
    private TextView recommendNameText;

    /**
     * Copied from UserManager in initData; isLoggedIn overwrites userId again, and an empty userId
     * sends the user to the login screen instead of address selection or coupons.
     */
    private String vipLevel, userId, userPoint;

    private TextView defaultAddressText, overtimePayText;
    private ImageView specialSellImage, titleIcon;
    private LinearLayout topOtherContainer,
            timeContainer, mainContainer, activityRootContainer,
            specColorContainer, noCommentContainer;
    private RelativeLayout defaultAddressContainer, couponContainer,
            overtimeContainer, activityContainer;

    private View cutdownView;
    private TextView dayTensText, dayOnesText, hourTensText,
            hourOnesText, minuteTensText, minuteOnesText, secondTensText,
            secondOnesText;
    private CountDownTimer countDownTimer;

    // 活动区域
    private TextView integralText, activityContentText,
            secActivityContentText;
    private SimpleDraweeView activityIcon;

    // 数据缓存
    private List<SkuSpecVo> tagSkuSpecs = new ArrayList<SkuSpecVo>();

    /**
     * 商品是否是秒杀
     */
    private boolean isSeckill;
    /**
     * 商品是否是海淘
     */
    private boolean isHaitao;
    /**
     * Assigned in onAttach by casting the host activity, so every host callback made below needs
     * the fragment to be attached to a DetailsActivity.
     */
    private SkuCallback detailsHost;
    private SkuDetailVo skuDetail;
    /**
     * activityUrl and commentLink are filled while binding and read later in onClick to open web
     * pages; detailUrl is rebuilt by initData and updateSkuId.
     */
    private String skuId, firstImage, activityUrl, commentLink, detailUrl;

    private boolean isEightBank; // 是否是免费试用SKU

    private boolean isSecKillActivity; // activity的类别：秒杀
    /**
     * Stays -1 until bindSkuState picks a branch, and is also passed to ShopDetailPopup so the
     * popup knows which layout it sits on.
     */
    private int pageType; // 页面：1普通；2特卖；3秒杀；4海淘; 5.免费试用；6.秒杀试用
    /**
     * The last price drawn, after any VIP discount from calcDiscountedPrice; the haitao branch
     * compares it with 59 and the spec popup receives it.
     */
    private double currentPrice;
    /**
     * No code in this class changes it from the constructor's -1; it is only forwarded to
     * ShopDetailPopup.
     */
    private long selectedSpecId;
    private DecimalFormat priceFormat;
    private DecimalFormat oneDecimalFormat;

    MessageHandler messageHandler;
    private ConfirmDialog meiLiBaoDialog;

    private ShopDetailPopup commissionPopup;
    private PopupWindow successPopup;
    private String successLink, successHint;
    /**
     * Filled from the response handled in case 8; zero means no coupon, which hides
     * couponContainer in message 13 and in the rl_coupon click.
     */
    private int giftId;
    private String addressId, giftContent;

    private TextView meilibaoPriceText, oldPriceText, commodityNameText,
            meilibaoContentText;
    private LinearLayout priceLayout, meilibaoPriceLayout, meilibaoOldPriceLayout,
            nameLayout, meilibaoLayout;
    private ImageView skillImage;
    private View line1;
    /**
     * Starts as an empty object with commission "0" from initMeiLiBaoViews and is replaced by the
     * server data once loadMeiLiBao succeeds.
     */
    private MeiLiBaoData meilibaoData;
    private String meilibaoCommissionTextValue;
    // 美丽分中显示价格TextView控件
    private TextView torderoOldPriceText;
    private View meilibaoTip;
    // 分割线
    private View meilibaoLine;

    /**
     * Both hold 1; gotoSelectAddress and onActivityResult use the literal 1, which matches
     * selectAddressRequestCode.
     */
    final int selectAddressRequestCode;
    final int addCartCount;

    /**
     * Sets defaults before any view exists: two price formats ("0.00" gives 12.5 as "12.50", "0.0"
     * gives 8.55 as a one-decimal discount), pageType -1, spec id -1 and an empty commission text.
     */
    public DetailTopFragment() {
        priceFormat = new DecimalFormat("0.00");
        oneDecimalFormat = new DecimalFormat("0.0");
        isSeckill = false;
        isHaitao = false;
        detailsHost = null;
        isEightBank = false;
        isSecKillActivity = false;

        pageType = -1;
        currentPrice = 0.0d;
        selectedSpecId = -1;
        meilibaoCommissionTextValue = "";
        selectAddressRequestCode = 1;
        addCartCount = 1;
        // The request callback and showErrorMessage never touch views themselves; they post a
        // Message with one of these what codes, and this callback does the view work.
        messageHandler = new MessageHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted from case 8 of responseCallback after giftId and giftContent are
                    // stored; couponContainer must be set before updateActivityVisibility, because
                    // that method reads its visibility.
                    case 13:
                        if (giftId != 0) {
                            couponContainer.setVisibility(View.VISIBLE);
                            secActivityContentText.setText(giftContent);
                        } else {
                            couponContainer.setVisibility(View.GONE);
                        }
                        updateActivityVisibility();
                        break;
                    // Posted by showErrorMessage with the server's "msg" text in obj.
                    case 1:
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    // Posted from case 23 when isSuccess is 1; it sends the add-to-cart request,
                    // whose own answer comes back through the same callback.
                    case 11:
                        addSkuToCart();
                        break;
                    // Posted from case 99 when isSuccess is 1, which opens the add-success popup.
                    case 7:
                        showAddSuccessPopup();
                        break;
                    default:
                        break;
                }
                // Returning false lets the wrapped handler carry on with its own handling of the
                // message.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a DetailsActivity throws ClassCastException here, before any view is
        // created.
        detailsHost = (DetailsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against the container.
        View convertView = inflater.inflate(R.layout.detail_top_fragment,
                null);
        initViews(convertView);
        return convertView;
    }

    /**
     * 初始化控件
     *
     */
    private void initViews(View container) {
        // Only looks up views and wires the recommendation list; listeners for the other rows are
        // set later in bindClickListeners.
        mainContainer = (LinearLayout) container.findViewById(R.id.main_container);
        defaultAddressContainer = (RelativeLayout) container
                .findViewById(R.id.default_address_container);
        defaultAddressText = (TextView) container
                .findViewById(R.id.txt_default_address);
        banner = (ConvenientBanner) container.findViewById(R.id.conven_banner);
        brandImage = (SimpleDraweeView) container.findViewById(R.id.img_sku_brand);
        specialSellImage = (ImageView) container
                .findViewById(R.id.img_special_sell);
        topOtherContainer = (LinearLayout) container
                .findViewById(R.id.top_other_container);
        skuNameText = (MixtureTextView) container.findViewById(R.id.txt_sku_name);

        titleIcon = (ImageView) container.findViewById(R.id.img_title_icon);
        priceText = (TextView) container.findViewById(R.id.txt_price);
        priceNameImage = (ImageView) container
                .findViewById(R.id.img_price_name);
        originalPriceText = (TextView) container
                .findViewById(R.id.txt_orignal_price);
        discountButton = (Button) container.findViewById(R.id.btn_discount);
        // 时间
        timeContainer = (LinearLayout) container
                .findViewById(R.id.time_container);
        cutdownView = container.findViewById(R.id.view_cutdown);

        dayTensText = (TextView) container.findViewById(R.id.d1);
        dayOnesText = (TextView) container.findViewById(R.id.d2);
        hourTensText = (TextView) container.findViewById(R.id.h1);
        hourOnesText = (TextView) container.findViewById(R.id.h2);
        minuteTensText = (TextView) container.findViewById(R.id.m1);
        minuteOnesText = (TextView) container.findViewById(R.id.m2);
        secondTensText = (TextView) container.findViewById(R.id.s1);
        secondOnesText = (TextView) container.findViewById(R.id.s2);

        integralText = (TextView) container.findViewById(R.id.txt_integral);

        // 活动
        activityRootContainer = (LinearLayout) container.findViewById(R.id.activity_root_container);
        activityContainer = (RelativeLayout) container
                .findViewById(R.id.activity_container);
        activityIcon = (SimpleDraweeView) container
                .findViewById(R.id.img_activity_icon);
        activityContentText = (TextView) container
                .findViewById(R.id.txt_activity_content);
        couponContainer = (RelativeLayout) container
                .findViewById(R.id.rl_coupon);
        secActivityContentText = (TextView) container
                .findViewById(R.id.txt_sec_activity_content);

        // 超时直赔
        overtimeContainer = (RelativeLayout) container
                .findViewById(R.id.rl_overtime);
        overtimePayText = (TextView) container
                .findViewById(R.id.txt_overtime_pay);

        // 海淘区域
        haitaoContainer = (LinearLayout) container.findViewById(R.id.top_haitao_container);
        haitaoPriceText = (TextView) container.findViewById(R.id.txt_haitao_price);
        haitaoOriginalPriceText = (TextView) container.findViewById(R.id.txt_haitao_orignal_price);
        haitaoDiscountButton = (Button) container.findViewById(R.id.btn_haitao_discount);

        baoyouText = (TextView) container.findViewById(R.id.txt_baoyou);
        flagIcon = (SimpleDraweeView) container.findViewById(R.id.img_flag_icon);
        spuEnNameText = (TextView) container.findViewById(R.id.txt_spu_en_name);
        spuZhNameText = (TextView) container.findViewById(R.id.txt_spu_zh_name);
        descriptionText = (TextView) container.findViewById(R.id.txt_description);

        // 尺码/颜色
        specColorContainer = (LinearLayout) container
                .findViewById(R.id.spec_color_container);
        specNameText = (TextView) container.findViewById(R.id.txt_spec_name);
        specText = (TextView) container.findViewById(R.id.txt_spec);
        colorNameText = (TextView) container.findViewById(R.id.txt_color_name);
        colorText = (TextView) container.findViewById(R.id.txt_color);
        canBuyText = (TextView) container.findViewById(R.id.txt_can_buy);

        // 评价
        evaluateText = (TextView) container.findViewById(R.id.txt_evaluate);
        commentsNumText = (TextView) container.findViewById(R.id.commentsNum);
        // 有商品评论
        commentListView = (SHListView) container
                .findViewById(R.id.comment_list_view);
        commentsText = (TextView) container.findViewById(R.id.txt_comments);

        noCommentContainer = (LinearLayout) container.findViewById(R.id.no_comment_container);

        moreRecoContainer = (LinearLayout) container.findViewById(R.id.more_reco_contianer);
        recommendNameText = (TextView) container.findViewById(R.id.txt_recommend_name);
        recommendListView = (HorizontalListView) container
                .findViewById(R.id.horizontal_listView_container);
        // A tap on a recommended product opens a new DetailsActivity for that product rather than
        // reloading this fragment.
        recommendListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is turned into a page name, for example id 123 gives "123.html"
                        // under the key "content".
                        bundle.putString("content", "" + ((RecommendVo) recommendAdapter.getItem(position)).getId() + ".html");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        // The meilibao views come from the same inflated layout, so they must be looked up here,
        // before bindClickListeners uses oldPriceText and meilibaoLayout.
        initMeiLiBaoViews(container);

        meilibaoContentText = (TextView) container.findViewById(R.id.sh_detail_mlb_content);
        meilibaoTip = container.findViewById(R.id.sh_detail_mlb_tip);
        meilibaoLine = container.findViewById(R.id.sh_detail_mlb_line);

    }

    /**
     * 美丽宝购买相关View初始化
     *
     * @param view
     */
    private void initMeiLiBaoViews(View view) {
        // Binds the alternate price block that bindSkuState shows in place of priceLayout for page
        // types 5 and 6.
        priceLayout = (LinearLayout) view.findViewById(R.id.price);
        meilibaoPriceLayout = (LinearLayout) view.findViewById(R.id.meilibao_price_layout);
        torderoOldPriceText = (TextView) view.findViewById(R.id.tordero_old_price_txt);
        meilibaoPriceText = (TextView) view.findViewById(R.id.meilibao_price);
        oldPriceText = (TextView) view.findViewById(R.id.old_price);
        meilibaoOldPriceLayout = (LinearLayout) view.findViewById(R.id.meilibao_old_price);
        nameLayout = (LinearLayout) view.findViewById(R.id.name_layout);
        commodityNameText = (TextView) view.findViewById(R.id.commodity_name);
        skillImage = (ImageView) view.findViewById(R.id.skill_image);
        line1 = view.findViewById(R.id.line1);
        meilibaoLayout = (LinearLayout) view.findViewById(R.id.meilibao_layout);
        // The default commission of "0" stands until loadMeiLiBao returns a value.
        meilibaoData = new MeiLiBaoData();
        meilibaoData.setMeilibaoCommission("0");
    }

    /**
     * 创建美丽宝优惠工具提示框
     *
     * @param commissionText
     * @param isSucccess
     */
    private void showMeiLiBaoDialog(String commissionText,final Boolean isSucccess) {

        String meilibaoPriceVisible = "";
        String showMeilibaoFee = "";
        if (isSucccess) {
            showMeilibaoFee = "";
        }
        // An empty commission (no balance, or a logged-out user) passes "pink" as the last dialog
        // argument in place of an empty string.
        if (commissionText.equals("")) {
            meilibaoPriceVisible = "pink";
            showMeilibaoFee = "";
        }

        // Only builds the dialog; it is shown later in onClick when meilibao_layout is tapped, and
        // a newer call replaces the stored instance.
        meiLiBaoDialog = new ConfirmDialog(context,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // The cancel button leads to MeiLiBaoActivity and then closes the
                            // dialog; the ok button only closes it.
                            case R.id.txt_cancel:
                                Intent intent = new Intent(context,
                                        MeiLiBaoActivity.class);
                                getActivity().startActivity(intent);
                                meiLiBaoDialog.dismiss();
                                break;
                            case R.id.txt_ok:
                                meiLiBaoDialog.dismiss();
                                break;
                        }
                    }
                }, "您的美丽余额：", showMeilibaoFee, "", "只要您的美丽宝余额足够，" +
                "可以点击页面底部\u2018美丽宝购买\u2019按钮进行优惠购买",
                "＊通过美丽宝优惠购买的，无法同时使用红包、优惠券、积分等优惠工具", "", "",commissionText,meilibaoPriceVisible);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All data loading starts here, after onCreateView has bound every view that the loaders
        // write to.
        loadPageData();

    }

    private void loadPageData() {
        // bindClickListeners and initData must run first: initData sets context, which the
        // requests and dialogs below need.
        bindClickListeners(); // 绑定点击事件
        initData(); // 初始化基本数据

        // Logged-out users get a dialog at once with an empty balance; logged-in users get one
        // only after the balance request answers.
        if (isLoggedIn()) {
            loadMeiLiBao(); // 仅登录用户拉取美丽宝
        } else {
            // 未登录用户创建无余额的提示框
            showMeiLiBaoDialog("",true);
        }
    }

    /**
     * 是否登录
     */
    private boolean isLoggedIn() {
        // Besides answering the question, a logged-in result refreshes userId from UserManager as
        // a side effect.
        boolean isLogin = false;
        if (UserManager.isLogin()) {
            isLogin = true;
            userId = UserManager.getUserId();
        }

        return isLogin;
    }

    private void bindClickListeners() {
        // Every listener is this fragment, so onClick must have a case for each of these view ids.
        defaultAddressText.setOnClickListener(this);
        integralText.setOnClickListener(this);

        activityContainer.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        overtimeContainer.setOnClickListener(this);

        specColorContainer.setOnClickListener(this);

        commentsText.setOnClickListener(this);
        oldPriceText.setOnClickListener(this);
        meilibaoLayout.setOnClickListener(this);
    }

    private void initData() {
        // The context field is set here and not in onAttach, so nothing that uses it may run
        // before initData.
        context = getActivity();

        VipData vipData = UserManager.getVipData();
        UserData userData = UserManager.getUserData();
        vipLevel = vipData.level;
        userId = userData.userId;
        userPoint = userData.point;

        Bundle bundle = getArguments();
        // The fragment arguments must hold "url" and "id"; the relative URL is then put after the
        // mobile base URL.
        detailUrl = bundle.getString("url");
        skuId = bundle.getString("id");
        detailUrl = TorderoUrls.getMobileUrl() + detailUrl;
        // The main content stays hidden until onDetailLoaded makes it visible, so a failed detail
        // request leaves it hidden.
        mainContainer.setVisibility(View.GONE);
        recommendListView.setFocusable(true);

        // The original prices are drawn struck through and the integral link underlined by
        // replacing the flags on each view's Paint.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        haitaoOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        integralText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loadDetail(skuId);
    }

    /**
     * Lets the host switch to another SKU on the same fragment; skuId is assigned first because
     * loadDetail builds the user page request from the field, not from its argument.
     */
    public void updateSkuId(String id) {
        skuId = id;
        detailUrl = PageUrls.buildPageUrl(id);
        loadDetail(id);
    }

    private void loadDetail(final String id) {
        // Two raw requests share one RequestWorker and responseCallback: the user page request and
        // joinGift; their answers come back through the switch in onResponse.
        HttpRequest request = ApiClient.getInstance(context).getByUrl(PageUrls.buildUserPageUrl(skuId));
        RequestWorker worker = new RequestWorker(context, responseCallback);
        worker.enqueue(request);
        worker.enqueue(ApiClient.getInstance(context).joinGift(id));

        // The main detail request has its own typed callback and drives onDetailLoaded; it runs
        // independently of the two requests queued above.
        new DetailMainRequest(id, new ResponseCallback<ApiResponse<DetailMainResult>>() {
            @Override
            public void onResponse(ApiResponse<DetailMainResult> response) {
                // An unsuccessful or empty response changes nothing, so the page keeps its
                // previous state or stays hidden.
                if (response.isSuccess && response.data != null) {
                    isEightBank = response.data.isEightBank;
                    ActivityVo activityVo = response.data.activity;
                    // Only sets the flag, never clears it, so once a secKill activity is seen it
                    // stays true for later SKUs loaded in this fragment.
                    if (activityVo != null && "secKill".equals(activityVo.getActivityType())) {
                        isSecKillActivity = true;
                    }
                    isSeckill = response.data.isSeckill;

                    // The eight SKU map gets the current skuId before selection, so it carries the
                    // id if it ends up as the chosen detail object.
                    if (response.data.eightSkuMap != null) {
                        response.data.eightSkuMap.setSkuId(skuId);
                    }

                    // Picks the first non-null map in the order detailed, groupon, eight; if none
                    // exists an empty SkuDetailVo is bound.
                    SkuDetailVo skuDetail = new SkuDetailVo();
                    if (response.data.detailedSkuMap != null) {
                        skuDetail = response.data.detailedSkuMap;
                    } else if (response.data.grouponSkuMap != null) {
                        skuDetail = response.data.grouponSkuMap;
                    } else if (response.data.eightSkuMap != null) {
                        skuDetail = response.data.eightSkuMap;
                    }

                    // Top-level fields of the response fill the chosen object only when they are
                    // non-empty, so an empty server value keeps whatever the map held.
                    if (response.data.detailInfoMap != null) {
                        if (!TextUtils.isEmpty(response.data.detailInfoMap.spuId)) {
                            skuDetail.setSpuId(response.data.detailInfoMap.spuId);
                        }
                    }

                    if (!TextUtils.isEmpty(response.data.activityUrl)) {
                        skuDetail.setActivityUrl(response.data.activityUrl);
                    }
                    if (!TextUtils.isEmpty(response.data.activityIcon)) {
                        skuDetail.setActivityIcon(response.data.activityIcon);
                    }
                    if (!TextUtils.isEmpty(response.data.activityContent)) {
                        skuDetail.setActivityContent(response.data.activityContent);
                    }
                    if (!TextUtils.isEmpty(response.data.tryStatus)) {
                        skuDetail.setTryStatus(response.data.tryStatus);
                    }
                    if (!TextUtils.isEmpty(response.data.commentNum)) {
                        skuDetail.setCommentsNum(response.data.commentNum);
                    }
                    // Runs only on success, after the flags above are set, because onDetailLoaded
                    // and bindSkuState read isEightBank, isSeckill and isSecKillActivity.
                    onDetailLoaded(skuDetail, response.data);
                }
            }
        }).send();
    }

    private void onDetailLoaded(SkuDetailVo skuDetail, DetailMainResult result) {
        // Shows the content, tells the host to refresh, stores the haitao flag, then binds images,
        // state, comments and recommendations in that order.
        mainContainer.setVisibility(View.VISIBLE);
        detailsHost.onRefresh();

        long activityCountDown = result.differMills;
        long startDate = result.startDateMillis;
        long endDate = result.endDateMillis;
        long currentTime = result.currentTimeMillis;

        long eightBankStartDate = result.eightBankStartDate;
        long eightBankEndDate = result.eightBankEndDate;
        long eightBankDiffer = result.eightBankDiffer;
        long eightBankCurrentTime = result.eightBankCurrentTime;

        List<RecommendVo> recommendList = result.recommendSkuList;
        List<CommentVo> commentList = result.commentList;

        // The preference "isHaitao" becomes true only when the SKU reports a non-null true; a null
        // or false value stores false.
        if (skuDetail.getIsHaitao() != null) {
            isHaitao = skuDetail.getIsHaitao();
            if (isHaitao) {
                Preferences.getInstance().putBoolean("isHaitao", isHaitao);
            } else {
                Preferences.getInstance().putBoolean("isHaitao", false);
            }
        } else {
            Preferences.getInstance().putBoolean("isHaitao", false);
        }

        // Stored before binding because the click handlers, the spec popup and addSkuToCart read
        // the field.
        this.skuDetail = skuDetail;
        bindSkuImages(skuDetail);
        // Items with isEightBank use their own start, end and current times; all others use the
        // general activity times.
        if (isEightBank) {
            bindSkuState(skuDetail, eightBankStartDate, eightBankEndDate,
                    eightBankCurrentTime);
        } else {
            bindSkuState(skuDetail, startDate, endDate, currentTime);
        }
        bindComments(skuDetail, commentList);
        bindRecommends(recommendList);

        // An open spec popup is refreshed with the newly bound texts and price rather than being
        // closed.
        if (commissionPopup != null && commissionPopup.isShowing()) {
            commissionPopup.update(context,
                    this.skuDetail, isHaitao,
                    canBuyText.getText().toString(), specText.getText().toString(), colorText.getText().toString(),
                    currentPrice, selectedSpecId, pageType, false);
        }

        // The commission tip shows only for an amount of 0.01 or more on items that are not
        // seckill, secKill activity or eight bank; for example 0.005 hides it, while 1.2 shows it
        // through the string resource.
        if (!(result.currentCommission < 0.01) && !isSecKillActivity && !isSeckill && !isEightBank) {
            meilibaoContentText.setText(context.getString(R.string.sh_detail_mlb_current_commission,DisplayUtils.formatNumber(result.currentCommission)));
            meilibaoTip.setVisibility(View.VISIBLE);
            meilibaoLine.setVisibility(View.VISIBLE);
        } else {
            meilibaoTip.setVisibility(View.GONE);
            meilibaoLine.setVisibility(View.GONE);
        }

        // Marks the end of the detail load for timing once the whole page is bound.
        AnalyticsHelper.markPageEnd("load_time_detail", System.currentTimeMillis());

    }

    private void loadMeiLiBao() {
        // Fetches the logged-in user's balance and rebuilds the meilibao dialog from it; a failed
        // request leaves the dialog unbuilt.
        new GetUserMeiLiBaoRequest(userId, new ResponseCallback<ApiResponse<MeiLiBaoData>>() {
            @Override
            public void onResponse(ApiResponse<MeiLiBaoData> response) {
                if (response.isSuccess && response.data != null) {
                    meilibaoData = response.data;
                    if (!TextUtils.isEmpty(meilibaoData.getMeilibaoCommission())) {
                        // 取出商品数据对象中美丽分为number值转double类型
                        double meilibaoDataValue = Double.parseDouble(meilibaoData.getMeilibaoCommission());
                        // 格式化美丽宝double类型值,保留小数后两位,不足去掉末尾处0
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        // Trailing zeros are dropped: 12.50 becomes "12.5" and 3.00 becomes "3".
                        String  meilibaoCommission=decimalFormat.format(meilibaoDataValue);
                        meilibaoData.setMeilibaoCommission(meilibaoCommission);
                        // A balance of exactly 0 passes false to showMeiLiBaoDialog even though
                        // the formatted text "0" is non-empty.
                        boolean isBalanceGreaterThanZero=meilibaoDataValue>0?true:false;
                        meilibaoCommissionTextValue=meilibaoCommission;
                        showMeiLiBaoDialog(meilibaoCommissionTextValue, isBalanceGreaterThanZero);
                    }else{
                        // An empty commission from the server is treated like a logged-out user:
                        // empty text, which selects the "pink" argument in the dialog.
                        meilibaoCommissionTextValue="";
                        showMeiLiBaoDialog(meilibaoCommissionTextValue,false);
                    }

                }
            }
        }).send();
    }

    private void loadAddress() {
        // Looks for the user's default address; the seckill branch of bindSkuState calls this, and
        // the result decides whether to ask the user to pick one.
        new GetAddressRequest(userId, new ResponseCallback<ApiResponse<AddressDataResult>>() {
            @Override
            public void onResponse(ApiResponse<AddressDataResult> response) {
                if (response.isSuccess && response.data != null) {
                    List<AddressData> addressDataList = response.data.addressList;
                    if (addressDataList != null && addressDataList.size() > 0) {
                        for (AddressData addressData : addressDataList) {
                            // The loop stops at the first default address; its id goes to the host
                            // through onError and the address prompt row is hidden.
                            if (true == addressData.getIsDefault()) {
                                addressId = addressData.getId();
                                detailsHost.onError(addressId);
                                defaultAddressContainer.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }
                // Runs on failed and empty responses too; an addressId kept from an earlier lookup
                // or selection suppresses the prompt.
                if (TextUtils.isEmpty(addressId)) {
                    defaultAddressContainer.setVisibility(View.VISIBLE);

                    NoticePopup otherPopupWindow = new NoticePopup(context, new ItemClickListener() {
                        @Override
                        public void onItemClick(Object item, View content) {
                            switch (content.getId()) {
                                case R.id.txt_ok:
                                    gotoSelectAddress();
                                    break;
                            }
                        }
                    },
                            "", "检测到您还没有地址信息，请先设置一个默认地址~", "");
                    // The notice is anchored on the address row; its ok button leads to
                    // gotoSelectAddress, which needs a login first.
                    otherPopupWindow.showAtLocation(defaultAddressContainer, Gravity.CENTER, 0, 0);
                }
            }
        }).send();
    }

    /**
     * A response without "msg" shows nothing; otherwise the text reaches the screen as a toast
     * through message code 1.
     */
    private void showErrorMessage(JSONObject resultJsonObject) {
        if (resultJsonObject.has("msg")) {
            String message;
            try {
                message = resultJsonObject.getString("msg");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = message;
                messageHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void showAddSuccessPopup() {
        // The PopupWindow object is kept between calls, but its content view is inflated fresh
        // each time so the listeners below see the current hint and link.
        if (successPopup == null) {
            successPopup = new PopupWindow(context);
        }
        View convertView = View
                .inflate(context, R.layout.activity_add_success_view,
                        null);

        Button goPay = (Button) convertView.findViewById(R.id.btn_go_pay);
        LinearLayout container = (LinearLayout) convertView
                .findViewById(R.id.go_web_container);
        TextView hintTxt = (TextView) convertView.findViewById(R.id.txt_hink);
        TextView linkTxt = (TextView) convertView.findViewById(R.id.txt_link);
        // The hint and link row is made visible only when the server sent a hint or a link, which
        // case 10 of the callback stores.
        if (!TextUtils.isEmpty(successHint) || !TextUtils.isEmpty(successLink)) {
            container.setVisibility(View.VISIBLE);
            hintTxt.setText(successHint);
            linkTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        goPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes to the cart with fromHome false; the popup is not dismissed on this path.
                Intent intent = new Intent(context, ShopCarActivity.class);
                intent.putExtra("fromHome", false);
                startActivity(intent);
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        SHWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", "");
                bundle.putString("link", successLink);
                intent.putExtras(bundle);
                startActivity(intent);
                successPopup.dismiss();

            }
        });
        // Tapping anywhere on the full-screen content closes the popup.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });

        // The whole view fades in while the go-pay block slides up from the bottom.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        convertView.startAnimation(anim);
        Animation pushAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        View pushView = convertView.findViewById(R.id.go_pay_container);
        pushView.startAnimation(pushAnim);

        successPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        successPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // An empty BitmapDrawable background lets the PopupWindow handle outside touches and the
        // back key together with focusable and outsideTouchable.
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successPopup.setFocusable(true);
        successPopup.setOutsideTouchable(true);
        successPopup.setContentView(convertView);
        // Anchored to cutdownView only to get a window token; Gravity.BOTTOM with zero offsets
        // places it at the bottom of the screen.
        successPopup.showAtLocation(cutdownView, Gravity.BOTTOM, 0, 0);
        successPopup.update();
    }

    private void addSkuToCart() {
        // Adds one unit of the trial SKU id, not skuId, using the shared callback; it runs from
        // message 11 after the case 23 response succeeds.
        HttpRequest request = ApiClient.getInstance(context)
                .addCartSku(userId, skuDetail.getTrialSkuId(), 1);
        RequestWorker worker = new RequestWorker(context, responseCallback);
        worker.enqueue(request);
    }

    // 商品图片信息
    protected void bindSkuImages(SkuDetailVo skuDetail) {
        // Everything sits in one try block, so an exception from the brand image lines also skips
        // the banner setup, and the error is dropped.
        try {
            Uri uri = Uri.parse(skuDetail.getBrandImage());
            brandImage.setImageURI(uri);

            List<String> images = skuDetail.getImages();
            if (images != null && images.size() > 0) {
                // The first image is remembered in firstImage; the banner shows the whole list.
                firstImage = images.get(0);
                banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                    @Override
                    public BannerHolder createHolder() {
                        return new BannerHolder(context, 200, ScalingUtils.ScaleType.FIT_CENTER);
                    }
                }, images);
                // A single image gets no manual swiping and no auto turning; two or more images
                // swipe and turn every 3000 ms.
                if (images.size() == 1) {
                    banner.setManualPageable(false);
                } else {
                    banner.setManualPageable(true);
                    banner.startTurning(3000);
                }

                banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            }

        } catch (Exception e) {
        }
    }

    // 商品状态信息
    protected void bindSkuState(final SkuDetailVo skuDetail, long startDate,
                                long endDate, long currentTime) {
        // Time left until the end; a positive value is what sends a non-haitao, non-eight-bank
        // item into the sale or seckill branch.
        long activityCountDown = endDate - currentTime;

        // The spec row shows volume and unit joined, for example "50" and "ml" give "50ml"; an
        // empty volume or "0" hides both spec views.
        String volume = skuDetail.getVolume();
        String unit = skuDetail.getUnit();

        // 规格
        if (TextUtils.isEmpty(volume) || "0".equals(volume)) {
            specNameText.setVisibility(View.GONE);

            specText.setVisibility(View.GONE);
        } else {
            specNameText.setVisibility(View.VISIBLE);

            specText.setVisibility(View.VISIBLE);
            specText.setText(volume + unit);
        }

        // The colour defaults to the first tag's colour and is replaced by the tag whose id equals
        // the SKU id; with several matches the last one wins.
        tagSkuSpecs = skuDetail.getTagSkuMapList();
        if (tagSkuSpecs != null && tagSkuSpecs.size() > 0) {
            // 颜色
            String color = tagSkuSpecs.get(0).getColor();
            String skuId = skuDetail.getSkuId();
            for (SkuSpecVo skuSpecVo : tagSkuSpecs) {
                if (skuSpecVo != null && skuSpecVo.getId() != null
                        && skuSpecVo.getId().equals(skuId)) {
                    color = skuSpecVo.getColor();
                }
            }
            if (TextUtils.isEmpty(color)) {
                colorNameText.setVisibility(View.GONE);
                colorText.setVisibility(View.GONE);
            } else {
                colorNameText.setVisibility(View.VISIBLE);
                colorText.setVisibility(View.VISIBLE);
                colorText.setText(color);
            }
        } else {
            colorNameText.setVisibility(View.GONE);
            colorText.setVisibility(View.GONE);
        }

        // These three numbers drive updateCanBuyText for the sale and ordinary branches.
        int inventory = DisplayUtils.toInt(skuDetail.getInventory());
        int buyLimit = skuDetail.getBuyLimit();
        int canBuyNum = skuDetail.getCanBuyNum();

        if (isHaitao) {
            /*
             * --------------------------------------
             * -----------海淘商品基本
             * ---------------------------------------
             */
            // 进入的页面类型设为 4：海淘
            pageType = 4;
            // The branches are checked in order: haitao, then a running sale or seckill, then
            // eight bank, then ordinary; an ended sale without eight bank therefore falls through
            // to the ordinary layout.
            detailsHost.onPageChanged(pageType);
            detailsHost.onSkuSelected(skuDetail, -1, -1, -1, pageType);
            defaultAddressContainer.setVisibility(View.GONE);
            topOtherContainer.setVisibility(View.GONE);
            haitaoContainer.setVisibility(View.VISIBLE);

            // 价格
            if (!TextUtils.isEmpty(skuDetail.getPrice())) {
                // Haitao prices get the VIP discount through calcDiscountedPrice, unlike the sale
                // and seckill branches, which parse the price as is.
                currentPrice = calcDiscountedPrice(skuDetail.getPrice());
                haitaoPriceText.setText(priceFormat.format(currentPrice));
            }
            if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())) {
                haitaoOriginalPriceText
                        .setText("" + skuDetail.getOriginalPrice());
            }

            // A discount of "0" or empty hides the discount badge.
            String discount = skuDetail.getDiscount();
            if (!TextUtils.isEmpty(discount) && !"0".equals(discount)) {
                haitaoDiscountButton.setVisibility(View.VISIBLE);
                haitaoDiscountButton.setText(discount + "");
            } else {
                haitaoDiscountButton.setVisibility(View.GONE);
            }

            // The free-shipping text depends on the discounted price: 58.99 hides it and 59.00
            // shows it.
            if (currentPrice >= 59) {
                baoyouText.setVisibility(View.VISIBLE);
            } else {
                baoyouText.setVisibility(View.GONE);
            }

            String flagIconUrl = skuDetail.getFlagIcon();
            if (!TextUtils.isEmpty(flagIconUrl)) {
                Uri flagUri = Uri.parse(flagIconUrl);
                flagIcon.setImageURI(flagUri);
            }

            String volumeStr = skuDetail.getVolume();
            String unitStr = skuDetail.getUnit();
            String brandEnNameStr = skuDetail.getBrandEnName();
            String spuEnNameStr = skuDetail.getSpuEnName();
            // The English and Chinese name lines are each built from brand, name, volume and unit
            // by setTextWithSuffix.
            setTextWithSuffix(spuEnNameText, volumeStr, unitStr, brandEnNameStr,
                    spuEnNameStr);

            String brandZhNameStr = skuDetail.getBrandZhName();
            String spuZhNameStr = skuDetail.getSpuZhName();
            setTextWithSuffix(spuZhNameText, volumeStr, unitStr, brandZhNameStr,
                    spuZhNameStr);

            String description = skuDetail.getDescription();
            if (TextUtils.isEmpty(description)) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(description);
            }

            canBuyText.setVisibility(View.VISIBLE);
            if (inventory > 0) {
                canBuyText.setText("");
            } else {
                canBuyText.setText("");
            }
        } else if (!isEightBank && activityCountDown > 0) {
            /*
             * --------------------------------------
             * -----------特卖或秒杀
             * ---------------------------------------
             */
            if (isSeckill) {
                // The address check runs only for seckill items, so the address prompt never
                // appears on the other page types.
                loadAddress();
                pageType = 3;
                // Seckill passes the real start, current and end times to the host, while the
                // sale, haitao and ordinary branches pass -1 for all three.
                detailsHost.onSkuSelected(skuDetail, startDate, currentTime,
                        endDate, pageType);
                detailsHost.onPageChanged(pageType);

                specialSellImage.setVisibility(View.GONE);
                topOtherContainer.setVisibility(View.VISIBLE);
                haitaoContainer.setVisibility(View.GONE);

                // The title icon width is set to 48 for the seckill icon, 75 for the sale icon and
                // 0 in the ordinary branch, which hides it.
                ViewSizeUtil.setWidth(context, titleIcon, 48);
                titleIcon.setImageResource(R.drawable.seckill_icon);


                String brandZhName = skuDetail.getBrandZhName();
                String name = skuDetail.getName();
                String volumeStr = skuDetail.getVolume();
                String unitStr = skuDetail.getUnit();
                setTextWithSuffix(skuNameText, volumeStr, unitStr, brandZhName, name);

                if (!TextUtils.isEmpty(skuDetail.getPrice())) {
                    currentPrice = DisplayUtils.toDouble(skuDetail
                            .getPrice());
                    priceText.setText(priceFormat.format(currentPrice));
                }
                if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())) {
                    originalPriceText
                            .setText("" + skuDetail.getOriginalPrice());
                }

                String discount = skuDetail.getDiscount();
                if (!TextUtils.isEmpty(discount) && !"0".equals(discount)) {
                    discountButton.setVisibility(View.VISIBLE);
                    discountButton.setText(discount + "");
                } else {
                    discountButton.setVisibility(View.GONE);
                }

                canBuyText.setVisibility(View.VISIBLE);
                if (inventory > 0) {
                    canBuyText.setText("");
                } else {
                    canBuyText.setText("");
                }
            } else {
                // Plain sale: page type 2, no address prompt, the sale badge visible.
                pageType = 2;
                detailsHost.onPageChanged(pageType);
                detailsHost.onSkuSelected(skuDetail, -1, -1, -1, pageType);

                defaultAddressContainer.setVisibility(View.GONE);
                specialSellImage.setVisibility(View.VISIBLE);
                topOtherContainer.setVisibility(View.VISIBLE);
                haitaoContainer.setVisibility(View.GONE);

                ViewSizeUtil.setWidth(context, titleIcon, 75);
                titleIcon.setImageResource(R.drawable.temai_icon);

                String brandZhName = skuDetail.getBrandZhName();
                String name = skuDetail.getName();
                String volumeStr = skuDetail.getVolume();
                String unitStr = skuDetail.getUnit();
                setTextWithSuffix(skuNameText, volumeStr, unitStr, brandZhName, name);

                if (!TextUtils.isEmpty(skuDetail.getPrice())) {
                    currentPrice = DisplayUtils.toDouble(skuDetail
                            .getPrice());
                    priceText.setText(priceFormat.format(currentPrice));
                }
                if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())) {
                    originalPriceText
                            .setText("" + skuDetail.getOriginalPrice());
                }

                String discount = skuDetail.getDiscount();
                if (!TextUtils.isEmpty(discount) && !"0".equals(discount)) {
                    discountButton.setVisibility(View.VISIBLE);
                    discountButton.setText(discount + "");
                } else {
                    discountButton.setVisibility(View.GONE);
                }

                // Before the sale starts the countdown runs to the start time; once it has started
                // it runs to the end time.
                if (startDate > currentTime) {
                    timeContainer.setVisibility(View.GONE);
                    cutdownView.setVisibility(View.GONE);

                    // For example a start 60000 ms after the server's current time gives a 60
                    // second countdown and hides the purchase-limit text.
                    long realStartTime = startDate - currentTime;
                    if (realStartTime > 0 && activityCountDown > 0) {
                        canBuyText.setVisibility(View.GONE);
                        canBuyText.setText("");

                        timeContainer.setVisibility(View.VISIBLE);
                        cutdownView.setVisibility(View.VISIBLE);
                        // Before the sale, the countdown runs to its start.
                        startCountDown(realStartTime);
                    } else {
                        timeContainer.setVisibility(View.GONE);
                        cutdownView.setVisibility(View.GONE);
                    }
                } else {
                    timeContainer.setVisibility(View.VISIBLE);
                    cutdownView.setVisibility(View.VISIBLE);
                    startCountDown(activityCountDown);

                    // The purchase-limit text appears only once the sale has started.
                    updateCanBuyText(inventory, buyLimit, canBuyNum);
                }
            }
        } else if (isEightBank) {
            /*
             * --------------------------------------
             * -----------免费试用商品或秒杀试用
             * ---------------------------------------
             */
            if (isSecKillActivity) {
                // Eight bank items become page type 6 with the seckill image when the activity
                // type is secKill, otherwise page type 5.
                pageType = 6;
                skillImage.setVisibility(View.VISIBLE);
            } else {
                pageType = 5;
                skillImage.setVisibility(View.GONE);
            }
            line1.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            skuNameText.setVisibility(View.GONE);
            // The name here is brand plus Chinese SPU name with nothing between them, shown in its
            // own layout while skuNameText is hidden.
            commodityNameText.setText(skuDetail.getBrandZhName() + skuDetail.getSpuZhName());
            detailsHost.onSkuSelected(skuDetail, startDate, currentTime,
                    endDate, pageType);
            detailsHost.onPageChanged(pageType);
            priceLayout.setVisibility(View.GONE);
            meilibaoPriceLayout.setVisibility(View.VISIBLE);
            meilibaoOldPriceLayout.setVisibility(View.VISIBLE);
            // Empty prices show as 0.00; a price text that is not a number throws
            // NumberFormatException from Double.parseDouble.
            double priceValues;
            if (!TextUtils.isEmpty(skuDetail.getPrice())) {
                priceValues=Double.parseDouble(skuDetail.getPrice());
            }else{
                priceValues=0;
            }
            meilibaoPriceText.setText(priceFormat.format(priceValues));
            double oldPriceValues;
            if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())){
                oldPriceValues=Double.parseDouble(skuDetail.getOriginalPrice());
            }else{
                oldPriceValues=0;
            }
            torderoOldPriceText.setText(priceFormat.format(oldPriceValues));
            // The old price link is underlined; tapping it calls the host's onComplete through
            // onClick.
            oldPriceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (skuDetail != null) {
            /*
             * --------------------------------------
             * -----------普通商品
             * ---------------------------------------
             */
            pageType = 1;
            // Ordinary items: page type 1, with no times passed to the host.
            detailsHost.onSkuSelected(skuDetail, -1, -1, -1, pageType);
            detailsHost.onPageChanged(pageType);
            defaultAddressContainer.setVisibility(View.GONE);
            specialSellImage.setVisibility(View.GONE);
            topOtherContainer.setVisibility(View.VISIBLE);
            haitaoContainer.setVisibility(View.GONE);
            ViewSizeUtil.setWidth(context, titleIcon, 0);

            String brandZhName = skuDetail.getBrandZhName();
            String spuZhName = skuDetail.getSpuZhName();
            setTextWithSuffix(skuNameText, volume, unit, brandZhName, spuZhName);

            if (!TextUtils.isEmpty(skuDetail.getPrice())) {
                currentPrice = calcDiscountedPrice(skuDetail.getPrice());

                // VIP level "1", "2" or "3" picks the price badge; any other level keeps whatever
                // the badge showed before.
                if ("1".equals(vipLevel)) {
                    priceNameImage.setImageResource(R.drawable.detail_pink);
                } else if ("2".equals(vipLevel)) {
                    priceNameImage.setImageResource(R.drawable.detail_purple);
                } else if ("3".equals(vipLevel)) {
                    priceNameImage.setImageResource(R.drawable.detail_gloden);
                }

                priceText.setText(priceFormat.format(currentPrice));

                if (TextUtils.isEmpty(skuDetail.getDiscount())) {
                    discountButton.setVisibility(View.GONE);
                } else {
                    double discountValue = DisplayUtils.toDouble(skuDetail
                            .getDiscount());
                    discountButton.setVisibility(View.VISIBLE);
                    discountButton
                            .setText(oneDecimalFormat.format(discountValue)
                                    + "");
                }
            }
            // A non-empty app price replaces the badge and the price set just above, so the app
            // price wins when both exist.
            if (!TextUtils.isEmpty(skuDetail.getAppPrice())) {
                priceNameImage.setImageResource(R.drawable.detail_app);

                currentPrice = calcDiscountedPrice(skuDetail.getAppPrice());
                priceText.setText(priceFormat.format(currentPrice));
            }
            if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())) {
                originalPriceText.setText("" + skuDetail.getOriginalPrice());
            }

            // 积分
            if (!(TextUtils.isEmpty(skuDetail.getInventory()))
                    && Integer.valueOf(skuDetail.getInventory()) > 0) {
                // The integral row appears only when inventory is above zero, tryStatus equals the
                // empty string and the trial point value is neither empty nor "0".
                if (skuDetail.getTryStatus() != null
                        && "".equals(skuDetail.getTryStatus())) {
                    if (!TextUtils.isEmpty(skuDetail.getTrialSkuPointValue())
                            && !"0".equals(skuDetail.getTrialSkuPointValue())) {
                        integralText.setVisibility(View.VISIBLE);
                        integralText.setText("" + skuDetail.getTrialSkuPointValue()
                                + "");
                    } else {
                        integralText.setVisibility(View.GONE);
                    }
                }
            }

            // 超时直赔
            if (1 == skuDetail.getIsNoInventoryProduct()) {
                overtimeContainer.setVisibility(View.VISIBLE);

                // The delivery-day count starts the sentence, and SpanUtil colours the fixed
                // character range 6 to 7 of it.
                String overtimeText = "" + skuDetail.getDelayDeliveryDate() + "天内未发货，您将获得赔偿";
                SpanUtil.setColorSpan(context.getResources().getColor(R.color.tordero_violet), overtimeText, overtimePayText, 6, 7);
            } else {
                overtimeContainer.setVisibility(View.GONE);
            }

            // The activity row shows only when an activity URL exists; the icon and text are set
            // only when present, otherwise they keep earlier values.
            activityUrl = skuDetail.getActivityUrl();
            if (!TextUtils.isEmpty(activityUrl)) {
                activityContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(skuDetail.getActivityIcon())) {
                    Uri icon = Uri.parse(skuDetail.getActivityIcon());
                    activityIcon.setImageURI(icon);
                }
                if (!TextUtils.isEmpty(skuDetail.getActivityContent())) {
                    activityContentText.setText(skuDetail.getActivityContent());
                }
            } else {
                activityContainer.setVisibility(View.GONE);
            }

            // Runs after both the activity row and the coupon row may have changed, so the parent
            // hides only when both are gone.
            updateActivityVisibility();
            updateCanBuyText(inventory, buyLimit, canBuyNum);
        }
    }
    
    /**
     * The view's current text decides some branches, so the result depends on what the view showed
     * before the call, for example after updateSkuId.
     */
    private void setTextWithSuffix(Object obj,String volume,String unit,String brandName,String name){
     // 标题
        if (obj instanceof TextView) {
            TextView textView=(TextView)obj;
            if (TextUtils.isEmpty(name)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(brandName)) {
                    if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                        textView.setText(name);
                    } else {
                        if (name.contains(unit)) {
                            textView.setText(name);
                        } else {
                            textView.setText(name + " " + volume + unit);
                        }
                    }
                } else {
                    // In the TextView branch the brand check looks at the current text, not at
                    // name: a view that already shows the brand gets name alone, with volume and
                    // unit added only when name lacks the unit.
                    if (textView.getText().toString().contains(brandName)) {
                        if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                            textView.setText(name);
                        } else {
                            if (name.contains(unit)) {
                                textView.setText(name);
                            } else {
                                textView.setText(name + " " + volume + unit);
                            }
                        }
                    } else {
                        // Otherwise the brand is put in front with no space; brand "A", name
                        // "Cream", volume "50" and unit "ml" on a view not yet showing "ml" give
                        // "ACream 50ml".
                        if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                            textView.setText(brandName + name);
                        } else {
                            
                            if (textView.getText().toString().contains(unit)) {
                                textView.setText(brandName + name); 
                            } else {
                                textView.setText(brandName + name + " " + volume + unit);
                            }
                        }
                    }
                }
            }
        } else if (obj instanceof MixtureTextView) {
            // The MixtureTextView branch tests brandName against name itself, but still tests the
            // unit against the current text when there is no brand.
            MixtureTextView mixtureTextVie=(MixtureTextView)obj;
            if (TextUtils.isEmpty(name)) {
                mixtureTextVie.setVisibility(View.GONE);
            } else {
                mixtureTextVie.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(brandName)) {
                    if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                        mixtureTextVie.setText(name);
                    } else {
                        if (mixtureTextVie.getText().toString().contains(unit)) {
                            mixtureTextVie.setText(name);
                        } else {
                            mixtureTextVie.setText(name + " " + volume + unit);
                        }
                    }
                } else {
                    // A name that already contains the brand is not prefixed again, for example
                    // brand "A" and name "A Cream" stay "A Cream" plus any volume suffix.
                    if (name.contains(brandName)) {
                        if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                            mixtureTextVie.setText(name);
                        } else {
                            if (name.contains(unit)) {
                                mixtureTextVie.setText(name);
                            } else {
                                mixtureTextVie.setText(name + " " + volume + unit);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(unit)) {
                            mixtureTextVie.setText(brandName + name);
                        } else {
                            
                            if (mixtureTextVie.getText().toString().contains(unit)) {
                                mixtureTextVie.setText(brandName + name); 
                            } else {
                                mixtureTextVie.setText(brandName + name + " " + volume + unit);
                            }
                        }
                    }
                }
            } 
        }
    }

    /**
     * The root activity area hides only when both the activity row and the coupon row are GONE;
     * INVISIBLE counts as shown.
     */
    private void updateActivityVisibility() {
        boolean isActivityVisibility = activityContainer.getVisibility() == View.GONE
                && couponContainer.getVisibility() == View.GONE;
        if (isActivityVisibility) {
            activityRootContainer.setVisibility(View.GONE);
        } else {
            activityRootContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With stock and a limit, canBuyNum above 0 shows the remaining count and 0 or less shows the
     * limit-reached text; with stock and no limit the row hides; with no stock it shows.
     */
    private void updateCanBuyText(int inventory, int buyLimit, int canBuyNum) {
        // 限购信息
        if (inventory > 0) {
            if (buyLimit > 0) {
                canBuyText.setVisibility(View.VISIBLE);
                if (canBuyNum > 0) {
                    canBuyText.setText("" + canBuyNum + "");
                } else {
                    canBuyText.setText("您的购买数已达上限");
                }
            } else {
                canBuyText.setVisibility(View.GONE);
                canBuyText.setText("");
            }
        } else {
            canBuyText.setVisibility(View.VISIBLE);
            canBuyText.setText("");
        }
    }

    /**
     * Each call starts a new one-second timer and stores it in countDownTimer, which onDestroy
     * cancels.
     */
    private void startCountDown(long activityCountDown) {
        // 倒计时
        countDownTimer = new CountDownTimer(activityCountDown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For 90061000 ms left: 90061 s gives 1 day, 3661 s gives 1 hour, 61 s gives 1
                // minute and 1 second, shown as 01 01 01 01.
                long second = millisUntilFinished / 1000;
                long day = second / 24 / 60 / 60;
                long hour = (second - day * 24 * 3600) / 3600;
                long minute = (second - day * 24 * 3600 - hour * 3600) / 60;
                long sec = (second - day * 24 * 3600 - hour * 3600) % 60;

                // Each unit fills two views, tens then ones, so days above 99 show a tens digit of
                // 10 or more.
                dayTensText.setText(day / 10 + "");
                dayOnesText.setText(day % 10 + "");
                hourTensText.setText(hour / 10 + "");
                hourOnesText.setText(hour % 10 + "");
                minuteTensText.setText(minute / 10 + "");
                minuteOnesText.setText(minute % 10 + "");
                secondTensText.setText(sec / 10 + "");
                secondOnesText.setText(sec % 10 + "");
            }

            @Override
            public void onFinish() {
                // At the end every digit is reset to zero; nothing else on the page changes when
                // time runs out.
                dayTensText.setText("0");
                dayOnesText.setText("0");
                hourTensText.setText("0");
                hourOnesText.setText("0");
                minuteTensText.setText("0");
                minuteOnesText.setText("0");
                secondTensText.setText("0");
                secondOnesText.setText("0");
            }
        }.start();
    }

    // 商品评价相关
    protected void bindComments(SkuDetailVo skuDetail, List<CommentVo> comments) {
        // The comment link is a query fragment built from the SPU and SKU ids and is opened in the
        // web view by the txt_comments click; without an spuId the old link is kept.
        if (!TextUtils.isEmpty(skuDetail.getSpuId())) {
            commentLink = "" + skuDetail.getSpuId() + "&itemId="
                    + skuDetail.getSkuId() + "&isApp=1";
        }
        String commentsNum = skuDetail.getCommentsNum();
        // An empty or "0" count shows the no-comment block; other counts hide it and show the
        // number.
        if (TextUtils.isEmpty(commentsNum) || "0".equals(commentsNum)) {
            evaluateText.setText("");
            noCommentContainer.setVisibility(View.VISIBLE);
        } else {
            evaluateText.setText("");
            noCommentContainer.setVisibility(View.GONE);
            commentsNumText.setText("(" + skuDetail.getCommentsNum()
                    + "");
        }

        // The "more comments" link shows only when there are more than two comments, for example
        // "3" shows it and "2" hides it.
        if (TextUtils.isEmpty(commentsNum) || Integer.parseInt(commentsNum) <= 2) {
            commentsText.setVisibility(View.GONE);
        } else {
            commentsText.setVisibility(View.VISIBLE);
        }

        // The adapter is created once and then fed new lists, so reloading a SKU keeps the same
        // list view adapter.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(context, comments);
            commentListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setComments(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    // 同款推荐
    protected void bindRecommends(List<RecommendVo> recommends) {
        // A null or empty list hides the whole recommendation block.
        if (recommends == null || recommends.size() == 0) {
            moreRecoContainer.setVisibility(View.GONE);
        } else {
            moreRecoContainer.setVisibility(View.VISIBLE);
            if (isHaitao) {
                recommendNameText.setText("海外精选热卖推荐");
            } else {
                recommendNameText.setText("");
            }
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(context, recommends);
                recommendListView.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.updateData(recommends);
                recommendAdapter.notifyDataSetChanged();
            }
            // After data changes, the horizontal list's width is adjusted from the adapter's items
            // using 70 as the size argument.
            HorizontalListUtil.adjustListViewWidth(recommendListView, recommendAdapter,
                    70);
        }
    }

    /**
     * Without a user id the login screen opens and no result comes back; otherwise address
     * selection opens with the current addressId preselected.
     */
    private void gotoSelectAddress() {
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = IntentRouter.createActivityIntent(SHActivityType.SELECT_ADDRESS);
            Bundle bundle = new Bundle();
            bundle.putString("selectValue", addressId);
            intent.putExtras(bundle);
            // Request code 1 is what onActivityResult checks before reading the chosen address.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the ids registered in bindClickListeners; any other id does nothing.
        switch (v.getId()) {
            // 活动
            case R.id.activity_container:
                // A tap with no activity URL does nothing.
                if (!TextUtils.isEmpty(activityUrl)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("link", activityUrl);
                    intent.putExtras(bundle);
                    intent.setClass(context, SHWebViewActivity.class);
                    startActivity(intent);
                }
                break;
            // 默认地址
            case R.id.txt_default_address:
                gotoSelectAddress();
                break;
            // 美丽宝优惠工具 OnClickListener
            case R.id.meilibao_layout:
                // The dialog is null until showMeiLiBaoDialog has run, so a tap before the balance
                // answer arrives is ignored; an open dialog is not shown twice.
                if (meiLiBaoDialog!=null) {
                    if(!meiLiBaoDialog.isShowing()){
                        meiLiBaoDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
                break;
            // 积分
            case R.id.txt_integral:
                // The trial flow needs the loaded SKU with tryStatus equal to the empty string,
                // then a login, then a bound phone number, before the points dialog opens.
                if (skuDetail != null && skuDetail.getTryStatus() != null
                        && "".equals(skuDetail.getTryStatus())) {
                    if (isLoggedIn()) {
                        // 判断是否绑定手机号
                        if (TextUtils.isEmpty(UserManager.getUserData().tel)) {
                            Intent intent = new Intent(context, BindMobileActivity.class);
                            intent.putExtra("isWeb", true);
                            startActivity(intent);
                        } else {
                            showTrialDialog();
                        }
                    } else {
                        ActivityNavigator.login(getActivity());
                    }
                }

                break;
            case R.id.rl_coupon:
                // With no coupon the tap hides the row and the activity area is re-checked; with a
                // coupon a logged-out user is sent to login instead of the coupon list.
                if (giftId != 0) {
                    couponContainer.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(userId)) {
                        intent.setClass(context, LoginActivity.class);
                    } else {
                        intent.setClass(context, CouponsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("giftId", giftId);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    couponContainer.setVisibility(View.GONE);
                }
                updateActivityVisibility();
                break;
            case R.id.rl_overtime:
                // Opens a fixed instruction page in the app's web view.
                Intent intent = new Intent(context, SHWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link",
                        "http://trade.m.mall.example/u/orderOverTimeInstruction.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.old_price:
                // The old price tap is handed to the host through onComplete.
                detailsHost.onComplete();
                break;
            // 选择规格（尺码/颜色）
            case R.id.spec_color_container:
                // Spec selection is blocked for eight bank, secKill activity and seckill items.
                if (!isEightBank && !isSecKillActivity && !isSeckill) {
                    showSpecPopup(v, false);
                }
                break;
            // 评论
            case R.id.txt_comments:
                // Opens the comment link in the web view; if no spuId was seen, commentLink is
                // still null.
                Intent intent1 = new Intent(context, SHWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("link", commentLink);
                bundle1.putString("title", "");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Shows the points needed for the trial and the user's points; the yes button closes the
     * dialog and sends the trial request.
     */
    private void showTrialDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window gets a custom layout, so setLayout and
        // setContentView apply to an existing window.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.tail_dialog, null);
        dialog.getWindow().setContentView(view);
        Button btn_y = (Button) view.findViewById(R.id.btn_yes);
        Button btn_n = (Button) view.findViewById(R.id.btn_no);
        TextView points_need = (TextView) view.findViewById(R.id.txt_points_need);
        TextView point_now = (TextView) view.findViewById(R.id.txt_point_now);
        points_need.setText("试用商品需扣除" + skuDetail.getTrialSkuPointValue() + "");
        // Both values go through DisplayUtils.toInt before comparing; either branch shows
        // userPoint.
        if (DisplayUtils.toInt(userPoint) < DisplayUtils.toInt(skuDetail.getTrialSkuPointValue())) {
            point_now.setText("" + userPoint + "");
        } else {
            point_now.setText("" + userPoint);
        }
        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                applyTrial();
            }
        });
    }

    /**
     * The trial check uses the trial SKU id and the shared responseCallback.
     */
    private void applyTrial() {
        HttpRequest request = ApiClient.getInstance(context)
                .checkTryOut(userId, skuDetail.getTrialSkuId());
        RequestWorker worker = new RequestWorker(context, responseCallback);
        worker.enqueue(request);
    }

    /**
     * Shared by every raw request sent through RequestWorker here; streams and errors are ignored,
     * so a failed request shows nothing.
     */
    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream stream, long total) {
        }

        @Override
        public void onResponse(HttpRequest request, String responseString) {
            JSONObject resultJsonObject;
            Message msg = new Message();
            // Requests are told apart by the value their getTimeout returns, used as a tag; a
            // value not listed below is ignored.
            switch (request.getTimeout()) {
                // Tag 99 with isSuccess 1 posts message 7, which opens the add-success popup;
                // other values show the server message.
                case 99:
                    try {
                        resultJsonObject = new JSONObject(responseString);
                        if (resultJsonObject.has("isSuccess")) {
                            int isSuccess = resultJsonObject.getInt("isSuccess");
                            if (1 == isSuccess) {
                                msg = new Message();
                                msg.what = 7;
                                messageHandler.sendMessage(msg);
                            } else {
                                showErrorMessage(resultJsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("", "" + e);
                    }
                    break;
                // Tag 23 with isSuccess 1 posts message 11, which adds the trial SKU to the cart.
                case 23:
                    try {
                        resultJsonObject = new JSONObject(responseString);
                        if (resultJsonObject.has("isSuccess")) {
                            int isSuccess = resultJsonObject.getInt("isSuccess");
                            if (1 == isSuccess) {
                                messageHandler.sendEmptyMessage(11);
                            } else {
                                showErrorMessage(resultJsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("", "" + e);
                    }
                    break;
                // Tag 10 only stores the hint and URL from "data" for the next add-success popup;
                // a missing key throws JSONException and is logged.
                case 10:
                    try {
                        resultJsonObject = new JSONObject(responseString);
                        if (resultJsonObject.has("isSuccess")) {
                            int isSuccess = resultJsonObject.getInt("isSuccess");
                            if (1 == isSuccess) {
                                if (resultJsonObject.has("data")) {
                                    successHint = new JSONObject(responseString)
                                            .getJSONObject("data").getString(
                                                    "hint");
                                    successLink = new JSONObject(responseString)
                                            .getJSONObject("data").getString("url");
                                }
                            } else {
                                showErrorMessage(resultJsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("", "" + e);
                    }
                    break;
                // Tag 8 stores giftId and giftContent when present and posts message 13 only when
                // "data" exists, so the coupon row updates only then.
                case 8:
                    try {
                        resultJsonObject = new JSONObject(responseString);
                        if (resultJsonObject.has("isSuccess")) {
                            int isSuccess = resultJsonObject.getInt("isSuccess");
                            if (1 == isSuccess) {
                                if (resultJsonObject.has("data")) {
                                    JSONObject jsonObject = resultJsonObject
                                            .getJSONObject("data");
                                    if (jsonObject.has("giftId")) {
                                        giftId = jsonObject.getInt("giftId");
                                    }
                                    if (jsonObject.has("giftContent")) {
                                        giftContent = jsonObject
                                                .getString("giftContent");
                                    }
                                    msg.what = 13;
                                    messageHandler.sendMessage(msg);
                                }
                            } else {
                                showErrorMessage(resultJsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("", "" + e);
                    }
                    break;

                default:
                    break;
            }
        }

        // Error codes are dropped, so the page gives no feedback when a request fails.
        @Override
        public void onError(HttpRequest request, int errorCode) {
        }
    };

    /**
     * The parameter isHaitao hides the field: the field goes in third and the parameter last; each
     * call makes a new popup and keeps it in commissionPopup for onDetailLoaded.
     */
    public void showSpecPopup(View targetView, Boolean isHaitao) {
            commissionPopup = new ShopDetailPopup(context,
                    skuDetail, this.isHaitao,
                    canBuyText.getText().toString(), specText.getText().toString(), colorText.getText().toString(),
                    currentPrice, selectedSpecId, pageType,isHaitao);
            commissionPopup.showAtLocation(targetView, Gravity.CENTER, 0, 0);

            // A chosen spec of empty or "0" hides the spec row, and an empty colour hides the
            // colour row, the same rules bindSkuState uses.
            commissionPopup.setListener(new ShopDetailPopup.SpecSelectListener() {
                @Override
                public void onSpecSelected(String spec, String color) {
                    if (!TextUtils.isEmpty(spec) && !"0".equals(spec)) {
                        specNameText.setVisibility(View.VISIBLE);

                        specText.setVisibility(View.VISIBLE);
                        specText.setText(spec);
                    } else {
                        specNameText.setVisibility(View.GONE);

                        specText.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(color)) {
                        colorNameText.setVisibility(View.GONE);
                        colorText.setVisibility(View.GONE);
                    } else {
                        colorNameText.setVisibility(View.VISIBLE);
                        colorText.setVisibility(View.VISIBLE);
                        colorText.setText(color);
                    }
                }
            });

    }

    // 地址管理activity回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from address selection are read; the "addressData" extra must be an
        // AddressData, otherwise nothing changes.
        if (1 == requestCode) {
            AddressData addressData = null;
            if (data != null) {
                Serializable object = data.getSerializableExtra("addressData");
                if (object != null && object instanceof AddressData) {
                    addressData = (AddressData) data.getSerializableExtra("addressData");
                }
            }
            if (addressData != null) {
                addressId = addressData.getId();
                detailsHost.onError(addressId);
                defaultAddressContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int itemId = view.getId();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Passing null removes every pending message, so handleMessage cannot touch views after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Multiplies the parsed price by the VIP discount: "100" with discount "0.9" gives 90.0, shown
     * as "90.00"; an empty discount returns the price unchanged and an unparsable one keeps the
     * factor 1.
     */
    private double calcDiscountedPrice(String origin) {
        double result = DisplayUtils.toDouble(origin);

        String discount = UserManager.getVipData().discount;
        if (!TextUtils.isEmpty(discount)) {
            double discountDouble = 1;
            try {
                discountDouble = Double.parseDouble(discount);
            } catch (NumberFormatException e) {
                Logger.error(e);
            }

            result = result * discountDouble;
        }

        return result;
    }

}
