/*
 * Shows the user's after-sales orders as a list and then fills each row with its refund figures.
 * onCreate requests the order list; the reply body is stored and message 0 on messageHandler
 * parses it, inflates one row per order with a nested view per SKU, and wires taps to
 * ShouHouDetailActivity with the order number. Message 0 then starts a chain of refund-detail
 * requests, one row at a time: loadRefundDetail points the shared refundNumView, postFeeView and
 * refundStatusView fields at the current row, and message 1 writes the parsed reply into them and
 * moves refundRow on. Each next request is enqueued only after the previous reply is handled, so
 * the shared fields point at the row whose reply is being shown.
 */
package com.tordero.module.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.MessageHandler;
import com.tordero.module.sku.entities.Skus;
import com.tordero.module.withdraw.entities.AppRefundProducts;
import com.tordero.module.withdraw.entities.RefundAddress;
import com.tordero.module.withdraw.entities.ShouHouOrderData;
import com.tordero.module.withdraw.entities.ShouHouOrderData2;
import com.tordero.module.withdraw.entities.ShouHouParam2;
import com.tordero.module.withdraw.entities.TradeOrderRefundPictures;
import com.tordero.module.withdraw.entities.TradeOrders;
import com.tordero.module.withdraw.entities.TuiKuanShouHouParam;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouHouActivity2 extends Activity{
    /**
     * Scratch references reassigned for each order and each SKU while message 0 builds rows;
     * afterwards they point at the last ones built.
     */
    private View orderItemView;
    private View skuItemView;
    public SHApplication app;
    /**
     * Raw body of the order-list reply, written by orderListCallback and read by message 0.
     */
    private String orderListJson;
    /**
     * Parsed order list; loadRefundDetail reads order numbers from it by row index, so it must be
     * set before the refund chain starts.
     */
    private ShouHouParam2 orderListParam;
    /**
     * Sent as strings to getRefundOrderList: page 1 with a page size of 20.
     */
    private String pageNum = "1";
    private String pageSize = "20";
    private List<Skus> skuList;
    private LinearLayout listContainer;
    private RelativeLayout itemRoot;
    private LinearLayout skuContainer;
    private RelativeLayout emptyView;
    private String userId;
    /**
     * Only stores the body and signals message 0, so parsing and all view work happen in
     * messageHandler.
     */
    private RequestWorker.ResponseCallback orderListCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String responseBody) {
            orderListJson = responseBody;
            messageHandler.sendEmptyMessage(0);
        }

        // No message is sent on error, so neither rows nor the empty view appear.
        @Override
        public void onError(HttpRequest request, int statusCode) {

        }

        @Override
        public void onStream(HttpRequest request, InputStream stream, long length) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_hou_activity2);
        app = SHApplication.getInstance();
        // Read before loadOrderList, which sends it; loadRefundDetail sends the same value.
        userId = UserManager.getUserId();
        listContainer = (LinearLayout) findViewById(R.id.ll_container);
        emptyView = (RelativeLayout) findViewById(R.id.rl_emptyView);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The list request is the first step; every later step is driven by its reply.
        loadOrderList();
    }
    private ImageView backButton;
    /**
     * The body is parsed on the worker callback and only the result is handed to the UI thread
     * through message 1; parseRefundDetail returns null on any missing or mistyped field, which
     * message 1 then skips.
     */
    private RequestWorker.ResponseCallback refundDetailCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onResponse(HttpRequest request, String responseBody) {
            refundParam = parseRefundDetail(responseBody);
            messageHandler.sendEmptyMessage(1);
        }

        // An error sends no message 1, so refundRow is not advanced and the rows after this one
        // are not requested.
        @Override
        public void onError(HttpRequest request, int statusCode) {

        }

        @Override
        public void onStream(HttpRequest request, InputStream stream, long length) {

        }
    };

    /**
     * Precondition: orderListParam holds the orders and listContainer's children are the order
     * rows in the same order, so child refundRow matches order refundRow. The three view fields
     * are repointed at that row before enqueuing because message 1 writes into whichever views
     * they hold when the reply is handled.
     */
    private void loadRefundDetail() {
        // The order at refundRow, and the views of its row that the reply fills.
        currentOrderNumber = orderListParam.getData().getOrderList().get(refundRow).getOrderNumber() + "";
        View row = listContainer.getChildAt(refundRow);
        refundNumView = (TextView) row.findViewById(R.id.tuiKuanNum);
        postFeeView = (TextView) row.findViewById(R.id.posFeeNum);
        refundStatusView = (TextView) row.findViewById(R.id.tv_tuiHuoStatus);
        HttpRequest httpRequest = ApiClient.getInstance(this).getRefundPage(userId, currentOrderNumber);
        RequestWorker requestWorker = new RequestWorker(this, refundDetailCallback);
        requestWorker.enqueue(httpRequest);
    }

    /**
     * Shared between message 0, which sets them per row while building, and the refund chain,
     * which repoints them to the row being loaded.
     */
    private TextView orderNumberView, refundNumView, postFeeView, refundStatusView;
    private String currentOrderNumber;
    /**
     * Index of the row whose refund detail is being loaded; set to 0 by message 0 and advanced by
     * message 1.
     */
    private int refundRow;
    private TextView serverTipView;

    /**
     * Message 0 builds the rows from orderListJson; message 1 fills one row from refundParam and
     * requests the next.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // parseOrderList returns null if any required key is missing or has the wrong
                    // type; nothing is shown in that case.
                    orderListParam = parseOrderList(orderListJson);
                    if (orderListParam == null) {
                        break;
                    }
                    List<TradeOrders> orderList = orderListParam.getData().getOrderList();
                    // The empty view is made visible only when the reply parsed and has no orders;
                    // a failed parse leaves it hidden.
                    if (orderList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < orderList.size(); i++) {
                        // Inflated with no parent; only itemRoot, found inside it, is added to
                        // listContainer below.
                        orderItemView = LayoutInflater.from(ShouHouActivity2.this).inflate(R.layout.shouhou_itemshow, null);
                        skuContainer = (LinearLayout) orderItemView.findViewById(R.id.ll_addview);
                        itemRoot = (RelativeLayout) orderItemView.findViewById(R.id.rl_container);

                        serverTipView = (TextView) orderItemView.findViewById(R.id.serverTip);
                        orderNumberView = (TextView) orderItemView.findViewById(R.id.tv_orderNumber);
                        refundNumView = (TextView) orderItemView.findViewById(R.id.tuiKuanNum);
                        postFeeView = (TextView) orderItemView.findViewById(R.id.posFeeNum);
                        refundStatusView = (TextView) orderItemView.findViewById(R.id.tv_tuiHuoStatus);
                        orderNumberView.setText(orderList.get(i).getOrderNumber() + "");
                        // Overwritten on every pass; loadRefundDetail sets it again for the row it loads.
                        currentOrderNumber = orderList.get(i).getOrderNumber() + "";
                        // Copied into a final local so each row's listeners keep that row's
                        // number; the Intent extra is put as a long, e.g. order 10023 is sent as
                        // 10023L.
                        final long orderNumber = orderList.get(i).getOrderNumber();
                        // Only statuses 24, 25 and 26 set the tip text; any other status leaves
                        // the text from the layout.
                        if (orderList.get(i).getStatus() == 24) {
                            serverTipView.setText("售后处理中");
                        }
                        if(orderList.get(i).getStatus() == 25){
                            serverTipView.setText("退货关闭");
                        }
                        if(orderList.get(i).getStatus() == 26){
                            serverTipView.setText("退货成功");
                        }
                        // Tapping the tip or any SKU view of this row opens ShouHouDetailActivity
                        // with the same order number.
                        serverTipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent intent = new Intent(ShouHouActivity2.this, ShouHouDetailActivity.class);
                                intent.putExtra("orderNumber", orderNumber);
                                startActivity(intent);
                            }
                        });


                        // Each order's SKUs are added to that row's own skuContainer.
                        skuList = orderList.get(i).getSkuList();
                        for (int j = 0; j < skuList.size(); j++) {
                            skuItemView = LayoutInflater.from(ShouHouActivity2.this).inflate(R.layout.shouhou_item_0, null);
                            SimpleDraweeView imgView = (SimpleDraweeView) skuItemView.findViewById(R.id.img_shopcar_main_0);
                            TextView skuNameView = (TextView) skuItemView.findViewById(R.id.txt_chart_sku_name_0);
                            TextView skuPriceView = (TextView) skuItemView.findViewById(R.id.txt_chart_sku_price_0);
                            TextView priceNumView = (TextView) skuItemView.findViewById(R.id.txt_num_0);
                            // The SKU's image string is parsed as a Uri and handed to the drawee
                            // view to load.
                            imgView.setImageURI(Uri.parse(skuList.get(j).getImage()));
                            skuNameView.setText(skuList.get(j).getSkuZhName());
                            // price is a double, so a price of 99 shows as "99.0".
                            skuPriceView.setText(skuList.get(j).getPrice() + "");
                            // Quantity is shown after a multiplication sign, e.g. 3 becomes "×3".
                            priceNumView.setText("×" + skuList.get(j).getQuantity());
                            skuContainer.addView(skuItemView);
                            skuItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(ShouHouActivity2.this, ShouHouDetailActivity.class);
                                    intent.putExtra("orderNumber", orderNumber);
                                    startActivity(intent);
                                }
                            });
                        }
                        // Rows are added in list order, which loadRefundDetail relies on to map
                        // refundRow to both the order and its view.
                        listContainer.addView(itemRoot);
                    }
                    // the refund details fill the order rows, so there must be one
                    if (orderList.size() > 0) {
                        // The rows' refunds are loaded one at a time from the first: each reply
                        // fills its row's refundNumView, postFeeView and refundStatusView, and
                        // message 1 then loads the next row.
                        refundRow = 0;
                        loadRefundDetail();
                    }

                    break;
                case 1:
                    // A null parse ends the chain here: refundRow is not advanced and no later row
                    // is requested.
                    if (refundParam == null) {
                        break;
                    }
                    // refundTotalPrice is a double and postFee an int, so 12.5 and 8 show as "¥
                    // 12.5" and "8.00".
                    refundNumView.setText("¥ "+refundParam.getData().getRefundTotalPrice());
                    postFeeView.setText(refundParam.getData().getPostFee()+".00");
                    // The row's status text comes from the refund detail's tradeStatus, using the
                    // same three codes as the tip in message 0.
                    int status = refundParam.getData().getTradeStatus();
                    if(status == 24){
                        refundStatusView.setText("售后处理中");
                    }
                    if(status == 25){
                        refundStatusView.setText("退货关闭");
                    }
                    if(status == 26){
                        refundStatusView.setText("退货成功");
                    }
                    // With three rows, the replies for rows 0 and 1 each start the next request;
                    // after row 2, refundRow becomes 3, which is not below 3, so the chain stops.
                    if (++refundRow < listContainer.getChildCount()) {
                        loadRefundDetail();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Enqueues the order-list request; its reply arrives in orderListCallback.
     */
    private void loadOrderList() {
        HttpRequest httpRequest = ApiClient.getInstance(this).getRefundOrderList(userId, pageNum, pageSize);
        RequestWorker requestWorker = new RequestWorker(this, orderListCallback);
        requestWorker.enqueue(httpRequest);
    }

    private TuiKuanShouHouParam refundParam;

    /**
     * Builds the whole order list in one pass; parse is assigned only after every field is read,
     * so on any JSONException the exception is printed and null is returned rather than a partial
     * result.
     */
    public ShouHouParam2 parseOrderList(String jsonData) {
        ShouHouParam2 parse = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            // count, totalPage, isRedirect, isSuccess and login must be present even though the
            // screen only uses the orders.
            int count = json.getInt("count");
            JSONObject data = json.getJSONObject("data");
            int totalPage = data.getInt("totalPage");
            JSONArray tradeOrders = data.getJSONArray("tradeOrders");
            List<TradeOrders> listP = new ArrayList<TradeOrders>();
            for (int i = 0; i < tradeOrders.length(); i++) {
                JSONObject jsonObject0 = tradeOrders.getJSONObject(i);
                double actualPrice = jsonObject0.getDouble("actualPrice");
                boolean canReturn = jsonObject0.getBoolean("canReturn");
                long gmtCreate = jsonObject0.getLong("gmtCreate");
                boolean isCancel = jsonObject0.getBoolean("isCancel");
                boolean isOverWeekTime = jsonObject0.getBoolean("isOverWeekTime");
                long orderNumber = jsonObject0.getLong("orderNumber");
                int payType = jsonObject0.getInt("payType");
                int postFee = jsonObject0.getInt("postFee");
                List<Skus> listO = new ArrayList<Skus>();
                JSONArray skus = jsonObject0.getJSONArray("skus");
                // Each SKU becomes a Skus; a single SKU with a missing field makes the whole parse
                // return null.
                for (int j = 0; j < skus.length(); j++) {
                    JSONObject jsonObject1 = skus.getJSONObject(j);
                    int id = jsonObject1.getInt("id");
                    String image = jsonObject1.getString("image");
                    boolean isAppPrice = jsonObject1.getBoolean("isAppPrice");
                    boolean isGroupon = jsonObject1.getBoolean("isGroupon");
                    boolean isHaitao = jsonObject1.getBoolean("isHaitao");
                    boolean isTrial = jsonObject1.getBoolean("isTrial");
                    double originalPrice = jsonObject1.getDouble("originalPrice");
                    double price = jsonObject1.getDouble("price");
                    int quantity = jsonObject1.getInt("quantity");
                    String skuZhName = jsonObject1.getString("skuZhName");
                    int type = jsonObject1.getInt("type");
                    listO.add(new Skus(id, image, isAppPrice, isGroupon, isHaitao, isTrial, originalPrice, price, quantity, skuZhName, type));
                }
                // status is read after the SKUs, but any missing key still fails the parse the
                // same way regardless of order.
                int status = jsonObject0.getInt("status");
                listP.add(new TradeOrders(actualPrice, canReturn, gmtCreate, isCancel, isOverWeekTime, orderNumber, payType, postFee, listO, status));
            }
            // totalPage is kept in the data object; nothing in this class reads it back.
            ShouHouOrderData2 shouHouData = new ShouHouOrderData2(totalPage, listP);
            int isRedirect = json.getInt("isRedirect");
            int isSuccess = json.getInt("isSuccess");
            int loginOrNot = json.getInt("login");
            parse = new ShouHouParam2(count, shouHouData, isRedirect, isSuccess, loginOrNot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Static and reads no fields, so it can run on the request callback; like parseOrderList it
     * returns null after printing the first JSONException.
     */
    public static TuiKuanShouHouParam parseRefundDetail(String jsonData) {
        TuiKuanShouHouParam parse = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            int count = json.getInt("count");
            //data
            JSONObject data = json.getJSONObject("data");
            String account = data.getString("account");
            String accountBank = data.getString("accountBank");
            String accountName = data.getString("accountName");
            int accountType = data.getInt("accountType");

            // Each refunded product needs image, name, price, quantity and skuId; one missing
            // field fails the whole parse.
            List<AppRefundProducts> appProList = new ArrayList<>();
            JSONArray appPro = data.getJSONArray("appRefundProducts");
            for (int i = 0; i < appPro.length(); i++) {
                JSONObject jsonObject0 = appPro.getJSONObject(i);
                String image = jsonObject0.getString("image");
                String name = jsonObject0.getString("name");
                double price = jsonObject0.getDouble("price");
                int quantity = jsonObject0.getInt("quantity");
                int skuId = jsonObject0.getInt("skuId");
                appProList.add(new AppRefundProducts(image, name, price, quantity, skuId));
            }
            String comment = data.getString("comment");
            String contactName = data.getString("contactName");
            String contactPhone = data.getString("contactPhone");
            boolean isShow = data.getBoolean("isShow");
            int payType = data.getInt("payType");
            int postFee = data.getInt("postFee");

            // refundAddress must be an object holding address, id, phone and postCode.
            JSONObject address = data.getJSONObject("refundAddress");
            String address0 = address.getString("address");
            int id = address.getInt("id");
            String phone = address.getString("phone");
            String postCode = address.getString("postCode");
            RefundAddress refundAddress = new RefundAddress(address0, id, phone, postCode);
            String refundReason = data.getString("refundReason");
            int refundStatus = data.getInt("refundStatus");
            double refundTotalPrice = data.getDouble("refundTotalPrice");
            long time = data.getLong("time");
            // the picture array must be present, but its entries are not read
            data.getJSONArray("tradeOrderRefundPictures");
            // Passed on empty, since the picture entries are not read.
            List<TradeOrderRefundPictures> listTrade = new ArrayList<>();
            int tradeStatus = data.getInt("tradeStatus");
            ShouHouOrderData orderData = new ShouHouOrderData(account, accountBank, accountName,
                    accountType, appProList, comment, contactName, contactPhone, isShow,
                    payType, postFee, refundAddress, refundReason, refundStatus, refundTotalPrice,
                    time, listTrade, tradeStatus);

            // These top-level keys are read after the data object, so they are required as well
            // even though message 1 uses only data.
            int isRedirect = json.getInt("isRedirect");
            int isSuccess = json.getInt("isSuccess");
            int loginOrNot = json.getInt("login");

            parse = new TuiKuanShouHouParam(count, orderData, isRedirect, isSuccess, loginOrNot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }
}
