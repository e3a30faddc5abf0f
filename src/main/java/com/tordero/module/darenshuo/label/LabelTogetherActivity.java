/*
 * Shows one tag's page: a header with banner, name, a collapsible description and tabs, above a
 * grid of that tag's posts listed either in full or ordered by hearts. initData reads the Tag from
 * the launching intent and starts the first request; requestCallback turns each JSON response into
 * a TagPost list and posts it to resultHandler, which fills the one adapter both lists share and
 * then checks whether the description needs its see-more arrow. The scroll listener restyles the
 * title bar and shows a sticky copy of the tabs, and the two tab bars are kept in step through
 * "0"/"1" view tags that also decide which list a footer pull pages. A logged-in user can post a
 * photo from the camera or the album, which goes through cropping to ResultActivity along with the
 * tag name.
 */
package com.tordero.module.darenshuo.label;

import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dravovo.camerasdk.CropperImageActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.tordero.R;
import com.tordero.actionsheet.view.ActionSheetDialog;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.image.SHImageView;
import com.tordero.module.darenshuo.ExpertUrls;
import com.tordero.module.darenshuo.ResultActivity;
import com.tordero.module.darenshuo.StarSaysDetailActivity;
import com.tordero.module.darenshuo.adapter.LabelTogetherAdapter;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.module.login.LoginActivity;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.view.GridViewWithHeaderAndFooter;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.popup.CameraUnavailablePopupWindow;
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
 * Tag post list screen; it is its own click handler for the header, title bar and tab views, and
 * its own footer-refresh listener for paging.
 */
public class LabelTogetherActivity extends BaseActivity implements View.OnClickListener, SHPullToRefreshView.FooterRefreshListener {

    private GridViewWithHeaderAndFooter gridView;
    /**
     * Set in initData from whether the tag has a banner URL; onScroll reads it on every scroll to
     * pick the header layout, and it stays true when no tag was passed.
     */
    private boolean hasBanner = true;
    private FrameLayout contentFrame;
    private TextView nameText, descText;
    private LinearLayout tabLayout, checkTabLayout;
    private SHImageView bannerImage;
    private SHLoadingView loadingView;
    private SHPullToRefreshView refreshView;

    // 该布局的背影view
    private RelativeLayout titleContainer;
    private ImageView backImage;
    private ImageView shareImage;
    private TextView titleText;
    private TextView titleLine;

    private ImageView postImage;
    private ImageView seeMoreImage;
    private TextView allPostText;
    private TextView allPostLineText;
    private TextView topPostText;
    private TextView topPostLineText;
    private TextView allSayText;
    private TextView allSayLineText;
    private TextView selectedSayText;
    private TextView selectedSayLineText;

    // 全部文章和热门文章的数据逻辑
    private LabelTogetherAdapter postAdapter;
    private RelativeLayout mainLayout;

