/*
 * Shows the screen after a completed payment: it reads the pay method and amounts from the
 * launching Intent, builds a colored tip and a price row, and fills a grid from
 * GrouponListRequest. Its buttons open the order list, the main screen, feedback or another
 * section, and then close this screen. For pay method 3 with a logged-in user it also requests a
 * gift. The raw response is parsed in responseCallback and forwarded to messageHandler as message
 * 1 or 2, and the handler shows one of two dialogs. Both dialogs are created lazily and reused.
 * onDestroy dismisses them and drops pending handler messages.
 */
package com.tordero.module.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.module.common.entities.SpecialData;
import com.tordero.module.me.feedback.FeedbackActivity;
import com.tordero.module.me.prize.MyPrizeActivity;
import com.tordero.module.order.adapter.HotSellAdapter;
import com.tordero.module.order.request.GrouponListRequest;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.TorderoGridView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 */
public class OrderPaySuccessActivity extends BaseActivity implements OnClickListener {
    /**
     * Read from SHApplication in onCreate and compared in onClick. It stays null when no
     * application instance is available.
     */
    private String sourceActivity;
    /**
     * Created on the first showGiftDialog call and reused afterwards. giftNoDialog is handled the
     * same way by showGiftNoDialog.
     */
    private AlertDialog giftDialog;
    private AlertDialog giftNoDialog;

    /**
     * Login user id from SHApplication. While it is null, initViews never calls requestGift.
     */
    private Long userId;

    private SHActivityTitleView titleView;

    private TorderoGridView sellingGridView;
    private HotSellAdapter sellingAdapter;

    private TextView mlbTipText;
    private TextView totalPriceText;
    private TextView sellingTipText;

    /**
     * Comes from the "totalPrice" extra, defaulting to 0. It decides both the tip text and whether
     * the price row is visible.
     */
    private double totalPrice;
    private View priceContainer;

