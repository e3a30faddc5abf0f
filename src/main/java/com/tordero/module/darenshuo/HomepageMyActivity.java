/*
 * Shows the signed-in user's own page: a header with name, level or rank badge, commission totals
 * and a blurred avatar background, above a grid that lists one of three tabs of content loaded
 * page by page. Loading starts in refreshData, which resets to the first tab and queues requests
 * on a RequestWorker; httpListener parses each JSON reply into a Message and uiHandler applies it
 * to the views, switching grid columns, adapters and empty panels. currentTab and pageIndex are
 * shared by all loaders: tab switches, footer load-more and EventBus events set them before
 * requesting, and the handler reads pageIndex to choose between replacing and appending. A publish
 * popup routes camera, gallery and cropper results through onActivityResult to ResultActivity.
 */
package com.tordero.module.darenshuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovo.camerasdk.CropperImageActivity;
import com.dravovo.camerasdk.PhotoPickActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.dravovo.camerasdk.util.FileStorageUtil;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.listener.ItemClickListener;
import com.tordero.listener.ItemSelectListener;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.adapter.DrtEventAdapter;
import com.tordero.module.darenshuo.adapter.TagPostAdapter;
import com.tordero.module.darenshuo.image.BitmapHelper;
import com.tordero.module.darenshuo.config.ProductListUrl;
import com.tordero.module.darenshuo.event.BooleanFlagHolder;
import com.tordero.module.darenshuo.request.UserInfoRequest;
import com.tordero.module.darenshuo.entities.DrtEvent;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.module.darenshuo.entities.UserInfoEvent;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.InformActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.view.GridViewWithHeaderAndFooter;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.popup.CameraTipPopup;
import com.tordero.view.popup.StarPickerPopup;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every header and float control, and as the footer listener
 * that drives paging.
 */
public class HomepageMyActivity extends BaseActivity implements View.OnClickListener, SHPullToRefreshView.FooterRefreshListener{

    //header
    private SHImageView userHeadBg;
    private ImageView backImage;
    private ImageView msgImage;
    private TextView nameText;
    private RelativeLayout levelContainer;
    private ImageView stateImage;
    private LinearLayout vsContainer;
    private ImageView vsStateImage;
    private TextView vsPositionText;
    private SHCircleImageView avatarImage;
    private LinearLayout rewardContainer;
    private TextView totalRewardText;
    private TextView todayRewardText;
    private Button loginButton;


    /**
     * Body views come from the activity layout; the header fields above are found on a separately
     * inflated header layout in bindViews.
     */
    private SHLoadingView loadingView;
    private SHPullToRefreshView refreshView;
    private TextView emptyText;
    private LinearLayout drtEmptyContainer;
    private Button drtGoButton;
    private LinearLayout orderEmptyContainer;
    private Button publishImageButton;
    private LinearLayout collectionEmptyContainer;
    private Button starSayGoButton;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Float bar shown over the grid once it scrolls; its tab row duplicates the header tabs, so
     * each highlight method updates both copies together.
     */
    private RelativeLayout topFloatContainer;
    private ImageView floatBackImage;
    private TextView floatTitleText;
    private ImageView floatMsgImage;
    private View floatTopLine;
    private LinearLayout floatHoverContainer;
    private RelativeLayout drtMyContainer;
    private TextView drtMyText;
    private View drtMyLine;
    private RelativeLayout orderMyContainer;
    private TextView orderMyText;
    private View orderMyLine;
    private RelativeLayout collectMyContainer;
    private TextView collectMyText;
    private View collectMyLine;
    private RelativeLayout floatDrtMyContainer;
    private TextView floatDrtMyText;
    private View floatDrtMyLine;
    private RelativeLayout floatOrderMyContainer;
    private TextView floatOrderMyText;
    private View floatOrderMyLine;
    private RelativeLayout floatCollectMyContainer;
    private TextView floatCollectMyText;
    private View floatCollectMyLine;
    private ImageView postImage;
    private final int noId=-1;
    /**
     * Read from the launching intent's "push" extra on each refresh; it picks the Status target
     * posted on Back and by the star-say button, and drops postUserId from detail intents.
     */
    private boolean fromPush=false;

    /**
     * 1-based page of the current tab; at 1 the next non-empty list replaces the adapter, above 1
     * it is appended to the existing one.
     */
    private int pageIndex=1;
    /**
     * Collects group-buy events across pages; every tab switch clears it.
     */
    private List<DrtEvent> drtEvents = new ArrayList<>();

    /**
     * Options handed to the picker and the cropper; refreshData sets single, filter and crop modes
     * with the picker's own camera off, and startCropper adds the image list.
     */
    private CameraSdkParameterInfo cameraParams=new CameraSdkParameterInfo();
    /**
     * File the system camera writes into; created in openCamera, then read or deleted in
     * onActivityResult.
     */
    private File cameraImageFile;

    /**
     * Recreated on each publish tap; its item listener dismisses it before acting.
     */
    private PopupWindow publishPopup;
    /**
     * The item being shared; fromTagPost says which of the two selected fields shareItem's
     * callback reads. All three are set in itemActionListener before the request is sent.
     */
    private TagPost selectedTagPost;
    private DrtEvent selectedDrtEvent;
    private boolean fromTagPost;
    /**
     * Id the page was last loaded for; onResume compares against it to reload after sign-in,
     * sign-out or an account change.
     */
    private String currentUserId="";
    private boolean pendingRefresh=false;
    /**
     * Both adapters take turns on the single grid; drtAdapter runs a countdown that is cancelled
     * before the adapter is dropped.
     */
    private TagPostAdapter starSayAdapter;
    private DrtEventAdapter drtAdapter;

