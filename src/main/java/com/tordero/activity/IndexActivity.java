/*
 * Builds the home screen from several server responses and routes each tap on it to another
 * screen. onCreate wraps the home layout in a pull-to-refresh scroll view, then init wires views
 * and listeners and calls modle, which fires the home, brand and five default floor requests.
 * Every response comes back through mOnHttpRunCallBack, which parses the JSON, serializes the
 * result into a Bundle and posts a Message to myHandler; only handleMessage touches the views. Two
 * tabs share the five horizontal product rows, and the string tags on skinContainer and
 * makeUpContainer record which tab owns them. Floor results are also kept in ACache so that
 * switching tabs can refill the rows without a request.
 */
package com.tordero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.ReUI.HorizontalListView;
import com.tordero.ReUI.LoopViewPager;
import com.tordero.ReUI.MyListView;
import com.tordero.ReUI.TorderoGridView;
import com.tordero.ReUI.pull.PullToRefreshBase;
import com.tordero.ReUI.pull.PullToRefreshScrollView;
import com.tordero.adapter.GrouponListAdapter;
import com.tordero.adapter.HotBrandGridAdapter;
import com.tordero.adapter.HotSellGridAdapter;
import com.tordero.adapter.SkuGridAdapter;
import com.tordero.adapter.SpecialAdapter;
import com.tordero.cache.ACache;
import com.tordero.data.AdapteSkuVo;
import com.tordero.data.BannerVo;
import com.tordero.data.BrandVo;
import com.tordero.data.FlashData;
import com.tordero.data.HotSellVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.SkinAttributeVo;
import com.tordero.data.SpecialBannerVo;
import com.tordero.data.SpecialVo;
import com.tordero.data.TempBannerVo;
import com.tordero.event.IsLoginEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.ArrayUtils;
import com.tordero.util.HightUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.MyUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.util.UtilParse;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Carousel entries. Request 100 fills this list (handler message 2), and the later activity
     * response (message 41) appends one more entry before the pager is built from it.
     */
    private List<BannerVo> bannerVos;                        //活动数组
    private int screenWidth;
    private LoopViewPager viewPager;                        //图画组
    private ViewGroup group;
    /**
     * Flash-sale countdown digits in tens/ones pairs for days, hours, minutes and seconds, written
     * on every tick of timer.
     */
    private TextView d1, d2, h1, h2, m1, m2, s1, s2;            //秒杀时间
    /**
     * Sliding highlight behind the two tabs. Its width is set in initView, and tab clicks move it
     * horizontally by half the screen width.
     */
    private ImageView backImg;                                 //护肤品和美妆img
    private TextView stepOneTxt, stepTwoTxt, stepThreeTxt, stepFourTxt, stepFiveTxt;
    private ImageButton refreshOneBtn, refreshTwoBtn, refreshThreeBtn, refreshFourBtn, refreshFiveBtn;
    private ProgressBar refreshPbOne, refreshPbTwo, refreshPbThree, refreshPbFour, refreshPbFive;
    private HorizontalScrollView scrollOne;

    private HorizontalListView flashListView;               //限时抢购listview
    private TorderoGridView brandGridView;               //品牌gridView
    private TorderoGridView hotSellGridView;           //热销好货
    private HorizontalListView stepOneContainer;            //头部单品1
    private HorizontalListView stepTwoContainer;            //头部单品2
    private HorizontalListView stepThreeContainer;          //头部单品3
    private HorizontalListView stepFourContainer;           //头部单品4
    private HorizontalListView stepFiveContainer;           //头部单品5
    private LinearLayout searchBtn;                         //整个搜索按钮
    private LinearLayout skinContainer;                     //护肤类别下
    private LinearLayout makeUpContainer;                   //化妆类别下
    private LinearLayout specia;                            //专题点击LinearLayout
    private MyListView specialListView;                     //专题列表listview
    private LinearLayout scanBtn;                           //扫描按钮

    private String userId;                           //用户id
    private HotSellGridAdapter hotSellGridAdapter;   //定义热销的adapter
    private GrouponListAdapter grouponListAdapter;   //定义团购的adapter
    private SimpleDraweeView bannerTwoImg, bannerThreeImg, bannerOneImg, specialOffer, bannerImg;  //广告位(3张图 ，专题)
    /**
     * Last page index reported by the pager. onPageSelected reduces it modulo the banner count
     * before using it to pick a dot.
     */
    private int currentItem = 400;                  //记录当前页
    /**
     * True while the user is dragging the carousel (scroll state 1) and false once it is idle
     * again (state 0). It is only set inside MyPageChangeListener.
     */
    boolean nowAction = false;                      //记录是否是手指滑动
    private LayoutInflater inflater;                //定义一个显示的xml
    protected String titleOne, titleTwo, titleThree;
    protected String rightOne, rightTwo, rightThree;
    private HotBrandGridAdapter hotBrandGridAdapter;  //定义品牌的adapter
    private String answers;
    private JsonUtils jsonUtils; //定义一个转换的json的包。
    private CountDownTimer timer; //定义一个时间count计时器
    private PullToRefreshScrollView mPullRefreshScrollView; //定义一个刷新的scrollview包。
    private ScrollView mScrollView;

    private Context context;
    private ACache mCache;
    /**
     * Copied from the logged-in user. A value of "1" hides the skin-question prompt in initData.
     */
    private String isQuestionClick;
    /**
     * Size of the flash-sale list after the trailing placeholder entry is added. onItemClick uses
     * flashSize - 1 to recognise a tap on that placeholder.
     */
    private int flashSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive login events. onDestroy unregisters, so the
        // two calls must stay paired.
        EventBus.getDefault().register(this);
        TordeRoApplication sa = TordeRoApplication.getInstance();
        // The user fields stay null when nobody is logged in. The requests then go out with a null
        // userId and null answers.
        if (sa.getUser_2() != null && sa.getUser_2().getUserId() != null) {
            userId = sa.getUser_2().getUserId();
            answers = sa.getUser_2().getUserSkin();
            isQuestionClick = sa.getUser_2().getIsQuestionClick();
        }
        // The application context is reused for adapters and requests, so those objects do not
        // hold a reference to this activity.
        context = sa.getApplicationContext();
        jsonUtils = sa.getJsonUtils();
        mCache = ACache.get(context);
        setContentView(R.layout.activity_scrollview);
        inflater = LayoutInflater.from(this);
        //加载滚动的view
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // The pull-to-refresh wrapper owns an inner ScrollView. The home layout is inflated and
        // added to it as the single child, and this has to happen before init so that every
        // findViewById call can find its view.
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        View view =  inflater.inflate(R.layout.activity_index,null);
        mScrollView.addView(view);
        init();
    }
    /**
     * The order matters. initView must assign the views before initEvent attaches listeners to
     * them, and initData runs last because modle animates backImg using screenWidth, which
     * initView measures.
     */
    private void init() {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        flashListView = (HorizontalListView) findViewById(R.id.flash_list_view);
        brandGridView = (TorderoGridView) findViewById(R.id.brand_grid_view);
        hotSellGridView = (TorderoGridView) findViewById(R.id.hot_sale_container);
        stepOneContainer = (HorizontalListView) findViewById(R.id.step_one_container);
        stepTwoContainer = (HorizontalListView) findViewById(R.id.step_two_container);
        stepThreeContainer = (HorizontalListView) findViewById(R.id.step_three_container);
        stepFourContainer = (HorizontalListView) findViewById(R.id.step_four_container);
        stepFiveContainer = (HorizontalListView) findViewById(R.id.step_five_container);
        searchBtn = (LinearLayout) findViewById(R.id.index_search);
        scanBtn = (LinearLayout) findViewById(R.id.btn_scan);
        group = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (LoopViewPager) findViewById(R.id.viewPager);
        //秒杀时间
        d1 = (TextView) findViewById(R.id.d1);
        d2 = (TextView) findViewById(R.id.d2);
        h1 = (TextView) findViewById(R.id.h1);
        h2 = (TextView) findViewById(R.id.h2);
        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        s1 = (TextView) findViewById(R.id.s1);
        s2 = (TextView) findViewById(R.id.s2);
        //广告位
        bannerOneImg = (SimpleDraweeView) findViewById(R.id.banner_one);  //第一张
        bannerTwoImg = (SimpleDraweeView) findViewById(R.id.banner_two);  //第二张
        bannerThreeImg = (SimpleDraweeView) findViewById(R.id.banner_three);  //第三张
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The screen width in pixels drives both the highlight width and the distance of every tab
        // animation.
        screenWidth = localDisplayMetrics.widthPixels;

        backImg = (ImageView) findViewById(R.id.img_back);
        ViewGroup.LayoutParams para = (ViewGroup.LayoutParams) backImg.getLayoutParams();

        //获取可移动的像素值
        para.width = screenWidth / 2 + MyUtils.dip2px(context, 34);
        backImg.setLayoutParams(para);

        stepOneTxt = (TextView) findViewById(R.id.txt_step_one);
        stepTwoTxt = (TextView) findViewById(R.id.txt_step_two);
        stepThreeTxt = (TextView) findViewById(R.id.txt_step_three);
        stepFourTxt = (TextView) findViewById(R.id.txt_step_four);
        stepFiveTxt = (TextView) findViewById(R.id.txt_step_five);
        refreshPbOne = (ProgressBar) findViewById(R.id.pb_refresh_one);
        refreshPbTwo = (ProgressBar) findViewById(R.id.pb_refresh_two);
        refreshPbThree = (ProgressBar) findViewById(R.id.pb_refresh_three);
        refreshPbFour = (ProgressBar) findViewById(R.id.pb_refresh_four);
        refreshPbFive = (ProgressBar) findViewById(R.id.pb_refresh_five);
        scrollOne = (HorizontalScrollView) findViewById(R.id.scroll_one);
        refreshOneBtn = (ImageButton) findViewById(R.id.btn_refresh_one);
        refreshTwoBtn = (ImageButton) findViewById(R.id.btn_refresh_two);
        refreshThreeBtn = (ImageButton) findViewById(R.id.btn_refresh_three);
        refreshFourBtn = (ImageButton) findViewById(R.id.btn_refresh_four);
        refreshFiveBtn = (ImageButton) findViewById(R.id.btn_refresh_five);
        skinContainer = (LinearLayout) findViewById(R.id.skin_container);
        makeUpContainer = (LinearLayout) findViewById(R.id.make_up_container);
        specia = (LinearLayout) findViewById(R.id.specia);
        specialListView = (MyListView) findViewById(R.id.special_list_view);
        specialOffer = (SimpleDraweeView) findViewById(R.id.special_offer);
        bannerImg = (SimpleDraweeView) findViewById(R.id.banner);
    }

    /**
     * The question icon is shown and made clickable only when the user has no stored skin answers
     * and has not already answered. When visible, a tap goes through getAnswers and request 39 to
     * GuideActivity. The method then reloads all home data through modle.
     */
    private void initData() {
        ImageView questionClickImg = (ImageView) findViewById(R.id.img_question_click);
        // The icon is hidden if either condition holds. For example, empty answers with
        // isQuestionClick "1" still hides it.
        if ((answers != null && !StringUtils.isEmpty(answers))|| "1".equals(isQuestionClick)) {
            questionClickImg.setVisibility(View.GONE);
        } else {
            questionClickImg.setVisibility(View.VISIBLE);
            questionClickImg.setOnClickListener(this);
        }
        modle();
    }

    /**
     * Every view here shares this activity as its listener. onClick and onItemClick tell the
     * sources apart by view id, so a new clickable view needs a matching case there.
     */
    private void initEvent() {
        //广告位事件
        scanBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        bannerOneImg.setOnClickListener(this);
        bannerTwoImg.setOnClickListener(this);
        bannerThreeImg.setOnClickListener(this);
        specialOffer.setOnClickListener(this);

        skinContainer.setOnClickListener(this);
        makeUpContainer.setOnClickListener(this);

        //换一换添加刷新事件
        refreshOneBtn.setOnClickListener(this);
        refreshTwoBtn.setOnClickListener(this);
        refreshThreeBtn.setOnClickListener(this);
        refreshFourBtn.setOnClickListener(this);
        refreshFiveBtn.setOnClickListener(this);

        //listview事件
        flashListView.setOnItemClickListener(this);
        stepOneContainer.setOnItemClickListener(this);
        stepTwoContainer.setOnItemClickListener(this);
        stepThreeContainer.setOnItemClickListener(this);
        stepFourContainer.setOnItemClickListener(this);
        stepFiveContainer.setOnItemClickListener(this);
        brandGridView.setOnItemClickListener(this);
        hotSellGridView.setOnItemClickListener(this);

        //专题的listview事件
        specialListView.setOnItemClickListener(this);
        bannerImg.setOnClickListener(this);

        //刷新事件
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                group.removeAllViews();
                new GetDataTask().execute();
            }

            @Override
            public void onLoading() {

            }
        });
    }

    //刷新任务类
    private class GetDataTask extends AsyncTask<Void, Void, LinearLayout> {

        @Override
        protected LinearLayout doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("msg", "GetDataTask:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(LinearLayout result) {
            // The running countdown is cancelled first, because the reloaded flash-sale data
            // starts a new CountDownTimer through countDown. Otherwise two timers would write to
            // the same digit views.
            if (timer != null) {
                timer.cancel();
            }
            // modle re-sends every home request and resets the rows to the skin tab.
            // onRefreshComplete then hides the pull header, even though the responses may still be
            // arriving.
            modle();
            mPullRefreshScrollView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View v) {
        //保存要用到的识别判断
        String tempTag = makeUpContainer.getTag().toString();
        switch (v.getId()) {

            //广告位的跳转网页
            case R.id.banner_one:
                // The tag is set only when a fixed-banner response fills this slot (handler
                // message 3). Until then it is null and the tap does nothing.
                TempBannerVo bannerOne = (TempBannerVo) bannerOneImg.getTag();
                if (bannerOne != null) {
                    goNext(bannerOne.getLinkURL(), bannerOne.getTitle());
                }
                break;
            case R.id.banner_two:
                TempBannerVo bannerTwo = (TempBannerVo) bannerTwoImg.getTag();
                if (bannerTwo != null) {
                    goNext(bannerTwo.getLinkURL(), bannerTwo.getTitle());
                }
                break;
            case R.id.banner_three:
                TempBannerVo bannerThree = (TempBannerVo) bannerThreeImg.getTag();
                if (bannerThree != null) {
                    goNext(bannerThree.getLinkURL(), bannerThree.getTitle());
                }
                break;
            case R.id.special_offer:
                SpecialBannerVo specialffer = (SpecialBannerVo) specialOffer.getTag();
                goNext(specialffer.getLinkURL(), "");
                break;

            //护肤品和化妆品
            case R.id.skin_container:
                // The animation, the tag swap and any reload happen only when the skin tab is not
                // already selected ("0"). Tapping the active tab does nothing.
                String tag = skinContainer.getTag().toString();
                if ("0".equals(tag)) {
                    // Slides the highlight from half the screen width back to the left position.
                    // setFillAfter keeps it there once the 200 ms animation ends.
                    Animation translateIn = new TranslateAnimation(screenWidth / 2, 0.0f, 0.0f, 0.0f);
                    translateIn.setDuration(200);
                    translateIn.setFillAfter(true);
                    backImg.startAnimation(translateIn);
                    skinContainer.setTag("1");
                    makeUpContainer.setTag("0");

                    stepOneTxt.setText("洁面");
                    stepTwoTxt.setText("化妆水");
                    stepThreeTxt.setText("乳液面霜");
                    stepFourTxt.setText("眼唇护理");
                    stepFiveTxt.setText("升级护理");

                    // Each row is refilled from ACache when resolve has already stored that floor.
                    // Otherwise it asks the server, and the answer arrives through the handler and
                    // is cached as well.
                    if (mCache != null && mCache.getAsBinary("step_one") != null) {
                        creatListView(stepOneContainer, mCache.getAsBinary("step_one"));

                    } else {
                        getFloor(userId, "jiemian");
                    }

                    if (mCache != null && mCache.getAsBinary("step_two") != null) {
                        creatListView(stepTwoContainer, mCache.getAsBinary("step_two"));

                    } else {
                        getFloor(userId, "huazhuang");
                    }

                    if (mCache != null && mCache.getAsBinary("step_three") != null) {
                        creatListView(stepThreeContainer, mCache.getAsBinary("step_three"));

                    } else {
                        getFloor(userId, "ruye");
                    }

                    if (mCache != null && mCache.getAsBinary("step_four") != null) {
                        creatListView(stepFourContainer, mCache.getAsBinary("step_four"));

                    } else {
                        getFloor(userId, "yechun");
                    }

                    if (mCache != null && mCache.getAsBinary("step_five") != null) {
                        creatListView(stepFiveContainer, mCache.getAsBinary("step_five"));

                    } else {
                        getFloor(userId, "shenji");
                    }
                }
                break;

            case R.id.make_up_container:
                // Mirror of the skin case. The makeup tab maps the five rows to cache keys
                // step_six to step_ten, and their requests come back as floor messages 34–38.
                String caTag = makeUpContainer.getTag().toString();

                if ("0".equals(caTag)) {
                    // Slides the highlight right by half the screen width to sit under the makeup
                    // tab.
                    Animation translateOut = new TranslateAnimation(0.0f, screenWidth / 2, 0.0f, 0.0f);

                    translateOut.setDuration(200);
                    translateOut.setFillAfter(true);
                    backImg.startAnimation(translateOut);
                    skinContainer.setTag("0");
                    makeUpContainer.setTag("1");

                    stepOneTxt.setText("底妆/定妆");
                    stepTwoTxt.setText("眼/眉彩妆");
                    stepThreeTxt.setText("修颜彩妆");
                    stepFourTxt.setText("唇部彩妆");
                    stepFiveTxt.setText("卸妆");

                    if (mCache != null && mCache.getAsBinary("step_six") != null) {
                        creatListView(stepOneContainer, mCache.getAsBinary("step_six"));

                    } else {
                        getFloor(userId, "dizhuang");
                    }
                    if (mCache != null && mCache.getAsBinary("step_seven") != null) {
                        creatListView(stepTwoContainer, mCache.getAsBinary("step_seven"));

                    } else {
                        getFloor(userId, "yemei");
                    }
                    if (mCache != null && mCache.getAsBinary("step_eight") != null) {
                        creatListView(stepThreeContainer, mCache.getAsBinary("step_eight"));

                    } else {
                        getFloor(userId, "xiuyan");
                    }
                    if (mCache != null && mCache.getAsBinary("step_nine") != null) {
                        creatListView(stepFourContainer, mCache.getAsBinary("step_nine"));

                    } else {
                        getFloor(userId, "cunbu");
                    }
                    if (mCache != null && mCache.getAsBinary("step_ten") != null) {
                        creatListView(stepFiveContainer, mCache.getAsBinary("step_ten"));

                    } else {
                        getFloor(userId, "xiezhuang");
                    }
                }
                break;

            //换一批跳转
            case R.id.btn_refresh_one:
                // The refresh button is swapped for its progress bar while the request runs. The
                // handler case for the row's floor shows the button again and hides the bar.
                refreshOneBtn.setVisibility(View.GONE);
                refreshPbOne.setVisibility(View.VISIBLE);
                if ("0".equals(tempTag)) {
                    getFloor(userId, "jiemian");

                } else {
                    getFloor(userId, "dizhuang");
                }
                break;

            case R.id.btn_refresh_two:
                refreshTwoBtn.setVisibility(View.GONE);
                refreshPbTwo.setVisibility(View.VISIBLE);
                if ("0".equals(tempTag)) {
                    getFloor(userId, "huazhuang");

                } else {
                    getFloor(userId, "yemei");
                }
                break;

            case R.id.btn_refresh_three:
                refreshThreeBtn.setVisibility(View.GONE);
                refreshPbThree.setVisibility(View.VISIBLE);
                if ("0".equals(tempTag)) {
                    getFloor(userId, "ruye");

                } else {
                    getFloor(userId, "xiuyan");
                }
                break;

            case R.id.btn_refresh_four:
                refreshFourBtn.setVisibility(View.GONE);
                refreshPbFour.setVisibility(View.VISIBLE);
                if ("0".equals(tempTag)) {
                    getFloor(userId, "yechun");

                } else {
                    getFloor(userId, "cunbu");
                }
                break;

            case R.id.btn_refresh_five:
                refreshFiveBtn.setVisibility(View.GONE);
                refreshPbFive.setVisibility(View.VISIBLE);
                if ("0".equals(tempTag)) {
                    getFloor(userId, "shenji");

                } else {
                    getFloor(userId, "xiezhuang");
                }
                break;

            // The tag is set by handler message 9, which handles the one-item best-seller banner
            // list.
            case R.id.banner:           //专题
                SpecialVo banner = (SpecialVo) bannerImg.getTag();

                goNext(banner.getLinkURL(), "");

                break;

            //点击扫描跳转
            case R.id.btn_scan:
                //打开扫描界面扫描条形码或二维码
                Intent i = new Intent();
                i.setClass(this, CaptureActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, SCANNIN_GREQUEST_CODE);
                // The slide transition is applied through getParent(), the activity that hosts
                // this one, rather than through this activity itself.
                getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);

                break;


            case R.id.index_search:
                // Custom analytics event recorded before the search screen opens.
                StatService.trackCustomEvent(context, "home_search", "");
                Intent searchIntent = new Intent(this, SearchFristPageActivity.class);
                startActivity(searchIntent);
                getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;

            case R.id.img_question_click:
                getAnswers();
                break;

            default:
                break;

        }

    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the list or grid that was tapped. Each branch reads the tapped
        // item from that view's adapter and opens the matching detail, search or web screen.
        int i = parent.getId();
        switch (i) {
            case R.id.flash_list_view:    //限时抢购
                StatService.trackCustomEvent(context, "click_flash", "");
                // The flash list always ends with the empty placeholder that handler message 4
                // appends, so its last position opens the full sale screen. Every earlier position
                // opens the product page for its sku id. For example, with 3 real items flashSize
                // is 4, and position 3 opens the sale screen.
                if(position == flashSize-1){
                    Intent intent = new Intent(this, TemaiActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);

                }else{
                    FlashData flashData = (FlashData) grouponListAdapter.getItem(position);
                    goDetailActivity("/sku/" + flashData.getSkuId() + ".html");
                }
                break;

            case R.id.brand_grid_view:    //品牌专区
                StatService.trackCustomEvent(context, "click_brand", "");
                BrandVo brandVo = (BrandVo) brandGridView.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setClass(this, SearchGoodsActivity.class);
                // The brand's name is passed as the "Brand" extra, and SearchGoodsActivity
                // presumably uses it as the search term.
                intent.putExtra("Brand", brandVo.getZhName());
                startActivity(intent);
                getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);

                break;

            case R.id.step_one_container:     //头部单品第一行
                StatService.trackCustomEvent(context, "click_sku", "");
                AdapteSkuVo skuOne = (AdapteSkuVo) stepOneContainer.getAdapter().getItem(position);
                // Product pages are addressed by a relative path such as "/sku/123.html", built
                // from the sku id of the row item.
                goDetailActivity("/sku/" + skuOne.getSkuVo().getId() + ".html");
                break;

            case R.id.step_two_container:     //头部单品第二行
                StatService.trackCustomEvent(context, "click_sku", "");
                AdapteSkuVo skuTwo = (AdapteSkuVo) stepTwoContainer.getAdapter().getItem(position);
                goDetailActivity("/sku/" + skuTwo.getSkuVo().getId() + ".html");
                break;

            case R.id.step_three_container:     //头部单品第三行
                StatService.trackCustomEvent(context, "click_sku", "");
                AdapteSkuVo skuThree = (AdapteSkuVo) stepThreeContainer.getAdapter().getItem(position);
                goDetailActivity("/sku/" + skuThree.getSkuVo().getId() + ".html");
                break;

            case R.id.step_four_container:     //头部单品第四行
                StatService.trackCustomEvent(context, "click_sku", "");
                AdapteSkuVo skuFour = (AdapteSkuVo) stepFourContainer.getAdapter().getItem(position);
                goDetailActivity("/sku/" + skuFour.getSkuVo().getId() + ".html");
                break;

            case R.id.step_five_container:     //头部单品第五行
                StatService.trackCustomEvent(context, "click_sku", "");
                AdapteSkuVo skuFive = (AdapteSkuVo) stepFiveContainer.getAdapter().getItem(position);
                goDetailActivity("/sku/" + skuFive.getSkuVo().getId() + ".html");
                break;

            case R.id.special_list_view:    //专题
                SpecialVo specialVo = (SpecialVo) specialListView.getAdapter().getItem(position);
                goNext(specialVo.getLinkURL(), specialVo.getTitle());
                break;

            case R.id.hot_sale_container:    //热销好货
                StatService.trackCustomEvent(context, "click_hot_sku", "");
                HotSellVo hotSellVo = (HotSellVo) hotSellGridView.getAdapter().getItem(position);
                // Best-seller items already carry their own link path, so it is passed unchanged.
                goDetailActivity(hotSellVo.getLinkPath());
                break;

            default:
                break;
        }
    }

    /**
     * 商品详情
     */
    private void goDetailActivity(String url) {
        Intent intent = new Intent(this, DetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("content", url);
        intent.putExtras(b);
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
    }

    /**
     * 1-10楼层获取
     */
    private void getFloor(String userId, String cateName) {

        Protocal protocal = Protocal.getInstance(context);
        HttpRequest httpRequest = protocal.getFloor(userId, answers, cateName);
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);

    }

    /**
     * 广告位和专题的跳转
     */
    private void goNext(String url, String title) {


        if (url.indexOf("try") != -1) {       //活动试用跳转

            tryOutlList();


        } else if (url.indexOf("groupon") != -1) {   //特卖跳转

            Intent intent = new Intent(this, TemaiActivity.class);
            startActivity(intent);
            getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);


        } else if (url.indexOf("dailyGift") != -1) {   //福利赠送签到未签到

            // The daily-gift screen needs a logged-in user. Without a non-empty userId the login
            // screen opens instead, and no custom transition is applied.
            if (userId != null && !StringUtils.isEmpty(userId)) {

                Intent intent2 = new Intent(this, IntegralActivity.class);// 福利赠送专用活动
                startActivity(intent2);
                getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);

            } else {

                Intent loginIntent = new Intent(this, LoginActivity.class);// 登录
                startActivity(loginIntent);
            }
        } else {

            Intent intent1 = new Intent(this, GetWebActivity.class);
            Bundle bundle1 = new Bundle();
            // GetWebActivity receives the link under "link" and the title under "content".
            bundle1.putString("link", url);
            bundle1.putString("content", title);
            intent1.putExtras(bundle1);
            startActivity(intent1);
            getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);

        }
    }

    /**
     * 活动试用界面
     */
    private void tryOutlList() {
        Intent tryIntent = new Intent(this, TrialActivity.class);
        startActivity(tryIntent);
        getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
    }

    /**
     * 请求接口（品牌，热销商品，1--5楼等）
     */
    private void modle() {

        Protocal protocal = Protocal.getInstance(context);
        //多个图和一个图合在一个接口中

        HttpRequest homeRequest = protocal.indexData("http://appserver.store.example/");
        //获取品牌

        HttpRequest brandRequest = protocal.getBrand(userId, answers);
        //获取1--5楼

        HttpRequest oneRequest = protocal.getFloor(userId, answers, "jiemian");
        HttpRequest twoRequest = protocal.getFloor(userId, answers, "huazhuang");
        HttpRequest threeRequest = protocal.getFloor(userId, answers, "ruye");
        HttpRequest fourRequest = protocal.getFloor(userId, answers, "yechun");
        HttpRequest fiveRequest = protocal.getFloor(userId, answers, "shenji");
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);

        httpRun.sendRequest(homeRequest);
        httpRun.sendRequest(brandRequest);
        httpRun.sendRequest(oneRequest);
        httpRun.sendRequest(twoRequest);
        httpRun.sendRequest(threeRequest);
        httpRun.sendRequest(fourRequest);
        httpRun.sendRequest(fiveRequest);

        //刚进来护肤品的动画
        Animation translateIn = new TranslateAnimation(screenWidth / 2, 0.0f, 0.0f, 0.0f);
        translateIn.setDuration(200);
        translateIn.setFillAfter(true);
        backImg.startAnimation(translateIn);

        // "1" marks the selected tab. onClick reads these tags to decide whether a tab tap changes
        // anything and which category a refresh button reloads.
        skinContainer.setTag("1");
        makeUpContainer.setTag("0");

        stepOneTxt.setText("洁面");
        stepTwoTxt.setText("化妆水");
        stepThreeTxt.setText("乳液面霜");
        stepFourTxt.setText("眼唇护理");
        stepFiveTxt.setText("升级护理");

    }

    /**
     * 获取活动数据
     */
    protected void getActivity() {
        Protocal protocal = Protocal.getInstance(context);
        HttpRequest activityRequest = protocal.getActivity(userId, answers);
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
        httpRun.sendRequest(activityRequest);

    }

    //获取肤质问题
    private void getAnswers() {
        Protocal protocal = Protocal.getInstance(getApplicationContext());
        HttpRequest httpRequest = protocal.getQuestions();
        HttpRun httpRun = new HttpRun(getApplicationContext(), mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    /**
     * 网络请求回调
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseSuccess(HttpRequest request, String response) {

            switch (request.getRequestId()) {
                //请求品牌
                case 28:

                    // An empty or null brand response posts nothing. If "data" is present but
                    // parses to nothing, an empty list is still sent, so the grid gets cleared.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject brandObj = new JSONObject(response);
                            List<BrandVo> brandList = new ArrayList<BrandVo>();
                            //解析测试判断
                            if (brandObj.has("msg")) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else if (brandObj.has("data")) {
                                BrandVo[] brandVos = jsonUtils.fromJSON("data", response, BrandVo[].class);

                                if (brandVos != null && brandVos.length > 0) {
                                    //品牌图片传入给这个集合
                                    brandList = ArrayUtils.arrayToList(brandVos);
                                }
                                Message msg = new Message();
                                msg.what = 28;
                                Bundle bundle = new Bundle();
                                bundle.putByteArray("brandList", SerializeToFlatByte.serializeToByte(brandList));
                                msg.setData(bundle);
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //解析1楼
                case 29:
                    // Request ids 29–38 are the ten floors. Each one is cached under a step_* key,
                    // and the handler case with the same number fills a row.
                    resolve(response, 29, "step_one");
                    break;
                //解析2楼
                case 30:
                    resolve(response, 30, "step_two");
                    break;
                //解析3楼
                case 31:
                    resolve(response, 31, "step_three");
                    break;
                //解析4楼
                case 32:
                    resolve(response, 32, "step_four");
                    break;
                //解析5楼
                case 33:
                    resolve(response, 33, "step_five");
                    break;
                //解析6楼
                case 34:
                    resolve(response, 34, "step_six");
                    break;
                //解析7楼
                case 35:
                    resolve(response, 35, "step_seven");
                    break;
                //解析8楼
                case 36:
                    resolve(response, 36, "step_eight");
                    break;
                //解析9楼
                case 37:
                    resolve(response, 37, "step_nine");
                    break;
                //解析10楼
                case 38:
                    resolve(response, 38, "step_ten");
                    break;
                //追加轮播活动
                case 41:
                    // The activity request adds one carousel entry. The message is sent even when
                    // parsing yields null, so the handler still builds the pager from the existing
                    // list.
                    try {

                        if (response != null && !response.equals("")) {
                            JSONObject brandObj = new JSONObject(response);
                            if (brandObj.has("msg")) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);

                            } else if (brandObj.has("data")) {
                                Message msg = new Message();
                                msg.what = 41;
                                BannerVo bannerVo = jsonUtils.fromJSON("data", response, BannerVo.class);

                                if (bannerVo != null) {
                                    msg.obj = bannerVo;
                                }
                                myHandler.sendMessage(msg);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //轮播图，广告位，秒杀，专题，热销好货
                case 100:
                    //activityBannerList
                    try {
                        if (response != null && !response.equals("")) {
                            JSONObject json = new JSONObject(response);
                            //解Msg
                            if (json.has("msg")) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                                //取得data

                            } else if (json.has("data")) {
                                //活动图片
                                JSONObject dataObject = new JSONObject(response).getJSONObject("data");

                                if (dataObject.has("activityBannerList")) {  //轮播图
                                    List<BannerVo> bannerVos = UtilParse.getBannerVo(dataObject.getJSONArray("activityBannerList"));
                                    Message msg = new Message();
                                    msg.what = 2;
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("bannerVos", SerializeToFlatByte.serializeToByte(bannerVos));
                                    msg.setData(bundle);
                                    myHandler.sendMessage(msg);
                                }

                                //活动图片
                                if (dataObject.has("fixedBannerList")) { //广告位 单个
                                    // The fixed banners are read from the stringified data object,
                                    // because jsonUtils.fromJSON takes a key and a JSON string.
                                    TempBannerVo[] tempBannerVos = jsonUtils.fromJSON("fixedBannerList", dataObject.toString(), TempBannerVo[].class);
                                    if (tempBannerVos != null && tempBannerVos.length > 0) {
                                        List<TempBannerVo> tempBannerList = ArrayUtils.arrayToList(tempBannerVos);
                                        Message msg = new Message();
                                        msg.what = 3;
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("tempBannerList", SerializeToFlatByte.serializeToByte(tempBannerList));
                                        msg.setData(bundle);
                                        myHandler.sendMessage(msg);
                                    }
                                }

                                //限时抢购
                                if (dataObject.has("flashBuyMap")) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    Bundle bundle = new Bundle();
                                    JSONObject flashObj = dataObject.getJSONObject("flashBuyMap");
                                    if (flashObj.has("flashBuyList")) {
                                        FlashData[] flashDatas = jsonUtils.fromJSON("flashBuyList", flashObj.toString(), FlashData[].class);

                                        if (flashObj.has("differMills")) {
                                            String differMills = flashObj.getString("differMills");
                                            bundle.putString("differMills", differMills);
                                        }
                                        if (flashDatas != null && flashDatas.length > 0) {
                                            bundle.putByteArray("flaDataList", SerializeToFlatByte.serializeToByte(ArrayUtils.arrayToList(flashDatas)));
                                            msg.setData(bundle);
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }

                                //专题广告
                                if (dataObject.has("flashBuyBannerList")) { //专题 单个
                                    SpecialBannerVo[] specialBannerVo = jsonUtils.fromJSON("flashBuyBannerList", dataObject.toString(), SpecialBannerVo[].class);
                                    if (specialBannerVo != null && specialBannerVo.length > 0) {
                                        List<SpecialBannerVo> specialBannerList = ArrayUtils.arrayToList(specialBannerVo);
                                        Message msg = new Message();
                                        msg.what = 7;
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("specialBannerList", SerializeToFlatByte.serializeToByte(specialBannerList));
                                        msg.setData(bundle);
                                        myHandler.sendMessage(msg);
                                    }
                                }
                                //5、热销好货
                                if (dataObject.has("bestSellerBannerList")) {
                                    // Best-seller banners reuse the 'SpecialVos' bundle key, but
                                    // they go out as message 9. That keeps them apart from the
                                    // topic list, which is message 6.
                                    List<SpecialVo> SpecialVos = UtilParse.getActivity(dataObject.getJSONArray("bestSellerBannerList"));
                                    Message msg = new Message();
                                    msg.what = 9;
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("SpecialVos", SerializeToFlatByte.serializeToByte(SpecialVos));
                                    msg.setData(bundle);
                                    myHandler.sendMessage(msg);
                                }

                                if (dataObject.has("bestSellerList")) {
                                    List<HotSellVo> hotSellVos = UtilParse.getHotSellVo(dataObject.getJSONArray("bestSellerList"));
                                    Message msg = new Message();
                                    msg.what = 5;
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("hotSellVos", SerializeToFlatByte.serializeToByte(hotSellVos));
                                    msg.setData(bundle);
                                    myHandler.sendMessage(msg);
                                }


                                //专题
                                if (dataObject.has("selectedActivityList")) {
                                    List<SpecialVo> SpecialVos = UtilParse.getSpecialVo(dataObject.getJSONArray("selectedActivityList"));
                                    Message msg = new Message();
                                    msg.what = 6;
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("SpecialVos", SerializeToFlatByte.serializeToByte(SpecialVos));
                                    msg.setData(bundle);
                                    myHandler.sendMessage(msg);
                                }

                            }

                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                //肤质问题
                case 39:
                    try {
                        if (response != null && !response.equals("")) {
                            JSONObject json = new JSONObject(response);
                            //解Msg
                            if (json.has("msg")) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                                //取得data

                            } else if (json.has("data")) {
                                // The questionnaire items are parsed here, and the serialized list
                                // travels on to GuideActivity inside the message bundle.
                                JSONArray dataArray = json.getJSONArray("data");
                                List<SkinAttributeVo> skinAttributeVoList = UtilParse.getSkinAttribute(dataArray, jsonUtils);
                                Message msg = new Message();
                                msg.what = 39;
                                Bundle bundle = new Bundle();
                                bundle.putByteArray("skinAttributeVoList", SerializeToFlatByte.serializeToByte(skinAttributeVoList));
                                msg.setData(bundle);
                                myHandler.sendMessage(msg);
                            }
                        } else {

                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }


        @Override
        public void onResponseSuccess(HttpRequest request, InputStream inputStream, long totalSize) {


        }

        @Override
        public void onResponseError(HttpRequest request, int statusCode) {

        }

        /**
         * 一到十楼解析
         */
        private void resolve(String response, int stepOne, String cateName) {
            // Shared parser for the ten floor requests. stepOne is the message code and cateName
            // the cache key. The parsed list is stored in ACache before it is posted, so a later
            // tab switch can rebuild the row without a request.
            if (response != null && !response.equals("")) {

                try {
                    JSONObject brandObj = new JSONObject(response);
                    //解析测试判断
                    if (brandObj.has("msg")) {
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    } else if (brandObj.has("data")) {

                        JSONArray dataArray = brandObj.getJSONArray("data");
                        List<AdapteSkuVo> adapteSkuVoList = UtilParse.getAdapterSku(dataArray, jsonUtils);
                        mCache.put(cateName, SerializeToFlatByte.serializeToByte(adapteSkuVoList));

                        //发送消息给handler
                        Message msg = new Message();
                        msg.what = stepOne;                          //接口序号
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("adapteSkuVoList", SerializeToFlatByte.serializeToByte(adapteSkuVoList));
                        msg.setData(bundle);
                        myHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 实现handler
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {


                //跳转肤质问题页
                case 39:
                    Bundle bundle = msg.getData();
                    Intent intent = new Intent(IndexActivity.this,GuideActivity.class);
                    // The flag is added to the same bundle that carries the questions.
                    // GuideActivity receives both as extras.
                    bundle.putBoolean("isQuestionClick", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                    break;
                //加载失败提示
                case 1:
                    Dialog();
                    break;

                //解析一楼数据
                case 29:

                    // Floors 29–33 and 34–38 share the same five rows: 29 and 34 both fill the
                    // first row, and so on. Whichever message arrives last decides what a row
                    // shows.
                    refreshOneBtn.setVisibility(View.VISIBLE);
                    refreshPbOne.setVisibility(View.GONE);
                    Bundle oneBundle = msg.getData();
                    creatListView(stepOneContainer, oneBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析二楼数据
                case 30:

                    refreshTwoBtn.setVisibility(View.VISIBLE);
                    refreshPbTwo.setVisibility(View.GONE);
                    Bundle twoBundle = msg.getData();
                    creatListView(stepTwoContainer, twoBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析三楼数据
                case 31:

                    refreshThreeBtn.setVisibility(View.VISIBLE);
                    refreshPbThree.setVisibility(View.GONE);
                    Bundle threeBundle = msg.getData();
                    creatListView(stepThreeContainer, threeBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析四楼数据
                case 32:

                    refreshFourBtn.setVisibility(View.VISIBLE);
                    refreshPbFour.setVisibility(View.GONE);

                    Bundle fourBundle = msg.getData();
                    creatListView(stepFourContainer, fourBundle.getByteArray("adapteSkuVoList"));
                    break;
                //解析五楼数据
                case 33:
                    refreshFiveBtn.setVisibility(View.VISIBLE);
                    refreshPbFive.setVisibility(View.GONE);
                    Bundle fiveBundle = msg.getData();
                    creatListView(stepFiveContainer, fiveBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析6楼数据
                case 34:

                    refreshOneBtn.setVisibility(View.VISIBLE);
                    refreshPbOne.setVisibility(View.GONE);
                    Bundle sixBundle = msg.getData();
                    creatListView(stepOneContainer, sixBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析7楼数据
                case 35:

                    refreshTwoBtn.setVisibility(View.VISIBLE);
                    refreshPbTwo.setVisibility(View.GONE);
                    Bundle sevenBundle = msg.getData();
                    creatListView(stepTwoContainer, sevenBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析8楼数据
                case 36:
                    refreshThreeBtn.setVisibility(View.VISIBLE);
                    refreshPbThree.setVisibility(View.GONE);
                    Bundle eightBundle = msg.getData();
                    creatListView(stepThreeContainer, eightBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析9楼数据
                case 37:

                    refreshFourBtn.setVisibility(View.VISIBLE);
                    refreshPbFour.setVisibility(View.GONE);

                    Bundle nineBundle = msg.getData();
                    creatListView(stepFourContainer, nineBundle.getByteArray("adapteSkuVoList"));
                    break;

                //解析10楼数据
                case 38:

                    refreshFiveBtn.setVisibility(View.VISIBLE);
                    refreshPbFive.setVisibility(View.GONE);

                    Bundle tenBundle = msg.getData();
                    creatListView(stepFiveContainer, tenBundle.getByteArray("adapteSkuVoList"));
                    break;
                //解析活动图片(轮播图)
                case 41:
                    BannerVo bannerVo = (BannerVo) msg.obj;
                    if (bannerVo != null) {
                        String url = bannerVo.getActivityUrl();
                        // The carousel click handler splits activity URLs on "/". With this
                        // absolute prefix the second segment is empty, so this entry always takes
                        // the web-page branch.
                        bannerVo.setActivityUrl("http://m.store.example" + url);
                        bannerVos.add(bannerVo);
                    }
                    // The pager is built only here, after the activity response, using the list
                    // stored by message 2.
                    initPageView(bannerVos);
                    break;

                //解析activity接口中的限时抢购 图片
                case 4:

                    Bundle grouponBundle = msg.getData();
                    String differMills = grouponBundle.getString("differMills");

                    List<FlashData> flaDataList = (List<FlashData>) SerializeToFlatByte.restoreObject(grouponBundle.getByteArray("flaDataList"));
                    // The countdown starts before the placeholder is added. The empty FlashData
                    // appended to the list becomes the last cell, which onItemClick treats as the
                    // link to the full sale screen.
                    countDown(differMills);
                    //设置特卖图片
                    FlashData flashData = new FlashData();
                    flaDataList.add(flashData);

                    flashSize = flaDataList.size();
                    // The adapter is created once and then fed new data on later refreshes. The
                    // height helper then resizes the horizontal list to fit its items.
                    if (grouponListAdapter == null) {
                        grouponListAdapter = new GrouponListAdapter(context, flaDataList);

                        flashListView.setAdapter(grouponListAdapter);

                    } else {
                        grouponListAdapter.setData(flaDataList);
                        grouponListAdapter.notifyDataSetChanged();
                    }
                    HightUtils.getTotalHeightofListView(flashListView, grouponListAdapter, 0);
                    break;

                //解析热销好货数据
                case 5:
                    Bundle hotSellBundle = msg.getData();

                    List<HotSellVo> hotSellVos = (List<HotSellVo>) SerializeToFlatByte.restoreObject(hotSellBundle.getByteArray("hotSellVos"));
                    if (hotSellGridAdapter == null) {  //第一次进来
                        hotSellGridAdapter = new HotSellGridAdapter(context, hotSellVos);
                        hotSellGridView.setAdapter(hotSellGridAdapter);
                    } else {
                        hotSellGridAdapter.setData(hotSellVos);
                        hotSellGridAdapter.notifyDataSetChanged();
                    }
                    break;

                //解析轮播图数据，再请求活动
                case 2:
                    Bundle bannerBundle = msg.getData();
                    // The carousel list is only stored here. getActivity requests the extra entry,
                    // and the pager is built once that response arrives as message 41.
                    bannerVos = (List<BannerVo>) SerializeToFlatByte.restoreObject(bannerBundle.getByteArray("bannerVos"));
                    getActivity();
                    break;

                //解析广告位图片
                case 3: {
                    Bundle tempBundle = msg.getData();
                    List<TempBannerVo> tempBannerVos = (List<TempBannerVo>) SerializeToFlatByte.restoreObject(tempBundle.getByteArray("tempBannerList"));
                    if (tempBannerVos != null && tempBannerVos.size() > 0) {

                        int length = tempBannerVos.size();

                        // One, two or three banners fill that many slots in order, each with its
                        // item as the tag for onClick. Any other count leaves all three images
                        // unchanged.
                        if (length == 1) {
                            TempBannerVo tempBannerVo = tempBannerVos.get(0);
                            Uri uriOne = Uri.parse(tempBannerVo.getPicURL());
                            bannerOneImg.setImageURI(uriOne);
                            bannerOneImg.setTag(tempBannerVo);
                        } else if (length == 2) {
                            TempBannerVo tempBannerVoOne = tempBannerVos.get(0);
                            TempBannerVo tempBannerVoTwo = tempBannerVos.get(1);
                            Uri uriOne = Uri.parse(tempBannerVoOne.getPicURL());
                            Uri uriTwo = Uri.parse(tempBannerVoTwo.getPicURL());
                            bannerOneImg.setImageURI(uriOne);
                            bannerTwoImg.setImageURI(uriTwo);
                            bannerOneImg.setTag(tempBannerVoOne);
                            bannerTwoImg.setTag(tempBannerVoTwo);
                        } else if (length == 3) {
                            TempBannerVo tempBannerVoOne = tempBannerVos.get(0);
                            TempBannerVo tempBannerVoTwo = tempBannerVos.get(1);
                            TempBannerVo tempBannerVoThree = tempBannerVos.get(2);
                            Uri uriOne = Uri.parse(tempBannerVoOne.getPicURL());
                            Uri uriTwo = Uri.parse(tempBannerVoTwo.getPicURL());
                            Uri uriThree = Uri.parse(tempBannerVoThree.getPicURL());
                            bannerOneImg.setImageURI(uriOne);
                            bannerTwoImg.setImageURI(uriTwo);
                            bannerThreeImg.setImageURI(uriThree);
                            bannerOneImg.setTag(tempBannerVoOne);
                            bannerTwoImg.setTag(tempBannerVoTwo);
                            bannerThreeImg.setTag(tempBannerVoThree);
                        }

                    }
                    break;
                }

                //解析限时抢购下边专题
                case 7: {
                    /*
                    限时抢购下面专题图片的地方
                     */
                    Bundle speciaBundle = msg.getData();
                    List<SpecialBannerVo> specialBannerVos = (List<SpecialBannerVo>) SerializeToFlatByte.restoreObject(speciaBundle.getByteArray("specialBannerList"));
                    if (specialBannerVos != null && specialBannerVos.size() > 0) {

                        int length = specialBannerVos.size();

                        // The special-offer image is shown only when the list has exactly one
                        // entry.
                        switch (length) {
                            case 1:
                                specialOffer.setVisibility(View.VISIBLE);
                                SpecialBannerVo specialBannerVo = specialBannerVos.get(0);
                                Uri uriOne = Uri.parse(specialBannerVo.getPicURL());
                                specialOffer.setImageURI(uriOne);
                                specialOffer.setTag(specialBannerVo);
                                break;
                        }

                    }
                    break;
                }

                //解析专题
                case 6:
                    Bundle nineToBundle = msg.getData();
                    List<SpecialVo> SpecialList = (List<SpecialVo>) SerializeToFlatByte.restoreObject(nineToBundle.getByteArray("SpecialVos"));
                    System.out.println("这个值是SpecialList:" + SpecialList);
                    // A non-empty topic list gets a new adapter each time. An empty or missing
                    // list hides both the section header and the list.
                    if (SpecialList != null && SpecialList.size() > 0) {
                        System.out.println("您已经进入此方法");
                        SpecialAdapter specialAdapter = new SpecialAdapter(context, SpecialList);
                        specialListView.setAdapter(specialAdapter);
                    } else {
                        specia.setVisibility(View.GONE);
                        specialListView.setVisibility(View.GONE);
                    }
                    break;

                case 9: {
                    Bundle bunnerBundle = msg.getData();
                    List<SpecialVo> bunnerVos = (List<SpecialVo>) SerializeToFlatByte.restoreObject(bunnerBundle.getByteArray("SpecialVos"));
                    System.out.println("这个值是SpecialList:" + bunnerVos);
                    if (bunnerVos != null && bunnerVos.size() > 0) {

                        int length = bunnerVos.size();

                        // Like message 7, the best-seller banner is shown only when the list has
                        // exactly one entry.
                        switch (length) {
                            case 1:
                                bannerImg.setVisibility(View.VISIBLE);
                                SpecialVo specialVo = bunnerVos.get(0);
                                Uri uriOne = Uri.parse(specialVo.getPicURL());
                                bannerImg.setImageURI(uriOne);
                                bannerImg.setTag(specialVo);
                                break;
                        }

                    }
                    break;
                }

                //解析品牌
                case 28:



                    Bundle brandBundle = msg.getData();

                    List<BrandVo> brandList = (List<BrandVo>) SerializeToFlatByte.restoreObject(brandBundle.getByteArray("brandList"));
                    // The grid adapter is created on the first brand response and reused on later
                    // refreshes.
                    if (hotBrandGridAdapter == null) {
                        hotBrandGridAdapter = new HotBrandGridAdapter(context, brandList);
                        brandGridView.setAdapter(hotBrandGridAdapter);
                    } else {
                        hotBrandGridAdapter.setData(brandList);
                        hotBrandGridAdapter.notifyDataSetChanged();
                    }
                    break;

            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 定义一个加载失败
     */
    private void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("未获取到数据").setNegativeButton("取消", null);

        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ///重新请求
                modle();
            }
        });
        builder.show();

    }

    /**
     * 解析一楼二楼三楼四楼五楼6楼7楼8楼9楼10楼的json数据
     *
     * @param listView
     * @param bs
     */
    protected void creatListView(HorizontalListView listView, byte[] bs) {

        // Restores the serialized floor list and gives the row a fresh adapter. A null or empty
        // list leaves the row's previous content in place. The shared horizontal scroller is reset
        // to its left edge after every fill.
        List<AdapteSkuVo> adapteSkuVos = (List<AdapteSkuVo>) SerializeToFlatByte.restoreObject(bs);
        if (adapteSkuVos != null && adapteSkuVos.size() > 0) {
            SkuGridAdapter skuGridAdapter = new SkuGridAdapter(context, adapteSkuVos);
            listView.setAdapter(skuGridAdapter);
            HightUtils.getTotalHeightofListView(listView, skuGridAdapter, 0);
            scrollOne.scrollTo(0, 0);
        }
    }

    /**
     * 轮播图
     */
    protected void initPageView(List<BannerVo> bannerVos) {
        group.removeAllViews();
        final List<ImageView> tips = new ArrayList<ImageView>();

        int length = bannerVos.size();
        for (int i = 0; i < length; i++) {

            // The 16×16 params set on the view are replaced by these 15-pixel params with a
            // 28-pixel left margin, because addView applies the params passed to it.
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
            margin.setMargins(28, 0, 0, 0);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.yuan_purple); //背景图片
            } else {
                imageView.setBackgroundResource(R.drawable.yuanno);
            }
            tips.add(imageView);
            group.addView(imageView, margin);
        }

        viewPager.stopImageTimerTask();

        MyAdapter myAdapter = new MyAdapter(context, bannerVos);
        //设置适配器
        viewPager.setAdapter(myAdapter);
        //设置缓存
        viewPager.setBoundaryCaching(true);
        //设置页面改变
        viewPager.setOnPageChangeListener(new MyPageChangeListener(tips, bannerVos));
        // The pager starts on the first page, which matches the dot highlighted above.
        viewPager.setCurrentItem(0);
    }

    /**
     * 限时抢购倒计时
     */
    protected void countDown(String differMills) {
        // Returns without a timer if differMills is missing; throws NumberFormatException if it is not numeric.
        if (differMills == null) {
            return;
        }
        Long l = Long.parseLong(differMills);
        // Ticks once per second. The remaining seconds are split into days, hours, minutes and
        // seconds, and each value is shown as its tens and ones digits. For example, 90 061 000 ms
        // is 90 061 s, which shows as 01 day, 01 h, 01 min, 01 s.
        timer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                //毫秒值转成秒
                long time = millisUntilFinished / 1000;

                long d = time / 24 / 3600;
                long h = (time - 24 * d * 3600) / 3600;
                long m = (time - 24 * d * 3600 - 3600 * h) / 60;
                // The remainder after hours is taken modulo 60 for seconds. With 3661 s left, the
                // remainder is 61, which gives 1 second.
                long s = (time - 24 * d * 3600 - 3600 * h) % 60;
                d1.setText("" + d / 10);
                d2.setText("" + d % 10);
                h1.setText("" + h / 10);
                h2.setText("" + h % 10);
                m1.setText("" + m / 10);
                m2.setText("" + m % 10);
                s1.setText("" + s / 10);
                s2.setText("" + s % 10);


            }

            @Override
            public void onFinish() {
                d1.setText("0");
                d2.setText("0");
                h1.setText("0");
                h2.setText("0");

                m1.setText("0");
                m2.setText("0");
                s1.setText("0");
                s2.setText("0");
            }
        }.start();
    }

    /**
     * 滚动广告适配器
     */
    private class MyAdapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<View> mAdView = new ArrayList<View>();
        private List<BannerVo> bannerVos = new ArrayList<BannerVo>();

        public MyAdapter(Context context, List<BannerVo> bannerVos) {
            mContext = context;
            this.bannerVos = bannerVos;
        }

        @Override
        public int getCount() {
            return bannerVos.size();
        }

        @Override
        public boolean isViewFromObject(
                View view, Object obj
        ) {
            // A page is identified by the View returned from instantiateItem.
            return view == obj;
        }

        //相当于getview,类似layoutInflater.inflat一个布局
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.header_viewpager, null);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.header_imageview);
            final BannerVo bannerVo = bannerVos.get(position);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "HomeBanner");
                    if (bannerVos.size() != 0) {
                        // For a URL like "/sku/99.html" the split gives "", "sku", "99.html", so
                        // index 1 selects the product branch. "groupon" opens the sale screen, and
                        // anything else opens a web page with the banner name as its title.
                        String[] string = bannerVo.getActivityUrl().split("/");
                        if (string[1].equals("sku")) {

                            Intent intent1 = new Intent(IndexActivity.this, DetailsActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("content", bannerVo.getActivityUrl());
                            intent1.putExtras(bundle1);
                            startActivity(intent1);

                        } else if (string[1].equals("groupon")) {
                            Intent intent2 = new Intent(IndexActivity.this, TemaiActivity.class);
                            startActivity(intent2);
                        } else {
                            Intent intent = new Intent(IndexActivity.this,
                                    GetWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", bannerVo.getActivityUrl());
                            bundle.putString("content",
                                    bannerVo.getName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                    }
                }
            });
            Uri uri = Uri.parse(bannerVo.getImgUrl());

            imageView.setImageURI(uri);
            // Pages added here are removed again in destroyItem, so the list tracks the pages
            // currently attached.
            mAdView.add(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mAdView.remove(object);
        }

    }

    /**
     * 滑动页面改变。
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private List<ImageView> tips;
        private List<BannerVo> galleryDatas;

        public MyPageChangeListener(List<ImageView> tips, List<BannerVo> galleryDatas) {
            this.tips = tips;
            this.galleryDatas = galleryDatas;
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            // 设置底部小点选中状态
            changeDotsBg(currentItem % galleryDatas.size());

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is idle and 1 is dragging, following ViewPager's scroll-state codes. State 2
            // (settling) leaves nowAction as it is.
            if (arg0 == 0) {
                nowAction = false;
            }
            if (arg0 == 1) {
                nowAction = true;
            }
        }

        /**
         * 设置选中的小点
         *
         * @param currentitem
         */
        private void changeDotsBg(int currentitem) {
            // All dots are reset to the unselected image before the current one is highlighted, so
            // exactly one dot stays highlighted.
            for (int i = 0; i < tips.size(); i++) {
                tips.get(i).setBackgroundResource(R.drawable.yuanno);
            }
            tips.get(currentitem).setBackgroundResource(R.drawable.yuan_purple);
        }
    }

    /**
     * 页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        // Each analytics page-end and pause call pairs with a start and resume call in onResume.
        MobclickAgent.onPageEnd(IndexActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(IndexActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer writes to this activity's views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called on the main thread when an IsLoginEvent is posted. It re-reads the user's fields and
     * runs initData, which updates the question icon and re-sends all home requests with the new
     * user.
     */
    public void onEventMainThread(IsLoginEvent event) {
        TordeRoApplication sa = TordeRoApplication.getInstance();
        userId = sa.getUser_2().getUserId();
        answers = sa.getUser_2().getUserSkin();
        isQuestionClick = sa.getUser_2().getIsQuestionClick();

        System.out.println("这个id是" + userId);
        initData();

    }

    /**
     * Two back presses less than this many milliseconds apart leave the app. touchTime holds the
     * time of the last press that showed the hint.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();

                // touchTime starts at 0, so the first press always shows the hint. If a second
                // press comes 1500 ms later, the gap is under 2000, so the app returns to the home
                // screen, clears the cache and ends the process.
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;

                } else {
                    //返回手机的主界面
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Clearing ACache drops every cached floor, so the next launch fetches them
                    // all again.
                    mCache.clear();
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 扫描
     **/
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    //显示扫描到的内容
                    Bundle bundle = data.getExtras();
                    System.out.println(bundle.getString("result"));

                    // The scanned text is split on "/", and the loop looks for a "sku" segment.
                    // Stopping one short of the last element guarantees that the next segment
                    // exists. For example, "a/sku/123" opens the product "/sku/123".
                    String[] waitUrl = bundle.getString("result").split("/");

                    for (int f = 0; f < waitUrl.length - 1; f++) {
                        if (waitUrl[f].equals("sku")) {
                            Intent intent = new Intent(IndexActivity.this, DetailsActivity.class);
                            Bundle b = new Bundle();
                            b.putString("content", "/sku/" + waitUrl[f + 1]);
                            intent.putExtras(b);
                            startActivity(intent);
                            break;
                        }
                    }


                }
                break;
        }
    }


}
