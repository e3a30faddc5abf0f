/*
 * Screen where the user enters how many points to spend on an order; it shows the money those
 * points deduct and returns the choice to the caller. onCreate continues only when a user is
 * logged in. loadArguments reads the preset points, the order total and the points already
 * committed (allPoint), and then loadUserData fetches the user's balance. The text watcher and the
 * confirm button compare the entry against the balance minus allPoint. Confirming returns the
 * points with result code 18, and 100 points count as one yuan.
 */
package com.tordero.module.trade.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;

public class UserIntegralActivity extends BaseActivity implements View.OnClickListener {
    private EditText pointEdit;
    private LinearLayout backLayout;
    private TextView sureButton;
    private TextView deductMoneyView;
    private TextView pointView;
    private String userId;
    /**
     * Set only when loadUserData succeeds; until then the watcher and the confirm check skip the
     * balance comparison.
     */
    private UserData user;
    private String selectPoints;
    /**
     * Points counted against the balance before this screen, taken from the "AllPoint" extra and
     * subtracted from the user's points to get what is still available.
     */
    private int allPoint;
    private String selectedPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_integral);
        // This local is separate from the user field, which stays null here; it only decides
        // whether the screen initializes.
        UserData user = UserManager.getUser();
        if (user != null) {
            userId = user.userId;
            init();
        }
    }

    /**
     * initViews must run first because loadArguments writes into pointEdit and deductMoneyView.
     * Listeners are added last, so the setText calls in loadArguments do not fire the watcher.
     */
    private void init() {
        initViews();
        loadArguments();
        initListeners();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_container);
        menu.setVisibility(View.INVISIBLE);
        titleView.setText("使用积分");

        backLayout = (LinearLayout) findViewById(R.id.details_back);
        sureButton = (TextView) findViewById(R.id.txt_sure);
        pointView = (TextView) findViewById(R.id.txt_point);
        deductMoneyView = (TextView) findViewById(R.id.txt_deduct_money);
        pointEdit = (EditText) findViewById(R.id.et_deduct_point);
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        pointEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (user != null) {
                    String pEdit = pointEdit.getText().toString();
                    String userPoint = user.point;
                    // Example: with a balance of 1000 and allPoint 300, entering 800 exceeds the
                    // 700 available and shows the insufficient-points toast; the entered text is
                    // not reverted.
                    if (!TextUtils.isEmpty(pEdit) && !TextUtils.isEmpty(userPoint)) {
                        int per = DisplayUtils.parseInt(pEdit);
                        if (per > (DisplayUtils.parseInt(userPoint) - allPoint)) {
                            Toast toast = Toast.makeText(UserIntegralActivity.this, "您的积分不足", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                int ppp = DisplayUtils.parseInt(pointEdit.getText().toString());
                // The deduction text updates only while the entry fits the available points, so an
                // over-limit entry leaves the last valid amount shown; 250 points display as 2.5
                // yuan.
                if (user != null && ppp <= (DisplayUtils.parseInt(user.point) - allPoint)) {
                    deductMoneyView.setText("抵扣" + (DisplayUtils.parseDouble(pointEdit.getText().toString()) / 100) + "元");
                }
            }
        });
    }

    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            // 获取可用积分，小于一半的总价
            selectPoints = bundle.getString("selectPoints");

            // Example: a totalPrice of 30.0 allows at most 1500 points (30 * 100 / 2).
            double totalAmount = bundle.getDouble("totalPrice");
            String point = bundle.getString("AllPoint");
            allPoint = DisplayUtils.parseInt(point);
            Log.i("point", "" + allPoint);
            if (!TextUtils.isEmpty(selectPoints)) {
                // Integer.parseInt throws NumberFormatException if the extra is not a plain
                // integer.
                if (Integer.parseInt(selectPoints) <= totalAmount * 100 / 2) {
                    pointEdit.setText(selectPoints);
                    deductMoneyView.setText("抵扣" + (DisplayUtils.parseDouble(selectPoints) / 100) + "元");
                    // selectedPoints is recorded only when the preset is within the half-price
                    // limit.
                    selectedPoints = selectPoints;
                } else {
                    // Over the limit, the user is warned, but the preset value is still filled in
                    // and its deduction shown.
                    Toast toast = Toast.makeText(UserIntegralActivity.this, "最多只能抵扣总价格的一半哦！", Toast.LENGTH_LONG);
                    toast.show();
                    pointEdit.setText(selectPoints);
                    deductMoneyView.setText("抵扣" + (DisplayUtils.parseDouble(selectPoints) / 100) + "元");
                }
            } else {
                pointEdit.setText("");
            }
            // The balance fetch starts only after allPoint is known, because the response handler
            // subtracts it.
            loadUserData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.txt_sure:
                selectPoints = pointEdit.getText().toString();
                // Only an entry above the balance minus allPoint blocks confirmation; while the
                // user is not yet loaded, any entry passes.
                if (user != null && user.point != null && selectPoints != null && DisplayUtils.parseInt(selectPoints) > (DisplayUtils.parseInt(user.point) - allPoint)) {
                    Toast toast = Toast.makeText(UserIntegralActivity.this, "您的积分不足", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // An empty entry is returned as "0", so the caller always receives a numeric
                // string.
                if (TextUtils.isEmpty(selectPoints)) {
                    bundle.putString("selectPoints", "0");
                } else {
                    bundle.putString("selectPoints", selectPoints);
                }
                intent.putExtras(bundle);
                // The caller must match result code 18. Back navigation finishes without setting a
                // result.
                setResult(18, intent);

                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        // Returns false, reporting the key as not handled, even after finishing.
        return false;
    }

    private void loadUserData() {
        GetUserRequest request = new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> userDataApiResponse) {
                // A failed response leaves the user field null and the available-points view
                // unchanged.
                if (!userDataApiResponse.isSuccess)
                    return;
                else {
                    if (userDataApiResponse.data != null) {
                        user = userDataApiResponse.data;
                        // Shows the available points as the balance minus allPoint, the same
                        // figure the input checks use.
                        pointView.setText("" + (DisplayUtils.parseInt(user.point) - allPoint));
                    }
                }
            }
        });
        request.send();
    }
}
