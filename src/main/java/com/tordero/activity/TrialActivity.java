/*
 * Shows a grid of trial products under a banner image, loaded by one request and reloadable by
 * pull-to-refresh. modle sends the request. The callback copies each skuList entry into mtrial and
 * posts message 2. myHandler then turns mtrial into TordeRoData entries for the grid adapter,
 * sizes the grid and loads the banner. An empty body, or an empty list found in setTrialData,
 * leads to message 1 and a retry dialog that calls modle again.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.ReUI.pull.PullToRefreshBase;
import com.tordero.ReUI.pull.PullToRefreshScrollView;
import com.tordero.adapter.TrialGrigAdapter;
import com.tordero.data.Activity_Trial_Data;
import com.tordero.data.TordeRoData;
import com.tordero.protocal.Protocal;
import com.tordero.tools.GetGirdHighTool;
import com.tordero.util.BitmapHelp;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialActivity extends Activity {
    private GridView mSy_GridView;
    private TrialGrigAdapter mSy_GrigAdapter;
    private LayoutInflater inflater;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private List<Activity_Trial_Data> mtrial;
    /**
     * Number of skuList entries, set together with mtrial; setTrialData loops up to it.
     */
    private int length = 0;
    private static final String url = "/try/list";

    /**
     * Banner URL, empty until a reply carries topBannerPicUrl.
     */
    private String topimg = "";
    private ImageView trialImg;
    /**
     * Static image loader, assigned again each time this screen is created.
     */
    public static BitmapUtils bitmapUtils;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_main);
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        inflater = LayoutInflater.from(TrialActivity.this);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_1);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // The trial layout is inflated into the scroll view here, before init, so the lookups in
        // initView find its views.
        View trail_view = inflater.inflate(R.layout.activity_trial, null);
        mScrollView.addView(trail_view);
        // Starts scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);
        init();
    }

    private void init() {
        initView();
        initEvent();
        // Views and the refresh listener are set up before the request goes out.
        initData();
    }


    private void initView() {
        mSy_GridView = (GridView) findViewById(R.id.gview);
        mSy_GridView.setFocusable(false);
        mSy_GrigAdapter = new TrialGrigAdapter(TrialActivity.this);


        trialImg = ((ImageView) findViewById(R.id.img_trial));

        TextView mTxt_Title = (TextView) findViewById(R.id.txt_title);
        mTxt_Title.setText("试用优选");

        LinearLayout mBack_img = (LinearLayout) findViewById(R.id.details_back);
        LinearLayout SearchBut = (LinearLayout) findViewById(R.id.menu_container);
        SearchBut.setVisibility(View.INVISIBLE);

        mBack_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrialActivity.this.finish();
                TrialActivity.this.overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);

            }
        });
    }

    private void initEvent() {
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling sends the request again and marks the refresh complete at once, not when
                // the reply arrives.
                modle();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onLoading() {

            }
        });

    }

    private void initData() {
        modle();
    }

    private void modle() {

        Protocal ptl = Protocal.getInstance(TrialActivity.this);

        HttpRequest request = ptl.indexData("http://appserver.mall.example/" + url);
        HttpRun run = new HttpRun(TrialActivity.this, mOnHttpRunCallBack);
        run.sendRequest(request);
    }

    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseError(HttpRequest request, int errCode) {

        }

        @SuppressWarnings("unused")
        @Override
        public void onResponseSuccess(HttpRequest request, String retString) {
            // Only replies with request id 100 are handled.
            switch (request.getRequestId()) {
                case 100: {
                    try {
                        if (retString != null && !retString.equals("")) {
                            JSONObject jsonObject = new JSONObject(retString);
                            // getJSONObject throws JSONException if data is missing; the catch
                            // below only prints it, so no dialog is shown.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("topBannerPicUrl")) {
                                topimg = data.getString("topBannerPicUrl");
                            }
                            if (data.has("skuList")) {
                                JSONArray skuList = data.getJSONArray("skuList");
                                mtrial = new ArrayList<Activity_Trial_Data>();
                                length = skuList.length();
                                // Each field is copied only when its key is present, so a missing
                                // key leaves that field of Activity_Trial_Data at its default.
                                for (int j = 0; j < skuList.length(); j++) {
                                    JSONObject sku = (JSONObject) skuList.opt(j);
                                    Activity_Trial_Data mdata = new Activity_Trial_Data();
                                    if (sku.has("linkUrl")) {
                                        mdata.linkUrl = sku.getString("linkUrl");
                                    }
                                    if (sku.has("picUrl")) {
                                        mdata.PicUrl = sku.getString("picUrl");

                                    }
                                    if (sku.has("skuName")) {
                                        mdata.skuName = sku.getString("skuName");

                                    }
                                    if (sku.has("needPoint")) {
                                        mdata.needPoint = sku.getString("needPoint");

                                    }

                                    mtrial.add(mdata);
                                }
                                // Message 2 is sent even for an empty skuList; setTrialData then
                                // turns that into message 1.
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                            break;
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            }
        }


        @Override
        public void onResponseSuccess(HttpRequest request, InputStream retStream, long lengthbyte) {

        }

    };

    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Dialog();
                    break;
                case 2:
                    setTrialData();
                    // The adapter is filled by setTrialData before it is attached to the grid.
                    mSy_GridView.setAdapter(mSy_GrigAdapter);
                    // Called after setAdapter so the grid height is set from the filled adapter.
                    GetGirdHighTool.GetGirdHighTool(mSy_GridView, mSy_GrigAdapter, 2, 0);
                    // Loads the banner into trialImg; topimg stays empty if the reply had no
                    // topBannerPicUrl.
                    bitmapUtils.display(trialImg, topimg);
                    break;

            }
        }

    };

    private void setTrialData() {
        // An empty list shows the retry dialog instead of filling the grid.
        if (mtrial.size() != 0) {

            // length comes from the same reply as mtrial, so the loop covers each parsed entry
            // once.
            for (int i = 0; i < length; i++) {
                TordeRoData gms = new TordeRoData();
                gms.Trial_num = mtrial.get(i).needPoint;
                gms.Trial_img = mtrial.get(i).PicUrl;
                gms.Trial_title = mtrial.get(i).skuName;
                gms.Trial_Link = mtrial.get(i).linkUrl;
                mSy_GrigAdapter.addList(gms);
            }

        } else {
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }

    }

    private void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TrialActivity.this);
        builder.setTitle("警告").setIcon(R.drawable.ic_launcher)
                .setMessage("未获取到数据")
                .setNegativeButton("取消", null);
        // Retry runs the same request as the first load.
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                modle();
            }
        });
        builder.show();
    }

    public void onResume() {
        super.onResume();
        // Page start and resume are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(TrialActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TrialActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }


}
