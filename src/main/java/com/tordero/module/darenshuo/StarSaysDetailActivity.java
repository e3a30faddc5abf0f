/*
 * Shows one expert post in full: the post id comes from the intent extras or from a link, the
 * detail is requested, and the parsed result fills the author, pictures, tags, comments, praise
 * avatars, similar posts and an optional product block. Replies to the RequestWorker requests all
 * go through requestCallback, which picks a branch by request.getTimeout() and hands a numbered
 * Message to handler, whose handleMessage applies it to the views. Sending a comment ends in a
 * full reload of the detail, and scrollToCommentPending and isCommentIn tell that reload whether
 * to scroll to, or focus, the comment area. The bottom bar switches between the praise and collect
 * buttons and a comment input with keyboard or emoji panel, driven by layout size changes, finger
 * scrolls and clicks. The activity is registered with EventBus from onCreate to onDestroy and
 * finishes when it receives a Status with code 6.
 */
package com.tordero.module.darenshuo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemClickListener;
import com.tordero.listener.ItemSelectListener;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.adapter.CommentAdapter;
import com.tordero.module.darenshuo.adapter.SimilarPostsAdapter;
import com.tordero.module.darenshuo.entities.Comment;
import com.tordero.module.darenshuo.entities.Post;
import com.tordero.module.darenshuo.entities.PostDetail;
import com.tordero.module.darenshuo.entities.PostPictures;
import com.tordero.module.darenshuo.entities.PostUserVo;
import com.tordero.module.darenshuo.entities.PraiseUser;
import com.tordero.module.darenshuo.entities.SimilarPosts;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.label.LabelTogetherActivity;
import com.tordero.module.darenshuo.request.CollectRequest;
import com.tordero.module.darenshuo.request.PraiseRequest;
import com.tordero.module.darenshuo.view.DetailMenuPopup;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.detail.comment.MoreCommentListActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.view.ActionEditText;
import com.tordero.view.HorizontalListView;
import com.tordero.view.ListeningLinearLayout;
import com.tordero.view.NotifyingScrollView;
import com.tordero.view.REViewGroup;
import com.tordero.view.SHListView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.TorderoGridView;
import com.tordero.view.emoji.EmojiProcessor;
import com.tordero.view.emoji.EmojiView;
import com.tordero.view.popup.SelectPopup;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人说详情
 */
