/*
 * Shows the logged-in user's shopping cart as a grouped list and keeps the check-all box, item
 * count and price footer in step with it. It also starts checkout for the checked SKUs. Check-all
 * taps, pull-down refreshes, row callbacks and quantity updates all end in requestCartData. Its
 * response is sorted by showCartData into display rows, which updateSummary then reads back from
 * the adapter. Reloads send the ids to keep checked as a bracketed list and read the checked flags
 * back from the returned items. Pay first validates the checked SKUs with checkCartSku and may
 * show a delivery-delay dialog. It then hands selectedSkus and globalVo to the pay screen.
 */
package com.tordero.module.cart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHActivityType;
import com.tordero.base.IntentRouter;
import com.tordero.module.cart.adapter.CartItemAdapter;
import com.tordero.module.cart.request.CheckCartSku;
import com.tordero.module.cart.request.RefreshCart;
import com.tordero.module.cart.request.UpdateCartSku;
import com.tordero.module.cart.entities.CartItem;
import com.tordero.module.cart.entities.CheckCartSkuResult;
import com.tordero.module.cart.entities.EntranceVo;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.cart.entities.ProductVo;
import com.tordero.module.cart.entities.RefreshCartResult;
import com.tordero.module.common.entities.ActivityVo;
import com.tordero.module.common.entities.GlobalVo;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.sku.adapter.ProductAdapter;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.SerializeUtil;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 保存总的加上迟发货的几天。
     */
    private int maxDelayDeliveryDate = 0;

    /**
     * 保存加上延时发货的日期范围
     */
    private int minDelayDeliveryDate = 0;

    /**
     * 商品尾部信息包含的字段
     */
    private GlobalVo globalVo;

    /**
     * 商品列表总计字段
     */
    private TextView txtTotalPrice;
    /**
     * Shows either the saving or, when there is none, the capped current commission, as chosen in
     * updateSummary.
     */
    private TextView txtOriginalPrice;
    private TextView txtTitle;

    private Button btnGoPay;

    /**
     * Its tag "1" or "0" records whether every row is checked; the check-all click reads it to
     * pick which id list to send.
     */
    private ImageView checkView;
    private RelativeLayout titleContainer;
    private RelativeLayout shopCarItemLayout;
    /**
     * Read from the intent extra with a default of true, so a launch without the extra gets the
     * home-tab style.
     */
    private boolean fromHome;
    private LinearLayout backContainer;

    private ListView cartListView;
    private com.tordero.module.cart.adapter.CartItemAdapter cartAdapter;
    /**
     * Checked SKUs captured when pay is tapped; goToPay serializes this list, so it is set before
     * checkCartSku runs.
     */
    private List<NormalCartSku> selectedSkus;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    Toast.makeText(ShopCarActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    final int msgRefresh = 1;
    /**
     * Sent when a quantity update is rejected or the pre-pay check fails.
     */
    final int msgStockShortage = 2;
    private LinearLayout emptyView;
    private View topLine;
    private LinearLayout checkViewContainer;
    private SHPullToRefreshView pullToRefreshView;
    /**
     * True only while a pull-down refresh is in flight, so whichever callback arrives first closes
     * the header once and clears it.
     */
    private boolean isRefreshing;
    private SHLoadingView loadingView;

    /**
     * User seen at the last layout pass; onResume compares it with the current user to rebuild the
     * screen after a login or logout.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        userId = UserManager.getUserId();
        init();
    }

    private void init() {
        findViews();
        setListeners();
        updateTitleStyle();
    }

    private void findViews() {
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        topLine = findViewById(R.id.top_line);
        pullToRefreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        // Only pull-down refresh is used, since the whole cart comes back in one response.
        pullToRefreshView.setEnableLoadMore(false);

        loadingView = (SHLoadingView) findViewById(R.id.sh_shopcar_loading_view);
        emptyView = (LinearLayout) findViewById(R.id.shopcar_nolodig);
        checkView = (ImageView) findViewById(R.id.check_view);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtOriginalPrice = (TextView) findViewById(R.id.txt_original_price);
        btnGoPay = (Button) findViewById(R.id.btn_go_pay);
        shopCarItemLayout = (RelativeLayout) findViewById(R.id.shopcar_item);
        cartListView = (ListView) findViewById(R.id.sh_cart_list_view);
        checkViewContainer = (LinearLayout) findViewById(R.id.check_view_container);
    }

    private void setListeners() {
        backContainer.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
        checkViewContainer.setOnClickListener(this);

        pullToRefreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                // Set before reloading so the response callback knows to close the refresh header.
                isRefreshing = true;
                reloadCart();
            }
        });
    }

    private void updateTitleStyle() {
        fromHome = getIntent().getBooleanExtra("fromHome", true);
        // The home style keeps the bottom margin from the layout, while the non-home style clears
        // it; the params are written back in both cases.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopCarItemLayout.getLayoutParams();
        if (fromHome) {
            backContainer.setVisibility(View.GONE);
            titleContainer.setBackgroundResource(R.drawable.navigation_bar);
            txtTitle.setTextColor(0xFFffffff);
            topLine.setVisibility(View.GONE);
        } else {
            lp.bottomMargin = 0;
            backContainer.setVisibility(View.VISIBLE);
            titleContainer.setBackgroundColor(0xFFffffff);
            txtTitle.setTextColor(0xFF414141);
            topLine.setVisibility(View.VISIBLE);
        }
        shopCarItemLayout.setLayoutParams(lp);
        // Always ends by picking logged-in or logged-out content, so each call also re-fetches the
        // cart when logged in.
        updateLoginState();
    }

    private void updateLoginState() {
        if (UserManager.isLogin()) {
            pullToRefreshView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The first load sends an empty id list instead of a bracketed one.
            requestCartData("");
        } else {
            pullToRefreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            shopCarItemLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.back_container == id) {
            finish();
        } else if (R.id.shopcar_nolodig == id) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
        } else if (R.id.check_view_container == id) {
            // Ids are appended as "[5,9,]" with a trailing comma. When the tag is "1" (all
            // checked) the loop is skipped and "[]" is sent, so the box toggles between checking
            // all and checking none.
            StringBuilder sb = new StringBuilder("[");
            /**
             * 全选
             */
            if ("0".equals(checkView.getTag().toString())) {
                List<CartItem> cartItemList = cartAdapter.getItems();
                if (null != cartItemList && cartItemList.size() > 0) {
                    for (CartItem temp : cartItemList) {
                        NormalCartSku item = temp.normalCartSku;
                        // Activity header rows carry no SKU and are skipped.
                        if (null != item && null != item.cartSku) {
                            sb.append(item.cartSku.getId() + ",");
                        }

                    }
                }
            }
            requestCartData(sb.append("]").toString());
        } else if (R.id.btn_go_pay == id) {
            // Joins the ids of checked rows with commas and trims the last one below, so ids 5 and
            // 9 give "5,9".
            String skuIds = "";
            List<NormalCartSku> skuList = new ArrayList<NormalCartSku>();
            List<CartItem> cartItemList = cartAdapter.getItems();
            if (null != cartItemList && cartItemList.size() > 0) {
                for (CartItem temp : cartItemList) {
                    NormalCartSku item = temp.normalCartSku;
                    if (item == null) {
                        continue;
                    }
                    // Boolean.TRUE.equals treats a null checked flag as unchecked.
                    if (Boolean.TRUE.equals(item.checked)) {
                        skuIds += (item.cartSku.getId() + ",");
                        skuList.add(item);
                    }
                }
            }
            if (null != skuList && skuList.size() > 0) {
                skuIds = skuIds.substring(0, skuIds.length() - 1);
                // Stored before the check so goToPay, which may run later from the dialog, sends
                // this same selection.
                selectedSkus = skuList;
                checkCartSku(skuIds);
            } else {
                String tip = "请选中商品";
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新购物车底部的总计
     *
     * @param result
     * @param glob
     */
    protected void updateSummary(RefreshCartResult result, GlobalVo glob) {
        // Units are summed only for rows whose flag is not FALSE. A null flag therefore counts as
        // selected and keeps isAllSel true. For example, selected rows with quantities 2 and 3
        // give "去结算(5)".
        List<CartItem> cartItemList = cartAdapter.getItems();
        // With no rows the footer keeps its previous text and check state.
        if (null != cartItemList && cartItemList.size() > 0) {
            boolean isAllSel = true;
            int allSkuCount = 0;
            for (CartItem temp : cartItemList) {
                NormalCartSku item = temp.normalCartSku;
                if (item == null) {
                    continue;
                }
                if (Boolean.FALSE.equals(item.checked)) {
                    isAllSel = false;
                } else {
                    allSkuCount += item.quantity;
                }
            }
            btnGoPay.setText("去结算" + "(" + allSkuCount + ")");

            // The tag mirrors the drawable so the next check-all tap knows the current state.
            if (isAllSel) {
                checkView.setBackgroundResource(R.drawable.cart_check);
                checkView.setTag("1");
            } else {
                checkView.setBackgroundResource(R.drawable.unchecked_transpant);
                checkView.setTag("0");
            }

            txtTotalPrice.setText("总计:\t\t￥" + DisplayUtils.formatPrice(glob.getPrice()));
            // A saving above 0.001 is shown as is. Otherwise a commission of at least 0.01 is
            // shown, capped at the cart price: price 30 and commission 45 show 30. Below that, the
            // zero saving is shown.
            if (glob.getSave() > 0.001) {
                txtOriginalPrice.setText("已优惠:\t\t" + DisplayUtils.formatPrice(glob.getSave()));
            } else {
                if (result.currentCommission >= 0.01) {
                    double commission = glob.getPrice();
                    commission = result.currentCommission > commission ? commission : result.currentCommission;
                    txtOriginalPrice.setText(appContext.getString(R.string.sh_shop_car_mlb_current_commission, DisplayUtils.formatPrice(commission)));
                } else {
                    txtOriginalPrice.setText("已优惠:\t\t" + DisplayUtils.formatPrice(glob.getSave()));
                }
            }
        }
    }

    /**
     * Sends the checked-id list (for example "[5,9,]") with the refresh request. The pay button
     * stays disabled and the spinner visible until either callback runs.
     */
    private void requestCartData(String sb) {
        loadingView.setVisibility(View.VISIBLE);
        btnGoPay.setEnabled(false);
        new RefreshCart(UserManager.getUserId(), sb, new ResponseCallback<ApiResponse<RefreshCartResult>>() {
            @Override
            public void onResponse(ApiResponse<RefreshCartResult> apiResponse) {
                loadingView.setVisibility(View.GONE);
                btnGoPay.setEnabled(true);
                pullToRefreshView.setVisibility(View.VISIBLE);
                // A failed response clears the rows via showCartData(null) rather than keeping the
                // old ones.
                if (apiResponse.isSuccess) {
                    RefreshCartResult result = apiResponse.data;
                    showCartData(result);
                } else {
                    showCartData(null);
                }
                if (isRefreshing) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    isRefreshing = false;
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // On transport failure the old rows stay on screen; only the spinner, the button
                // and the refresh header are reset.
                super.onFailure(statusCode);
                btnGoPay.setEnabled(true);
                pullToRefreshView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                if (isRefreshing) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    isRefreshing = false;
                }
            }
        }).send();
    }

    /**
     * On success the whole cart is reloaded to pick up new prices and flags. A rejected update is
     * reported as a stock shortage, and the old quantity stays shown until the next reload.
     */
    protected void updateSkuQuantity(String skuId, int skuQuantity) {
        new UpdateCartSku(UserManager.getUserId(), skuId, skuQuantity, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (apiResponse.isSuccess) {
                    reloadCart();
                } else {
                    handler.sendEmptyMessage(msgStockShortage);
                }
            }
        }).send();
    }

    /**
     * Checks the comma-joined ids before paying. If the result lists products with long delivery,
     * the delay range is stored and the warning dialog decides whether to continue; otherwise
     * goToPay runs at once. A failed or empty reply is shown as a stock shortage.
     */
    private void checkCartSku(String skuIds) {
        new CheckCartSku(skuIds, new ResponseCallback<ApiResponse<CheckCartSkuResult>>() {
            @Override
            public void onResponse(ApiResponse<CheckCartSkuResult> apiResponse) {
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    // Stored before the dialog is built because showOvertimeWarning reads these
                    // fields for its tip text.
                    maxDelayDeliveryDate = apiResponse.data.maxdelayDeliveryDate;
                    minDelayDeliveryDate = apiResponse.data.mindelayDeliveryDate;
                    if (apiResponse.data.productVOs != null && apiResponse.data.productVOs.size() > 0) {
                        // A finishing activity cannot host the dialog, so the reply is dropped.
                        if (ShopCarActivity.this == null || ShopCarActivity.this.isFinishing()) {
                            return;
                        }
                        showOvertimeWarning(apiResponse.data.productVOs);
                        minDelayDeliveryDate = apiResponse.data.mindelayDeliveryDate;
                        maxDelayDeliveryDate = apiResponse.data.maxdelayDeliveryDate;
                    } else {
                        goToPay();
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = msgStockShortage;
                    handler.sendMessage(message);
                }
            }
        }).send();
    }

    /**
     * Rebuilds the id list from rows whose checked flag is TRUE, so the refresh keeps the current
     * selection. Before the first response has created the adapter it sends nothing.
     */
    public void reloadCart() {

        if (cartAdapter != null) {
            StringBuilder sb = new StringBuilder("[");
            List<CartItem> cartItemList = cartAdapter.getItems();
            if (null != cartItemList && cartItemList.size() > 0) {
                for (CartItem temp : cartItemList) {
                    NormalCartSku item = temp.normalCartSku;
                    if(item == null){
                        continue;
                    }
                    if(null != item.cartSku && Boolean.TRUE.equals(item.checked)) {
                        sb.append(item.cartSku.getId() + ",");
                    }
                }
            }
            requestCartData(sb.append("]").toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a changed user triggers a rebuild, for example after logging in from the empty
        // view; otherwise resuming does not re-fetch.
        if (!userId.equals(UserManager.getUserId())) {
            userId = UserManager.getUserId();
            updateTitleStyle();
        }
    }

    /**
     * 下订单之前产生的已经超时预警的Dialog
     */
    private void showOvertimeWarning(List<ProductVo> dataList) {
        // The window's size and content are set after show(), once the dialog has created its
        // window.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = getLayoutInflater().inflate(R.layout.overtime_warn_dialog, null);
        dialog.getWindow().setContentView(view);
        TextView txtTip = (TextView) view.findViewById(R.id.txt_tip);
        // With the upper bound 0 no tip is set. Equal bounds show one number, so 3 and 3 give
        // "3天"; otherwise a range such as "2-5天" is shown.
        if (maxDelayDeliveryDate != 0) {
            if (minDelayDeliveryDate == maxDelayDeliveryDate) {
                txtTip.setText("以下商品可能需要较长时间发货("
                        + maxDelayDeliveryDate + "天)" + "若发货超时，您将获得超时险");
            } else {
                txtTip.setText("以下商品可能需要较长时间发货("
                        + minDelayDeliveryDate + "-"
                        + maxDelayDeliveryDate + "天)" + "若发货超时，您将获得超时险");
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        ProductAdapter adapter = new ProductAdapter(appContext, dataList);
        listView.setAdapter(adapter);

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.txt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm continues to checkout with the selection captured when pay was tapped.
                dialog.dismiss();
                goToPay();
            }
        });

        txtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip opens the delivery-timeout explanation page in the in-app web
                // view screen.
                Intent localIntent = IntentRouter.createActivityIntent(SHActivityType.WEBVIEW);
                Bundle bundle = new Bundle();
                bundle.putString("link", "http://trade.shop.example/u/orderOverTimeInstruction.html");
                localIntent.putExtras(bundle);
                startActivity(localIntent);
            }
        });

    }

    /**
     * Passes the selection and the totals as serialized byte arrays, with isShopcarIn marking the
     * cart as the source.
     */
    private void goToPay() {
        Intent intent = new Intent(this, ShopCarPayActivity.class);
        Bundle b = new Bundle();
        b.putByteArray("normalCartSkus", SerializeUtil.serialize(selectedSkus));
        b.putByteArray("tempGlobalVo", SerializeUtil.serialize(globalVo));
        b.putBoolean("isShopcarIn", true);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in_new,
                R.anim.push_right_out_new);
    }

    /**
     * Handed to the adapter. Selection changes reload with the current checked ids, while quantity
     * edits go to the server first and reload only on success.
     */
    private CartActionListener adapterListener = new CartActionListener() {
        @Override
        public void onCartChanged() {
            reloadCart();
        }

        @Override
        public void onSkuQuantityChanged(String skuId, int skuQuantity) {
            updateSkuQuantity(skuId, skuQuantity);
        }
    };

    /**
     * A null result empties the list and hides the footer, creating the adapter if needed so later
     * taps have one. Otherwise the SKUs are sorted into display rows, the adapter is created or
     * updated, and the footer summary is recalculated.
     */
    private void showCartData(RefreshCartResult result) {
        if (result == null) {
            if (cartAdapter == null) {
                cartAdapter = new CartItemAdapter(activity, null, null, adapterListener);
                cartListView.setAdapter(cartAdapter);
            } else {
                cartAdapter.updateItems(null, null);
                cartAdapter.notifyDataSetChanged();
            }
            shopCarItemLayout.setVisibility(View.GONE);
            return;
        }

        // 尾部信息以及满额免邮入口
        final GlobalVo glob = result.global;
        globalVo = result.global;
        List<NormalCartSku> skuList = result.item;
        final EntranceVo entrance = result.meetReducePlusEntrance;
        List<ActivityVo> activityList = result.activity;

        // 满减免邮入口
        int footerViewsCount = cartListView.getFooterViewsCount();
        View header = LayoutInflater.from(this).inflate(R.layout.shopcar_foot_item, null);
        if (footerViewsCount == 0) {
            if (entrance != null) {
                if (Boolean.TRUE.equals(entrance.isDuringMeetReducePlus)) {
                    TextView txtAlertTxt = (TextView) header.findViewById(R.id.txt_entrance);
                    txtAlertTxt.setText(entrance.meetReduceFormDesc);
                    cartListView.addFooterView(header);
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.openUrl(activity,
                                    entrance.meetReducePlusActivityUrl);
                        }
                    });
                }
            } else {
                cartListView.removeFooterView(header);
            }
        } else {
            cartListView.removeFooterView(header);
        }
        final List<CartItem> normalCartItems = new ArrayList<CartItem>();
        final List<CartItem> abandonedItems = new ArrayList<CartItem>();

        List<NormalCartSku> inStockSkus = new ArrayList<NormalCartSku>();
        List<NormalCartSku> normalSkus = new ArrayList<NormalCartSku>();

        // Step 1 分类商品
        if (null != skuList) {
            // Rows with a SKU and inventory above 0 are purchasable. The rest go to the abandoned
            // list, with trial SKUs inserted at its front, so sold-out A, trial B and sold-out C
            // end as B, A, C.
            for (NormalCartSku sku : skuList) {
                if (sku.cartSku != null && sku.cartSku.getInventory() > 0) {
                    inStockSkus.add(sku);
                    normalSkus.add(sku);
                } else {
                    if(sku.cartSku != null && sku.cartSku.getIsTrial()){
                        abandonedItems.add(0, new CartItem(sku, null));
                    }else{
                        abandonedItems.add(new CartItem(sku, null));
                    }

                }
            }
        }

        // Step 2 把试用装提高到显示层级
        for (NormalCartSku sku : inStockSkus) {
            if (sku.cartSku.getIsTrial()) {
                normalCartItems.add(new CartItem(sku, null));
                normalSkus.remove(sku);
            }
        }

        // Step 3 尽可能显示活动商品
        boolean hasActivity = false;
        // For each activity with a non-empty id, its header row is added once, just before its
        // first matching in-stock SKU, followed by every matching SKU. Activities with no matches
        // add nothing.
        if (null != activityList) {
            for (ActivityVo act : activityList) {
                String actId = act.getActivityId();
                if (TextUtils.isEmpty(actId)) {
                    continue;
                }
                boolean hasAdded = false;
                for (NormalCartSku sku : inStockSkus) {
                    if (actId.equals(sku.activityId)) {
                        if (!hasAdded) {
                            hasAdded = true;
                            hasActivity = true;
                            normalCartItems.add(new CartItem(null, act));
                        }
                        normalCartItems.add(new CartItem(sku, null));
                        normalSkus.remove(sku);
                    }
                }
            }
        }
        // When activity groups exist and ungrouped SKUs remain, a row with an empty ActivityVo
        // separates them from the plain list.
        if (hasActivity && normalSkus.size() > 0) {
            normalCartItems.add(new CartItem(null, new ActivityVo()));
        }
        // Step4 显示一般商品
        for (NormalCartSku sku : normalSkus) {
            normalCartItems.add(new CartItem(sku, null));
        }

        if (cartAdapter == null) {
            cartAdapter = new CartItemAdapter(activity, normalCartItems, abandonedItems, adapterListener);
            cartListView.setAdapter(cartAdapter);
        } else {
            cartAdapter.updateItems(normalCartItems, abandonedItems);
            cartAdapter.notifyDataSetChanged();
        }

        // Runs after the adapter update because it reads the rows back from the adapter.
        updateSummary(result, glob);

        // The footer bar shows whenever the server returned at least one SKU, even if every one is
        // out of stock.
        if (null == skuList || skuList.size() == 0) {
            shopCarItemLayout.setVisibility(View.GONE);
        } else {
            shopCarItemLayout.setVisibility(View.VISIBLE);
        }
    }
}
