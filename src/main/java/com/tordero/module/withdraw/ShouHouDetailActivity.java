/*
 * Shows one after-sale refund order: the order number from the launching Intent and the current
 * user id drive a refund-page request, and the JSON reply is parsed into TuiKuanShouHouParam and
 * written into the layout's text, list and image views. Network replies are stored in detailJson
 * or commitJson, and then a message code goes to messageHandler, which reads that field back and
 * parses it, so each field must be set before its message is sent. A cancel-return dialog sends a
 * cancel request, and when that reply reports isSuccess equal to 1 a follow-up reopen request is
 * sent. The proof images come from the "imgPath" SharedPreferences and not from the server reply.
 */
package com.tordero.module.withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.net.ApiClient;
import com.tordero.module.withdraw.entities.AppRefundProducts;
import com.tordero.module.withdraw.entities.CommitOrderSucess;
import com.tordero.module.withdraw.entities.RefundAddress;
import com.tordero.module.withdraw.entities.ShouHouOrderData;
import com.tordero.module.withdraw.entities.TradeOrderRefundPictures;
import com.tordero.module.withdraw.entities.TuiKuanShouHouParam;
import com.tordero.user.UserManager;
import com.tordero.util.DateFormats;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouHouDetailActivity extends Activity implements View.OnClickListener {


    private LinearLayout productListContainer;
    private LinearLayout refundStatusContainer;
    private LinearLayout proofContainer;
    private LinearLayout cancelRefundLayout;
    private LinearLayout refundMsgLayout;
    public SHApplication application;
    private String userId;
    private AlertDialog refundDialog;
    private AlertDialog successDialog;
    private View positiveDialogView;
    private View successDialogView;
    private AlertDialog.Builder refundDialogBuilder;
    private AlertDialog.Builder successDialogBuilder;
    private View itemView;
    /**
     * Order id read from the "orderNumber" Intent extra; it stays -1 when the extra is absent, and
     * that value is still sent to the server and shown in the success dialog.
     */
    private long orderNumber;
    private TextView reasonView;
    private TextView skuNameView;
    private TextView skuPriceView;
    private TextView skuNumView;
    private TextView refundPriceView;
    private TextView refundTipView;
    private TextView preRefundView;
    private TextView trueRefundView;
    private TextView postFeeView;
    private TextView dealTimeView;
    private SharedPreferences imgPathPrefs;
    private ImageView proofView1;
    private ImageView proofView2;
    private ImageView proofView3;
    private ImageView backView;
    private SimpleDraweeView skuImageView;
    private ImageView kefuView;
    /**
     * Raw refund-page reply, written by detailCallback and read by message 0 in messageHandler.
     */
    private String detailJson;
    private TuiKuanShouHouParam refundParam;
    /**
     * Return postage from the last parsed detail; it is added to the refund total to give the
     * displayed actual refund.
     */
    private int postFee;
    /**
     * Raw cancel reply, written by cancelCallback and read by parseCommitResult through message 1.
     */
    private String commitJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_hou_detail);
        application = SHApplication.getInstance();
        userId = UserManager.getUserId();
        imgPathPrefs = getSharedPreferences("imgPath", MODE_APPEND);
        // Must run before initViews, which copies orderNumber into the success dialog text, and
        // before requestDetail, which sends it.
        orderNumber = getIntent().getLongExtra("orderNumber", -1);
        initViews();
        // Only starts the request; the views are filled later, when message 0 arrives.
        requestDetail();
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        kefuView = (ImageView) findViewById(R.id.kefu);
        productListContainer = (LinearLayout) findViewById(R.id.ll_addview);
        refundStatusContainer = (LinearLayout) findViewById(R.id.viewContainer2);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        refundPriceView = (TextView) findViewById(R.id.tv_refundPrice);
        refundTipView = (TextView) findViewById(R.id.tv_shouhouTip);
        preRefundView = (TextView) findViewById(R.id.tv_yuJiKuiKuan);
        trueRefundView = (TextView) findViewById(R.id.tv_trueKuiKuan);
        postFeeView = (TextView) findViewById(R.id.tv_tuiKuanPosFee);
        dealTimeView = (TextView) findViewById(R.id.tv_dealTime);
        cancelRefundLayout = (LinearLayout) findViewById(R.id.ll_canceltuiHuo);
        refundMsgLayout = (LinearLayout) findViewById(R.id.ll_tuiKuanMsg);
        proofView1 = (ImageView) findViewById(R.id.img_pingzheng1);
        proofView2 = (ImageView) findViewById(R.id.img_pingzheng2);
        proofView3 = (ImageView) findViewById(R.id.img_pingzheng3);
        proofContainer = (LinearLayout) findViewById(R.id.img_pingZhengContainer);
        backView = (ImageView) findViewById(R.id.back);

        // Kept hidden until a parsed refund status of 1 makes it visible.
        refundMsgLayout.setVisibility(View.GONE);
        // Both dialogs are inflated and built once here and reused on every show and dismiss, so
        // their button listeners are set only once.
        positiveDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout3, null);
        successDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout4, null);
        TextView positiveButton = (TextView) positiveDialogView.findViewById(R.id.positive1);
        TextView negativeButton = (TextView) positiveDialogView.findViewById(R.id.negitive1);
        positiveButton.setOnClickListener(this);
        kefuView.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        refundDialogBuilder = new AlertDialog.Builder(this);
        refundDialogBuilder.setView(positiveDialogView);
        refundDialog = refundDialogBuilder.create();
        refundDialog.setCanceledOnTouchOutside(false);

        successDialogBuilder = new AlertDialog.Builder(this);
        successDialogBuilder.setView(successDialogView);
        successDialog = successDialogBuilder.create();
        successDialog.setCanceledOnTouchOutside(false);

        TextView tipView = (TextView) findViewById(R.id.tv_tip2);
        TextView orderNumberView = (TextView) successDialogView.findViewById(R.id.orderNumber);
        TextView yesButton = (TextView) successDialogView.findViewById(R.id.yes);
        orderNumberView.setText(orderNumber + "");
        tipView.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        // This layout gets its own listener rather than the activity, because its id has no case
        // in onClick.
        cancelRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundDialog.show();
            }
        });
    }

    /**
     * 初始化详情
     */
    private void requestDetail() {
        // The reply goes to detailCallback, which stores it in detailJson and posts message 0.
        HttpRequest request = ApiClient.getInstance(this).getRefundPage(userId, DisplayUtils.formatLong(orderNumber));
        new RequestWorker(this, detailCallback).enqueue(request);
    }

    /**
     * 解析取消退货返回数据
     */
    public CommitOrderSucess parseCommitResult() {
        try {
            // All four keys are read with getInt, so if any is missing or not a number the
            // JSONException path returns null and message 1 sends no reopen request.
            JSONObject root = new JSONObject(commitJson);
            int count = root.getInt("count");
            int isRedirect = root.getInt("isRedirect");
            int isSuccess = root.getInt("isSuccess");
            int login = root.getInt("login");
            return new CommitOrderSucess(count, isRedirect, isSuccess, login);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析退款详情
     */
    public static TuiKuanShouHouParam parseRefundDetail(String json) {
        // Returns null when the reply has no "data" object or fails to parse; callers check for
        // null before using the result.
        try {
            JSONObject root = new JSONObject(json);
            // Top-level and data fields are optional, and each keeps its default (0, "", false or
            // null) when its key is absent.
            int count = 0;
            if (root.has("count")) {
                count = root.getInt("count");
            }
            if (root.has("data")) {
                JSONObject data = root.getJSONObject("data");
                String account = "";
                String accountBank = "";
                String accountName = "";
                int accountType = 0;
                String comment = "";
                String contactName = "";
                String contactPhone = "";
                boolean isShow = false;
                int payType = 0;
                int postFee = 0;
                String refundReason = "";
                int refundStatus = 0;
                double refundTotalPrice = 0;
                long time = 0;
                if (data.has("account")) {
                    account = data.getString("account");
                }
                if (data.has("accountBank")) {
                    accountBank = data.getString("accountBank");
                }
                if (data.has("accountName")) {
                    accountName = data.getString("accountName");
                }
                if (data.has("accountType")) {
                    accountType = data.getInt("accountType");
                }
                // Unlike the other data fields, "appRefundProducts" is read without a has check,
                // so a reply lacking it throws and the whole parse returns null.
                JSONArray productsJson = data.getJSONArray("appRefundProducts");
                List<AppRefundProducts> products = new ArrayList<>();
                String image = "";
                String productName = "";
                double price = 0;
                int quantity = 0;
                int skuId = 0;
                // One AppRefundProducts is built per array entry, in array order, which is the
                // order the rows are later added to the screen.
                for (int i = 0; i < productsJson.length(); i++) {
                    JSONObject productObject = productsJson.getJSONObject(i);
                    if (productObject.has("image")) {
                        image = productObject.getString("image");
                    }
                    if (productObject.has("name")) {
                        productName = productObject.getString("name");
                    }
                    if (productObject.has("price")) {
                        price = productObject.getDouble("price");
                    }
                    if (productObject.has("quantity")) {
                        quantity = productObject.getInt("quantity");
                    }
                    if (productObject.has("skuId")) {
                        skuId = productObject.getInt("skuId");
                    }
                    AppRefundProducts refundProduct = new AppRefundProducts(image, productName, price, quantity, skuId);
                    products.add(refundProduct);
                }
                if (data.has("comment")) {
                    comment = data.getString("comment");
                }
                if (data.has("contactName")) {
                    contactName = data.getString("contactName");
                }
                if (data.has("contactPhone")) {
                    contactPhone = data.getString("contactPhone");
                }
                if (data.has("isShow")) {
                    isShow = data.getBoolean("isShow");
                }
                if (data.has("payType")) {
                    payType = data.getInt("payType");
                }
                if (data.has("postFee")) {
                    postFee = data.getInt("postFee");
                }
                // Stays null when the reply has no "refundAddress"; otherwise each address field
                // has its own default.
                RefundAddress refundAddress = null;
                if (data.has("refundAddress")) {
                    JSONObject refundJson = data.getJSONObject("refundAddress");
                    String address = "";
                    int addressId = 0;
                    String phone = "";
                    String postCode = "";
                    if (refundJson.has("address")) {
                        address = refundJson.getString("address");
                    }
                    if (refundJson.has("id")) {
                        addressId = refundJson.getInt("id");
                    }
                    if (refundJson.has("phone")) {
                        phone = refundJson.getString("phone");
                    }
                    if (refundJson.has("postCode")) {
                        postCode = refundJson.getString("postCode");
                    }
                    refundAddress = new RefundAddress(address, addressId, phone, postCode);
                }
                if (data.has("refundReason")) {
                    refundReason = data.getString("refundReason");
                }
                if (data.has("refundStatus")) {
                    refundStatus = data.getInt("refundStatus");
                }
                if (data.has("refundTotalPrice")) {
                    refundTotalPrice = data.getDouble("refundTotalPrice");
                }
                if (data.has("time")) {
                    time = data.getLong("time");
                }
                if (data.has("tradeOrderRefundPictures")) {
                    data.getJSONArray("tradeOrderRefundPictures");
                }
                ArrayList<TradeOrderRefundPictures> tradeOrderRefundPictures = new ArrayList<>();
                int tradeStatus = 0;
                if (data.has("tradeStatus")) {
                    tradeStatus = data.getInt("tradeStatus");
                }
                ShouHouOrderData orderData = new ShouHouOrderData(account, accountBank, accountName, accountType, products, comment, contactName, contactPhone, isShow, payType, postFee, refundAddress, refundReason, refundStatus, refundTotalPrice, time, tradeOrderRefundPictures, tradeStatus);
                // These top-level flags are only read when "data" is present, because the method
                // returns null earlier otherwise.
                int isRedirect = 0;
                int isSuccess = 0;
                int login = 0;
                if (root.has("isRedirect")) {
                    isRedirect = root.getInt("isRedirect");
                }
                if (root.has("isSuccess")) {
                    isSuccess = root.getInt("isSuccess");
                }
                if (root.has("login")) {
                    login = root.getInt("login");
                }
                TuiKuanShouHouParam param = new TuiKuanShouHouParam(count, orderData, isRedirect, isSuccess, login);
                return param;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Handles every view that was given this activity as its listener in initViews: back,
        // support, tip, the success dialog's yes button and both refund dialog buttons.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.kefu://跳转到聊天界面
                // Opens the chat screen built by IntentRouter for SHActivityType.CHAT.
                startActivity(IntentRouter.createActivityIntent(SHActivityType.CHAT));
                break;
            case R.id.tv_tip2:
                successDialog.show();
                break;
            case R.id.yes:
                successDialog.dismiss();
                break;
            case R.id.negitive1:
                refundDialog.dismiss();
                break;
            case R.id.positive1:
                // The cancel request is sent and the next screen is opened straight away, without
                // waiting for the reply; cancelCallback deals with the outcome later.
                HttpRequest request = ApiClient.getInstance(this).cancelRefund(DisplayUtils.formatLong(orderNumber));
                new RequestWorker(this, cancelCallback).enqueue(request);
                refundDialog.dismiss();
                startActivity(new Intent(this,ShouHouActivity2.class));
                break;
        }

    }

    /**
     * Failed requests and streamed bodies are ignored here, so on error the screen keeps only its
     * static layout.
     */
    private RequestWorker.ResponseCallback detailCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int errorCode) {

        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            detailJson = response;
            // Parsing and view updates happen in messageHandler rather than here; detailJson has
            // to be assigned before the message is sent.
            messageHandler.sendEmptyMessage(0);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long totalSize) {

        }
    };

    /**
     * Only a normal response reaches the handler, as message 1; errors end the cancel flow without
     * notice.
     */
    private RequestWorker.ResponseCallback cancelCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int errorCode) {

        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            commitJson = response;
            messageHandler.sendEmptyMessage(1);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long totalSize) {

        }
    };
    /**
     * Used for the reopen request, whose reply is not read.
     */
    private RequestWorker.ResponseCallback noopCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int errorCode) {

        }

        @Override
        public void onResponse(HttpRequest request, String response) {
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long totalSize) {

        }
    };

    /**
     * Message 0 renders the refund detail from detailJson, and message 1 reacts to the cancel
     * reply in commitJson; other codes do nothing, and false is always returned.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                /** 订单信息 */
                case 0:
                    refundParam = parseRefundDetail(detailJson);
                    // A null parse result or a missing data object leaves every view as it is.
                    ShouHouOrderData data = refundParam != null ? refundParam.getData() : null;
                    if (data != null) {
                        List<AppRefundProducts> products = data.getDatas();
                        postFee = data.getPostFee();//退款寄回邮费
                        postFeeView.setText(postFee + "");
                        preRefundView.setText(data.getRefundTotalPrice()+"");
                        // The actual refund is the total plus return postage, for example a
                        // refundTotalPrice of 99.5 with postFee 10 shows 109.5.
                        trueRefundView.setText((data.getRefundTotalPrice()+postFee)+"");
                        long timemillions = data.getTime();
                        // The "time" value is used as epoch milliseconds; a missing time stays 0
                        // and formats as the epoch start.
                        Date date = new Date(timemillions);
                        String formDate = DateFormats.formatQuotedDateTime(date);
                        dealTimeView.setText(formDate);

                        // Each product inflates a new row and appends it, so if message 0 were
                        // handled twice the rows would show twice; the item view fields end up
                        // holding only the last row's views.
                        for (int i = 0; i < products.size(); i++) {
                            itemView = LayoutInflater.from(ShouHouDetailActivity.this).inflate(R.layout.shouhou_item_0, null);
                            skuImageView = (SimpleDraweeView) itemView.findViewById(R.id.img_shopcar_main_0);
                            skuNameView = (TextView) itemView.findViewById(R.id.txt_chart_sku_name_0);
                            skuPriceView = (TextView) itemView.findViewById(R.id.txt_chart_sku_price_0);
                            skuNumView = (TextView) itemView.findViewById(R.id.txt_num_0);


                            // getImgUrl supplies the image string parsed from the product's
                            // "image" key.
                            skuImageView.setImageURI(Uri.parse(products.get(i).getImgUrl()));
                            skuNameView.setText(products.get(i).getName());
                            skuPriceView.setText(products.get(i).getPrice() + "");
                            skuNumView.setText("×" + products.get(i).getQuantity());
                            productListContainer.addView(itemView);
                        }

                        // Status 26 shows the status container, status 1 shows the refund message
                        // layout and leaves the status container as it was, and any other value
                        // hides both and shows the waiting text.
                        if (data.getRefundStatus() == 26) {//审核通过
                            refundTipView.setText("退货状态：售后审核通过，请寄回商品");
                            refundStatusContainer.setVisibility(View.VISIBLE);
                            refundMsgLayout.setVisibility(View.GONE);
                        } else if (data.getRefundStatus() == 1) {//退货完成
                            refundTipView.setText("退货完成：信息核对无误，退货已完成");
                            refundMsgLayout.setVisibility(View.VISIBLE);

                        } else {
                            refundMsgLayout.setVisibility(View.GONE);
                            refundTipView.setText("退货状态：等待售后审核");
                            refundStatusContainer.setVisibility(View.GONE);
                        }

                        // The same total is shown with a "¥" prefix here and plain, without
                        // postage, in preRefundView.
                        refundPriceView.setText("¥" + data.getRefundTotalPrice());
                        reasonView.setText(data.getRefundReason());

                        // Proof paths are read from keys "imgPath0", "imgPath1" and "imgPath2" in
                        // the imgPath preferences; only the first one decides whether the proof
                        // area is shown.
                        String imgPath1 = imgPathPrefs.getString("imgPath" + 0, "");
                        String imgPath2 = imgPathPrefs.getString("imgPath" + 1, "");
                        String imgPath3 = imgPathPrefs.getString("imgPath" + 2, "");
                        if (imgPath1.length() < 1) {//没有上传图片凭证
                            proofContainer.setVisibility(View.GONE);
                        } else {
                            proofView1.setImageURI(Uri.parse(imgPath1));
                            proofView2.setImageURI(Uri.parse(imgPath2));
                            proofView3.setImageURI(Uri.parse(imgPath3));
                            proofContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                /** 取消退货 */
                case 1:
                    CommitOrderSucess orderSucess = parseCommitResult();
                    // The reopen request is sent only when the cancel reply parsed and reported
                    // isSuccess equal to 1.
                    if (orderSucess != null && orderSucess.getIsSuccess() == 1) {
                        HttpRequest reOpenRequest = ApiClient.getInstance(ShouHouDetailActivity.this).reopenRefund(DisplayUtils.formatLong(orderNumber));
                        new RequestWorker(ShouHouDetailActivity.this, noopCallback).enqueue(reOpenRequest);
                    }
                    break;
            }

            return false;
        }
    });

}
