/*
 * Shows a grid of trial items with a banner header and a "choose more" footer, loaded from the app
 * server's /try/list endpoint. loadTrialData shows an animated placeholder on the first load, then
 * requestTrialList enqueues the HTTP request. requestListener parses the JSON and hands results to
 * the handler as a Message: what 100 carries the serialized list, what 1 a server message. The
 * handler stops the animation, reveals the grid, and creates or refreshes TrialAdapter.
 * Pull-to-refresh reloads after one second, and a Status event with code 6 from EventBus closes
 * the screen.
 */
package com.tordero.module.detail.trial;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.tordero.base.TorderoUrls;
import com.tordero.model.Status;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.trade.entities.TrialSkuVo;
import com.tordero.net.ApiClient;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.view.GridViewWithHeaderAndFooter;
import com.tordero.view.SHPullToRefreshView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialActivity extends BaseActivity implements SHPullToRefreshView.HeaderRefreshListener {
    private SHPullToRefreshView mPullToRefreshView;
    private GridViewWithHeaderAndFooter gridView;
    private TrialAdapter adapter;

    private SimpleDraweeView headerImage;

    /**
     * Written by the response parser and read by the handler on what 100. It keeps its old value
     * if a later response has no topBannerPicUrl.
     */
    private String bannerUrl = "";

    /**
     * Set only on the first load and read by the handler to stop the placeholder animation, so the
     * first load must run before any response is handled.
     */
    private DraweeController controller;
    private SimpleDraweeView gifView;

    /**
     * Makes only the first load show the placeholder; refreshes keep the grid visible while the
     * request runs.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_trail_main);
        initViews();
    }

    /**
     * Views and listeners are bound first, because loadTrialData uses gifView, mPullToRefreshView
     * and the grid.
     */
    private void initViews() {
        bindViewsAndListeners();
        prepareData();
        loadTrialData();
    }

    private void bindViewsAndListeners() {
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.tril_grid_view);
        mPullToRefreshView = (SHPullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is enabled; the list is always fetched in one request.
        mPullToRefreshView.setEnableLoadMore(false);

        // The banner header is built in code at full width and 140dp high. Header and footer are
        // added here, before the handler sets any adapter.
        headerImage = new SimpleDraweeView(appContext);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DisplayUtils.dpToPx(appContext, 140.0F));
        headerImage.setLayoutParams(headerParams);
        gridView.addHeaderView(headerImage);
        View footer = LayoutInflater.from(appContext).inflate(R.layout.btn_trial, null);
        gridView.addFooterView(footer);

        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText("试用优选");

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.details_back);
        LinearLayout menuBtn = (LinearLayout) findViewById(R.id.menu_container);
        menuBtn.setVisibility(View.INVISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrialActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
            }
        });

        // Posts a Status with code 6. This activity's own subscriber also receives code 6 and
        // calls finish, and the click handler finishes it directly as well.
        View chooseMoreBtn = footer.findViewById(R.id.btn_choose_more);
        chooseMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Status(6, "TYPE_ACTIVITY"));
                TrialActivity.this.finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with no linkUrl do nothing. Otherwise the link is passed to
                // DetailsActivity under the "content" extra.
                TrialSkuVo skuVo = (TrialSkuVo) adapter.getItem(position);
                if(skuVo != null && !TextUtils.isEmpty(skuVo.linkUrl)) {
                    Intent intent = new Intent(TrialActivity.this, DetailsActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("content", skuVo.linkUrl);
                    intent.putExtras(extras);
                    startActivity(intent);
                }

            }
        });
    }

    private void prepareData() {

    }

    private void loadTrialData(){
        if(firstLoad) {
            firstLoad = false;
            gifView.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924"))
                    .build();
            controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true)
                    .build();
            gifView.setController(controller);
        }
        // The request is sent on every call, first load or refresh.
        requestTrialList();
    }

    //网络请求监听器
    private RequestWorker.ResponseCallback requestListener = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int code) {
        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            Message msg = new Message();
            // Responses are told apart by request.getTimeout(). Only 93 is parsed, and any other
            // value is ignored.
            switch (request.getTimeout()) {
                case 93://试用商品列表
                    try {
                        // An empty body, a missing isSuccess, or a failure without msg sends no
                        // message. On the first load the placeholder then stays visible.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.has("isSuccess")) {
                                // Success requires isSuccess to read as the string "1".
                                if ("1".equals(jsonObject.getString("isSuccess"))) {
                                    List<TrialSkuVo> skuVoList = new ArrayList<>();
                                    // A missing data or skuList field leaves the list empty, so
                                    // what 100 is still sent and the grid is cleared.
                                    if(jsonObject.has("data")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        if(dataObj.has("skuList")) {
                                            skuVoList = JSON.parseArray(dataObj.getString("skuList"),
                                                    TrialSkuVo.class);
                                        }
                                        if(dataObj.has("topBannerPicUrl")) {
                                            bannerUrl = dataObj.getString("topBannerPicUrl");
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    // The list travels to the handler as serialized bytes in the
                                    // Bundle, and the handler deserializes it under the same key.
                                    bundle.putSerializable("trialSkuVoList", SerializeUtil.serialize(skuVoList));
                                    msg.setData(bundle);
                                    msg.what = 100;
                                    handler.sendMessage(msg);
                                } else if(jsonObject.has("msg")) {
                                    // A failed response with msg becomes what 1; the handler shows
                                    // the text as a toast.
                                    msg.obj = jsonObject.getString("msg");
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStream(HttpRequest httpRequest, InputStream inputStream, long length) {

        }
    };

    /**
     * 网络请求
     */
    private void requestTrialList(){
        HttpRequest request = ApiClient.getInstance(this).getByUrl(TorderoUrls.getAppServerUrl() + "/try/list");
        new RequestWorker(this, requestListener).enqueue(request);
    }

    /**
     * 处理请求
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // getAnimatable can be null before the animation has loaded, hence the check.
                    Animatable animatable = controller.getAnimatable();
                    if (animatable != null && animatable.isRunning()) {
                        animatable.stop();
                    }
                    gifView.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.VISIBLE);

                    String msg = (String) message.obj;
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100:
                    Animatable animatable1 = controller.getAnimatable();
                    if (animatable1 != null && animatable1.isRunning()) {
                        animatable1.stop();
                    }
                    gifView.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.VISIBLE);

                    List<TrialSkuVo> trialSkuVoList = (List<TrialSkuVo>) SerializeUtil.
                            deserialize(message.getData().getByteArray("trialSkuVoList"));
                    // The adapter is created on the first success; later loads swap its list and
                    // notify it.
                    if (adapter == null) {
                        adapter = new TrialAdapter(appContext,
                                trialSkuVoList);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.setSkus(trialSkuVoList);
                        adapter.notifyDataSetChanged();
                    }

                    // The banner is set only when the response gave a non-empty URL, so an old
                    // banner stays otherwise.
                    if(!TextUtils.isEmpty(bannerUrl)) {
                        Uri uri = Uri.parse(bannerUrl);
                        headerImage.setImageURI(uri);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /*===========================================event bus	begin			===========================================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // Matches the event by simple class name, not by instanceof, and then casts it to Status.
        if (obj.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            Status status = (Status) obj;
            switch (status.getCode()) {
                case 6:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /*============================================event bus end			===========================================*/

    @Override
    public void onHeaderRefresh(SHPullToRefreshView view) {
        // After a one-second delay the reload is enqueued and the refresh header is closed right
        // away, without waiting for the response.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadTrialData();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

        }, 1000);
    }
}
