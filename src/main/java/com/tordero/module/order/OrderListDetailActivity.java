/*
 * Shows the details of one order, found by the order number passed in the launch extras. onCreate
 * binds the views, then loadOrder starts an animated loading image and queues the order-detail
 * HTTP request. requestCallback parses the JSON reply, stores discounts and delivery data in
 * fields, and posts messages 2, 3 and 7 to messageHandler. Those messages draw the status, prices,
 * latest tracking entry and item rows. Message 2 sets orderDetail and isPayable, and the pay,
 * cancel, return and dialog actions read them, so those actions expect message 2 to have run
 * first.
 */
package com.tordero.module.order;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.detail.OverTimePayListActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.order.entities.Commission;
import com.tordero.module.order.entities.Express;
import com.tordero.module.order.entities.OrderDetail;
import com.tordero.module.order.entities.OrderDetailBean;
import com.tordero.module.order.request.CancelOrderRequest;
import com.tordero.module.order.request.ConfirmOrderRequest;
import com.tordero.module.sku.entities.Sku;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.module.trade.entities.RedBagVo;
import com.tordero.module.withdraw.MyShouHouActivity;
import com.tordero.module.withdraw.ShouHouDetailActivity;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DateFormats;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.List;

/**
 * Activity that also serves as the click listener for the seven views registered in
 * bindClickListeners, telling them apart by view id in onClick.
 */
public class OrderListDetailActivity extends BaseActivity implements OnClickListener {



    /**
     * Calls super first, then inflates the layout, because initUi looks up views that only exist
     * after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's setup before any view work here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // Does all view lookup, listener binding and the first data load in one pass.
        initUi();
    }


    /**
     * The order matters: findViews fills the view fields that bindClickListeners and initData then
     * use, and initData starts the network load.
     */
    private void initUi() {
        // Must run first, since every later step reads the view fields it assigns.
        findViews();
        bindClickListeners();
        // Reads extras and starts the request, so the click listeners are already in place when
        // the data arrives.
        initData();
    }


    /**
     * Fills every view field from the inflated layout; any id missing from the layout leaves its
     * field null, and later use of it would throw.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.txt_title);
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        orderNumberText = (TextView) findViewById(R.id.txt_order_num);
        orderTimeText = (TextView) findViewById(R.id.txt_order_time);
        nameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_address);
        payTypeText = (TextView) findViewById(R.id.txt_order_type);
        totalPriceText = (TextView) findViewById(R.id.txt_total_price);
        actualPayText = (TextView) findViewById(R.id.txt_actual_pay);
        contentList = (LinearLayout) findViewById(R.id.content_list);
        copyButton = (Button) findViewById(R.id.btn_copy);
        statusText = (TextView) findViewById(R.id.txt_status);
        logisticsLayout = (RelativeLayout) findViewById(R.id.logistics);
        logisticsText = (TextView) findViewById(R.id.txt_logistics);
        logisticsTimeText = (TextView) findViewById(R.id.logistics_time_txt);
        postFeeText = (TextView) findViewById(R.id.txt_postFee);
        logisticsImage = (ImageView) findViewById(R.id.img_logistics);
        payLayout = (LinearLayout) findViewById(R.id.orderlist_pay);
        payMoneyText = (TextView) findViewById(R.id.txt_pay_money);
        payButton = (Button) findViewById(R.id.btn_pay);
        cancelButton = (Button) findViewById(R.id.btn_cancel_order);
        paymentMethodLayout = (LinearLayout) findViewById(R.id.payment_method);
        preferentialInfoText = (TextView) findViewById(R.id.txt_preferentialInfo);
        preferentialInfoLayout = (LinearLayout) findViewById(R.id.preferentialInfo_container);
        backLayout = (LinearLayout) findViewById(R.id.details_back);
        statusImage = (ImageView) findViewById(R.id.img_details);
        // occlusionView is only ever hidden, which happens in message 2 for cancelled orders.
        occlusionView = findViewById(R.id.view_occlusion);
        overtimePayContainer = (RelativeLayout) findViewById(R.id.overtime_pay_con);
        deliverTimeText = (TextView) findViewById(R.id.txt_deliver_time);
        // gifView shows the loading animation while the request runs, and message 2 hides it.
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        meilibaoPayLayout = (LinearLayout) findViewById(R.id.orderlist_meilibao_pay);
        returnGoodsText = (TextView) findViewById(R.id.return_goods);
        meilibaoPayText = (TextView) findViewById(R.id.txt_meilibao_pay_money);
        totalPriceLayout = (LinearLayout) findViewById(R.id.total_price_layout);
        postLayout = (LinearLayout) findViewById(R.id.post_layout);
        authorPayLayout = (LinearLayout) findViewById(R.id.author_pay);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        redbagLayout = (LinearLayout) findViewById(R.id.redbag_layout);
        couponPriceText = (TextView) findViewById(R.id.txt_coupon_price);
        redbagPriceText = (TextView) findViewById(R.id.txt_redbag_price);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        pointPriceText = (TextView) findViewById(R.id.txt_point_price);
        mlbLayout = (LinearLayout) findViewById(R.id.mlb_layout);
        mlbPriceText = (TextView) findViewById(R.id.txt_mlb_price);
        orderStatusText = (TextView) findViewById(R.id.order_status_tv);
        orderStatusLayout = (RelativeLayout) findViewById(R.id.order_status_layout);
        // The group-buy status row is clickable, but it only acts when message 2 has stored both a
        // sku id and a record URL.
        orderStatusLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields start as empty strings, so before message 2 runs, or when the order
                // has no group-buy data, a tap does nothing.
                if (!TextUtils.isEmpty(huddleSkuId) && !TextUtils.isEmpty(huddleRecordUrl)) {
                    ActivityNavigator.openUrl(OrderListDetailActivity.this, huddleRecordUrl);
                }
            }

        });
    }

    /**
     * Registers this activity for the back, copy, pay, cancel, logistics, overtime-compensation
     * and return-goods views; onClick routes them by id.
     */
    private void bindClickListeners() {
        // The logistics row is registered here, but for status 22 message 2 sets it non-clickable.
        logisticsLayout.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        overtimePayContainer.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        returnGoodsText.setOnClickListener(this);

    }

