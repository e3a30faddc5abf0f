/*
 * Shows the result screen after a failed payment, including how long the order can still be paid.
 * onCreate reads two stored times from the tordero_pay preferences and the originating page name
 * from the application. init then wires the back and my-order clicks and computes the remaining
 * time once. The my-order click opens OrderListActivity with type 0 only when the originating page
 * is ShopCarPayActivity; otherwise it just closes this screen.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

//订单支付失败的返回界面
public class OrderPayFailedActivity extends Activity implements
        View.OnClickListener {
    private LinearLayout backBtn, titleContainer;
    private String PayPage;
    private Button titleBar, myOrderBtn;
    TextView surplus;
    private long payTime, orderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.order_pay_failed);
        // 获取上一次开始支付时间和订单支付时间
        TordeRoApplication sa = TordeRoApplication.getInstance();
        // Both times default to 0 when missing, which puts the deadline in the past and shows the
        // closed message.
        SharedPreferences preference = getSharedPreferences(
                "tordero_pay", MODE_PRIVATE);
        payTime = preference.getLong("pay_time", 0);
        orderTime = preference.getLong("order_time", 0);
        PayPage = sa.getPayPage();
        init();
    }

    private void init() {
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        titleTxt.setText("支付反馈");

        TextView myOrderTxt = (TextView) findViewById(R.id.txt_my_order);

        surplus = (TextView) findViewById(R.id.surplus);

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.details_back);
        backBtn.setOnClickListener(this);
        myOrderTxt.setOnClickListener(this);
        // Computed once at creation; the text does not count down while the screen stays open.
        Surplustime();
    }
// 显示剩余支付时间，超时则显示订单已关闭
    private void Surplustime() {
        Date date = new Date();

        long nowTime = date.getTime();
        // The deadline is payTime plus orderTime in milliseconds. For example, 5,400,000 ms left
        // gives 5400 s, 1 hour and (5400 − 3600) / 60 = 30 minutes, shown as 1小时30分钟.
        long timeLong = (payTime + orderTime) - nowTime;
        System.out.println("现在时间是" + nowTime);
        System.out.println("剩余时间是" + timeLong);
        // Only a negative remainder counts as closed; exactly 0 ms still shows 0 minutes.
        if (timeLong < 0) {
            surplus.setText("订单已关闭");
        } else {
            long temporary = timeLong / 1000;
            long xiaoshi = temporary / 3600;
            long fenzhong = (temporary - (xiaoshi * 3600)) / 60;
            // Under an hour only minutes are shown: 1,500,000 ms gives 1500 s, 0 hours and 25
            // minutes. Leftover seconds are dropped by integer division.
            if (xiaoshi < 1) {
                surplus.setText("请在" + fenzhong + "分钟内完成付款");
            } else {
                surplus.setText("请在" + xiaoshi + "小时" + fenzhong + "分钟内完成付款");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                OrderPayFailedActivity.this.finish();
                OrderPayFailedActivity.this.overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
                break;
            case R.id.txt_my_order:
                // Only a payment started from ShopCarPayActivity leads on to the order list.
                if(PayPage.equals("ShopCarPayActivity")){
                    Intent intent = new Intent(OrderPayFailedActivity.this,
                            OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");

                    intent.putExtras(bundle);
                    OrderPayFailedActivity.this.startActivity(intent);
                    OrderPayFailedActivity.this.overridePendingTransition(R.anim.push_right_in_new,R.anim.push_right_out_new);
                    // Finishing after startActivity removes this screen from the back stack, so
                    // going back from the order list skips it.
                    OrderPayFailedActivity.this.finish();
                }else{
                    OrderPayFailedActivity.this.overridePendingTransition(R.anim.push_right_in_new,
                            R.anim.push_right_out_new);
                    OrderPayFailedActivity.this.finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderPayFailedActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        //页面的生命周期方法调用
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderPayFailedActivity");
        MobclickAgent.onPause(this);
        //页面的生命周期方法调用
        StatService.onPause(this);
    }
}
