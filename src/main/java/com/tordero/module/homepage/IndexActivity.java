package com.tordero.module.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseFragmentActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.base.UrlConfig;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.image.SHCircleImageView;
import com.tordero.listener.BannerHolder;
import com.tordero.model.Status;
import com.tordero.module.category.entities.BrandVo;
import com.tordero.module.common.entities.SkinAttributeVo;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.detail.entities.HaiTaoVo;
import com.tordero.module.detail.trial.TrialActivity;
import com.tordero.module.homepage.adapter.HotBrandAdapter;
import com.tordero.module.homepage.adapter.HotSellAdapter;
import com.tordero.module.homepage.adapter.SpecialAdapter;
import com.tordero.module.homepage.request.BannerRequest;
import com.tordero.module.homepage.request.BrandRequest;
import com.tordero.module.homepage.request.FloorRequest;
import com.tordero.module.homepage.request.HotSellRequest;
import com.tordero.module.homepage.request.IndexRequest;
import com.tordero.module.homepage.request.SkinAttributeRequest;
import com.tordero.module.homepage.widget.BombBoxPopup;
import com.tordero.module.homepage.entities.BannerVo;
import com.tordero.module.homepage.entities.FlashData;
import com.tordero.module.homepage.entities.HotSellVo;
import com.tordero.module.homepage.entities.IndexResult;
import com.tordero.module.homepage.entities.TempBannerVo;
import com.tordero.module.homepage.temai.TemaiActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.search.SearchFirstPageActivity;
import com.tordero.module.sku.adapter.HotEffectAdapter;
import com.tordero.module.sku.entities.AdapteSkuVo;
import com.tordero.module.splash.GuideActivity;
import com.tordero.module.trade.integral.IntegralActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.HorizontalListUtil;
import com.tordero.util.Logger;
import com.tordero.util.Preferences;
import com.tordero.util.SearchListHelper;
import com.tordero.util.SerializeUtil;
import com.tordero.view.HorizontalListView;
import com.tordero.view.SHListView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.TorderoGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity serves as the click listener and the item-click listener for every view it wires,
 * so onClick and onItemClick both pick their branch from the id of the view or adapter view that
 * was touched.
 */
public class IndexActivity extends BaseFragmentActivity implements OnClickListener,OnItemClickListener{

    // 品牌gridview
    private TorderoGridView brandGridView;
    // 爆款商品
    private TorderoGridView hotSaleGridView;

    /**
     * Holds the application context from AppContextHolder rather than the activity; adapters,
     * dpToPx in findViews and most toasts use it, so it has to be assigned before findViews runs.
     */
    private Context context;

    /**
     * Set in findViews and used once there to inflate the page body into the scroll view.
     */
    private LayoutInflater inflater;

    // 第一步效果列表
    private HorizontalListView stepOneList;
    // 第二步效果列表
    private HorizontalListView stepTwoList;
    // 第三步效果列表
    private HorizontalListView stepThreeList;
    // 第四步效果列表
    private HorizontalListView stepFourList;
    // 第五步效果列表
    private HorizontalListView stepFiveList;

    // 活动列表
    private SHListView specialListView;

    // 屏幕宽度
    private int screenWidth;

    // 背景图片
    private ImageView backImage;


    // 第一步效果文案
    private TextView stepOneText;
    // 第二步效果文案
    private TextView stepTwoText;
    // 第三步效果文案
    private TextView stepThreeText;
    // 第四步效果文案
    private TextView stepFourText;
    // 第五步效果文案
    private TextView stepFiveText;

    // 第一个刷新按钮的加载进度
    private ProgressBar refreshProgressOne;
    // 第二个刷新按钮的加载进度
    private ProgressBar refreshProgressTwo;
    // 第三个刷新按钮的加载进度
    private ProgressBar refreshProgressThree;
    // 第四个刷新按钮的加载进度
    private ProgressBar refreshProgressFour;
    // 第五个刷新按钮的加载进度
    private ProgressBar refreshProgressFive;

    // 第一个刷新按钮
    private ImageButton refreshButtonOne;
    // 第二个刷新按钮
    private ImageButton refreshButtonTwo;
    // 第三个刷新按钮
    private ImageButton refreshButtonThree;
    // 第四个刷新按钮
    private ImageButton refreshButtonFour;
    // 第五个刷新按钮
    private ImageButton refreshButtonFive;

    // 广告位banner
    private SimpleDraweeView bannerOne;
    // 广告位图片
    private SimpleDraweeView bannerTwo;
    // 广告位图片
    private SimpleDraweeView bannerThree;
    // 活动banner
    private SimpleDraweeView specialBanner;

    // 中部图片
    private SimpleDraweeView middleImage;
    // 导航图标
    private SimpleDraweeView navImage;

    // 国家的Icon
    private SHCircleImageView countryIcon;

    // 水平滚动视图
    private HorizontalScrollView scrollOne;

    // 数据缓存类
    private SearchListHelper dataCache;

    /**
     * Its tag is "1" while the first group of step rows is shown and "0" while the second group is
     * shown; resetAndLoad sets "1", and the two container branches of onClick swap it.
     */
    private LinearLayout skinContainer;

    /**
     * Always carries the opposite tag to skinContainer; onClick reads this tag to decide which
     * floor a refresh button reloads, so "0" here means the first group is on screen.
     */
    private LinearLayout makeUpContainer;

    // 活动
    private LinearLayout specialContainer;



    /**
     * Sent with the brand, banner and floor requests; while it is null or empty setupHeader may
     * show the question icon that opens the skin guide.
     */
    private String userSkin;

    /**
     * Stays null when no user with an id is signed in; openLink then sends a dailyGift link to
     * login instead of the integral screen.
     */
    private String userId;

    /**
     * When this is "1" the question icon stays hidden even if the user has no skin value.
     */
    private String isQuestionClick;

    /**
     * Set from the index response, then loadBanners appends one more banner to this same list
     * before setupBanner shows it, so loadBanners must only run after this assignment.
     */
    private List<BannerVo> bannerList;

    // 特卖信息容器
    private RelativeLayout specialSaleContainer;
    // 限时特卖产品图片
    private SHCircleImageView specialSaleImage;
    // 限时特卖折扣
    private TextView discountText;
    // 限时特卖价格
    private TextView specialSalePriceText;
    // 限时特卖产品名称
    private TextView specialSaleNameText;

    // 全球购
    private RelativeLayout globalContainer;
    // 全球购产品图片
    private SHCircleImageView globalImage;
    // 全球购价格
    private TextView globalPriceText;
    // 全球购产品名称
    private TextView globalNameText;

    // 暂无更多
    private TextView noMoreText;

    // 回到顶部按钮
    private View backTopView;

    /**
     * Filled from the index response; until then, or when the response leaves it empty, a tap on
     * the global container returns without opening anything.
     */
    private String haitaoChannelUrl;

    /**
     * Link read from preferences in setListeners; the middle image is only enabled for taps when
     * both this link and the image path are non-empty.
     */
    protected String middleImageUrl;

    // 品牌gridview的adapter
    private HotBrandAdapter brandAdapter;

    // 爆料商品的adapter
    private HotSellAdapter hotSellAdapter;

    // 下拉刷新
    private SHPullToRefreshView refreshView;

