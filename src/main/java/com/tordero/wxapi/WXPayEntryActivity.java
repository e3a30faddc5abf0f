/*
 * Result screen for WeChat payments: it hands the launching intent to the WeChat SDK, whose onResp
 * callback records success or failure, then builds a success view or a failure view with a
 * countdown to the pay deadline. On success with a stored order ID it requests gift data.
 * payCallback parses the JSON reply and posts it to handler, which shows the gift or no-gift
 * dialog on the main thread. Payments started from the recharge screen instead post an EventBus
 * event and close at once.
 */
package com.tordero.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.model.Status;
import com.tordero.net.ApiClient;
import com.tordero.util.Logger;
import com.tordero.module.me.prize.MyPrizeActivity;
import com.tordero.module.order.OrderListActivity;
import com.tordero.module.trade.RechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements
        OnClickListener, IWXAPIEventHandler {

    private IWXAPI wxApi;

    private TextView payResultView, payTipsView, surplusView;
    private ImageView payImageView;
    private LinearLayout failureLayout;

    /**
     * Stays true unless onResp sees a nonzero errCode, so a launch that brings no pay response
     * shows the success view.
     */
    private boolean paySuccess = true;

    private long payTime, orderTime;
    /**
     * Name of the screen that started the payment, as held by the application; onClick and onResp
     * compare it with screen class names to decide where to go next.
     */
    private String sourceActivity;


    /**
     * Each dialog is created on first use and reused by later calls; onDestroy dismisses whichever
     * exist.
     */
    private AlertDialog giftDialog, giftNoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        sourceActivity = SHApplication.getInstance().getPaySource();
        System.out.println("这个值是" +sourceActivity);
        // The pay deadline is orderTime plus payTime, both read from the "tordero_pay"
        // preferences; a missing key reads as 0.
        SharedPreferences sLoginPreference = getSharedPreferences("tordero_pay", 0);
        payTime = sLoginPreference.getLong("pay_time", 0);
        orderTime = sLoginPreference.getLong("order_time", 0);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // Views are built only after handleIntent, so a result delivered to onResp during that
        // call decides which view initViews shows; onNewIntent later changes only the flag, not
        // the views.
        initViews();
    }

    private void initViews() {
        payResultView = (TextView) findViewById(R.id.payResult);
        payTipsView = (TextView) findViewById(R.id.payTips);
        payImageView = (ImageView) findViewById(R.id.payImage);
        TextView tvTitle = (TextView)findViewById(R.id.txt_title);
        failureLayout = (LinearLayout) findViewById(R.id.failure);
        surplusView = (TextView) findViewById(R.id.surplus);
        LinearLayout mLinearLayout=(LinearLayout)findViewById(R.id.menu_container);
        mLinearLayout.setVisibility(View.INVISIBLE);
        tvTitle.setText("支付反馈");
        TextView myOrderText = (TextView) findViewById(R.id.txt_my_order);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.details_back);

        if (paySuccess) {
            payResultView.setText("支付成功");
            payTipsView.setText("订单会尽快派送，请稍后!");
            payImageView.setBackgroundResource(R.drawable.pay_success);
            // The gift lookup runs only on success and only when the application holds an order
            // ID; its reply arrives later through payCallback.
            if (SHApplication.getInstance().getPayOrderId() != null)
                loadOrder(SHApplication.getInstance().getPayOrderId());

        } else {

            payResultView.setText("支付失败");
            payTipsView.setText("点击我的订单,尝试继续支付!");
            failureLayout.setVisibility(View.VISIBLE);
            // The time left is computed once here and is not refreshed while the screen stays
            // open.
            updateCountdown();
            payImageView.setBackgroundResource(R.drawable.pay_failed);
        }
        backLayout.setOnClickListener(this);
        myOrderText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.details_back:

                WXPayEntryActivity.this.finish();
                WXPayEntryActivity.this.
                        overridePendingTransition(R.anim.push_left_in_new,
                                R.anim.push_left_out_new);

                break;

            case R.id.txt_my_order:
                 // Only a payment from the cart opens the order list, with type 22 after success
                 // and 21 after failure; any other source just closes this screen with the same
                 // animation.
                 if (sourceActivity.equals("ShopCarPayActivity")) {
                    Intent intent = new Intent(WXPayEntryActivity.this,
                            OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    if (paySuccess) {
                        bundle.putString("type", "22");
                    } else {
                        bundle.putString("type", "21");
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.push_right_in_new,
                            R.anim.push_right_out_new);
                    finish();

                } else {

                    this.overridePendingTransition(R.anim.push_right_in_new,
                            R.anim.push_right_out_new);
                    finish();

                }
                break;
            default:
                break;

        }

    }

    private void updateCountdown() {
        long now = new Date().getTime();
        // Milliseconds left before the deadline; e.g. orderTime 1,000,000, payTime 1,800,000 and
        // now 1,600,000 give 1,200,000, which is shown as 20 minutes.
        long timer = orderTime + payTime - now;
        System.out.println("现在时间是" + now + "");
        System.out.println("剩余时间是" + timer + "");
        // A past deadline, including the case where both keys are missing (0 + 0 - now), shows the
        // order as closed.
        if (timer < 0) {
            surplusView.setText("订单已关闭");
        } else {
            long moniaotime = timer / 1000;   // 取出秒
            long hour = moniaotime / 3600;    // 小时
            // Integer division drops leftover seconds: 5,430 s gives hour 1 and minute (5430 -
            // 3600) / 60 = 30, shown as 1 hour 30 minutes.
            long minute = (moniaotime - hour * 3600) / 60;  // 分钟
            // Under an hour only minutes are shown, so less than 60 s left reads as 0 minutes.
            if (hour < 1) {
                surplusView.setText("请在"
                        + minute
                        + "分钟内完成付款");
            } else {
                surplusView.setText("请在" + hour + "小时" + minute + "分钟内完成付款");
            }
        }
    }

    public void showGiftNoDialog() {

        if (giftNoDialog == null) {
            giftNoDialog = new AlertDialog.Builder(this).create();
        }

        // show() runs before the size and content are set, and a freshly inflated layout replaces
        // the reused dialog's content on every call.
        giftNoDialog.show();
        giftNoDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View mView = this.getLayoutInflater().inflate(
                R.layout.giftno_dialog, null);
        giftNoDialog.getWindow().setContentView(mView);

        mView.findViewById(R.id.sign_out).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                giftNoDialog.dismiss();
            }
        });
    }

    /**
     * Fills the gift layout with the name and an image loaded from strGiftUrl; the go button opens
     * MyPrizeActivity and closes this screen, while the other button only dismisses.
     */
    public void showGiftDialog(String strName, String strGiftUrl) {

        if (giftDialog == null) {
            giftDialog = new AlertDialog.Builder(this).create();
        }

        giftDialog.show();

        giftDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View mView = this.getLayoutInflater().inflate(
                R.layout.gift_dialog, null);

        giftDialog.getWindow().setContentView(mView);

        TextView mTxtGift = (TextView)mView.findViewById(R.id.txt_gift);
        mTxtGift.setText(strName);
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) mView.findViewById(R.id.gift_banner);
        mSimpleDraweeView.setImageURI(Uri.parse(strGiftUrl));


        mView.findViewById(R.id.sign_out).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                giftDialog.dismiss();
            }
        });

        mView.findViewById(R.id.sign_go).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(WXPayEntryActivity.this, MyPrizeActivity.class);
                WXPayEntryActivity.this.startActivity(intent);
                WXPayEntryActivity.this.overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                WXPayEntryActivity.this.finish();

            }
        });
    }

    /**
     * Builds the gift request for this order and queues it; the reply goes to payCallback, not
     * back to this method.
     */
    private void loadOrder(Long orderID) {
        HttpRequest request;
        request = ApiClient.getInstance(this).getSuccessGift(orderID);

        RequestWorker requestWorker = new RequestWorker(this, payCallback);
        requestWorker.enqueue(request);
    }


    private RequestWorker.ResponseCallback payCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onResponse(HttpRequest httpRequest, String s) {
            System.out.println(s);
            // Replies are told apart by the request's getTimeout() value, and only 9 is handled;
            // any other value is ignored.
            switch (httpRequest.getTimeout()) {
                case 9:

                    try {
                        // Null or empty bodies and bodies without isSuccess are dropped; malformed
                        // JSON or a missing key throws JSONException, which is only printed, so no
                        // dialog appears.
                        if (null != s && !s.equals("")) {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("isSuccess")) {
                                // isSuccess "1" with data sends message 2 with the gift name and
                                // image URL; any other isSuccess sends message 1 with data as a
                                // string. handler was created with the activity, so the dialogs
                                // are built on the main thread however this callback is delivered.
                                if ("1".equals(jsonObject.getString("isSuccess"))) {

                                    if (jsonObject.has("data")) {
                                        String strGiftName = "";
                                        String strGiftURL = "";
                                        // The body is parsed again for each field, and both name
                                        // and Image must be present inside data or the catch below
                                        // is reached.
                                        strGiftName = new JSONObject(s).getJSONObject("data").getString("name");
                                        strGiftURL = new JSONObject(s).getJSONObject("data").getString("Image");
                                        Message msg = new Message();
                                        msg.what = 2;
                                        Bundle b = new Bundle();
                                        b.putString("name", strGiftName);
                                        b.putString("imageUrl", strGiftURL);
                                        msg.setData(b);
                                        handler.sendMessage(msg);
                                        System.out.println("demoshop的奖品" + strGiftName + strGiftURL);
                                    }

                                } else {

                                    String data = new JSONObject(s).getString("data");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    Bundle b = new Bundle();
                                    b.putString("data", data);
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onError(HttpRequest httpRequest, int i) {
            // A failed request is only printed, so the screen shows no gift dialog.
            System.out.println(httpRequest);
        }

        @Override
        public void onStream(HttpRequest httpRequest, InputStream inputStream, long l) {

        }
    };


    // 定义Handler对象
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//更新界面
            // A gift answer that comes after the screen was closed shows no dialog.
            if (isFinishing()) {
                return;
            }
            // Message 1 shows the no-gift dialog only when its data is "2"; message 2 shows the
            // gift dialog; other codes do nothing.
            switch (msg.what) {
                case 1:
                    String data = msg.getData().getString("data");
                    if (data.equals("2")) {
                        showGiftNoDialog();
                    }

                    break;

                case 2:
                    Bundle b = msg.getData();
                    String name = b.getString("name");
                    String imageUrl = b.getString("imageUrl");
                    showGiftDialog(name, imageUrl);
                    break;
            }

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, and handing the new intent to the SDK lets a later
        // result reach onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.debugAll("MicroMsg.SDKSample.WXPayEntryActivity",
                "onPayFinish, errCode = ", baseResp.errCode); //返回码

        // Only responses whose getType() is 5 are handled; errCode 0 sets success and any other
        // code sets failure.
        if (baseResp.getType() == 5) {
            int errCode = baseResp.errCode;//支付成功0
            System.out.println("返回的值是" + errCode + "coade" + baseResp.errStr);
            if (errCode == 0) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            // A recharge payment posts Status(4) on the EventBus and closes without waiting for
            // the user, whatever the errCode.
            if (RechargeActivity.class.getSimpleName().equals(sourceActivity)) {
                EventBus.getDefault().post(new Status(4));
                WXPayEntryActivity.this.finish();
                return;
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps an open dialog from outliving the activity's window when the
        // activity is destroyed.
        if (giftNoDialog != null) giftNoDialog.dismiss();
        if (giftDialog != null) giftDialog.dismiss();
    }

}
