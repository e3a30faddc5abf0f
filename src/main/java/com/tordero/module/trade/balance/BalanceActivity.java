/*
 * Shows the user's balance and links to the recharge and record screens. onCreate binds the views
 * and listeners, then loads the balance. onResume loads it again, so opening the screen sends two
 * requests, and returning from either linked screen refreshes the figure. Each load hides the
 * content behind the loading view until a successful reply fills the balance text.
 */
package com.tordero.module.trade.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.trade.RechargeActivity;
import com.tordero.module.trade.api.CountBalanceRequest;
import com.tordero.module.trade.entities.CountBalanceResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.view.SHLoadingView;

/**
 * Description 余额主页面
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mainContainer;
    private LinearLayout backContainer;
    private Button rechargeButton;
    private TextView balanceText;
    private ImageView recordButton;
    private SHLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initViews();
    }

    private void initViews() {
        findViews();
        setListeners();
        loadBalance();
    }

    private void findViews() {
        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        balanceText = (TextView) findViewById(R.id.txt_balance);
        recordButton = (ImageView) findViewById(R.id.img_balance_record);
        loadingView = (SHLoadingView) findViewById(R.id.sh_balance_loading_view);
    }

    private void setListeners() {
        backContainer.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    // 获取余额
    private void loadBalance() {
        // The content stays hidden until a successful reply with data arrives; a failure or null
        // data leaves the loading view up and shows no message.
        loadingView.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);

        // The user id is read again on every load, so the request is for whoever is the current
        // user at that moment.
        new CountBalanceRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<CountBalanceResult>>() {
            @Override
            public void onResponse(ApiResponse<CountBalanceResult> response) {
                if (response.isSuccess && response.data != null) {
                    loadingView.setVisibility(View.GONE);
                    mainContainer.setVisibility(View.VISIBLE);
                    double balanceCount = response.data.balanceCount;
                    balanceText.setText(DisplayUtils.formatPrice(balanceCount));
                }
            }
        }).send();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three views registered in setListeners.
        switch (v.getId()) {
            case R.id.back_container:
                finish();
                // Calling overridePendingTransition right after finish() replaces the default exit
                // animation with the slide-left pair.
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.img_balance_record:
                startActivity(new Intent(this, BalanceRecordActivity.class));
                break;
            case R.id.btn_recharge:
                // No result is awaited here; the reload in onResume picks up any new balance after
                // recharging.
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, which is why the first showing triggers a second
        // load.
        loadBalance();
    }
}
