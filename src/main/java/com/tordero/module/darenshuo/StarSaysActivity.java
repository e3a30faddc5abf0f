package com.tordero.module.darenshuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.convenientbanner.listener.OnItemClickListener;
import com.tordero.listener.BannerHolder;
import com.tordero.listener.ItemClickListener;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.adapter.PostAdapter;
import com.tordero.module.darenshuo.adapter.TagAdapter;
import com.tordero.module.darenshuo.entities.HomeBannerVo;
import com.tordero.module.darenshuo.entities.NotifyJsonListVo;
import com.tordero.module.darenshuo.entities.ShareData;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.event.BooleanFlagHolder;
import com.tordero.module.darenshuo.label.LabelTogetherActivity;
import com.tordero.module.darenshuo.view.DrtGuidePopup;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ApiCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SerializeUtil;
import com.tordero.util.SystemUtil;
import com.tordero.view.HorizontalListView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人说列表
 */
public class StarSaysActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backContainer;
    private View newestLine, hotLine;
    private TextView newestTitle, hotTitle;
    private SHPullToRefreshView refreshView;
    private ListView listView;
    private HorizontalListView labelList;
    private TextView msgNumText;
    private List<NotifyJsonListVo> notifyList;

    private List<NotifyJsonListVo> newestCache = new ArrayList<>();
    private List<NotifyJsonListVo> hotCache = new ArrayList<>();
    private View headerView;
    private ConvenientBanner banner;

    private int page = 1;
    private boolean isNewest = true;
    private boolean isListAtTop = true;
    private boolean firstHotLoad = true;
    private boolean isLoadingMore = true;
    private PostAdapter adapter;
    private PostBroadcastReceiver postReceiver;
    private TagAdapter labelAdapter;
    private SHLoadingView loadingView;
    private String currentUserId = "";

    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onResponse(HttpRequest request, String datas) {
            Message msg = new Message();
            switch (request.getTimeout()) {

                case 62:// 首页数据
                    if (!TextUtils.isEmpty(datas)) {
                        try {
                            JSONObject jsonResult = new JSONObject(datas);
                            if (jsonResult.has("data")) {
                                JSONObject jsonObject = jsonResult.getJSONObject("data");
                                if (jsonObject.has("notifyJsonList")) {
                                    List<NotifyJsonListVo> list = JSON.parseArray(jsonObject.getString("notifyJsonList"), NotifyJsonListVo.class);
                                    if (list != null && list.size() > 0) {
                                        msg.obj = list;
                                        msg.what = 57;
                                        uiHandler.sendMessage(msg);
                                    } else {
                                        msg.obj = null;
                                        msg.what = 57;
                                        uiHandler.sendMessage(msg);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 80://未读消息数量
                    if (!TextUtils.isEmpty(datas)) {
                        try {
                            JSONObject jsonResult = new JSONObject(datas);
                            if (jsonResult.has("data")) {
                                JSONObject jsonObject = jsonResult.getJSONObject("data");
                                int count = 0;
                                if (jsonObject.has("num")) {
                                    count = jsonObject.getInt("num");
                                }
                                msg.obj = count;
                                msg.what = 74;
                                uiHandler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 64:// 获取banner
                    if (!TextUtils.isEmpty(datas)) {
                        try {
                            JSONObject jsonResult = new JSONObject(datas);
                            if (jsonResult.has("isSuccess")) {
                                int isSuccess = jsonResult.getInt("isSuccess");
                                if (1 == isSuccess) {
                                    List<HomeBannerVo> bannerList = new ArrayList<>();
                                    List<Tag> tags = new ArrayList<>();

                                    if (jsonResult.has("data")) {
                                        JSONObject jsonObject = jsonResult.getJSONObject("data");
                                        if (jsonObject.has("headBanner")) {
                                            bannerList = JSON.parseArray(jsonObject.getString("headBanner"), HomeBannerVo.class);
                                        }
                                        if (jsonObject.has("homeTags")) {
                                            tags = JSON.parseArray(jsonObject.getString("homeTags"), Tag.class);
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("tagList", SerializeUtil.serialize(tags));
                                        msg.setData(bundle);
                                        msg.obj = bannerList;
                                        msg.what = 59;
                                        uiHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(HttpRequest httpRequest, int i) {

        }

        @Override
        public void onStream(HttpRequest httpRequest, InputStream inputStream, long total) {

        }
    };

    private void loadUserAvatar(String userId) {
        new GetUserRequest(userId, new ApiCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (response.isSuccess && response.data != null) {
                    UserData userData = UserManager.getUserData();
                    if (userData != null) {
                        userData.avatar = response.data.avatar;
                    }
                    Preferences.getInstance().putString("avatar", response.data.avatar);
                }
            }
        }).send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "StarSayUser");
        setContentView(R.layout.activity_star_say_list);
        currentUserId = UserManager.getUserId();

        initViews();
        registerPostReceiver();

    }

    private void initViews() {
        bindViews();
        setListeners();
        requestAllData();
    }

    private void bindViews() {
        backContainer = (RelativeLayout) findViewById(R.id.back_container);
        newestLine = findViewById(R.id.line_newest);
        hotLine = findViewById(R.id.line_hot);

        newestTitle = (TextView) findViewById(R.id.title_newest);
        hotTitle = (TextView) findViewById(R.id.title_hot);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.star_say_list);

        msgNumText = (TextView) findViewById(R.id.txt_msg_num);
        loadingView = (SHLoadingView) findViewById(R.id.sh_drs_home_loading_view);


    }

    private void setListeners() {
        backContainer.setOnClickListener(this);

        newestTitle.setOnClickListener(this);
        hotTitle.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                isLoadingMore = false;
                page = 1;
                requestAllData();
            }
        });

        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {
                if ((notifyList == null) || (notifyList != null && notifyList.size() == 0)) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    isLoadingMore = true;
                    page += 1;
                    requestAllData();
                }
            }
        });
        headerView = LayoutInflater.from(appContext).inflate(R.layout.activity_star_head, null);
        banner = (ConvenientBanner) headerView.findViewById(R.id.conven_banner);
        labelList = (HorizontalListView) headerView.findViewById(R.id.hl_label);

        listView.addHeaderView(headerView);
        ((RelativeLayout) findViewById(R.id.msg_container)).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (listView.getHeaderViewsCount() == 1)
                    arg2 = arg2 - 1;
                NotifyJsonListVo item = (NotifyJsonListVo) adapter.getItem(arg2);

                if (item != null) {
                    int postId = item.getPostId();
                    String userId = item.getPostUserVO().getUserId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", arg2);
                    bundle.putInt("postId", postId);
                    bundle.putString("postUserId", userId);
                    bundle.putBoolean("isCommentIn", false);
                    Intent intent = new Intent(StarSaysActivity.this, StarSaysDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    isListAtTop = true;
                } else {
                    isListAtTop = false;
                }
                //日期卡片//判断上滑距离 大于屏幕高度两倍出现，每天只展示一次

                if (adapter != null && getScrollY() > SystemUtil.getScreenHeight(StarSaysActivity.this) * 2) {
                    String date = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (!date.equals(Preferences.getInstance().getString("star_say_date_tip"))) {

                        Preferences.getInstance().putString("star_say_date_tip", date);

                        adapter.setShowShare(true);
                    }
                }


            }
        });


        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tag item = (Tag) labelAdapter.getItem(position);
                Intent intent = new Intent(StarSaysActivity.this, LabelTogetherActivity.class);
                intent.putExtra("tag", SerializeUtil.serialize(item));
                startActivity(intent);
            }
        });
    }

    public int getScrollY() {
        int height = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }

        return height;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
                break;
            case R.id.msg_container:
                Intent intent = new Intent();
                if (UserManager.isLogin()) {
                    msgNumText.setVisibility(View.GONE);
                    intent.setClass(StarSaysActivity.this, StarMessageListActivity.class); // 跳转到消息页面
                } else {
                    intent.setClass(StarSaysActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.title_newest:
                if (!isNewest) {
                    setHeaderVisible(true);
                    isNewest = true;
                    page = 1;
                    newestTitle.setAlpha(1);
                    newestLine.setVisibility(View.VISIBLE);
                    hotTitle.setAlpha(0.5f);
                    hotLine.setVisibility(View.INVISIBLE);

                    if (isListAtTop) {
                        if (notifyList != null && notifyList.size() > 0)
                            notifyList.clear();
                        requestAllData();
                    } else {
                        if (newestCache != null && newestCache.size() > 0) {
                            if ((notifyList != null && notifyList.size() > 0)) {
                                notifyList.clear();
                                notifyList.addAll(newestCache);
                            } else if ((notifyList != null)) {
                                notifyList.addAll(newestCache);
                            }

                            updateAdapter(notifyList);
                        } else {
                            updateAdapter(null);
                        }
                    }
                }
                break;
            case R.id.title_hot:
                if (isNewest) {
                    setHeaderVisible(false);
                    isNewest = false;
                    page = 1;

                    newestTitle.setAlpha(0.5f);
                    newestLine.setVisibility(View.INVISIBLE);
                    hotTitle.setAlpha(1);
                    hotLine.setVisibility(View.VISIBLE);

                    if (firstHotLoad) {
                        firstHotLoad = false;
                        if (notifyList != null && notifyList.size() > 0)
                            notifyList.clear();
                        requestAllData();
                    } else {
                        if (isListAtTop) {
                            if (notifyList != null && notifyList.size() > 0)
                                notifyList.clear();
                            requestAllData();
                        } else {
                            if (hotCache != null && hotCache.size() > 0) {
                                if ((notifyList != null && notifyList.size() > 0)) {
                                    notifyList.clear();
                                    notifyList.addAll(hotCache);
                                } else if ((notifyList != null)) {
                                    notifyList.addAll(hotCache);
                                }
                                updateAdapter(notifyList);
                            } else {
                                updateAdapter(null);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Status status) {
        switch (status.getCode()) {
            case 0: // 刷新首页列表
                requestNotifyList();
                break;
            case 2: // 更新头像
                loadUserAvatar(UserManager.getUserId());
                break;
            case 11: // 点赞
                if (adapter != null) {
                    int position = (int) status.getArgs()[0];
                    NotifyJsonListVo vo = notifyList.get(position);
                    vo.setIsPraised(true);
                    vo.setHearts(vo.getHearts() + 1);
                    adapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanFlagHolder holder) {
        requestNotifyList();
    }

    private void requestNotifyList() {
        HttpRequest har = ApiClient.getInstance(this).getExpertHome(
                UserManager.getUserId(), page, isNewest);
        new RequestWorker(this, requestCallback).enqueue(har);
    }

    private void requestAllData() {
        loadingView.setVisibility(View.VISIBLE);
        ApiClient apiClient = ApiClient.getInstance(appContext);
        HttpRequest banner = apiClient.getBannerInfo();
        HttpRequest notify = apiClient.getExpertHome(UserManager.getUserId(), page, isNewest);
        RequestWorker rw = new RequestWorker(this, requestCallback);

        rw.enqueue(banner);
        rw.enqueue(notify);
        if (!TextUtils.isEmpty(UserManager.getUserId())) {
            HttpRequest hr = apiClient.checkMessage(UserManager.getUserId());
            rw.enqueue(hr);
        }
    }

    private void showTip(int type) {
        DrtGuidePopup popup = new DrtGuidePopup(activity, type);
        popup.showAtLocation(backContainer, Gravity.CENTER, 0, 0);
    }

    private void updateAdapter(List<NotifyJsonListVo> list) {
        if (page == 1) {
            adapter.setPosts(list);
        } else {
            adapter.appendPosts(list);
        }
        adapter.setShowDivider(UserManager.isLogin());
        adapter.notifyDataSetChanged();
    }

    MessageHandler uiHandler = new MessageHandler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 59:
                    List<HomeBannerVo> bannerList = (List<HomeBannerVo>) msg.obj;
                    // 标签列表
                    List<Tag> tagList = (List<Tag>) SerializeUtil.deserialize(msg.getData().getByteArray("tagList"));
                    if (bannerList != null && bannerList.size() > 0) {
                        if (isNewest)
                            setBanners(bannerList);
                    }
                    if (tagList != null && tagList.size() > 0) {
                        labelList.setVisibility(View.VISIBLE);
                        if (labelAdapter == null) {
                            labelAdapter = new TagAdapter(appContext, tagList);
                            labelList.setAdapter(labelAdapter);
                        } else {
                            labelAdapter.setTags(tagList);
                            labelAdapter.notifyDataSetChanged();
                        }

                    } else
                        labelList.setVisibility(View.GONE);

                    break;
                case 57:
                    loadingView.setVisibility(View.GONE);
                    if (isLoadingMore) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }

                    notifyList = (List<NotifyJsonListVo>) msg.obj;

                    if (notifyList != null && notifyList.size() > 0) {

                        if (page == 1) {
                            if (isNewest) {
                                if (newestCache.size() > 0)
                                    newestCache.clear();

                                newestCache.addAll(notifyList);
                            } else {
                                if (hotCache.size() > 0)
                                    hotCache.clear();
                                hotCache.addAll(notifyList);
                            }
                        }

                        if (adapter == null) {
                            adapter = new PostAdapter(StarSaysActivity.this,
                                    notifyList, UserManager.isLogin(),
                                    new ItemClickListener() {

                                        @Override
                                        public void onItemClick(Object t, View view) {
                                            switch (view.getId()) {
                                                case R.id.img_share: // 分享
                                                    NotifyJsonListVo item = (NotifyJsonListVo) t;
                                                    if (item != null) {
                                                        ShareData data = new ShareData();
                                                        data.shareUrl = ExpertUrls.getExpertUrl() + "expert/post_detail.html?postId=" + item.getPostId();
                                                        data.shareImgs = item.getImage();
                                                        data.shareTitle = item.getContent();
                                                        data.shareContent = item.getContent();

                                                        ShareHelper.share(activity, String.valueOf(item.getPostId()), data);
                                                        adapter.setShowShare(false);
                                                    }

                                                    break;
                                                case R.id.img_user: // 头像
                                                    NotifyJsonListVo notify = (NotifyJsonListVo) t;
                                                    if (UserManager.isLogin()) {
                                                        if (UserManager.getUserId().equals(notify.getPostUserVO().getUserId())) {
                                                            EventBus.getDefault().post(new Status(6, "DRS_PERSONAL_ACTIVITY"));
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.setClass(StarSaysActivity.this, HomepageOtherActivity.class);
                                                            intent.putExtra("nick", notify.getPostUserVO().getUserNick());
                                                            intent.putExtra("praiseUserImage", notify.getPostUserVO().getUserImage());
                                                            intent.putExtra("postUserId", notify.getPostUserVO().getUserId());
                                                            startActivity(intent);
                                                        }
                                                    } else {

                                                        Intent intent = new Intent();
                                                        intent.setClass(StarSaysActivity.this, HomepageOtherActivity.class);
                                                        intent.putExtra("nick", notify.getPostUserVO().getUserNick());
                                                        intent.putExtra("praiseUserImage", notify.getPostUserVO().getUserImage());
                                                        intent.putExtra("postUserId", notify.getPostUserVO().getUserId());
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                case R.id.comment_container: // 评论
                                                    notify = (NotifyJsonListVo) t;
                                                    openComments(notify.getPostId());
                                                    break;
                                                case R.id.level_container:
                                                    Intent intent = new Intent();
                                                    if (UserManager.isLogin()) {
                                                        intent.setClass(StarSaysActivity.this, SHWebViewActivity.class);
                                                    } else {
                                                        intent.setClass(StarSaysActivity.this, LoginActivity.class);
                                                    }
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("link",
                                                            ExpertUrls.getExpertUrl()
                                                                    + "expert/level/guide?userId="
                                                                    + UserManager.getUserId());
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    break;
                                                case R.id.label_group:
                                                    Tag item1 = (Tag) t;
                                                    if (item1 != null) {
                                                        Intent intent1 = new Intent(StarSaysActivity.this, LabelTogetherActivity.class);
                                                        intent1.putExtra("tag", SerializeUtil.serialize(item1));
                                                        startActivity(intent1);
                                                    }
                                                    break;
                                            }
                                        }

                                    });
                            listView.setAdapter(adapter);
                        } else {
                            updateAdapter(notifyList);
                        }
                    }
                    break;
                case 74:
                    int count = 0;
                    count = (int) msg.obj;
                    if (count != 0) {
                        msgNumText.setVisibility(View.VISIBLE);
                        msgNumText.setText(DisplayUtils.formatCount(count));
                    } else {
                        msgNumText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void openComments(int postId) {
        Intent intent = new Intent();
        if (UserManager.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("postId", postId); // 文章ID
            bundle.putBoolean("isCommentIn", true);
            intent.setClass(StarSaysActivity.this, StarSaysDetailActivity.class);
            intent.putExtras(bundle);
        } else {
            intent.setClass(StarSaysActivity.this, LoginActivity.class);
        }
        startActivity(intent);
    }


    protected void setBanners(final List<HomeBannerVo> banners) {
        List<String> networkImages = new ArrayList<>();
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                networkImages.add(i, banners.get(i).getBannerImage());
            }
            banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder(StarSaysActivity.this, 130, ScalingUtils.ScaleType.FIT_XY);
                }
            }, networkImages);

            if (networkImages.size() == 1) {
                banner.setManualPageable(false);
            } else {
                banner.setManualPageable(true);
                banner.setPageIndicator(new int[]{R.drawable.shape_white, R.drawable.shape_purple});
            }
            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    HomeBannerVo homeBannerVo = banners.get(i);
                    String tagUrl = homeBannerVo.getTagUrl() != null ? homeBannerVo.getTagUrl() : "";
                    if (TextUtils.isEmpty(tagUrl)) {
                        bundle.putInt("postId", homeBannerVo.getPostId());
                        bundle.putBoolean("isCommentIn", false);
                        intent.setClass(StarSaysActivity.this, StarSaysDetailActivity.class);
                    } else {
                        intent.setClass(StarSaysActivity.this, SHWebViewActivity.class);
                        bundle.putString("link", tagUrl);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!currentUserId.equals(UserManager.getUserId())) {
            currentUserId = UserManager.getUserId();
            if (TextUtils.isEmpty(UserManager.getUserId())) {
                msgNumText.setVisibility(View.GONE);
            } else {
                requestAllData();
            }
            if (adapter != null) {
                adapter.setShowDivider(UserManager.isLogin());
            }
        }


        if (banner != null)
            banner.startTurning(3000);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(Preferences.getInstance().getString("fromGuideDrs"))) {
                    Preferences.getInstance().putString("fromGuideDrs", "0");
                    showTip(5);
                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null)
            banner.stopTurning();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unregisterReceiver(postReceiver);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
    }

    private void setHeaderVisible(boolean vis) {
        if (vis) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, 0, 0, 0);
        } else {
            int h = -headerView.getHeight();
            if (h == 0) {
                h = -DisplayUtils.dip2px(AppContextHolder.context, 221.0F);
            }
            headerView.setVisibility(View.GONE);
            headerView.setPadding(0, h, 0, 0);
        }
    }

    private void registerPostReceiver() {
        postReceiver = new PostBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DARENSHUO_POST");
        registerReceiver(postReceiver, filter);
    }

    private class PostBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DARENSHUO_POST")) {
                isLoadingMore = false;
                page = 1;
                requestAllData();
            }
        }
    }
}
