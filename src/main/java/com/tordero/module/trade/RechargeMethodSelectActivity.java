/*
 * Lets the user pick Alipay or WeChat for a top-up and returns the choice to the caller. The
 * current method arrives as the payMethod extra and marks the matching icon. A tap writes the new
 * method into the same Bundle, returns it with result code 47 and closes the screen. Back, from
 * the title bar or the hardware key, closes without setting a result.
 */
package com.tordero.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;

public class RechargeMethodSelectActivity  extends BaseActivity implements View.OnClickListener{

    private LinearLayout alipayOption;
    private LinearLayout wechatOption;
    private ImageView alipayIcon;
    private ImageView wechatIcon;
    /**接收的用户选择的支付方式  alipay : 支付宝支付 ， wechat : 微信支付   默认是支付宝支付**/
    private String payMethod = "alipay";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recharge_method);
        initViews();
    }

    private void initViews() {
        readExtrasAndFindViews();
        refreshSelection();
        bindListeners();
    }

    // 获取Extras变量、获取控件
    private void readExtrasAndFindViews() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras the screen finishes at once; otherwise the caller's method replaces the
        // default.
        if (b == null) {
            finish();
            return ;
        } else {
            payMethod = b.getString("payMethod");
        }

        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        mTitle.setText("支付方式");

        alipayOption = (LinearLayout) findViewById(R.id.select_zhifubao);
        wechatOption = (LinearLayout) findViewById(R.id.select_weixin);
        alipayIcon = (ImageView) findViewById(R.id.img_select_alipay);
        wechatIcon = (ImageView) findViewById(R.id.img_select_WeChat);
    }

    // 刷新是否选中状态
    private void refreshSelection() {

        // A null, empty or unknown method leaves both icons as the layout draws them.
        if (!TextUtils.isEmpty(payMethod) && payMethod.equals("alipay")) {
            alipayIcon.setBackgroundResource(R.drawable.goods_detail_yes);
            wechatIcon.setBackgroundResource(R.drawable.order_unselect);
        } else if (!TextUtils.isEmpty(payMethod) && payMethod.equals("wechat")){
            alipayIcon.setBackgroundResource(R.drawable.order_unselect);
            wechatIcon.setBackgroundResource(R.drawable.goods_detail_yes);
        }
    }

    // 绑定监听器
    private void bindListeners() {
        LinearLayout mBackContainer = (LinearLayout) findViewById(R.id.details_back);
        mBackContainer.setOnClickListener(this);
        alipayOption.setOnClickListener(this);
        wechatOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);

                break;
            case R.id.select_zhifubao:
                payMethod = "alipay";
                alipayIcon.setBackgroundResource(R.drawable.goods_detail_yes);
                wechatIcon.setBackgroundResource(R.drawable.order_unselect);
                // The incoming intent and its extras are reused as the reply with payMethod
                // overwritten. The 47 must equal RechargeActivity's REQUEST_CODE, which its
                // onActivityResult compares against the result code.
                Intent response = getIntent();
                Bundle bundle = response.getExtras();
                bundle.putString("payMethod", "alipay");
                response.putExtras(bundle);

                setResult(47, response);
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);

                break;
            case R.id.select_weixin:
                payMethod = "wechat";
                alipayIcon.setBackgroundResource(R.drawable.order_unselect);
                wechatIcon.setBackgroundResource(R.drawable.goods_detail_yes);
                // Same reply path as the Alipay option, with the method set to wechat.
                Intent response1 = getIntent();
                Bundle bundle1 = response1.getExtras();
                bundle1.putString("payMethod", "wechat");
                response1.putExtras(bundle1);

                setResult(47, response1);
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    // 监听Android系统的返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Closes without setResult, so the caller keeps its current method.
                finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
                break;

            default:
                break;
        }
        return false;
    }
}
