/*
 * Drives a confirm-order screen that buys a single cart item with the user's MeiLiBao balance.
 * onCreate binds views, wires clicks and reads the serialized price object, cart list and user id
 * from the "bundle" extra. It then fires three requests: balance data, the address list and a
 * purchase check. The address and purchase-check callbacks, and the order submission later, post a
 * Message whose what code is handled in messageHandler, which hides the loading view, fills the
 * default address, shows error dialogs or opens the success screen. The submit button's tag works
 * as a state flag: only "meiliBaoBuy", set when the purchase check passes, lets a tap send the
 * order, and any other tag shows the dialog instead.
 */
package com.tordero.module.meilibao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.image.SHImageView;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.entities.AddressDataResult;
import com.tordero.module.common.address.requests.GetAddressRequest;
import com.tordero.module.common.entities.GlobalVo;
import com.tordero.module.meilibao.request.GetUserMeiLiBaoRequest;
import com.tordero.module.meilibao.request.SubmitEightBankRequest;
import com.tordero.module.meilibao.request.PurchaseCheckRequest;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.sku.entities.CartSku;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHListView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.popup.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 美丽宝购买
 */
public class MeiLiBaoPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source of the unit price shown in both price fields and passed on as totalPrice after a
     * successful order.
     */
    private GlobalVo globalVo;
    private List<AddressData> addressList;
    private MeiLiBaoData meiLiBaoData;
    private SHActivityTitleView titleView;
    private TextView addressNullText, defaultTag;
    private TextView receiptName, receiptPhone, addressText, price, commodityName, commodityCountText, countPrice, commodityNum, meilibaoConsumption;
    private LinearLayout commodityNumLayout;
    private SHImageView commodityImage;
    private EditText leaveMessage;
    private SHListView orderDetailList;
    private TextView submitOrderButton;
    private RelativeLayout selectAddressContainer;
    private SHLoadingView loadingView;
    private ScrollView scrollView;

    /**
     * Created lazily by showPopup on its first call and reused afterwards, so its text is the
     * message from that first call.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Address id sent with the order; set from the default address in case 7 or from the address
     * picker's result.
     */
    private String addressId;
    /**
     * Kept as text because SubmitEightBankRequest takes it that way; case 5 parses it back to an
     * int.
     */
    private String quantity;
    private String userId;
    private String skuId;
    private List<NormalCartSku> cartSkus;
    /**
     * Same view as the submit button; used only as the anchor passed to showAtLocation for the
     * dialog.
     */
    private TextView parentView;
    private AddressData selectedAddress = null;
    /**
     * Last error text from a failed submission, used when the submit button is tapped and no
     * dialog exists yet.
     */
    private String pendingMessage = "";
    /**
     * Formats amounts with exactly two decimals, e.g. 128 becomes "128.00" and 5.5 becomes "5.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meilibao_pay_activity);
        initViews();
        setListeners();
        initData();
    }


    private void initViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.sh_mlb_pay_title_view);
        titleView.setTitle("确认订单");
        titleView.setRightVisible(false);
        receiptName = (TextView) findViewById(R.id.receipt_name);
        receiptPhone = (TextView) findViewById(R.id.receipt_phone);
        defaultTag = (TextView) findViewById(R.id.default_Tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        commodityName = (TextView) findViewById(R.id.commodity_name);
        commodityNum = (TextView) findViewById(R.id.commodity_num);
        price = (TextView) findViewById(R.id.price);
        commodityImage = (SHImageView) findViewById(R.id.commodity_image);
        commodityNumLayout = (LinearLayout) findViewById(R.id.commodity_num_Layout);
        commodityCountText = (TextView) findViewById(R.id.commodity_count_tv);
        leaveMessage = (EditText) findViewById(R.id.leave_message);
        orderDetailList = (SHListView) findViewById(R.id.order_detail_list);
        countPrice = (TextView) findViewById(R.id.count_price);
        meilibaoConsumption = (TextView) findViewById(R.id.meilibao_consumption);
        submitOrderButton = (TextView) findViewById(R.id.submit_order);
        // The dialog is anchored to the submit button; any attached view would serve as the window
        // token.
        parentView = submitOrderButton;
        addressNullText = (TextView) findViewById(R.id.address_null);
        selectAddressContainer = (RelativeLayout) findViewById(R.id.select_address_container);
        loadingView = (SHLoadingView) findViewById(R.id.sh_mlb_loading_view);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Any tag other than "meiliBaoBuy" makes a tap show the dialog, so the button cannot
        // submit before the purchase check succeeds.
        submitOrderButton.setTag("0");
    }


    public void setListeners() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitOrderButton.setOnClickListener(this);
        selectAddressContainer.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Expects the starting intent to carry a "bundle" extra holding serialized "tempGlobalVo",
        // serialized "normalCartSkus" and a "userId" string.
        Bundle extra = getIntent().getBundleExtra("bundle");
        globalVo = (GlobalVo) SerializeUtil.deserialize(extra.getByteArray("tempGlobalVo"));
        cartSkus = (List<NormalCartSku>) SerializeUtil.deserialize(extra.getByteArray("normalCartSkus"));
        userId = extra.getString("userId");
        // Only the first cart entry is bought, so the list must hold at least one item.
        skuId = cartSkus.get(0).cartSku.getId();
        quantity = cartSkus.get(0).quantity + "";

        //赋值
        CartSku normalCartSku = cartSkus.get(0).cartSku;
        commodityImage.setImageURI(Uri.parse(normalCartSku.getImage()));
        commodityName.setText(normalCartSku.getItemZhName());
        // Quantity 2 shows as "x2" here and "2件" in the count line.
        commodityNum.setText("x" + cartSkus.get(0).quantity);
        commodityCountText.setText(cartSkus.get(0).quantity + "件");

        price.setText("" + priceFormat.format(globalVo.getPrice()));
        meilibaoConsumption.setText("" + priceFormat.format(globalVo.getPrice()));

        //展示加载中界面
        loadingView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        loadData();
        //判断sku是否可购买
        checkBuyAvailable();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.select_address_container) {
            openAddressSelect();

        } else if (i == R.id.submit_order) {
            // Tag "meiliBaoBuy" comes only from case 6; showPopup overwrites it with
            // "meiliBaoPop", after which taps just re-show the dialog.
            if ("meiliBaoBuy".equals(submitOrderButton.getTag().toString())) {
                // Disabled so repeated taps cannot send a second order while one is pending; case
                // 4 and onFailure enable it again.
                submitOrderButton.setEnabled(false);
                submitOrder();
            } else {
                if (confirmDialog != null) {
                    confirmDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                } else {
                    // Reached when tapped before any dialog exists, e.g. before the purchase check
                    // returns: pendingMessage is still "", so an empty dialog appears and the tag
                    // becomes "meiliBaoPop" until case 6 resets it.
                    showPopup(pendingMessage);
                }
            }
        }
    }

    /**
     * 判断sku是否可购买
     */
    public void checkBuyAvailable() {
        // A passing check posts 6 to arm the submit button; a failing one posts 3 with the server
        // message to show in the dialog.
        new PurchaseCheckRequest(userId, skuId, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                Message msg = Message.obtain();
                if (apiResponse.isSuccess) {
                    msg.what = 6;
                } else {
                    msg.obj = apiResponse.msg;
                    msg.what = 3;
                }
                messageHandler.sendMessage(msg);
            }
        }).send();
    }


    /**
     * 提交订单
     */
    public void submitOrder() {
        String remark = leaveMessage.getText().toString();
        // addressId is still null here if neither a default address nor a picked one has been
        // applied.
        new SubmitEightBankRequest(remark, addressId, quantity, userId, skuId, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                Message msg = Message.obtain();
                // A null response posts nothing, so the button stays disabled.
                if (apiResponse != null && apiResponse.isSuccess) {
                    msg.what = 5;
                    messageHandler.sendMessage(msg);
                } else if (apiResponse != null) {
                    msg.what = 4;
                    msg.obj = apiResponse.msg;
                    // Stored as well as posted so a later tap on the submit button can show it
                    // when no dialog exists.
                    pendingMessage = apiResponse.msg;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int status) {
                super.onFailure(status);
                // Re-enables the button after a transport failure so the user can try again.
                submitOrderButton.setEnabled(true);
            }
        }).send();
    }


    final int payType = 1;
    /**
     * Turns callback results into UI work by what code: 1 address load failed, 3 purchase check
     * failed, 4 submit failed, 5 submit succeeded, 6 purchase check passed, 7 addresses loaded.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only codes 1, 3 and 4 carry text; for the others this is null.
            String message = (String) msg.obj;

            switch (msg.what) {
                case 1:
                    // The address error text is not shown; the screen just reveals itself without
                    // an address.
                    hideLoading();
                    break;

                case 3:
                    showPopup(message);
                    break;

                case 4:
                    submitOrderButton.setEnabled(true);
                    showPopup(message);
                    break;

                case 5:
                    // Success screen gets pay method 5, the GlobalVo price as totalPrice and the
                    // original price times quantity.
                    Intent intent = new Intent(appContext, OrderPaySuccessActivity.class);
                    intent.putExtra("payMethod", 5);
                    intent.putExtra("totalPrice", globalVo.getPrice());
                    // Closes any instance registered with the application under this name, then
                    // this instance finishes after starting the success screen.
                    SHApplication.getInstance().finishActivity("MeiliBaoPayActivty");
                    int num;
                    try {
                        // quantity was built from an int in initData, so parsing normally
                        // succeeds; 1 is the fallback.
                        num = Integer.parseInt(quantity);
                    } catch (Exception ex) {
                        num = 1;
                    }
                    // E.g. quantity "3" gives three times the unit original price, turned into
                    // text by string concatenation.
                    intent.putExtra("originalTotalPrice", (num * cartSkus.get(0).cartSku.getOriginalPrice()) + "");
                    startActivity(intent);
                    finish();
                    break;
                case 6:
                    submitOrderButton.setEnabled(true);
                    // Arms the submit button: from now on a tap sends the order instead of showing
                    // the dialog.
                    submitOrderButton.setTag("meiliBaoBuy");
                    break;

                case 7:
                    hideLoading();
                    if (addressList != null && addressList.size() > 0) {
                        for (AddressData address : addressList){
                            // Every address flagged default is applied in turn, so with several
                            // the last one wins; with none, the fields keep their layout text.
                            if (Boolean.TRUE == address.getIsDefault()) {
                                selectedAddress = address;
                                //赋值
                                receiptName.setText(address.getFullName());
                                receiptPhone.setText(address.getMobilePhone());
                                addressText.setText(address.getProv() + address.getCity() + address.getArea() + address.getAddress());
                                addressId = address.getId();
                                addressNullText.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 获取美丽宝数据和地址
     */
    private void loadData() {
        // Runs in parallel with the address request; its result goes straight to countPrice
        // without passing through the handler.
        new GetUserMeiLiBaoRequest(userId, new ResponseCallback<ApiResponse<MeiLiBaoData>>() {
            @Override
            public void onResponse(ApiResponse<MeiLiBaoData> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    meiLiBaoData = apiResponse.data;
                    if (!TextUtils.isEmpty(meiLiBaoData.meilibaoCommission)) {
                        // Expects a numeric string, e.g. "12.5" is shown as "12.50".
                        String value = priceFormat.format(Double.parseDouble(meiLiBaoData.meilibaoCommission));
                        countPrice.setText(value);
                    } else {
                        // Empty commission text is shown unchanged.
                        countPrice.setText(meiLiBaoData.meilibaoCommission);
                    }
                }
            }
        }).send();


        new GetAddressRequest(userId, new ResponseCallback<ApiResponse<AddressDataResult>>() {
            @Override
            public void onResponse(ApiResponse<AddressDataResult> apiResponse) {
                Message msg = Message.obtain();
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    addressList = apiResponse.data.addressList;
                    msg.what = 7;
                } else {
                    // msg.obj carries the error text, though case 1 does not display it.
                    msg.what = 1;
                    msg.obj = apiResponse.msg;
                }
                messageHandler.sendMessage(msg);
            }
        }).send();
    }

    private void showPopup(String msg) {
        if (confirmDialog == null) {
            // Both buttons only dismiss the dialog; no action follows either choice.
            confirmDialog = new ConfirmDialog(appContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if (R.id.txt_cancel == i) {
                        confirmDialog.dismiss();
                    } else if (R.id.txt_ok == i) {
                        confirmDialog.dismiss();
                    }
                }
            }, "提示", "", "好的", msg);
        }
        confirmDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // Marks the screen as having shown a message, which disables submission on later taps
        // until case 6 sets the tag back.
        submitOrderButton.setTag("meiliBaoPop");
    }


    private void hideLoading() {
        // Reveals the order form; also called when the address load fails so the screen is never
        // stuck on loading.
        loadingView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }


    private void openAddressSelect() {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SELECT_ADDRESS);
        Bundle b = new Bundle();
        // Passes the current address id so the picker can mark it; the result returns under
        // request code 1.
        b.putString("selectValue", addressId);
        intent.putExtras(b);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理没有地址时跳转回来再次加载，获取最新地址
        if (RESULT_OK == requestCode) {
            loadData();
            AddressData addressData;
            if (data != null) {
                Object obj = data.getSerializableExtra("addressData");
                if (obj != null && obj instanceof AddressData) {
                    addressData = (AddressData) data.getSerializableExtra("addressData");
                } else {
                    addressData = null;
                }
            } else {
                addressData = null;
            }
            // Set to null when no AddressData comes back, which also shows the empty-address hint.
            this.selectedAddress = addressData;
            if (addressData != null) {
                addressNullText.setVisibility(View.GONE);
                defaultTag.setVisibility(View.VISIBLE);
                receiptName.setText(addressData.getFullName());
                receiptPhone.setText(addressData.getMobilePhone());
                addressText.setText(addressData.getProv() + addressData.getCity() + addressData.getArea() + addressData.getAddress());
                addressId = addressData.getId();
            } else {
                addressNullText.setVisibility(View.VISIBLE);
            }
        }

        // Result of openAddressSelect; resultCode is not checked, so coming back without data
        // shows the empty-address hint.
        if (1 == requestCode) {
            AddressData tmpAddressData;
            if (data != null) {
                Object obj = data.getSerializableExtra("addressData");
                if (obj != null && obj instanceof AddressData) {
                    tmpAddressData = (AddressData) data.getSerializableExtra("addressData");
                } else {
                    tmpAddressData = null;
                }
            } else {
                tmpAddressData = null;
            }
            this.selectedAddress = tmpAddressData;
            if (tmpAddressData != null) {
                addressNullText.setVisibility(View.GONE);
                // A picked address is shown without the default marker, unlike the branch above.
                defaultTag.setVisibility(View.GONE);
                receiptName.setText(tmpAddressData.getFullName());
                receiptPhone.setText(tmpAddressData.getMobilePhone());
                addressText.setText(tmpAddressData.getProv() + tmpAddressData.getCity() + tmpAddressData.getArea() + tmpAddressData.getAddress());
                addressId = tmpAddressData.getId();
            } else {
                addressNullText.setVisibility(View.VISIBLE);
            }
        }
    }
}