    /**
     * Root content layout, made visible in message 2 once order data has been parsed.
     */
    private LinearLayout mainLayout;

    /**
     * Handles the reply to the request queued in loadOrder; onError and onStream do nothing, so a
     * failed request leaves the loading view on screen.
     */
    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onError(HttpRequest request, int error) {

        }

        // Parses the response body and passes results to the UI through messageHandler rather than
        // touching views here.
        @Override
        public void onResponse(HttpRequest request, String response) {
            System.out.println(response);
            // Dispatches on the request's getTimeout() value; 117 selects the order-detail
            // handling, and any other value is ignored.
            switch (request.getTimeout()) {

                // 订单详情请求
                case 117:
                    // Any exception thrown while parsing or posting is only logged, and no further
                    // message is sent for this reply.
                    try {
                        // An empty or null body is skipped entirely.
                        if (!TextUtils.isEmpty(response)) {
                            // fastjson maps the body onto OrderDetailBean; a body that is not
                            // valid JSON throws and lands in the catch below.
                            OrderDetailBean orderDetai = JSONObject.parseObject(response, OrderDetailBean.class);
                            // Proceeds only when the bean, its data object and the isSuccess flag
                            // are all present.
                            if (orderDetai != null && orderDetai.data != null && orderDetai.isSuccess) {
                                OrderDetail orderDetail = orderDetai.data.tradeOrder;
                                // Each discount string is captured only when its sub-object is
                                // present; otherwise it keeps its "" initializer, and message 2
                                // then leaves that discount row hidden.
                                if (orderDetail.coupon != null) {
                                    RedBagVo coupon = orderDetail.coupon;
                                    if (coupon != null) {
                                        couponDiscount = coupon.discountPrice;
                                    }
                                }
                                if (orderDetail.memberPoint != null) {
                                    Commission memberPoint = orderDetail.memberPoint;
                                    memberPointDiscount = memberPoint.discountPrice;
                                }

                                if (orderDetail.redPacket != null) {
                                    RedBagVo redPacket = orderDetail.redPacket;
                                    if (redPacket != null) {
                                        redbagDiscount = redPacket.discountPrice;
                                    }
                                }
                                if (orderDetail.commission != null) {
                                    Commission commission = orderDetail.commission;
                                    commissionDiscount = commission.discountPrice;
                                }

                                // Message 2 carries the OrderDetail in obj and draws the main
                                // screen; it is sent before messages 3 and 7.
                                Message msg = new Message();
                                msg.obj = orderDetail;
                                msg.what = 2;
                                messageHandler.sendMessage(msg);
                                // These fields are assigned after message 2 has been sent, and
                                // message 2 reads preferentialInfo, so the value it shows depends
                                // on when the handler runs.
                                if (orderDetai.data.preferentialInfo != null) {
                                    preferentialInfo = orderDetai.data.preferentialInfo;
                                }
                                if (orderDetai.data.PredictDeliveryDate != null) {
                                    predictDeliveryDate = orderDetai.data.PredictDeliveryDate;
                                }
                                // Zero values from the server leave the field defaults (both 0)
                                // unchanged, so a zero here means the overtime-compensation row
                                // stays hidden.
                                if (orderDetai.data.isOverTimePayBackOrder != 0) {
                                    overTimePayBack = orderDetai.data.isOverTimePayBackOrder;
                                }
                                if (orderDetai.data.maxdelayDeliveryDate != 0) {
                                    maxDelayDays = orderDetai.data.maxdelayDeliveryDate;
                                }
                                // Message 3 is only sent when the express list is non-empty.
                                if (orderDetai.data.expressArray != null) {
                                    List<Express> expresseList = orderDetai.data.expressArray;
                                    if (expresseList != null && expresseList.size() > 0) {
                                        Message msg1 = new Message();
                                        msg1.what = 3;
                                        // The launch extras bundle is used as the message data,
                                        // with the serialized express list added under
                                        // "expresseList" for case 3 to read back.
                                        Bundle bundle = getIntent().getExtras();
                                        bundle.putByteArray("expresseList", SerializeUtil.serialize(expresseList));
                                        msg1.setData(bundle);
                                        messageHandler.sendMessage(msg1);
                                    }
                                }

                                // Message 7 is only sent when the order has at least one item, so
                                // an order with no items never draws the item list or the overtime
                                // row.
                                if (orderDetai.data.orderItems != null) {
                                    List<Sku> orderSku = orderDetai.data.orderItems;
                                    if (orderSku != null && orderSku.size() > 0) {
                                        Message msg2 = new Message();
                                        msg2.what = 7;
                                        Bundle bundle = getIntent().getExtras();
                                        // The item list is serialized to bytes under "SkusList";
                                        // case 7 deserializes it and casts it back to List<Sku>.
                                        bundle.putByteArray("SkusList", SerializeUtil.serialize(orderSku));
                                        msg2.setData(bundle);
                                        messageHandler.sendMessage(msg2);
                                    }
                                }
                            } else if (orderDetai != null && orderDetai.msg != null) {
                                Message msg2 = new Message();
                                msg2.what = 1;
                                messageHandler.sendMessage(msg2);
                            }
                        }
                    } catch (Exception exception) {
                        Logger.error(exception);
                    }

                    break;

                default:
                    break;

            }

        }

