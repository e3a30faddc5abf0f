/*
 * Lets the user choose how to pay an order (account balance, Alipay, WeChat Pay or the 顺丰 option)
 * and sends that choice to the app server. The intent extras set the order and its price, and
 * loadBalance fills in the user's balance. onClick keeps the check marks and shown amounts in step
 * with two pieces of shared state: payType, and the "1"/"0" tag on balanceSelectContainer that
 * says whether balance is used. submitPay turns that state into a pay_Mode URL, and payCallback
 * parses the reply into numbered messages for handler, which starts the Alipay or WeChat SDK or
 * opens the success, failed or toast outcome. An Alipay result goes through handlePayResult and a
 * second request before the success page opens.
 */
package com.tordero.module.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.api.CountBalanceRequest;
import com.tordero.module.order.OrderPayFailedActivity;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.trade.entities.CountBalanceResult;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SystemUtil;
import com.tordero.util.pay.PayResult;
import com.tordero.view.SHLoadingView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;
import com.umeng.analytics.b;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式界面
 */
public class PayMethodSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled field by field from the pay reply in payCallback and handed to wxApi in handler case
     * 0. onCreate creates it before initialize runs, so it already exists when a pay reply
     * arrives.
     */
    PayReq payReq;//微信支付请求
    /**
     * Created in the field initializer with this activity as context. onCreate registers it once,
     * and handler case 0 registers it again with the appId taken from the server reply before
     * sending payReq.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);//微信支付请求
    /**
     * 支付方式：2顺丰 3支付宝 4微信
     */
    private int payType = 3;
    /**
     * Set only by loadBalance's success path. It stays 0 when the order comes from 海淘 or when the
     * balance request does not succeed, and every balance branch then reads as "no balance".
     */
    private double balance;//用户余额
    private double totalPrice;//商品总价
    /**
     * totalPrice minus balance, recomputed when the balance arrives. A positive value is the
     * shortfall left for Alipay or WeChat; a negative value means the balance covers the whole
     * order. For example, a total of 100 with a balance of 30 gives 70 still due, while a balance
     * of 120 gives -20.
     */
    private double balanceDiff;//余额差价
    /**
     * Balance already taken for this order, from the "balancePay" extra. When it is not 0, the
     * balance row is locked off and the amount due is totalPrice minus this value (100 - 40 = 60).
     * It is also sent as balancePrice when balance is not selected.
     */
    private double balancePay;//已付余额差价
    /**
     * Read with Bundle.getLong, so a missing extra becomes 0 rather than null.
     */
    private Long orderNumber;
    /**
     * Start of the pay window in milliseconds. updateCountdown adds payTime to it and compares the
     * sum with the current time.
     */
    private Long orderTime;
    /**
     * Length of the pay window from shared preferences, 0 when never stored. It stays null if the
     * activity finished early for lack of extras.
     */
    private Long payTime;
    /**
     * When true, only Alipay is offered: the balance and "more" rows are hidden and loadBalance is
     * never called.
     */
    private boolean fromHaitao = false;
    //标记是否是从购物车过来的
    private boolean isShopcarIn = false;
    //支付请求返回字符串
    private String redirectStr;
    //定义UI
    private TextView balanceText;
    private LinearLayout balanceContainer;
    /**
     * Its tag, "1" or "0", is the balance-in-use flag read by onClick and submitPay. loadBalance,
     * the click handlers and the 顺丰 dialog set it. Until one of them runs the tag is null, and
     * every check uses "1".equals, so null counts as not selected.
     */
    private LinearLayout balanceSelectContainer;
    private LinearLayout alipayContainer;
    private LinearLayout weixinContainer;
    private LinearLayout shunfengContainer;
    private ImageView balanceCheck;
    private ImageView alipayCheck;
    private ImageView weixinCheck;
    private ImageView shunfengCheck;
    /**
     * Made visible by submitPay and hidden again only in handler case 24.
     */
    private SHLoadingView loadingView;
    /**
     * Greyed and disabled before each submit so that a second tap cannot send another pay request.
     * Only case 24 in handler turns it back on.
     */
    private Button commitButton;
    private LinearLayout promptLayout;
    /**
     * Written once by updateCountdown; nothing refreshes the text afterwards.
     */
    private TextView countdownText;
    private TextView balancePayText;
    private TextView needPayText;
    private TextView haitaoTipText;
    /**
     * Tapping it reveals the WeChat row and hides itself, so WeChat stays out of sight until asked
     * for.
     */
    private View moreView;
    private ImageView balancePayIcon;
    /**
     * 支付相关请求的返回处理
     */
    private RequestWorker.ResponseCallback payCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onStream(HttpRequest request, InputStream stream, long total) {

        }

        // Serves every request enqueued with this callback. It never touches views itself: each
        // outcome becomes a Message with a what code posted to handler, which does the UI work on
        // the main thread.
        @Override
        public void onResponse(HttpRequest request, String data) {
            System.out.println(data);
            // One Message per reply. If a branch finds none of the fields it looks for, no message
            // is posted and the page is left as it is.
            Message message = new Message();
            // The request's timeout value is what tells the kinds of request apart here.
            switch (request.getTimeout()) {
                case 60://判断余额是否变化
                    // Only a reply that carries isSuccess is passed on, as a string, with code 55.
                    // Handler treats "1" as an unchanged balance and submits the pay; any other
                    // value opens the balance-changed dialog.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("isSuccess")) {
                                message.obj = jsonObject.getString("isSuccess");
                                message.what = 55;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 61://发起支付
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            if (object.has("isSuccess")) {
                                if ("1".equals(object.getString("isSuccess"))) {//判断是否生成订单成功
                                    // A successful reply has three shapes. A data object with
                                    // redirectStr is an Alipay order (code 20). A data object
                                    // without it must hold the seven WeChat fields (code 0). No
                                    // data at all means the balance paid everything (code 56).
                                    if (object.has("data")) {
                                        JSONObject object1 = object.getJSONObject("data");
                                        if (object1.has("redirectStr")) {
                                            // Kept in a field because startPay reads it later, on
                                            // its own thread, after handler case 20.
                                            redirectStr = new JSONObject(data).getJSONObject("data").getString("redirectStr");//支付宝订单
                                            message.what = 20;
                                            handler.sendMessage(message);
                                        } else {
                                            // If any of these keys is missing, getString throws
                                            // JSONException, which is only printed, so no message
                                            // is posted and WeChat is not started.
                                            payReq.appId = new JSONObject(data).getJSONObject("data").getString("appid");
                                            payReq.partnerId = new JSONObject(data).getJSONObject("data").getString("partnerid");
                                            payReq.prepayId = new JSONObject(data).getJSONObject("data").getString("prepayid");
                                            payReq.packageValue = new JSONObject(data).getJSONObject("data").getString("package");
                                            payReq.nonceStr = new JSONObject(data).getJSONObject("data").getString("noncestr");
                                            payReq.timeStamp = new JSONObject(data).getJSONObject("data").getString("timestamp");
                                            payReq.sign = new JSONObject(data).getJSONObject("data").getString("sign");
                                            System.out.println("这个组合值是" + payReq.sign);
                                            // Code 0 makes handler send payReq to WeChat and close
                                            // this page.
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    } else {
                                        message.what = 56;//用余额全额支付
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    // A failed order that carries msg is toasted through code 1.
                                    // Without msg nothing is posted.
                                    if (object.has("msg")) {
                                        message.obj = object.get("msg");
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        } else {
                            // An empty reply becomes code 23, a plain toast. Unlike code 24, it
                            // does not hide the loading view or re-enable the button.
                            message.what = 23;
                            message.obj = "生成订单失败，请重试!";
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    try {
                        if (data != null && !data.equals("")) {
                            JSONObject jsonObject = new JSONObject(data);
                            // A pay return that isn't a success shows the server's msg.
                            if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")) {//支付成功
                                // Code 21 leads straight to goToPaySuccess.
                                message.what = 21;
                                handler.sendMessage(message);
                            } else {
                                if (jsonObject.has("msg")) {
                                    message.obj = jsonObject.get("msg");
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            message.what = 23;
                            message.obj = "生成订单失败，请重试!";
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Any failure reported here, for any request using this callback, becomes code 24. That
        // code hides the loading view and re-enables the commit button so the user can retry.
        @Override
        public void onError(HttpRequest request, int errorCode) {
            System.out.println(request);
            Message message = new Message();
            message.what = 24;
            message.obj = "网络异常，请重试!";
            handler.sendMessage(message);
        }
    };
    /**
     * payCallback and the Alipay thread both post here. Every code first dismisses the progress
     * dialog, then acts on message.what.
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissProgressDialog();
            switch (message.what) {
                // WeChat path: the API is registered under the appId from the server, payReq is
                // sent, and this activity finishes, so the WeChat result is not handled on this
                // page.
                case 0:
                    wxApi.registerApp(payReq.appId);
                    wxApi.sendReq(payReq);
                    finish();
                    break;
                case 1://toast结果
                    String str = (String) message.obj;
                    if (!TextUtils.isEmpty(str))
                        Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
                    break;

                case 55:
                    String result = (String) message.obj;
                    if ("1".equals(result)) {//余额未改变,正常支付
                        // Greyed and disabled just as onClick does before submitPay, so the
                        // resubmitted pay cannot be sent twice.
                        commitButton.setBackgroundResource(R.color.select_try_bg);
                        commitButton.setEnabled(false);
                        submitPay();
                    } else {//余额改变
                        showBalanceChangedDialog();
                    }

                    break;
                case 11://支付宝支付返回结果
                    // PayResult parses the raw string from PayTask.pay before handlePayResult
                    // checks its status.
                    PayResult payResult = new PayResult((String) message.obj);
                    b.a(appContext, "PayMoneyFail");
                    handlePayResult(payResult);
                    break;
                case 20:
                    // Posted only when the reply held redirectStr; startPay still checks payType
                    // before using it.
                    startPay();
                    break;
                case 21:
                    // Final success, reached after the pay-return reply reports isSuccess 1.
                    b.a(appContext, "PayMoneySucceed");
                    goToPaySuccess();
                    break;
                case 23:
                    // Shows the fixed failure text attached by payCallback; button state is left
                    // unchanged.
                    Toast.makeText(PayMethodSelectActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 24://网络异常: the loading ends and the pay can be tried again
                    loadingView.setVisibility(View.GONE);
                    commitButton.setBackgroundResource(android.R.drawable.btn_default);
                    commitButton.setEnabled(true);
                    Toast.makeText(PayMethodSelectActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 51://刷新余额显示
                    balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                    alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                    weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                    shunfengCheck.setBackgroundResource(R.drawable.order_unselect);

                    balanceDiff = totalPrice - balance;
                    if (balance <= 0 && balancePay <= 0) {
                        balanceContainer.setVisibility(View.GONE);
                        balanceSelectContainer.setTag("0");
                        balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                    } else {
                        balanceText.setText("￥" + DisplayUtils.formatPrice(balance));
                        if (balancePay != 0) {//之前已经付过余额差价,直接跳到支付宝支付
                            balanceSelectContainer.setTag("0");
                            balanceSelectContainer.setEnabled(false);
                            balancePayIcon.setBackgroundResource(R.drawable.balance_uncheck);
                            balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(balancePay));
                            needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice - balancePay));
                        } else {
                            balanceSelectContainer.setEnabled(true);
                            balanceSelectContainer.setTag("1");

                            balanceCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                            if (balance > totalPrice) {//余额大于总金额
                                alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                                balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                            } else {
                                alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                                balanceText.setText("￥" + DisplayUtils.formatPrice(balance));
                                balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                                needPayText.setText("￥" + DisplayUtils.formatPrice(balanceDiff));
                            }
                        }
                    }

                    break;
                case 56://余额支付完成
                    // No SDK step follows a balance-only pay, so the success page opens directly.
                    b.a(appContext, "PayMoneySucceed");
                    goToPaySuccess();
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // payReq is created before initialize so that it exists when the pay reply fills it in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_method);
        payReq = new PayReq();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // Views must be looked up first, because bindListeners attaches listeners to them and
        // reads orderTime and payTime, which initViews sets.
        initViews();
        bindListeners();
    }

    /**
     * 初始化控件并从传递过来的值
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        title.setText("选择支付方式");

        balanceContainer = (LinearLayout) findViewById(R.id.balance_container);
        balanceSelectContainer = (LinearLayout) findViewById(R.id.select_balance_container);
        alipayContainer = (LinearLayout) findViewById(R.id.select_zhifubao);
        weixinContainer = (LinearLayout) findViewById(R.id.select_weixin);
        shunfengContainer = (LinearLayout) findViewById(R.id.select_shunfeng);

        balancePayIcon = (ImageView) findViewById(R.id.img_pay_balance);
        balanceCheck = (ImageView) findViewById(R.id.img_select_balance);
        alipayCheck = (ImageView) findViewById(R.id.img_select_alipay);
        weixinCheck = (ImageView) findViewById(R.id.img_select_WeChat);
        shunfengCheck = (ImageView) findViewById(R.id.img_select_shunfeng);
        loadingView = (SHLoadingView) findViewById(R.id.sh_select_pay_method_loading_view);
        commitButton = (Button) findViewById(R.id.btn_commit);
        promptLayout = (LinearLayout) findViewById(R.id.prompt);
        countdownText = (TextView) findViewById(R.id.surplus);
        balanceText = (TextView) findViewById(R.id.txt_balance);
        balancePayText = (TextView) findViewById(R.id.txt_balance_pay);
        needPayText = (TextView) findViewById(R.id.txt_need_pay);
        haitaoTipText = (TextView) findViewById(R.id.txt_haitao_tip);
        moreView = findViewById(R.id.sh_select_pay_method_more);
        LinearLayout cashOnDeliveryLayout = (LinearLayout) findViewById(R.id.cash_on_delivery);//货到付款

        // The bundle check comes after every findViewById. bindListeners still runs after the
        // early return and finds its views set, while orderTime and payTime stay null, so no
        // countdown starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        } else {
            // Missing keys read as 0, 0.0 or false by Bundle defaults. For example, no
            // "balancePay" means nothing was paid from balance before.
            balancePay = bundle.getDouble("balancePay");
            totalPrice = bundle.getDouble("totalprice");
            orderNumber = bundle.getLong("orderNumber");//获取订单号
            orderTime = bundle.getLong("orderTime");
            fromHaitao = bundle.getBoolean("fromHaitao");
            isShopcarIn = bundle.getBoolean("isShopcarIn");

            if (isShopcarIn) {
                //支付方式中的货到付款
                cashOnDeliveryLayout.setVisibility(View.VISIBLE);
            }
            SHApplication.getInstance().setCurrentOrder(orderNumber);
            // Read from the private preferences file "tordero_pay". A value of 0, when never
            // written, makes bindListeners skip the countdown.
            payTime = getSharedPreferences("tordero_pay", MODE_PRIVATE).getLong("pay_time", 0);//支付时限
            if (fromHaitao) {//只有支付宝支付
                balanceContainer.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                //隐藏 货到付款
                cashOnDeliveryLayout.setVisibility(View.GONE);
                haitaoTipText.setVisibility(View.VISIBLE);
                // Balance is marked unused, so submitPay takes the non-balance branch with payType
                // at its default of 3. That sends payMode 5 with payBalanceMethod=0.
                balanceSelectContainer.setTag("0");
                // Disabling the row stops its clicks while its check mark stays set, so Alipay
                // stays the selected method.
                alipayContainer.setEnabled(false);
                needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
            } else {
                moreView.setVisibility(View.VISIBLE);
                haitaoTipText.setVisibility(View.GONE);
                balanceContainer.setVisibility(View.VISIBLE);
                // The balance arrives asynchronously. Until it does, the balance tag is unset and
                // counts as not selected.
                loadBalance();//初始化数据
            }

        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击显示微信支付
                weixinContainer.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //初始化控件点击事件
        LinearLayout backContainer = (LinearLayout) findViewById(R.id.details_back);
        backContainer.setOnClickListener(this);
        balanceSelectContainer.setOnClickListener(this);
        alipayContainer.setOnClickListener(this);
        shunfengContainer.setOnClickListener(this);
        weixinContainer.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Both values must be non-null and non-zero. A missing extra or preference yields 0 and
        // skips the countdown.
        if (payTime != null && orderTime != null && payTime != 0 && orderTime != 0) {
            updateCountdown();//倒计时
        }
    }

    /**
     * 请求闭环余额
     */
    private void loadBalance() {
        // Asks for the current user's balance. Only a successful reply with data changes anything;
        // otherwise balance stays 0 and the tag stays unset.
        new CountBalanceRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<CountBalanceResult>>() {
            @Override
            public void onResponse(ApiResponse<CountBalanceResult> response) {
                if (response.isSuccess && response.data != null) {
                    balance = response.data.balanceCount;
                    balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                    alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                    weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                    shunfengCheck.setBackgroundResource(R.drawable.order_unselect);

                    // Example: totalPrice 100 and balance 30 give 70 still due; balance 120 gives
                    // -20, meaning the balance covers all.
                    balanceDiff = totalPrice - balance;
                    // With neither a balance nor an earlier balance payment, balance use is off
                    // and the full total is due.
                    if (balance <= 0 && balancePay <= 0) {
                        balanceSelectContainer.setTag("0");
                        balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                    } else {
                        balanceText.setText("￥" + DisplayUtils.formatPrice(balance));
                        if (balancePay != 0) {//之前已经付过余额差价,直接跳到支付宝支付
                            // The row is disabled so the earlier balance payment cannot be
                            // combined with a new one. The amount due is the total minus
                            // balancePay, for example 100 - 40 = 60.
                            balanceSelectContainer.setTag("0");
                            balanceSelectContainer.setEnabled(false);
                            balancePayIcon.setBackgroundResource(R.drawable.balance_uncheck);
                            balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(balancePay));
                            needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice - balancePay));
                        } else {
                            balanceSelectContainer.setEnabled(true);
                            // A fresh balance is preselected: tag "1" with its check mark on.
                            balanceSelectContainer.setTag("1");

                            balanceCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                            if (balance > totalPrice) {//余额大于总金额
                                // The balance alone pays; for example, with a balance of 120 and a
                                // total of 100, 100 is shown as paid by balance and no external
                                // method is checked.
                                alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                                balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                            } else {
                                // On a shortfall, Alipay stays checked for the remainder; a
                                // balance of 30 against 100 leaves 70 due.
                                alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                                balanceText.setText("￥" + DisplayUtils.formatPrice(balance));
                                balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                                needPayText.setText("￥" + DisplayUtils.formatPrice(balanceDiff));
                            }
                        }
                    }
                }
            }
        }).send();
    }

    /**
     * 开启倒计时
     */
    private void updateCountdown() {
        // Runs once, when listeners are bound, so the text shows a fixed snapshot.
        promptLayout.setVisibility(View.VISIBLE);
        long current = new Date().getTime();
        // Milliseconds left of the pay window. For example, 5,430,000 ms gives 5430 s, 1 hour and
        // (5430 - 3600) / 60 = 30 minutes, shown as "1小时30分钟".
        long remaining = orderTime + payTime - current;
        System.out.println("现在时间是" + current);
        System.out.println("剩余时间是" + remaining);
        // An expired window shows 0 minutes and nothing else happens.
        if (remaining < 0) {//已经超时
            countdownText.setText("请在0分钟内完成付款");
        } else {
            // Integer division drops the leftover seconds, so 59 seconds still show as 0 minutes.
            long seconds = remaining / 1000;
            long hours = seconds / 3600;
            long minutes = (seconds - hours * 3600) / 60;

            if (hours < 1) {
                countdownText.setText("请在" + (minutes) + "分钟内完成付款");
            } else {
                countdownText.setText("请在" + (hours) + "小时" + (minutes) + "分钟内完成付款");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so the branches below compare against the value from before
        // this click even where they change the tag.
        String balanceSelected = (String) balanceSelectContainer.getTag();//余额选择
        switch (v.getId()) {
            case R.id.details_back:
                cancelPayment();
                break;
            case R.id.btn_commit:
                // The button is disabled here and stays off until a network error re-enables it.
                b.a(this, "ClickMethodPay");
                commitButton.setBackgroundResource(R.color.select_try_bg);
                commitButton.setEnabled(false);
                submitPay();//提交支付请求
                break;
            case R.id.select_balance_container://使用余额
                // Turning balance off makes the full total due again. Alipay is re-checked when
                // payType is 3, and WeChat for any other payType.
                if ("1".equals(balanceSelected)) {
                    balanceSelectContainer.setTag("0");
                    balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                    shunfengCheck.setBackgroundResource(R.drawable.order_unselect);
                    if (3 == payType) {
                        alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                        weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                    } else {
                        alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                        weixinCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                    }
                    needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                } else {
                    // Turning balance on with a shortfall (balanceDiff > 0) forces Alipay for the
                    // rest and sets payType to 3. When the balance covers the total, including an
                    // exact match where balanceDiff is 0, no external method is checked, 0 is due
                    // and payType is left as it was.
                    balanceSelectContainer.setTag("1");
                    balanceCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                    shunfengCheck.setBackgroundResource(R.drawable.order_unselect);
                    if (balanceDiff > 0) {//余额小于总金额
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(balanceDiff));
                        alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                        weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                        payType = 3;
                    } else {
                        alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                        weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(0.0));
                    }
                }
                break;

            case R.id.select_zhifubao://支付宝支付
                payType = 3;//支付宝支付
                alipayCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                shunfengCheck.setBackgroundResource(R.drawable.order_unselect);
                // If balance was in use and exceeds the total, balance is switched off and Alipay
                // pays the whole total. With a shortfall, the two stay combined and the difference
                // is due.
                if ("1".equals(balanceSelected)) {
                    if (balanceDiff < 0) {//余额大于总金额
                        balanceSelectContainer.setTag("0");
                        balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                    } else {
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(balanceDiff));
                    }
                } else {
                    // With balance not in use, an earlier balance payment still lowers the amount
                    // due. Otherwise the full total is due, and balancePayText only previews what
                    // the balance could cover.
                    if (balancePay != 0) {
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(balancePay));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice - balancePay));
                    } else {
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        if (balanceDiff < 0) {
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        } else {
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                        }
                    }
                }
                break;

            case R.id.select_shunfeng://顺丰支付//商品总金额要大于69元
                // 69 is the minimum totalPrice for this option. With balance selected, the user
                // must confirm in a dialog that turns balance off; otherwise 顺丰 is selected at
                // once.
                if (totalPrice < 69) {
                    Toast.makeText(this, "您的订单金额少于69元", Toast.LENGTH_SHORT).show();
                } else {
                    if ("1".equals(balanceSelectContainer.getTag())) {//使用余额
                        showShunfengDialog();
                    } else {
                        payType = 2;
                        alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                        weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                        shunfengCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                    }
                }


                break;
            case R.id.select_weixin:
                // Same logic as the Alipay case, with payType 4 and the WeChat mark checked
                // instead.
                payType = 4;//微信支付
                alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                weixinCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                shunfengCheck.setBackgroundResource(R.drawable.order_unselect);
                if ("1".equals(balanceSelected)) {
                    if (balanceDiff < 0) {//余额大于总金额
                        balanceSelectContainer.setTag("0");
                        balanceCheck.setBackgroundResource(R.drawable.order_unselect);
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                    } else {
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(balanceDiff));
                    }
                } else {
                    if (balancePay != 0) {
                        balancePayText.setText("￥" + DisplayUtils.formatPrice(balancePay));
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice - balancePay));
                    } else {
                        needPayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        if (balanceDiff < 0) {
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(totalPrice));
                        } else {
                            balancePayText.setText("￥" + DisplayUtils.formatPrice(balance));
                        }
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * 顺丰余额提示框
     */
    private void showShunfengDialog() {
        // Confirming switches payType to 2 and turns balance use off, so this path never combines
        // 顺丰 with balance. Cancelling keeps the current selection.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        WindowManager.LayoutParams params;
        params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(params.width, params.height);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_pay_method, null);
        dialog.getWindow().setContentView(dialogView);

        TextView nextTxt = (TextView) dialogView.findViewById(R.id.btn_yes);
        TextView cancleTxt = (TextView) dialogView.findViewById(R.id.btn_no);

        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payType = 2;
                alipayCheck.setBackgroundResource(R.drawable.order_unselect);
                weixinCheck.setBackgroundResource(R.drawable.order_unselect);
                shunfengCheck.setBackgroundResource(R.drawable.goods_detail_yes);
                balanceSelectContainer.setTag("0");
                balanceCheck.setBackgroundResource(R.drawable.order_unselect);
            }
        });
    }

    /**
     * 显示余额差异化提示框
     */
    private void showBalanceChangedDialog() {
        // Opened by handler case 55 when the balance check does not return "1". Its only button
        // closes it, and the pay is not submitted.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        WindowManager.LayoutParams params;
        params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(params.width, params.height);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_balance_changed, null);
        dialog.getWindow().setContentView(dialogView);

        TextView yesButton = (TextView) dialogView.findViewById(R.id.txt_yes);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消支付
     */
    private void cancelPayment() {
        // From the cart, the user must confirm leaving, and confirming opens the pay-failed page.
        // Any other entry finishes at once with a slide animation.
        if (isShopcarIn) {//从购物车过来的
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
            dialog.show();
            WindowManager.LayoutParams params;
            params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(params.width, params.height);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.cancel_pay_dialog, null);
            dialog.getWindow().setContentView(dialogView);

            TextView yesButton = (TextView) dialogView.findViewById(R.id.btn_yes);
            TextView noButton = (TextView) dialogView.findViewById(R.id.btn_no);
            TextView tipText = (TextView) dialogView.findViewById(R.id.txt_tip);

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(PayMethodSelectActivity.this, OrderPayFailedActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            finish();
            // overridePendingTransition is called right after finish so that the animation applies
            // to this closing transition.
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
    }

    /**
     * 支付宝支付返回结果
     *
     * @param result
     */
    protected void handlePayResult(PayResult result) {
        // An empty status is ignored and the page stays as it is, as is any status not matched
        // below.
        if (TextUtils.isEmpty(result.getResultStatus())) {
            return;
        }

        // Cancellation (6001), the network-error status (6002) and failure (4000) all end on the
        // pay-failed page; the latter two show a toast first. Only 9000 continues to the server.
        if ("6001".equals(result.getResultStatus())) {//取消支付
            Intent orderListIntent = new Intent(this, OrderPayFailedActivity.class);
            startActivity(orderListIntent);
            finish();
        } else if ("9000".equals(result.getResultStatus())) {//返回地址调起支付,并跳到支付成功页面
            // The result string is passed to the server, and its reply in payCallback decides
            // whether the success page opens.
            requestPayByUrl(result.getResult());
        } else if ("6002".equals(result.getResultStatus())) {
            Toast.makeText(this, "网络连接出错!", Toast.LENGTH_SHORT).show();
            Intent orderListIntent = new Intent(this, OrderPayFailedActivity.class);
            startActivity(orderListIntent);
            finish();
        } else if ("4000".equals(result.getResultStatus())) {  //支付失败
            Toast.makeText(this, "订单支付失败", Toast.LENGTH_SHORT).show();
            Intent orderListIntent = new Intent(this, OrderPayFailedActivity.class);
            startActivity(orderListIntent);
            finish();
        }
    }

    /**
     * 开始发起支付宝支付
     */
    private void startPay() {
        // Only payType 3 uses redirectStr; any other type goes straight to the success page.
        if (payType != 3) {//非支付宝
            goToPaySuccess();
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
                    // and returns its result to the UI thread through handler as code 11.
                    PayTask alipay = new PayTask(PayMethodSelectActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(redirectStr);
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 支付完成,跳转到支付成功页面
     */
    protected void goToPaySuccess() {
        Intent successIntent = new Intent(appContext, OrderPaySuccessActivity.class);
        // The success page receives the total and payType. For a balance-only pay, payType still
        // holds whichever method was last chosen.
        successIntent.putExtra("totalPrice", totalPrice);
        successIntent.putExtra("payMethod", payType);
        startActivity(successIntent);
        finish();
    }

    /**
     * 提交支付请求
     */
    private void submitPay() {
        loadingView.setVisibility(View.VISIBLE);
        // The device IP is appended to every pay_Mode URL built below.
        String ip = SystemUtil.getLocalIpAddress();
        String publicUrl = "";
        String balanceSelected = (String) balanceSelectContainer.getTag();

        //当使用余额,且余额大于总金额,直接使用余额支付
        if ("1".equals(balanceSelected)) {
            // When the balance exceeds the total, payMode 0 pays it all from balance with
            // balancePrice = totalPrice (balance 120, total 100 sends 100). An exact match, where
            // balanceDiff is 0, skips this branch and sends the full balance with the chosen
            // partner method.
            if (balanceDiff < 0) {//大于总金额,直接使用余额支付
                publicUrl = TorderoUrls.getAppServerUrl() + "pay_Mode?payMode=" + "0" +
                        "&orderNumber=" + orderNumber + "&ip=" + ip + "&payBalanceMethod=1" + "&balancePrice=" + totalPrice;
            } else if (3 == payType) {//余额,支付宝
                publicUrl = TorderoUrls.getAppServerUrl() + "pay_Mode?payMode=" + "5" +
                        "&orderNumber=" + orderNumber + "&ip=" + ip + "&payBalanceMethod=1" + "&balancePrice=" + balance;
            } else if (4 == payType) {//余额+微信支付
                publicUrl = TorderoUrls.getAppServerUrl() + "pay_Mode?payMode=" + "11" +
                        "&orderNumber=" + orderNumber + "&ip=" + ip + "&payBalanceMethod=1" + "&balancePrice=" + balance;
            } else {
                publicUrl = TorderoUrls.getAppServerUrl() + "pay_Mode?payMode=";
            }
        } else {
            // With balance not in use, payBalanceMethod=0 and balancePrice carries the earlier
            // balance payment, or 0.
            double balanceFlag = 0;
            if (balancePay != 0) {
                balanceFlag = balancePay;
            }
            // payType maps to payMode: 3 gives 5, 4 gives 11 and 2 gives 3. The default of 3 also
            // covers any other value.
            int payMethod = 3;
            if (3 == payType) {//支付宝+余额差价
                payMethod = 5;
            } else if (4 == payType) {//微信+余额差价
                payMethod = 11;
            } else if (2 == payType) {//顺丰支付
                payMethod = 3;
            }

            publicUrl = TorderoUrls.getAppServerUrl() + "pay_Mode?payMode=" + payMethod +
                    "&orderNumber=" + orderNumber + "&ip=" + ip + "&payBalanceMethod=0" + "&balancePrice=" + balanceFlag;

        }

        // The reply goes to payCallback, which picks its branch from the request's timeout value.
        HttpRequest httpRequest = ApiClient.getInstance(PayMethodSelectActivity.this).requestByUrl(publicUrl);
        RequestWorker pageWorker = new RequestWorker(PayMethodSelectActivity.this, payCallback);
        pageWorker.enqueue(httpRequest);
    }

    /**
     * 支付成功,请求支付结果
     */
    private void requestPayByUrl(String url) {
        // The Alipay result string goes out through payReturn and is answered in the same
        // payCallback.
        HttpRequest request = ApiClient.getInstance(this).payReturn(url);
        RequestWorker worker = new RequestWorker(this, payCallback);
        worker.enqueue(request);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes through cancelPayment, so it gets the same confirm dialog as the
        // title-bar back button. Every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPayment();
            return false;
        } else {
            return false;
        }
    }
}
