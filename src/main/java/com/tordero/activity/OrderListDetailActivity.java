/*
 * Shows one order's details. It reads the order number from the launching intent's extras, asks
 * the server for that order through Protocal and HttpRun, and fills the screen from the reply. The
 * HTTP callback parses the JSON and does not touch views itself; it posts Messages to myHandler. A
 * what 2 message carries the parsed OrderDetail in obj, and a what 3 message carries the express
 * list serialized into a byte array in the message's Bundle. The preferential text travels through
 * the shared preferentialInfo field instead of a message, so the handler shows whatever value the
 * callback stored there.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.adapter.LogisticsAdapter;
import com.tordero.data.Express;
import com.tordero.data.OrderDetail;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.tools.GetListHighTool;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListDetailActivity extends Activity {
    private JsonUtils jsonUtils;
    private LinearLayout expressContainer,preferentialInfoContainer;
    private TextView statusTxt, orderNumTxt, orderTimeTxt, addressTxt,
            orderTypeTxt, totalPriceTxt, actualPayTxt, logisticsCompanyTxt,
            waybillNumberTxt,preferentialInfoTxt;
    /**
     * Created on the first express-list message and reused afterwards, so later lists only replace
     * its data.
     */
    private LogisticsAdapter adapter;
    private ListView contentList;
    private GetListHighTool getListHighTool;
    private String orderNo;
    /**
     * Starts as an empty string and is overwritten only when the reply's data object has a
     * preferentialInfo key.
     */
    private String preferentialInfo = "";
    /**
     * Copied from the application in onCreate; when true, the back button starts StartAppActivity
     * before finishing.
     */
    private Boolean messagePush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.order_detail);

        // The JSON helper must be taken from the application before init runs, because init sends
        // the request whose callback parses with jsonUtils.
        TordeRoApplication sa = TordeRoApplication.getInstance();
        jsonUtils = sa.getJsonUtils();
        messagePush = sa.getMessagePush();
        init();
    }

    private void init() {
        // Views are looked up before the request is sent, so the handler's setters have their
        // targets when the reply arrives.
        initView();
        Bundle bun = this.getIntent().getExtras();
        // 获取Bundle中的所有KEY
        if (bun != null) {
            // Every extra is scanned. A value under orderNumber is taken only when non-null, while
            // one under orderNo is taken even when null. When both keys exist, the one visited
            // last wins, and getString yields null for extras that are not strings.
            Set<String> keySet = bun.keySet();
            for (String key : keySet) {
                // 获取到该Key对应的值
                String value = bun.getString(key);

                if (value != null && key.equals("orderNumber")) {
                    orderNo = value;
                }
                if (key.equals("orderNo")) {
                    orderNo = value;
                }

            }
        }

        // Runs even when there were no extras, in which case orderNo is still null when it is
        // passed to getOrderDetail.
        loadOrderDetail();
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        LinearLayout       menuContainer=(LinearLayout)findViewById(R.id.menu_container);
        // INVISIBLE rather than GONE keeps the menu's space in the title bar while hiding it.
        menuContainer.setVisibility(View.INVISIBLE);
        titleTxt.setText("订单详情");

        orderNumTxt = (TextView) findViewById(R.id.txt_order_num);// 订单号
        orderTimeTxt = (TextView) findViewById(R.id.txt_order_time);// 下单时间
        addressTxt = (TextView) findViewById(R.id.txt_address);// 配送地址
        orderTypeTxt = (TextView) findViewById(R.id.txt_order_type);// 支付方式
        totalPriceTxt = (TextView) findViewById(R.id.txt_total_price);// 商品总金额
        actualPayTxt = (TextView) findViewById(R.id.txt_actual_pay);// 实付款
        logisticsCompanyTxt = (TextView) findViewById(R.id.txt_logistics_company);// 物流公司
        waybillNumberTxt = (TextView) findViewById(R.id.txt_waybill_number);// 运单号
        contentList = (ListView) findViewById(R.id.lv_list);
        statusTxt = (TextView) findViewById(R.id.txt_status);
        expressContainer=(LinearLayout)findViewById(R.id.express_container);
        preferentialInfoTxt=(TextView)findViewById(R.id.txt_preferentialInfo);
        preferentialInfoContainer=(LinearLayout)findViewById(R.id.preferentialInfo_container);


        LinearLayout backBtn = (LinearLayout) findViewById(R.id.details_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With message push set, StartAppActivity is started first; in every case this
                // screen then finishes with the left-slide animation pair.
                if (messagePush) {
                    Intent intent = new Intent(OrderListDetailActivity.this,
                            StartAppActivity.class);
                    OrderListDetailActivity.this.startActivity(intent);
                }

                OrderListDetailActivity.this.finish();
                OrderListDetailActivity.this.overridePendingTransition(
                        R.anim.push_left_in_new, R.anim.push_left_out_new);
            }
        });
    }

    /**
     * Builds the order-detail request for orderNo and sends it; the reply arrives in
     * mOnHttpRunCallBack.
     */
    private void loadOrderDetail() {
        Protocal protocal = Protocal.getInstance(OrderListDetailActivity.this);
        HttpRequest httpRequest = protocal.getOrderDetail(orderNo);
        HttpRun httpRun = new HttpRun(OrderListDetailActivity.this,
                mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }



    /**
     * Only the string overload of onResponseSuccess does any work. Stream replies and error
     * statuses are ignored, so a failed request leaves the screen unfilled.
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseSuccess(HttpRequest request, String response) {
            System.out.println(response);
            // Only request id 5 is handled; replies for any other id fall through the switch and
            // are dropped.
            switch (request.getRequestId()) {
                case 5:
                    try {
                        // An empty reply and one with a msg key both send what 1, which myHandler
                        // has no case for, so nothing on screen changes.
                        if (response == null || response.equals("")) {
                            Message msg = new Message();
                            msg.what = 1;

                            myHandler.sendMessage(msg);
                        } else {

                            // A malformed body throws JSONException, which the catch below only
                            // prints.
                            JSONObject json = new JSONObject(response);

                            if (json.has("msg")) {

                                Message msg = new Message();
                                msg.what = 1;

                                myHandler.sendMessage(msg);
                            } else if (json.has("data")) {
                                JSONObject dataObject = json
                                        .getJSONObject("data");

                                if (dataObject.has("tradeOrder")) {
                                    // fromJSON gets the whole data object as text plus the key to
                                    // pull out, here tradeOrder.
                                    OrderDetail orderDetail = jsonUtils
                                            .fromJSON("tradeOrder",
                                                    dataObject.toString(),
                                                    OrderDetail.class);

                                    Message msg = new Message();

                                    msg.obj = orderDetail;
                                    msg.what = 2;
                                    myHandler.sendMessage(msg);
                                }
                                if(dataObject.has("preferentialInfo")){
                                    preferentialInfo=dataObject.getString("preferentialInfo");
                                }
                                // The express list is forwarded only when the parsed array is
                                // non-null and non-empty; otherwise the logistics list stays as it
                                // was.
                                if (dataObject.has("expressArray")) {
                                    Express[] expresses = jsonUtils.fromJSON(
                                            "expressArray",
                                            dataObject.toString(),
                                            Express[].class);

                                    if (expresses != null && expresses.length > 0) {
                                        List<Express> expresseList = Arrays
                                                .asList(expresses);

                                        Message msg = new Message();
                                        msg.what = 3;

                                        // The list is serialized into the intent's extras bundle,
                                        // which is attached to the message; case 3 of the handler
                                        // restores it with restoreObject under the same
                                        // expresseList key.
                                        Bundle bundle = getIntent().getExtras();// 取出原有的 Bundle
                                        bundle.putByteArray(
                                                "expresseList",
                                                SerializeToFlatByte
                                                        .serializeToByte(expresseList));
                                        msg.setData(bundle);

                                        myHandler.sendMessage(msg);
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onResponseSuccess(HttpRequest request, InputStream stream,
                                      long size) {

        }

        @Override
        public void onResponseError(HttpRequest request, int status) {

        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. Field
     * initializers run while the activity is constructed on the main thread, so all view updates
     * happen here.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    OrderDetail orderDetail = (OrderDetail) msg.obj;

                    // 0 is View.VISIBLE, so the preferential row is shown when text was stored and
                    // removed from the layout otherwise.
                    if(preferentialInfo!=null&&!StringUtils.isEmpty(preferentialInfo)){
                        preferentialInfoContainer.setVisibility(0);
                        preferentialInfoTxt.setText(preferentialInfo);
                    }else{
                        preferentialInfoContainer.setVisibility(View.GONE);
                    }
                    // The express section starts hidden for every order; only statuses 23 and 20
                    // below show it again.
                    expressContainer.setVisibility(View.GONE);
                    // The null check covers only the status label. The field setters below are
                    // skipped when orderDetail is null.
                    if (orderDetail != null) {
                        // A status not in this chain leaves statusTxt with whatever text it
                        // already had.
                        if(!StringUtils.isEmpty(orderDetail.getStatus())){
                            if(orderDetail.getStatus().equals("21")){
                                statusTxt.setText("等待付款");
                                expressContainer.setVisibility(View.GONE);
                            }else if(orderDetail.getStatus().equals("22")){
                                statusTxt.setText("待配送");
                            }else if(orderDetail.getStatus().equals("23")){
                                statusTxt.setText("配送中");
                                expressContainer.setVisibility(View.VISIBLE);
                            }else if(orderDetail.getStatus().equals("20")){
                                statusTxt.setText("交易完成");
                                expressContainer.setVisibility(View.VISIBLE);
                            }else if(orderDetail.getStatus().equals("-2")){
                                statusTxt.setText("交易失败");
                            }else if(orderDetail.getStatus().equals("24")){
                                statusTxt.setText("售后处理中");
                            }else if(orderDetail.getStatus().equals("25")){
                                statusTxt.setText("退货关闭");
                            }else if(orderDetail.getStatus().equals("26")){
                                statusTxt.setText("退货成功");
                            }
                        }
                    }
                    if (orderDetail == null) {
                        break;
                    }
                    orderNumTxt.setText(orderDetail.getOrderNumber());
                    orderTimeTxt.setText(orderDetail.getGmtCreate());
                    // The name and phone are separated by tabs, while province, city, area and
                    // street are joined with no separator.
                    addressTxt.setText(orderDetail.getFullName() + "\t"
                            + orderDetail.getMobilePhone() + "\t"
                            + orderDetail.getProv() + orderDetail.getCity()
                            + orderDetail.getArea()
                            + orderDetail.getAddress());

                    // Pay type strings map to labels: 5, 1 and 2 show 支付宝, and 10, 11 and 9 show
                    // 微信支付. Types 3 and 4 have their own labels, and any other value, including
                    // null, falls to app支付. equals is called on the literal, so a null pay type
                    // takes the else branch instead of throwing.
                    if ("5".equals(orderDetail.getPayType())
                            || "1".equals(orderDetail.getPayType())
                            || "2".equals(orderDetail.getPayType())) {
                        orderTypeTxt.setText("支付宝");

                    } else if ("10".equals(orderDetail.getPayType())
                            || "11".equals(orderDetail.getPayType())
                            || "9".equals(orderDetail.getPayType())) {
                        orderTypeTxt.setText("微信支付");
                    } else if ("3".equals(orderDetail.getPayType())) {
                        orderTypeTxt.setText("货到付款");
                    } else if ("4".equals(orderDetail.getPayType())) {
                        orderTypeTxt.setText("假支付");
                    } else {
                        orderTypeTxt.setText("app支付");
                    }

                    // Both prices are shown with a ¥ prefix followed by the value's toString.
                    totalPriceTxt.setText("¥"
                            + orderDetail.getTotalPrice().toString());
                    actualPayTxt.setText("¥"
                            + orderDetail.getActualPrice().toString());
                    logisticsCompanyTxt
                            .setText(orderDetail.getExpressCompany());
                    waybillNumberTxt
                            .setText(orderDetail.getExpressNumber());
                    break;
                // Only the first list creates the adapter, attaches it and sizes the ListView;
                // later lists swap the adapter's data and notify the view.
                case 3:
                    Bundle bundle = msg.getData();
                    List<Express> expresses = (List<Express>) SerializeToFlatByte
                            .restoreObject(bundle.getByteArray("expresseList"));

                    if (adapter == null) {
                        adapter = new LogisticsAdapter(
                                OrderListDetailActivity.this, expresses);

                        contentList.setAdapter(adapter);
                        getListHighTool.GetListHighTool(contentList, adapter,220);
                    } else {
                        adapter.setData(expresses);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            // Called after either case, and also for unhandled what values such as 1.
            super.handleMessage(msg);
        }
    };

    /**
     * Each resume opens a page span and session timing in both analytics services; onPause closes
     * them under the same page name, so the two names must stay equal.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderListDetailActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        // 页面的生命周期方法调用
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderListDetailActivity");
        MobclickAgent.onPause(this);
        // 页面的生命周期方法调用
        StatService.onPause(this);
    }

}