    /**
     * Unread-count badges on the float bar and in the header; every branch that changes one
     * changes the other too.
     */
    private TextView floatMsgNumText;
    private TextView msgNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_my);
        // Pairs with the unregister in onDestroy; while registered, the two onEventMainThread
        // methods receive events.
        EventBus.getDefault().register(this);
        // Captured before the first load so the first onResume sees the same id and does not load
        // a second time.
        currentUserId = UserManager.getUserId();
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the group-buy countdown, which would otherwise keep running for a page that is
        // gone.
        if (drtAdapter != null) drtAdapter.cancelCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the signed-in id differs from the one last loaded. Example: after
        // sign-out the id is empty, refreshData shows the signed-out header, and the badges are
        // hidden here because no message check is queued.
        if (!currentUserId.equals(UserManager.getUserId())){
            currentUserId = UserManager.getUserId();
            refreshData();
            if (TextUtils.isEmpty(UserManager.getUserId())){
                floatMsgNumText.setVisibility(View.GONE);
                msgNumText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: views must be found before listeners attach to them, and both must exist
     * before refreshData writes into them.
     */
    private void initialize(){
        bindViews();
        bindListeners();
        refreshData();
    }

    /**
     * Finds the body views in the activity layout, then inflates the header layout and adds it to
     * the grid as a header view so it scrolls with the list; header fields are looked up on that
     * inflated view, not on the activity.
     */
    private void bindViews(){
        loadingView = (SHLoadingView) findViewById(R.id.sh_drs_my_loading_view);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        drtEmptyContainer = (LinearLayout) findViewById(R.id.drt_empty_container);
        drtGoButton = (Button) findViewById(R.id.btn_drt_go);
        orderEmptyContainer = (LinearLayout) findViewById(R.id.order_empty_container);
        publishImageButton = (Button) findViewById(R.id.btn_publish_img);
        collectionEmptyContainer = (LinearLayout) findViewById(R.id.collection_empty_container);
        starSayGoButton = (Button) findViewById(R.id.btn_starsay_go);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView_root);
        topFloatContainer = (RelativeLayout) findViewById(R.id.top_float_container);
        floatBackImage = (ImageView) findViewById(R.id.img_float_back);
        floatTitleText = (TextView) findViewById(R.id.txt_float_title);
        floatMsgImage = (ImageView) findViewById(R.id.img_float_msg);
        floatTopLine = findViewById(R.id.view_float_top_line);
        floatHoverContainer = (LinearLayout) findViewById(R.id.float_hover_container);
        floatDrtMyContainer = (RelativeLayout) findViewById(R.id.float_drt_my_container);
        floatDrtMyText = (TextView) findViewById(R.id.txt_float_drt_my);
        floatDrtMyLine = findViewById(R.id.view_float_drt_my);
        floatOrderMyContainer = (RelativeLayout) findViewById(R.id.float_order_my_container);
        floatOrderMyText = (TextView) findViewById(R.id.txt_float_order_my);
        floatOrderMyLine = findViewById(R.id.view_float_order_my);
        floatCollectMyContainer = (RelativeLayout) findViewById(R.id.float_collect_my_container);
        floatCollectMyText = (TextView) findViewById(R.id.txt_float_collect_my);
        floatCollectMyLine = findViewById(R.id.view_float_collect_my);
        postImage = (ImageView) findViewById(R.id.img_post);

        // Inflated without a parent; the grid places it once it is added as a header.
        View headerView= LayoutInflater.from(appContext).inflate(R.layout.activity_homepage_my_header, null);
        gridView.addHeaderView(headerView);
        userHeadBg = (SHImageView) headerView.findViewById(R.id.img_user_head_bg);
        backImage = (ImageView) headerView.findViewById(R.id.img_back);
        msgImage = (ImageView) headerView.findViewById(R.id.img_msg);
        nameText = (TextView) headerView.findViewById(R.id.txt_name);
        levelContainer = (RelativeLayout) headerView.findViewById(R.id.level_container);
        stateImage = (ImageView) headerView.findViewById(R.id.img_state);
        vsContainer = (LinearLayout) headerView.findViewById(R.id.vs_container);
        vsStateImage = (ImageView) headerView.findViewById(R.id.img_state_vs);
        vsPositionText = (TextView) headerView.findViewById(R.id.txt_position_vs);
        avatarImage = (SHCircleImageView) headerView.findViewById(R.id.img_icon);
        rewardContainer = (LinearLayout) headerView.findViewById(R.id.reward_root_container);
        totalRewardText = (TextView) headerView.findViewById(R.id.txt_total_reward_num);
        todayRewardText = (TextView) headerView.findViewById(R.id.txt_today_reward_num);
        loginButton = (Button) headerView.findViewById(R.id.btn_login);
        drtMyContainer = (RelativeLayout) headerView.findViewById(R.id.drt_my_container);
        drtMyText = (TextView) headerView.findViewById(R.id.txt_drt_my);
        drtMyLine = headerView.findViewById(R.id.view_drt_my);
        orderMyContainer = (RelativeLayout) headerView.findViewById(R.id.order_my_container);
        orderMyText = (TextView) headerView.findViewById(R.id.txt_order_my);
        orderMyLine = headerView.findViewById(R.id.view_order_my);
        collectMyContainer = (RelativeLayout) headerView.findViewById(R.id.collect_my_container);
        collectMyText = (TextView) headerView.findViewById(R.id.txt_collect_my);
        collectMyLine = headerView.findViewById(R.id.view_collect_my);


        // The float badge sits in the activity layout and the header badge in the header view,
        // hence the two different lookups.
        floatMsgNumText = (TextView) findViewById(R.id.txt_float_msg_num);
        msgNumText = (TextView) headerView.findViewById(R.id.txt_msg_num);
    }

    /**
     * Opens the group-buy detail page for a grid position: the link is built from the expert base
     * URL and the event id, and the id is passed again as postId along with the sku id. A null
     * item at that position opens nothing.
     */
    private void openDrtDetail(int position){
        DrtEvent event = (DrtEvent) drtAdapter.getItem(position);
        if (event != null){
            Intent intent = new Intent(activity, DRTActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", ExpertUrls.getExpertUrl() + "expert/groupon/detail?id="+event.id);
            bundle.putBoolean("DRTDetail", true);
            bundle.putString("postId", "" + event.id);
            bundle.putString("skuId",event.skuId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens a post's detail by post id; postUserId is added only on tab 1 and only when not
     * launched from a push, so collected posts and pushed launches pass just the id.
     */
    private void openStarSayDetail(int position){
        TagPost tagPost = (TagPost) starSayAdapter.getItem(position);
        if (tagPost != null){
            int postId = tagPost.getId();
            Intent intent = new Intent(activity, StarSaysDetailActivity.class);
            intent.putExtra("postId", postId);
            if (currentTab == 1 && !fromPush){
                intent.putExtra("postUserId", UserManager.getUserId());
            }
            startActivity(intent);
        }
    }

    private void bindListeners(){
        // Pull-down refresh is off; only the footer load-more is used for paging.
        refreshView.setEnableRefresh(false);
        refreshView.setOnFooterRefreshListener(this);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The grid's scroll offset in pixels drives the float bar. At 0 the bar, its line
                // and the hover tabs all hide; above 0 the bar and line show; past the pixel value
                // of 190 dp the hover tab row shows as well.
                int scrollY = gridView.getGVScrollY();
                if (scrollY > 0){
                    topFloatContainer.setVisibility(View.VISIBLE);
                    floatTopLine.setVisibility(View.VISIBLE);
                    if (scrollY > DisplayUtils.dpToPx(appContext, 190)){
                        floatHoverContainer.setVisibility(View.VISIBLE);
                    }else{
                        floatHoverContainer.setVisibility(View.GONE);
                    }
                }else{
                    floatTopLine.setVisibility(View.GONE);
                    topFloatContainer.setVisibility(View.GONE);
                    floatHoverContainer.setVisibility(View.GONE);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tab 0 rows are group-buy events and tabs 1 and 2 hold posts; any exception from
                // the lookup or cast is logged instead of ending the click with a crash.
                try{
                    if (currentTab == 0){
                        openDrtDetail(position);
                    }else if (currentTab ==1){
                        openStarSayDetail(position);
                    }else if (currentTab ==2){
                        openStarSayDetail(position);
                    }
                }catch (Exception e){
                    Logger.error(e);
                }
            }
        });

        // Float and header copies of each control share the same onClick branches.
        floatBackImage.setOnClickListener(this);
        floatMsgImage.setOnClickListener(this);
        floatDrtMyContainer.setOnClickListener(this);
        floatOrderMyContainer.setOnClickListener(this);
        floatCollectMyContainer.setOnClickListener(this);
        drtGoButton.setOnClickListener(this);
        starSayGoButton.setOnClickListener(this);
        publishImageButton.setOnClickListener(this);
        postImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        msgImage.setOnClickListener(this);
        levelContainer.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        rewardContainer.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        drtMyContainer.setOnClickListener(this);
        orderMyContainer.setOnClickListener(this);
        collectMyContainer.setOnClickListener(this);
    }

    /**
     * Reloads the page for the current sign-in state. It always returns to the first tab at page 1
     * and rereads the push flag. Signed out, it shows the login button, a default header and an
     * empty group-buy adapter. Signed in, it shows the loading view, requests user info, and
     * queues the first group-buy page plus the message-count check on one worker whose replies go
     * to httpListener.
     */
    private void refreshData(){
        // Picker options are reset on every refresh, so startCropper's image list is the only
        // field added later.
        cameraParams.setSingle_mode(true);
        cameraParams.setFilter_image(true);
        cameraParams.setCroper_image(true);
        cameraParams.setShow_camera(false);

        resetTabs();
        // With no extras, fromPush keeps its previous value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            fromPush = bundle.getBoolean("push", false);
        }
        // The signed-out branch issues no requests, so the list and the badges only change if they
        // are hidden elsewhere.
        if (!UserManager.isLogin()){
            userHeadBg.setImageRes(R.drawable.drs_home_header_bg);
            levelContainer.setVisibility(View.INVISIBLE);
            avatarImage.setImageRes(R.drawable.avatar);
            userHeadBg.setImageRes(R.drawable.drs_home_header_bg);
            nameText.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            resetDrtAdapter();
            drtEmptyContainer.setVisibility(View.GONE);
            orderEmptyContainer.setVisibility(View.GONE);
            collectionEmptyContainer.setVisibility(View.GONE);
        }else{
            // With an avatar URL the background becomes a blurred copy of it; otherwise the
            // default header image is used.
            if (!TextUtils.isEmpty(UserManager.getUser().avatar)){
                loadHeaderAvatar();
            }else{
                userHeadBg.setImageRes(R.drawable.drs_home_header_bg);
            }

            gridView.setNumColumns(1);
            levelContainer.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            rewardContainer.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            // The list area stays hidden until uiHandler handles a reply, which hides loadingView
            // and shows refreshView.
            refreshView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            loadUserInfo();
            ApiClient apiClient = ApiClient.getInstance(appContext);
            // pageIndex is 1 here because resetTabs has just run; 10 items per page are requested.
            HttpRequest request = apiClient.getGrouponList(UserManager.getUserId(), pageIndex, 10);
            // Unread-message check for the badges; its parsed count reaches uiHandler as message
            // 74.
            HttpRequest pmRequest = apiClient.checkMessage(UserManager.getUserId());
            RequestWorker worker = new RequestWorker(appContext, httpListener);
            worker.enqueue(request);
            worker.enqueue(pmRequest);
        }
    }

    /**
     * Downloads the avatar in doInBackground, then in onPostExecute blurs it with a strength of 50
     * and sets it as the header background. A null download leaves the current background in
     * place.
     */
    private void loadHeaderAvatar(){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                return loadBitmap((String[])params);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyAvatar((Bitmap)o);
            }

            protected Bitmap loadBitmap(String... params) {
                Bitmap bitmap = BitmapHelper.downloadBitmap(UserManager.getUser().avatar);
                return bitmap;
            }

            protected void applyAvatar(Bitmap bmp){
                // Calls the base onPostExecute with the bitmap before drawing it.
                super.onPostExecute(bmp);
                if (bmp != null){
                    bmp = BitmapHelper.blurBitmap(HomepageMyActivity.this, bmp, 50);
                    userHeadBg.setImageBitmap(bmp);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Sends the user-info request and, only on success with data, forwards the result to uiHandler
     * as message 65, where name, badge and commission fields are filled. A failed reply changes
     * nothing.
     */
    private void loadUserInfo(){
        new UserInfoRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<UserInfoEvent>>(){
            @Override
            public void onResponse(ApiResponse<UserInfoEvent> response) {
                if (response.isSuccess && response.data != null){
                    Message msg = Message.obtain();
                    msg.obj = response.data;
                    msg.what = 65;
                    uiHandler.sendMessage(msg);
                }
            }
        }).send();
    }

    /**
     * Fetches the user record and, on success, stores the new avatar URL under "avatar" in
     * Preferences and shows it in the round avatar view.
     */
    private void updateAvatar(String userId){
        new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>(){
            @Override
            public void onResponse(ApiResponse<UserData> response) {
                if (response.isSuccess && response.data != null){
                    Preferences.getInstance().putString("avatar", response.data.avatar);
                    avatarImage.setImageUrl(response.data.avatar);
                }
            }
        }).send();
    }

    /**
     * Requests group-buy events for the current pageIndex, 10 per page; the reply goes to
     * httpListener like every list request here.
     */
    private void loadDrtList(){
        ApiClient apiClient = ApiClient.getInstance(appContext);
        HttpRequest request = apiClient.getGrouponList(UserManager.getUserId(), pageIndex, 10);
        RequestWorker worker = new RequestWorker(appContext, httpListener);
        worker.enqueue(request);
    }

    /**
     * Requests the user's own posts for pageIndex, with the user id passed as both id arguments;
     * no page size is passed, unlike loadDrtList.
     */
    private void loadOrderList(){
        ApiClient apiClient = ApiClient.getInstance(appContext);
        HttpRequest request = apiClient.getUserPosts(UserManager.getUserId(), UserManager.getUserId(),pageIndex);
        RequestWorker worker = new RequestWorker(appContext, httpListener);
        worker.enqueue(request);
    }

    /**
     * Same request shape as loadOrderList, for the user's collected posts.
     */
    private void loadCollectList(){
        ApiClient apiClient = ApiClient.getInstance(appContext);
        HttpRequest request = apiClient.getUserCollections(UserManager.getUserId(), UserManager.getUserId(), pageIndex);
        RequestWorker worker = new RequestWorker(appContext, httpListener);
        worker.enqueue(request);
    }

    /**
     * Requests a behaviour id for the post, then shares the selected item with it. fromTagPost
     * chooses between selectedTagPost and selectedDrtEvent; the two build different detail URLs
     * and take title and summary from different fields. An unsuccessful reply shares nothing.
     */
    private void shareItem(int postId){
        BehaviorIdRequest request = new BehaviorIdRequest(String.valueOf(postId), UserManager.getUserId(), new ResponseCallback<ApiResponse<BehaviorIdResult>>() {
            @Override
            public void onResponse(ApiResponse<BehaviorIdResult> response) {
                if (response.isSuccess && response.data != null) {
                    String behavorId = response.data.behaviorId;
                    if (fromTagPost) {
                        if (selectedTagPost != null) {
                            String detailUrl = ExpertUrls.getExpertUrl() + "expert/post_detail.html?postId=" + selectedTagPost.getId();
                            String imageUrl = selectedTagPost.getPicUrl();
                            String summary = selectedTagPost.getContent();
                            // Tag posts use their content text as both summary and title.
                            String title = selectedTagPost.getContent();
                            ShareHelper.share(activity, detailUrl, imageUrl, summary, title, behavorId);
                        }
                    } else {
                        if (selectedDrtEvent != null) {
                            String detailUrl = ExpertUrls.getExpertUrl() + "expert/groupon/post_detail?postId=" + selectedDrtEvent.id;
                            // The first image is used as the share picture; with no images the
                            // picture is left empty.
                            String imageUrl = (selectedDrtEvent.images != null && selectedDrtEvent.images.size() > 0)
                                    ? selectedDrtEvent.images.get(0) : "";
                            // Group-buy shares use the product name as summary and the event
                            // content as title.
                            String summary = selectedDrtEvent.productName;
                            String title = selectedDrtEvent.content;
                            ShareHelper.share(activity, detailUrl, imageUrl, summary, title, behavorId);
                        }
                    }
                }
            }
        });
        request.send();
    }

    /**
     * On page 1, or with no adapter yet, a new adapter replaces the grid's adapter; later pages
     * are appended. Example: page 1 with 20 posts shows 20, and page 2 with 20 more appends to 40.
     */
    private void updateStarSays(List<TagPost> tagPosts){
        if (starSayAdapter == null || pageIndex == 1){
            starSayAdapter = new TagPostAdapter(appContext, tagPosts, false, itemActionListener);
            gridView.setAdapter(starSayAdapter);
        }else{
            starSayAdapter.addPosts(tagPosts, itemActionListener);
            starSayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs an empty group-buy adapter with no listener, cancelling the old one's countdown
     * first so it stops.
     */
    private void resetDrtAdapter(){
        if (drtAdapter != null) drtAdapter.cancelCountDown();
        drtAdapter = new DrtEventAdapter(appContext, null, false, null);
        gridView.setAdapter(drtAdapter);
    }

    /**
     * Installs an empty post adapter so a tab with no results shows no stale cards.
     */
    private void resetStarSayAdapter(){
        starSayAdapter = new TagPostAdapter(appContext, null, false, null);
        gridView.setAdapter(starSayAdapter);
    }

    /**
     * Maps levels 1 through 7 to their badge drawables; any other level leaves the image as it
     * was.
     */
    private void setLevelIcon(ImageView levelImg, UserInfoEvent userInfoEvent){
        switch (userInfoEvent.level){
            case 1:
                levelImg.setImageResource(R.drawable.v1_name);
                break;
            case 2:
                levelImg.setImageResource(R.drawable.v2_name);
                break;
            case 3:
                levelImg.setImageResource(R.drawable.v3_name);
                break;
            case 4:
                levelImg.setImageResource(R.drawable.v4_name);
                break;
            case 5:
                levelImg.setImageResource(R.drawable.v5_name);
                break;
            case 6:
                levelImg.setImageResource(R.drawable.v6_name);
                break;
            case 7:
                levelImg.setImageResource(R.drawable.v7_name);
                break;
        }
    }

    /**
     * Dispatches every registered view by id; float and header twins fall through to shared
     * branches. Leaving this page is done by posting a Status with code 6 and a target name over
     * EventBus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_float_back:
            case R.id.img_back:
                EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                break;
            case R.id.img_float_msg:
            case R.id.img_msg:
                // Opening the message list hides both badges first; signed-out users go to login
                // instead.
                if (UserManager.isLogin()){
                    floatMsgNumText.setVisibility(View.GONE);
                    msgNumText.setVisibility(View.GONE);
                    startActivity(new Intent(appContext, StarMessageListActivity.class));
                }else{
                    startActivity(new Intent(appContext, LoginActivity.class));
                }
                break;
            case R.id.float_drt_my_container:
            case R.id.drt_my_container:
                // Tapping the tab already shown does nothing, so its list is not cleared and
                // reloaded.
                if (currentTab != 0){
                    switchToDrtTab();
                }
                break;
            case R.id.float_order_my_container:
            case R.id.order_my_container:
                if (currentTab != 1){
                    switchToOrderTab();
                }
                break;
            case R.id.float_collect_my_container:
            case R.id.collect_my_container:
                if (currentTab != 2){
                    switchToCollectTab();
                }
                break;
            case R.id.btn_drt_go:
                Intent intent = new Intent(activity, DRTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", ProductListUrl.getProductListUrl());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_publish_img:
                // Popup actions: the camera, probed first with a tip popup when it cannot be
                // opened; the gallery picker under request code 200; or the product list page.
                publishPopup = new StarPickerPopup(this, new ItemClickListener() {
                    @Override
                    public void onItemClick(Object item, View view) {
                        if (publishPopup != null && publishPopup.isShowing()){
                            publishPopup.dismiss();
                        }
                        switch (view.getId()) {
                            case R.id.img_star_camera:
                                if (isCameraAvailable()) {
                                    openCamera();
                                } else {
                                    CameraTipPopup popup = new CameraTipPopup(HomepageMyActivity.this);
                                    popup.showAtLocation(view, Gravity.CENTER, 0, 0);
                                }
                                break;
                            case R.id.img_star_photo:
                                Intent intent = new Intent();
                                // The picker gets the shared cameraParams; its result returns to
                                // onActivityResult under code 200.
                                intent.setClassName(getApplication(), PhotoPickActivity.class.getName());
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("extra_camerasdk_parameter", cameraParams);
                                intent.putExtras(mBundle);
                                startActivityForResult(intent, 200);
                                break;
                            case R.id.img_star_drt:
                                publishPopup.dismiss();
                                Intent intent1 = new Intent(HomepageMyActivity.this, DRTActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("link", ExpertUrls.getExpertUrl() + "expert/product/list");
                                intent1.putExtras(bundle1);
                                startActivity(intent1);
                                break;
                        }
                    }
                });
                publishPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_starsay_go:
                // The navigation target depends on whether this page was opened from a push.
                if (fromPush){
                    EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
                }else{
                    EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                }
                break;
            case R.id.img_icon:
                if (UserManager.isLogin()){
                    startActivity(new Intent(this, InformActivity.class));
                }else{
                    startActivity(new Intent(appContext,LoginActivity.class));
                }
                break;
           case R.id.level_container:
               if (UserManager.isLogin()){
                   Intent levelIntent = new Intent(appContext, SHWebViewActivity.class);
                   Bundle levelBundle = new Bundle();
                   // The level guide page is opened with the user id appended to its link;
                   // signed-out users go to login.
                   levelBundle.putString("link", ExpertUrls.getExpertUrl() + "expert/level/guide?userId=" + UserManager.getUserId());
                   levelIntent.putExtras(levelBundle);
                   startActivity(levelIntent);
               }else{
                   startActivity(new Intent(this,LoginActivity.class));
               }
                break;
            case R.id.reward_root_container:
                EventBus.getDefault().post(new Status(6, "DRS_REWARDS_ACTIVITY"));
                break;
            case R.id.btn_login:
                startActivity(new Intent(this,LoginActivity.class));
                break;
        }
    }

    /**
     * Clears collected events and restores the first-tab highlight at page 1; with a user id it
     * shows loading and turns load-more back on, since an earlier empty page may have turned it
     * off.
     */
    private void switchToDrtTab(){
        if (drtEvents != null) drtEvents.clear();
        resetTabs();
        if (!TextUtils.isEmpty(UserManager.getUserId())){
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setEnableLoadMore(true);
            pageIndex = 1;
            loadDrtList();
        }
    }

    /**
     * Makes the first tab current at page 1 and updates both header and float highlights.
     */
    private void resetTabs(){
        currentTab = tabDrt;
        pageIndex = 1;
        highlightDrtTab();
        unhighlightOrderTab();
        unhighlightCollectTab();
    }

    /**
     * Highlighting sets the selected color and shows the underline in both header and float
     * copies; the unhighlight methods restore the plain color and make the underline INVISIBLE,
     * which keeps its space in the layout.
     */
    private void highlightDrtTab(){
        drtMyText.setTextColor(0xFF976DF7);
        floatDrtMyLine.setVisibility(View.VISIBLE);
        floatDrtMyText.setTextColor(0xFF976DF7);
        drtMyLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightDrtTab(){
        drtMyText.setTextColor(0xFF404040);
        floatDrtMyLine.setVisibility(View.INVISIBLE);
        floatDrtMyText.setTextColor(0xFF404040);
        drtMyLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Same steps as switchToDrtTab for the order tab, but selectOrderTab leaves pageIndex alone,
     * so it is reset here before loading.
     */
    private void switchToOrderTab(){
        if (drtEvents != null) drtEvents.clear();
        selectOrderTab();
        if (!TextUtils.isEmpty(UserManager.getUserId())){
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setEnableLoadMore(true);
            pageIndex = 1;
            loadOrderList();
        }
    }

    /**
     * Only sets currentTab and highlights; callers choose whether to reset pageIndex and load.
     */
    private void selectOrderTab(){
        currentTab = tabOrder;
        unhighlightDrtTab();
        highlightOrderTab();
        unhighlightCollectTab();
    }

    private void highlightOrderTab(){
        floatOrderMyText.setTextColor(0xFF976DF7);
        floatOrderMyLine.setVisibility(View.VISIBLE);
        orderMyText.setTextColor(0xFF976DF7);
        orderMyLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightOrderTab(){
        floatOrderMyText.setTextColor(0xFF404040);
        floatOrderMyLine.setVisibility(View.INVISIBLE);
        orderMyText.setTextColor(0xFF404040);
        orderMyLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Same steps as switchToOrderTab for the collection tab.
     */
    private void switchToCollectTab(){
        if (drtEvents != null) drtEvents.clear();
        selectCollectTab();
        if (!TextUtils.isEmpty(UserManager.getUserId())){
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setEnableLoadMore(true);
            pageIndex = 1;
            loadCollectList();
        }
    }

    private void selectCollectTab(){
        currentTab = tabCollect;
        unhighlightDrtTab();
        unhighlightOrderTab();
        highlightCollectTab();
    }

    private void highlightCollectTab(){
        floatCollectMyText.setTextColor(0xFF976DF7);
        floatCollectMyLine.setVisibility(View.VISIBLE);
        collectMyText.setTextColor(0xFF976DF7);
        collectMyLine.setVisibility(View.VISIBLE);
    }

    private void unhighlightCollectTab(){
        floatCollectMyText.setTextColor(0xFF404040);
        floatCollectMyLine.setVisibility(View.INVISIBLE);
        collectMyText.setTextColor(0xFF404040);
        collectMyLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Probes the camera by opening it and releasing it at once; returns false only when
     * Camera.open throws, as it does when another app holds the camera.
     */
    public static boolean isCameraAvailable(){
        Camera camera = null;
        boolean canUse = true;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse && camera != null) {
            camera.release();
        }
        return canUse;
    }

    /**
     * 运行相机拍照
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Capture starts only if some app handles the capture intent; the photo is written to a
        // new file passed as EXTRA_OUTPUT.
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            cameraImageFile = FileStorageUtil.createImageFile(getApplicationContext());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(cameraIntent, 100);
        } else {
            Toast.makeText(getApplicationContext(), R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request 200 is the gallery picker, whose extras go straight to ResultActivity. Request 100
     * is shared by the camera and the cropper, so the result code tells them apart: RESULT_OK goes
     * to cropping, a result code of 200 forwards its extras, and any other code deletes the
     * capture file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200){
            if (data!=null){
                Intent i = new Intent(this,ResultActivity.class);
                i.putExtras(data.getExtras());
                startActivity(i);
            }
        }else if (requestCode == 100){
            // RESULT_OK from the camera: the saved photo goes to the cropper.
            if (resultCode == RESULT_OK){
                if (cameraImageFile != null){
                    ArrayList<String> imageLists = new ArrayList<>();
                    imageLists.add(cameraImageFile.getPath());

                    startCropper(imageLists);
                }
            }else if (resultCode == 200){
                if (data != null && data.getExtras() != null){
                    Intent i = new Intent(this,ResultActivity.class);
                    i.putExtras(data.getExtras());
                    startActivity(i);
                }
            }else{
                // A cancelled or failed capture removes the file created in openCamera.
                if (cameraImageFile != null && cameraImageFile.exists()){
                    cameraImageFile.delete();
                }
            }
        }
        // The base call runs for every request code, after this page has handled its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts the image list into cameraParams and starts the cropper under request code 100, so its
     * result comes back to the same branch as the camera.
     */
    private void startCropper(ArrayList<String> imageList){
        cameraParams.setImage_list(imageList);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_camerasdk_parameter", cameraParams);

        Intent intent = new Intent(this, CropperImageActivity.class);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 100);
    }

    /**
     * After 2000 ms, advances pageIndex and loads the next page for the current tab. Example: on
     * tab 1 at page 1 a pull loads page 2, which uiHandler appends. The footer is marked complete
     * right after the request is queued, before any reply.
     */
    @Override
    public void onFooterRefresh(final SHPullToRefreshView pullToRefreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex ++;
                if (currentTab == 0){
                    loadDrtList();
                }else if (currentTab == 1){
                    loadOrderList();
                }else if (currentTab ==2){
                    loadCollectList();
                }
                refreshView.onFooterRefreshComplete();
            }
        }, 2000);
    }

    /**
     * Tab indices held in currentTab; the literal 0, 1 and 2 checks elsewhere compare against
     * these same values.
     */
    final int tabDrt=0;
    final int tabOrder=1;
    final int tabCollect=2;
    private int currentTab=tabDrt;
    /**
     * Handles every list and count reply, branching on the request's getTimeout() value and
     * passing results to uiHandler as a Message. Empty replies, JSON errors, stream callbacks and
     * onError send nothing, so the loading view stays up in those cases.
     */
    private RequestWorker.ResponseCallback httpListener=new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest httpRequest, String response) {
            Message msg = new Message();
            switch (httpRequest.getTimeout()) {
                case 124:
                    if (!TextUtils.isEmpty(response)) {
                        try{
                            JSONObject jo = new JSONObject(response);
                            // A reply counts as successful only when isSuccess equals 1 and data
                            // is present; otherwise message -1 carries the msg text, or null when
                            // there is none.
                            if (jo.has("isSuccess") && 1 == jo.getInt("isSuccess") && jo.has("data")){
                                JSONObject data = jo.getJSONObject("data");
                                if (data.has("posts")){
                                    // fastjson binds the posts array to DrtEvent objects; this
                                    // local list shadows the field and leaves it untouched.
                                    List<DrtEvent> drtEvents = com.alibaba.fastjson.JSON.parseArray(data.getString("posts"), DrtEvent.class);
                                    msg.obj = drtEvents;
                                }else{
                                    // A missing posts key sends null, which uiHandler treats the
                                    // same as an empty page.
                                    msg.obj = null;
                                }
                                msg.what = 72;
                                uiHandler.sendMessage(msg);
                            }else{
                                if (jo.has("msg")){
                                    msg.obj = jo.getString("msg");
                                }
                                msg.what = -1;
                                uiHandler.sendMessage(msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 72:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.has("isSuccess") && 1 == jo.getInt("isSuccess") && jo.has("data")) {
                                JSONObject data = jo.getJSONObject("data");
                                if (data.has("posts")) {
                                    // Same parsing as the 124 branch but into TagPost, sent as
                                    // message 66 for the order tab.
                                    List<TagPost> posts = com.alibaba.fastjson.JSON.parseArray(data.getString("posts"), TagPost.class);
                                    msg.obj = posts;
                                }else{
                                    msg.obj = null;
                                }
                                msg.what = 66;
                                uiHandler.sendMessage(msg);
                            } else {
                                if (jo.has("msg")) {
                                    msg.obj = jo.getString("msg");
                                }
                                msg.what = -1;
                                uiHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 73:
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.has("isSuccess") && 1 == jo.getInt("isSuccess") && jo.has("data")) {
                                JSONObject data = jo.getJSONObject("data");
                                if (data.has("posts")) {
                                    // Same parsing again, sent as message 67 for the collection
                                    // tab.
                                    List<TagPost> posts = com.alibaba.fastjson.JSON.parseArray(data.getString("posts"), TagPost.class);
                                    msg.obj = posts;
                                }else{
                                    msg.obj = null;
                                }
                                msg.what = 67;
                                uiHandler.sendMessage(msg);
                            } else {
                                if (jo.has("msg")) {
                                    msg.obj = jo.getString("msg");
                                }
                                msg.what = -1;
                                uiHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Count reply: only data is required, with num defaulting to 0 when absent; sent
                // as message 74.
                case 80:
                    if (!TextUtils.isEmpty(response)){
                        try{
                            JSONObject object = new JSONObject(response);
                            if (object.has("data")){
                                JSONObject data = object.getJSONObject("data");
                                int num = 0;
                                if (data.has("num")){
                                    num = data.getInt("num");
                                }
                                msg.obj = num;
                                msg.what = 74;
                                uiHandler.sendMessage(msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onStream(HttpRequest httpRequest, InputStream inputStream, long l) {

        }

        @Override
        public void onError(HttpRequest httpRequest, int i) {
        }
    };

    /**
     * Every message first hides loading and shows the list. Messages 72, 66 and 67 share one rule:
     * a non-empty list fills or appends; an empty or null list on page 1 shows that tab's empty
     * panel and an empty adapter; an empty list on any page turns load-more off. Example: page 3
     * returns nothing, so pages 1 and 2 stay and later footer pulls stop.
     */
    MessageHandler uiHandler=new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            switch (msg.what){
                case -1:
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)){
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 72:
                    // Group-buy rows use one column; the two post tabs switch to two.
                    gridView.setNumColumns(1);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<DrtEvent> posts = (List<DrtEvent>) msg.obj;
                    if (posts != null && posts.size() > 0){
                        drtEvents.addAll(posts);
                        // Page 1 replaces the adapter, cancelling the old countdown first; later
                        // pages append through addEvents.
                        if (drtAdapter == null || pageIndex == 1){
                            if (drtAdapter != null) drtAdapter.cancelCountDown();
                            drtAdapter = new DrtEventAdapter(appContext, posts, false, itemActionListener);
                            gridView.setAdapter(drtAdapter);
                        }else{
                            drtAdapter.addEvents(posts, false, itemActionListener);
                            drtAdapter.notifyDataSetChanged();
                        }
                    }else{
                        if (pageIndex == 1){
                            drtEmptyContainer.setVisibility(View.VISIBLE);
                            resetDrtAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
                case 66:
                    gridView.setNumColumns(2);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<TagPost> tagPosts = (List<TagPost>) msg.obj;
                    if (tagPosts != null && tagPosts.size() > 0){
                        updateStarSays(tagPosts);
                    }else{
                        if (pageIndex == 1){
                            orderEmptyContainer.setVisibility(View.VISIBLE);
                            resetStarSayAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
                case 67:
                    gridView.setNumColumns(2);
                    drtEmptyContainer.setVisibility(View.GONE);
                    orderEmptyContainer.setVisibility(View.GONE);
                    collectionEmptyContainer.setVisibility(View.GONE);
                    List<TagPost> postList = (List<TagPost>) msg.obj;
                    if (postList != null && postList.size() > 0){
                        updateStarSays(postList);
                    }else{
                        if (pageIndex == 1){
                            collectionEmptyContainer.setVisibility(View.VISIBLE);
                            resetStarSayAdapter();
                        }
                        refreshView.setEnableLoadMore(false);
                    }
                    break;
                // The name prefers the nick and falls back to the username; the avatar is taken
                // from the stored user, not from the event.
                case 65:
                    UserInfoEvent userInfoEvent = (UserInfoEvent) msg.obj;
                    if (userInfoEvent != null){
                        UserData user = UserManager.getUser();
                        if (user != null){
                            if (!TextUtils.isEmpty(user.nick)){
                                nameText.setText(user.nick);
                                floatTitleText.setText(user.nick);
                            }else{
                                nameText.setText(user.username);
                                floatTitleText.setText(user.username);
                            }
                            avatarImage.setImageUrl(user.avatar);
                        }

                        // A VIP shows the rank badge with rankTitle and hides the level icon;
                        // everyone else gets the level icon chosen by setLevelIcon.
                        if (1 == userInfoEvent.isVip){//是VS
                            stateImage.setVisibility(View.INVISIBLE);
                            vsContainer.setVisibility(View.VISIBLE);
                            vsStateImage.setImageResource(R.drawable.vs);
                            vsPositionText.setText(userInfoEvent.rankTitle);
                        }else{
                            stateImage.setVisibility(View.VISIBLE);
                            vsContainer.setVisibility(View.INVISIBLE);
                            setLevelIcon(stateImage, userInfoEvent);
                        }

                        todayRewardText.setText(userInfoEvent.yestodayCommission);
                        totalRewardText.setText(userInfoEvent.totalCommission);
                    }
                    break;
                case 74://私信数量获取成功
                    int msgNum = (Integer) msg.obj;
                    // Zero hides both badges; any other count is formatted with formatCount into
                    // both.
                    if(msgNum!=0) {
                        floatMsgNumText.setVisibility(View.VISIBLE);
                        msgNumText.setVisibility(View.VISIBLE);
                        floatMsgNumText.setText(DisplayUtils.formatCount(msgNum));
                        msgNumText.setText(DisplayUtils.formatCount(msgNum));
                    }else {
                        floatMsgNumText.setVisibility(View.GONE);
                        msgNumText.setVisibility(View.GONE);
                    }
                    break;
            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }
    });

    /**
     * Receives share taps from both adapters: share_container comes from group-buy rows and
     * img_share from post cards. It records the item and the fromTagPost flag before shareItem,
     * because the reply callback reads them later.
     */
    private ItemSelectListener itemActionListener=new ItemSelectListener() {
        @Override
        public void onItemSelected(Object item, View view, int position) {
            switch (view.getId()) {
                case R.id.share_container://团购分享操作
                    DrtEvent drtEvent = (DrtEvent) item;
                    selectedDrtEvent = drtEvent;
                    if (selectedDrtEvent != null) {
                        fromTagPost = false;
                        shareItem(selectedDrtEvent.id);
                    }
                    break;
                case R.id.img_share://晒单分享操作
                    TagPost tagPost = (TagPost) item;
                    selectedTagPost = tagPost;
                    if (selectedTagPost != null) {
                        fromTagPost = true;
                        shareItem(selectedTagPost.getId());
                    }
                    break;
            }
        }
    };

    /**
     * Reloads collections from page 1 only while that tab is showing; other tabs ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanFlagHolder flag) {
        if (currentTab == 2){//在收藏tab,重新加载数据
            loadingView.setVisibility(View.VISIBLE);
            selectCollectTab();
            pageIndex = 1;
            loadCollectList();
        }
    }

    /**
     * Code 0 switches to the order tab and reloads with loading shown; code 1 does the same
     * without the loading view, then posts the main-screen navigation Status; code 2 refreshes the
     * avatar. Other codes, including the code-6 navigation posts, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Status status) {
        switch (status.getCode()) {
            case 0://切换到晒单tab并重新加载
                loadingView.setVisibility(View.VISIBLE);
                selectOrderTab();
                pageIndex = 1;
                loadOrderList();
                break;
            case 1:
                pageIndex = 1;
                selectOrderTab();
                loadOrderList();
                EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
                break;
            case 2://更新用户头像
                updateAvatar(UserManager.getUserId());
                break;
        }
    }

    /**
     * super is not called, so Back does not finish this activity itself; it posts the navigation
     * Status chosen by fromPush.
     */
    @Override
    public void onBackPressed() {
        if (fromPush){
            EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
        }else{
            EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
        }
    }
}
