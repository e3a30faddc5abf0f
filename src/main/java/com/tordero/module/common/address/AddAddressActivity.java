/*
 * Collects a new shipping address from a form and posts it with AddAddressRequest; province, city
 * and district come from an area picker popup. The title bar's right button runs submit. Submit
 * checks the required fields, then an optional ID number, then sends the request. The network
 * callback never touches views; it posts a Message to the handler. On error the handler shows the
 * server message in a TipPopup; on success it returns RESULT_OK and closes. The containHaitao
 * extra only changes the ID field's hint text and colour.
 */
package com.tordero.module.common.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.tordero.address.AddressResources;
import com.tordero.base.BaseActivity;
import com.tordero.module.common.address.requests.AddAddressRequest;
import com.tordero.module.common.address.util.IdCardChecker;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.listeners.AddressSelectListener;
import com.tordero.module.common.address.listeners.ItemClickListener;
import com.tordero.module.common.address.popups.AreaPickerPopup;
import com.tordero.module.common.address.popups.TipPopup;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;

import org.apache.commons.lang3.StringUtils;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup rootView;
    private SHActivityTitleView titleView;

    private EditText nameInput, mobileInput, pinInput, addressInput;
    private LinearLayout provContainer;
    private TextView provText, cityText, distText;
    private SwitchButton defaultSwitch;
    private InputMethodManager inputMethodManager;
    private TipPopup messageDialog;
    private AreaPickerPopup pickerDialog;
    /**
     * Message codes shared by the request callback and the handler; MSG_ERROR carries the server
     * text in obj.
     */
    final int MSG_ERROR = 1;
    final int MSG_SUCCESS = 2;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the main thread and may change the UI whichever thread the response
     * arrives on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR: {
                    // msg.obj is the server's msg; a null or empty one shows no dialog.
                    if(msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                        showMessageDialog(msg.obj.toString());
                    }
                    break;
                }
                case MSG_SUCCESS: {
                    // An empty Intent with RESULT_OK is what AddressActivity checks in
                    // onActivityResult before reloading its list.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AddressResources.Layout.activity_address_add);
        // Used to close the soft keyboard before the picker opens and before submit.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initView();
    }

    private void initView() {

        // findViews must run first, because bindListeners and setupHints use the views it assigns.
        findViews();
        bindListeners();
        setupHints();
    }

    private void findViews() {
        titleView = (SHActivityTitleView) findViewById(AddressResources.Id.sh_address_add_title_view);

        rootView = (ViewGroup) findViewById(AddressResources.Id.main_content);
        nameInput = (EditText) findViewById(AddressResources.Id.txt_input_name);
        mobileInput = (EditText) findViewById(AddressResources.Id.txt_input_mobile);
        addressInput = (EditText) findViewById(AddressResources.Id.txt_input_address);
        provContainer = (LinearLayout) findViewById(AddressResources.Id.txt_input_prov);
        defaultSwitch = (SwitchButton) findViewById(AddressResources.Id.btn_switch);
        provText = (TextView) findViewById(AddressResources.Id.txt_prov);
        cityText = (TextView) findViewById(AddressResources.Id.txt_city);
        distText = (TextView) findViewById(AddressResources.Id.txt_dist);
        pinInput = (EditText) findViewById(AddressResources.Id.txt_input_pin);
    }

    private void bindListeners() {

        provContainer.setOnClickListener(this);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the keyboard and then hiding it by the root's window token leaves it
                // closed before submit runs.
                inputMethodManager.showSoftInput(rootView, InputMethodManager.SHOW_FORCED);
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                submit();
            }
        });
    }
    private void setupHints() {

        // The default-address switch always starts off; its checked state is sent with the
        // request.
        defaultSwitch.setChecked(false);
        titleView.setRightText("保存");
         // A missing extra reads as false, which selects the optional-ID hint.
         Boolean containHaitao = getIntent().getBooleanExtra("containHaitao",false);
         if(containHaitao){
             pinInput.setHint("购买海外商品请填写身份证号");
             pinInput.setHintTextColor(getResources().getColor(AddressResources.Color2.tordero_pink));
         }else{
             pinInput.setHint("选填，只在购买海淘商品时填写");
             pinInput.setHintTextColor(getResources().getColor(AddressResources.Color2.address_color));
         }

    }

    @Override
    public void onClick(final View v) {

        int viewId = v.getId();
        // Only the province row is registered with this listener, so taps on other views do
        // nothing.
        if (AddressResources.Id.txt_input_prov == viewId) {
            inputMethodManager.showSoftInput(rootView, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            // A new picker is built on every tap. Its callback always dismisses it. It copies
            // province, city and area into the three labels only when the action is
            // SELECT_PROV_CITY_DIST and the data is non-null.
            pickerDialog = new AreaPickerPopup(this, new AddressSelectListener() {
                @Override
                public void onAddressSelected(AddressData tmageInfo, String action) {
                    if ("SELECT_PROV_CITY_DIST".equals(action) && null != tmageInfo) {
                        provText.setText(tmageInfo.getProv());
                        cityText.setText(tmageInfo.getCity());
                        distText.setText(tmageInfo.getArea());
                    }
                    pickerDialog.dismiss();
                }
            });
            pickerDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * 添加地址
     */
    private void submit() {
        // Steps run in order: required fields, then the ID number, then the request. Any failure
        // returns before anything is sent.
        if (!validateInput()) {
            return;
        }
        // The ID number is optional. Blank or whitespace-only text skips IdCardChecker, while any
        // other text must pass it. Example: "  " trims to empty and is allowed; a filled-in but
        // malformed number shows the error dialog.
        if (!StringUtils.isEmpty(pinInput.getText().toString().trim()) && !IdCardChecker.check(pinInput.getText().toString().trim()) ) {
            showMessageDialog("检测到身份信息有误，请检查");
            return;
        }

        // Only the ID number was trimmed for the check; every field, including it, is sent as
        // typed. The area values are the texts the picker wrote into the labels.
        new AddAddressRequest(UserManager.getUserId(), nameInput.getText().toString(),
                mobileInput.getText().toString(), provText.getText().toString(),
                cityText.getText().toString(), distText.getText().toString(),
                addressInput.getText().toString(), pinInput.getText().toString(),
                defaultSwitch.isChecked(), new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // Message.obtain takes a pooled message; the handler picks it up on the main
                // thread after sendMessage.
                Message message = Message.obtain();
                if (response.isSuccess) {
                    message.what = MSG_SUCCESS;
                } else {
                    message.what = MSG_ERROR;
                    message.obj = response.msg;
                }
                handler.sendMessage(message);
            }
        }).send();
    }

    private void showMessageDialog(String msg) {
        if (this == null || isFinishing()) {
            return;
        }
        // A new TipPopup is created on each call and kept in messageDialog so its click listener
        // can dismiss it when the OK button is tapped.
        messageDialog = new TipPopup(appContext, new ItemClickListener() {
            @Override
            public void onItemClick(Object tmageInfo, View view) {
                int viewId = view.getId();
                if (AddressResources.Id.txt_ok == viewId) {
                    messageDialog.dismiss();
                }
            }
        }, "提示", msg, "确定");

        messageDialog.showAtLocation(titleView, Gravity.CENTER, 0, 0);
    }

    @SuppressLint("ShowToast")
    private boolean validateInput() {
        boolean retValue = false;


        // Checks stop at the first empty field, so only one toast appears. Whitespace-only text
        // passes, because StringUtils.isEmpty does not trim. Example: name filled and mobile empty
        // shows only the mobile prompt and returns false.
        if (StringUtils.isEmpty(nameInput.getText().toString())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mobileInput.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(addressInput.getText().toString())) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(provText.getText().toString())) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
        } else {
            retValue = true;
        }
        return retValue;
    }
}
