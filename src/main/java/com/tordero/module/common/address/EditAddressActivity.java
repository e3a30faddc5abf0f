/*
 * Edits one saved address. The form is filled from the addressData extra, the province, city and
 * district come from an area picker popup, and saving sends an update request. The update and
 * delete requests both answer through a callback that posts a message to messageHandler. That
 * handler hides the loading view, turns the delete control back on, and then either shows an error
 * dialog or finishes with RESULT_OK and a fromEditAddress flag. Saving is checked first: the
 * required fields, then the identity card number, but only when one was typed.
 */
package com.tordero.module.common.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.common.address.util.IdCardChecker;
import com.tordero.module.common.address.listeners.AddressSelectListener;
import com.tordero.module.common.address.listeners.ItemClickListener;
import com.tordero.module.common.address.popups.AreaPickerPopup;
import com.tordero.module.common.address.popups.TipPopup;
import com.tordero.module.common.address.requests.DeleteAddressRequest;
import com.tordero.module.common.address.requests.UpdateAddressRequest;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;

public class EditAddressActivity extends BaseActivity {

    private SHLoadingView loadingView;
    private EditText nameInput;
    private EditText mobileInput;
    private EditText addressInput;
    private EditText pinInput;
    private LinearLayout provContainer;
    private SHActivityTitleView titleView;
    private LinearLayout deleteContainer;
    private LinearLayout defaultContainer;

    private AddressData address;
    private TextView provText;
    private TextView cityText;
    private TextView distText;
    private InputMethodManager inputManager;

    private String key;
    private ViewGroup contentView;
    private TipPopup dialog;
    private SwitchButton defaultSwitch;
    private AreaPickerPopup provincePopup;
    /**
     * Set from the containHaitao extra; it only changes the hint text and hint colour of the
     * identity card field.
     */
    private boolean containOverseas = false;

    /**
     * Message codes handled by messageHandler; save success and delete success share one branch.
     */
    final int MSG_ERROR = 1;
    final int MSG_SAVE_OK = 2;
    final int MSG_DELETE_OK = 3;

