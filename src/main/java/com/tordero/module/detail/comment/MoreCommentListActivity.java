/*
 * Shows the comment list for one post, paged in from the server, and lets a logged-in user reply
 * to another user's comment through an input box that appears on item click. loadComments enqueues
 * a list request for the current pageIndex; httpCallback parses replies and posts them as messages
 * to handler, which fills or extends the CommentAdapter, updates the count header and shows server
 * messages. Pull-down resets pageIndex to 1 and pull-up increments it before loading again. The
 * input box visibility, its String tag ("1" opened by a click, "0" closed) and the keyboard state
 * tracked by layoutListener are shared by the listeners to keep box and keyboard in step.
 */
package com.tordero.module.detail.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.darenshuo.adapter.CommentAdapter;
import com.tordero.module.darenshuo.entities.Comment;
import com.tordero.module.login.LoginActivity;
import com.tordero.net.ApiClient;
import com.tordero.snackbar.Snackbar;
import com.tordero.snackbar.SnackbarShower;
import com.tordero.user.UserManager;
import com.tordero.util.MessageHandler;
import com.tordero.view.ActionEditText;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.emoji.EmojiProcessor;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:更多评论
 */
public class MoreCommentListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Page requested next by loadComments; 1 means the response replaces the list, larger values
     * append to it.
     */
    private int pageIndex = 1;
    private ListView listView;
    private LinearLayout commentContainer;
    private ActionEditText commentInput;
    private View footerView;
    private SHLoadingView loadingView;
    private SHPullToRefreshView refreshView;
    private int postId;
    /**
     * Id of the comment being replied to, set on item click and sent with the next post; null
     * until a comment is clicked.
     */
    private String replyToId;
    /**
     * Only the first load swaps the loading view in for the refresh view; later loads refresh in
     * place.
     */
    private boolean firstLoad = true;
    /**
     * A visible-frame gap at or below this counts as no keyboard; it is 0 when the reflection
     * lookup fails.
     */
    private int statusBarHeight;
    /**
     * Measured once, at the first layout where the gap exceeds the status bar height.
     */
    private int keyboardHeight;
    private boolean keyboardShown;
    private InputMethodManager inputManager;
    /**
     * From the ENABLE_COMMENT extra, default true; when false, item clicks do nothing.
     */
    private boolean commentEnabled;
    /**
     * Starts from the commentNum extra and grows by one each time a reply reports isSuccess 1.
     */
    private int commentCount = 0;
    private TextView commentCountView;

    private CommentAdapter adapter;


    /**
     * The input manager and status bar height are fetched before setUp because its listeners use
     * both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment_list);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        setUp();
        commentEnabled = getIntent().getBooleanExtra("ENABLE_COMMENT", true);
    }


    /**
     * Views must be bound before the listeners and the first load, which use listView, refreshView
     * and loadingView.
     */
    private void setUp() {
        bindViews();
        bindListeners();
        loadComments();

    }


    /**
     * The header holds the comment count, so comment rows start at list position 1; the footer is
     * created here but attached only when a page returns fewer than 10 comments.
     */
    private void bindViews() {

        TextView titleView = (TextView) findViewById(R.id.txt_title);
        LinearLayout backButton = (LinearLayout) this.findViewById(R.id.details_back);
        LinearLayout menuContainer = (LinearLayout) this.findViewById(R.id.menu_container);
        titleView.setText("");
        backButton.setOnClickListener(this);
        menuContainer.setVisibility(View.INVISIBLE);
        loadingView = (SHLoadingView) findViewById(R.id.sh_talentalk_all_comments_loading_view);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.more_comment_list);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        commentInput = (ActionEditText) findViewById(R.id.et_comment);
        View headView = LayoutInflater.from(appContext).inflate(R.layout.more_comment_head, null);

        footerView = LayoutInflater.from(appContext).inflate(R.layout.no_more_comment_foot, null);
        listView.addHeaderView(headView);
        commentCountView = (TextView) headView.findViewById(R.id.txt_comment_num);
        commentCount = 0;
        // Without extras the count stays 0; getInt also yields 0 when commentNum is absent.
        if (getIntent().getExtras() != null) {
            commentCount = getIntent().getExtras().getInt("commentNum");
        }
        // Rendered as grey brackets around a highlighted number, e.g. a count of 5 shows as (共5条).
        commentCountView.setText(Html.fromHtml("<font color='#ADADAD'>(共</font><font color='#FF5894'>" + commentCount + "</font><font color='#ADADAD'>条)</font>"));


    }

    private void bindListeners() {


        // Both pull listeners wait 2 s before loading and mark the refresh complete right after
        // enqueuing, not when the response arrives.
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Back to the first page so the response replaces the adapter's comments
                        // instead of appending.
                        pageIndex = 1;
                        loadComments();
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 2000L);
            }
        });

        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Moves to the next page; its response is appended because pageIndex is
                        // now above 1.
                        pageIndex++;
                        loadComments();
                        refreshView.onFooterRefreshComplete();
                    }
                }, 2000L);
            }
        });


        // Watches layout changes to detect the soft keyboard; the listener is removed again in
        // onDestroy.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change closes an open reply box and its keyboard.
                if (commentContainer.getVisibility() == View.VISIBLE) {
                    commentContainer.setTag("0");
                    commentContainer.setVisibility(View.GONE);
                    inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks do nothing when the caller turned commenting off.
                if (commentEnabled) {
                    try {
                        if (UserManager.isLoggedIn()) {
                            // The tag is read before the box is hidden below, so a click while a
                            // box opened by an earlier click (tag "1") is showing only closes it
                            // rather than starting a new reply.
                            String tag = (String) commentContainer.getTag();
                            if (commentContainer.getVisibility() == View.VISIBLE) {
                                commentContainer.setTag("0");
                                commentContainer.setVisibility(View.GONE);
                                inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            }
                            if ("1".equals(tag)) {
                                commentContainer.setTag("0");
                                commentContainer.setVisibility(View.GONE);
                                inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            } else {

                                // position - 1 skips the header view at list position 0.
                                Comment selItem = (Comment) adapter.getItem(position - 1);
                                if (selItem != null && !TextUtils.isEmpty(selItem.getContent())) {
                                    // Only comments with content, written by someone other than
                                    // the current user, can be replied to.
                                    if (!UserManager.getUserId().equals(selItem.getUserId())) {
                                        replyToId = selItem.getId();
                                        commentContainer.setTag("1");
                                        commentContainer.setVisibility(View.VISIBLE);
                                        // The hint shows the nick of the user being replied to.
                                        commentInput.setHint("" + selItem.getUserNick());
                                        commentInput.requestFocus();
                                        inputManager.showSoftInput(commentInput,
                                                InputMethodManager.SHOW_FORCED);
                                    }
                                }
                            }
                        } else {//未登录
                            // Logged-out users are sent to login instead of getting the box.
                            Intent intent = new Intent(MoreCommentListActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    } catch (Exception e) {

                    }
                }

            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            private int length = 0;
            int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j,
                                      int k) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The limit is 100 characters and the overflow is cut just before the cursor, so
                // the newest typing is removed: length 105 with cursor at 105 deletes 100 to 105,
                // with cursor at 50 deletes 45 to 50. The delete calls this method again with
                // length 100, which passes.
                length = commentInput.length();
                if (length > 100) {
                    SnackbarShower.show(Snackbar.with((Context) MoreCommentListActivity.this).position(Snackbar.SnackbarPosition.TOP)
                            .text("字数超过限制").duration(2000L));

                    selectionEnd = commentInput.getSelectionEnd();

                    if (selectionEnd >= 100) {
                        editable.delete(100, selectionEnd);
                    } else {
                        editable.delete(Math.max(0, selectionEnd - (length - 100)), selectionEnd);
                    }

                }
            }
        });

        commentInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int kdcode, KeyEvent event) {
                // Enter sends on key-down only; returning false lets the key event go on to
                // default handling.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendComment();
                }
                return false;
            }
        });
    }

    /**
     * Infers the keyboard from how much of the root view the visible frame leaves uncovered. E.g.
     * root 1920 with frame 60 to 1920 gives 60, equal to a 60 status bar, so no keyboard; frame 60
     * to 1100 gives 880, so the keyboard counts as shown and keyboardHeight becomes 820 on first
     * detection.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            listView.getWindowVisibleDisplayFrame(r);
            int screenHeight = listView.getRootView().getHeight();


            int newKeyboardHeight = screenHeight - (r.bottom - r.top);


            if (keyboardHeight == 0 && newKeyboardHeight > statusBarHeight) {
                keyboardHeight = newKeyboardHeight - statusBarHeight;

            }

            // Callbacks fire only on transitions, not on every layout pass.
            if (keyboardShown) {
                if (newKeyboardHeight <= statusBarHeight) {
                    keyboardShown = false;

                    onKeyboardHidden();
                }
            } else {
                if (newKeyboardHeight > statusBarHeight) {
                    keyboardShown = true;

                    onKeyboardShown();
                }
            }
        }
    };

    private void onKeyboardShown() {

    }

    /**
     * Closing the keyboard also closes the reply box and resets its tag, so the next item click
     * opens a new reply.
     */
    private void onKeyboardHidden() {

        commentContainer.setTag("0");
        commentContainer.setVisibility(View.GONE);

    }

    /**
     * Reads the framework's internal status_bar_height dimension id through reflection and
     * converts it to pixels; any failure is printed and 0 is returned.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Only the back button is registered here; it returns RESULT_OK to the caller and closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Receives results from httpCallback: what 1 shows a server message, 62 counts a successful
     * post and clears the input, 64 delivers a page of comments.
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String msgString = (String) msg.obj;
                    SnackbarShower.show(Snackbar.with((Context) MoreCommentListActivity.this).position(Snackbar.SnackbarPosition.TOP)
                            .text(msgString).duration(2000L));
                    break;
                case 62:
                    commentCount += 1;
                    commentCountView.setText(Html.fromHtml("<font color='#ADADAD'>(共</font><font color='#FF5894'>"+commentCount+"</font><font color='#ADADAD'>条)</font>"));
                    SnackbarShower.show(Snackbar.with((Context) MoreCommentListActivity.this).position(Snackbar.SnackbarPosition.TOP)
                            .text("").duration(2000L));
                    commentInput.setText("");
                    break;
                case 64:
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    List<Comment> commentList = (List<Comment>) msg.obj;
                    // A null list still creates and attaches a fresh adapter, without touching the
                    // footer or load-more state.
                    if (commentList == null) {
                        adapter = new CommentAdapter(activity, null, UserManager.getUserId());
                        listView.setAdapter(adapter);
                    } else {

                        //评论少于10条显示已加载完全部评论
                        if (commentList.size() < 10) {
                            // E.g. a page of 7 ends paging: load-more turns off and the footer is
                            // added once, guarded by the footer count; 10 or more turns load-more
                            // back on and removes the footer.
                            refreshView.setEnableLoadMore(false);
                            if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerView);
                            }
                        } else {
                            refreshView.setEnableLoadMore(true);
                            listView.removeFooterView(footerView);
                        }
                        // The first non-null page creates the adapter; later pages replace on page
                        // 1 or append otherwise, then refresh the list.
                        if (adapter == null) {
                            adapter = new CommentAdapter(activity, commentList, UserManager.getUserId());
                            listView.setAdapter(adapter);
                        } else {
                            if (pageIndex == 1) {
                                adapter.setComments(commentList);
                            } else {
                                adapter.appendComments(commentList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Parses replies and hands the results to handler as messages instead of updating views here;
     * the branch is picked by the request's getTimeout() value.
     */
    private RequestWorker.ResponseCallback httpCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream stream, long size) {
        }

        @Override
        public void onResponse(HttpRequest request, String response) {

            Message msg = new Message();
            switch (request.getTimeout()) {
                case 70:
                    try {
                        // Message 64 is sent only when both data and data.comments exist;
                        // otherwise nothing is sent and the loading view keeps its state.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json_response = new JSONObject(response);
                            if (json_response.has("data")) {
                                JSONObject json_data = json_response
                                        .getJSONObject("data");
                                if (json_data.has("comments")) {
                                    String commentsListString = json_data
                                            .getString("comments");
                                    List<Comment> commentList = JSON
                                            .parseArray(commentsListString,
                                                    Comment.class);
                                    msg.obj = commentList;
                                    msg.what = 64;
                                    handler.sendMessage(msg);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 68:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseObject = new JSONObject(response);
                            // isSuccess equal to 1 sends message 62; any other value sends
                            // nothing, and msg is shown only when isSuccess is absent.
                            if (responseObject.has("isSuccess")) {
                                if (1 == responseObject.getInt("isSuccess")) {
                                    msg.what = 62;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                if (responseObject.has("msg")) {
                                    msg.obj = (String) responseObject.get("msg");
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.e("response", response);

                    break;
                default:


                    break;

            }
        }

        // HTTP errors produce no message, so the screen keeps its current state.
        @Override
        public void onError(HttpRequest request, int statusCode) {
        }
    };


    /**
     * postId is read from the extras on each call, so the activity must be started with extras
     * holding a non-zero postId to load anything.
     */
    private void loadComments() {
        postId = this.getIntent().getExtras().getInt("postId");
        if (postId != 0) {
            if (firstLoad) {
                firstLoad = false;
                loadingView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            // Each call builds a new worker bound to this activity and the shared httpCallback.
            HttpRequest request = ApiClient.getInstance(appContext).getCommentList(postId, pageIndex);
            RequestWorker worker = new RequestWorker(this, httpCallback);
            worker.enqueue(request);
        }
    }

    /**
     * 发送评论
     */
    protected void sendComment() {

        // Emoji are encoded before sending; the post goes to the current postId together with
        // replyToId.
        EmojiProcessor emojiProcessor = EmojiProcessor.getInstance(MoreCommentListActivity.this);
        try {
            String commentString = emojiProcessor.encode(commentInput.getText().toString());
            // Blank input sends nothing but still clears the text and hint below.
            if (!TextUtils.isEmpty(commentString)) {
                inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                HttpRequest request = ApiClient.getInstance(appContext).postComment(UserManager.getUserId(), postId, replyToId, commentString);
                RequestWorker worker = new RequestWorker(this, httpCallback);
                worker.enqueue(request);
            }

            commentInput.setText("");
            commentInput.setHint("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16, so older devices use the older method
     * name.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


}
