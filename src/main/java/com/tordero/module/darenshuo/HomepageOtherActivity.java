/*
 * Shows another user's home page: a header with their name, avatar, level or rank badge and a
 * blurred background, above a grid with three tabs (drt events, the user's posts and their
 * collected posts). Requests are queued on RequestWorker instances and answered by
 * responseCallback, which parses the JSON on the worker side and passes the results to
 * messageHandler as Messages; messageHandler updates the views. The selected tab is kept as
 * Integer tags (1 selected, 0 not) on both the header tab row and the floating tab row, and every
 * click, load-more and late response reads those tags. One shared page counter drives paging for
 * whichever tab is selected, and it goes back to 1 on each tab switch.
 */
package com.tordero.module.darenshuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemSelectListener;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.adapter.DrtEventAdapter;
import com.tordero.module.darenshuo.adapter.TagPostAdapter;
import com.tordero.module.darenshuo.entities.DrtEvent;
import com.tordero.module.darenshuo.entities.PostUserVo;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.module.darenshuo.image.BitmapHelper;
import com.tordero.module.darenshuo.request.PraiseRequest;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.view.GridViewWithHeaderAndFooter;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for its own clicks and for footer pull-to-load-more events. It registers on the
 * default EventBus in onCreate and unregisters in onDestroy, so it can be closed by a posted
 * Status event.
 */
public class HomepageOtherActivity extends BaseActivity implements View.OnClickListener, SHPullToRefreshView.FooterRefreshListener {

    private ImageView backButton;
    private ImageView msgButton;
    private TextView nameText;
    private RelativeLayout levelContainer;
    private ImageView stateImage;
    private LinearLayout vsContainer;
    private ImageView vsStateImage;
    private TextView vsPositionText;
    private SHCircleImageView avatarImage;
    private RelativeLayout drtContainer;
    private TextView drtText;
    private View drtLine;
    private RelativeLayout orderContainer;
    private ImageView orderIcon;
    private TextView orderText;
    private View orderLine;
    private RelativeLayout collectContainer;
    private ImageView collectIcon;
    private TextView collectText;
    private View collectLine;

    /**
     * Written by responseCallback when the user info reply is parsed, then read by
     * messageHandler's UPDATE_USER case rather than taken from the message object. It stays null
     * until the first successful reply.
     */
    private PostUserVo postUser;

    /**
     * Taken from the launching Intent. It is the profile being viewed and is passed to every list
     * request; the signed-in user's id comes from UserManager instead.
     */
    private String postUserId;
    private String userNick;
    private String userImage;

    /**
     * Chooses which selection requestBehaviorId's reply shares: true shares selectedPost, false
     * shares selectedEvent. The reply reads these three fields when it arrives, so a newer share
     * tap made before it replies changes what gets shared.
     */
    private boolean shareTag;
    private TagPost selectedPost;
    private DrtEvent selectedEvent;

    private TextView floatMsgNum;
    private TextView msgNum;

    private SHLoadingView loadingView;

    /**
     * Pull-down refresh is turned off in setListeners, so the footer load-more is the only refresh
     * gesture this view handles.
     */
    private SHPullToRefreshView refreshView;
    private TextView emptyText;
    private LinearLayout drtEmptyContainer;
    private LinearLayout orderEmptyContainer;
    private LinearLayout collectionEmptyContainer;

    private GridViewWithHeaderAndFooter gridView;

    /**
     * Floating copy of the top bar. The scroll listener shows it once the grid has scrolled at all
     * and hides it at the top.
     */
    private RelativeLayout floatContainer;
    private ImageView floatBackButton;
    private TextView floatTitleText;
    private ImageView floatMsgButton;
    private View floatTopLine;

    /**
     * Floating copy of the three tabs, shown only past 190 dp of scroll. Its containers carry the
     * same 0/1 tags as the header tabs, and every select method writes both rows together.
     */
    private LinearLayout floatHoverContainer;
    private RelativeLayout floatDrtContainer;
    private TextView floatDrtText;
    private View floatDrtLine;
    private RelativeLayout floatOrderContainer;
    private ImageView floatOrderIcon;
    private TextView floatOrderText;
    private View floatOrderLine;
    private RelativeLayout floatCollectContainer;
    private ImageView floatCollectIcon;
    private TextView floatCollectText;
    private View floatCollectLine;

    /**
     * Order and collect share tagPostAdapter, so switching between those two tabs rebuilds it from
     * the first page. drtAdapter holds a countdown that is cancelled before each replacement and
     * in onDestroy.
     */
    private DrtEventAdapter drtAdapter;
    private TagPostAdapter tagPostAdapter;

