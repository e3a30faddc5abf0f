/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list with a delete control on
 * each row, or sends a signed-out user to the login screen. Network responses arrive in one shared
 * callback, which parses them and posts numbered messages to the handler. The handler then updates
 * the views, the shared messages list and the adapter. pageIndex decides whether a loaded page
 * replaces the list or is appended to it. An animated placeholder covers the list until the first
 * result is handled.
 */
package com.tordero.module.me.message;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.listener.ItemSelectListener;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.message.entities.MyMessageData;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.view.SHPullToRefreshView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageList;
    private MessageAdapter adapter;
    /**
     * Owned here and handed by reference to the adapter, which reads and shows this same list;
     * page 1 results replace its contents, later pages append.
     */
    private List<MyMessageData> messages = new ArrayList<>();
    private SHPullToRefreshView refreshView;
    private SimpleDraweeView gifView;
    private DraweeController gifController;
    private TextView emptyText;
    /**
     * 1-based page number sent with each list request; header refresh resets it to 1 and footer
     * refresh increments it before loading.
     */
    private int pageIndex = 1;
    /**
     * Number of entries in the most recent list response, set before the empty check.
     */
    protected int messageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messg);
        // A signed-in user is recognised by a non-empty user id; only then are views and loading
        // set up.
        if (!TextUtils.isEmpty(UserManager.getUserId())) {
            initViews();
            setupRefresh();
            initGif();
        } else {
            //未登陆转到登陆页面
            Message msg = new Message();
            // The redirect goes through the handler, so it runs after onCreate returns rather than
            // inside it; views are never initialised on this path.
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    private void initViews() {
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
        emptyText = (TextView) findViewById(R.id.txt_message_null);
        messageList = (ListView) findViewById(R.id.messagelist);
        LinearLayout back = (LinearLayout) findViewById(R.id.details_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("我的消息");
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_container);
        // The title bar's menu is hidden but still takes up its space in the layout.
        menu.setVisibility(View.INVISIBLE);
    }

    private void setupRefresh() {
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                // Both refreshes wait 2000 ms before loading, and mark the refresh complete as
                // soon as the request is queued, before its response arrives.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadMessages();
                        refreshView.onHeaderRefreshComplete();
                    }

                }, 2000);
            }
        });
        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after pages 1 and 2 this asks for page 3, whose rows are
                        // appended to the list.
                        pageIndex++;
                        loadMessages();
                        refreshView.onFooterRefreshComplete();
                    }

                }, 2000);
            }
        });
    }

    /**
     * 初始化Gif图片
     */
    private void initGif() {
        // The animated placeholder replaces the list until the handler receives a case 1 or case 3
        // result.
        gifView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        Uri uri = Uri.parse("res://drawable/2130838924");
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Autoplay starts the animation once the image loads; the handler later stops it through
        // this controller.
        gifController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
        gifView.setController(gifController);

        loadMessages();
    }
    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // Requests the page in pageIndex for the current user; the result reaches the shared
        // callback, which tells list responses and delete responses apart.
        HttpRequest request = ApiClient.getInstance(this).getMessages(UserManager.getUserId(), pageIndex);
        RequestWorker worker = new RequestWorker(this, callback);
        worker.enqueue(request);
    }
    /**
     * 删除消息
     */
    private void deleteMessage(String id) {
        HttpRequest request = ApiClient.getInstance(this).deleteMessage(UserManager.getUserId(), id);
        // Uses the same callback as the list load, so its response is handled in that callback's
        // delete branch.
        RequestWorker worker = new RequestWorker(this, callback);
        worker.enqueue(request);
    }

    /**
     * Created during construction on the main thread, so messages posted from the network callback
     * are handled there, where views may be touched. Cases: 0 login redirect, 1 page loaded, 3
     * empty or failed load, 5 deletion reported.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //未登陆转到登陆界面
                    Intent loginIntent = new Intent(MessageActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    break;

                case 1:
                    // Stop the placeholder animation only if it exists and is running, then reveal
                    // the list.
                    Animatable animatable = gifController.getAnimatable();
                    if (animatable != null && animatable.isRunning()) {
                        animatable.stop();
                    }
                    gifView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    List<MyMessageData> msgs = (List<MyMessageData>) msg.obj;
                    // Example: with 10 rows shown, a page-1 result of 4 leaves 4 rows, while a
                    // page-2 result of 4 makes 14.
                    if (pageIndex == 1) {
                        if (messages != null && messages.size() > 0) {
                            messages.clear();
                        }
                        messages.addAll(msgs);
                    } else {
                        messages.addAll(msgs);
                    }

                    // The adapter is built once, on the first loaded page; afterwards the same
                    // list is passed again and the adapter only refreshes.
                    if (adapter == null) {
                        adapter = new MessageAdapter(MessageActivity.this, messages, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(Object item, View view, int position) {
                                MyMessageData data = (MyMessageData) item;
                                // The row is removed locally at once, without waiting for the
                                // delete response; removing by position keeps the adapter, which
                                // holds this same list, in step.
                                deleteMessage(data.getId());
                                messages.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        messageList.setAdapter(adapter);
                    } else {
                        adapter.setMessages(messages);
                    }
                    break;
                case 3:
                    Animatable animatable3 = gifController.getAnimatable();
                    if (animatable3 != null && animatable3.isRunning()) {
                        animatable3.stop();
                    }
                    gifView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    // The empty text replaces the list only when nothing is loaded at all; an
                    // empty later page leaves the existing rows visible.
                    if (messages == null || messages == null || messages.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    Toast.makeText(MessageActivity.this, "删除信息成功！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 网络请求回调
     */
    private RequestWorker.ResponseCallback callback = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String response) {
            // The request's getTimeout() value selects the branch: 21 is treated as a message
            // list, 27 as a delete result, and anything else is ignored.
            switch (request.getTimeout()) {
                case 21://messages
                    // A null response sends nothing to the handler, so on a first load the
                    // placeholder stays up.
                    if (response != null) {
                        try {
                            JSONObject respObj = new JSONObject(response);
                            System.out.println(response);
                            // If data or notifyJsonList is missing, no message is posted and the
                            // views stay as they are.
                            if (respObj.has("data") && respObj.getJSONObject("data").has("notifyJsonList")) {
                                JSONArray jMessages = respObj.getJSONObject("data").getJSONArray("notifyJsonList");
                                messageCount = jMessages.length();
                                // An empty array posts case 3, and the break leaves the switch,
                                // skipping the parse below.
                                if (jMessages.length() == 0) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                    break;
                                }
                                List<MyMessageData> datas = new ArrayList<MyMessageData>();
                                for (int i = 0; i < jMessages.length(); i++) {
                                    // Each field of an entry is optional, but an entry that is not
                                    // an object, or a sender without nick, throws, and the whole
                                    // page falls to the catch, which posts case 3.
                                    JSONObject jData = (JSONObject) jMessages.opt(i);
                                    MyMessageData data = new MyMessageData();
                                    if (jData.has("previewText")) {
                                        data.setMsgtext(jData.getString("previewText"));
                                    }
                                    if (jData.has("sender")) {
                                        data.setMsgtitle(jData.getJSONObject("sender").getString("nick"));
                                    }
                                    if (jData.has("sendTime")) {
                                        data.setMsgtime(jData.getString("sendTime"));
                                    }
                                    if (jData.has("id")) {
                                        data.setId(jData.getString("id"));
                                    }
                                    datas.add(data);
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = datas;
                                handler.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            // Any parse failure is reported to the handler the same way as an
                            // empty list.
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                case 27://delete
                    // Any non-null delete response counts as success; its body is not examined.
                    if (response != null) {
                        try {
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(HttpRequest request, int responseCode) {
        }

        @Override
        public void onStream(HttpRequest request, InputStream is, long length) {

        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen with the push-left animation pair.
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }
}
