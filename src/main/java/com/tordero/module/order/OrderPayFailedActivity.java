/*
 * Shows the feedback screen after a failed payment, with the time left to pay. onCreate reads the
 * pay window and order time from the "tordero_pay" preferences, where OrderListActivity stores the
 * order time, and takes the screen name the application last recorded; initViews then wires the
 * back and my-order buttons and fills in the countdown. The order button opens the order list with
 * type "21" when the recorded name is ShopCarPayActivity, and otherwise just finishes.
 */
package com.tordero.module.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;

import java.util.Date;

/**
 * 支付失败返回界面
 */
public class OrderPayFailedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pay window length and order time, in milliseconds, read from the "tordero_pay" preferences;
     * both default to 0.
     */
    private long payTime;
    private long orderTime;
    TextView surplusText;
    /**
     * Simple class name that the application recorded as the current activity; compared with
     * "ShopCarPayActivity" in onClick.
     */
    private String sourceName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_failed);
        SHApplication application = SHApplication.getInstance();
        SharedPreferences sp = getSharedPreferences("tordero_pay", MODE_PRIVATE);
        payTime = sp.getLong("pay_time", 0l);
        orderTime = sp.getLong("order_time", 0l);
        sourceName = application.getCurrentActivityName();
        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuLl = (LinearLayout) findViewById(R.id.menu_container);
        menuLl.setVisibility(View.INVISIBLE);
        titleText.setText("支付反馈");
        TextView orderButton = (TextView) findViewById(R.id.txt_my_order);
        surplusText = (TextView) findViewById(R.id.surplus);
        final LinearLayout back = (LinearLayout)findViewById(R.id.details_back);
        back.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        // The countdown is computed once while the views are set up and is not updated afterwards.
        updateCountdown();
    }

    private void updateCountdown() {
        long currentTime = new Date().getTime();
        // Remaining time is order time plus pay window minus now; with both preferences unset this
        // is negative and the order is shown as closed.
        long lessTime = orderTime + payTime - currentTime;
        System.out.println("现在时间是"+currentTime);
        System.out.println("剩余时间是"+lessTime);
        if (lessTime < 0) {
            surplusText.setText("订单已关闭");
        } else {
            // Worked in seconds: 5,400,000 ms left gives 5400 s, 90 minutes and 1 hour, so 1 hour
            // and 30 minutes are shown; 1,500,000 ms gives 1500 s and 0 hours, so 25 minutes are
            // shown.
            lessTime /= 1000;
            long minutes = (lessTime) / 60;
            long hours = minutes / 60;
            if (hours < 1) {
                minutes = lessTime - (3600 * hours);
                minutes /= 60;
                surplusText.setText("请在" + minutes + "分钟内完成付款");
            } else {
                minutes = (lessTime - (3600 * hours)) / 60;
                surplusText.setText("请在" + hours + "小时" + minutes + "分钟内完成付款");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
                break;
            case R.id.txt_my_order:
                // From ShopCarPayActivity the user goes to the order list with type "21" before
                // this screen closes; from anywhere else the screen only closes, with the same
                // transition.
                if (sourceName.equals("ShopCarPayActivity")) {
                    Intent intent = new Intent(OrderPayFailedActivity.this, OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "21");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                    finish();
                } else {
                    overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