    /**
     * Collapsed description height in lines, used for the first height, as the collapse target and
     * in the see-more visibility test.
     */
    private int collapsedLineCount = 2;
    private boolean descExpanded = false;
    /**
     * One parameter object used by the album picker and the cropper; startCrop writes its image
     * list into this same instance.
     */
    private CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
    /**
     * Stays null when the intent carries no usable tag, and then no post request is made at all.
     */
    private Tag tag;
    /**
     * Empty unless the tag has a name; it goes into the share URL and into the extras handed to
     * ResultActivity.
     */
    private String tagName = "";
    private String lastTagId = "0";
    /**
     * Output file for the camera capture, kept in a field because onActivityResult needs it after
     * the capture app returns.
     */
    private File photoFile;
    /**
     * One-based page counters, one per list: a tab switch resets them to 1 and each footer pull
     * raises one; page 1 replaces the grid content and any later page appends to it.
     */
    private int allPostPage = 1;
    private int allPostPageSize = 20;
    private int topPostPage = 1;
    private int topPostPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_label_together);
        // Views must be found before listeners are bound and before initData writes into them.
        initAll();
    }

    /**
     * 初始化所有相关的
     */
    private void initAll() {
        findViews();
        bindListeners();
        initData();
    }

    private void findViews() {

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_labels);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        backImage = (ImageView) findViewById(R.id.img_back);
        shareImage = (ImageView) findViewById(R.id.img_share);
        titleText = (TextView) findViewById(R.id.txt_title);
        checkTabLayout = (LinearLayout) findViewById(R.id.ll_check_tab);
        titleLine = (TextView) findViewById(R.id.txt_line);
        postImage = (ImageView) findViewById(R.id.img_post);
        allPostText = (TextView) findViewById(R.id.txt_all_post);
        allPostLineText = (TextView) findViewById(R.id.txt_all_hline);
        topPostText = (TextView) findViewById(R.id.txt_top_post);
        topPostLineText = (TextView) findViewById(R.id.txt_top_line);
        loadingView = (SHLoadingView) findViewById(R.id.sh_drs_label_together_loading_view);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pull_to_refresh);
        // Only pulling at the footer loads more; the pull-to-refresh at the top is switched off on
        // the next line.
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setEnableRefresh(false);

        // The header is inflated without a parent and added as a grid header so it scrolls with
        // the posts; its children must be looked up through containerView.
        View containerView = LayoutInflater.from(appContext).inflate(R.layout.activity_label_together_head, null);
        gridView.addHeaderView(containerView);
        bannerImage = (SHImageView) containerView.findViewById(R.id.img_banner);
        seeMoreImage = (ImageView) containerView.findViewById(R.id.img_see_more);
        descText = (TextView) containerView.findViewById(R.id.txt_desc);
        tabLayout = (LinearLayout) containerView.findViewById(R.id.ll_tab);
        allSayText = (TextView) containerView.findViewById(R.id.txt_all_say);
        allSayLineText = (TextView) containerView.findViewById(R.id.txt_all_line);
        selectedSayText = (TextView) containerView.findViewById(R.id.txt_selected_say);
        selectedSayLineText = (TextView) containerView.findViewById(R.id.txt_selected_line);
        nameText = (TextView) containerView.findViewById(R.id.txt_name);
        contentFrame = (FrameLayout) containerView.findViewById(R.id.fl_content);
    }

    private void bindListeners() {

        // These are the views' own layout params objects, and the scroll listener resizes the
        // icons by editing them in place.
        final ViewGroup.LayoutParams picParams = shareImage.getLayoutParams();
        final ViewGroup.LayoutParams backParams = backImage.getLayoutParams();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With a banner the header is shown and the title bar changes style with scroll
                // depth; without one it is always in its solid style.
                if (hasBanner) {
                    bannerImage.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    contentFrame.setVisibility(View.VISIBLE);

                    // 处理头部背景、标题、分享、返回等样式
                    int vragmentHeight = DisplayUtils.dip2px(appContext, 160);
                    if (getScrollY() >= vragmentHeight) {
                        titleText.setText(tag.getName());
                        titleContainer.setBackgroundResource(R.color.white);
                        picParams.width = DisplayUtils.dip2px(appContext, 16);
                        picParams.height = DisplayUtils.dip2px(appContext, 16);
                        backParams.width = DisplayUtils.dip2px(appContext, 11);
                        backParams.height = DisplayUtils.dip2px(appContext, 20);
                        backImage.setBackgroundResource(R.drawable.arrow_left_black);
                        shareImage.setBackgroundResource(R.drawable.icon_label_share);
                        titleLine.setVisibility(View.VISIBLE);
                    } else {
                        titleContainer.setBackgroundResource(R.color.transparent);
                        titleText.setText("");
                        picParams.width = DisplayUtils.dip2px(appContext, 30);
                        picParams.height = DisplayUtils.dip2px(appContext, 30);
                        backParams.width = DisplayUtils.dip2px(appContext, 30);
                        backParams.height = DisplayUtils.dip2px(appContext, 30);
                        backImage.setBackgroundResource(R.drawable.oval_back);
                        shareImage.setBackgroundResource(R.drawable.oval_share);
                        titleLine.setVisibility(View.GONE);
                    }

                    // 处理吸头部效果
                    int findTant = tabLayout.getTop();
                    if (findTant != 0 && getScrollY() >= findTant - 150) {

                        checkTabLayout.setVisibility(View.VISIBLE);
                        allSayText.setEnabled(false);
                        selectedSayText.setEnabled(false);
                    } else {

                        checkTabLayout.setVisibility(View.GONE);
                        allSayText.setEnabled(true);
                        selectedSayText.setEnabled(true);
                    }
                } else {
                    // No banner: the header part is hidden, the sticky tabs are always visible and
                    // the bar stays in its white style.
                    bannerImage.setVisibility(View.GONE);
                    nameText.setVisibility(View.GONE);
                    contentFrame.setVisibility(View.GONE);

                    checkTabLayout.setVisibility(View.VISIBLE);
                    titleText.setText(tag.getName());
                    titleContainer.setBackgroundResource(R.color.white);
                    picParams.width = DisplayUtils.dip2px(appContext, 16);
                    picParams.height = DisplayUtils.dip2px(appContext, 16);
                    backParams.width = DisplayUtils.dip2px(appContext, 11);
                    backParams.height = DisplayUtils.dip2px(appContext, 20);
                    backImage.setBackgroundResource(R.drawable.arrow_left_black);
                    shareImage.setBackgroundResource(R.drawable.icon_label_share);
                    titleLine.setVisibility(View.VISIBLE);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions for which the adapter returns null open nothing.
                TagPost tagPost = (TagPost) postAdapter.getItem(position);
                if (tagPost != null) {
                    int postId = tagPost.getId();
                    Bundle bundle = new Bundle();
                    // The post id and a false isCommentIn flag are the extras the detail screen is
                    // opened with.
                    bundle.putInt("postId", postId);
                    bundle.putBoolean("isCommentIn", false);
                    Intent intent = new Intent(LabelTogetherActivity.this, StarSaysDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        seeMoreImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        allSayText.setOnClickListener(this);
        selectedSayText.setOnClickListener(this);
        postImage.setOnClickListener(this);
        topPostText.setOnClickListener(this);
        allPostText.setOnClickListener(this);
    }

    /**
     * 计算GridView的滚过的距离
     */
    public int getScrollY() {

        // Before the grid has any child there is nothing to measure, so the scroll counts as 0.
        View firstVisibRow = gridView.getChildAt(0);
        if (firstVisibRow == null) return 0;
        int firstVisibPos = gridView.getFirstVisiblePosition();
        int topY = -firstVisibRow.getTop();
        int rowHeight = firstVisibRow.getHeight();
        // Every row above is taken to have the current first row's height; example: first visible
        // position 3, row height 200px and top at -50px give 50 + 3 × 200 = 650.
        return topY + firstVisibPos * rowHeight;
    }

    private void initData() {

        // Picker and cropper options are set once here, before either dialog path can use
        // cameraParams.
        cameraParams.setSingle_mode(true);
        cameraParams.setFilter_image(true);
        cameraParams.setCroper_image(true);
        cameraParams.setShow_camera(false);

        // The tag arrives as a serialized byte array under the "tag" extra.
        tag = (Tag) SerializeUtil.deserialize(getIntent().getByteArrayExtra("tag"));
        if (tag != null) {
            descText.setText(tag.getContent());
            // Starts collapsed at collapsedLineCount lines; with a 40px line height the text gets
            // 80px whatever its length.
            descText.setHeight(descText.getLineHeight() * collapsedLineCount);

            // An empty or missing banner URL switches the page to the no-banner layout; the URL is
            // trimmed before parsing.
            if (!TextUtils.isEmpty(tag.getSpecialPicUrl())) {
                hasBanner = true;
                Uri uri = Uri.parse(tag.getSpecialPicUrl().trim());
                bannerImage.setImageURI(uri);
            } else {
                hasBanner = false;
            }

            if (!TextUtils.isEmpty(tag.getName())) {
                tagName = tag.getName();
                nameText.setText(tag.getName());

                // One fixed tag name gets a different post button image and different labels on
                // both hot tabs; every other named tag gets the default set.
                if ("校园达人招募".equals(tagName)) {
                    postImage.setBackgroundResource(R.drawable.apply);
                    selectedSayText.setText("TOP榜");
                    topPostText.setText("TOP榜");

                } else {
                    postImage.setBackgroundResource(R.drawable.publish_img_float);
                    selectedSayText.setText("热门");
                    topPostText.setText("热门");
                }
            }

            // Only the first page of the full list is requested at startup; the hot list waits for
            // a tab tap.
            loadAllPosts(tag.getId());
        }
    }

    private void loadAllPosts(int tagId) {
        // The response comes back through requestCallback, which tells the two list requests
        // apart.
        HttpRequest request = ApiClient.getInstance(appContext).getPostsByTag(tagId, allPostPage, allPostPageSize);
        new RequestWorker(this, requestCallback).enqueue(request);
    }

    private void loadTopPosts(int tagId) {
        // Same paging as loadAllPosts but for the list ordered by hearts, with its own page
        // counter.
        HttpRequest request = ApiClient.getInstance(appContext).getPostsByTagOrderByHearts(tagId, topPostPage, topPostPageSize);
        new RequestWorker(this, requestCallback).enqueue(request);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        switch (vId) {

            case R.id.img_share:

                // The share link is the expert base URL plus a tag page path, with the tag name as
                // the tag query value.
                String shareUrl = ExpertUrls.getExpertUrl() + "expert/activity/tagSeo?tag=" + tagName;

                // 分享图标及分享标题
                String imgUrl = "";
                // The special tag always shares a fixed image; any other tag shares its trimmed
                // banner URL, or a single space when it has none.
                if ("校园达人招募".equals(tagName)) {
                    imgUrl = "http://cdn.shop.example/images/ef/ef3a4e714e5e4d40965b06f4a8c5def9.png";
                } else
                    imgUrl = tag.getSpecialPicUrl() != null ? tag.getSpecialPicUrl().trim() : " ";
                String txt = "";
                // An empty description falls back to the tag name, and the same text is passed in
                // both text slots.
                if (!TextUtils.isEmpty(tag.getContent())) {
                    txt = tag.getContent();
                } else {
                    txt = tagName;
                }
                ShareHelper.share(LabelTogetherActivity.this, shareUrl, imgUrl, txt, txt, null);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_all_say:
                // Acts only when this tab is not selected (tag "0"), so tapping the current tab
                // does nothing; both tab bars are updated so the header and sticky copies match.
                if ("0".equals((String) allSayText.getTag())) {

                    setLoading(true);
                    allPostPage = 1;
                    allSayText.setTag("1");
                    allSayText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    allSayLineText.setVisibility(View.VISIBLE);
                    selectedSayText.setTag("0");
                    selectedSayText.setTextColor(getResources().getColor(R.color.tordero_black));
                    selectedSayLineText.setVisibility(View.INVISIBLE);

                    allPostText.setTag("1");
                    allPostText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    allPostLineText.setVisibility(View.VISIBLE);
                    topPostText.setTag("0");
                    topPostText.setTextColor(getResources().getColor(R.color.tordero_black));
                    topPostLineText.setVisibility(View.INVISIBLE);

                    // With no tag the request goes out for id 0.
                    loadAllPosts(tag != null ? tag.getId() : 0);
                }
                break;
            case R.id.txt_top_post:
                // Sticky-bar tab for the hot list; it resets topPostPage and mirrors its selection
                // onto the header tabs.
                if ("0".equals((String) topPostText.getTag())) {

                    setLoading(true);
                    topPostPage = 1;
                    topPostText.setTag("1");
                    topPostText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    topPostLineText.setVisibility(View.VISIBLE);
                    allPostText.setTag("0");
                    allPostText.setTextColor(getResources().getColor(R.color.tordero_black));
                    allPostLineText.setVisibility(View.INVISIBLE);

                    selectedSayText.setTag("1");
                    selectedSayText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    selectedSayLineText.setVisibility(View.VISIBLE);
                    allSayText.setTag("0");
                    allSayText.setTextColor(getResources().getColor(R.color.tordero_black));
                    allSayLineText.setVisibility(View.INVISIBLE);

                    loadTopPosts(tag != null ? tag.getId() : 0);
                }
                break;
            case R.id.txt_selected_say:
                // Header tab for the hot list; it does the same as txt_top_post, and either tab's
                // guard stops a second load while that list is shown.
                if ("0".equals((String) selectedSayText.getTag())) {

                    setLoading(true);
                    topPostPage = 1;
                    selectedSayText.setTag("1");
                    selectedSayText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    selectedSayLineText.setVisibility(View.VISIBLE);
                    allSayText.setTag("0");
                    allSayText.setTextColor(getResources().getColor(R.color.tordero_black));
                    allSayLineText.setVisibility(View.INVISIBLE);

                    topPostText.setTag("1");
                    topPostText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    topPostLineText.setVisibility(View.VISIBLE);
                    allPostText.setTag("0");
                    allPostText.setTextColor(getResources().getColor(R.color.tordero_black));
                    allPostLineText.setVisibility(View.INVISIBLE);

                    loadTopPosts(tag != null ? tag.getId() : 0);
                }
                break;

            case R.id.txt_all_post:
                // Sticky-bar tab for the full list, the mirror of txt_all_say.
                if ("0".equals((String) allPostText.getTag())) {

                    setLoading(true);
                    allPostPage = 1;
                    allPostText.setTag("1");
                    allPostText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    allPostLineText.setVisibility(View.VISIBLE);

                    topPostText.setTag("0");
                    topPostText.setTextColor(getResources().getColor(R.color.tordero_black));
                    topPostLineText.setVisibility(View.INVISIBLE);

                    allSayText.setTag("1");
                    allSayText.setTextColor(getResources().getColor(R.color.tordero_violet));
                    allSayLineText.setVisibility(View.VISIBLE);
                    selectedSayText.setTag("0");
                    selectedSayText.setTextColor(getResources().getColor(R.color.tordero_black));
                    selectedSayLineText.setVisibility(View.INVISIBLE);

                    loadAllPosts(tag != null ? tag.getId() : 0);
                }
                break;

            case R.id.img_see_more:

                // Expand or collapse
                descExpanded = !descExpanded;
                // Stops a running height animation so getHeight reads the height reached so far,
                // letting a tap in mid-animation turn it around smoothly.
                descText.clearAnimation();

                // Animate between original state and full size
                final int startValue = descText.getHeight();
                final int deltaValue;
                if (descExpanded) {
                    int numLines = descText.getLineCount();
                    // Example: 5 lines at 40px from a collapsed 80px gives a delta of 120, so at
                    // halfway the height is 80 + 120 × 0.5 = 140.
                    deltaValue = descText.getLineHeight() * numLines - startValue;

                    // See more image rotation animation
                    RotateAnimation anim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(350);
                    anim.setFillAfter(true);
                    seeMoreImage.startAnimation(anim);

                } else {
                    deltaValue = descText.getLineHeight() * collapsedLineCount - startValue;

                    // See less image rotation animation
                    RotateAnimation anim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(350);
                    anim.setFillAfter(true);
                    seeMoreImage.startAnimation(anim);
                }

                // The height is set on each frame and the adapter is notified each time so the
                // grid re-lays out its header as the text grows or shrinks.
                Animation heightAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        descText.setHeight((int) (startValue + deltaValue * interpolatedTime));
                        postAdapter.notifyDataSetChanged();
                    }
                };
                heightAnimation.setDuration(350);
                descText.startAnimation(heightAnimation);
                break;

            case R.id.img_post:
                // An empty user id counts as not logged in and opens the login screen.
                if (!TextUtils.isEmpty(UserManager.getUserId())) {
                    showPickDialog(R.style.ActionSheetStyleIOS7);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private void setLoading(boolean loading) {

        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            gridView.setClickable(false);
            gridView.setEnabled(false);

            allPostText.setClickable(false);
            topPostText.setClickable(false);
            postImage.setClickable(false);
            allSayText.setClickable(false);
            selectedSayText.setClickable(false);
        } else {
            loadingView.setVisibility(View.GONE);
            gridView.setClickable(true);
            gridView.setEnabled(true);

            allPostText.setClickable(true);
            topPostText.setClickable(true);
            postImage.setClickable(true);
            allSayText.setClickable(true);
            selectedSayText.setClickable(true);
        }
    }

    private void showPickDialog(int style) {

        // Item 0 takes a photo and item 1 picks from the album, as the index test below decides.
        ActionSheetDialog.createBuilder(this).setTheme(style).setItems("拍照", "从相册中选取")
                .setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(ActionSheetDialog actionSheet, int buttonIntex) {
                        // 从相册中选取
                        if (1 == buttonIntex) {
                            Intent intent = new Intent();
                            intent.setClassName(getApplication(), "com.dravovo.camerasdk.PhotoPickActivity");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_camerasdk_parameter", cameraParams);
                            intent.putExtras(bundle);
                            // Request code 200 marks an album pick in onActivityResult.
                            startActivityForResult(intent, 200);
                        } else {
                            // The camera is probed first; if it cannot be opened a popup is shown
                            // over the grid instead of the capture intent.
                            if (isCameraAvailable()) {
                                openCamera();
                            } else {
                                // The popup is only shown while the activity is not finishing.
                                if (LabelTogetherActivity.this != null && !LabelTogetherActivity.this.isFinishing()) {
                                    new CameraUnavailablePopupWindow(LabelTogetherActivity.this).showAtLocation(gridView, Gravity.CENTER, 0, 0);
                                }
                            }
                        }
                    }
                }).setCancelText("取消").show();
    }

    /**
     * Availability is decided only by whether Camera.open throws.
     */
    public static boolean isCameraAvailable() {
        boolean isCameraIsAvailable = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            isCameraIsAvailable = false;
        }
        if (isCameraIsAvailable && mCamera != null) {
            // The probe releases the camera at once so the capture app can open it.
            mCamera.release();
        }
        return isCameraIsAvailable;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture a toast is shown instead.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            photoFile = com.dravovo.camerasdk.util.FileStorageUtil.createImageFile(getApplicationContext());
            // With EXTRA_OUTPUT the capture app writes the image to photoFile, which is why the
            // result handling reads the file rather than the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 100 covers both the capture and the crop that follows it.
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(getApplicationContext(), R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFooterRefresh(SHPullToRefreshView view) {
        // The next page loads after a 1000ms delay; the full-list tag being "1" picks the full
        // list, any other value the hot list.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(allPostText.getTag().toString())) {
                    allPostPage++;
                    // Only the page number grows on each footer pull. Example: after two pulls
                    // the all list asks for page 3 with size 20.
                    loadAllPosts(tag.getId());
                } else {
                    topPostPage++;
                    loadTopPosts(tag.getId());
                }
                // The footer is released right after the request is queued, not when the response
                // arrives.
                refreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album pick: the picker's extras are passed on to ResultActivity with the tag name added.
        if (requestCode == 200) {
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = new Intent(this, ResultActivity.class);
                extras.putString("tagName", tagName);
                intent.putExtras(extras);
                startActivity(intent);
            }
        } else if (requestCode == 100) {
            // A capture that succeeds goes to the cropper with the single photo path.
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(photoFile.getPath());
                    startCrop(imgList);
                }
            } else if (resultCode == 200) {
                if (data != null) {

                    Bundle extras = data.getExtras();
                    Intent intent = new Intent(this, ResultActivity.class);
                    extras.putString("tagName", tagName);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            } else {
                // Any other result, such as a cancelled capture or crop, deletes the photo file if
                // it exists.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCrop(ArrayList<String> list) {

        // Writes the image list into the shared cameraParams, so later album launches carry this
        // list too.
        cameraParams.setImage_list(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", cameraParams);
        Intent intent = new Intent(LabelTogetherActivity.this, CropperImageActivity.class);
        intent.putExtras(bundle);
        // Reuses request code 100 so onActivityResult finds the crop result in the same branch as
        // the capture.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The stream and error callbacks do nothing; only onResponse produces messages for
     * resultHandler.
     */
    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {
        }

        @Override
        public void onError(HttpRequest request, int i) {
        }

        @Override
        public void onResponse(HttpRequest request, String s) {
            Message msg = new Message();

            // 89: 全部文章请求, 90: 热门文章请求
            switch (request.getTimeout()) {
                case 89:
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // Only a body with isSuccess equal to 1 produces a data message; a
                            // failed or malformed response posts an empty message that only clears
                            // the loading overlay.
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")) {
                                List<TagPost> data = new ArrayList<>();

                                if (jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    if (dataObject.has("posts")) {

                                        // The posts array is parsed with fastjson; a missing data
                                        // or posts key leaves an empty list, which on page 1
                                        // clears the grid.
                                        data = JSON.parseArray(dataObject.getString("posts"), TagPost.class);
                                    }
                                }

                                msg.obj = data;
                                // 84 tells resultHandler the list is the full one, so its page
                                // counter is used.
                                msg.what = 84;
                                resultHandler.sendMessage(msg);
                            } else {
                                resultHandler.sendMessage(new Message());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultHandler.sendMessage(new Message());
                        }
                    }
                    break;
                case 90:
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")) {
                                List<TagPost> data = new ArrayList<>();

                                if (jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    if (dataObject.has("posts")) {

                                        data = JSON.parseArray(dataObject.getString("posts"), TagPost.class);
                                    }
                                }

                                msg.obj = data;
                                // 85 marks the hot list, paged by topPostPage.
                                msg.what = 85;
                                resultHandler.sendMessage(msg);
                            } else {
                                resultHandler.sendMessage(new Message());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultHandler.sendMessage(new Message());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs each message posted by requestCallback; every message, even an empty one, removes the
     * loading overlay and re-enables the tabs.
     */
    MessageHandler resultHandler = new MessageHandler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            // Cancel loading first
            setLoading(false);

            // Empty error messages carry no list, so data stays null and the switch goes to
            // default.
            List<TagPost> data = null;
            if (msg.obj != null) {
                data = (List<TagPost>) msg.obj;
            }

            switch (msg.what) {
                case 84:

                    // Only a full-list result makes mainLayout visible.
                    mainLayout.setVisibility(View.VISIBLE);
                    if (data != null) {
                        // The first result from either list creates the one adapter the grid uses,
                        // and later results reuse it.
                        if (postAdapter == null) {
                            postAdapter = new LabelTogetherAdapter(appContext, data);
                            gridView.setAdapter(postAdapter);
                        } else {
                            // Example: page 1 replaces the posts; page 2 appends its up to 20
                            // posts after the first 20.
                            if (allPostPage == 1)
                                postAdapter.setPosts(data);
                            else
                                for (TagPost p : data)
                                    postAdapter.addPost(p);

                            postAdapter.notifyDataSetChanged();
                        }
                    }
                    // Rechecks the arrow after each load, once the text has been laid out.
                    new SeeMoreLineCountTask().execute();
                    break;
                case 85:
                    if (data != null) {
                        if (postAdapter == null) {
                            postAdapter = new LabelTogetherAdapter(appContext, data);
                            gridView.setAdapter(postAdapter);
                        } else {
                            if (topPostPage == 1)
                                postAdapter.setPosts(data);
                            else
                                for (TagPost p : data)
                                    postAdapter.addPost(p);

                            postAdapter.notifyDataSetChanged();
                        }
                    }
                    new SeeMoreLineCountTask().execute();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // Shows the see-more arrow only when the description has more lines than the collapsed count
    private class SeeMoreLineCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Example: a 5-line description with 2 collapsed lines shows the arrow; 2 or fewer
            // hide it.
            seeMoreImage.setVisibility(descText.getLineCount() > collapsedLineCount ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }
}
