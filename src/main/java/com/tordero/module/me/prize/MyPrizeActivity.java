/*
 * Shows the current user's prizes in a pull-to-refresh list, with a loading animation while the
 * list is fetched and an empty view when nothing usable comes back. Loading starts from onCreate
 * and again two seconds after a pull: loadGifts swaps the list for the animation and queues an
 * HTTP request. giftsCallback parses the reply and posts a message to handler, which stops the
 * animation, restores the list, and either refills the shared gifts list or shows the empty view.
 * Tapping a row opens a detail screen built from that gift's skuId.
 */
package com.tordero.module.me.prize;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.user.entities.GiftsData;
import com.tordero.util.SerializeUtil;
import com.tordero.view.SHPullToRefreshView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPrizeActivity extends BaseActivity {

    /**
     * Hidden by loadGifts and shown again by handler, always the opposite of loadingView in those
     * two places.
     */
    private SHPullToRefreshView refreshView;

    private LinearLayout backButton;
    private ListView prizeList;
    private LinearLayout emptyView;

    private PrizeAdapter adapter;
    /**
     * The same list object is handed to PrizeAdapter, so it must be cleared and refilled in place,
     * never replaced. ListView positions index straight into it.
     */
    private List<GiftsData> gifts = new ArrayList<>();//奖品列表

    private SimpleDraweeView loadingView;
    /**
     * Kept from the latest loadGifts so handler can stop the animation that call started.
     */
    private DraweeController draweeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);
        initViews();
    }

    private void initViews() {
        bindViews();
        bindListeners();

        loadGifts();
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.txt_title)).setText("我的奖品");
        backButton = (LinearLayout) findViewById(R.id.details_back);

        // INVISIBLE rather than GONE, so the menu container still takes up its space in the
        // layout.
        findViewById(R.id.menu_container).setVisibility(View.INVISIBLE);

        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        emptyView = (LinearLayout) findViewById(R.id.prize_is_null);
        prizeList = (ListView) findViewById(R.id.listView);

        loadingView = (SimpleDraweeView) findViewById(R.id.gif_view);
    }

    private void bindListeners() {

        // Only pull-down refresh is used, and each pull reloads the whole list; there is no
        // paging.
        refreshView.setEnableLoadMore(false);
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                // Waits 2000 ms on the handler before reloading. The header is marked complete
                // right after the request is queued, not when the reply arrives, and loadGifts has
                // by then hidden the pull view behind the loading animation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGifts();
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 2000);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Must follow finish() so the screen leaves with these slide animations instead of
                // the default transition.
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
            }
        });

        prizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPrizeActivity.this, DetailsActivity.class);
                Bundle bundle =new Bundle();
                // Builds a relative page path from the tapped gift; for example, skuId 42 gives
                // "/sku/42.html". Position indexes gifts directly, which lines up with the rows
                // because the adapter shares this list.
                bundle.putString("content","/sku/"+gifts.get(position).skuId+".html");
                intent.putExtras(bundle);
                startActivity(intent);
                System.out.println(position+"");

            }
        });
    }

    private void loadGifts() {
        // Swaps the list for the loading animation; handler swaps them back once any message
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);

        // A fixed local drawable is requested through Fresco with autoplay on, giving an animated
        // indicator while the request runs.
        Uri uri = Uri.parse("res://drawable/2130838924");

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();

        // A fresh controller is built on each load, so handler's getAnimatable refers to the
        // animation currently showing.
        draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();

        loadingView.setController(draweeController);

        // Requests gifts for the user id from UserManager; the reply comes back through
        // giftsCallback.
        HttpRequest req = ApiClient.getInstance(this).getUserGifts(UserManager.getUserId());
        RequestWorker worker = new RequestWorker(MyPrizeActivity.this, giftsCallback);
        worker.enqueue(req);
    }


    /**
     * All outcomes reach the UI through the handler as what 1 (gifts found) or what 2 (show
     * empty). A failed request shows empty. If the reply lacks "isSuccess", or parsing throws, no
     * message is sent and the loading animation stays up.
     */
    private RequestWorker.ResponseCallback giftsCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int errorCode) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onResponse(HttpRequest request, String content) {
            try {
                JSONObject object = new JSONObject(content);
                Message message = new Message();
                if (object.has("isSuccess")) {
                    Bundle bundle = new Bundle();
                    String result = object.getString("isSuccess");
                    // Only the exact string "1" counts as success; any other value leads to what
                    // 2.
                    if ("1".equals(result)) {
                        if (object.has("data")) {
                            JSONObject dataJson = object.getJSONObject("data");
                            if (dataJson.has("giftVOList")) {
                                // fastjson turns the giftVOList string into GiftsData objects. An
                                // empty array gives size 0 and falls to the empty branch.
                                List<GiftsData> giftsDataList = JSON.parseArray(dataJson.getString("giftVOList"), GiftsData.class);
                                if (giftsDataList != null && giftsDataList.size() > 0) {
                                    // The list travels as a serialized byte array under the key
                                    // "giftsDataList". handler reads it back with getByteArray and
                                    // SerializeUtil.deserialize, so the key and the serialize and
                                    // deserialize pair must stay matched.
                                    bundle.putSerializable("giftsDataList", SerializeUtil.serialize(giftsDataList));
                                    message.setData(bundle);
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            } else {
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        } else {
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } else {
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onStream(HttpRequest request, InputStream is, long contentLength) {

        }
    };


    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper, the main thread for an activity, where views may be
     * changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the animation from the latest loadGifts before hiding it. The null check
            // covers a controller with no animation available.
            Animatable animatable = draweeController.getAnimatable();
            if (animatable != null) {
                if (animatable.isRunning()) {
                    animatable.stop();
                }
            }
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);


            // 接收msg传递过来的参数
            switch (msg.what) {
                case 1:
                    List<GiftsData> giftsDataList = (List<GiftsData>) SerializeUtil.deserialize(msg.getData().getByteArray("giftsDataList"));
                    if (giftsDataList != null && giftsDataList.size() > 0) {
                        emptyView.setVisibility(View.GONE);

                        // Refills in place because the adapter holds this same list. The first
                        // successful load creates and attaches the adapter; later loads only
                        // notify it.
                        gifts.clear();
                        for (int i = 0; i < giftsDataList.size(); i++) {
                            gifts.add(giftsDataList.get(i));
                        }

                        if (adapter == null) {
                            adapter = new PrizeAdapter(MyPrizeActivity.this, gifts);
                            prizeList.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A deserialized list that is null or empty is shown the same way as what
                        // 2.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    break;

                case 2:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
