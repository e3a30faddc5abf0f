/*
 * Shows the order confirmation screen for the cart items passed in the launching Intent, lets the
 * user choose an address, coupon, red packet and points, and submits the order. onCreate runs
 * init, which fills the views from the serialized cart and GlobalVo extras and then asks for the
 * 美丽宝 balance and the address list. Replies come back through mOnHttpRunCallBack or a
 * ResponseCallback and are applied on myHandler by message number. The payable amount is
 * recomputed from the shared fields totalPrice, selectRedPrice, selectVoucherPrice, pointPrice and
 * mlbPrice whenever a picker returns or the split switch flips. Submitting queues a remaining-time
 * request and an order request, and a successful order reply leads through message 3 to the
 * payment method page.
 */
package com.tordero.module.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.module.cart.adapter.OrderDetailAdapter;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.common.address.AddressSelectActivity;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.entities.GlobalVo;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.module.meilibao.request.GetUserMeiLiBaoRequest;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.module.trade.coupon.SelectVoucherActivity;
import com.tordero.module.trade.entities.RedBagVo;
import com.tordero.module.trade.integral.UserIntegralActivity;
import com.tordero.module.trade.redpacket.SelectRedBagActivity;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.ConvertUtils;
import com.tordero.util.SerializeUtil;
import com.tordero.user.UserManager;
import com.tordero.view.SHListView;
import com.tordero.view.SHLoadingView;
import com.kyleduo.switchbutton.SwitchButton;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 *
 */
public class ShopCarPayActivity extends Activity implements View.OnClickListener {

    private LinearLayout backBtn;
    private TextView                productNumTxt;
    private TextView                postageTxt;
    private TextView                productNumTwoTxt;
    /**
     * Tapping productNumContainer hides it and shows orderDetailContainer with the item list, and
     * tapping detailNumContainer reverses that, so only one of the two is visible at a time.
     */
    private LinearLayout            productNumContainer;
    private RelativeLayout          detailNumContainer;
    private LinearLayout            orderDetailContainer;
    private SHListView orderDetailList;
    /**
     * Created on the first expand in creatDetailView and reused on later expands.
     */
    private OrderDetailAdapter shopCarPayAdapter;
    private TextView                payMethodNameTxt;
    private TextView                payMethodContent;
    /**
     * Deserialized from the "normalCartSkus" extra and replaced by an empty list when that is
     * missing, so it is not null after initData.
     */
    private List<NormalCartSku>     normalCartSkus;
    private TextView                nameTxt;
    private TextView                mobileTxt;
    private TextView                detailAddressTxt;
    private TextView                addressIsNullTxt;
    private RelativeLayout          selectAddressContainer, selectVoucherContainer, selectRedBagContainer, selectUserIntegralContainer;
    /**
     * The four image slots are filled from slot four downward by item count; zeroContainer's
     * visibility follows the items' trial flags in initData.
     */
    private LinearLayout            oneContainer, twoContainer, threeContainer, fourContainer,zeroContainer;
    /**
     * Read once in onCreate before init, because the 美丽宝, address and order requests all send it.
     */
    private String                  userId;
    private TextView                selectVocherTxt, selectRedBagTxt, selectPointsTxt, totalPriceTxt, deductPointsTxt, milibaoTxt,savePriceTxt;
    /**
     * selectVoucher and selectRedBag hold the chosen ids, with "" meaning none; addressId stays
     * null until message 13 or the address picker sets it; skuIdsStr and quantitysStr are the
     * comma-joined values sent to checkOrder; selectPoints is the chosen point count as text, "0"
     * when none.
     */
    private String                  selectVoucher           = "", selectRedBag = "", addressId, skuIdsStr, quantitysStr, selectPoints = "0";
    /**
     * Discount amounts of the chosen red packet and coupon, parsed from RedBagVo.discountPrice,
     * and reset to 0 when the picker returns without a choice.
     */
    private double                  selectRedPrice          = 0d, selectVoucherPrice = 0d;
    /**
     * Only resultCode 19 in onActivityResult changes this; confirmOrderHome logs it.
     */
    private String           payMethod = "alipay";
    private Button                  commitBtn;
    /**
     * totalPrice is the GlobalVo price plus postage when it applies, rounded to two decimals;
     * mlbPrice is the 美丽宝 amount capped at totalPrice by message 2; pointPrice is the chosen
     * points divided by 100; totalPoint is the GlobalVo point count.
     */
    private double            totalPrice = 0, mlbPrice = 0, pointPrice = 0, totalPoint = 0;
    /**
     * Becomes true in initData when an item's getIsTrial is not Boolean.TRUE; while it stays false
     * the 0.8 postage is added to totalPrice.
     */
    private boolean                 isTrial                 = false;
    private EditText                memoEt;
    private SimpleDraweeView imgOne, imgTwo, imgThree, imgFour;
    private String                  redirectStr;
    /**
     * "1" while the split switch is on and "0" while it is off; it is sent to checkOrder and
     * decides whether mlbPrice is subtracted from the shown and paid amount.
     */
    private String commissionAll = "0";
    private SwitchButton               splitButton;
    /**
     * The "#" pattern prints points with no fraction digits, so 1234.6 shows as "1235".
     */
    private DecimalFormat           decimalFormat = new DecimalFormat("#");