public class StarSaysDetailActivity extends BaseActivity implements
        View.OnClickListener, ListeningLinearLayout.OnSizeChangedListener {
    /**
     * Formats the post's creation time as month-day, a tab, then hour:minute. Only the handler's
     * detail branch uses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd\tHH:mm");
    /**
     * Author id from the extras. It is compared with the current user id to choose the top
     * button's icon and whether that button opens the owner menu. If the extra is absent,
     * getString gives null and the comparison is false.
     */
    private String postUserId = "";
    /**
     * URL of the first picture, set by showPictures and passed to ShareHelper. It stays empty for
     * a post without pictures.
     */
    private String picUrl = "";
    /**
     * Text shared for this post. showPictures sets it to the shown content, including any campus
     * prefix.
     */
    private String shareContent = "";
    /**
     * When true, leaving by back or the back button opens MainActivity before finishing.
     */
    private boolean fromPush = false;
    private ListeningLinearLayout rootContainer;
    private ImageView drsAlertImage;
    private LinearLayout backContainer;
    private ImageView shareButton;
    private LinearLayout emptyContainer;
    private NotifyingScrollView scrollView;
    private LinearLayout headContainer;
    private SHCircleImageView userAvatar;
    private TextView userNameText;
    private LinearLayout levelContainer;
    private ImageView levelImage;
    private TextView levelNameText;
    private LinearLayout introduceContainer;
    private TextView introduceText;
    private TextView publishTimeText, readNum;
    private ImageView introducePraiseButton;
    private TextView tipText;
    private RelativeLayout skuRoot;
    private RelativeLayout skuContainer;
    private SHImageView skuImage;
    private TextView skuText;
    private TextView skuPriceText;
    private ImageView detailShareButton;
    private HorizontalListView praiseList;
    private TextView praiseNumText;
    private LinearLayout aboutCommentContainer;
    private TextView commentNumText;
    private SHListView commentListView;
    private LinearLayout noCommentContainer;
    private TextView writeCommentText;
    private TextView seeMoreCommentText;
    private TextView similarTitleText;
    private TorderoGridView similarContainer;
    private LinearLayout bottomContainer;
    private ActionEditText commentInput;
    private RelativeLayout emojiInputContainer;
    private ImageView emojiButton;
    private TextView inputHintText;
    private LinearLayout praiseCollectContainer;
    private ImageView praiseButton;
    private ImageView collectButton;
    private EmojiView emojiView;

    /**
     * Comment total from the last loaded detail. It decides the no-comment view and is passed to
     * the more-comments screen.
     */
    private int commentCount;
    /**
     * Praise total from the server. togglePraise shows this value plus one but does not store the
     * sum.
     */
    private int praiseCount;
    private PostUserVo postUser;
    /**
     * Users shown by PraiseAdapter. The detail branch replaces the list on each load, and
     * togglePraise inserts the current user at index 0.
     */
    private List<PraiseUser> praiseUsers;
    /**
     * Set only when the loaded post has a product. It is used by the product click and by
     * loadSkuInfo.
     */
    private int skuId;
    private CommentAdapter commentAdapter;
    private SimilarPostsAdapter similarAdapter;
    /**
     * Comment being replied to, sent with postComment. Tapping someone else's comment sets it and
     * focusCommentInput clears it to empty; until either runs it is null.
     */
    private String replyCommentId;
    /**
     * True from an ACTION_MOVE until ACTION_UP. It lets the scroll listener tell a finger scroll
     * from the scrollTo calls made in code.
     */
    private boolean isTouching = false;
    /**
     * Set by sendComment and consumed by the next detail message, which then scrolls to the
     * comment area.
     */
    private boolean scrollToCommentPending = false;
    private DetailMenuPopup shareMenu;
    private REViewGroup labelGroup;
    private SHLoadingView loadingView;
    private PraiseAdapter praiseAdapter;
    /**
     * Index from the extras. It is sent unchanged in Status(11, position) when the user praises
     * the post.
     */
    private int position;
    private InputMethodManager inputMethodManager;
    /**
     * Post being shown. It is 0 when the extras lack it, in which case loadPostDetail sends no
     * request.
     */
    private int postId;
    /**
     * While true, each loaded detail focuses the comment input after one second. sendComment sets
     * it to false, so later reloads skip the focus.
     */
    private boolean isCommentIn;
    /**
     * Detail page address built from postId. It stays null when the intent carries no extras.
     */
    private String shareLink;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events posted during setup are received. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_say_detail);
        init();
    }

    /**
     * Order matters here. findViews reads postId from the extras and binds the views,
     * bindListeners needs those views, and loadPostDetail needs both the views and postId.
     */
    private void init() {
        findViews();
        bindListeners();
        loadPostDetail();
    }

    /**
     * 初始化界面
     */
    private void findViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without extras, every field read from them keeps its default, so postId stays 0 and
        // nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            postId = bundle.getInt("postId");
            postUserId = bundle.getString("postUserId");
            isCommentIn = bundle.getBoolean("isCommentIn");

            fromPush = bundle.getBoolean("push", false);
            link = bundle.getString("link");
            // The id runs from "postId=" to the next parameter; a link without it keeps the extra's.
            if (!TextUtils.isEmpty(link) && link.contains("postId=")) {
                // For "x?postId=57&from=a", the text after the last "postId=" is "57&from=a", and
                // split gives "57", so postId becomes 57. Text that is not a number makes
                // Integer.valueOf throw NumberFormatException.
                postId = Integer.valueOf(link.substring(link.lastIndexOf("postId=") + 7).split("&")[0]);
            }

            // Built after the link may have replaced postId, so the shared address names the post
            // actually shown.
            shareLink = ExpertUrls.getExpertUrl() + "expert/post_detail.html?postId=" + postId;
        }

        rootContainer = (ListeningLinearLayout) findViewById(R.id.root_container);
        drsAlertImage = (ImageView) findViewById(R.id.img_drs_detail_alert);
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        shareButton = (ImageView) findViewById(R.id.img_share);
        // Stays disabled until showPictures has set shareContent, so the top button cannot share
        // an empty text.
        shareButton.setEnabled(false);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_star_detail_empty);
        scrollView = (NotifyingScrollView) findViewById(R.id.scrollView);
        headContainer = (LinearLayout) findViewById(R.id.head_container);
        userAvatar = (SHCircleImageView) findViewById(R.id.img_user);
        userNameText = (TextView) findViewById(R.id.txt_user_name);
        levelContainer = (LinearLayout) findViewById(R.id.level_container);
        levelImage = (ImageView) findViewById(R.id.img_level);
        levelNameText = (TextView) findViewById(R.id.txt_level_name);
        introduceContainer = (LinearLayout) findViewById(R.id.introduce_container);
        introduceText = (TextView) findViewById(R.id.txt_introduce);
        publishTimeText = (TextView) findViewById(R.id.txt_publish_time);
        readNum = (TextView) findViewById(R.id.txt_read_num);
        introducePraiseButton = (ImageView) findViewById(R.id.img_introduce_praise);
        tipText = (TextView) findViewById(R.id.txt_tip);
        skuRoot = (RelativeLayout) findViewById(R.id.sku_root);
        skuContainer = (RelativeLayout) findViewById(R.id.sku_container);
        skuImage = (SHImageView) findViewById(R.id.img_sku);
        skuText = (TextView) findViewById(R.id.txt_sku);
        skuPriceText = (TextView) findViewById(R.id.txt_sku_price);
        detailShareButton = (ImageView) findViewById(R.id.img_detail_share);
        praiseList = (HorizontalListView) findViewById(R.id.praise_container);
        praiseNumText = (TextView) findViewById(R.id.txt_praise_num);
        aboutCommentContainer = (LinearLayout) findViewById(R.id.about_comment_container);
        commentNumText = (TextView) findViewById(R.id.txt_comment_num);
        commentListView = (SHListView) findViewById(R.id.comment_list_view);
        noCommentContainer = (LinearLayout) findViewById(R.id.no_comment_container);
        writeCommentText = (TextView) findViewById(R.id.txt_write_comment);
        seeMoreCommentText = (TextView) findViewById(R.id.txt_see_more_comment);
        similarTitleText = (TextView) findViewById(R.id.txt_similar);
        similarContainer = (TorderoGridView) findViewById(R.id.similar_container);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        commentInput = (ActionEditText) findViewById(R.id.et_comment);
        emojiInputContainer = (RelativeLayout) findViewById(R.id.emoji_input_container);
        emojiButton = (ImageView) findViewById(R.id.img_emoji);
        inputHintText = (TextView) findViewById(R.id.txt_input);
        praiseCollectContainer = (LinearLayout) findViewById(R.id.praise_collect_container);
        praiseButton = (ImageView) findViewById(R.id.img_praise);
        collectButton = (ImageView) findViewById(R.id.img_collect);
        emojiView = (EmojiView) findViewById(R.id.layout_emoji);
        labelGroup = (REViewGroup) findViewById(R.id.label_group);
        loadingView = (SHLoadingView) findViewById(R.id.sh_drs_detail_loading_view);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Each height change of the root layout reaches onSizeChanged, which turns it into a
        // handler message with code -1.
        rootContainer.setOnSizeChangedListener(this);

        backContainer.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        scrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Acting only while isTouching is true keeps the scrollTo calls in
                // focusCommentInput and the handler from closing the keyboard they have just
                // opened.
                if (inputMethodManager != null && inputMethodManager.isActive() && isTouching) {
                    emojiInputContainer.setVisibility(View.GONE);
                    praiseCollectContainer.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                if (emojiView.getVisibility() == View.VISIBLE && isTouching) {
                    hideEmojiPanel();

                }
            }
        });
        // Only records whether a finger is dragging. Returning false lets the ScrollView still
        // handle and scroll with the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        break;
                }
                return false;
            }
        });

        headContainer.setOnClickListener(this);
        levelContainer.setOnClickListener(this);
        introducePraiseButton.setOnClickListener(this);
        skuContainer.setOnClickListener(this);
        detailShareButton.setOnClickListener(this);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guests are sent to login instead of starting a reply.
                if (UserManager.isLogin()) {
                    Comment comment = (Comment) commentAdapter.getItem(position);
                    if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
                        // Tapping one's own comment does nothing, so no one replies to themselves.
                        if (UserManager.getUserId().equals(comment.getUserId())) {
                            return;
                        }
                        // sendComment sends this id, turning the next comment into a reply to the
                        // tapped one.
                        replyCommentId = comment.getId();
                        commentInput.requestFocus();
                        // The input hint becomes the replied user's nick. The "" + guards against
                        // a null nick being passed as the hint.
                        commentInput.setHint("" + comment.getUserNick());
                        showKeyboard();
                    }
                } else {
                    Intent intent = new Intent(appContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        writeCommentText.setOnClickListener(this);
        seeMoreCommentText.setOnClickListener(this);
        similarContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimilarPosts similarPosts = (SimilarPosts) similarAdapter.getItem(position);
                if (similarPosts != null) {
                    int postId = similarPosts.getId();
                    Bundle data = new Bundle();
                    data.putInt("postId", postId);
                    data.putBoolean("isCommentIn", false);
                    // Opens a new instance of this same activity for the tapped similar post, with
                    // isCommentIn false so its input is not auto-focused.
                    Intent intent = new Intent(appContext, StarSaysDetailActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        });
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A visible inputHintText marks emoji mode (see showEmojiPanel), so touching the
                // input leaves emoji mode and restores the bottom bar.
                if (inputHintText.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                return false;
            }
        });
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN sends, so one Enter press sends once. Returning false lets the
                // edit text still process the key.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    if (KeyEvent.ACTION_DOWN == event.getAction()) {
                        if (UserManager.isLogin()) {
                            sendComment();
                        } else {
                            Intent intent = new Intent(appContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                return false;
            }
        });
        emojiView.init(appContext, new EmojiView.OnEmojiListener() {
            @Override
            public void onEmojiClick(String drawableName) {
                Log.i("StarSaysDetailActivity", "drawableId==" + drawableName);
                Editable editable = commentInput.getText();
                int selectionIndex = commentInput.getSelectionEnd();

                // The inserted text is the processor's text for this emoji. An ImageSpan placed
                // over it below makes it show as a picture while the Editable keeps the text that
                // sendComment later encodes.
                final String text = EmojiProcessor.getInstance(appContext).getEmojiText(drawableName);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                Resources res = getResources();
                // The drawable is found by the name "emoji_" plus the emoji name. If no such
                // drawable exists, getIdentifier returns 0 and getDrawable throws
                // Resources.NotFoundException.
                int drawableId = res.getIdentifier("emoji_" + drawableName, "drawable",
                        getPackageName());
                Drawable drawable = res.getDrawable(drawableId);
                // Fixed 50 by 50 pixel bounds, independent of screen density.
                drawable.setBounds(0, 0, 50, 50);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // The span covers the whole emoji text, so the image replaces all of it on screen.
                spannableStringBuilder.setSpan(imageSpan, 0, text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // With 10 characters and the cursor at 3, a 4-character emoji text is inserted at
                // 3 and the cursor moves to 7. With the cursor at 10 it is appended, and the
                // cursor moves to 14.
                if (selectionIndex < commentInput.length()) {
                    editable.insert(selectionIndex, spannableStringBuilder);
                } else {
                    editable.append(spannableStringBuilder);
                }

                commentInput.setSelection(selectionIndex + text.length());
            }

            @Override
            public void onDeleteClick() {
                // A down event followed by an up event for DEL makes the edit text delete
                // backwards as one key press would.
                commentInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL));
                commentInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        emojiButton.setOnClickListener(this);
        inputHintText.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    /**
     * 获取达人说详情
     */
    private void loadPostDetail() {
        // togglePraise casts this tag to Integer, so it must be set before any praise click can
        // happen. The detail branch later sets it from getIsPraised.
        introducePraiseButton.setTag(0);
        // The post owner sees the more icon, and clicking it opens the share or delete menu; other
        // users get the plain share icon.
        if (UserManager.getUserId().equals(postUserId)) {
            shareButton.setImageResource(R.drawable.more);
        } else {
            shareButton.setImageResource(R.drawable.detail_share);
        }
        // Hides the alert image three seconds after each load starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drsAlertImage.setVisibility(View.GONE);
            }
        }, 3000L);
        // With postId 0 the loading view is never shown and no request is sent.
        if (postId != 0) {
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            HttpRequest request = ApiClient.getInstance(appContext).getPostDetail(
                    UserManager.getUserId(), postId);
            // The reply comes back through requestCallback, which hands the parsed detail to the
            // handler's code 63 branch.
            new RequestWorker(appContext, requestCallback).enqueue(request);
        }
    }

    protected void showTags(List<Tag> tagList) {
        // Cleared first so a reload does not add the same labels a second time.
        labelGroup.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(appContext);
        for (final Tag tag : tagList) {
            TextView textView = (TextView) mInflater.inflate(R.layout.label_layout_drs_detail_home, labelGroup, false);
            // A null tag name shows as an empty label rather than failing.
            String name = tag.getName() != null ? tag.getName() : "";
            textView.setText(name);
            labelGroup.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, LabelTogetherActivity.class);
                    // The whole Tag object travels to the label screen as serialized bytes under
                    // the "tag" extra.
                    byte[] tagStr = SerializeUtil.serialize(tag);
                    intent.putExtra("tag", tagStr);
                    startActivity(intent);
                }
            });
        }
    }

    protected void showPostUser(PostUserVo postUserVo) {
        if (postUserVo != null) {
            userNameText.setText(postUserVo.getUserNick());
            userAvatar.loadImage(postUserVo.getUserImage(), DisplayUtils.dip2px(appContext, 44), DisplayUtils.dip2px(
                    appContext, 44));
            // An isVip of 1 shows the vs icon with the rank title. Any other value goes to the
            // level display.
            if (1 == postUserVo.getIsVip()) {
                levelImage.setImageResource(R.drawable.vs);
                levelNameText.setText(postUserVo.getRankTitle());
            } else {
                showUserLevel(levelImage, postUserVo);
            }
        }
    }

    private void showUserLevel(ImageView levelImage, PostUserVo postUserVo) {
        levelNameText.setText(postUserVo.getLevelTitle());
        // Levels 1 to 7 get their own icon. Any other level leaves the previous image, while the
        // level title is still set.
        switch (postUserVo.getLevel()) {
            case 1:
                levelImage.setImageResource(R.drawable.v1);
                break;
            case 2:
                levelImage.setImageResource(R.drawable.v2);
                break;
            case 3:
                levelImage.setImageResource(R.drawable.v3);
                break;
            case 4:
                levelImage.setImageResource(R.drawable.v4);
                break;
            case 5:
                levelImage.setImageResource(R.drawable.v5);
                break;
            case 6:
                levelImage.setImageResource(R.drawable.v6);
                break;
            case 7:
                levelImage.setImageResource(R.drawable.v7);
                break;
        }
    }

    protected void showPictures(List<PostPictures> postPictures, String content, String campusName, String userCampusName) {
        if (postPictures != null && postPictures.size() > 0) {
            // Each picture is a square as wide as the default display, for example 1080 by 1080 on
            // a 1080-pixel-wide screen.
            int d = ((WindowManager) appContext.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
            // Cleared so a reload replaces the pictures instead of adding to them.
            introduceContainer.removeAllViews();
            for (int i = 0; i < postPictures.size(); i++) {
                SHImageView imageView = new SHImageView(appContext);
                imageView.setLayoutParams(params);
                imageView.setImageURI(Uri.parse(postPictures.get(i).getPicUrl()));
                introduceContainer.addView(imageView, i);
            }
            // Only the first picture is used for sharing.
            picUrl = postPictures.get(0).getPicUrl();
        }

        // With campus "A", user campus "B" and content "hi", the text becomes "A", three tabs,
        // "B", a newline, then "hi". Without a campus name the content is shown as is.
        if (!TextUtils.isEmpty(campusName)) {
            content = campusName + "\t\t\t" + userCampusName + "\n" + content;
        }
        introduceText.setText(content);
        shareContent = content;
        // Sharing becomes possible once the text to share exists.
        shareButton.setEnabled(true);
    }

    protected void showComments(List<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty list and later only gets new data. An
            // empty or null list hides the list view but keeps the adapter.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(activity, comments, UserManager.getUserId());
                commentListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.setComments(comments);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            commentListView.setVisibility(View.GONE);
        }
    }

    protected void showSimilarPosts(List<SimilarPosts> similarPosts) {
        if (similarPosts != null && similarPosts.size() > 0) {
            similarTitleText.setVisibility(View.VISIBLE);
            similarContainer.setVisibility(View.VISIBLE);
            if (similarAdapter == null) {
                // A click on a similar item's img_share view calls share(), which uses this
                // screen's shareLink, picUrl and shareContent.
                similarAdapter = new SimilarPostsAdapter(appContext, similarPosts, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(Object selectedItem, View view, int position) {
                        switch (view.getId()) {
                            case R.id.img_share:
                                share();
                                break;
                        }
                    }
                });
                similarContainer.setAdapter(similarAdapter);
            } else {
                similarAdapter.setPosts(similarPosts);
                similarAdapter.notifyDataSetChanged();
            }
        } else {
            similarTitleText.setVisibility(View.GONE);
            similarContainer.setVisibility(View.GONE);
        }
    }

    protected void showSku(String postImage, String skuName, double price, String weight, String volume, Boolean isSpecialSale) {
        // Renders "TA" in bold in the first color, then the rest of the tip in grey.
        tipText.setText(Html.fromHtml("<font color="
                + "'#7E77FF'" + "><strong>TA" + "\t" + "</strong></font>" + "<font color=" + "'#404040'" + ">提到了这个</font>"));
        if (!TextUtils.isEmpty(postImage)) {
            Uri uri = Uri.parse(postImage);
            skuImage.setImageURI(uri);
        }
        // The three parts are joined with no separator, for example "Tea", "500ml" and "" give
        // "Tea500ml".
        skuText.setText(skuName + volume + weight);

        // With no VIP level, or on special sale, the raw price is shown, for example 12.5 as
        // "12.5". Otherwise the price goes through applyDiscount and formatPrice.
        if (TextUtils.isEmpty(UserManager.getVipLevel()) || isSpecialSale) {
            skuPriceText.setText(String.valueOf(price));
        } else {
            skuPriceText.setText(DisplayUtils.formatPrice(applyDiscount(price)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // The event is matched by comparing simple class names, so any object whose class is named
        // Status reaches the cast.
        if (obj.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            switch (((Status) obj).getCode()) {
                // Code 6 closes this screen. This also happens when this activity posts Status(6)
                // itself, because it is subscribed as well.
                case 6:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Created for every click but used only by the branches that fill them.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.back_container:
                // Hides the keyboard first so it does not stay on screen over the next activity.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                // An instance opened from a push has no app screen under it, so MainActivity is
                // started before finishing.
                if (fromPush) {
                    startActivity(new Intent(appContext, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.img_share: // 自己的帖子显示菜单，否则直接分享
                // The owner gets a menu with share and delete; other users share directly.
                if (UserManager.getUserId().equals(postUserId)) {
                    if (this != null && !this.isFinishing()) {
                        shareMenu = new DetailMenuPopup(this, new ItemClickListener() {
                            SelectPopup selectPopup;

                            @Override
                            public void onItemClick(Object obj, View view) {
                                if (shareMenu != null && shareMenu.isShowing()) {
                                    shareMenu.dismiss();
                                }
                                switch (view.getId()) {
                                    case R.id.txt_share:
                                        share();
                                        break;

                                    case R.id.txt_delete:
                                        if (StarSaysDetailActivity.this != null && !StarSaysDetailActivity.this.isFinishing()) {
                                            // Deleting needs a second confirmation. Only txt_ok
                                            // sends the request, and a successful reply leads to
                                            // handler code 2, which finishes this screen.
                                            selectPopup = new SelectPopup(StarSaysDetailActivity.this, new ItemClickListener() {

                                                @Override
                                                public void onItemClick(Object obj, View view) {
                                                    switch (view.getId()) {
                                                        case R.id.txt_cancel:
                                                            selectPopup.dismiss();
                                                            break;

                                                        case R.id.txt_ok:
                                                            selectPopup.dismiss();
                                                            // The reply is handled by requestCallback's 82
                                                            // branch: success gives code 2, failure gives code 0
                                                            // with the server's msg, or an empty toast.
                                                            HttpRequest request = ApiClient.getInstance(appContext).deletePost(
                                                                    UserManager.getUserId(), postId);
                                                            new RequestWorker(appContext, requestCallback).enqueue(request);
                                                            break;
                                                    }
                                                }

                                            }, "", "是否删除该晒单?", "", "");

                                            selectPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        }
                                        break;
                                }
                            }
                        });
                        shareMenu.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else {
                    share();
                }
                break;

            case R.id.level_container:
                Intent levelIntent;
                Bundle levelbundle = new Bundle();
                // Guests are routed to login instead of the level guide page.
                if (UserManager.isLogin()) {
                    levelIntent = IntentRouter.createActivityIntent(SHActivityType.WEBVIEW);
                    levelbundle.putString("link", ExpertUrls.getExpertUrl() + "expert/level/guide?userId=" + UserManager.getUserId());
                    levelIntent.putExtras(levelbundle);
                } else {
                    levelIntent = IntentRouter.createActivityIntent(SHActivityType.LOGIN);
                }
                startActivity(levelIntent);
                break;

            case R.id.sku_container:
                intent.setClass(appContext, DetailsActivity.class);
                // For skuId 123 the detail screen receives "123.html" as its content.
                data.putString("content", "" + skuId + ".html");
                intent.putExtras(data);
                startActivity(intent);
                break;

            case R.id.img_praise: // 赞
                togglePraise();
                break;

            case R.id.head_container:
                // For the author's own avatar, Status(6) finishes this activity through its own
                // subscriber, and a second event with code 13 is posted. postUser is only set
                // after a detail has loaded.
                if (UserManager.getUserId().equals(postUser.getUserId())) {
                    EventBus.getDefault().post(new Status(6, "DRS_PERSONAL_ACTIVITY"));
                    EventBus.getDefault().post(new Status(13, "FROM_STAR_SAY_DETAIL"));
                } else {
                    intent.setClass(appContext, HomepageOtherActivity.class);
                    intent.putExtra("nick", postUser.getUserNick());
                    intent.putExtra("praiseUserImage", postUser.getUserImage());
                    intent.putExtra("postUserId", postUser.getUserId());
                    startActivity(intent);
                }
                break;

            case R.id.img_detail_share:
                share();
                break;

            case R.id.img_introduce_praise: // 竖赞
                togglePraise();
                break;

            case R.id.txt_write_comment: // 评论框
                focusCommentInput();
                break;

            case R.id.txt_see_more_comment: // 查看更多评论
                intent.setClass(appContext, MoreCommentListActivity.class);
                data.putInt("postId", postId);
                // The loaded comment total goes along, so the next screen can show the count.
                data.putInt("commentNum", commentCount);
                intent.putExtras(data);
                startActivity(intent);
                break;

            case R.id.img_collect:
                // Collecting needs login. Praising checks only for a user id inside togglePraise.
                if (UserManager.isLogin()) {
                    toggleCollect();
                } else {
                    Intent collect = new Intent(appContext, LoginActivity.class);
                    startActivity(collect);
                }
                break;

            case R.id.img_emoji: // 显示表情面板
                showEmojiPanel();
                break;

            case R.id.txt_input: // 显示键盘
                showKeyboard();
                break;
        }
    }

    private void share() {
        // Without a user id the post is shared at once with a null behavior id.
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            ShareHelper.share(this, shareLink, picUrl, shareContent, shareContent, null);
        } else {
            // A logged-in user first requests a behavior id. The share only happens if that
            // request succeeds with data, so a failed request shares nothing.
            new BehaviorIdRequest(String.valueOf(postId), UserManager.getUserId(), new ResponseCallback<ApiResponse<BehaviorIdResult>>() {
                @Override
                public void onResponse(ApiResponse<BehaviorIdResult> apiResponse) {
                    if (apiResponse.isSuccess && apiResponse.data != null) {
                        ShareHelper.share(activity, shareLink, picUrl, shareContent, shareContent, apiResponse.data.behaviorId);
                    }
                }
            }).send();
        }
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        // A visible inputHintText with a hidden emojiButton marks emoji mode. showKeyboard and
        // hideEmojiPanel swap the two back.
        emojiButton.setVisibility(View.GONE);
        inputHintText.setVisibility(View.VISIBLE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        emojiView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        inputHintText.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
        emojiView.setVisibility(View.GONE);
        // SHOW_FORCED opens the keyboard even though the request does not come from a direct tap
        // on the input.
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 将SKU加入购物车
     */
    private void loadSkuInfo() {
        // Sent for every loaded post with a product, whenever a user id exists. Its reply goes
        // through requestCallback like the other RequestWorker requests.
        if (!TextUtils.isEmpty(UserManager.getUserId())) {
            Log.i("123", "" + UserManager.getUserId() + ", " + postId + ", " + skuId);
            HttpRequest request = ApiClient.getInstance(appContext).addShoppingCar(
                    UserManager.getUserId(), postId, skuId);
            new RequestWorker(appContext, requestCallback).enqueue(request);
        }
    }

    /**
     * 显示评论输入框并弹出键盘
     */
    private void focusCommentInput() {
        if (UserManager.isLogin()) {
            // Clearing the reply target makes the next comment a comment on the post itself.
            replyCommentId = "";
            // Scrolls so the top of the comment area is at the top of the view. onSizeChanged
            // repeats this once the keyboard shrinks the layout.
            int bottomOffset = aboutCommentContainer.getTop();
            scrollView.scrollTo(0, bottomOffset);
            commentInput.requestFocus();
            commentInput.setHint("");
            showKeyboard();
        } else {
            startActivity(new Intent(appContext, LoginActivity.class));
        }
    }

    /**
     * 点赞
     */
    private void togglePraise() {
        // Only the unpraised state (tag 0) acts. With tag 1 a click changes nothing, so a praise
        // cannot be undone here.
        if (((Integer) introducePraiseButton.getTag()) == 0) {
            introducePraiseButton.setTag(1);
            introducePraiseButton.setImageResource(R.drawable.praise_pressed);
            praiseButton.setBackgroundResource(R.drawable.zan_select);
            Animation likeAnim = AnimationUtils.loadAnimation(appContext, R.anim.like_anim);
            praiseButton.startAnimation(likeAnim);
            // Without a user id only the icons change: no event, list entry or request is made.
            if (!TextUtils.isEmpty(UserManager.getUserId())) {
                EventBus.getDefault().post(new Status(11, position));
                PraiseUser praiseUser = new PraiseUser();
                praiseUser.setNick(UserManager.getUserInfo().nick);
                praiseUser.setPraiseUserId(UserManager.getUserId());
                praiseUser.setPraiseUserImage(UserManager.getUserInfo().avatar);
                praiseUsers.add(0, praiseUser);
                // With praiseCount 5 the count shows 6. A second load reads the count from the
                // server again.
                praiseNumText.setText(Html.fromHtml("<font color=" + "'#ADADAD'" + ">(共</font>"
                        + "<font color=" + "'#FF5894'" + ">" + (praiseCount + 1) + "</font>" +
                        "<font color=" + "'#ADADAD'" + ">条)</font>"));
                praiseAdapter.notifyDataSetChanged();
                // The callback is null, so the reply is not checked and the icons stay praised
                // even if the request fails.
                new PraiseRequest(UserManager.getUserId(), String.valueOf(postId), null).send();
            }

        }
    }

    /**
     * 收藏或取消收藏
     */
    private void toggleCollect() {
        Boolean isCollected;
        // A tag of "1" means collected. Any other value, including null before a detail has
        // loaded, counts as not collected.
        if ("1".equals((String) collectButton.getTag())) {
            collectButton.setBackgroundResource(R.drawable.collect_unselect);
            collectButton.setTag("0");
            isCollected = false;
        } else {
            collectButton.setBackgroundResource(R.drawable.collect_select);
            collectButton.setTag("1");
            isCollected = true;
        }
        // The icon and tag flip before the request is sent, and the reply changes nothing, so a
        // failed request leaves the flipped state on screen.
        new CollectRequest(isCollected, UserManager.getUserId(), String.valueOf(postId), new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (apiResponse.isSuccess) {

                }
            }
        }).send();
        Animation likeAnim = AnimationUtils.loadAnimation(appContext, R.anim.like_anim);
        collectButton.startAnimation(likeAnim);
    }

    @Override
    public void onSizeChanged(int l, int t, int oldl, int oldt) {
        // 4：高度变小（键盘弹出），3：键盘收起
        int visible;
        // A smaller new height (t below oldt) is taken as the keyboard opening. Equal or larger
        // counts as closing.
        if (t < oldt) {
            visible = 4;
        } else {
            visible = 3;
        }
        // The change is passed to the handler rather than applied here, so handleMessage makes the
        // bar changes.
        Message msg = new Message();
        msg.what = -1;
        msg.arg1 = visible;
        handler.sendMessage(msg);
    }

    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream stream, long contentLength) {
        }

        @Override
        public void onError(HttpRequest request, int reason) {
            // A post detail that fails ends its loading with the network toast.
            if (request.getTimeout() == 69) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "网络异常，请重试!";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onResponse(HttpRequest request, String responseString) {
            Message msg = new Message();
            // Each branch turns a reply into a handler code. An unreadable JSON reply only prints
            // the stack trace and sends nothing, so the loading view stays up.
            switch (request.getTimeout()) {
                // An isSuccess of 1 gives code 62, which clears the input and reloads the detail.
                case 68:
                    if (!TextUtils.isEmpty(responseString)) {
                        Log.e("response", responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);

                            if (jsonObject.has("isSuccess")) {
                                boolean isSuccess = 1 == jsonObject.getInt("isSuccess");
                                if (isSuccess) {
                                    msg.what = 62;
                                    handler.sendMessage(msg);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 69:
                    if (!TextUtils.isEmpty(responseString)) {
                        Log.e("response", responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has("isSuccess")) {
                                boolean isSuccess = 1 == jsonObject.getInt("isSuccess");
                                if (isSuccess) {
                                    // A successful reply without "data" sends no message, so the
                                    // loading view stays visible.
                                    if (jsonObject.has("data")) {
                                        JSONObject postDetailObject = jsonObject.getJSONObject("data");
                                        if (postDetailObject.has("postDetail")) {
                                            // fastjson maps the nested postDetail JSON text onto
                                            // PostDetail.
                                            PostDetail postDetail = (PostDetail) JSON.parseObject(postDetailObject.getString("postDetail"), PostDetail.class);
                                            msg.obj = postDetail;
                                        }
                                        // Code 63 is sent even without a postDetail key. In that
                                        // case obj is null, and the handler hides the loading view
                                        // and shows the empty scroll view without filling it.
                                        msg.what = 63;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    // Any isSuccess other than 1 gives code 5, which replaces the
                                    // screen with the empty state and hides the top button.
                                    msg.obj = null;
                                    msg.what = 5;
                                    handler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 82:
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.has("isSuccess")) {
                            boolean isSuccess = 1 == object.getInt("isSuccess");
                            if (isSuccess) {
                                msg.what = 2;
                            } else {
                                msg.what = 0;
                                if (object.has("msg")) {
                                    msg.obj = object.getString("msg");
                                } else {
                                    msg.obj = "";
                                }
                            }
                            // A reply without isSuccess sends no message at all.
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

    protected void sendComment() {
        EmojiProcessor p = EmojiProcessor.getInstance(appContext);
        String text;
        try {
            // The processor encodes the input text, including emoji text, into the form sent to
            // the server. If it throws UnsupportedEncodingException, nothing is sent and the input
            // keeps its text.
            text = p.encode(commentInput.getText().toString());
            // Empty encoded text sends nothing, but the input is still cleared below.
            if (!TextUtils.isEmpty(text)) {
                isCommentIn = false;
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                HttpRequest request = ApiClient.getInstance(appContext).postComment(
                        UserManager.getUserId(), postId, replyCommentId, text);
                new RequestWorker(appContext, requestCallback).enqueue(request);
                // The reload that follows a successful post scrolls to the comment area once this
                // flag has been consumed.
                scrollToCommentPending = true;
            }
            // Cleared right after enqueuing, so the typed text is not kept if the request fails.
            commentInput.setText("");
            commentInput.setHint("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the avatar view of a recycled praise row, so findViewById runs once per row view.
     */
    static class PraiseViewHolder {
        SHCircleImageView avatarImage;
    }

    /**
     * Reads the activity's praiseUsers field directly, so replacing that list must be followed by
     * notifyDataSetChanged, as the detail branch does.
     */
    private class PraiseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time before any detail has loaded.
            return praiseUsers == null ? 0 : praiseUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return praiseUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            PraiseViewHolder holder;
            // A row view is inflated only when the list offers none to reuse. Otherwise its holder
            // is taken from the view's tag.
            if (convertView == null) {
                holder = new PraiseViewHolder();
                convertView = LayoutInflater.from(appContext).inflate(
                        R.layout.activity_user_praise, null);
                holder.avatarImage = (SHCircleImageView) convertView
                        .findViewById(R.id.img_user_praise);
                convertView.setTag(holder);
            } else {
                holder = (PraiseViewHolder) convertView.getTag();
            }
            final PraiseUser praiseUser = praiseUsers.get(position);
            holder.avatarImage.loadImage(praiseUser.getPraiseUserImage(),
                    DisplayUtils.dip2px(appContext, 30),
                    DisplayUtils.dip2px(appContext, 30));
            // The listener is set again on every bind, so a reused row opens the user now shown in
            // it, not the one shown earlier.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String userId = praiseUser.getPraiseUserId();
                    if (UserManager.getUserId().equals(userId)) {
                        // Tapping one's own avatar posts Status(6), which finishes this activity
                        // through its own subscriber.
                        EventBus.getDefault().post(new Status(6, "DRS_PERSONAL_ACTIVITY"));
                    } else {
                        Intent intent = new Intent(appContext, HomepageOtherActivity.class);
                        intent.putExtra("nick", praiseUser.getNick());
                        intent.putExtra("praiseUserImage", praiseUser.getPraiseUserImage());
                        intent.putExtra("postUserId", userId);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji panel. Only a second press leaves the screen.
        if (emojiView.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        } else {
            // Same push handling as the back button in onClick.
            if (fromPush) {
                startActivity(new Intent(appContext, MainActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void hideEmojiPanel() {
        // Swaps the emoji markers back only when in emoji mode, then always returns the bottom bar
        // to the praise and collect buttons.
        if (inputHintText.getVisibility() == View.VISIBLE) {
            inputHintText.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
        }
        emojiView.setVisibility(View.GONE);
        emojiInputContainer.setVisibility(View.GONE);
        praiseCollectContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Receives every code produced by onSizeChanged, requestCallback and the delete flow.
     * Returning false leaves the message for the MessageHandler's own handling.
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Keyboard closed: the praise and collect bar returns unless the emoji panel
                    // is open, since then the input must stay.
                    if (msg.arg1 == 3) {
                        if (emojiView.getVisibility() != View.VISIBLE) {
                            emojiInputContainer.setVisibility(View.GONE);
                            praiseCollectContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Keyboard opened: the comment area is scrolled to the top and the input
                        // bar replaces the praise and collect bar.
                        int bottomOffset = aboutCommentContainer.getTop();
                        scrollView.scrollTo(0, bottomOffset);

                        praiseCollectContainer.setVisibility(View.GONE);
                        emojiInputContainer.setVisibility(View.VISIBLE);
                    }
                    break;

                // Shows obj as a short toast and hides the loading view. The delete failure path
                // can pass an empty string.
                case 0: {
                    String desc = (String) msg.obj;
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(appContext, desc, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Posts Status(0) and closes this screen.
                case 2:
                    EventBus.getDefault().post(new Status(0));
                    finish();
                    break;

                case 5:
                    loadingView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    break;

                // Clears the input and hint and reloads the whole detail, so the new comment and
                // counts appear.
                case 62:
                    commentInput.setText("");
                    commentInput.setHint("");
                    loadPostDetail();
                    break;

                case 63: {
                    loadingView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    // Hides any keyboard left open from sending a comment.
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    PostDetail postDetail = (PostDetail) msg.obj;
                    if (postDetail != null) {
                        commentCount = postDetail.getCommentNum();

                        // With zero comments, the no-comment view is shown.
                        if (commentCount == 0) {
                            noCommentContainer.setVisibility(View.VISIBLE);
                        } else {
                            noCommentContainer.setVisibility(View.GONE);
                        }

                        praiseCount = postDetail.getPraiseNum();
                        // The praise total appears in pink between grey "(共" and "条)", and the
                        // comment total below uses the same form.
                        praiseNumText.setText(Html.fromHtml("<font color=" + "'#ADADAD'" + ">(共</font>"
                                + "<font color=" + "'#FF5894'" + ">" + postDetail.getPraiseNum() + "</font>" +
                                "<font color=" + "'#ADADAD'" + ">条)</font>"));
                        commentNumText.setText(Html.fromHtml("<font color=" + "'#ADADAD'" + ">(共</font>"
                                + "<font color=" + "'#FF5894'" + ">" + commentCount + "</font>" +
                                "<font color=" + "'#ADADAD'" + ">条)</font>"));
                        // Only more than ten comments shows the see-more link, so 11 shows it and
                        // 10 hides it.
                        if (postDetail.getCommentNum() > 10) {
                            seeMoreCommentText.setVisibility(View.VISIBLE);
                        } else {
                            seeMoreCommentText.setVisibility(View.GONE);
                        }
                        if (postDetail.getIsCollected()) {
                            collectButton.setBackgroundResource(R.drawable.collect_select);
                            collectButton.setTag("1");
                        } else {
                            // For an uncollected post only the tag is set, so the background keeps
                            // whatever the layout or an earlier state gave it.
                            collectButton.setTag("0");
                        }

                        // An unpraised post leaves praiseButton's background unchanged. The
                        // introduce praise button below is set in both cases.
                        if (postDetail.getIsPraised()) {
                            praiseButton.setBackgroundResource(R.drawable.zan_select);
                        }

                        Post post = postDetail.getPost();
                        // The creation time goes through Long.valueOf before formatting, so a
                        // value that does not parse as a number throws NumberFormatException.
                        publishTimeText.setText("" + dateFormat.format(Long.valueOf(post.getGmtCreate())));
                        readNum.setText("" + postDetail.getReadCount());

                        if (postDetail.getIsPraised()) {
                            introducePraiseButton.setTag(1);
                            introducePraiseButton.setImageResource(R.drawable.praise_pressed);
                        } else {
                            introducePraiseButton.setTag(0);
                            introducePraiseButton.setImageResource(R.drawable.praise_normal);
                        }

                        PostUserVo postUserVo = postDetail.getPostUserVO();
                        // Kept for the header click, which reads this user's id, nick and image.
                        postUser = postUserVo;
                        List<PostPictures> postPictures = postDetail.getPostPictures();
                        List<Comment> comments = postDetail.getComments();
                        List<SimilarPosts> similarPosts = postDetail.getSimilarPosts();
                        List<Tag> tagList = postDetail.getTags();
                        // A post without its praise list starts an empty one, which a praise adds to.
                        praiseUsers = postDetail.getPraiseUser() != null ? postDetail.getPraiseUser() : new ArrayList<PraiseUser>();
                        showPostUser(postUserVo);
                        showPictures(postPictures, post.getContent(), postDetail.getCampus(), postDetail.getUserName());
                        showComments(comments);
                        showSimilarPosts(similarPosts);
                        // When there are no tags, the label group's visibility is not changed.
                        if (tagList != null && tagList.size() > 0) {
                            labelGroup.setVisibility(View.VISIBLE);
                            showTags(tagList);
                        }
                        // The product block needs a post, a non-null sku image and a non-zero
                        // skuId; otherwise the tip and the whole product area are hidden.
                        if (post != null && postDetail.getSkuImage() != null && post.getSkuId() != 0) {
                            skuContainer.setVisibility(View.VISIBLE);
                            skuId = post.getSkuId();
                            // Sent before the product is shown, using the skuId set just above.
                            loadSkuInfo();

                            String skuImage = postDetail.getSkuImage() != null ? postDetail.getSkuImage() : "";
                            String skuName = postDetail.getSkuName() != null ? postDetail.getSkuName() : "";
                            double skuPrice = postDetail.getSkuPrice();
                            String skuWeight = postDetail.getSkuUnit() != null ? postDetail.getSkuUnit() : "";
                            String skuVolume = postDetail.getSkuVolume() != null ? postDetail.getSkuVolume() : "";
                            // A missing isSpecialSale counts as false, so showSku never unboxes a
                            // null.
                            Boolean isSpecialSale = postDetail.isSpecialSale != null ? postDetail.isSpecialSale.booleanValue() : false;

                            showSku(skuImage, skuName, skuPrice, skuWeight, skuVolume, isSpecialSale);
                        } else {
                            tipText.setVisibility(View.GONE);
                            skuRoot.setVisibility(View.GONE);
                        }

                        // The praise adapter is created on the first load and later only refreshed
                        // against the replaced praiseUsers list.
                        if (praiseAdapter == null) {
                            praiseAdapter = new PraiseAdapter();
                            praiseList.setAdapter(praiseAdapter);
                        } else {
                            praiseAdapter.notifyDataSetChanged();
                        }

                        // The one-second delay lets the new layout settle before focusCommentInput
                        // scrolls and opens the keyboard.
                        if (isCommentIn) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    focusCommentInput();
                                }
                            }, 1000L);
                        }

                        // Consumed here so only the reload after sending scrolls to the comments.
                        if (scrollToCommentPending) {
                            scrollToCommentPending = false;

                            int bottomOffset = aboutCommentContainer.getTop();
                            scrollView.scrollTo(0, bottomOffset);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Multiplies the price by the user's discount factor. For example, 200 with discount "0.85"
     * gives 170.0.
     */
    private double applyDiscount(double skuPrice) {
        String discount = UserManager.getDiscountInfo().discount;
        if (!TextUtils.isEmpty(discount)) {
            // An empty or unparsable discount leaves the factor at 1, so the price comes back
            // unchanged.
            double d = 1;
            try {
                d = Double.parseDouble(discount);
            } catch (NumberFormatException e) {
                Logger.error(e);
            }
            skuPrice *= d;
        }
        return skuPrice;
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and restores the bottom bar before the window goes away.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            emojiInputContainer.setVisibility(View.GONE);
            praiseCollectContainer.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        // Pairs with the register in onCreate, so the finished activity no longer receives Status
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