        @Override
        public void onStream(HttpRequest request, InputStream response, long responseTime) {


        }
    };


    /**
     * Runs the UI updates for messages posted by requestCallback (2, 3 and 7) and for codes 26 and
     * 27; every case returns false.
     */
    MessageHandler messageHandler = new MessageHandler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Draws the whole order: hides the loading animation, sets the status text and
                // image, and fills the address, payment type, prices and discount rows.
                case 2:
                    mainLayout.setVisibility(View.VISIBLE);
                    // draweeController was set in loadOrder; its animation is stopped before
                    // gifView is hidden.
                    Animatable animatable = draweeController.getAnimatable();
                    if (animatable != null && animatable.isRunning()) {
                        animatable.stop();
                    }
                    gifView.setVisibility(View.GONE);
                    // Stores the parsed order in orderDetail, which the click handlers and
                    // messages 7, 26 and 27 read later.
                    orderDetail = (OrderDetail) msg.obj;
                    // preferentialInfo starts as "" and is replaced only by a non-null server
                    // value, so the row shows only for non-empty text.
                    if (preferentialInfo != null && !TextUtils.isEmpty(preferentialInfo)) {
                        preferentialInfoLayout.setVisibility(View.VISIBLE);
                        preferentialInfoText.setText(preferentialInfo);
                    } else {
                        preferentialInfoLayout.setVisibility(View.GONE);
                    }
                    // Everything below requires a non-empty status; without one, only the layout,
                    // animation and preferential row change.
                    if (orderDetail != null && !TextUtils.isEmpty(orderDetail.status)) {
                        // Group-buy state: "0" shows the not-yet-grouped notice, "2" shows the
                        // failed-and-refunding notice, any other non-empty value hides the row,
                        // and an empty value leaves the row as it was.
                        if (orderDetail.huddleDetail != null) {
                            huddleRecordUrl = orderDetail.huddleDetail.huddle_record_url;
                            huddleSkuId = orderDetail.huddleDetail.huddleSkuId;
                            if (!TextUtils.isEmpty(orderDetail.huddleDetail.huddleState)) {
                                if ("0".equals(orderDetail.huddleDetail.huddleState)) {
                                    orderStatusLayout.setVisibility(View.VISIBLE);
                                    orderStatusText.setText("组团订单成团后配送，当前尚未成团");
                                } else if ("2".equals(orderDetail.huddleDetail.huddleState)) {
                                    orderStatusLayout.setVisibility(View.VISIBLE);
                                    orderStatusText.setText("成团失败，自动退款中");
                                } else {
                                    orderStatusLayout.setVisibility(View.GONE);
                                }
                            }
                        }


                        // isCancel is checked before the status code, so a cancelled order shows
                        // the closed state whatever its status says.
                        if (orderDetail.isCancel) {
                            statusText.setText("交易已关闭");
                            statusImage.setBackgroundResource(R.drawable.jiaoyiguanbi);
                            occlusionView.setVisibility(View.GONE);
                        } else if (orderDetail.status.equals("21")) {
                            payLayout.setVisibility(View.VISIBLE);
                            statusText.setText("待付款");
                            statusImage.setBackgroundResource(R.drawable.dengdai);
                            paymentMethodLayout.setVisibility(View.GONE);
                            isPayable = true;
                        } else if (orderDetail.status.equals("22")) {
                            statusText.setText("待配送");
                            statusImage.setBackgroundResource(R.drawable.peisongzhong);
                            logisticsLayout.setVisibility(View.VISIBLE);
                            logisticsLayout.setClickable(false);

                            logisticsImage.setVisibility(View.GONE);
                            logisticsLayout.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                            logisticsText.setText("您的订单正在拣货中");

                        } else if (orderDetail.status.equals("23")) {
                            statusText.setText("待收货");
                            payLayout.setVisibility(View.VISIBLE);
                            statusImage.setBackgroundResource(R.drawable.peisongzhong);
                            cancelButton.setText("查看物流");
                            payButton.setText("确认收货");
                            isPayable = false;
                            returnGoodsText.setVisibility(View.VISIBLE);
                        } else if (orderDetail.status.equals("20")) {
                            statusText.setText("已完成");
                            statusImage.setBackgroundResource(R.drawable.yiqianshou);
                            payLayout.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                        } else if (orderDetail.status.equals("-2")) {
                            statusText.setText("交易失败");
                        } else if (orderDetail.status.equals("24")) {
                            statusText.setText("售后处理中");
                        } else if (orderDetail.status.equals("25")) {
                            statusText.setText("退货关闭");
                        } else if (orderDetail.status.equals("26")) {
                            statusText.setText("退货成功");
                        }

                        // The status pass runs a second time with the same inputs. Its labels are
                        // the ones left on screen, so for status 23 the cancel button ends up
                        // reading "退货".
                        gifView.setVisibility(View.GONE);
                        orderDetail = (OrderDetail) msg.obj;
                        if (preferentialInfo != null && !TextUtils.isEmpty(preferentialInfo)) {
                            preferentialInfoLayout.setVisibility(View.VISIBLE);
                            preferentialInfoText.setText(preferentialInfo);
                        } else {
                            preferentialInfoLayout.setVisibility(View.GONE);
                        }
                        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.status)) {
                            if (orderDetail.isCancel) {
                                statusText.setText("交易已关闭");
                                statusImage.setBackgroundResource(R.drawable.jiaoyiguanbi);
                                occlusionView.setVisibility(View.GONE);
                            } else if (orderDetail.status.equals("21")) {
                                payLayout.setVisibility(View.VISIBLE);
                                statusText.setText("待付款");
                                statusImage.setBackgroundResource(R.drawable.dengdai);
                                paymentMethodLayout.setVisibility(View.GONE);
                                isPayable = true;
                            } else if (orderDetail.status.equals("22")) {
                                statusText.setText("待配送");
                                statusImage.setBackgroundResource(R.drawable.peisongzhong);
                                logisticsLayout.setVisibility(View.VISIBLE);
                                logisticsLayout.setClickable(false);

                                logisticsImage.setVisibility(View.GONE);
                                logisticsLayout.setVisibility(View.VISIBLE);
                                payLayout.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.GONE);
                                payButton.setVisibility(View.GONE);
                                logisticsText.setText("您的订单正在拣货中");

                            } else if (orderDetail.status.equals("23")) {
                                statusText.setText("待收货");
                                payLayout.setVisibility(View.VISIBLE);
                                statusImage.setBackgroundResource(R.drawable.peisongzhong);
                                cancelButton.setText("退货");
                                payButton.setText("确认收货");
                                isPayable = false;
                                returnGoodsText.setVisibility(View.VISIBLE);
                            } else if (orderDetail.status.equals("20")) {
                                statusText.setText("已完成");
                                statusImage.setBackgroundResource(R.drawable.yiqianshou);
                                payLayout.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.GONE);
                                payButton.setVisibility(View.GONE);
                            } else if (orderDetail.status.equals("-2")) {
                                statusText.setText("交易失败");
                            } else if (orderDetail.status.equals("24")) {
                                statusText.setText("售后处理中");
                            } else if (orderDetail.status.equals("25")) {
                                statusText.setText("退货关闭");
                            } else if (orderDetail.status.equals("26")) {
                                statusText.setText("退货成功");
                            }
                        }

                        // The address line joins province, city, area and street with no
                        // separators.
                        orderNumberText.setText(orderDetail.orderNumber);
                        orderTimeText.setText(orderDetail.gmtCreate);
                        nameText.setText(orderDetail.fullName + "\t" + orderDetail.mobilePhone);
                        addressText.setText(orderDetail.prov + orderDetail.city + orderDetail.area
                                + orderDetail.address);
                        // Maps payType codes to labels: 1, 2 and 5 share one label, 9, 10 and 11
                        // share another, 3, 15 and 4 each have their own, and anything else is
                        // shown as "其他".
                        if ("5".equals(orderDetail.payType) || "1".equals(orderDetail.payType)
                                || "2".equals(orderDetail.payType)) {
                            payTypeText.setText("支付宝");
                        } else if ("10".equals(orderDetail.payType) || "11".equals(orderDetail.payType)
                                || "9".equals(orderDetail.payType)) {
                            payTypeText.setText("微信支付");
                        } else if ("3".equals(orderDetail.payType)) {
                            payTypeText.setText("货到付款");
                        } else if ("15".equals(orderDetail.payType)) {
                            payTypeText.setText("美丽宝余额直接购买");
                            payLayout.setVisibility(View.GONE);
                            meilibaoPayLayout.setVisibility(View.VISIBLE);
                            meilibaoPayText.setText("￥" + orderDetail.totalPrice.toString());
                            postLayout.setVisibility(View.GONE);
                            totalPriceLayout.setVisibility(View.GONE);
                            authorPayLayout.setVisibility(View.GONE);
                        } else if ("4".equals(orderDetail.payType)) {
                            payTypeText.setText("假支付");
                        } else {
                            payTypeText.setText("其他");
                        }
                        // The totalPrice and actualPrice calls throw if either is null; the
                        // handler does not catch this.
                        postFeeText.setText("￥" + orderDetail.postFee);
                        totalPriceText.setText("￥" + orderDetail.totalPrice.toString());
                        actualPayText.setText("￥" + orderDetail.actualPrice.toString());
                        // The pay bar amount shows the actual price, matching the totalprice extra
                        // later passed to the payment screen.
                        payMoneyText.setText("￥" + orderDetail.actualPrice.toString());
                        // Discount rows are only ever made visible here, never hidden again. For
                        // example, couponDiscount "5.00" shows the coupon row as "-￥5.00".
                        if (!TextUtils.isEmpty(couponDiscount)) {
                            couponLayout.setVisibility(View.VISIBLE);
                            couponPriceText.setText("-￥" + couponDiscount);
                        }
                        if (!TextUtils.isEmpty(redbagDiscount)) {
                            redbagLayout.setVisibility(View.VISIBLE);
                            redbagPriceText.setText("-￥" + redbagDiscount);
                        }
                        if (!TextUtils.isEmpty(memberPointDiscount)) {
                            pointLayout.setVisibility(View.VISIBLE);
                            pointPriceText.setText("-￥" + memberPointDiscount);
                        }
                        if (!TextUtils.isEmpty(commissionDiscount)) {
                            mlbLayout.setVisibility(View.VISIBLE);
                            mlbPriceText.setText("-￥" + commissionDiscount);
                        }
                    }
                    break;

                // Shows only the first express entry, as the latest tracking line, with its text
                // and time.
                case 3:
                    // Reads back the bytes stored under "expresseList" by requestCallback; the
                    // cast is unchecked.
                    List<Express> expresseList = (List<Express>) SerializeUtil.deserialize(msg.getData()
                            .getByteArray("expresseList"));

                    if (expresseList != null && expresseList.size() > 0) {

                        Express express = expresseList.get(0);
                        logisticsLayout.setVisibility(View.VISIBLE);
                        logisticsText.setText(express.context);
                        logisticsTimeText.setText(express.time);
                    }
                    break;

                // Builds the overtime-compensation notice and the item rows. It reads
                // orderDetail.status set by message 2, which was sent earlier.
                case 7:
                    // overTimePayBack is 1 only when the server flagged the order for overtime
                    // compensation.
                    if (1 == overTimePayBack) {
                        if (orderDetail.status.equals("22")) {
                            logisticsText.setText("当前订单可能需要较长时间发货\t预期发货时间:" + predictDeliveryDate);
                        }
                        overtimePayContainer.setVisibility(View.VISIBLE);
                        // For example, with minDelayDays 2 and maxDelayDays 5 the text gives a 2-5
                        // day range; with both at 5 it gives a single 5.
                        if (minDelayDays == maxDelayDays) {
                            deliverTimeText.setText("付款后预计" + maxDelayDays + "天内发货，若发货超时,您将获得赔偿");
                        } else {
                            deliverTimeText.setText("付款后预计" + minDelayDays + "-" + maxDelayDays + "天内发货，若发货超时,您将获得赔偿");
                        }

                    } else {
                        overtimePayContainer.setVisibility(View.GONE);
                    }

                    List<Sku> SkusList = (List<Sku>) SerializeUtil.deserialize(msg.getData()
                            .getByteArray("SkusList"));
                    // Clears old rows first, so a repeated message 7 does not duplicate items.
                    contentList.removeAllViews();
                    if (SkusList != null && SkusList.size() > 0) {
                        for (int i = 0; i < SkusList.size(); ++i) {
                            final Sku sku = SkusList.get(i);
                            // fromHaitao is overwritten for each item, so it ends up holding the
                            // last item's flag; for items flagged true then false it ends up
                            // false.
                            fromHaitao = sku.getIsHaitao();
                            SkuCompactItemView itemView = new SkuCompactItemView(OrderListDetailActivity.this);
                            itemView.bindSku(sku);
                            contentList.addView(itemView.getRootView());
                            // Each row opens DetailsActivity with the item's page path, such as
                            // "/sku/42.html" for id 42.
                            itemView.getRootView().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent detailIntent = new Intent(OrderListDetailActivity.this, DetailsActivity.class);
                                    Bundle detailBundle = new Bundle();
                                    detailBundle.putString("content", "/sku/" + sku.getId() + ".html");
                                    detailIntent.putExtras(detailBundle);
                                    startActivity(detailIntent);
                                }
                            });
                        }
                    }

                    break;

                // Codes 26 and 27 give the same toast and local update that submitOrderAction
                // performs on success.
                case 26:
                    Toast.makeText(OrderListDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                    markCancelled();
                    break;
                case 27:
                    Toast.makeText(OrderListDetailActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                    markReceived();
                    break;
                default:
                    break;

            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }

    });

    /**
     * Sets up the title bar, reads the user level and the launch extras, then starts the load.
     */
    private void initData() {
        // INVISIBLE hides the menu while keeping its space in the title bar.
        menuContainer.setVisibility(View.INVISIBLE);
        titleText.setText("订单详情");
        userPrefs = getSharedPreferences("tordero_user", Context.MODE_PRIVATE);
        userLevel = userPrefs.getString("level", "");
        Bundle bundle = getIntent().getExtras();
        // Without extras, orderNumber stays null and fromPush stays false, and loadOrder still
        // runs with the null number.
        if (null != bundle) {
            orderNumber = bundle.getString("orderNumber");
            // The "push" flag makes the back button and back key open MainActivity instead of just
            // closing.
            fromPush = bundle.getBoolean("push", false);
        }
        loadOrder();
    }


    /**
     * Starts the loading animation, then queues the detail request whose reply arrives in
     * requestCallback.
     */
    private void loadOrder() {
        gifView.setVisibility(View.VISIBLE);

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
        // Builds a Fresco controller for the drawable resource, with animations set to start as
        // soon as the image loads.
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);

        DraweeController controller = ((PipelineDraweeControllerBuilder) builder
                .setAutoPlayAnimations(true))
                .build();
        // Kept in a field so message 2 can stop the animation through getAnimatable().
        draweeController = controller;
        gifView.setController(controller);

        // ApiClient builds the order-detail request for the current orderNumber, and RequestWorker
        // delivers the reply to requestCallback.
        HttpRequest request = ApiClient.getInstance(this).getOrderDetail(orderNumber);
        new RequestWorker(this, requestCallback).enqueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击返回

            case R.id.details_back:
                // From a push, MainActivity is started before finishing so the user lands on the
                // main screen, not outside the app.
                if (fromPush) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                // The slide transition applies in both branches, since it runs after either
                // finish().
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            // 点击物流，查看物流详情
            case R.id.logistics:
                // IntentRouter builds the logistics screen's intent, which receives the order
                // number under "orderNumber".
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.LOGISTICS);
                Bundle bundle = new Bundle();
                bundle.putString("orderNumber", orderNumber);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // 点击复制
            case R.id.btn_copy:

                // Copies the order number as currently displayed, so before message 2 fills it
                // this copies the layout's initial text.
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(orderNumberText.getText().toString());
                Toast.makeText(OrderListDetailActivity.this, "订单号已复制！", Toast.LENGTH_SHORT).show();

                break;
            case R.id.overtime_pay_con:
                Intent dintent = new Intent(this, OverTimePayListActivity.class);
                Bundle dbundle = new Bundle();
                dbundle.putString("orderNumber", orderNumber);
                dintent.putExtras(dbundle);
                startActivity(dintent);
                break;
            // 点击取消订单
            case R.id.btn_cancel_order:
                // isCancelAction picks which request submitOrderAction sends after the dialog's
                // yes button.
                isCancelAction = true;
                // Only status 21 sets isPayable, so there the button asks to cancel; otherwise it
                // opens the after-sales screen with the order number, user id and type.
                if (isPayable) {
                    showConfirmDialog();
                } else {
                    Intent myintent = new Intent(appContext, MyShouHouActivity.class);
                    myintent.putExtra("orderNumber", orderNumber);
                    myintent.putExtra("userId", UserManager.getUserId());
                    myintent.putExtra("type", orderType);
                    Bundle mybundle = new Bundle();
                    mybundle.putString("order", orderNumber);
                    myintent.putExtras(mybundle);
                    startActivity(myintent);
                }
                break;
            // 点击立即付款
            case R.id.btn_pay:
                // The pay button either starts payment (status 21) or asks to confirm receipt,
                // based on isPayable.
                isCancelAction = false;
                if (isPayable) {
                    // Needs orderDetail from message 2; orderNumber is refreshed from it before
                    // being passed on.
                    orderNumber = orderDetail.orderNumber;
                    System.out.println("这个时间是" + orderDetail.gmtCreate);
                    SharedPreferences sp = getSharedPreferences("tordero_pay", Context.MODE_PRIVATE);
                    Editor editor = sp.edit();

                    try {
                        // Converts gmtCreate to epoch milliseconds; if parsing fails, orderTime
                        // keeps its previous value, 0 on the first attempt.
                        orderTime = DateFormats.dateTimeFormat.parse(orderDetail.gmtCreate).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    editor.putLong("order_time", orderTime);
                    // commit() writes synchronously so the payment screen, which may read
                    // "tordero_pay", sees the order time on start.
                    editor.commit();

                    Intent intentToPayPage = new Intent(OrderListDetailActivity.this, PayMethodSelectActivity.class);
                    Bundle paybundle = new Bundle();
                    paybundle.putString("activityEntrance",
                            OrderListDetailActivity.class.getSimpleName());
                    paybundle.putDouble("balancePay", orderDetail.balance);
                    paybundle.putDouble("totalprice", orderDetail.actualPrice);
                    // The payment screen receives the order number as a long from
                    // DisplayUtils.toLong, along with the balance, actual price, creation time and
                    // the last item's fromHaitao flag.
                    paybundle.putLong("orderNumber", DisplayUtils.toLong(orderNumber));
                    paybundle.putLong("orderTime", orderTime);
                    paybundle.putBoolean("fromHaitao", fromHaitao);
                    intentToPayPage.putExtras(paybundle);
                    startActivity(intentToPayPage);
                } else {
                    // With isCancelAction false, the dialog asks to confirm the order, and yes
                    // sends the confirm-receipt request.
                    showConfirmDialog();
                }
                break;
            case R.id.return_goods:
                openAfterSales();

                break;
            default:
                break;
        }
    }

    /**
     * Opens the after-sales detail screen for the return-goods link, which message 2 shows only
     * for status 23.
     */
    private void openAfterSales() {
        Intent intent = new Intent(this, ShouHouDetailActivity.class);
        // An empty order number is passed as -1, while a non-numeric one makes Long.parseLong
        // throw.
        intent.putExtra("orderNumber",
                !TextUtils.isEmpty(orderDetail.orderNumber) ? Long.parseLong(orderDetail.orderNumber) : -1L);
        startActivity(intent);
    }

    /**
     * Builds a custom yes/no dialog whose text and action depend on isCancelAction, set by the
     * button that opened it.
     */
    private void showConfirmDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // show() comes first; the window size and content view are then applied to the shown
        // dialog.
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        View view = getLayoutInflater().inflate(R.layout.order_dialog, null);
        // Replaces the dialog window's whole content with the order_dialog layout, so the standard
        // alert views are not used.
        dialog.getWindow().setContentView(view);
        Button yesBtn = (Button) view.findViewById(R.id.btn_yes);
        Button noBtn = (Button) view.findViewById(R.id.btn_no);
        TextView infoText = (TextView) view.findViewById(R.id.txt_dialog_info);

        if (isCancelAction) {
            infoText.setText("确定取消订单?");
        } else {
            infoText.setText("确定确认订单?");
        }

        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Yes dismisses the dialog before sending, so the request goes out after the dialog has
        // closed.
        yesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOrderAction();
            }
        });
    }

    /**
     * Sends a cancel or confirm-receipt request for orderNumber and the current user. On success
     * it updates local state; on failure it toasts the server's msg when there is one.
     */
    protected void submitOrderAction() {
        if (isCancelAction) {
            new CancelOrderRequest(orderNumber, UserManager.getUserId(), new ResponseCallback<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse header) {
                    // On success only the in-memory status and the pay bar change; the order is
                    // not reloaded.
                    if (header.isSuccess) {
                        Toast.makeText(appContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                        markCancelled();
                    } else {
                        // A failure with an empty msg gives no feedback at all.
                        if (!TextUtils.isEmpty(header.msg))
                            Toast.makeText(appContext, header.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }).send();
        } else {
            new ConfirmOrderRequest(orderNumber, UserManager.getUserId(), new ResponseCallback<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse header) {
                    if (header.isSuccess) {
                        Toast.makeText(appContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                        markReceived();
                    } else {
                        if (!TextUtils.isEmpty(header.msg))
                            Toast.makeText(appContext, header.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }).send();
        }
    }

    /**
     * 刷新状态
     */
    protected void markCancelled() {
        // Sets the in-memory status to "-2" and hides the pay bar; the status text and image keep
        // what message 2 drew.
        orderNumber = orderDetail.orderNumber;
        if (orderDetail.orderNumber.equals(orderNumber)) {
            orderDetail.status = "-2";
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新已收货状态
     */
    protected void markReceived() {
        // Sets the in-memory status to "20" and hides the pay bar; the rest of the screen is not
        // redrawn.
        orderNumber = orderDetail.orderNumber;
        if (orderDetail.orderNumber.equals(orderNumber)) {
            orderDetail.status = "20";
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the back button: when opened from a push, the back key goes to MainActivity instead
     * of the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (fromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            super.onBackPressed();
        }

    }


    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView nameText;
    private TextView addressText;
    private TextView payTypeText;
    private TextView totalPriceText;
    private TextView actualPayText;
    private LinearLayout contentList;
    private Button copyButton;
    private TextView statusText;
    private RelativeLayout logisticsLayout;
    private TextView logisticsText;
    private TextView logisticsTimeText;
    private TextView postFeeText;
    private LinearLayout payLayout;
    private Button payButton;
    private Button cancelButton;
    private TextView titleText;
    private LinearLayout menuContainer;
    private TextView payMoneyText;
    private LinearLayout paymentMethodLayout;
    private TextView preferentialInfoText;
    private LinearLayout preferentialInfoLayout;
    private LinearLayout backLayout;
    /**
     * Starts empty, so the preferential row stays hidden unless the server sends text.
     */
    private String preferentialInfo = "";
    private ImageView statusImage;
    private ImageView logisticsImage;
    private View occlusionView;
    /**
     * True only after message 2 sees status 21; it decides what the pay and cancel buttons do.
     */
    private boolean isPayable;
    private OrderDetail orderDetail;
    /**
     * Order creation time in milliseconds, parsed when the pay button is tapped and passed to the
     * payment screen and to the "tordero_pay" preferences.
     */
    private long orderTime;
    private SharedPreferences userPrefs;
    private String userLevel;
    private String orderNumber;
    private int orderType;
    /**
     * Set by the pay and cancel buttons just before any dialog opens; read by showConfirmDialog
     * and submitOrderAction.
     */
    private boolean isCancelAction = false;
    private AlertDialog dialog;
    /**
     * 1 enables the overtime-compensation row in message 7; it keeps its 0 default when the server
     * sends 0.
     */
    private int overTimePayBack = 0;
    /**
     * Upper and lower day counts for the shipment-time text in message 7.
     */
    private int maxDelayDays = 0;
    private int minDelayDays = 0;
    /**
     * Expected ship date, shown in the logistics text for status 22 when overtime compensation
     * applies.
     */
    private String predictDeliveryDate = "";
    private RelativeLayout overtimePayContainer;
    private TextView deliverTimeText;
    private boolean fromPush;
    private SimpleDraweeView gifView;
    /**
     * Discount amounts as strings, shown as "-￥" rows in message 2 only when non-empty.
     */
    private String memberPointDiscount = "";
    private String couponDiscount = "";
    private String redbagDiscount = "";
    private String commissionDiscount = "";
    private LinearLayout meilibaoPayLayout;
    private TextView meilibaoPayText;
    private TextView returnGoodsText;
    private LinearLayout totalPriceLayout;
    private LinearLayout postLayout;
    private LinearLayout authorPayLayout;
    private LinearLayout couponLayout;
    private LinearLayout redbagLayout;
    private TextView couponPriceText;
    private TextView redbagPriceText;
    private LinearLayout pointLayout;
    private TextView pointPriceText;
    private LinearLayout mlbLayout;
    private TextView mlbPriceText;
    //是否是海淘商品
    private boolean fromHaitao = false;

    //组团
    private TextView orderStatusText;
    private RelativeLayout orderStatusLayout;
    /**
     * Set from the order's group-buy detail in message 2; both must be non-empty for the status
     * row's tap to open the URL.
     */
    private String huddleSkuId = "";//组团skuid
    private String huddleRecordUrl = "";
    /**
     * Loading-animation controller created in loadOrder and stopped in message 2.
     */
    private DraweeController draweeController;

}