    private final int noneId = -1;
    private SHImageView headBgImage;
    private View headBgView;
    /**
     * True once the current tab has received at least one non-empty page since it was selected. An
     * empty later page then only stops load-more and leaves the loaded items in place; an empty
     * first page shows the empty layout.
     */
    private boolean drtLoaded = false;
    private boolean orderLoaded = false;
    private boolean collectLoaded = false;
    /**
     * Shared by all three tabs. Tab selection sets it to 1 and onFooterRefresh adds one. The
     * append-or-replace choice in messageHandler compares against 1, so a reply for page 1 always
     * replaces the adapter.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built. onEventMainThread may then call finish as soon as
        // a matching Status arrives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_homepage_other);
        // Views must be bound before listeners are set, and the tab tags must exist before any
        // request is sent: loadInitialData calls resetTabs first, and the handler casts those tags
        // to Integer.
        initViews();
    }

    private void initViews() {
        bindViews();
        setListeners();
        loadInitialData();
    }

    private void bindViews() {
        loadingView = (SHLoadingView) findViewById(R.id.sh_drs_other_loading_view);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        drtEmptyContainer = (LinearLayout) findViewById(R.id.drt_empty_container);
        orderEmptyContainer = (LinearLayout) findViewById(R.id.order_empty_container);
        collectionEmptyContainer = (LinearLayout) findViewById(R.id.collection_empty_container);

        // The grid holds a header view with the profile and tab row, so the header scrolls with
        // the content while the floating copies stay fixed.
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView_root);

        floatContainer = (RelativeLayout) findViewById(R.id.top_float_container);
        floatBackButton = (ImageView) findViewById(R.id.img_float_back);
        floatTitleText = (TextView) findViewById(R.id.txt_float_title);
        floatMsgButton = (ImageView) findViewById(R.id.img_float_msg);
        floatTopLine = findViewById(R.id.view_float_top_line);
        floatHoverContainer = (LinearLayout) findViewById(R.id.float_hover_container);
        floatDrtContainer = (RelativeLayout) findViewById(R.id.float_drt_other_container);
        floatDrtText = (TextView) findViewById(R.id.txt_float_drt_other);
        floatDrtLine = findViewById(R.id.view_float_drt_other);
        floatOrderContainer = (RelativeLayout) findViewById(R.id.float_order_other_container);
        floatOrderIcon = (ImageView) findViewById(R.id.img_float_order_other);
        floatOrderText = (TextView) findViewById(R.id.txt_float_order_other);
        floatOrderLine = findViewById(R.id.view_float_order_other);
        floatCollectContainer = (RelativeLayout) findViewById(R.id.float_collect_other_container);
        floatCollectIcon = (ImageView) findViewById(R.id.img_float_collect_other);
        floatCollectText = (TextView) findViewById(R.id.txt_float_collect_other);
        floatCollectLine = findViewById(R.id.view_float_collect_other);

        // The header is inflated apart from the activity layout, so its views are found through
        // this view and not through the activity's findViewById.
        View view = LayoutInflater.from(appContext).inflate(R.layout.activity_homepage_other_header, null);

        gridView.addHeaderView(view);
        headBgImage = (SHImageView) view.findViewById(R.id.img_user_head_bg);
        headBgView = view.findViewById(R.id.view_user_head_bg);
        backButton = (ImageView) view.findViewById(R.id.img_back);
        msgButton = (ImageView) view.findViewById(R.id.img_msg);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        levelContainer = (RelativeLayout) view.findViewById(R.id.level_container);
        stateImage = (ImageView) view.findViewById(R.id.img_state);
        vsContainer = (LinearLayout) view.findViewById(R.id.vs_container);
        vsStateImage = (ImageView) view.findViewById(R.id.img_state_vs);
        vsPositionText = (TextView) view.findViewById(R.id.txt_position_vs);
        avatarImage = (SHCircleImageView) view.findViewById(R.id.img_icon);
        drtContainer = (RelativeLayout) view.findViewById(R.id.drt_other_container);
        drtText = (TextView) view.findViewById(R.id.txt_drt_other);
        drtLine = view.findViewById(R.id.view_drt_other);
        orderContainer = (RelativeLayout) view.findViewById(R.id.order_other_container);
        orderIcon = (ImageView) view.findViewById(R.id.img_order_other);
        orderText = (TextView) view.findViewById(R.id.txt_order_other);
        orderLine = view.findViewById(R.id.view_order_other);
        collectContainer = (RelativeLayout) view.findViewById(R.id.collect_other_container);
        collectIcon = (ImageView) view.findViewById(R.id.img_collect_other);
        collectText = (TextView) view.findViewById(R.id.txt_collect_other);
        collectLine = view.findViewById(R.id.view_collect_other);
        // floatMsgNum is in the activity layout and msgNum is in the header. onClick hides both
        // badges together when the message list is opened.
        floatMsgNum = (TextView) findViewById(R.id.txt_float_msg_num);
        msgNum = (TextView) view.findViewById(R.id.txt_msg_num);

    }

    /**
     * Opens the drt detail screen for a grid position. The web link, postId and skuId are built
     * from the event; nothing happens if the adapter has no item there.
     */
    private void openDrtDetail(int position) {
        DrtEvent tmpEvent = (DrtEvent) drtAdapter.getItem(position);
        if (tmpEvent != null) {
            Intent intent = new Intent(activity, DRTActivity.class);
            Bundle bundle = new Bundle();
            // The id is appended as a raw query value. The same id is also sent as the postId
            // string extra, together with the DRTDetail flag that the target screen receives.
            bundle.putString("link", ExpertUrls.getExpertUrl() + "expert/groupon/detail?id=" + tmpEvent.id);
            bundle.putBoolean("DRTDetail", true);
            bundle.putString("postId", "" + tmpEvent.id);
            bundle.putString("skuId", tmpEvent.skuId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the post detail screen for a tapped post. It is used by both the order and collect
     * tabs, since both fill tagPostAdapter.
     */
    private void openPostDetail(int position) {
        TagPost tmpEvent = (TagPost) tagPostAdapter.getItem(position);
        if (tmpEvent != null) {
            Intent intent = new Intent(activity, StarSaysDetailActivity.class);
            intent.putExtra("postId",tmpEvent.getId());
            startActivity(intent);
        }
    }

    /**
     * Wires scroll-driven visibility of the floating bars, tab-aware item clicks and click
     * handling for both the header and floating controls.
     */
    private void setListeners() {
        // Only loading more from the footer is enabled; onFooterRefresh is the single paging entry
        // point.
        refreshView.setEnableRefresh(false);
        refreshView.setOnFooterRefreshListener(this);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getGVScrollY gives the grid's scroll offset including its header. There are
                // three states: 0 hides all floating views, any positive offset shows the floating
                // top bar, and over 190 dp also shows the floating tabs.
                int scrollY = gridView.getGVScrollY();
                if (scrollY > 0) {
                    floatContainer.setVisibility(View.VISIBLE);
                    floatTopLine.setVisibility(View.VISIBLE);

                    // 190 dp is turned into pixels for the device density, so the floating tabs
                    // appear at the same physical distance on every screen.
                    if (scrollY > DisplayUtils.dpToPx(appContext, 190.0F)) {
                        floatHoverContainer.setVisibility(View.VISIBLE);
                    } else {
                        floatHoverContainer.setVisibility(View.GONE);
                    }
                } else {
                    floatTopLine.setVisibility(View.GONE);
                    floatContainer.setVisibility(View.GONE);
                    floatHoverContainer.setVisibility(View.GONE);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tab tags decide which detail screen a tap opens. At most one tag is 1 at a
                // time, so at most one branch runs. Any exception here, including a failed cast of
                // a tag, is swallowed and the tap does nothing.
                try {
                    int drtTabSelected = (Integer) drtContainer.getTag();
                    if (1 == drtTabSelected) {
                        openDrtDetail(position);
                    }
                    int orderTabSelected = (Integer) orderContainer.getTag();
                    if (1 == orderTabSelected) {
                        openPostDetail(position);
                    }
                    int collectionTabSelected = (Integer) collectContainer.getTag();
                    if (1 == collectionTabSelected) {
                        openPostDetail(position);
                    }
                } catch (Exception e) {
                }
            }
        });


        floatBackButton.setOnClickListener(this);
        floatMsgButton.setOnClickListener(this);
        floatDrtContainer.setOnClickListener(this);
        floatOrderContainer.setOnClickListener(this);
        floatCollectContainer.setOnClickListener(this);

        backButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        levelContainer.setOnClickListener(this);
        drtContainer.setOnClickListener(this);
        orderContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
    }


    /**
     * Builds the first state: the drt tab selected, the header background started, the loading
     * view shown over the hidden list, and two requests queued.
     */
    private void loadInitialData() {
        // Must run before any request is sent, because messageHandler drops list replies unless
        // the matching tab tag is 1.
        resetTabs();

        Intent intent = getIntent();
        postUserId = intent.getStringExtra("postUserId");
        userNick = intent.getStringExtra("nick");
        userImage = intent.getStringExtra("praiseUserImage");
        // When there is no avatar URL, the header falls back to a bundled background and no
        // download is started.
        if (!TextUtils.isEmpty(userImage)) {
            setBlurredHeader();
        } else {
            headBgImage.setImageRes(R.drawable.drs_home_header_bg);
        }
        levelContainer.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // The user info and the first page of groupon events (10 per page) go on one worker. They
        // may return in either order, since each reply is told apart by its request in
        // responseCallback.
        ApiClient client = ApiClient.getInstance(appContext);
        HttpRequest infoReq = client.getUserInfo(postUserId);
        HttpRequest postsReq = client.getGrouponList(postUserId, page, 10);

        // Each load method makes a fresh worker but shares the one responseCallback, so all
        // replies go through the same switch.
        RequestWorker worker = new RequestWorker(appContext, responseCallback);
        worker.enqueue(infoReq);
        worker.enqueue(postsReq);
    }

    /**
     * Downloads userImage off the main thread and shows a blurred copy in the header background. A
     * null download leaves the background as it was.
     */
    private void setBlurredHeader() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // The params array is empty; downloadBitmap ignores it and reads the userImage
                // field instead.
                return this.downloadBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                this.applyBlur((Bitmap) o);
            }

