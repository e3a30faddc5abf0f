/*
 * Shows the current user's orders of one type in a pull-to-refresh list and treats a page of fewer
 * than 20 orders as the last one. initData reads the type from the launching Intent, sets the
 * title and empty text, and calls loadOrders, which sends OrderByIdTypeRequest for pageIndex and
 * on response fills or extends the adapter or shows the empty state. Pull-down resets pageIndex to
 * 1 and pull-up increments it before reloading. Order actions from the adapter open the payment
 * screen or yes/no dialogs whose requests reload page 1 on success. The activity is registered on
 * EventBus from onCreate to onDestroy and finishes on a Status event with code 6.
 */
package com.tordero.module.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.model.Status;
import com.tordero.module.order.adapter.OrderListAdapter;
import com.tordero.module.order.entities.BaseOrder;
import com.tordero.module.order.entities.OrderListResult;
import com.tordero.module.order.request.CancelOrderRequest;
import com.tordero.module.order.request.ConfirmOrderRequest;
import com.tordero.module.order.request.OrderByIdTypeRequest;
import com.tordero.module.order.request.RefundOrderListRequest;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import org.apache.commons.lang3.math.NumberUtils;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity {

    private SHActivityTitleView titleView;
    private SHLoadingView loadingView;
    private SHPullToRefreshView refreshView;
    private ListView listView;
    private TextView emptyView;
    private TextView mlbTipView;
    private View mlbContainer;
    /**
     * Shared by the confirm and cancel flows; each new dialog replaces the reference, and the
     * button listeners dismiss whichever dialog is current.
     */
    private AlertDialog dialog;

    private String orderType;
    /**
     * Holds only the most recently loaded page because each response replaces it; pages accumulate
     * in the adapter through addOrder.
     */
    private List<BaseOrder> orders = new ArrayList<BaseOrder>();
    /**
     * 1-based page number sent with each request; reset to 1 by pull-down, onResume and a
     * successful confirm or cancel, and incremented by pull-up.
     */
    private int pageIndex = 1;
    /**
     * Created with the activity on the main thread and used to delay the refresh reloads.
     */
    private Handler handler = new Handler();
    private OrderListAdapter adapter;

    /**
     * Handed to OrderListAdapter, which calls these methods for order rows; each either starts the
     * payment screen or opens a yes/no dialog.
     */
    private OrderActionListener orderActionListener = new OrderActionListener() {
        @Override
        public void onPayOrderWithBalance(final String orderId, final double totalPrice,
                                          final double balancePay, final long orderTime, final boolean fromHaitao) {
            // The order time is also stored in "tordero_pay", where the pay result screens read it.
            getSharedPreferences("tordero_pay", MODE_PRIVATE).edit().putLong("order_time", orderTime).commit();
            // Passes the amounts, order number and time to PayMethodSelectActivity through a
            // Bundle; these keys, including lower-case "totalprice", are what that screen
            // receives.
            Intent intent = new Intent(OrderListActivity.this, PayMethodSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("balancePay", balancePay);
            bundle.putDouble("totalprice", totalPrice);
            // NumberUtils.toLong returns 0 when orderId is null or not a number, so such an id
            // arrives on the next screen as order number 0.
            bundle.putLong("orderNumber", NumberUtils.toLong(orderId));
            bundle.putLong("orderTime", orderTime);
            if (fromHaitao) {
                bundle.putBoolean("fromHaitao", true);
            } else {
                bundle.putBoolean("fromHaitao", false);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onPayOrder(final String orderId, final double price) {
            // The dialog is shown before its window is sized and given content; the window spans
            // the full width, wraps its height, and the order_dialog layout replaces the default
            // content.
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            View contentView = getLayoutInflater().inflate(
                    R.layout.order_dialog, null);
            dialog.getWindow().setContentView(contentView);
            Button yes = (Button) contentView.findViewById(R.id.btn_yes);
            Button no = (Button) contentView.findViewById(R.id.btn_no);
            TextView title_dialog = (TextView) contentView
                    .findViewById(R.id.txt_dialog_info);
            title_dialog.setText("确定确认订单?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadingView.setVisibility(View.VISIBLE);
                    // On yes, the spinner is shown while a ConfirmOrderRequest runs for this order
                    // and the current user.
                    new ConfirmOrderRequest(orderId, UserManager.getUserId(),
                            new ResponseCallback<ApiResponse>() {
                                @Override
                                public void onResponse(ApiResponse response) {
                                    if (response.isSuccess) {
                                        Toast.makeText(appContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                                        // On success page 1 is reloaded, which hides the spinner
                                        // once that response arrives, and SHConfirmReceiptActivity
                                        // opens with the price passed in as totalPrice.
                                        pageIndex = 1;
                                        loadOrders();

                                        Intent intent = new Intent(appContext,
                                                SHConfirmReceiptActivity.class
                                        );
                                        intent.putExtra("totalPrice", price);
                                        activity.startActivity(intent);
                                    } else {
                                        // On failure the spinner has to be hidden here, because no
                                        // reload runs to hide it.
                                        loadingView.setVisibility(View.GONE);
                                        Toast.makeText(appContext, "网络错误", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }).send();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void onCancelOrder(final String orderId) {
            // Same dialog flow as the confirm action, but it sends CancelOrderRequest and opens no
            // further screen on success.
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            View contentView = getLayoutInflater().inflate(
                    R.layout.order_dialog, null);
            dialog.getWindow().setContentView(contentView);
            Button yes = (Button) contentView.findViewById(R.id.btn_yes);
            Button no = (Button) contentView.findViewById(R.id.btn_no);
            TextView title_dialog = (TextView) contentView
                    .findViewById(R.id.txt_dialog_info);
            title_dialog.setText("确定取消订单?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadingView.setVisibility(View.VISIBLE);
                    new CancelOrderRequest(orderId, UserManager
                            .getUserId(), new ResponseCallback<ApiResponse>() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            if (response.isSuccess) {
                                Toast.makeText(appContext, "取消订单成功", Toast.LENGTH_SHORT)
                                        .show();
                                pageIndex = 1;
                                loadOrders();
                            } else {
                                loadingView.setVisibility(View.GONE);
                                Toast.makeText(appContext, "网络错误", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                    }).send();
                }

            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHApplication application = SHApplication.getInstance();
        // Registered here and unregistered in onDestroy, so Status events reach onEventMainThread
        // only while this activity exists.
        EventBus.getDefault().register(this);
        // Records this screen's simple class name in the application; OrderPayFailedActivity reads
        // that name to decide where its order button leads.
        application.setCurrentActivityName(OrderListActivity.class.getSimpleName());
        setContentView(R.layout.order_list);
        initViews();
    }

    private void initViews() {
        findViews();
        bindListeners();
        initData();
    }

    private void findViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.sh_order_title_view);
        loadingView = (SHLoadingView) findViewById(R.id.sh_order_loading_view);
        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.xListView);
        emptyView = (TextView) findViewById(R.id.txt_order_isnull);
        mlbTipView = (TextView) findViewById(R.id.sh_order_mlb_tip);
        mlbContainer = findViewById(R.id.sh_order_mlb_container);
    }

    private void bindListeners() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightVisible(false);
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                // The reload starts 2000 ms after the pull, and onHeaderRefreshComplete runs right
                // after loadOrders sends, so the header closes before the response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadOrders();
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 2000);
            }
        });

        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView pullToRefreshView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances to the next page; because pageIndex is no longer 1, the
                        // response is appended to the adapter instead of replacing its contents.
                        pageIndex++;
                        loadOrders();
                        refreshView.onFooterRefreshComplete();
                    }
                }, 2000);
            }
        });

        findViewById(R.id.sh_order_go_to_meilibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackPage(appContext, "sh_order_go_to_meilibao");
                startActivity(IntentRouter.createActivityIntent(SHActivityType.MEILIBAO));
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no order type, so the screen closes instead of loading.
        if (bundle == null) {
            finish();
        } else {
            orderType = bundle.getString("type");
            // Type codes are compared as strings; each known code sets its own title and empty
            // text, and an unknown code keeps the layout defaults but still loads.
            if ("0".equals(orderType)) {
                titleView.setTitle("全部订单");
                emptyView.setText("咦,您还没有下过单!\n快去逛逛吧~");
            } else if ("21".equals(orderType)) {
                titleView.setTitle("待付款订单");
                emptyView.setText("没有待付款订单");
            } else if ("20".equals(orderType)) {
                titleView.setTitle("已完成订单");
                emptyView.setText("没有已完成订单");
            } else if ("23".equals(orderType)) {
                titleView.setTitle("待收货订单");
                emptyView.setText("没有待收货订单");
                // Only type "23" also sends a RefundOrderListRequest for page "1" with type "20";
                // no callback is passed, so its result does not change this screen.
                loadReceivingOrders();
            } else if ("22".equals(orderType)) {
                titleView.setTitle("待配送订单");
                emptyView.setText("没有待配送订单");
            }
            loadOrders();
        }
    }

    private void loadReceivingOrders() {
        new RefundOrderListRequest(UserManager
                .getUserId(), String.valueOf(1), "20").send();
    }

    private void showEmptyState() {
        // On page 1 an empty result means there are no orders at all, so the empty text replaces
        // the list; on later pages only the spinner is hidden and the list container comes back
        // with the earlier pages.
        if (1 == pageIndex) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void loadOrders() {
        // The list container is hidden while loading and shown again by one of the branches in
        // onResponse.
        loadingView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        new OrderByIdTypeRequest(UserManager.getUserId(),
                orderType, pageIndex, new ResponseCallback<ApiResponse<OrderListResult>>() {

            @Override
            public void onResponse(ApiResponse<OrderListResult> response) {
                if (response.isSuccess && response.data != null) {
                    // Replaces the field with this page only; a null or empty list goes to the
                    // empty state.
                    orders = response.data.tradeOrders;
                    // Load-more is switched on again after every successful response and switched
                    // off below when the page is short.
                    refreshView.setEnableLoadMore(true);
                    if (orders == null || orders.isEmpty()) {
                        showEmptyState();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // fewer than a full page means there is nothing more to load
                        if (orders.size() < 20) {
                            // For example 13 orders turn pull-up off, while exactly 20 leave it
                            // on, so the next request may come back empty and reach the
                            // empty-state branch with pageIndex above 1.
                            refreshView.setEnableLoadMore(false);
                        }
                        // The adapter is created once, from the first non-empty page; later page-1
                        // responses replace its contents, and other pages are added row by row
                        // before a single notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new OrderListAdapter(activity, orders,
                                    orderActionListener);
                            listView.setAdapter(adapter);
                        } else {
                            if (pageIndex == 1) {
                                adapter.setOrders(orders);
                            } else {
                                for (BaseOrder order : orders) {
                                    adapter.addOrder(order);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The MeiLiBao tip appears only when eightTotalIncome is non-empty, formatted
                    // into the sh_order_mlb string; this check runs even when the page had no
                    // orders.
                    if(!TextUtils.isEmpty(response.data.eightTotalIncome)){
                        mlbTipView.setText(appContext.getString(R.string.sh_order_mlb, response.data.eightTotalIncome));
                        mlbContainer.setVisibility(View.VISIBLE);
                    } else {
                        mlbContainer.setVisibility(View.GONE);
                    }
                } else {
                    // A failed or data-less response is handled the same way as an empty page.
                    showEmptyState();
                }
            }
        }).send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Object event) {
        // Events are matched by simple class name instead of instanceof, so the cast below relies
        // on that name belonging to com.tordero.model.Status.
        String name = event.getClass().getSimpleName();
        if (name.equals(Status.class.getSimpleName())) {
            final Status status = (Status) event;
            switch (status.getCode()) {
                // Code 6 closes this screen; every other code is ignored.
                case 6:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground starts over from page 1 and reruns initData, resetting
        // titles and reloading orders; on first launch this follows the load already started from
        // onCreate.
        pageIndex = 1;
        initData();
    }
}
