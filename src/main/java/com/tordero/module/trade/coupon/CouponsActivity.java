/*
 * Shows one coupon, identified by the "giftId" extra, and lets the user claim it. onCreate finds
 * the views and wires the clicks, then reads the extras and sends GetCouponRequest; its success
 * callback copies the coupon fields into this activity's state and calls updateViews. Tapping the
 * claim button sends ReceiveCouponRequest, whose result code drives updateReceiveState. A code of
 * 0 starts a handler countdown that closes the screen after about three seconds. Tapping the link
 * text opens the coupon's URL in SHWebViewActivity.
 */
package com.tordero.module.trade.coupon;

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
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.trade.coupon.request.GetCouponRequest;
import com.tordero.module.trade.coupon.request.ReceiveCouponRequest;
import com.tordero.module.trade.coupon.entities.GetCouponeResult;
import com.tordero.module.trade.coupon.entities.ReceiveCouponResult;
import com.tordero.user.UserManager;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private Button commitButton;
    private TextView limitView;
    private TextView assetsView;
    private TextView linkView;
    private TextView countdownView;
    /**
     * Coupon id read from the launching intent and sent with both requests; Bundle.getInt gives 0
     * when the key is absent.
     */
    private int giftId;

    private int consumptionLimit;
    private int assetsValue;
    /**
     * Status code from the load request. Values 1, 2 and 3 disable the claim button in
     * updateViews, and any other value leaves the button as the layout defines it.
     */
    private int voucherState;
    private String validUntil;
    private String linkUrl;
    /**
     * Code from the claim request. 0 means success; updateReceiveState maps 1 and 2 to their own
     * messages and every other value to the sold-out message.
     */
    private int receiveState;
    /**
     * Seconds left before the screen closes itself. Only the handler's runnable decrements it and
     * nothing resets it, so the countdown runs once per activity instance.
     */
    private int countdown = 3;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread, and its runnables may update views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Ticks once a second. With countdown starting at 3, the first tick shows 2,
                    // the second shows 1, and the third finishes the activity, about three seconds
                    // after the claim succeeded.
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            if (countdown > 1) {
                                countdown--;
                                countdownView.setText(countdown + "秒后为您自动跳转···");
                                // 再次执行定时任务
                                handler.postDelayed(this, 1000);
                            } else {
                                // 去掉定时器的方法
                                handler.removeCallbacks(this);
                                finish();
                                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1000);// 每隔1s执行
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_get);
        initViews();
    }

    private void initViews() {
        findViews();
        bindListeners();
        // Runs last because it may finish the activity and it starts the load. That load's
        // callback writes into views that findViews must already have set.
        readExtras();
    }

    private void findViews() {
        // 返回
        backLayout = (LinearLayout) findViewById(R.id.details_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        LinearLayout linear_layout = (LinearLayout) findViewById(R.id.menu_container);
        linear_layout.setVisibility(View.INVISIBLE);
        txt_title.setText("优惠券");
        // 跳转链接
        linkView = (TextView) findViewById(R.id.txt_link);
        // 限额
        limitView = (TextView) findViewById(R.id.txt_limit);
        // 面额
        assetsView = (TextView) findViewById(R.id.txt_money);
        // 领取
        commitButton = (Button) findViewById(R.id.btn_commit);
        // 秒读
        countdownView = (TextView) findViewById(R.id.txt_countdown);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        linkView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_link:
                // Passes linkUrl, which stays null until loadCoupon succeeds, along with fixed
                // "content" and "flag" values.
                Intent intent = new Intent(this, SHWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", linkUrl);
                bundle.putString("content", "");
                bundle.putString("flag", "yes");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.details_back:// 返回
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.btn_commit:
                receiveCoupon();
                break;
            default:
                break;
        }
    }

    private void readExtras() {
        Bundle b = this.getIntent().getExtras();
        // Without extras there is no coupon id to load, so the screen closes at once and no
        // request is sent.
        if (b == null) {
            this.finish();
            return;
        }
        giftId = b.getInt("giftId");
        loadCoupon();
    }

    /** 显示页面 **/
    private void updateViews() {
        limitView.setText("满" + consumptionLimit + "使用");
        assetsView.setText("￥" + assetsValue);
        // 跳转链接
        linkView.setText(validUntil);
        // Underlines the expiry text to mark it as tappable; a tap opens linkUrl, not this text.
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The three checks are separate ifs, but they all test one value, so at most one applies.
        if (voucherState == 1) {
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("优惠券领取时间已经结束");
            commitButton.setEnabled(false);
        } if (voucherState == 2) {
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("您已经领过该优惠券");
            commitButton.setEnabled(false);
        }if (voucherState == 3){
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("来晚了~优惠券已被领完");
            commitButton.setEnabled(false);
        }
    }

    // 领券后刷新UI
    private void updateReceiveState() {
        // Only the success branch keeps the button's current colours and starts the countdown
        // through message 1. The other branches restyle the button the same way updateViews does.
        if (receiveState == 0) {
            commitButton.setText("领取成功");
            commitButton.setEnabled(false);
            commitButton.setVisibility(View.VISIBLE);
          
            handler.sendEmptyMessage(1);
        } else if (receiveState == 1) {
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("优惠券领取时间已经结束");
            commitButton.setEnabled(false);
        } else if(receiveState == 2){
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("您已经领过该优惠券");
            commitButton.setEnabled(false);
        }else {
            commitButton.setTextColor(getResources().getColor(R.color.violet_coupons));
            commitButton.setBackgroundResource(R.drawable.coupons_bg);
            commitButton.setText("来晚了~优惠券已被领完");
            commitButton.setEnabled(false);
        }
    }

    /** 加载接口 **/
    private void loadCoupon() {
        new GetCouponRequest(UserManager.getUserId(), giftId, new ResponseCallback<ApiResponse<GetCouponeResult>>() {

            @Override
            public void onResponse(ApiResponse<GetCouponeResult> apiResponse) {
                // On failure or empty data nothing changes, so the labels keep their layout text
                // and the claim button stays enabled.
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    consumptionLimit = apiResponse.data.consumptionLimit;
                    assetsValue = apiResponse.data.assetsValue;
                    voucherState = apiResponse.data.code;
                    validUntil = apiResponse.data.utend;
                    linkUrl = apiResponse.data.url;
                    updateViews();
                }
            }
        }).send();
    }

    /**
     * Each tap sends a new request. The button is disabled only once a successful response reaches
     * updateReceiveState.
     */
    private void receiveCoupon() {
        new ReceiveCouponRequest(UserManager.getUserId(), giftId, new ResponseCallback<ApiResponse<ReceiveCouponResult>>() {

            @Override
            public void onResponse(ApiResponse<ReceiveCouponResult> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    receiveState = apiResponse.data.code;
                    updateReceiveState();
                }
            }
        }).send();
    }

}