    // 滑动视图
    private ScrollView scrollView;

    /**
     * Eight single-digit views for the flash-sale countdown: tens and ones of days, hours, minutes
     * and seconds, written by the timer in startCountDown.
     */
    private TextView dayTensText;
    private TextView dayOnesText;
    private TextView hourTensText;
    private TextView hourOnesText;
    private TextView minuteTensText;
    private TextView minuteOnesText;
    private TextView secondTensText;
    private TextView secondOnesText;

    // 搜索框
    private LinearLayout searchLayout;

    // 扫描
    private LinearLayout scanLayout;

    // 限时特卖倒计时
    private CountDownTimer countDownTimer;

    /* 统计事件 */
    private final static String EVENT_I_SPECIAL_CLICK = "HomeBanner"; // banner点击
    /**
     * Event name sent from openLink when a groupon link opens the special-sale screen;
     * EVENT_I_SPECIAL_CLICK above is sent on each tap of the rotating banner.
     */
    private final static String EVENT_I_SPECIAL_SALE_CLICK = "SpecialList"; // 限时特卖
    // 广告位banner
    private ConvenientBanner convenientBanner;

    /**
     * User key seen at onCreate or at the last reload; onResume compares it with the current key
     * to notice a sign-in, sign-out or switch of user.
     */
    private String lastUserKey = "";

    // 轮播是否已开启自动翻页
    private boolean bannerTurning = false;

    /**
     * Next hot-sell page to request; resetAndLoad sets it back to 1 and the hot-sell callback
     * raises it only after a page that held at least one item.
     */
    int pageIndex = 1;


    /**
     * Reads the user fields first because setupHeader, reached through initView, uses them both
     * for the question icon and for every request it starts.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Remembered so onResume can tell later whether the signed-in user changed while this
        // screen was in the background.
        lastUserKey = UserManager.getUserKey();

        UserData user = UserManager.getCurrentUser();
        if(user != null && user.userId != null){
            userId = user.userId;
            userSkin = user.userSkin;
            isQuestionClick = user.isQuestionClick;
        }
        // Must come before initView: findViews passes this context to dpToPx when sizing the back
        // image, and the adapters built in callbacks use it as well.
        context = AppContextHolder.appContext;

		// Cache of serialized step-row results shared by loadStepData, which writes it, and the
		// group-switch branches of onClick, which read it.
		dataCache = SearchListHelper.getInstance(context);
		// The base layout holds the pull-to-refresh view and the scroll view; findViews then
		// inflates the page body into that scroll view.
		setContentView(R.layout.activity_scrollview);
        initView();
	}

    /**
     * Order matters: findViews binds every field, setListeners attaches handlers to those fields,
     * and setupHeader comes last because it starts the network loads whose callbacks write into
     * the bound views.
     */
    private void initView(){
        findViews();
        setListeners();
        setupHeader();
    }

    /**
     * Binds every view field; since the page body is added to the scroll view before the other
     * lookups, each later findViewById finds its view inside that body.
     */
    private void findViews() {
        backTopView = (View)findViewById(R.id.sh_index_back_top);
        refreshView = (SHPullToRefreshView)findViewById(R.id.pullToRefreshView);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        inflater = LayoutInflater.from(this);
        // Inflated with a null parent and added as the scroll view's child; the views from
        // R.id.brand_grid_view onward exist only after this call.
        scrollView.addView(inflater.inflate(R.layout.activity_index, null));

        brandGridView = (TorderoGridView)findViewById(R.id.brand_grid_view);
        hotSaleGridView = (TorderoGridView)findViewById(R.id.hot_sale_container);

        stepOneList = (HorizontalListView) findViewById(R.id.step_one_container);
        stepTwoList = (HorizontalListView)findViewById(R.id.step_two_container);
        stepThreeList = (HorizontalListView)findViewById(R.id.step_three_container);
        stepFourList = (HorizontalListView)findViewById(R.id.step_four_container);
        stepFiveList = (HorizontalListView)findViewById(R.id.step_five_container);
        noMoreText = (TextView) findViewById(R.id.sh_index_no_more_tv);
        searchLayout = (LinearLayout)findViewById(R.id.index_search);
        scanLayout = (LinearLayout) findViewById(R.id.btn_scan);
        convenientBanner = (ConvenientBanner)findViewById(R.id.conven_banner);

        dayTensText = (TextView)findViewById(R.id.d1);
        dayOnesText = (TextView)findViewById(R.id.d2);
        hourTensText = (TextView)findViewById(R.id.h1);
        hourOnesText = (TextView)findViewById(R.id.h2);
        minuteTensText = (TextView)findViewById(R.id.m1);
        minuteOnesText = (TextView)findViewById(R.id.m2);
        secondTensText = (TextView)findViewById(R.id.s1);
        secondOnesText = (TextView)findViewById(R.id.s2);

        bannerOne = (SimpleDraweeView)findViewById(R.id.banner_one);
        bannerTwo = (SimpleDraweeView)findViewById(R.id.banner_two);
        bannerThree = (SimpleDraweeView)findViewById(R.id.banner_three);


        // Screen width in pixels is kept for the back image width and for the slide distance of
        // the group-switch animations.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        backImage = (ImageView) findViewById(R.id.img_back);
        ViewGroup.LayoutParams layoutParamts = backImage.getLayoutParams();
        // The sliding back image is half the screen plus 34 dp; for example a 1080 px wide screen
        // at density 3.0 gives 540 + 102 = 642 px, and the animations move it by screenWidth/2
        // between the two group tabs.
        layoutParamts.width = screenWidth/2 + DisplayUtils.dpToPx(context, 34);
        backImage.setLayoutParams(layoutParamts);

        stepOneText = (TextView)findViewById(R.id.txt_step_one);
        stepTwoText = (TextView)findViewById(R.id.txt_step_two);
        stepThreeText = (TextView)findViewById(R.id.txt_step_three);
        stepFourText = (TextView)findViewById(R.id.txt_step_four);
        stepFiveText = (TextView)findViewById(R.id.txt_step_five);

        refreshProgressOne = (ProgressBar) findViewById(R.id.pb_refresh_one);
        refreshProgressTwo = (ProgressBar) findViewById(R.id.pb_refresh_two);
        refreshProgressThree = (ProgressBar) findViewById(R.id.pb_refresh_three);
        refreshProgressFour = (ProgressBar) findViewById(R.id.pb_refresh_four);
        refreshProgressFive = (ProgressBar) findViewById(R.id.pb_refresh_five);

        scrollOne = (HorizontalScrollView) findViewById(R.id.scroll_one);

        refreshButtonOne = (ImageButton)findViewById(R.id.btn_refresh_one);
        refreshButtonTwo = (ImageButton)findViewById(R.id.btn_refresh_two);
        refreshButtonThree = (ImageButton)findViewById(R.id.btn_refresh_three);
        refreshButtonFour = (ImageButton)findViewById(R.id.btn_refresh_four);
        refreshButtonFive = (ImageButton)findViewById(R.id.btn_refresh_five);

        skinContainer = (LinearLayout) findViewById(R.id.skin_container);

        makeUpContainer = (LinearLayout) findViewById(R.id.make_up_container);

        // 活动模块
        specialContainer = (LinearLayout) findViewById(R.id.specia);
        specialListView = (SHListView) findViewById(R.id.special_list_view);

        specialBanner = (SimpleDraweeView) findViewById(R.id.banner);

        specialSaleContainer = (RelativeLayout) findViewById(R.id.special_sale_container);
        specialSaleImage = (SHCircleImageView)findViewById(R.id.img_special_sale);
        discountText = (TextView)findViewById(R.id.txt_discount);
        specialSalePriceText = (TextView)findViewById(R.id.txt_special_sale_price);
        specialSaleNameText = (TextView)findViewById(R.id.txt_special_sale_name);

        globalContainer = (RelativeLayout) findViewById(R.id.global_container);
        globalImage = (SHCircleImageView)findViewById(R.id.img_global);
        countryIcon = (SHCircleImageView)findViewById(R.id.img_country_icon);
        globalPriceText = (TextView)findViewById(R.id.txt_global_price);
        globalNameText = (TextView)findViewById(R.id.txt_global_name);

        // 中部图片
        middleImage = (SimpleDraweeView)findViewById(R.id.sdv_middle);


        // 导航图标
        navImage = (SimpleDraweeView)findViewById(R.id.nav_main);

    }