    /**
     * Receives the result of requestGift. Errors are only printed, so a failed request shows no
     * dialog.
     */
    private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int statusCode) {
            System.out.println(request);
        }

        @Override
        public void onResponse(HttpRequest request, String responseStr) {
            System.out.println(responseStr);
            // Dispatches on request.getTimeout(). Only the value 9 is handled; any other response
            // is printed and ignored.
            switch (request.getTimeout()) {
                case 9:
                    try {
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if (jsonObject.has("isSuccess")) {
                                // Only the string "1" counts as success. A success whose data
                                // object has "name" sends message 2; a success without "name"
                                // sends nothing.
                                if ("1".equals(jsonObject.getString("isSuccess"))) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data.has("name")) {
                                            String name = data.getString("name");
                                            // getString throws JSONException when "Image" is
                                            // absent, so the catch below ends the path and no gift
                                            // dialog appears.
                                            String imageUrl = data.getString("Image");
                                            Message msg = new Message();
                                            msg.what = 2;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("name", name);
                                            bundle.putString("imageUrl", imageUrl);
                                            msg.setData(bundle);
                                            messageHandler.sendMessage(msg);
                                        }
                                    }
                                } else {
                                    // Any isSuccess other than "1" forwards data as a string in
                                    // message 1. The handler then decides whether to show the
                                    // no-gift dialog.
                                    if (jsonObject.has("data")) {
                                        String data = jsonObject.getString("data");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("data", data);
                                        msg.setData(bundle);
                                        messageHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key ends here without sending a message, so
                        // no dialog is shown.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long length) {

        }
    };

    /**
     * Shows the dialogs for the messages sent by responseCallback: message 1 carries "data", and
     * message 2 carries "name" and "imageUrl".
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String isSuccess = msg.getData().getString("data");
                    // Only the value "2" shows the no-gift dialog; every other value is dropped
                    // silently.
                    if (isSuccess.equals("2")) {
                        showGiftNoDialog();
                    }
                    break;
                case 2://显示礼物弹框
                    Bundle bundle = msg.getData();
                    String name = bundle.getString("name");
                    String imageUrl = bundle.getString("imageUrl");
                    showGiftDialog(name, imageUrl);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_success);

        // When no application instance exists, sourceActivity and userId stay null, so no gift
        // request is made.
        SHApplication shApplication = SHApplication.getInstance();
        if (shApplication != null) {
            sourceActivity = shApplication.getSourceActivity();
            userId = shApplication.getLoginUserId();
        }

        // Runs after userId is read because initViews uses it to decide whether to call
        // requestGift.
        initViews();
    }

    private void initViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.sh_pay_success_title_view);
        titleView.setRightVisible(false);
        titleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sellingGridView = (TorderoGridView) findViewById(R.id.sh_pay_success_selling_gridview);
        // The adapter starts with no data. The grid fills only when GrouponListRequest succeeds
        // below.
        sellingAdapter = new HotSellAdapter(activity, null);
        sellingGridView.setAdapter(sellingAdapter);

        mlbTipText = (TextView) findViewById(R.id.sh_pay_success_mlb_tip);
        totalPriceText = (TextView) findViewById(R.id.sh_pay_success_total_price);
        sellingTipText = (TextView) findViewById(R.id.sh_pay_success_selling_tip);
        priceContainer = findViewById(R.id.sh_pay_success_price_container);

        View checkOrderButton = findViewById(R.id.sh_pay_success_check_orders);
        checkOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, OrderListActivity.class);
                Bundle bundle = new Bundle();
                // The same "22" type bundle is built in onClick for the order list.
                bundle.putString("type", "22");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        View goHomeButton = findViewById(R.id.sh_pay_success_go_homepage);
        goHomeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
                finish();
            }
        });
        View feedbackButton = findViewById(R.id.sh_pay_success_feedback);
        feedbackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackPage(appContext, "sh_pay_success_feedback");
                Intent feedbackIntent = new Intent(appContext, FeedbackActivity.class);
                startActivity(feedbackIntent);
                finish();
            }
        });
        Intent intent = getIntent();
        // The extra defaults to 0 when the launching Intent omits it, which leads to neither the
        // gift request nor the pay-method-2 branch.
        int paymethod = intent.getIntExtra("payMethod", 0);
        if (paymethod == 3 && userId != null) {
            requestGift(userId);
        }
        // The float defaults widen to 0.0, so a missing amount takes the below-1 branch and hides
        // the price row.
        totalPrice = intent.getDoubleExtra("totalPrice", 0f);
        double originalTotalPrice = intent.getDoubleExtra("originalTotalPrice", 0f);
        // Pay method 2 always gets the price tip, even for small amounts. Other methods below 1
        // get fixed text with no amount. For example, method 1 with 0.5 shows the fixed text,
        // while method 2 with 0.5 shows the tip with 0.5 formatted.
        if (paymethod == 2) {
            showPriceTip(paymethod, totalPrice, originalTotalPrice);
        } else if (totalPrice < 1) {
            mlbTipText.setText("快来看看昨天赚了多少！");
        } else {
            showPriceTip(paymethod, totalPrice, originalTotalPrice);
        }
        // The price row is hidden below 0.01 whatever the pay method: 0.005 hides it, and 0.01
        // shows it through DisplayUtils.formatPrice.
        if (totalPrice < 0.01) {
            totalPriceText.setVisibility(View.GONE);
            priceContainer.setVisibility(View.GONE);
        } else {
            totalPriceText.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.VISIBLE);
            totalPriceText.setText(DisplayUtils.formatPrice(totalPrice));
        }

        View goMeilibaoButton = findViewById(R.id.sh_pay_success_go_to_meilibao);
        goMeilibaoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackPage(appContext, "sh_pay_go_to_meilibao");
                startActivity(IntentRouter.createActivityIntent(SHActivityType.MEILIBAO));
                finish();
            }
        });

        // Called with 6. On failure or null data, the grid stays empty and sellingTipText keeps
        // the visibility set by its layout.
        new GrouponListRequest(6, new ResponseCallback<ApiResponse<List<SpecialData>>>() {
            @Override
            public void onResponse(ApiResponse<List<SpecialData>> response) {
                if (response.isSuccess && response.data != null) {
                    sellingAdapter.setSpecialDataList(response.data);
                    sellingAdapter.notifyDataSetChanged();
                    sellingTipText.setVisibility(View.VISIBLE);
                }
            }
        }).send();
    }

    /**
     * For pay method 5, builds a sentence with both price and originalTotalPrice colored. Every
     * other method gets a single colored price between a prefix (one text for method 2, another
     * for the rest) and a fixed suffix.
     */
    private void showPriceTip(int paymethod, double price, double originalTotalPrice) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (5 == paymethod) {
            sb.append("哇，仅使用");
            SpannableString ss1 = new SpannableString(DisplayUtils.formatPrice(price));
            // Each span covers the whole formatted amount, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // appended later from taking on the color.
            ss1.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.blue_black)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置蓝色
            sb.append(ss1);
            sb.append("美丽宝余额，就买到了价值");
            SpannableString ss2 = new SpannableString(DisplayUtils.formatPrice(originalTotalPrice));
            ss2.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.blue_black)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置蓝色
            sb.append(ss2);
            sb.append("的商品");
        } else {
            sb.append(2 == paymethod ? "确认收货后，您的美丽宝本金将会增加" : 5 == paymethod ? "哇，仅使用" : "您的美丽宝本金又增加");
            SpannableString ss1 = new SpannableString(DisplayUtils.formatPrice(price));
            ss1.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.blue_black)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置蓝色
            sb.append(ss1);
            sb.append("元，快来看看昨天赚了多少！");
        }
        mlbTipText.setText(sb);
    }

    /**
     * Handles only the txt_my_order id. Arriving from "ShopCarPayActivity" opens the order list
     * with type "22" before closing; any other source just closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_my_order://查看订单
                if (sourceActivity.equals("ShopCarPayActivity")) {
                    Intent intent = new Intent(appContext, OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "22");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }

    }

    /**
     * Skipped once the activity is finishing, so no dialog is attached to a closing window.
     */
    public void showGiftDialog(String name, String imageUrl) {
        if (!isFinishing()) {
            if (null == giftDialog) {
                giftDialog = new AlertDialog.Builder(this).create();
            }
            // setLayout and setContentView run after show() so they replace the window layout the
            // AlertDialog installs when first shown. With width -1 (match parent) and height -2
            // (wrap content), the dialog spans the screen width.
            giftDialog.show();
            giftDialog.getWindow().setLayout(-1, -2);
            // A fresh view is inflated on each call, so the text, image and listeners always
            // belong to the content currently shown.
            View view = getLayoutInflater().inflate(R.layout.gift_dialog, null);
            giftDialog.getWindow().setContentView(view);
            TextView txt_gift = (TextView) view.findViewById(R.id.txt_gift);
            txt_gift.setText(name);
            SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.gift_banner);
            giftImage.setImageURI(Uri.parse(imageUrl));
            View button = view.findViewById(R.id.sign_out);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftDialog.dismiss();
                }
            });
            View button2 = view.findViewById(R.id.sign_go);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(appContext, MyPrizeActivity.class);
                    startActivity(intent);
                    // Called right after startActivity so the slide animation applies to this
                    // switch; the screen then closes.
                    OrderPaySuccessActivity.this.overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                    finish();
                }
            });
        }
    }

    /**
     * Follows the same show-then-replace-content pattern as showGiftDialog, with a layout whose
     * only wired button dismisses the dialog.
     */
    public void showGiftNoDialog() {
        if (!isFinishing()) {
            if (null == giftNoDialog) {
                giftNoDialog = new AlertDialog.Builder(this).create();
            }
            giftNoDialog.show();
            giftNoDialog.getWindow().setLayout(-1, -2);
            View view = getLayoutInflater().inflate(R.layout.giftno_dialog, null);
            giftNoDialog.getWindow().setContentView(view);
            View button = view.findViewById(R.id.sign_out);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftNoDialog.dismiss();
                }
            });
        }
    }

    /**
     * The request gets its id from ApiClient.getSuccessGift; RequestWorker delivers the result to
     * responseCallback, which routes it by the value 9 checked there.
     */
    private void requestGift(Long id) {
        HttpRequest httpRequest = ApiClient.getInstance(this).getSuccessGift(id);
        new RequestWorker(this, responseCallback).enqueue(httpRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued gift messages so the handler cannot try to open a dialog after the activity
        // is gone.
        messageHandler.removeCallbacksAndMessages(null);
        if (null != giftDialog) {
            giftDialog.dismiss();
        }
        if (null != giftNoDialog) {
            giftNoDialog.dismiss();
        }
    }

}
