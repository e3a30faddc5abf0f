/*
 * Shows a paged sale list with a top banner, a limited-time list and a countdown. getMainData
 * requests the current page. The HTTP callback parses the reply and sends each piece to myHandler
 * as a message whose what code picks the UI update: 0 is the banner, 1 the retry dialog, 2 the
 * limited-time list, 3 the sale items and 4 the countdown. Banner, limited-time data and countdown
 * are read only for page 1, while sale items arrive for every page, and page 1 clears the old ones
 * first. Header refresh resets page to 1 and footer refresh advances it; onDestroy stops the timer
 * and ticker started by message 4.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tordero.R;
import com.tordero.ReUI.PullToRefreshView;
import com.tordero.adapter.FlashAdapter;
import com.tordero.adapter.TemaiListlItem;
import com.tordero.data.FlashData;
import com.tordero.data.SpecialData;
import com.tordero.event.ChangeTabEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.JsonUtils;
import com.tordero.util.MyListView;
import com.tordero.util.SerializeToFlatByte;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemaiActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Path joined to the server base; each request also adds the current page as a query
     * parameter.
     */
    private static final String url = "/groupon/list";
    private PullToRefreshView pullToRefreshView;
    private MyListView myListView;
    private LinearLayout temaiListView;
    private FlashAdapter flashAdapter;
    private SimpleDraweeView topImg;
    /**
     * Banner image URL, set by the HTTP callback before it sends message 0, which reads it.
     */
    private String topImgStr;
    private LayoutInflater inflater;
    // 计时器
    private TextView h1, h2, m1, m2, s1, s2, ms;
    /**
     * Countdown length in milliseconds, parsed from differMills when message 4 is handled.
     */
    private long l = 0;
    private CountDownTimer countDownTimer;
    private LinearLayout backLayout;
    /**
     * Remaining time as text from the server; Long.parseLong in message 4 throws
     * NumberFormatException unless it is a plain integer.
     */
    private String differMills;
    /**
     * Page number sent with every request, starting at 1; page 1 also decides whether the banner
     * and limited-time data are read and whether old sale rows are cleared.
     */
    private int page = 1;
    /**
     * Tenths digit shown in ms; it counts from 9 down to 0 and wraps, so it animates apart from
     * the real remaining time.
     */
    private int maxMs = 9;

    // 计时Ui
    Handler handler = new Handler();
    /**
     * Steps the tenths digit every 100 ms and reposts itself, so after the first post it keeps
     * running until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            maxMs--;
            if (maxMs < 0) {
                maxMs = 9;
            }
            ms.setText(maxMs + "");
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so onEventMainThread receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Kept for building one row view per sale item in message 3.
        inflater = LayoutInflater.from(TemaiActivity.this);
        setContentView(R.layout.activity_teimai);
        // Views must be looked up before initView sends the request, since every handler case
        // writes to them.
        findId();
        initView();
    }

    /**
     * 设置点击
     */
    private void findId() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setLastUpdated(new Date().toLocaleString());
        topImg = (SimpleDraweeView) findViewById(R.id.temai_topimg);
        myListView = (MyListView) findViewById(R.id.flashList);
        temaiListView = (LinearLayout) findViewById(R.id.temai2);
        h1 = (TextView) findViewById(R.id.h1);
        h2 = (TextView) findViewById(R.id.h2);
        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        s1 = (TextView) findViewById(R.id.s1);
        s2 = (TextView) findViewById(R.id.s2);
        ms = (TextView) findViewById(R.id.ms);
        backLayout = (LinearLayout) findViewById(R.id.back_container);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshView.setFocusable(false);
        pullToRefreshView.setFocusableInTouchMode(false);
        // The footer stays visible until a sale page shows whether more pages exist.
        pullToRefreshView.hideFootView(false);
        myListView.setFocusable(false);

    }

    private void initView() {
        initData();
        initEvent();

    }

    private void initData() {
        getMainData();

    }

    private void initEvent() {
    }

    /**
     * 访问数据
     */
    private void getMainData() {
        Protocal ptl = Protocal.getInstance(this);
        // The page query parameter selects which part of the sale list the server returns.
        HttpRequest request = ptl.indexData("http://appserver.mall.example/" + url + "?page=" + page);
        HttpRun run = new HttpRun(TemaiActivity.this, mOnHttpRunCallBack);
        run.sendRequest(request);
    }

    /**
     * Turns server replies into myHandler messages; views are changed only in handleMessage, not
     * here.
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseError(HttpRequest request, int errCode) {
            // Any transport error shows the retry dialog.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }

        @SuppressWarnings("unused")
        @Override
        public void onResponseSuccess(HttpRequest request, String retString) {
            System.out.println(retString);
            // Only replies with request id 100 are parsed; other ids fall through and are ignored.
            switch (request.getRequestId()) {
                case 100: {
                    try {
                        // An empty body is treated the same as an error.
                        if (retString == null || retString.equals("")) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);

                        } else {
                            ObjectMapper objectMapper = new ObjectMapper();
                            JsonUtils jsonUtils = new JsonUtils(objectMapper);
                            JSONObject json = new JSONObject(retString);
                            boolean hasData = json.has("data");
                            if (hasData) {
                                JSONObject data = new JSONObject(retString).getJSONObject("data");
                                // Banner, limited-time list and countdown are read only for the
                                // first page, so load-more pages leave them as they are.
                                if (page == 1) {
                                    // 轮播
                                    boolean hasTopBannerList = data.has("topBannerList") && data.getJSONArray("topBannerList").length() > 0;
                                    if (hasTopBannerList) {
                                        JSONArray topBannerList = data.getJSONArray("topBannerList");
                                        // Only the first banner is used, and only when the list
                                        // has at least one entry.
                                        JSONObject firstBanner = (JSONObject) topBannerList.opt(0);
                                        topImgStr = firstBanner.getString("图片地址");
                                        Message msg = new Message();
                                        msg.what = 0;
                                        myHandler.sendMessage(msg);
                                    }
                                    // 限时
                                    boolean hasFlashData = data.has("flashGrouponMap");
                                    if (hasFlashData) {
                                        String flashDataStr = data.getString("flashGrouponMap");
                                        // The limited-time array is read from the flashGroupons
                                        // key inside flashGrouponMap.
                                        FlashData[] flashDatas = jsonUtils.fromJSON("flashGroupons", flashDataStr, FlashData[].class);
                                        if (flashDatas != null && flashDatas.length > 0) {
                                            List<FlashData> flashDataList = Arrays.asList(flashDatas);
                                            Message msg = new Message();
                                            Bundle bundle = new Bundle();
                                            // The list is flattened to bytes so it can travel in
                                            // the message Bundle; case 2 restores it with
                                            // restoreObject.
                                            bundle.putByteArray("flashDataList", SerializeToFlatByte.serializeToByte(flashDataList));
                                            msg.setData(bundle);

                                            msg.what = 2;
                                            myHandler.sendMessage(msg);
                                        }

                                        // The countdown is set up even when the limited-time array
                                        // is empty.
                                        boolean hasDifferMills = data.getJSONObject("flashGrouponMap").has("differMills");
                                        if (hasDifferMills) {
                                            differMills = data.getJSONObject("flashGrouponMap").getString("differMills");
                                            Message msg = new Message();
                                            msg.what = 4;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }
                                // 特卖
                                boolean hasGrouponList = data.has("grouponList");
                                if (hasGrouponList) {
                                    // The whole data object is passed, and fromJSON takes the
                                    // array from its grouponList key.
                                    String specialStr = data.toString();
                                    SpecialData[] specialDatas = jsonUtils.fromJSON("grouponList", specialStr, SpecialData[].class);
                                    if (specialDatas != null && specialDatas.length > 0) {
                                        List<SpecialData> specialData = new ArrayList<SpecialData>(Arrays.asList(specialDatas));
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("specialDatas", SerializeToFlatByte.serializeToByte(specialData));
                                        msg.setData(bundle);

                                        msg.what = 3;
                                        myHandler.sendMessage(msg);
                                    }
                                }

                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void onResponseSuccess(HttpRequest request, InputStream retStream, long lengthbyte) {

        }

    };
    /**
     * Dispatches on the what codes set by the HTTP callback and makes every view change for a
     * reply.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Uri uri = Uri.parse(topImgStr);
                    topImg.setImageURI(uri);
                    break;
                case 1:

                    Dialog();
                    break;
                case 2:
                    List<FlashData> flashDataList = (List<FlashData>) SerializeToFlatByte.restoreObject(msg.getData().getByteArray("flashDataList"));
                    // The adapter is created once and reused with new data later, so a header
                    // refresh replaces the limited-time list instead of adding a second one.
                    if (flashAdapter == null) {
                        flashAdapter = new FlashAdapter(TemaiActivity.this, flashDataList);
                        myListView.setAdapter(flashAdapter);

                    } else {
                        flashAdapter.setData(flashDataList);
                        flashAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    List<SpecialData> specialDatas = (List<SpecialData>) SerializeToFlatByte.restoreObject(msg
                            .getData()
                            .getByteArray("specialDatas"));
                    // Page 1 removes the earlier rows; later pages append below them.
                    if (page == 1) {
                        temaiListView.removeAllViews();
                    }
                    if (specialDatas != null && specialDatas.size() > 0) {
                        // Fewer than 10 items is treated as the last page. In that branch the
                        // footer is hidden and load-more is disabled; with 10 or more, the footer
                        // is kept (hideFootView(false)) and load-more is enabled.
                        if (specialDatas.size() < 10) {
                            pullToRefreshView.hideFootView(true);
                            pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

                        } else {
                            pullToRefreshView.hideFootView(false);
                            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                        // One row view per item; each click listener captures its own final
                        // specialData, so a click opens that item.
                        for (final SpecialData specialData : specialDatas) {
                            TemaiListlItem temaiListlItem = new TemaiListlItem(TemaiActivity.this, inflater);
                            temaiListlItem.initWithData(specialData);
                            temaiListView.addView(temaiListlItem.getItemView());
                            temaiListlItem.getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TemaiActivity.this,
                                            DetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Example: skuId 123 gives the path /sku/123.html; the bare
                                    // skuId is also passed under istry.
                                    bundle.putString("content",
                                            "/sku/" + specialData.getSkuId() + ".html");
                                    bundle.putString("istry", specialData.getSkuId());
                                    intent.putExtras(bundle);
                                    TemaiActivity.this.startActivity(intent);
                                }
                            });

                        }
                    }
                    break;
                case 4:
                    l = Long.parseLong(differMills);
                    // Every message 4 starts a new timer; a header refresh stops the earlier
                    // timer and runnable first.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    handler.removeCallbacks(runnable);
                    // Ticks each second. Example: 3723500 ms left gives 3723 s, 0 days, 1 hour, 2
                    // minutes and 3 seconds, shown as 01:02:03. Whole days are not shown, so 90000
                    // s left shows 01:00:00.
                    countDownTimer = new CountDownTimer(l, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            long day, hour, minute, second;
                            second = (millisUntilFinished / 1000);
                            day = second / 24 / 3600;
                            hour = (second - 24 * day * 3600) / 3600;
                            minute = (second - 24 * day * 3600 - 3600 * hour) / 60;
                            second = (second - 24 * day * 3600 - 3600 * hour) % 60;
                            h1.setText(hour / 10 + "");
                            h2.setText(hour % 10 + "");

                            m1.setText(minute / 10 + "");
                            m2.setText(minute % 10 + "");

                            s1.setText(second / 10 + "");
                            s2.setText(second % 10 + "");
                        }

                        @Override
                        public void onFinish() {
                            h1.setText("0");
                            h2.setText("0");

                            m1.setText("0");
                            m2.setText("0");

                            s1.setText("0");
                            s2.setText("0");

                            ms.setText("0");
                        }
                    }.start();
                    // Starts the tenths ticker alongside the second countdown.
                    handler.postDelayed(runnable, 100);

                    break;

            }
        }

    };

    /**
     * 没有数据提示
     */
    private void Dialog() {

        // The retry button sends the request again for the current value of page.
        AlertDialog.Builder builder = new AlertDialog.Builder(TemaiActivity.this);
        builder.setMessage("未获取到数据");
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getMainData();
            }
        });
        builder.show();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After one second the page is advanced and requested. The footer is marked complete at
        // once, before the reply arrives.
        pullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = page + 1;
                initData();
                pullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going back to the first page makes the reply clear the sale rows and reload
                // banner, limited-time list and countdown.
                page = 1;
                initData();
                pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
        }, 1000);
    }

    public void onEventMainThread(Object event) {
        // Matched by simple class name, so any event whose class is named ChangeTabEvent closes
        // this screen.
        if (event.getClass()
                .getSimpleName()
                .equals(ChangeTabEvent.class.getSimpleName())) {
            finish();
        }
    }

    public void onResume() {
        super.onResume();
        // Page start and resume are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(TemaiActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TemaiActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown and the tenths ticker so neither keeps updating views after the
        // screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
    }
}