    /**
     * Also called again from onResume after a change of user, so it re-evaluates the question
     * icon, reloads all data through resetAndLoad and re-attaches the three listeners below.
     */
    private void setupHeader(){
        ImageView questionClick = (ImageView)findViewById(R.id.img_question_click);
        // The question icon appears only for a user without a skin value who has not got
        // isQuestionClick set to "1"; in every other case it is hidden and no click listener is
        // attached.
        if(userSkin == null || TextUtils.isEmpty(userSkin)){
            if("1".equals(isQuestionClick)){
                questionClick.setVisibility(View.GONE);
            }else{
                questionClick.setVisibility(View.VISIBLE);
                questionClick.setOnClickListener(this);
            }
        }else{
            questionClick.setVisibility(View.GONE);
        }


        // An optional navigation image URL kept in preferences; when the value is empty the view
        // keeps whatever its layout gives it.
        String navigationUrl = Preferences.getInstance().getString("androidHomeNavigation");
        if(!TextUtils.isEmpty(navigationUrl)){
            Uri imageUri = Uri.parse(navigationUrl);
            navImage.setImageURI(imageUri);
        }

        // Starts every request for the page; the listeners below are attached after the requests
        // are sent, which is fine because the callbacks arrive later on the main thread.
        resetAndLoad();

		// Second way to page the hot-sell grid besides the pull-up footer: loadHotSell runs when
		// scrolling stops with the last item visible.
		hotSaleGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// With 20 items this fires once position 19 is visible; an empty grid
						// gives -1 on both sides, so it fires then too.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

							loadHotSell();
						}
						break;

					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});

		// Shows the back-to-top view only after the scroll position passes 3000 px and hides it
		// below that; at exactly 3000 the visibility stays as it was.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Checked only when a touch event reaches the scroll view, so a fling that carries
				// on after the finger lifts does not update the view until the next touch.
				if(scrollView.getScrollY() > 3*1000){
					backTopView.setVisibility(View.VISIBLE);
				}else if(scrollView.getScrollY() < 3*1000){
					backTopView.setVisibility(View.GONE);
				}
				// Returning false leaves the event for the scroll view, so scrolling keeps working
				// while this listener watches.
				return false;
			}
		});

		backTopView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 回到顶部
				scrollView.scrollTo(0, 0);
				backTopView.setVisibility(View.GONE);
			}
		});
    }

    /**
     * Besides attaching the shared click and item-click handlers, configures the middle image from
     * two preference values and wires the pull-down and pull-up actions of the refresh view.
     */
    private void setListeners() {

        String middleImagePath = Preferences.getInstance().getString("homeMiddleImage");
        middleImageUrl = Preferences.getInstance().getString("homeMiddleImageUrl");
        // Disabled by default, so a tap on the middle image does nothing unless a link is stored
        // along with the image path.
        middleImage.setEnabled(false);
        if(!TextUtils.isEmpty(middleImagePath)){
            middleImage.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.parse(middleImagePath);
            middleImage.setImageURI(imageUri);
            if(!TextUtils.isEmpty(middleImageUrl)){
                middleImage.setEnabled(true);
            }
        }else{
            middleImage.setVisibility(View.GONE);
        }

        middleImage.setOnClickListener(this);



        specialSaleContainer.setOnClickListener(this);
        globalContainer.setOnClickListener(this);

        scanLayout.setOnClickListener(this);

        searchLayout.setOnClickListener(this);

        bannerOne.setOnClickListener(this);
        bannerTwo.setOnClickListener(this);
        bannerThree.setOnClickListener(this);

        skinContainer.setOnClickListener(this);
        makeUpContainer.setOnClickListener(this);

        refreshButtonOne.setOnClickListener(this);
        refreshButtonTwo.setOnClickListener(this);
        refreshButtonThree.setOnClickListener(this);
        refreshButtonFour.setOnClickListener(this);
        refreshButtonFive.setOnClickListener(this);

        stepOneList.setOnItemClickListener(this);
        stepTwoList.setOnItemClickListener(this);
        stepThreeList.setOnItemClickListener(this);
        stepFourList.setOnItemClickListener(this);
        stepFiveList.setOnItemClickListener(this);
        brandGridView.setOnItemClickListener(this);
        hotSaleGridView.setOnItemClickListener(this);
        specialListView.setOnItemClickListener(this);

        specialBanner.setOnClickListener(this);

        // Pull-down waits two seconds on the main thread and then starts RefreshTask, which waits
        // one more second before reloading, so a reload begins about three seconds after the pull.
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 下拉刷新
                        new RefreshTask().execute();
                    }
                }, 2*1000);

            }
        });

        // Pull-up loads the next hot-sell page; loadHotSell's callback ends the footer animation
        // whether the request succeeds or not.
        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {

            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {
                loadHotSell();
            }
        });


    }

    /**
     * Dispatches all taps registered with this activity: fixed banners, the middle and special
     * banners open links, the two group tabs switch the step rows, the refresh buttons reload one
     * row, and the remaining views start other screens.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Read once before the switch; "0" means the first group is shown, and only the
        // refresh-button branches below use it. resetAndLoad sets this tag during onCreate, before
        // any tap can arrive.
        String tag = makeUpContainer.getTag().toString();
        switch(v.getId()){
            case R.id.banner_one:
                // Each fixed banner's tag is set by loadIndexData from the response list; slots
                // the response did not fill keep a null tag, so their taps are ignored.
                TempBannerVo banner = (TempBannerVo)bannerOne.getTag();
                if(banner != null){
                    openLink(banner.getLinkURL(), banner.getTitle(), banner.getPicURL());
                }

                break;
            case R.id.banner_two:
                banner = (TempBannerVo)bannerTwo.getTag();
                if(banner != null){
                    openLink(banner.getLinkURL(), banner.getTitle(), banner.getPicURL());
                }

                break;
            case R.id.banner_three:
                banner = (TempBannerVo)bannerThree.getTag();
                if(banner != null){
                    openLink(banner.getLinkURL(), banner.getTitle(), banner.getPicURL());
                }

                break;
            case R.id.sdv_middle:

                // Only reachable while the middle image is enabled, which setListeners allows only
                // when middleImageUrl is non-empty; title and image are passed as empty strings.
                openLink(middleImageUrl, "", "");

                break;
            case R.id.special_sale_container:

                intent = new Intent(this, TemaiActivity.class);
                startActivity(intent);


                break;
            case R.id.global_container:
                // The URL comes from the index response, so a tap before that response, or when it
                // gave no URL, does nothing.
                if(TextUtils.isEmpty(haitaoChannelUrl)){
                    return;
                }
                ActivityNavigator.openUrl(activity, haitaoChannelUrl);

                break;
            case R.id.skin_container:
                // Acts only when the second group is showing; tapping the tab that is already
                // selected leaves everything as it is.
                if("0".equals(skinContainer.getTag().toString())){
                    // Moves the back image from the right half to the left half in 200 ms;
                    // fill-after keeps it there once the animation ends.
                    TranslateAnimation animationX = new TranslateAnimation(screenWidth/2, 0, 0, 0);
                    animationX.setDuration(200);
                    animationX.setFillAfter(true);
                    backImage.startAnimation(animationX);
                    skinContainer.setTag("1");
                    makeUpContainer.setTag("0");
                    stepOneText.setText("洁面");
                    stepTwoText.setText("化妆水");
                    stepThreeText.setText("乳液面霜");
                    stepFourText.setText("眼唇护理");
                    stepFiveText.setText("升级护理");
                    // Each row of the first group uses its cached result when one exists and
                    // otherwise requests its floor; a cached row is not requested again here, so
                    // only the refresh buttons or a full reload bring fresh data.
                    if(dataCache != null && dataCache.getCache("step_one") != null){
                        showStepListFromCache(stepOneList, dataCache.getCache("step_one"));
                    }else{
                        loadStepData(userId, "jiemian", 1);
                    }

                    if(dataCache != null && dataCache.getCache("step_two") != null){
                        showStepListFromCache(stepTwoList, dataCache.getCache("step_two"));
                    }else{
                        loadStepData(userId, "huazhuang", 2);
                    }

                    if(dataCache != null && dataCache.getCache("step_three") != null){
                        showStepListFromCache(stepThreeList, dataCache.getCache("step_three"));
                    }else{
                        loadStepData(userId, "ruye", 3);
                    }

                    if(dataCache != null && dataCache.getCache("step_four") != null){
                        showStepListFromCache(stepFourList, dataCache.getCache("step_four"));
                    }else{
                        loadStepData(userId, "yechun", 4);
                    }

                    if(dataCache != null && dataCache.getCache("step_five") != null){
                        showStepListFromCache(stepFiveList, dataCache.getCache("step_five"));
                    }else{
                        loadStepData(userId, "shenji", 5);
                    }
                }

                break;
            case R.id.make_up_container:
                // Mirror of the branch above: slides the back image to the right half, flips the
                // tags, relabels the rows and fills them from keys step_six to step_ten or from
                // floors with step indexes 6 to 10.
                if("0".equals(makeUpContainer.getTag().toString())){
                    TranslateAnimation animationX =
                            new TranslateAnimation(0, screenWidth/2,0,0);
                    animationX.setDuration(200);
                    animationX.setFillAfter(true);
                    backImage.startAnimation(animationX);
                    skinContainer.setTag("0");
                    makeUpContainer.setTag("1");
                    stepOneText.setText("底妆/定妆");
                    stepTwoText.setText("眼/眉彩妆");
                    stepThreeText.setText("修颜彩妆");
                    stepFourText.setText("唇部彩妆");
                    stepFiveText.setText("卸妆");

                    if(dataCache != null && dataCache.getCache("step_six") != null){
                        showStepListFromCache(stepOneList, dataCache.getCache("step_six"));
                    }else{
                        loadStepData(userId, "dizhuang", 6);
                    }

                    if(dataCache != null && dataCache.getCache("step_seven") != null){
                        showStepListFromCache(stepTwoList, dataCache.getCache("step_seven"));
                    }else{
                        loadStepData(userId, "yemei", 7);
                    }

                    if(dataCache != null && dataCache.getCache("step_eight") != null){
                        showStepListFromCache(stepThreeList, dataCache.getCache("step_eight"));
                    }else{
                        loadStepData(userId, "xiuyan", 8);
                    }

                    if(dataCache != null && dataCache.getCache("step_nine") != null){
                        showStepListFromCache(stepFourList, dataCache.getCache("step_nine"));
                    }else{
                        loadStepData(userId, "cunbu", 9);
                    }

                    if(dataCache != null && dataCache.getCache("step_ten") != null){
                        showStepListFromCache(stepFiveList, dataCache.getCache("step_ten"));
                    }else{
                        loadStepData(userId, "xiezhuang", 10);
                    }

                }

                break;

            case R.id.btn_refresh_one:
                // The button is hidden and its progress bar shown; loadStepData's callback swaps
                // them back when a successful response arrives for this row.
                refreshButtonOne.setVisibility(View.GONE);
                refreshProgressOne.setVisibility(View.VISIBLE);

                // Each refresh button reloads the floor of whichever group is on screen: index n
                // for the first group, n plus 5 for the second.
                if("0".equals(tag)){
                    loadStepData(userId, "jiemian", 1);
                }else{
                    loadStepData(userId, "dizhuang", 6);
                }
                break;
            case R.id.btn_refresh_two:
                refreshButtonTwo.setVisibility(View.GONE);
                refreshProgressTwo.setVisibility(View.VISIBLE);

                if("0".equals(tag)){
                    loadStepData(userId, "huazhuang", 2);
                }else{
                    loadStepData(userId, "yemei", 7);
                }
                break;
            case R.id.btn_refresh_three:
                refreshButtonThree.setVisibility(View.GONE);
                refreshProgressThree.setVisibility(View.VISIBLE);

                if("0".equals(tag)){
                    loadStepData(userId, "ruye", 3);
                }else{
                    loadStepData(userId, "xiuyan", 8);
                }
                break;
            case R.id.btn_refresh_four:
                refreshButtonFour.setVisibility(View.GONE);
                refreshProgressFour.setVisibility(View.VISIBLE);

                if("0".equals(tag)){
                    loadStepData(userId, "yechun", 4);
                }else{
                    loadStepData(userId, "cunbu", 9);
                }
                break;
            case R.id.btn_refresh_five:
                refreshButtonFive.setVisibility(View.GONE);
                refreshProgressFive.setVisibility(View.VISIBLE);

                if("0".equals(tag)){
                    loadStepData(userId, "shenji", 5);
                }else{
                    loadStepData(userId, "xiezhuang", 10);
                }
                break;
            case R.id.banner:
                // The special banner's tag is set in loadIndexData only when the response holds
                // exactly one activity, which is also the only case where the banner is made
                // visible.
                SpecialVo special = (SpecialVo)specialBanner.getTag();
                openLink(special.getLinkURL(), "", special.getPicURL());
                break;
            case R.id.btn_scan:


                // Request code 1 links this scan to the matching case in onActivityResult, which
                // reads the scanned text.
                intent = IntentRouter.createActivityIntent(SHActivityType.SCAN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                break;


            case R.id.index_search:

                startActivity(new Intent(this, SearchFirstPageActivity.class));

                break;
            case R.id.img_question_click:
                showSkinGuide();
                break;
            default:break;
        }
    }

    /**
     * Opens the screen for a tapped item; the adapter view's id selects how its item is cast and
     * which screen follows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        switch(parent.getId()){
            case R.id.brand_grid_view:
                // A brand opens the search screen with the brand's zhName in the Brand extra.
                BrandVo brand = (BrandVo)brandGridView.getAdapter().getItem(position);
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.SEARCH);
                intent.putExtra("Brand", brand.zhName);
                startActivity(intent);

                break;
            case R.id.step_one_container:
                // Every step row item opens the detail screen with a path built from its sku id;
                // for example an id of 123 gives "/sku/123.html".
                AdapteSkuVo vo = (AdapteSkuVo) stepOneList.getAdapter().getItem(position);
                startDetail("/sku/" + vo.getSkuVo().getId() + ".html");

                break;
            case R.id.step_two_container:
                vo = (AdapteSkuVo) stepTwoList.getAdapter().getItem(position);
                startDetail("/sku/" + vo.getSkuVo().getId() + ".html");

                break;
            case R.id.step_three_container:
                vo = (AdapteSkuVo) stepThreeList.getAdapter().getItem(position);
                startDetail("/sku/" + vo.getSkuVo().getId() + ".html");
                break;
            case R.id.step_four_container:
                vo = (AdapteSkuVo) stepFourList.getAdapter().getItem(position);
                startDetail("/sku/" + vo.getSkuVo().getId() + ".html");
                break;
            case R.id.step_five_container:
                vo = (AdapteSkuVo) stepFiveList.getAdapter().getItem(position);
                startDetail("/sku/" + vo.getSkuVo().getId() + ".html");
                break;

            case R.id.special_list_view:
                SpecialVo special = (SpecialVo)specialListView.getAdapter().getItem(position);
                openLink(special.getLinkURL(), special.getTitle(), special.getPicURL());
                break;

            case R.id.hot_sale_container:
                // Hot-sell items already carry their own link, which is passed unchanged as the
                // detail content.
                HotSellVo hotSellVo = (HotSellVo)hotSaleGridView.getAdapter().getItem(position);
                startDetail(hotSellVo.linkUrl);

                break;
            default:
                break;
        }
    }

    private void startDetail(String content){
        // The detail screen receives its target as a single content string in the extras bundle,
        // for example "/sku/123.html".
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 打开连接
    private void openLink(String link, String title, String imgUrl){
        // Checks run in this order and the first match wins; the groupon list path is tested
        // before the plain groupon test because it also contains "groupon". Each test is a
        // substring search anywhere in the link, and a link matching none of them opens in the web
        // view with its title and image.
        if(link.indexOf("expert/groupon/toList") > 0){
            // This branch only posts the status event on the default EventBus and starts no screen
            // itself.
            EventBus.getDefault().post(new Status(6, "DRS_DRT_ACTIVITY"));
        }else if(link.indexOf("try") != -1){
            // Returns at once; the other branches end at the closing brace of the method.
            openTrial();
            return;
        } else if( link.indexOf("groupon") != -1){
            // 跳转到特卖
            com.umeng.analytics.b.a(this, EVENT_I_SPECIAL_SALE_CLICK);
            Intent intent = new Intent(this, TemaiActivity.class);
            startActivity(intent);
        } else if (link.indexOf("dailyGift")!=-1){
            // 跳转到积分商城
            if (userId==null||TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, IntegralActivity.class));
            }
        }else if(link.indexOf("eightBank") != -1){
            // 美丽宝
            if(UserManager.isLoggedIn()){
                Intent viewPagerIntent = IntentRouter.createActivityIntent(SHActivityType.MEILIBAO);
                startActivity(viewPagerIntent);
            }else{
                ActivityNavigator.openUrl(activity, "http://market.m.mall.example/activity/ctopic/43367.html?isApp=1");
            }
        }else{
            Intent intent = new Intent(this, SHWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", link);
            bundle.putString("title", title);
            bundle.putString("imgUrl", imgUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    // 打开免费试用列表
    private void openTrial(){
        // Reached only from openLink when the link contains "try".
        Intent trialIntent = new Intent(this, TrialActivity.class);
        startActivity(trialIntent);
    }

    /**
     * 加载主页数据
     */
    private void loadIndexData() {
        // Fills most of the page from one response: rotating and fixed banners, the flash sale,
        // the cross-border card, the activity banner, a first-visit popup and the promotion list.
        new IndexRequest(new ResponseCallback<ApiResponse<IndexResult>>() {
            @Override
            public void onResponse(ApiResponse<IndexResult> result) {
                if (result.isSuccess && result.data != null) {

                    // Assigned before loadBanners because that request's callback appends to this
                    // list and then shows it.
                    bannerList = result.data.getBannerVo();

                    loadBanners();

                    List<TempBannerVo> fixedBannerList = result.data.fixedBannerList;
                    // Only as many fixed slots as the list size are filled, from the first slot
                    // onward; one item fills bannerOne, three fill all three, and a list of any
                    // other size matches no branch and leaves the slots unchanged.
                    if(fixedBannerList != null && fixedBannerList.size() > 0){
                        int size = fixedBannerList.size();
                        if(1 == size){
                            TempBannerVo vo = fixedBannerList.get(0);
                            Uri imageUri = Uri.parse(vo.getPicURL());
                            bannerOne.setImageURI(imageUri);
                            bannerOne.setTag(vo);
                        }else if(2 == size){
                            TempBannerVo vo = fixedBannerList.get(0);
                            TempBannerVo vo1 = fixedBannerList.get(1);
                            Uri imageUri = Uri.parse(vo.getPicURL());
                            Uri imageUri1 = Uri.parse(vo1.getPicURL());
                            bannerOne.setImageURI(imageUri);
                            bannerTwo.setImageURI(imageUri1);
                            bannerOne.setTag(vo);
                            bannerTwo.setTag(vo1);

                        }else if(3 == size){
                            TempBannerVo vo = fixedBannerList.get(0);
                            TempBannerVo vo1 = fixedBannerList.get(1);
                            TempBannerVo vo2 = fixedBannerList.get(2);
                            Uri imageUri = Uri.parse(vo.getPicURL());
                            Uri imageUri1 = Uri.parse(vo1.getPicURL());
                            Uri imageUri2 = Uri.parse(vo2.getPicURL());
                            bannerOne.setImageURI(imageUri);
                            bannerTwo.setImageURI(imageUri1);
                            bannerThree.setImageURI(imageUri2);
                            bannerOne.setTag(vo);
                            bannerTwo.setTag(vo1);
                            bannerThree.setTag(vo2);

                        }
                    }
                    // 限时特卖信息
                    if(result.data.flashBuyMap.flashBuyList != null &&
                            result.data.flashBuyMap.flashBuyList.size() > 0){
                        String differMills = result.data.flashBuyMap.differMills;
                        startCountDown(differMills);

                        double dRandom = Math.random();
                        // Math.random is in [0, 1), so truncating its product with the size always
                        // gives a valid index; with 4 items a draw of 0.87 gives 3.48, which
                        // becomes index 3.
                        int random = (int)(dRandom*result.data.flashBuyMap.flashBuyList.size());
                        FlashData data = result.data.flashBuyMap.flashBuyList.get(random);
                        specialSaleImage.setImageUrl(data.getOriginalImage());
                        // Discount and price are shown with a suffix and a currency sign added
                        // here rather than by the response.
                        discountText.setText(data.getDiscount() + "折");
                        specialSalePriceText.setText("￥" + data.getIntPrice());
                        specialSaleNameText.setText(data.getGrouponName());
                    }
                    // 海包信息
                    if(result.data.haitaoInfoMap != null){
                        // 海包入口链接
                        haitaoChannelUrl = result.data.haitaoInfoMap.haitaoChannelURL;
                        if(result.data.haitaoInfoMap.haitaoProducts != null
                                && result.data.haitaoInfoMap.haitaoProducts.size() > 0){

                            double dRandom = Math.random();
                            // Same random pick as the flash sale, giving an index from 0 to size -
                            // 1.
                            int random = (int)(dRandom*result.data.haitaoInfoMap.haitaoProducts.size());
                            HaiTaoVo data = result.data.haitaoInfoMap.haitaoProducts.get(random);
                            // Image and flag are loaded only when their URLs are non-empty;
                            // otherwise the views keep what they showed before, and the flag is
                            // decoded at 32 by 32 dp.
                            if(!TextUtils.isEmpty(data.getImage())){
                                globalImage.setImageUrl(data.getImage());
                            }
                            if(!TextUtils.isEmpty(data.getFlagIcon())){
                                countryIcon.loadImage(data.getFlagIcon(),
                                        DisplayUtils.dpToPx(IndexActivity.this, 32), DisplayUtils.dpToPx(IndexActivity.this, 32));
                            }
                            globalPriceText.setText("￥" + data.getPrice());
                            globalNameText.setText(data.getZhName());

                        }
                    }

                    // 活动
                    List<SpecialVo> activity = result.data.getActivity();
                    if(activity != null && activity.size() > 0){
                        int size = activity.size();
                        // The special banner is made visible and tagged only when exactly one
                        // activity comes back; with more than one it is left as it was.
                        if(1 == size){
                            specialBanner.setVisibility(View.VISIBLE);
                            SpecialVo vo = activity.get(0);
                            Uri imageUri = Uri.parse(vo.getPicURL());
                            specialBanner.setImageURI(imageUri);
                            specialBanner.setTag(vo);
                        }
                    }

                    UserData user = UserManager.getCurrentUser();
                    // The popup is considered only while the stored user has isFirstIn "0", and
                    // shown only when the string read for "AlertImg" equals "1".
                    if(user != null && "0".equals(user.isFirstIn)){
                        com.umeng.b.a_2.a().a(getApplicationContext());
                        String right = com.umeng.b.a_2.a().a(getApplicationContext(), "AlertImg");
                        if("1".equals(right)){
                            // The user is saved with isFirstIn "1" before the popup shows, so the
                            // next index load skips it.
                            user.isFirstIn = "1";
                            UserManager.saveUser(user);
                            BombBoxPopup popup = new BombBoxPopup(getParent());
                            popup.show(scrollView);
                        }
                    }

                    List<SpecialVo> promote = result.data.getSpecialVo();
                    // A non-empty list gets a new adapter each time; an empty or missing list
                    // hides both the container and the list.
                    if(promote != null && promote.size() > 0){
                        SpecialAdapter specialAdapter = new SpecialAdapter(
                                context, promote);
                        specialListView.setAdapter(specialAdapter);
                    }else{
                        specialContainer.setVisibility(View.GONE);
                        specialListView.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(result.msg)) {// 数据错误
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }

        }).send();
    }

    private void loadBrands(){
        // Sends the user id and skin with the brand request; the grid's adapter is created on the
        // first success and reused afterwards.
        new BrandRequest(userId, userSkin, new ResponseCallback<ApiResponse<List<BrandVo>>>() {

            @Override
            public void onResponse(ApiResponse<List<BrandVo>> result) {

                if(result.isSuccess && result.data != null){
                    if(brandAdapter == null){
                        brandAdapter = new HotBrandAdapter(context, result.data);
                        brandGridView.setAdapter(brandAdapter);
                    }else{
                        // Later results replace the adapter's brands instead of adding to them, so
                        // a reload shows only the new list.
                        brandAdapter.setBrands(result.data);
                        brandAdapter.notifyDataSetChanged();
                    }

                }else if(!TextUtils.isEmpty(result.msg)){
                    Toast.makeText(IndexActivity.this.context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }

        }).send();
    }


    /**
     * Full reload used at startup, after a change of user and after pull-down: requests index
     * data, brands and the first group's five floors, resets the group tabs to the first group,
     * and requests hot-sell page 1. The requests run in parallel and their callbacks may arrive in
     * any order.
     */
    private void resetAndLoad(){

        loadIndexData();

        loadBrands();

        // 洁面
        loadStepData(userId, "jiemian", 1);
        // 化妆水
        loadStepData(userId, "huazhuang", 2);
        // 乳液面霜
        loadStepData(userId, "ruye", 3);
        // 眼唇护理
        loadStepData(userId, "yechun", 4);
        // 升级护理
        loadStepData(userId, "shenji", 5);

        // Returns the back image to the left half and marks the first group as selected, even if
        // the second group was showing before the reload.
        TranslateAnimation animationX = new TranslateAnimation(screenWidth/2, 0, 0, 0);
        animationX.setDuration(200);
        animationX.setFillAfter(true);
        backImage.startAnimation(animationX);
        skinContainer.setTag("1");
        makeUpContainer.setTag("0");
        stepOneText.setText("洁面");
        stepTwoText.setText("化妆水");
        stepThreeText.setText("乳液面霜");
        stepFourText.setText("眼唇护理");
        stepFiveText.setText("升级护理");

        // Set before the request so its callback sees page 1 and replaces the grid's items instead
        // of appending them.
        pageIndex = 1;
        loadHotSell();

    }

    // 加载轮播banner
    protected void loadBanners(){
        // Asks for one extra banner, prefixes its activityUrl with the mobile base URL and appends
        // it to bannerList; setupBanner runs whether this request succeeded or not, so the index
        // banners are shown either way.
        new BannerRequest(userId, userSkin, new ResponseCallback<ApiResponse<BannerVo>>() {

            @Override
            public void onResponse(ApiResponse<BannerVo> result) {

                if(result.isSuccess && result.data != null){
                    String activityUrl = result.data.activityUrl;
                    // Only the appended banner gets the base URL; banners from the index response
                    // keep their URLs as received.
                    result.data.activityUrl = UrlConfig.getMobileUrl() + activityUrl;

                    bannerList.add(result.data);


                }
                setupBanner(bannerList);

            }
        }).send();

    }

    /**
     * Requests the skin attribute list and opens the guide screen with it; the list travels as a
     * byte array produced by SerializeUtil, together with a flag saying the guide was opened from
     * the question icon.
     */
    private void showSkinGuide() {
        new SkinAttributeRequest(new ResponseCallback<ApiResponse<List<SkinAttributeVo>>>() {

            @Override
            public void onResponse(ApiResponse<List<SkinAttributeVo>> result) {
                if(result.isSuccess && result.data != null){
                    Intent intent = new Intent(IndexActivity.this, GuideActivity.class);
                    Bundle extras = new Bundle();
                    extras.putByteArray("skinAttributeVoList", SerializeUtil.serialize(result.data));
                    extras.putBoolean("isQuestionClick", true);
                    intent.putExtras(extras);
                    startActivity(intent);
                }else if(!TextUtils.isEmpty(result.msg)){
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }

        }).send();
    }


    /**
     * The floor string selects which product set the server returns; stepIndex then selects the
     * cache key, the row, and the refresh button and progress bar to restore. Indexes n and n plus
     * 5 share row n, so both groups write into the same five rows.
     */
    private void loadStepData(final String userId, String floor, final int stepIndex) {
        new FloorRequest(userId,userSkin, floor, new ResponseCallback<ApiResponse<List<AdapteSkuVo>>>() {
            @Override
            public void onResponse(ApiResponse<List<AdapteSkuVo>> result) {
                // The row is chosen by stepIndex alone; the group tags are not consulted here, so
                // a response is written into its row whichever group is showing when it arrives.
                if(result.isSuccess && result.data != null){
                    switch(stepIndex){
                        case 1:

                            // The serialized result is cached before the row is shown, so a later
                            // group switch can rebuild this row from dataCache without a request.
                            dataCache.putCache("step_one", SerializeUtil.serialize(result.data));

                            refreshButtonOne.setVisibility(View.VISIBLE);
                            refreshProgressOne.setVisibility(View.GONE);
                            showStepList(stepOneList, result.data);

                            break;
                        case 2:
                            dataCache.putCache("step_two", SerializeUtil.serialize(result.data));

                            refreshButtonTwo.setVisibility(View.VISIBLE);
                            refreshProgressTwo.setVisibility(View.GONE);
                            showStepList(stepTwoList, result.data);

                            break;
                        case 3:
                            dataCache.putCache("step_three", SerializeUtil.serialize(result.data));
                            refreshButtonThree.setVisibility(View.VISIBLE);
                            refreshProgressThree.setVisibility(View.GONE);
                            showStepList(stepThreeList, result.data);

                            break;
                        case 4:
                            dataCache.putCache("step_four", SerializeUtil.serialize(result.data));
                            refreshButtonFour.setVisibility(View.VISIBLE);
                            refreshProgressFour.setVisibility(View.GONE);
                            showStepList(stepFourList, result.data);

                            break;
                        case 5:
                            dataCache.putCache("step_five", SerializeUtil.serialize(result.data));
                            refreshButtonFive.setVisibility(View.VISIBLE);
                            refreshProgressFive.setVisibility(View.GONE);
                            showStepList(stepFiveList, result.data);

                            break;
                        case 6:
                            dataCache.putCache("step_six", SerializeUtil.serialize(result.data));
                            refreshButtonOne.setVisibility(View.VISIBLE);
                            refreshProgressOne.setVisibility(View.GONE);
                            showStepList(stepOneList, result.data);

                            break;
                        case 7:
                            dataCache.putCache("step_seven", SerializeUtil.serialize(result.data));
                            refreshButtonTwo.setVisibility(View.VISIBLE);
                            refreshProgressTwo.setVisibility(View.GONE);
                            showStepList(stepTwoList, result.data);

                            break;
                        case 8:
                            dataCache.putCache("step_eight", SerializeUtil.serialize(result.data));
                            refreshButtonThree.setVisibility(View.VISIBLE);
                            refreshProgressThree.setVisibility(View.GONE);
                            showStepList(stepThreeList, result.data);

                            break;
                        case 9:
                            dataCache.putCache("step_nine", SerializeUtil.serialize(result.data));
                            refreshButtonFour.setVisibility(View.VISIBLE);
                            refreshProgressFour.setVisibility(View.GONE);
                            showStepList(stepFourList, result.data);

                            break;
                        case 10:
                            dataCache.putCache("step_ten", SerializeUtil.serialize(result.data));
                            refreshButtonFive.setVisibility(View.VISIBLE);
                            refreshProgressFive.setVisibility(View.GONE);
                            showStepList(stepFiveList, result.data);

                            break;
                        default:break;
                    }
                }else if(!TextUtils.isEmpty(result.msg)){
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }).send();
    }

    /**
     * Rebuilds a row from bytes that loadStepData cached; a null or empty result leaves the row's
     * current adapter in place.
     */
    protected void showStepListFromCache(HorizontalListView stepList, byte[] data){
        // The cast is unchecked; it holds because loadStepData only caches lists of AdapteSkuVo
        // under these keys.
        List<AdapteSkuVo> steps = (List<AdapteSkuVo>)SerializeUtil.deserialize(data);
        if(steps != null && steps.size() > 0){
            HotEffectAdapter efectAdapter = new HotEffectAdapter(context, steps);

            stepList.setAdapter(efectAdapter);
            // The row's width is set from its adapter's items, and the shared horizontal scroll is
            // moved back to the start so the new list is seen from its first item.
            HorizontalListUtil.adjustListViewWidth(stepList, efectAdapter,0);
            scrollOne.scrollTo(0, 0);
        }
    }

    /**
     * Same as the cache version but takes the list directly from a response; an empty or null list
     * leaves the row unchanged.
     */
    protected void showStepList(HorizontalListView stepList, List<AdapteSkuVo> steps){
        if(steps != null && steps.size() > 0){
            HotEffectAdapter efectAdapter = new HotEffectAdapter(context, steps);
            stepList.setAdapter(efectAdapter);
            HorizontalListUtil.adjustListViewWidth(stepList, efectAdapter,0);
            scrollOne.scrollTo(0, 0);
        }
    }

    /**
     * Gives the banner one page per image URL, in list order, and picks paging by count; with an
     * empty or null list nothing is set up and the banner keeps its previous pages.
     */
    protected void setupBanner(final List<BannerVo> banners) {
        List<String> imageUrls = new ArrayList<String>();
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                imageUrls.add(i, banners.get(i).imgUrl);
            }
            //设置图片集合
            convenientBanner.setPages(new com.tordero.convenientbanner.holder.CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return newHolder();
                }

                public BannerHolder newHolder() {
                    // Each page holder is created with 160 and FIT_XY scaling.
                    return new BannerHolder(IndexActivity.this, 160, ScalingUtils.ScaleType.FIT_XY);
                }

            }, imageUrls);

            // A single image is neither swipeable nor auto-turned, and bannerTurning is cleared so
            // onPause and onResume do not restart it; two or more images turn every 3000 ms with a
            // two-drawable page indicator.
            if (imageUrls.size() == 1) {
                convenientBanner.setManualPageable(false);
                bannerTurning = false;
            } else {
                convenientBanner.setManualPageable(true);
                convenientBanner.startTurning(3000);
                bannerTurning = true;
                convenientBanner.setPageIndicator(new int[]{R.drawable.shape_white, R.drawable.shape_purple});

            }
            convenientBanner.setOnItemClickListener(new com.tordero.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    com.umeng.analytics.b.a(IndexActivity.this, EVENT_I_SPECIAL_CLICK);
                    BannerVo banner = banners.get(position);
                    if (banners.size() == 0) {
                        return;
                    } else {
                        // The first segment after a leading slash decides the target; for
                        // "/sku/123.html" the split gives "", "sku", "123.html", so array[1] is
                        // "sku" and the detail screen gets the whole URL as its content.
                        String[] array = banner.activityUrl.split("/");
                        if (array[1].equals("sku")) {
                            Intent intent = new Intent(IndexActivity.this, DetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("content", banner.activityUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (array[1].equals("groupon")) {
                            Intent intent = new Intent(IndexActivity.this, TemaiActivity.class);
                            startActivity(intent);
                        } else {
                            // Any URL whose second segment is neither sku nor groupon opens in the
                            // web view with the banner's name, share text and image.
                            Intent intent = new Intent(IndexActivity.this, SHWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", banner.activityUrl);
                            bundle.putString("title", banner.name);
                            bundle.putString("content", banner.sharedStr);
                            bundle.putString("imgUrl", banner.imgUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                }
            });
        }
    }


    protected void startCountDown(String differMills) {

        // differMills must be a decimal count of milliseconds. Without it no timer starts;
        // Long.parseLong throws NumberFormatException on non-numeric text.
        if (differMills == null) {
            return;
        }
        Long dMillis = Long.parseLong(differMills);
        // Ticks every 1000 ms until the given number of milliseconds has passed, then onFinish
        // sets every digit to zero.
        countDownTimer = new CountDownTimer(dMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole units; 93,784,000 ms gives 93,784 s, which
                // is 1 day, 2 hours, 3 minutes and 4 seconds, shown as the digits 01 02 03 04.
                long totalSeconds = millisUntilFinished/1000;
                // Dividing by 24 and then by 3600 with whole numbers gives the same result as one
                // division by 86,400 for non-negative values.
                long day = totalSeconds/24/3600;
                long hour = (totalSeconds - day*24*3600)/3600;
                long minute = (totalSeconds - day*24*3600 - hour*3600)/60;
                long second = (totalSeconds - day*24*3600 - hour*3600) % 60;

                // Each unit is written as a tens digit and a ones digit; values under 10 show a
                // leading 0.
                dayTensText.setText(day/10 + "");
                dayOnesText.setText(day%10 + "");
                hourTensText.setText(hour/10 + "");
                hourOnesText.setText(hour%10 + "");
                minuteTensText.setText(minute/10 + "");
                minuteOnesText.setText(minute%10 + "");
                secondTensText.setText(second/10 + "");
                secondOnesText.setText(second%10 + "");

            }


            @Override
            public void onFinish() {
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

    @Override
    public void onPause() {
        // Stops the banner's auto-turning while the screen is not visible; onResume restarts it
        // only when bannerTurning says it was running.
        super.onPause();
        // 停止轮翻
        convenientBanner.stopTurning();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复轮翻
        if(bannerTurning){
            convenientBanner.startTurning(3000);
        }
        // A different user key means sign-in, sign-out or a switch of user happened elsewhere; the
        // new key is remembered, turning is restarted, the user fields are read again and
        // setupHeader reloads the whole page for that user.
        if(!lastUserKey.equals(UserManager.getUserKey())){
            lastUserKey = UserManager.getUserKey();
            // 开始轮翻
            convenientBanner.startTurning(3000);


            UserData user = UserManager.getCurrentUser();
            userId = user.userId;
            userSkin = user.userSkin;
            isQuestionClick = user.isQuestionClick;
            setupHeader();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer keeps ticking on its own, so it is cancelled here to stop its callbacks from
        // writing to the views after the activity is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }



    /**
     * 获得条形码后的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the scan started from the btn_scan branch of onClick.
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Logger.debug(bundle.getString("result"));
                    // The scanned text is split on "/" and the first "sku" segment that has
                    // another segment after it is used; "m/sku/123.html" gives "m", "sku",
                    // "123.html", so the detail screen opens with "/sku/123.html".
                    String[] array = bundle.getString("result").split("/");
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].equals("sku") && i + 1 < array.length) {
                            Intent intent = new Intent(this,
                                    DetailsActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("content", "/sku/" + array[++i]);
                            intent.putExtras(bundle1);
                            startActivity(intent);
                            // The break leaves the loop after the first match, so at most one
                            // detail screen starts per scan.
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 加载爆款商品，pageIndex为1时重置列表
    private void loadHotSell() {
        // The request carries the value of pageIndex at this moment, while the callback reads
        // pageIndex again when the response arrives to choose between replacing and appending.
        new HotSellRequest(pageIndex, new ResponseCallback<ApiResponse<List<HotSellVo>>>() {

            @Override
            public void onResponse(ApiResponse<List<HotSellVo>> result) {
                if(result.isSuccess && result.data != null){
                    // The first successful response creates the adapter whatever the page number;
                    // after that, page 1 replaces the items and any other page appends them.
                    if(hotSellAdapter == null){
                        hotSellAdapter = new HotSellAdapter(context, result.data);
                        hotSaleGridView.setAdapter(hotSellAdapter);
                    }else{
                        if(1 == pageIndex){
                            hotSellAdapter.setItems(result.data);
                        }else{
                            hotSellAdapter.addItems(result.data);
                        }
                        hotSellAdapter.notifyDataSetChanged();
                    }
                    // An empty page shows the no-more text and leaves pageIndex unchanged, so the
                    // next pull asks for the same page again; a non-empty page hides the text and
                    // moves to the next page.
                    if(result.data.size() == 0){
                        noMoreText.setVisibility(View.VISIBLE);
                    }else{
                        noMoreText.setVisibility(View.GONE);
                        pageIndex++;
                    }
                }else{
                    // A failed request also shows the no-more text, without any toast.
                    noMoreText.setVisibility(View.VISIBLE);
                }
                // Called on every response, success or failure, so the pull-up animation always
                // ends.
                refreshView.onFooterRefreshComplete();
            }
        }).send();
    }

    /**
     * Adds a one-second pause on a background thread after the pull-down delay, then reloads the
     * page on the main thread; the LinearLayout result is always null.
     */
    private class RefreshTask extends AsyncTask<Void, Void, LinearLayout> {

        @Override
        protected LinearLayout doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(LinearLayout result) {
            onRefreshDone(result);
        }
        /**
         * Only sleeps; an interruption is logged and the task still returns null, so the reload
         * runs either way.
         */
        protected LinearLayout loadInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("msg", "GetDataTask:" + e.getMessage());
            }

            return null;

        }

        /**
         * Runs on the main thread through onPostExecute; the old countdown is cancelled first
         * because the index response from resetAndLoad starts a new timer.
         */
        protected void onRefreshDone(LinearLayout result) {
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            resetAndLoad();
            // Ends the pull-down animation as soon as the requests are sent, not when their
            // responses arrive.
            refreshView.onHeaderRefreshComplete();
            super.onPostExecute(result);

        }

    }

    /**
     * Shows a short toast naming the new orientation, landscape or portrait; nothing in the layout
     * is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            Toast toast = Toast.makeText(AppContextHolder.appContext, "横屏", Toast.LENGTH_SHORT);
            toast.show();
        }else{
            Toast toast = Toast.makeText(AppContextHolder.appContext, "竖屏", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
