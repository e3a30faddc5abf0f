/*
 * Lists the user's recharge records page by page. loadRecords enqueues a list request for the
 * current pageIndex, plus a trace request, on a RequestWorker. responseCallback parses the list
 * reply and posts either the records or a failure to uiHandler as a Message. uiHandler stops the
 * loading animation, swaps in the pull-to-refresh list, and either replaces the adapter's records
 * for page 1 or appends later pages. Pulling down resets pageIndex to 1 and pulling up advances
 * it, each after a 2 s delay; the animated loading view appears only on the very first load.
 */
package com.tordero.module.trade.balance;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.trade.balance.entities.BalanceRecordVo;
import com.tordero.net.ApiClient;
import com.tordero.util.DeviceInfoUtils;
import com.tordero.util.MessageHandler;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.user.UserManager;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 充值记录页面
 */
public class BalanceRecordActivity extends BaseActivity {

    private TextView emptyText;
    private ImageView emptyImage;
    private SHPullToRefreshView refreshView;
    private ListView listView;
    private BalanceRecordAdapter adapter;

    /**
     * This is set in the first loadRecords call, which always runs before any reply, so the
     * handler reads it without a null check.
     */
    private DraweeController loadingController;
    private SimpleDraweeView loadingView;

    private LinearLayout backContainer;

    /**
     * The 1-based page sent to getAllBalance; the handler replaces the list when it is 1 and
     * appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * Lets only the first loadRecords call show the loading animation.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_record);

        initViews();
    }

    private void initViews() {
        findViews();
        setListeners();
        loadRecords();
    }

    private void findViews() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        txtTitle.setText("充值记录");
        loadingView = (SimpleDraweeView) findViewById(R.id.gif_view);
        emptyText = (TextView) findViewById(R.id.txt_record_is_null);
        emptyImage = (ImageView) findViewById(R.id.img_record_is_null);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.balance_record_list);
        backContainer = (LinearLayout) findViewById(R.id.details_back);
    }

    private void setListeners() {
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {

                // After a fixed 2000 ms delay the list restarts at page 1; onHeaderRefreshComplete
                // runs as soon as the request is enqueued, not when its reply arrives.
                uiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadRecords();
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 2000);
            }
        });

        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {

                uiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The page advances before the request is sent, and nothing moves it back
                        // when the reply fails or is empty.
                        pageIndex++;
                        loadRecords();
                        refreshView.onFooterRefreshComplete();
                    }
                }, 2000);
            }
        });
    }

    private void loadRecords() {
        // Only the first call hides the list behind the animation; the handler uncovers the list
        // on message 1 or 52.
        if (firstLoad) {
            firstLoad = false;
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);

            // Fresco loads this drawable resource URI and auto-plays it as the loading animation.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
            loadingController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true)
                    .build();

            loadingView.setController(loadingController);
        }


        ApiClient client = ApiClient.getInstance(this);
        // The reply to this request comes back through responseCallback as a string.
        HttpRequest request = client.getAllBalance(UserManager.getUserId(), pageIndex);
        RequestWorker worker = new RequestWorker(this, responseCallback);
        worker.enqueue(request);

        try {
            // The trace request carries the list URL, encoded as UTF-8, together with the device
            // info, and responseCallback drops its reply. UTF-8 is always supported, so the catch
            // does not run in practice.
            HttpRequest traceRequest = client.traceApp(URLEncoder.encode(request.getUrl(), "UTF-8"),
                    DeviceInfoUtils.getDeviceInfo(getApplicationContext()));
            worker.enqueue(traceRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onError(HttpRequest request, int responseCode) {
            // Only the list request (57) is reported; the trace request fails silently.
            if (request.getTimeout() != 57) {
                return;
            }
            Message msg = new Message();
            // what = 1 reports the failure on the UI thread and ends the first-load view.
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onResponse(HttpRequest request, String response) {

            // Replies are told apart by getTimeout(); the trace reply, and any other value, falls
            // to default and is dropped.
            switch (request.getTimeout()) {
                case 57: {

                    // An empty body, a body with no isSuccess key, or malformed JSON sends no
                    // message, so the loading animation and the list stay as they were.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isSuccess")) {

                                List<BalanceRecordVo> records = new ArrayList<BalanceRecordVo>();
                                // The server marks success with the string "1"; any other value or
                                // a missing "data" is reported as a failure.
                                boolean isSuccess = "1".equals(obj.getString("isSuccess"));
                                if (isSuccess && obj.has("data")) {
                                    // fastjson parses the data string into BalanceRecordVo
                                    // objects, which message 52 carries to the handler in obj.
                                    records = JSON
                                            .parseArray(obj.getString("data"), BalanceRecordVo.class);

                                    Message msg = new Message();
                                    msg.obj = records;
                                    msg.what = 52;
                                    uiHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    uiHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onStream(HttpRequest request, InputStream stream, long length) {

        }
    };
    /**
     * Applies each posted reply to the views; a loaded page arrives as what 52 with its list in
     * obj.
     */
    MessageHandler uiHandler = new MessageHandler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // The loading view is visible only until the first reply is handled, so later
                    // failures just show the toast and keep the current list.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        Animatable animatable = loadingController.getAnimatable();
                        if (null != animatable && animatable.isRunning()) {
                            animatable.stop();
                        }
                        loadingView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(BalanceRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
                break;
                case 52: {

                    // Unlike the failure path, this stops and hides the loader whether or not it
                    // is still showing.
                    Animatable draweeController = loadingController.getAnimatable();
                    if (null != draweeController) {
                        if (draweeController.isRunning()) {
                            draweeController.stop();
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);

                    List<BalanceRecordVo> records = (List<BalanceRecordVo>) msg.obj;
                    // Load-more is switched back on for every page, then switched off again below
                    // if the page is short.
                    refreshView.setEnableLoadMore(true);
                    // An empty page ends handling before the adapter is touched, and load-more
                    // stays enabled.
                    if (records == null || records.isEmpty()) {
                        updateEmptyState();
                        return false;
                    }

                    // A page of fewer than 20 records is taken as the last one. For example, 20
                    // records keep load-more on, while 13 turn it off. A final page of exactly 20
                    // leaves it on until a later pull returns an empty page.
                    if (records.size() < 20) {
                        refreshView.setEnableLoadMore(false);
                    }
                    // The first non-empty page becomes the adapter's own list; later page-1
                    // replies replace it, and other pages are appended record by record.
                    if (adapter == null) {
                        adapter = new BalanceRecordAdapter(BalanceRecordActivity.this, records);
                        listView.setAdapter(adapter);
                    } else {
                        if (pageIndex == 1) {
                            adapter.setRecords(records);
                        } else {
                            for (BalanceRecordVo vo : records) {
                                adapter.addRecord(vo);
                            }
                        }
                        // setRecords and addRecord don't notify the ListView, so this call is what
                        // redraws the rows.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }

    });

    // 更新空界面
    private void updateEmptyState() {
        // This is reached only for an empty page: on page 1 the placeholders replace the list, and
        // on later pages they are hidden while the loaded list stays.
        if (1 == pageIndex) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }
}
