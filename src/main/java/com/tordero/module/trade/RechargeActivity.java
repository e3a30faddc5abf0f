/*
 * Runs the balance top-up screen. It fetches the tier configuration, lets the user pick a preset
 * tier or type an amount, previews what is paid and what is credited, and drives payment through
 * Alipay or WeChat. Network replies arrive in networkCallback, which parses JSON and posts
 * Messages to handler; view changes and follow-up requests happen there. A recharge runs in order:
 * phone-binding check, order creation, SDK payment, then for Alipay a server-side result query
 * that closes the screen. rechargePrices, givenPrices, payAmount, payType and payRequest carry
 * state between these steps.
 */
package com.tordero.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.listener.ValueListener;
import com.tordero.model.Status;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.SystemUtil;
import com.tordero.util.pay.PayResult;
import com.tordero.view.BindPhoneDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Must equal the result code 47 passed to setResult by RechargeMethodSelectActivity, because
     * onActivityResult compares it against resultCode.
     */
    private static final int REQUEST_CODE = 47;
    /**
     * Message codes for handler; the WeChat launch uses a bare 0x0, so these values must stay
     * distinct from 0 and from each other.
     */
    private static final int HANDLE_PAY_ECHO = 0x32;
    private static final int HANDLE_TOAST = 0x17;
    private static final int GET_CONIG_INFO = 0x30;
    private static final int LOAD_FINISHED = 0x01;
    private static final int RECHARGE_MONEY = 0x31;
    private static final int PAY_RESULT = 11;

    /**用户选择的支付方式  alipay : 支付宝支付 ， wechat : 微信支付   默认是支付宝支付**/
    private String payMethod = "alipay";
    private TextView activityTipText;
    /**满减信息**/
    private LinearLayout activityContainer;
    /**满减价格信息中间布局**/
    private LinearLayout middleContainer;

    /**选择充值方式按钮**/
    private RelativeLayout selectMethodLayout;
    /**充值方式文本首页显示内容**/
    private TextView rechargeMethodText;
    /**充值方式图标**/
    private ImageView rechargeMethodIcon;

    private Button rechargeButton;
    private LinearLayout amountOneContainer;
    private LinearLayout amountTwoContainer;
    private LinearLayout amountThreeContainer;
    private TextView amountOneText;
    private TextView amountTwoText;
    private TextView amountThreeText;
    private EditText amountInput;
    private TextView needPayText;
    private TextView willGetText;

    /**
     * Kept so the bind-phone dialog can be shown against the content view through
     * toggle(rootView).
     */
    private View rootView;

    /**
     * Amount sent with the recharge order request. Typing and tier taps both set it, and whichever
     * happens last wins.
     */
    private int payAmount;
    /**买一送一的优惠券，多少少**/
    private List<Integer> givenPrices = new ArrayList<>();
    /**买多少送多少 ,档位*/
    private List<Integer> rechargePrices = new ArrayList<>();
    /**支付类型：4 支付宝，5 微信**/
    private int payType = 4;

    /**
     * Filled field by field from the order reply in the WeChat branch of case 55, then sent by the
     * 0x0 handler message.
     */
    private PayReq payRequest = new PayReq();
    /**
     * Created when the activity object is constructed; it is registered with a fixed id in
     * onCreate and again with each order's appid just before sending.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so onEventMainThread can
        // close the screen throughout its lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_recharge, null);
        setContentView(rootView);
        initViews();

    }

    // 初始化
    private void initViews() {
        findViews();
        bindListeners();
        // The config request goes out only after the listeners are bound; its reply fills the tier
        // lists that the text watcher and the tier taps read.
        loadRechargeConfig();
    }

    // 获取控件
    private void findViews() {

        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(View.INVISIBLE);
        mTitle.setText("充值");

        activityTipText = (TextView) findViewById(R.id.txt_activity_tip);
        activityContainer = (LinearLayout) findViewById(R.id.activity_container);
        middleContainer = (LinearLayout) findViewById(R.id.middle_container);


        selectMethodLayout = (RelativeLayout) findViewById(R.id.select_recharge_method);
        rechargeMethodText = (TextView) findViewById(R.id.txt_recharge_method);
        rechargeMethodIcon = (ImageView) findViewById(R.id.img_recharge_method);

        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        amountOneContainer = (LinearLayout) findViewById(R.id.amount_one_container);
        amountTwoContainer = (LinearLayout) findViewById(R.id.amount_two_container);
        amountThreeContainer = (LinearLayout) findViewById(R.id.amount_three_container);

        amountOneText = (TextView) findViewById(R.id.txt_amount_one);
        amountTwoText = (TextView) findViewById(R.id.txt_amount_two);
        amountThreeText = (TextView) findViewById(R.id.txt_amount_three);

        amountInput = (EditText) findViewById(R.id.et_input_amount);
        needPayText = (TextView) findViewById(R.id.txt_need_pay);
        willGetText = (TextView) findViewById(R.id.txt_will_get);

    }

    // 绑定监听器
    private void bindListeners() {
        LinearLayout mBackContainer = (LinearLayout) findViewById(R.id.details_back);
        mBackContainer.setOnClickListener(this);
        amountOneContainer.setOnClickListener(this);
        amountTwoContainer.setOnClickListener(this);
        amountThreeContainer.setOnClickListener(this);
        selectMethodLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // The button starts grey and disabled until a positive amount is typed or a tier is
        // tapped.
        rechargeButton.setBackgroundResource(R.color.select_try_bg);
        rechargeButton.setEnabled(false);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit, including the setText("") done by a tier tap, replaces payAmount with
                // the typed value and drops the tier highlight.
                payAmount = DisplayUtils.parseInt(s.toString());
                //清除优惠金额的选中的状态
                amountOneContainer.setSelected(false);
                amountTwoContainer.setSelected(false);
                amountThreeContainer.setSelected(false);

                int amount = DisplayUtils.parseInt(s.toString());
                // Only a positive amount enables recharging; zero or a negative parse result greys
                // the button out.
                if (amount > 0) {
                    rechargeButton.setBackgroundResource(R.drawable.shopcar_btn_style);
                    rechargeButton.setEnabled(true);
                } else {
                    rechargeButton.setBackgroundResource(R.color.select_try_bg);
                    rechargeButton.setEnabled(false);
                }
                // Picks the highest tier whose threshold the amount reaches and adds that tier's
                // bonus, so tiers are expected in ascending order and givenPrices needs an entry
                // for each tier used. Example: tiers 100, 200, 500 with bonuses 10, 30, 80 and an
                // amount of 250 reach the second tier, so it shows pay 250 and get 280.
                if (rechargePrices != null && rechargePrices.size() >0) {
                    int size = rechargePrices.size();

                    //分档位的计算
                    if (1 == size) {

                        if (amount >= rechargePrices.get(0)) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(0)));
                        } else {
                            //小于档位的时候，视作没有活动处理
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + amount);
                        }
                    } else if (2 == size) {
                        // The higher threshold is tested first, so an amount that reaches both
                        // tiers gets the larger bonus.
                        int min2 = rechargePrices.get(0);
                        if (amount >= rechargePrices.get(1)) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(1)));
                        } else if (amount >= min2) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(0)));
                        } else {
                            //小于档位的时候，视作没有活动处理
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + amount);
                        }
                    } else {
                        // With three or more tiers only the first three are considered; entries
                        // after index 2 never apply.
                        int min1 = rechargePrices.get(0);
                        int min2 = rechargePrices.get(1);
                        if (amount >= rechargePrices.get(2)) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(2)));
                        } else if (amount >= min2) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(1)));
                        } else if (amount >= min1) {
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + (amount+ givenPrices.get(0)));
                        } else {
                            //小于档位的时候，视作没有活动处理
                            needPayText.setText("￥" + amount);
                            willGetText.setText("￥" + amount);
                        }
                    }
                } else {
                    //没有档位，视作没有活动处理
                    needPayText.setText("￥" + amount);
                    willGetText.setText("￥" + amount);
                }

            }
        });
    }

    /**加载用户余额充值的配置信息**/
    private void loadRechargeConfig() {
        HttpRequest request = ApiClient.getInstance(this).getRechargeActivity();
        new RequestWorker(this, networkCallback).enqueue(request);
    }

    /**提交余额充值的金额**/
    private void submitRecharge() {
        // The recharge button first checks the user's phone binding; the reply in case 54 decides
        // whether an order is created.
        HttpRequest request = ApiClient.getInstance(this).checkTelephone(UserManager.getUserId());
        new RequestWorker(this, networkCallback).enqueue(request);
    }

    /**生成订单接口**/
    private void requestPayment() {
        // Creates the order from the current payAmount, payType (4 Alipay, 5 WeChat) and the
        // device's local IP; the reply is handled in case 55.
        HttpRequest request = ApiClient.getInstance(this).recharge(UserManager.getUserId(), payAmount, payType, SystemUtil.getLocalIpAddress());
        new RequestWorker(this, networkCallback).enqueue(request);
    }

    /**充值支付记录查询**/
    private void queryPayResult(String orderId) {
        // Sends the Alipay result string to the server; case 102 closes the screen whatever the
        // reply.
        HttpRequest request = ApiClient.getInstance(this).payNotify(orderId);
        new RequestWorker(this, networkCallback).enqueue(request);
    }

    private RequestWorker.ResponseCallback networkCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String data) {

            // Replies are routed by the number from request.getTimeout(), so each request built by
            // ApiClient must carry its own value for these cases to tell them apart.
            switch (request.getTimeout()) {
                case 53://获取充值配置信息
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // A reply whose isSuccess is not "1" is ignored, leaving the tier
                            // lists and the banner untouched.
                            if (object.has("isSuccess") && "1".equals(object.getString("isSuccess"))) {
                                boolean isVaild = false;
                                String activityTitle = "";
                                if (object.has("data")) {
                                    JSONObject dataJson = object.getJSONObject("data");
                                    if (dataJson.has("isVaild"))
                                        isVaild = dataJson.getBoolean("isVaild");

                                    if (dataJson.has("activityTitle")) {
                                        activityTitle = dataJson.getString("activityTitle");
                                    }
                                    // The tier lists are replaced before the message is posted, so
                                    // the handler and the text watcher see the new values; a
                                    // missing key keeps the previous list.
                                    if(dataJson.has("givenPrices")) {
                                        String givenPrice = dataJson.getString("givenPrices");
                                        givenPrices = JSON.parseArray(givenPrice, Integer.class);
                                    }
                                    if(dataJson.has("rechargePrices")) {
                                        String rechargePrice = dataJson.getString("rechargePrices");
                                        rechargePrices = JSON.parseArray(rechargePrice, Integer.class);
                                    }
                                }
                                // Only the valid flag and the title travel in the Bundle; the
                                // handler reads the tiers from the fields.
                                Message msg = new Message();
                                msg.what = GET_CONIG_INFO;
                                Bundle b = new Bundle();
                                b.putBoolean("isVaild", isVaild);
                                b.putString("activityTitle", activityTitle);
                                msg.setData(b);
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 54:
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The raw isSuccess string is forwarded, and RECHARGE_MONEY treats
                            // anything other than "1" as a phone that still needs binding.
                            if (object.has("isSuccess")) {
                                String isSuccess = object.getString("isSuccess");

                                Message msg = new Message();
                                msg.what = RECHARGE_MONEY;
                                Bundle b = new Bundle();
                                b.putString("isSuccess", isSuccess);
                                msg.setData(b);
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 55: {    //生成订单接口
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            if (object.has("isSuccess")
                                    && "1".equals(object.getString("isSuccess"))) {
                                JSONObject dataObject = object
                                        .getJSONObject("data");
                                // The reply's shape selects the SDK: a redirectStr means an Alipay
                                // order string, and a sign means WeChat fields for PayReq. A reply
                                // with neither starts nothing.
                                if (dataObject.has("redirectStr")) {  //支付宝发起支付
                                    String redirectStr = dataObject
                                            .getString("redirectStr");
                                    Message message = new Message();
                                    message.obj = redirectStr;
                                    message.what = HANDLE_PAY_ECHO;
                                    handler.sendMessage(message);
                                } else if (dataObject.has("sign")) { //微信发起支付
                                    // Each key is read with getString, so one missing field throws
                                    // JSONException and the payment is not launched.
                                    payRequest.appId = dataObject.getString("appid");
                                    payRequest.partnerId = dataObject.getString("partnerid");
                                    payRequest.prepayId = dataObject.getString("prepayid");
                                    payRequest.packageValue = dataObject.getString("package");
                                    payRequest.nonceStr = dataObject.getString("noncestr");
                                    payRequest.timeStamp = dataObject.getString("timestamp");
                                    payRequest.sign = dataObject.getString("sign");
                                    Message message = new Message();
                                    message.what = 0x0;
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            // An empty body posts HANDLE_TOAST with a retry text; a non-"1"
                            // isSuccess posts nothing.
                            Message message = new Message();
                            message.what = HANDLE_TOAST;
                            message.obj = "生成订单失败，请重试!";
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 102: {    //查询支付结果接口
                    // Reached after the Alipay result has been reported; the screen closes without
                    // reading the reply.
                    finish();
                }
                break;
            }
        }

        @Override
        public void onStream(HttpRequest request, InputStream in, long length) {
        }

        @Override
        public void onError(HttpRequest request, int resultCode) {
            // Any failed request posts LOAD_FINISHED to the handler.
            Message error = new Message();
            error.what = LOAD_FINISHED;
            handler.sendMessage(error);
        }
    };


    /**
     * Runs the view updates and follow-up requests that the network callback and the Alipay thread
     * post as Messages.
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            Bundle b = msg.getData();
            switch (msg.what) {
                case 0x0:
                    //加载对话框
                    showProgressDialog("加载中...");
                    wxApi.registerApp(payRequest.appId);
                    wxApi.sendReq(payRequest);
                    SHApplication.getInstance().setPayActivityName(RechargeActivity.class.getSimpleName());
                    break;
                case GET_CONIG_INFO: //充值配置接口返回

                    boolean isVaild = b.getBoolean("isVaild");
                    String activityTitle = b.getString("activityTitle");

                    //重置满减信息布局显示
                    activityContainer.setVisibility(View.GONE);
                    middleContainer.setVisibility(View.GONE);
                    // The banner text changes only for a non-empty title; otherwise the layout's
                    // own text stays.
                    if (!TextUtils.isEmpty(activityTitle)) {
                        activityTipText.setText(activityTitle);
                    }
                    //如果没有满减或者买一送一的活动，直接默认显示内容
                    if (true == isVaild) {
                        // The banner and tier chips appear only when the config marks the activity
                        // valid. Otherwise both stay hidden, though the tier lists still drive the
                        // typed-amount preview.
                        activityContainer.setVisibility(View.VISIBLE);
                        middleContainer.setVisibility(View.VISIBLE);

                        if (rechargePrices != null && rechargePrices.size() > 0) {
                            int size = rechargePrices.size();
                            //默认先隐藏布局   让后根据档次显示布局
                            amountOneContainer.setVisibility(View.INVISIBLE);
                            amountTwoContainer.setVisibility(View.INVISIBLE);
                            amountThreeContainer.setVisibility(View.INVISIBLE);
                            //分档位显示
                            if (1 == size) {
                                // Chips are first made INVISIBLE rather than GONE so unused ones
                                // keep their space, then one chip is shown per tier, up to three.
                                amountOneContainer.setVisibility(View.VISIBLE);
                                amountOneText.setText(rechargePrices.get(0).toString());
                            } else if (2 == size) {
                                amountOneContainer.setVisibility(View.VISIBLE);
                                amountTwoContainer.setVisibility(View.VISIBLE);
                                amountOneText.setText(rechargePrices.get(0).toString());
                                amountTwoText.setText(rechargePrices.get(1).toString());
                            } else {
                                amountOneContainer.setVisibility(View.VISIBLE);
                                amountTwoContainer.setVisibility(View.VISIBLE);
                                amountThreeContainer.setVisibility(View.VISIBLE);
                                amountOneText.setText(rechargePrices.get(0).toString());     //获取第一档
                                amountTwoText.setText(rechargePrices.get(1).toString());     //获取第二档
                                amountThreeText.setText(rechargePrices.get(2).toString());     //获取第三档
                            }
                        }
                    }
                    break;
                case RECHARGE_MONEY: //提交余额充值的金额接口返回
                    // The button is greyed out at once so repeat taps cannot start a second check
                    // while this one is handled.
                    rechargeButton.setBackgroundResource(R.color.select_try_bg);
                    rechargeButton.setEnabled(false);
                    //调用成功后进入生成订单的接口
                    String isSuccess = b.getString("isSuccess");
                    if ("1".equals(isSuccess)) {
                        requestPayment();
                    } else {
                        //如果没有绑定手机号，弹出手机号绑定框
                        if (RechargeActivity.this != null && !RechargeActivity.this.isFinishing()) {
                            // The dialog's onToggle reports the binding outcome: true goes
                            // straight to order creation, and false re-enables the button for
                            // another try.
                            new BindPhoneDialog(RechargeActivity.this, UserManager.getUserId(), "为了您的账户安全,充值之前请绑定手机号", new ValueListener() {
                                @Override
                                public void onSubmit(String s, String value, String value2) {

                                }

                                @Override
                                public void onToggle(Boolean isAuto) {
                                    if (isAuto) {
                                        requestPayment();
                                    } else {
                                        rechargeButton.setBackgroundResource(R.drawable.shopcar_btn_style);
                                        rechargeButton.setEnabled(true);
                                    }
                                }
                            }).toggle(rootView);
                        }
                    }
                    break;
                case HANDLE_PAY_ECHO:  //处理利用支付宝支付返回结果的
                    // The order string from case 55 is handed to the Alipay SDK.
                    String pay = (String) msg.obj;
                    startAlipayPay(pay);
                    break;
                case PAY_RESULT:
                    // PayResult parses the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    handlePayResult(payResult);
                    break;
            }

            return false;
        }
    });

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.amount_one_container:
                // Clearing the input fires afterTextChanged, which drops all highlights and
                // overwrites payAmount. The lines after it then restore this tier's selection and
                // amount, so this order must be kept.
                SystemUtil.hideKeyboard(appContext, amountInput);
                amountInput.setText("");
                amountOneContainer.setSelected(true);
                amountTwoContainer.setSelected(false);
                amountThreeContainer.setSelected(false);
                // For a first tier of 100 with a bonus of 10, this shows pay 100 and get 110.
                int amount1 = rechargePrices.get(0);
                payAmount = amount1;
                needPayText.setText("￥"+amount1);
                willGetText.setText("￥"+(amount1 + givenPrices.get(0)));

                rechargeButton.setBackgroundResource(R.drawable.shopcar_btn_style);
                rechargeButton.setEnabled(true);
                break;
            case R.id.amount_two_container:
                SystemUtil.hideKeyboard(appContext, amountInput);
                amountInput.setText("");
                amountTwoContainer.setSelected(true);
                amountOneContainer.setSelected(false);
                amountThreeContainer.setSelected(false);
                // Same steps as the first tier, using index 1 of both lists.
                int amount2 = rechargePrices.get(1);
                payAmount = amount2;
                needPayText.setText("￥"+amount2);
                willGetText.setText("￥"+(amount2 + givenPrices.get(1)));

                rechargeButton.setBackgroundResource(R.drawable.shopcar_btn_style);
                rechargeButton.setEnabled(true);
                break;
            case R.id.amount_three_container:
                SystemUtil.hideKeyboard(appContext, amountInput);
                amountInput.setText("");
                amountThreeContainer.setSelected(true);
                amountTwoContainer.setSelected(false);
                amountOneContainer.setSelected(false);

                // Same steps as the first tier, using index 2 of both lists.
                int amount3 = rechargePrices.get(2);
                payAmount = amount3;
                needPayText.setText("￥"+amount3);
                willGetText.setText("￥"+(amount3 + givenPrices.get(2)));

                rechargeButton.setBackgroundResource(R.drawable.shopcar_btn_style);
                rechargeButton.setEnabled(true);
                break;
            case R.id.select_recharge_method:
                // Passes the current method so the picker can mark it; the choice comes back
                // through onActivityResult.
                Intent intent = new Intent(RechargeActivity.this, RechargeMethodSelectActivity.class);
                Bundle b = new Bundle();
                b.putString("payMethod", payMethod);
                intent.putExtras(b);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_recharge:
                // Starts the chain: phone check, then order creation, then the SDK payment.
                submitRecharge();
                break;
        }
    }

    /**
     * 利用支付宝支付接口的调起的接口
     * @param pay
     */
    protected void startAlipayPay(final String pay) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and the
        // result string comes back to handler as PAY_RESULT.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(pay);
                Message msg = new Message();
                msg.what = PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 查询支付结果
     *
     * @param payResult
     */
    protected void handlePayResult(PayResult payResult) {
        // Only four statuses act: 9000 asks the server to confirm with the result string, 6001
        // closes silently, and 6002 and 4000 toast and then close. An empty or other status leaves
        // the screen open.
        if (!TextUtils.isEmpty(payResult.getResultStatus())) {
            if ("6001".equals(payResult.getResultStatus())) {
                finish();
            } else if ("9000".equals(payResult.getResultStatus())) {
                queryPayResult(payResult.getResult());
            } else if ("6002".equals(payResult.getResultStatus())) {
                Toast.makeText(this, "网络连接出错!", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("4000".equals(payResult.getResultStatus())) {
                Toast.makeText(this, "订单支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode; the picker returns 47, which equals
        // REQUEST_CODE, so its choice lands here.
        switch (resultCode) {
            case REQUEST_CODE:
                // payType must follow payMethod because requestPayment sends payType; any other
                // method string keeps the previous type and label.
                payMethod = data.getExtras().getString("payMethod");

                if ("alipay".equals(payMethod)) {  //支付宝支付
                    payType = 4;
                    rechargeMethodText.setText("支付宝支付");
                    rechargeMethodIcon.setBackgroundResource(R.drawable.icon_alipay);
                } else if ("wechat".equals(payMethod)) { //微信支付
                    payType = 5;
                    rechargeMethodText.setText("微信支付");
                    rechargeMethodIcon.setBackgroundResource(R.drawable.share_weixin);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped so none update views after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Events are matched by simple class name, so any event class named Status is cast; code
        // 0x04 closes this screen with the slide animation.
        if (event.getClass().getSimpleName()
                .equals(Status.class.getSimpleName())) {
            Status s = (Status) event;
            switch (s.getCode()) {
                case 0x04:
                    finish();
                    overridePendingTransition(R.anim.push_left_in_new,
                            R.anim.push_left_out_new);
                    break;
                default:
                    break;
            }
        }
    }
}