            protected Bitmap downloadBitmap(String... params) {
                return BitmapHelper.downloadBitmap(userImage);
            }

            protected void applyBlur(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    // Blurs with strength 50 on the main thread inside onPostExecute, then
                    // replaces the header background bitmap.
                    Bitmap newBitmap = BitmapHelper.blurBitmap(HomepageOtherActivity.this, bitmap, 50);
                    headBgImage.setImageBitmap(newBitmap);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Requests the given page of this user's groupon events, 10 per page, for the drt tab.
     */
    private void loadGrouponList() {
        HttpRequest grouponReq = ApiClient.getInstance(appContext).getGrouponList(postUserId, page, 10);
        RequestWorker worker = new RequestWorker(appContext, responseCallback);
        worker.enqueue(grouponReq);
    }

    /**
     * Posts by postUserId, fetched for the signed-in user's id so the reply can reflect that
     * viewer. No page size is passed, unlike the groupon request.
     */
    private void loadUserPosts() {
        HttpRequest grouponReq = ApiClient.getInstance(appContext).getUserPosts(UserManager.getUserId(), postUserId, page);
        RequestWorker worker = new RequestWorker(appContext, responseCallback);
        worker.enqueue(grouponReq);
    }

    private void loadUserCollections() {
        // Same request shape as loadUserPosts, but for the viewed user's collected posts.
        HttpRequest reqObj = ApiClient.getInstance(appContext).getUserCollections(UserManager.getUserId(), postUserId, page);
        RequestWorker worker = new RequestWorker(appContext, responseCallback);
        worker.enqueue(reqObj);
    }

    // Set data to UI
    ///////////////////////////////////////////////////////////////////////////

    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {
        // Parses each reply and hands the result to messageHandler, which updates the views. An
        // empty body sends nothing. A JSONException is printed and sends nothing either, so the
        // loading view stays until some other message arrives.
        @Override
        public void onResponse(HttpRequest httpRequest, String response) {
            Message msg = new Message();
            // The reply is routed by the value returned from the request's getTimeout(). Each case
            // expects its own data shape: user info fields, a list of DrtEvent, or a list of
            // TagPost. Any other value is ignored.
            switch (httpRequest.getTimeout()) {
                case 71:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a reply with isSuccess equal to 1 and a data object builds a
                            // PostUserVo. Any other user info reply sends no message at all.
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")) {
                                if (jsonObject.has("data")) {
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    postUser = new PostUserVo();
                                    // A VIP user (isVip 1) keeps only rankTitle, and the handler
                                    // shows the rank badge. A non-VIP user keeps level, levelPoint
                                    // and levelTitle, and the handler picks the level icon from
                                    // level. With no isVip field, neither group is read.
                                    if (dataObj.has("isVip")) {
                                        int isVIP = dataObj.getInt("isVip");
                                        postUser.setIsVip(isVIP);
                                        if (1 == isVIP) {
                                            if (dataObj.has("rankTitle")) {
                                                String rankTitle = dataObj.getString("rankTitle");
                                                postUser.setRankTitle(rankTitle);
                                            }
                                        } else {
                                            int level = 0;
                                            if (dataObj.has("level")) {
                                                level = dataObj.getInt("level");
                                                postUser.setLevel(level);
                                            }
                                            int levelPoint = 0;
                                            if (dataObj.has("levelPoint")) {
                                                levelPoint = dataObj.getInt("levelPoint");
                                                postUser.setLevelPoint(levelPoint);
                                            }
                                            if (dataObj.has("levelTitle")) {
                                                String levelTitle = dataObj.getString("levelTitle");
                                                postUser.setLevelTitle(levelTitle);
                                            }
                                        }
                                    }

                                    // Nick and avatar come from the launching Intent, not from
                                    // this reply, so they show even if the reply leaves them out.
                                    postUser.setUserNick(userNick);
                                    postUser.setUserImage(userImage);

                                    // The message carries postUser as well, but the UPDATE_USER
                                    // case reads the field directly.
                                    msg.what = UPDATE_USER;
                                    msg.obj = postUser;
                                    messageHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 124:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Needs both isSuccess 1 and a data object. Otherwise the reply
                            // becomes an error message, with the server's msg text if there is
                            // one, or with no text, in which case the handler only hides the
                            // loading view.
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")
                                    && jsonObject.has("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj.has("posts")) {
                                    // The posts array is bound to DrtEvent by fastjson. A data
                                    // object without posts sends null, which the handler treats
                                    // like an empty page.
                                    msg.obj = JSON.parseArray(dataObj.getString("posts"), DrtEvent.class);
                                } else {
                                    msg.obj = null;
                                }
                                msg.what = UPDATE_DRT_CAROUSEL;
                                messageHandler.sendMessage(msg);
                            } else {
                                if (jsonObject.has("msg")) {
                                    msg.obj = jsonObject.getString("msg");
                                }
                                msg.what = -1;
                                messageHandler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 72:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")
                                    && jsonObject.has("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj.has("posts")) {
                                    // Same flow as the DrtEvent case, but parses TagPost items for
                                    // the user's own posts.
                                    msg.obj = JSON.parseArray(dataObj.getString("posts"), TagPost.class);
                                } else {
                                    msg.obj = null;
                                }
                                msg.what = UPDATE_POST_ORDER;
                                messageHandler.sendMessage(msg);
                            } else {
                                if (jsonObject.has("msg")) {
                                    msg.obj = jsonObject.getString("msg");
                                }
                                msg.what = -1;
                                messageHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 73:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")
                                    && jsonObject.has("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj.has("posts")) {
                                    // Same parse as the posts case, but tagged for the collect
                                    // tab, so the handler's tab check can drop it if collect is no
                                    // longer selected.
                                    msg.obj = JSON.parseArray(dataObj.getString("posts"), TagPost.class);
                                } else {
                                    msg.obj = null;
                                }
                                msg.what = UPDATE_POST_COLLECTION;
                                messageHandler.sendMessage(msg);
                            } else {
                                if (jsonObject.has("msg")) {
                                    msg.obj = jsonObject.getString("msg");
                                }
                                msg.what = -1;
                                messageHandler.sendMessage(msg);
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
        public void onStream(HttpRequest httpRequest, InputStream inputStream, long l) {

        }

        @Override
        public void onError(HttpRequest httpRequest, int i) {
            // Any transport failure becomes what -1 with a fixed text, which the handler shows as
            // a short toast.
            Message msg = new Message();
            msg.what = -1;
            msg.obj = "网络连接出错!";
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * Message codes for messageHandler. They stay apart from -1, the error code used by both the
     * parse branches and onError.
     */
    private static final int UPDATE_USER = 0x41;
    private static final int UPDATE_POST_ORDER = 0x42;
    private static final int UPDATE_POST_COLLECTION = 0x43;
    private static final int UPDATE_DRT_CAROUSEL = 0x48;

    /**
     * Runs the view updates for responseCallback's messages. Every message, including errors and
     * dropped late replies, first hides the loading view and shows the list.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case -1:
                    String err = (String) msg.obj;
                    if (!TextUtils.isEmpty(err)) {
                        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_USER:
                    if (null != postUser) {
                        nameText.setText(postUser.getUserNick());
                        floatTitleText.setText(postUser.getUserNick());
                        if (!TextUtils.isEmpty(postUser.getUserImage())) {
                            avatarImage.setImageUrl(postUser.getUserImage());
                        }
                        if (1 == postUser.getIsVip()) {
                            stateImage.setVisibility(View.INVISIBLE);
                            vsContainer.setVisibility(View.VISIBLE);
                            vsStateImage.setImageResource(R.drawable.vs);
                            vsPositionText.setText(postUser.getRankTitle());
                        } else {
                            setLevelIcon(stateImage, postUser);
                        }
                    }

                    break;
                case UPDATE_DRT_CAROUSEL:
                    // Drops a drt reply that comes back after the user has switched to another
                    // tab, so it cannot replace the grid the user is looking at.
                    if (1 != (Integer) drtContainer.getTag()) {
                        break;
                    }
                    // Drt events use a single-column list layout, and post tabs use two columns.
                    // The column count is reset on every reply because the tabs share one grid.
                    gridView.setNumColumns(1);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<DrtEvent> events = (List<DrtEvent>) msg.obj;
                    // Example: after the drt tab is selected (page 1, drtLoaded false), a reply
                    // with 10 events sets drtLoaded and builds a new adapter. A later page 2 reply
                    // with 10 more appends. An empty page 3 reply only turns off load-more.
                    if (events != null && events.size() > 0) {
                        drtLoaded = true;
                        if (null != drtAdapter && page != 1) {
                            drtAdapter.addEvents(events, true, itemSelectListener);
                            drtAdapter.notifyDataSetChanged();
                        } else {
                            // The old adapter's countdown is stopped before it is dropped, so its
                            // timer does not keep running.
                            if (drtAdapter != null) drtAdapter.cancelCountDown();
                            drtAdapter = new DrtEventAdapter(appContext, events, true, itemSelectListener);
                            gridView.setAdapter(drtAdapter);
                        }
                    } else {
                        // The empty layout and an empty adapter appear only when the tab has
                        // loaded nothing since it was selected. Load-more is turned off for any
                        // empty reply, and selecting a tab turns it back on.
                        if (!drtLoaded) {
                            drtEmptyContainer.setVisibility(View.VISIBLE);
                            showEmptyDrtAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
                case UPDATE_POST_ORDER:
                    if (1 != (Integer) orderContainer.getTag()) {
                        break;
                    }
                    // Posts use two columns. All empty layouts are hidden first, so only this
                    // tab's own empty layout can show below.
                    gridView.setNumColumns(2);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<TagPost> tmpEvents = (List<TagPost>) msg.obj;
                    // The same rule as the drt tab: non-empty pages set orderLoaded and go through
                    // showTagPosts, and an empty first page shows the empty layout.
                    if (tmpEvents != null && tmpEvents.size() > 0) {
                        orderLoaded = true;
                        showTagPosts(tmpEvents);
                    } else {
                        if (!orderLoaded) {
                            orderEmptyContainer.setVisibility(View.VISIBLE);
                            showEmptyTagAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
                case UPDATE_POST_COLLECTION:
                    if (1 != (Integer) collectContainer.getTag()) {
                        break;
                    }
                    gridView.setNumColumns(2);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<TagPost> tmpList = (List<TagPost>) msg.obj;
                    // The collect tab uses its own collectLoaded flag and empty layout but shares
                    // tagPostAdapter with the order tab.
                    if (tmpList != null && tmpList.size() > 0) {
                        collectLoaded = true;
                        showTagPosts(tmpList);
                    } else {
                        if (!collectLoaded) {
                            collectionEmptyContainer.setVisibility(View.VISIBLE);
                            showEmptyTagAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Handles taps on controls inside list items; the adapters pass the item object and the tapped
     * view. The view id decides whether the object is a DrtEvent or a TagPost.
     */
    private ItemSelectListener itemSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(Object object, View v, int position) {
            switch (v.getId()) {
                case R.id.share_container:
                    selectedEvent = (DrtEvent) object;
                    if (null == selectedEvent) {
                        return;
                    }
                    // A drt event share always asks for a behavior id first, with no login check
                    // here. The share itself happens in requestBehaviorId's reply.
                    shareTag = false;
                    requestBehaviorId(selectedEvent.id);
                    break;
                case R.id.img_share:
                    selectedPost = (TagPost) object;
                    // A signed-in user gets a behavior id before sharing. A guest shares the post
                    // link at once with an empty behavior id.
                    if (UserManager.isLogin()) {
                        if (null == selectedPost) {
                            return;
                        }
                        shareTag = true;
                        requestBehaviorId(selectedPost.getId());
                    } else {
                        if (null == selectedPost) {
                            return;
                        }
                        String url = ExpertUrls.getExpertUrl() + "expert/post_detail.html?postId=" + selectedPost.getId();
                        String picUrl = selectedPost.getPicUrl();
                        String title = selectedPost.getContent();
                        String content = selectedPost.getContent();
                        ShareHelper.share(activity, url, picUrl, title, content, "");
                    }
                    break;
                // A like is sent only when UserManager has a non-empty user id; otherwise the tap
                // is ignored without opening login.
                case R.id.img_zan:
                    TagPost post = (TagPost) object;
                    if (!TextUtils.isEmpty(UserManager.getUserId())) {
                        praisePost(UserManager.getUserId(), post.getId());
                    }
                    break;
            }
        }
    };

    /**
     * Fire-and-forget: the request is sent with a null callback, and the item's view is not
     * updated here.
     */
    protected void praisePost(String userId, int postId) {
        PraiseRequest request = new PraiseRequest(userId, String.valueOf(postId), null);
        request.send();
    }

    /**
     * Asks the server for a behavior id for the item and the signed-in user, then shares with that
     * id. Nothing is shared if the reply is unsuccessful or has no data.
     */
    private void requestBehaviorId(int eventId) {
        BehaviorIdRequest request = new BehaviorIdRequest(String.valueOf(eventId), UserManager.getUserId(), new ResponseCallback<ApiResponse<BehaviorIdResult>>() {

            @Override
            public void onResponse(ApiResponse<BehaviorIdResult> result) {
                if (result.isSuccess && result.data != null) {
                    // shareTag is read when the reply arrives, not when the request was made, and
                    // picks which selection to share.
                    if (shareTag) {
                        if (null == selectedPost) {
                            return;
                        }
                        String url = ExpertUrls.getExpertUrl() + "expert/post_detail.html?postId=" + selectedPost.getId();
                        String picUrl = selectedPost.getPicUrl();
                        String title = selectedPost.getContent();
                        String content = selectedPost.getContent();
                        ShareHelper.share(activity, url, picUrl, title, content, result.data.behaviorId);
                    } else {
                        if (null == selectedEvent) {
                            return;
                        }

                        // Drt event shares link to a different path than post shares, and take
                        // their title from productName and their text from content.
                        String url = ExpertUrls.getExpertUrl() + "expert/groupon/post_detail?postId=" + selectedEvent.id;
                        // The first image becomes the share picture; with no images the picture
                        // is left empty.
                        String picUrl = (selectedEvent.images != null && selectedEvent.images.size() > 0)
                                ? selectedEvent.images.get(0) : "";
                        String title = selectedEvent.productName;
                        String content = selectedEvent.content;
                        ShareHelper.share(activity, url, picUrl, title, content, result.data.behaviorId);
                    }
                }
            }
        });
        request.send();
    }

    /**
     * Appends to the existing adapter only for pages after the first. A first page, or a missing
     * adapter, builds a new adapter, which drops what the previous tab showed.
     */
    private void showTagPosts(List<TagPost> tmpList) {
        if (null != tagPostAdapter && page != 1) {
            tagPostAdapter.addPosts(tmpList, itemSelectListener);
            tagPostAdapter.notifyDataSetChanged();
        } else {
            tagPostAdapter = new TagPostAdapter(appContext, tmpList, true, itemSelectListener);
            gridView.setAdapter(tagPostAdapter);
        }
    }

    /**
     * Shows an empty list for the drt tab, cancelling any running countdown on the adapter being
     * replaced. The new adapter gets a null listener and null data.
     */
    private void showEmptyDrtAdapter() {
        if (drtAdapter != null) drtAdapter.cancelCountDown();
        drtAdapter = new DrtEventAdapter(appContext, null, true, null);
        gridView.setAdapter(drtAdapter);
    }

    /**
     * Same as showEmptyDrtAdapter but for the post tabs. The old tagPostAdapter has no countdown
     * to stop.
     */
    private void showEmptyTagAdapter() {
        tagPostAdapter = new TagPostAdapter(appContext, null, true, null);
        gridView.setAdapter(tagPostAdapter);
    }


    /**
     * Maps levels 1 to 7 onto their name icons. Any other level, including the default 0 when the
     * reply has no level, leaves the icon unchanged.
     */
    private void setLevelIcon(ImageView icon, PostUserVo user) {
        switch (user.getLevel()) {
            case 1:
                icon.setImageResource(R.drawable.v1_name);
                break;
            case 2:
                icon.setImageResource(R.drawable.v2_name);
                break;
            case 3:
                icon.setImageResource(R.drawable.v3_name);
                break;
            case 4:
                icon.setImageResource(R.drawable.v4_name);
                break;
            case 5:
                icon.setImageResource(R.drawable.v5_name);
                break;
            case 6:
                icon.setImageResource(R.drawable.v6_name);
                break;
            case 7:
                icon.setImageResource(R.drawable.v7_name);
                break;
        }
    }


    // Control UI with events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Header and floating controls share the same cases, so both copies of a button behave the
        // same way.
        switch (v.getId()) {
            case R.id.img_float_back:
            case R.id.img_back:
                finish();
                break;
            case R.id.img_msg:
            case R.id.img_float_msg:
                // Opening messages clears both unread badges before the list starts. Guests are
                // sent to login instead.
                if (UserManager.isLogin()) {
                    floatMsgNum.setVisibility(View.GONE);
                    msgNum.setVisibility(View.GONE);
                    startActivity(new Intent(appContext, StarMessageListActivity.class));
                } else {
                    startActivity(new Intent(appContext, LoginActivity.class));
                }
                break;
            // The level guide page is built with the signed-in user's id, not the viewed user's
            // id.
            case R.id.level_container:
                if (UserManager.isLogin()) {
                    Intent levelIntent = new Intent(appContext, SHWebViewActivity.class);
                    Bundle levelBundle = new Bundle();
                    levelBundle.putString("link", ExpertUrls.getExpertUrl() + "expert/level/guide?userId=" + UserManager.getUserId());
                    levelIntent.putExtras(levelBundle);
                    startActivity(levelIntent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Each tab click passes its current tag. The select methods act only on 0, so tapping
            // the tab that is already selected does not reload it.
            case R.id.float_drt_other_container:
                selectDrtTab((Integer) floatDrtContainer.getTag());
                break;
            case R.id.float_order_other_container:
                selectOrderTab((Integer) floatOrderContainer.getTag());
                break;
            case R.id.float_collect_other_container:
                selectCollectTab((Integer) floatCollectContainer.getTag());
                break;
            case R.id.drt_other_container:
                selectDrtTab((Integer) drtContainer.getTag());
                break;
            case R.id.order_other_container:
                selectOrderTab((Integer) orderContainer.getTag());
                break;
            case R.id.collect_other_container:
                selectCollectTab((Integer) collectContainer.getTag());
                break;
        }
    }

    /**
     * Selects the drt tab and reloads it from page 1. loadingView is shown until the reply's
     * message arrives.
     */
    private void selectDrtTab(int tag) {
        // resetTabs doubles as drt-tab selection: it writes the drt tags as 1 on both rows and
        // sets the highlights.
        if (tag == 0) {
            resetTabs();
            loadingView.setVisibility(View.VISIBLE);
            drtLoaded = false;
            refreshView.setEnableLoadMore(true);
            page = 1;
            loadGrouponList();
        }
    }

    /**
     * Marks drt as the selected tab on both tab rows and sets the text colours and underlines to
     * match. The tags must stay in step, since clicks, paging and replies each read a different
     * row's tag.
     */
    private void resetTabs() {
        floatDrtContainer.setTag(1);
        floatOrderContainer.setTag(0);
        floatCollectContainer.setTag(0);
        drtContainer.setTag(1);
        orderContainer.setTag(0);
        collectContainer.setTag(0);

        highlightDrt();
        unhighlightOrder();
        unhighlightCollect();
    }

    /**
     * The highlight colour and a visible underline mark the selected tab in both rows. Unselected
     * tabs use INVISIBLE, so their underline still takes space and the layout does not shift.
     */
    private void highlightDrt() {
        floatDrtText.setTextColor(0xFF976DF7);
        floatDrtLine.setVisibility(View.VISIBLE);
        drtText.setTextColor(0xFF976DF7);
        drtLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightDrt() {
        floatDrtText.setTextColor(0xFF404040);
        floatDrtLine.setVisibility(View.INVISIBLE);
        drtText.setTextColor(0xFF404040);
        drtLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the posts tab, clears its loaded flag, re-enables load-more and requests page 1.
     */
    private void selectOrderTab(int tag) {
        if (tag == 0) {
            selectOrderTags();
            loadingView.setVisibility(View.VISIBLE);
            orderLoaded = false;
            refreshView.setEnableLoadMore(true);
            page = 1;
            loadUserPosts();
        }
    }

    /**
     * The same tag and highlight update as resetTabs, with the order tab as the selected one.
     */
    private void selectOrderTags() {
        floatDrtContainer.setTag(0);
        floatOrderContainer.setTag(1);
        floatCollectContainer.setTag(0);
        drtContainer.setTag(0);
        orderContainer.setTag(1);
        collectContainer.setTag(0);

        unhighlightDrt();
        highlightOrder();
        unhighlightCollect();
    }

    private void highlightOrder() {
        floatOrderText.setTextColor(0xFF976DF7);
        floatOrderLine.setVisibility(View.VISIBLE);
        orderText.setTextColor(0xFF976DF7);
        orderLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightOrder() {
        floatOrderText.setTextColor(0xFF404040);
        floatOrderLine.setVisibility(View.INVISIBLE);
        orderText.setTextColor(0xFF404040);
        orderLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the collect tab and requests its first page, with the same reset steps as the other
     * tabs.
     */
    private void selectCollectTab(int tag) {
        if (tag == 0) {
            selectCollectTags();
            loadingView.setVisibility(View.VISIBLE);
            collectLoaded = false;
            refreshView.setEnableLoadMore(true);
            page = 1;
            loadUserCollections();
        }
    }

    /**
     * Sets the collect tags to 1 and the other tabs to 0 on both rows, with highlights to match.
     */
    private void selectCollectTags() {
        floatDrtContainer.setTag(0);
        floatOrderContainer.setTag(0);
        floatCollectContainer.setTag(1);
        drtContainer.setTag(0);
        orderContainer.setTag(0);
        collectContainer.setTag(1);

        unhighlightDrt();
        unhighlightOrder();
        highlightCollect();
    }

    private void highlightCollect() {
        floatCollectText.setTextColor(0xFF976DF7);
        floatCollectLine.setVisibility(View.VISIBLE);
        collectText.setTextColor(0xFF976DF7);
        collectLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightCollect() {
        floatCollectText.setTextColor(0xFF404040);
        floatCollectLine.setVisibility(View.INVISIBLE);
        collectText.setTextColor(0xFF404040);
        collectLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Paging runs after a 2000 ms delay through messageHandler, then loads the next page for
     * whichever tab is selected at that moment.
     */
    @Override
    public void onFooterRefresh(final SHPullToRefreshView source) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page goes up before any tab check, so the request that follows asks for the
                // next page. The replies then append, because page is no longer 1.
                page++;
                int drtTabSelected = (Integer) drtContainer.getTag();
                if (1 == drtTabSelected) {
                    loadGrouponList();
                }
                int orderTabSelected = (Integer) orderContainer.getTag();
                if (1 == orderTabSelected) {
                    loadUserPosts();
                }
                int collectionTabSelected = (Integer) collectContainer.getTag();
                if (1 == collectionTabSelected) {
                    loadUserCollections();
                }
                // The footer spinner ends right after the request is queued, not when its reply
                // arrives; the loading state after that comes only from the list update.
                refreshView.onFooterRefreshComplete();
            }
        }, 2000L);
    }


    // Eventbus
    ////////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // Any event whose class has the same simple name as Status is cast to Status. Code 1
        // closes this screen, and any other code is ignored.
        if (obj.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            switch (((Status) obj).getCode()) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters first so no further events reach a finishing activity, then stops the drt
     * countdown.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (drtAdapter != null) drtAdapter.cancelCountDown();
        super.onDestroy();
    }

}
