/*
 * Shows the result screen after a successful payment, with back and my-order actions. The
 * originating page name is read from the application in onCreate. The my-order click opens
 * OrderListActivity with type 0 only when that page is ShopCarPayActivity; otherwise it just
 * closes this screen with the right-slide animation.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

//订单支付成功的返回界面
public class OrderPaySuccessActivity extends Activity implements View.OnClickListener {
    private String PayPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.order_pay_success);


        TordeRoApplication sa = TordeRoApplication.getInstance();
        // Read once here; onClick compares against this copy, so later changes in the application
        // are not seen.
        PayPage = sa.getPayPage();

        init();
    }

    private void init() {
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        titleTxt.setText("支付反馈");

        TextView myOrderTxt = (TextView) findViewById(R.id.txt_my_order);

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.details_back);
        backBtn.setOnClickListener(this);
        myOrderTxt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                OrderPaySuccessActivity.this.finish();
                OrderPaySuccessActivity.this.overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
                break;
            case R.id.txt_my_order:
                // Only a payment started from ShopCarPayActivity leads on to the order list,
                // opened with type 0.
                if (PayPage.equals("ShopCarPayActivity")) {
                    Intent intent = new Intent(OrderPaySuccessActivity.this,
                            OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");

                    intent.putExtras(bundle);
                    OrderPaySuccessActivity.this.startActivity(intent);
                    OrderPaySuccessActivity.this.overridePendingTransition(R.anim.push_right_in_new,R.anim.push_right_out_new);
                    // Finishing after startActivity removes this screen from the back stack, so
                    // going back from the order list skips it.
                    OrderPaySuccessActivity.this.finish();
                } else {

                    OrderPaySuccessActivity.this.overridePendingTransition(R.anim.push_right_in_new,
                            R.anim.push_right_out_new);
                    OrderPaySuccessActivity.this.finish();
                }
                break;
        }
    }
    /**
     * The page span and timing opened here in both analytics services are closed in onPause under
     * the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderPaySuccessActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        //页面的生命周期方法调用
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderPaySuccessActivity");
        MobclickAgent.onPause(this);
        //页面的生命周期方法调用
        StatService.onPause(this);
    }
}