    private MeiLiBaoData            mlbData;
    private Context                 context;
    /**
     * Rebuilt from each address list reply (request id 94) and read by handler message 13.
     */
    private   List<AddressData>     addressDatas;
    private  SHLoadingView pbLodingBar;

    /**
     * Parsed from the order reply (request id 117) and passed to the payment page by message 3.
     */
    private Long orderNumber;
    private  boolean isPay = false;
    private GlobalVo tempGlobalVo;
    private RelativeLayout discountPromotionContainer;
    /**
     * Set only by the remaining-time reply (request id 5) and stored under "pay_time" by message
     * 3.
     */
    long payTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // Registers this screen's name with the application object before any views are built.
        SHApplication.getInstance().setCurrentActivityName("ShopCarPayActivity");
        userId = UserManager.getUserId();
        // The application context is kept for toasts and for the "tordero_pay" preferences written
        // in message 3.
        context = getApplicationContext();
        init();
    }

    /**
     * The order matters: views must be looked up before listeners are attached and before initData
     * writes into them, and initData must set totalPrice before message 2 from initMiLiBaoData
     * caps mlbPrice against it.
     */
    private void init() {
        initView();
        initEvent();
        initData();
        initMiLiBaoData();
        getDefaultAddress();
    }

    /**
     * Looks up every view once and keeps it in a field; titleTxt and menuContainer are only needed
     * here, so they stay local.
     */
    private void initView() {
       TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        backBtn = (LinearLayout) findViewById(R.id.details_back);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        // INVISIBLE hides the menu but keeps its space in the title bar, unlike GONE.
        menuContainer.setVisibility(View.INVISIBLE);

        imgOne = (SimpleDraweeView) findViewById(R.id.img_one);
        imgTwo = (SimpleDraweeView) findViewById(R.id.img_two);
        imgThree = (SimpleDraweeView) findViewById(R.id.img_three);
        imgFour = (SimpleDraweeView) findViewById(R.id.img_four);
        oneContainer = (LinearLayout) findViewById(R.id.one_container);
        twoContainer = (LinearLayout) findViewById(R.id.two_container);
        threeContainer = (LinearLayout) findViewById(R.id.three_container);
        fourContainer = (LinearLayout) findViewById(R.id.four_container);
        productNumTxt = (TextView) findViewById(R.id.txt_product_num);
        productNumTwoTxt = (TextView) findViewById(R.id.txt_product_num_two);

        nameTxt = (TextView) findViewById(R.id.txt_name);
        mobileTxt = (TextView) findViewById(R.id.txt_mobile);
        detailAddressTxt = (TextView) findViewById(R.id.txt_detail_address);
        addressIsNullTxt = (TextView) findViewById(R.id.txt_address_is_null_1);

        selectVocherTxt = (TextView) findViewById(R.id.txt_select_vocher);
        selectRedBagTxt = (TextView) findViewById(R.id.txt_select_red_bag);
        selectPointsTxt = (TextView) findViewById(R.id.txt_select_points);

        totalPriceTxt = (TextView) findViewById(R.id.txt_total_price);
        deductPointsTxt = (TextView) findViewById(R.id.txt_deduct_points);

        productNumContainer = (LinearLayout) findViewById(R.id.product_num_container);
        detailNumContainer = (RelativeLayout) findViewById(R.id.detail_num_container);
        orderDetailContainer = (LinearLayout) findViewById(R.id.order_detail_container);
        orderDetailList = (SHListView) findViewById(R.id.order_detail_list);

        selectAddressContainer = (RelativeLayout) findViewById(R.id.select_address_container);
        selectVoucherContainer = (RelativeLayout) findViewById(R.id.select_voucher);
        selectRedBagContainer = (RelativeLayout) findViewById(R.id.select_redbag);
        selectUserIntegralContainer = (RelativeLayout) findViewById(R.id.select_user_integral);
        commitBtn = (Button) findViewById(R.id.btn_commit);

        memoEt = (EditText) findViewById(R.id.et_memo);
        postageTxt = (TextView) findViewById(R.id.txt_postage);
        zeroContainer = (LinearLayout) findViewById(R.id.zero_container);
        milibaoTxt = (TextView) findViewById(R.id.milibao_money);

        splitButton = (SwitchButton) findViewById(R.id.splitbutton);
        pbLodingBar = (SHLoadingView) findViewById(R.id.pb_loding);
        discountPromotionContainer = (RelativeLayout) findViewById(R.id.discount_promotion_container);
        savePriceTxt = (TextView) findViewById(R.id.txt_save_price);

        titleTxt.setText("确认订单");
    }

    /**
     * Requests the 美丽宝 data only for a logged-in user whose id is not "0". The reply arrives through
     * GetUserMeiLiBaoRequest and ends in handler message 2, which sets mlbPrice.
     */
    private void initMiLiBaoData() {
        // A user id of "0" is handled like a missing id, so no 美丽宝 request is made and mlbPrice
        // stays 0.
        if (!StringUtils.isEmpty(userId) && !userId.equals("0")) {
            new GetUserMeiLiBaoRequest(userId, new ResponseCallback<ApiResponse<MeiLiBaoData>>() {
                @Override
                public void onResponse(ApiResponse<MeiLiBaoData> apiResponse) {
                    // A failed reply or one without data sends no message, leaving mlbPrice at 0
                    // so nothing is subtracted later.
                    if (apiResponse.isSuccess && apiResponse.data != null) {
                        mlbData = apiResponse.data;
                        myHandler.sendEmptyMessage(2);
                    }
                }
            }).send();
        }
    }

    /**
     * Routes every tap to onClick; the split switch gets its own listener, which recomputes the
     * shown total from the shared price fields.
     */
    private void initEvent() {
        productNumContainer.setOnClickListener(this);
        detailNumContainer.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        selectAddressContainer.setOnClickListener(this);
        selectVoucherContainer.setOnClickListener(this);
        selectRedBagContainer.setOnClickListener(this);
        selectUserIntegralContainer.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        splitButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean CheckState) {
                String b;
                if (CheckState) {// 如果开关打开显示"True"
                    b = "True";
                } else {
                    b = "False";
                }
                // mlbPrice is left out here and subtracted only while the switch is on. Example:
                // totalPrice 100, red packet 10, coupon 5 and pointPrice 3 give 82; with mlbPrice
                // 20 and the switch on the label shows 62, and with mlbPrice 90 it shows 0.01.
                double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
                if (b.equals("False")) {// 若开关关闭显示"False"
                    // Turning the switch off shows the amount without the 美丽宝 deduction, or ¥0.01
                    // when discounts reach or pass the total.
                    commissionAll = "0";
                    if (price > 0) {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    } else {
                        totalPriceTxt.setText("\u00A50.01");
                    }

                }
                if (b.equals("True")) {
                    // Setting commissionAll here also changes what checkOrder sends and what
                    // message 3 subtracts from the amount passed to the payment page.
                    commissionAll = "1";
                    if (price > 0) {
                        if (price > mlbPrice) {
                            totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                        } else {
                            totalPriceTxt.setText("0.01");
                        }
                    } else {
                        totalPriceTxt.setText("0.01");
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        normalCartSkus = (List<NormalCartSku>) SerializeUtil.deserialize(bundle.getByteArray("normalCartSkus"));
        tempGlobalVo = (GlobalVo) SerializeUtil.deserialize(bundle.getByteArray("tempGlobalVo"));
        // A missing cart becomes an empty list, which falls through to the branch that shows 0
        // items and no postage.
        if(normalCartSkus == null){
            normalCartSkus = new ArrayList<>();
        }
        //优惠促销时不支持使用优惠券
        if(tempGlobalVo.getSave()>0){
            discountPromotionContainer.setVisibility(View.VISIBLE);
            savePriceTxt.setText("-\u00A5" + ConvertUtils.toString(tempGlobalVo.getSave()));
            selectVocherTxt.setText("已享受优惠促销，不支持使用优惠券");
            // A disabled view does not deliver clicks, so the coupon picker cannot open while the
            // row stays visible with the notice text.
            selectVoucherContainer.setEnabled(false);
        }else{
            discountPromotionContainer.setVisibility(View.GONE);
            selectVoucherContainer.setEnabled(true);
        }

        // Starts from the GlobalVo price; postage may be added below before rounding.
        totalPrice = tempGlobalVo.getPrice();
        totalPoint = tempGlobalVo.getPoint();
        // All four image slots are hidden first, then as many are shown as there are items, up to
        // four.
        oneContainer.setVisibility(View.INVISIBLE);
        twoContainer.setVisibility(View.INVISIBLE);
        threeContainer.setVisibility(View.INVISIBLE);
        fourContainer.setVisibility(View.INVISIBLE);
        // The coupon row is visible by default; a single num-limited item hides it below.
        selectVoucherContainer.setVisibility(View.VISIBLE);

        if(null != normalCartSkus && normalCartSkus.size() > 0) {
            // One item fills slot four; two items fill four and three; three fill four, three and
            // two, always taking the items in list order.
            if(normalCartSkus.size() == 1) {
                fourContainer.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(normalCartSkus.get(0).getCartSku().getImage());
                imgFour.setImageURI(uri);
            } else if(normalCartSkus.size() == 2) {
                fourContainer.setVisibility(View.VISIBLE);
                threeContainer.setVisibility(View.VISIBLE);
                Uri uriOne = Uri.parse(normalCartSkus.get(0).getCartSku().getImage()), uriTwo = Uri.parse(normalCartSkus.get(1).getCartSku().getImage());
                imgFour.setImageURI(uriOne);
                imgThree.setImageURI(uriTwo);
            } else if(normalCartSkus.size() == 3) {
                fourContainer.setVisibility(View.VISIBLE);
                threeContainer.setVisibility(View.VISIBLE);
                twoContainer.setVisibility(View.VISIBLE);
                Uri uriOne = Uri.parse(normalCartSkus.get(0).getCartSku().getImage()), uriTwo = Uri.parse(normalCartSkus.get(1).getCartSku().getImage()), uriThree = Uri.parse(normalCartSkus.get(2).getCartSku().getImage());
                imgFour.setImageURI(uriOne);
                imgThree.setImageURI(uriTwo);
                imgTwo.setImageURI(uriThree);
            } else {
                // With four or more items all slots are shown, but only the first four items get
                // an image, placed from slot four down to slot one.
                oneContainer.setVisibility(View.VISIBLE);
                twoContainer.setVisibility(View.VISIBLE);
                threeContainer.setVisibility(View.VISIBLE);
                fourContainer.setVisibility(View.VISIBLE);
                Uri uriOne = Uri.parse(normalCartSkus.get(0).getCartSku().getImage()), uriTwo = Uri.parse(normalCartSkus.get(1).getCartSku().getImage()), uriThree = Uri.parse(normalCartSkus.get(2).getCartSku().getImage()), uriFour = Uri.parse(normalCartSkus.get(3).getCartSku().getImage());
                imgFour.setImageURI(uriOne);
                imgThree.setImageURI(uriTwo);
                imgTwo.setImageURI(uriThree);
                imgOne.setImageURI(uriFour);
            }
            StringBuilder skuStr = new StringBuilder();
            StringBuilder quantityBuilder = new StringBuilder();
            int quantity = 0;
            // Postage is a fixed 0.8, shown in the label unless an item switches the label to
            // free.
            double postFee = 0.8;
            postageTxt.setText("(含运费\u00A5"+postFee+")");
            if (normalCartSkus.size() > 1) {
                // zeroContainer starts hidden in the multi-item case and is shown as soon as one
                // item fails the trial check.
                zeroContainer.setVisibility(View.GONE);
                for (NormalCartSku normalCartSku : normalCartSkus) {
                    // Any item whose getIsTrial is null or not Boolean.TRUE sets isTrial, shows
                    // zeroContainer and switches the postage label to free.
                    if(normalCartSku.getCartSku().getIsTrial() == null || !Boolean.TRUE.equals(normalCartSku.getCartSku().getIsTrial())){
                        zeroContainer.setVisibility(View.VISIBLE);
                        isTrial = true;
                        postageTxt.setText("(免运费)");
                    }
                    // The builders keep growing, so each pass overwrites the fields with the
                    // longer string. Example: ids "a" and "b" with quantities 2 and 3 end as "a,",
                    // "a,b," for skuIdsStr, "2,3," for quantitysStr, and quantity 5.
                    skuIdsStr = skuStr.append(normalCartSku.getCartSku().getId() + ",").toString();
                    quantitysStr = quantityBuilder.append(normalCartSku.getQuantity() + ",").toString();
                    quantity = quantity + normalCartSku.getQuantity();
                }
            } else if (normalCartSkus.size() == 1){
                // Unlike the multi-item branch, only the Boolean.TRUE case touches zeroContainer
                // here, hiding it; otherwise it keeps the visibility from the layout.
                if (normalCartSkus.get(0).getCartSku().getIsTrial() != null && normalCartSkus.get(0).getCartSku().getIsTrial()) {
                    zeroContainer.setVisibility(View.GONE);
                }else{
                    isTrial = true;
                    postageTxt.setText("(免运费)");
                }
                // A single item is sent without a trailing comma, unlike the multi-item strings.
                skuIdsStr = normalCartSkus.get(0).getCartSku().getId();
                quantitysStr = ConvertUtils.toString(normalCartSkus.get(0).getQuantity());
                quantity = normalCartSkus.get(0).getQuantity();
                // Boolean.TRUE.equals treats a null getIsNumLimited as false, so only an explicit
                // true hides the coupon row.
                if(Boolean.TRUE.equals(normalCartSkus.get(0).getCartSku().getIsNumLimited())) {
                    selectVoucherContainer.setVisibility(View.GONE);
                }
            }
           // Postage is added only when no item set isTrial, that is when every item's getIsTrial
           // is Boolean.TRUE. Example: 49.5 becomes 50.3.
           if (!isTrial) {
                totalPrice = totalPrice + postFee;
            }

            DecimalFormat dft = new DecimalFormat("0.00");
            // Formatting with "0.00" and parsing back drops any binary tail from the addition, so
            // a sum such as 20.700000000000003 becomes "20.70" and then 20.7.
            totalPrice = ConvertUtils.toDouble(dft.format(totalPrice));
            totalPriceTxt.setText(ConvertUtils.toString(totalPrice));
            // The deductible points label starts from the GlobalVo point count; resultCode 18
            // later adds the chosen points to it.
            deductPointsTxt.setText(decimalFormat.format(totalPoint));
            productNumTxt.setText("共" + ConvertUtils.toString(quantity) + "件商品");
            productNumTwoTxt.setText("共" + ConvertUtils.toString(quantity) + "件商品");
        } else {
            // With no items the GlobalVo price is shown unchanged, with no postage or rounding.
            totalPriceTxt.setText(ConvertUtils.toString(totalPrice));
            productNumTxt.setText("共0件商品");
            productNumTwoTxt.setText("共0件商品");
            zeroContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide animation as the back button; the method returns false
        // for every key, so no key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each picker is started for a result, which onActivityResult
        // applies.
        switch (view.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.btn_commit:
                //生成订单
                isPay = true;
                MobclickAgent.onEvent(ShopCarPayActivity.this, "ConfirmOrderHome");
                // Without an address the toast is shown and nothing is sent, so the button stays
                // enabled.
                if(StringUtils.isEmpty(addressId)){
                    Toast.makeText(context,"请选择您的收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                //显示进度条
                pbLodingBar.setVisibility(View.VISIBLE);
                // The button is greyed and disabled so a second tap cannot submit again while the
                // requests run; handler message 1 or an empty order reply enables it again.
                commitBtn.setBackgroundResource(R.color.select_try_bg);
                commitBtn.setEnabled(false);
                confirmOrderHome();
                break;
            case R.id.product_num_container:
                productNumContainer.setVisibility(View.GONE);
                orderDetailContainer.setVisibility(View.VISIBLE);
                // Fills or refreshes the item list each time the detail view is expanded.
                creatDetailView();
                break;
            case R.id.detail_num_container:
                productNumContainer.setVisibility(View.VISIBLE);
                orderDetailContainer.setVisibility(View.GONE);
                break;
            // The address and points pickers use requestCode 1 and are told apart by resultCode;
            // the red packet and coupon pickers use 16 and 14 (see onActivityResult).
            case R.id.select_address_container:
                Intent intent = new Intent(ShopCarPayActivity.this, AddressSelectActivity.class);
                Bundle bundle = new Bundle();
                // The current addressId is passed as "selectValue", null if none has been set yet.
                bundle.putString("selectValue", addressId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
            case R.id.select_redbag:
                Intent intentRb = new Intent(ShopCarPayActivity.this, SelectRedBagActivity.class);
                Bundle bundleRb = new Bundle();
                bundleRb.putString("selectRedBag", selectRedBag);
                intentRb.putExtras(bundleRb);
                startActivityForResult(intentRb, 16);
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
            case R.id.select_user_integral:
                Intent intentUi = new Intent(ShopCarPayActivity.this, UserIntegralActivity.class);
                Bundle bundleUi = new Bundle();
                bundleUi.putString("selectPoints", selectPoints);
                // The picker gets the current selection, the deductible points exactly as the
                // label shows them, and totalPrice including postage.
                bundleUi.putString("AllPoint", deductPointsTxt.getText().toString());
                bundleUi.putDouble("totalPrice", totalPrice);
                intentUi.putExtras(bundleUi);
                startActivityForResult(intentUi, 1);
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
            case R.id.select_voucher:
                Intent intentVc = new Intent(ShopCarPayActivity.this, SelectVoucherActivity.class);
                Bundle bundleVc = new Bundle();
                System.out.println("这个值是" + SerializeUtil.serialize(normalCartSkus));
                // The coupon picker gets totalPrice including postage, the serialized cart and the
                // currently chosen coupon id.
                bundleVc.putDouble("totalPrice", totalPrice);
                bundleVc.putByteArray("normalCartSkus", SerializeUtil.serialize(normalCartSkus));
                bundleVc.putString("selectVoucher", selectVoucher);
                intentVc.putExtras(bundleVc);
                startActivityForResult(intentVc, 14);
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon (14) and red packet (16) pickers answer RESULT_OK; without a chosen one that
        // is read as their "none" codes 15 and 17.
        if (RESULT_OK == resultCode && (14 == requestCode || 16 == requestCode)) {
            // The && stops before getExtras when data is null, so a picker closed without data
            // counts as no choice.
            boolean chosen = data != null && null != SerializeUtil.deserialize(data.getExtras().getByteArray("redBagVo"));
            // Example: requestCode 16 with a deserialized redBagVo keeps 16 and applies the red
            // packet; without one it becomes 17 and clears it. Remapping also keeps these
            // RESULT_OK replies out of the address branch below.
            resultCode = chosen ? requestCode : requestCode + 1;
        }
        // The address picker returns RESULT_OK with an "addressData" extra.
        // A null address shows the empty-address hint and leaves addressId as it was.
        if (RESULT_OK == resultCode) {
            // Only the address picker is expected to answer RESULT_OK at this point, and data is
            // read without a null check.
            AddressData addressData = (AddressData) data.getSerializableExtra("addressData");
            if (null != addressData) {
                addressIsNullTxt.setVisibility(View.GONE);
            } else {
                addressIsNullTxt.setVisibility(View.VISIBLE);
            }
            if (null != addressData) {
                nameTxt.setText(addressData.getFullName());
                mobileTxt.setText(addressData.getMobilePhone());
                detailAddressTxt.setText(addressData.getProv() + addressData.getCity() + addressData.getArea() + addressData.getAddress());
                addressId = addressData.getId();
            }
        } else if (14 == resultCode) {
            // Applies the chosen coupon. The amount is recomputed as in each picker branch:
            // totalPrice 100, red packet 10, coupon 5 and pointPrice 3 give 82; with mlbPrice 20
            // the 美丽宝 label shows ¥20 and the total 62 with the switch on or 82 with it off; with
            // mlbPrice 90 the label shows ¥82 and the total 0.01 with the switch on.
            RedBagVo redBagVo = (RedBagVo) SerializeUtil.deserialize(data.getExtras().getByteArray("redBagVo"));
            selectVocherTxt.setText("已选择\t" + redBagVo.discountPrice + "元优惠券");
            selectVoucherPrice = ConvertUtils.toDouble(redBagVo.discountPrice);
            double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
            if (price > 0) {
                if (price > mlbPrice) {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(mlbPrice));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                } else {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(price));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText("0.01");
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                }
            } else {
                milibaoTxt.setText("\u00A50.00");
                totalPriceTxt.setText("\u00A50.01");
            }
            // The id is stored last and sent as selectVoucher by confirmOrderHome.
            selectVoucher = redBagVo.id;
        } else if (15 == resultCode) {
            // No coupon chosen: the id and amount are cleared before recomputing, so the total
            // goes back up by the earlier coupon amount.
            selectVoucher = "";
            selectVoucherPrice = 0d;
            double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
            if (price > 0) {
                if (price > mlbPrice) {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(mlbPrice));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                } else {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(price));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText("0.01");
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                }
            } else {
                milibaoTxt.setText("\u00A50.00");
                totalPriceTxt.setText("\u00A50.01");
            }
            selectVocherTxt.setText("");
            selectVocherTxt.setHint("未使用");
        } else if (16 == resultCode) {
            // Same steps as the coupon branch, but updating selectRedPrice and selectRedBag.
            RedBagVo redBagVo = (RedBagVo) SerializeUtil.deserialize(data.getExtras().getByteArray("redBagVo"));
            selectRedBagTxt.setText("已选择\t" + redBagVo.discountPrice + "元现金红包");
            selectRedPrice = ConvertUtils.toDouble(redBagVo.discountPrice);
            double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
            if (price > 0) {
                if (price > mlbPrice) {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(mlbPrice));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                } else {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(price));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText("0.01");
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                }
            } else {
                milibaoTxt.setText("\u00A50.00");
                totalPriceTxt.setText("\u00A50.01");
            }
            selectRedBag = redBagVo.id;
        } else if (17 == resultCode) {
            // No red packet chosen: the id and amount are cleared, then the total is recomputed
            // without it.
            selectRedBag = "";
            selectRedPrice = 0d;
            double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
            if (price > 0) {
                if (price > mlbPrice) {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(mlbPrice));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                } else {
                    milibaoTxt.setText("\u00A5" + ConvertUtils.toString(price));
                    if ("1".equals(commissionAll)) {
                        totalPriceTxt.setText("0.01");
                    } else {
                        totalPriceTxt.setText(ConvertUtils.toString(price));
                    }
                }
            } else {
                milibaoTxt.setText("\u00A50.00");
                totalPriceTxt.setText("\u00A50.01");
            }
            selectRedBagTxt.setText("");
            selectRedBagTxt.setHint("未选择");
        } else if (18 == resultCode) {
            // The points picker answers with resultCode 18 under requestCode 1; picking the same
            // point count again changes nothing.
            String point = data.getExtras().getString("selectPoints");
            if (!StringUtils.equals(selectPoints, point)) {
                selectPoints = point;
                // Points convert at 100 per yuan, so 300 points give pointPrice 3.0.
                pointPrice = ConvertUtils.toDouble(point) / 100;
                selectPointsTxt.setText("已使用" + point + "积分，抵" + pointPrice + "元");
                // The label shows the chosen points plus the GlobalVo point count, so 300 chosen
                // and 120 from GlobalVo show "420".
                double points = ConvertUtils.toDouble(selectPoints) + totalPoint;
                deductPointsTxt.setText(decimalFormat.format(points));
                double price = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice;
                if (price > 0) {
                    if (price > mlbPrice) {
                        milibaoTxt.setText("\u00A5" + ConvertUtils.toString(mlbPrice));
                        if ("1".equals(commissionAll)) {
                            totalPriceTxt.setText(ConvertUtils.toString(price - mlbPrice));
                        } else {
                            totalPriceTxt.setText(ConvertUtils.toString(price));
                        }
                    } else {
                        milibaoTxt.setText("\u00A5" + ConvertUtils.toString(price));
                        if ("1".equals(commissionAll)) {
                            totalPriceTxt.setText("0.01");
                        } else {
                            totalPriceTxt.setText(ConvertUtils.toString(price));
                        }
                    }
                } else {
                    milibaoTxt.setText("\u00A50.00");
                    totalPriceTxt.setText("0.01");
                }
            }
        } else if (19 == resultCode) {
            // "alipay" selects the 支付宝 labels, and any other value selects the 货到付款 labels.
            payMethod = data.getExtras().getString("payMethod");
            if ("alipay".equals(payMethod)) {
                payMethodNameTxt.setText("支付宝");
                payMethodContent.setText("(支付宝客户端)");
            } else {
                payMethodNameTxt.setText("货到付款");
                payMethodContent.setText("(顺丰货到付款)");
            }
        }
    }

    /**
     * The first call creates the adapter over normalCartSkus; later calls hand it the same list
     * and refresh it.
     */
    private void creatDetailView() {
        if(shopCarPayAdapter == null){
            shopCarPayAdapter = new OrderDetailAdapter(ShopCarPayActivity.this, normalCartSkus);
            orderDetailList.setAdapter(shopCarPayAdapter);
        }else{
            shopCarPayAdapter.setSkus(normalCartSkus);
            shopCarPayAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The reply comes back as request id 94, and handler message 13 fills in the default address.
     */
    private void getDefaultAddress() {
        // Uses the shared mOnHttpRunCallBack, so onResponse routes the reply by request id.
        HttpRequest _HttpRequest = ApiClient.getInstance(this).getAddress(userId);
        RequestWorker _HttpRun = new RequestWorker(this, mOnHttpRunCallBack);
        _HttpRun.enqueue(_HttpRequest);
    }



    /**
     * 提交订单
     */
    private void confirmOrderHome() {
        // Sends the chosen ids and values as they stand: "" for no red packet or coupon, "0"
        // points when none were chosen, and the memo text as typed.
        ApiClient protocal = ApiClient.getInstance(this);
        Log.i("pay", payMethod);
        // The remaining-time request (id 5) is queued before the buy request (id 117). payTime is
        // set only by the id 5 reply. If handler message 3 runs first, it stores the current
        // payTime, which starts at 0.
        HttpRequest OverdueTimeMillis = protocal.getOverdueTime();
        HttpRequest _HttpRequest = protocal.checkOrder(userId, skuIdsStr, addressId, selectRedBag, selectVoucher, selectPoints, quantitysStr, commissionAll, memoEt.getText()
                .toString());
        RequestWorker _HttpRun = new RequestWorker(this, mOnHttpRunCallBack);
        _HttpRun.enqueue(OverdueTimeMillis);
        _HttpRun.enqueue(_HttpRequest);
    }

    /**
     * Shared by the address, remaining-time and order requests; onResponse tells them apart by the
     * id that getTimeout returns, and every error becomes handler message 1.
     */
    private RequestWorker.ResponseCallback mOnHttpRunCallBack = new RequestWorker.ResponseCallback() {


        @Override
        public void onStream(HttpRequest _HttpRequest, InputStream _InputStream, long length) {
        }

        @Override
        public void onResponse(HttpRequest _HttpRequest, String _ResponseString) {
            System.out.println(_ResponseString);
            // Request ids handled here: 5 remaining pay time, 94 address list, 117 order creation.
            // Other ids are ignored.
            switch (_HttpRequest.getTimeout()) {
                /**
                 * 获取支付剩余时间
                 */
                case 5 :
                    // A null reply is skipped, and a reply that fails to parse is ignored, leaving
                    // payTime at its earlier value.
                    if (null != _ResponseString) {
                        try {
                            JSONObject json = new JSONObject(_ResponseString);
                            mlbData = new MeiLiBaoData();
                            if (json.has("data")) {
                                // The "data" value must be readable as a long; a reply without it
                                // leaves payTime unchanged.
                                payTime = json.getLong("data");
                            }
                        }catch (Exception e){

                        }
                    }
                    break;
                /**
                 * 获取收货地址列表
                 */
                case 94:
                    try {
                        if(null!=_ResponseString&&!_ResponseString.equals("")){
                            JSONObject json = new JSONObject(_ResponseString);
                            // A "msg" key is taken as an error message and wins over any "data";
                            // message 1 toasts it and shows the empty-address hint.
                            if(json.has("msg")){
                                Message msg = new Message();
                                String message = (String)json.get("msg");
                                msg.what = 1;
                                msg.obj = message;
                                /** 发送消息 通知刷新界面 */
                                myHandler.sendMessage(msg);
                            }else if(json.has("data")&&json.getJSONObject("data").has("addressList")){
                                // Each reply replaces the earlier list rather than adding to it.
                                addressDatas = new ArrayList<AddressData>();
                                JSONArray jsonArray = new JSONObject(_ResponseString).getJSONObject("data").getJSONArray("addressList");
                                AddressData addressData;
                                int ADDRESS_LENGTH = jsonArray.length();
                                for (int i = 0; i < ADDRESS_LENGTH; i++) {
                                    // Every field is optional; a missing key leaves that
                                    // AddressData property at its default.
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    addressData = new AddressData();
                                    if (jsonObject.has("id")) {
                                        addressData.setId(jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("fullName")) {
                                        addressData.setFullName(jsonObject.getString("fullName"));
                                    }
                                    if (jsonObject.has("mobilePhone")) {
                                        addressData.setMobilePhone(jsonObject.getString("mobilePhone"));
                                    }
                                    if (jsonObject.has("prov")) {
                                        addressData.setProv(jsonObject.getString("prov"));
                                    }
                                    if (jsonObject.has("city")) {
                                        addressData.setCity(jsonObject.getString("city"));
                                    }
                                    if (jsonObject.has("area")) {
                                        addressData.setArea(jsonObject.getString("area"));
                                    }
                                    if (jsonObject.has("address")) {
                                        addressData.setAddress(jsonObject.getString("address"));
                                    }
                                    if (jsonObject.has("isDefault")) {
                                        // isDefault decides which entry message 13 shows; entries
                                        // without it are never chosen.
                                        addressData.setIsDefault(jsonObject.getBoolean("isDefault"));
                                    }
                                    addressDatas.add(addressData);
                                }
                                Message msg = new Message();
                                msg.what = 13;
                                /** 发送消息 通知刷新界面 */
                                myHandler.sendMessage(msg);
                            }
                        }else{
                            // An empty or null reply sends message 1 with a fixed failure text.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "访问地址失败";
                            /** 发送消息 通知刷新界面 */
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 117:
                    try {
                        if(null!=_ResponseString&&!_ResponseString.equals("")){
                            JSONObject json = new JSONObject(_ResponseString);
                            // A "msg" key means the order was refused; message 1 toasts it and
                            // enables the button again.
                            if(json.has("msg")){
                                Message msg = new Message();
                                Object object=json.get("msg");
                                msg.obj=object;
                                msg.what = 1;
                                /** 发送消息 通知刷新界面 */
                                myHandler.sendMessage(msg);
                            }else if (json.has("data")) {
                                // If "data" has no "orderNumber", getLong throws, the catch below
                                // prints the stack trace and no handler message is sent.
                                orderNumber = new JSONObject(_ResponseString).getJSONObject("data").getLong("orderNumber");
                                //生成订单成功
                                if(null != orderNumber && !orderNumber.equals("")) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    myHandler.sendMessage(msg);
                                }


                            }
                        }else{
                            // An empty reply restores the button and loading view here directly
                            // and shows a toast, without going through myHandler.
                            pbLodingBar.setVisibility(View.INVISIBLE);
                            commitBtn.setBackgroundResource(R.drawable.shopcar_btn_style);
                            commitBtn.setEnabled(true);
                            Toast.makeText(context,"获取商品订单失败,请重试",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onError(HttpRequest _HttpRequest, int _StatusCode) {
            // Sent for any request id and status code, with no obj, so message 1 resets the button
            // and hint but shows no toast.
            Message msg = new Message();
            msg.what = 1;
            /** 发送消息 通知刷新界面 */
            myHandler.sendMessage(msg);
        }
    };

    /**
     * UI changes from network replies are made here, keyed by msg.what: 1 error reset, 2 美丽宝
     * amount, 3 order created, 13 default address, 23 toast.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    // obj is null when sent from onError, and StringUtils.isEmpty treats null as
                    // empty, so no toast is shown then.
                    String message = (String)msg.obj;
                    pbLodingBar.setVisibility(View.INVISIBLE);
                    addressIsNullTxt.setVisibility(View.VISIBLE);
                    commitBtn.setBackgroundResource(R.drawable.shopcar_btn_style);
                    commitBtn.setEnabled(true);
                    if(!StringUtils.isEmpty(message)){
                        Toast.makeText(ShopCarPayActivity.this,message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2 :
                    // The commission is capped at totalPrice. Example: 120 against a total of 80
                    // shows ¥80 and sets mlbPrice 80; 30 shows the text as returned and sets 30. A
                    // null commission leaves mlbPrice at 0.
                    if (mlbData.getMeilibaoCommission() != null) {
                        if (ConvertUtils.toDouble(mlbData.getMeilibaoCommission()) > totalPrice) {
                            milibaoTxt.setText("\u00A5" + ConvertUtils.toString(totalPrice));
                            mlbPrice = totalPrice;
                        } else {
                            milibaoTxt.setText("\u00A5" + mlbData.getMeilibaoCommission());
                            mlbPrice = ConvertUtils.toDouble(mlbData.getMeilibaoCommission());
                        }
                    }
                    break;
                case 13 :

                    if (null != addressDatas && addressDatas.size() > 0) {
                        // The hint is hidden whenever any address came back, even if none is
                        // flagged as default.
                        addressIsNullTxt.setVisibility(View.GONE);
                        for (AddressData addressData : addressDatas) {
                            // This compares with == against Boolean.TRUE rather than equals.
                            if (Boolean.TRUE == addressData.getIsDefault()) {
                                nameTxt.setText(addressData.getFullName());
                                mobileTxt.setText(addressData.getMobilePhone());
                                detailAddressTxt.setText(addressData.getProv() + addressData.getCity() + addressData.getArea() + addressData.getAddress());
                                // If several entries are flagged default, the last one in the list
                                // wins.
                                addressId = addressData.getId();
                            }
                        }
                    } else {
                        addressIsNullTxt.setVisibility(View.VISIBLE);
                    }
                    break;
                // Message 3 stores payTime and the order time in "tordero_pay" with commit, so
                // they are written before this page finishes.
                case 3 :
                    Date date = new Date();
                    // The order time is the current time in milliseconds since the epoch, stored
                    // and passed to the payment page.
                    long orderTime = date.getTime();
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences preference = context.getSharedPreferences("tordero_pay", 0);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putLong("pay_time", payTime);
                    editor.putLong("order_time", orderTime);
                    editor.commit();
                    // Reads the stored value back only for the log line below.
                    long pay = preference.getLong("pay_time", 0);
                    System.out.println("支付剩余时间是" + payTime + "订单号是" + orderNumber + "存储的时间是" + pay);
                    //跳转支付方式选择
                    Intent intentpay = new Intent(ShopCarPayActivity.this, PayMethodSelectActivity.class);
                    Bundle bundpay = new Bundle();
                    // The payment page gets the amount this page shows (the total less red packet,
                    // voucher, points and, with the switch on, 美丽宝; at least 0.01), the order
                    // number and the order time, and this page then finishes.
                    double payPrice = totalPrice - selectRedPrice - selectVoucherPrice - pointPrice - ("1".equals(commissionAll) ? mlbPrice : 0);
                    // Example: totalPrice 100, red packet 10, coupon 5, pointPrice 3 and mlbPrice
                    // 20 with the switch on give 62; discounts of 100 or more give 0.01.
                    bundpay.putDouble("totalprice", payPrice > 0 ? payPrice : 0.01);
                    bundpay.putLong("orderNumber",orderNumber);
                    bundpay.putLong("orderTime",orderTime);
                    // Forwards two flags from the launching Intent: "isShopcarIn" as a boolean,
                    // and "fromHaitao" as true only when the extra is the string "true".
                    bundpay.putBoolean("isShopcarIn", getIntent().getBooleanExtra("isShopcarIn", false));
                    bundpay.putBoolean("fromHaitao", "true".equals(getIntent().getStringExtra("fromHaitao")));
                    intentpay.putExtras(bundpay);
                    startActivity(intentpay);
                    // This page is closed, so going back from the payment page does not return to
                    // the confirmation screen.
                    finish();
                    break;
                case 23:
                    // Shows msg.obj as text, so a message 23 must carry a non-null obj.
                    Toast.makeText(ShopCarPayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Opens the payment success page and closes this one.
     */
    protected void payMoneySucceed() {
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        startActivity(intent);
        finish();
    }

    public DialogInterface.OnCancelListener AlixOnCancelListener(final Activity context) {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause, so each visit is counted as one
        // page view.
        MobclickAgent.onPageStart(ShopCarPayActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ShopCarPayActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped so a late reply, such as message 3 starting the
        // payment page, does not run after this activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
