/*
 * Shows a single coupon and lets the user claim it. On creation it reads giftId from the launching
 * intent and sends a details request; mOnHttpRunCallBack parses responses by request id into the
 * shared fields and posts messages to myHandler. Message 2 renders the details, message 3 renders
 * the claim result, and message 1 starts a countdown that closes the screen after a successful
 * claim. The views must be bound before either response can arrive, because both render paths
 * write to them.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponsActivity extends Activity implements View.OnClickListener {
    private TextView limit;
    private TextView money;
    LinearLayout backContainer;
    Button btn_commit;
    private TextView link;
    private TextView countdown;
    TordeRoApplication sa;

    /**
     * Status from the details response: 1, 2 and 3 each disable the claim button with its own
     * message, and any other value leaves it enabled.
     */
    int code;
    /**
     * Status from the claim response: 0 means claimed, and 1 to 3 mirror the meanings of code.
     */
    int receiveCode;
    int consumptionLimit;
    int assetsValue;
    String utend;
    String url;
    /**
     * Seconds left in the post-claim countdown; it is never reset, so it only counts down once per
     * activity instance.
     */
    int time = 3;
    /**
     * Taken from the launching intent and sent with both the details and claim requests.
     */
    int giftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_get);
        sa = TordeRoApplication.getInstance();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Views are bound first so the listeners in initEvent have non-null targets, and the
        // request in initData is sent last.
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        backContainer.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        link.setOnClickListener(this);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        backContainer = (LinearLayout) findViewById(R.id.details_back);

        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_container);
        menu.setVisibility(View.INVISIBLE);
        titleTxt.setText("优惠券");

        link = (TextView) findViewById(R.id.link);
        limit = (TextView) findViewById(R.id.limit);
        money = (TextView) findViewById(R.id.money);

        btn_commit = (Button) findViewById(R.id.btn_commit);
        countdown = (TextView) findViewById(R.id.countdown);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                this.finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
                break;
            case R.id.link:
                Intent intent = new Intent(CouponsActivity.this,
                        GetWebActivity.class);
                Bundle bundle = new Bundle();
                // url is still null if the user taps before the details response has been handled.
                bundle.putString("link", url);
                bundle.putString("content", "");
                bundle.putString("flag", "yes");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_commit:
                // The button stays enabled until a claim response arrives, so repeated taps can
                // send several claim requests.
                receive();

                break;
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Requires the launching intent to carry an extras bundle. A missing giftId key reads as
        // 0.
        giftId = this.getIntent().getExtras().getInt("giftId");
        coupons();

    }

    /**
     * 创建优惠券
     */
    private void creatCoupons() {

        // 领取规则的显示
        limit.setText("满" + consumptionLimit + "使用");
        // If the details response had no data object, these fields keep their defaults, so this
        // shows 0 and an empty link.
        money.setText("￥" + assetsValue);
        link.setText(utend);
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The three checks are exclusive, and each greys out and disables the button with a
        // different reason. Any code outside 1 to 3 leaves the default enabled button.
        if (code == 1) {
            btn_commit.setTextColor(getResources().getColor(
                    R.color.violet_coupons));
            btn_commit.setBackgroundResource(R.drawable.coupons_bg);
            btn_commit.setText("优惠券领取时间已经结束");
            btn_commit.setEnabled(false);
        }

        if (code == 2) {
            btn_commit.setTextColor(getResources().getColor(
                    R.color.violet_coupons));
            btn_commit.setBackgroundResource(R.drawable.coupons_bg);
            btn_commit.setText("您已经领过该优惠券");
            btn_commit.setEnabled(false);
        }

        if (code == 3) {
            btn_commit.setTextColor(getResources().getColor(
                    R.color.violet_coupons));
            btn_commit.setBackgroundResource(R.drawable.coupons_bg);
            btn_commit.setText("来晚了~优惠券已被领完");
            btn_commit.setEnabled(false);
        }
    }

    /**
     * 领取优惠券
     */
    private void reviceCoupons() {

        // Only success (0) starts the countdown. Codes 1 to 3 apply the same disabled styling as
        // creatCoupons.
        if (receiveCode == 0) {
            btn_commit.setText("领取成功");
            btn_commit.setEnabled(false);

            countdown.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessage(1);
        }

            if (receiveCode == 1) {
                btn_commit.setTextColor(getResources().getColor(
                        R.color.violet_coupons));
                btn_commit.setBackgroundResource(R.drawable.coupons_bg);
                btn_commit.setText("优惠券领取时间已经结束");
                btn_commit.setEnabled(false);
            }

            if (receiveCode == 2) {
                btn_commit.setTextColor(getResources().getColor(
                        R.color.violet_coupons));
                btn_commit.setBackgroundResource(R.drawable.coupons_bg);
                btn_commit.setText("您已经领过该优惠券");
                btn_commit.setEnabled(false);
            }

            if (receiveCode == 3) {
                btn_commit.setTextColor(getResources().getColor(
                        R.color.violet_coupons));
                btn_commit.setBackgroundResource(R.drawable.coupons_bg);
                btn_commit.setText("来晚了~优惠券已被领完");
                btn_commit.setEnabled(false);
            }

    }

    /**
     * Created during activity construction, so messages are handled on that thread's looper; the
     * callback posts here rather than touching views directly. what 1 starts the countdown, 2
     * renders details, 3 renders the claim result.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each run lowers time and reposts itself one second later. With time starting
                    // at 3, the text shows 2 and then 1, and the third run finishes the activity,
                    // about three seconds after the claim.
                    Runnable r = new Runnable() {

                        @Override
                        public void run() {
                            // At 1 or below it stops reposting and closes the screen with the same
                            // slide animation as the back button.
                            if (time > 1) {
                                time = time - 1;
                                countdown.setText(time + "秒后为您自动跳转···");
                                myHandler.postDelayed(this, 1000);
                            } else {
                                myHandler.removeCallbacks(this);
                                finish();
                                overridePendingTransition(
                                        R.anim.push_left_in_new,
                                        R.anim.push_left_out_new);

                            }
                        }
                    };
                    myHandler.postDelayed(r, 1000);
                    break;

                case 2:
                    creatCoupons();
                    break;

                case 3:
                    reviceCoupons();
                    break;
            }

        }

    };

    /**
     * Dispatches on the request id: 3 is parsed as coupon details and 5 as the claim result. The
     * stream variant and the error callback do nothing, so a failed request leaves the screen
     * unchanged.
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
        @Override
        public void onResponseSuccess(HttpRequest httpRequest,
                                      InputStream inputStream, long totalSize) {

        }

        @Override
        public void onResponseSuccess(HttpRequest httpRequest, String result) {
            switch (httpRequest.getRequestId()) {

                case 3:
                    try {
                        JSONObject json = new JSONObject(result);
                        System.out.println("这个值是" + json);
                        if (json.has("data")) {
                            // Each field re-parses result and reads data again. If any key is
                            // missing, getInt or getString throws, the catch below skips the
                            // render message, and fields already read keep their new values.
                            consumptionLimit = new JSONObject(result)
                                    .getJSONObject("data").getInt(
                                            "consumptionLimit");
                            System.out.println("这个值是" + consumptionLimit);
                            assetsValue = new JSONObject(result).getJSONObject(
                                    "data").getInt("assetsValue");
                            System.out.println("这个值是" + assetsValue);
                            code = new JSONObject(result).getJSONObject("data")
                                    .getInt("code");
                            System.out.println("这个值是" + code);
                            utend = new JSONObject(result)
                                    .getJSONObject("data").getString("utend");
                            System.out.println("这个值是" + utend);
                            url = new JSONObject(result).getJSONObject("data")
                                    .getString("url");
                            System.out.println("这个值是" + url);
                        }
                        // Sent even when data is absent, so the screen then renders with default
                        // values.
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:
                    try {
                        JSONObject json = new JSONObject(result);
                        System.out.println("这个值是" + json);
                        if (json.has("data")) {
                            // Unlike the details case, no message is sent without a data object,
                            // so the button keeps its current state.
                            receiveCode = new JSONObject(result).getJSONObject(
                                    "data").getInt("code");
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onResponseError(HttpRequest httpRequest, int status) {
        }

    };

    /**
     * 获取优惠券
     */

    private void coupons() {
        Protocal protocal = Protocal.getInstance(this);
        // The response comes back through mOnHttpRunCallBack and is expected under request id 3.
        // The user id comes from the application singleton and must already be set.
        HttpRequest request = protocal.GetCoupone(
                sa.getUser_2().getUserId(), giftId);
        HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
        httpRun.sendRequest(request);
    }

    private void receive() {
        Protocal protocal = Protocal.getInstance(this);
        // Same flow as coupons, with the result handled under request id 5. Each call creates a
        // fresh HttpRun that shares the one callback.
        HttpRequest request = protocal.ReceiveCoupons(
                sa.getUser_2().getUserId(), giftId);
        HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
        httpRun.sendRequest(request);
    }

}