    /**
     * Request callbacks only post Messages here, so every view change after a request happens in
     * handleMessage, on the thread that created the activity.
     */
    Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Runs for every message, so a failed save does not leave the spinner showing or the
            // delete control disabled.
            loadingView.setVisibility(View.GONE);
            deleteContainer.setEnabled(true);
            switch (msg.what) {
                case MSG_ERROR:
                    if (msg.obj != null) {
                        // A blank or whitespace-only message shows no dialog; only the loading
                        // view is hidden.
                        String errorMsg = msg.obj.toString().trim();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showDialog(errorMsg);
                        }
                    }
                    break;
                case MSG_SAVE_OK:
                case MSG_DELETE_OK:
                    // The result intent carries fromEditAddress; the list screen checks only
                    // RESULT_OK and then reloads.
                    Intent intent = new Intent();
                    intent.putExtra("fromEditAddress", true);
                    setResult(RESULT_OK, intent);
                    EditAddressActivity.this.finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AddressResources.Layout.activity_address_add);
        // input_method is the InputMethodManager service name; the manager is used to hide the
        // keyboard before the picker opens and before saving.
        this.inputManager = (InputMethodManager) getSystemService("input_method");
        initViews();
    }

    private void initViews() {
        findViews();
        bindListeners();
        // fillForm runs last and reads the intent; the listeners bound before it read the address
        // field it sets only when they are tapped.
        this.fillForm();
    }

    private void findViews() {
        titleView = (SHActivityTitleView) findViewById(AddressResources.Id.sh_address_add_title_view);
        loadingView = (SHLoadingView) findViewById(AddressResources.Id.sh_address_add_loading_view);
        contentView = (ViewGroup) findViewById(AddressResources.Id.main_content);
        nameInput = (EditText) findViewById(AddressResources.Id.txt_input_name);
        mobileInput = (EditText) findViewById(AddressResources.Id.txt_input_mobile);
        addressInput = (EditText) findViewById(AddressResources.Id.txt_input_address);
        provContainer = (LinearLayout) findViewById(AddressResources.Id.txt_input_prov);
        this.defaultSwitch = (SwitchButton) findViewById(AddressResources.Id.btn_switch);
        provText = (TextView) findViewById(AddressResources.Id.txt_prov);
        cityText = (TextView) findViewById(AddressResources.Id.txt_city);
        distText = (TextView) findViewById(AddressResources.Id.txt_dist);
        deleteContainer = (LinearLayout) findViewById(AddressResources.Id.delete_address_container);
        defaultContainer = (LinearLayout) findViewById(AddressResources.Id.set_default_container);
        pinInput = (EditText) findViewById(AddressResources.Id.txt_input_pin);
    }

    private void bindListeners() {
        provContainer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {
                // Hides the soft keyboard for the content view's window before the picker is
                // shown.
                inputManager.showSoftInput(contentView, 2);
                inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                provincePopup = new AreaPickerPopup(EditAddressActivity.this, new AddressSelectListener() {
                    @Override
                    public void onAddressSelected(AddressData data, String tag) {
                        // Only a result tagged SELECT_PROV_CITY_DIST that carries data fills the
                        // three area labels; the popup is dismissed in either case.
                        if ("SELECT_PROV_CITY_DIST".equals(tag) && data != null) {
                            provText.setText(data.getProv());
                            cityText.setText(data.getCity());
                            distText.setText(data.getArea());
                        }
                        provincePopup.dismiss();
                    }
                });
                // 17 is Gravity.CENTER, so the picker is centred in the window.
                provincePopup.showAtLocation(paramView, 17, 0, 0);
            }
        });
        this.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the address loaded in fillForm, so that address must be present for delete
                // to work.
                deleteAddress(address.getId());
            }
        });

        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.showSoftInput(contentView, 2);
                inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                submitForm();
            }
        });
    }

    private void fillForm() {
        // The switch starts off and is set again further down from the address's default flag.
        this.defaultSwitch.setChecked(false);

        Intent intent = this.getIntent();
        address = (AddressData) intent.getSerializableExtra("addressData");
        key = intent.getStringExtra("key");
        containOverseas = intent.getBooleanExtra("containHaitao", false);

        String title = intent.getStringExtra("title");
        if (containOverseas) {
            pinInput.setHint("购买海外商品请填写身份证号");
            pinInput.setHintTextColor(getResources().getColor(AddressResources.Color2.tordero_pink));
        } else {
            pinInput.setHint("选填，只在购买海淘商品时填写");
            pinInput.setHintTextColor(getResources().getColor(AddressResources.Color2.address_color));
        }

        titleView.setRightText("保存");
        if (TextUtils.isEmpty(title)) {
            titleView.setTitle("修改收货地址");
        } else {
            titleView.setTitle(title);
        }
        // 0 is View.VISIBLE; the branch below sets the final visibility anyway.
        this.deleteContainer.setVisibility(0);
        // A non-empty key hides the delete row, and also hides the default switch row when the
        // address is already the default. With no key, only the delete row is made visible and the
        // default row keeps its layout visibility.
        if (!TextUtils.isEmpty(key)) {

            deleteContainer.setVisibility(View.INVISIBLE);
            if (address != null && Boolean.TRUE.equals(address.getIsDefault())) {
                defaultContainer.setVisibility(View.INVISIBLE);
            } else {
                defaultContainer.setVisibility(View.VISIBLE);
            }
        } else {
            deleteContainer.setVisibility(View.VISIBLE);
        }
        // Without an address the form stays empty once the title and hints are set.
        if (address == null) {
            return;
        }

        String pinNum = address.getIdentityCardId();
        if (!TextUtils.isEmpty(pinNum)) {
            pinInput.setText(pinNum);
        }

        nameInput.setText(address.getFullName());
        mobileInput.setText(address.getMobilePhone());
        provText.setText(address.getProv());
        cityText.setText(address.getCity());
        distText.setText(address.getArea());
        addressInput.setText(address.getAddress());
        if (Boolean.TRUE.equals(address.getIsDefault())) {
            this.defaultSwitch.setChecked(true);
        } else {
            this.defaultSwitch.setChecked(false);
        }
    }

    protected void deleteAddress(String id) {
        new DeleteAddressRequest(UserManager.getUserId(), id, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // A message is posted only on success; on failure nothing is posted, so no dialog
                // appears and the screen stays open.
                if (response.isSuccess) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DELETE_OK;
                    messageHandler.sendMessage(msg);
                }
            }
        }).send();
    }

    private void submitForm() {
        if (this.validateForm()) {
            // An empty identity number passes; a non-empty one must pass IdCardChecker.check after
            // trimming before anything is sent.
            if (!TextUtils.isEmpty(pinInput.getText().toString().trim()) && !IdCardChecker.check(pinInput.getText().toString().trim())) {
                showDialog("检测到身份信息有误，请检查");
                return;
            }

            loadingView.setVisibility(View.VISIBLE);
            // Delete is disabled while the save is running; handleMessage turns it back on for any
            // result.
            deleteContainer.setEnabled(false);
            // Sends the form values as typed, except the identity number, which is trimmed,
            // together with the original address id and the switch state as the default flag.
            new UpdateAddressRequest(UserManager.getUserId(), address.getId(), nameInput.getText().toString(), mobileInput.getText().toString(), provText
                    .getText().toString(), cityText.getText().toString(), distText.getText().toString(), addressInput.getText().toString(),
                    pinInput.getText().toString().trim(), defaultSwitch.isChecked(), new ResponseCallback<ApiResponse>() {
                public void onResponse(ApiResponse response) {
                    Message message = Message.obtain();
                    if (response.isSuccess) {
                        message.what = MSG_SAVE_OK;
                    } else {
                        message.what = MSG_ERROR;
                        message.obj = response.msg;
                    }
                    EditAddressActivity.this.messageHandler.sendMessage(message);
                }
            }).send();

        }
    }

    private void showDialog(String content) {
        // Skips the popup while the activity is finishing, since a save result can arrive after
        // the user has left.
        if (EditAddressActivity.this == null || EditAddressActivity.this.isFinishing()) {
            return;
        }
        dialog = new TipPopup(appContext, new ItemClickListener() {
            @Override
            public void onItemClick(Object data, View view) {
                // Only the OK button closes the dialog.
                if (view.getId() == AddressResources.Id.txt_ok) {
                    dialog.dismiss();
                }
            }
        }, "提示", content, "确定");
        dialog.showAtLocation(titleView, Gravity.CENTER, 0, 0);

    }

    @SuppressLint("ShowToast")
    private boolean validateForm() {
        boolean flag = false;
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressInput.getText().toString())) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(provText.getText().toString())) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;

    }
}
