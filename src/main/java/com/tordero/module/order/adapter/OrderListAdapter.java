/*
 * Binds orders to rows showing the order number, a status label with matching buttons, a shipping
 * fee text and one SkuItemView per item. getView first resets the recycled row, then applies the
 * status-specific labels and buttons and rebuilds the item list. After that it wires click
 * handlers that open the detail or logistics screen, or pass pay and cancel actions to the
 * OrderActionListener. The needPayment field is shared across rows and written during binding, so
 * each row copies it into a final local for its pay handler. A payType of 15, checked last, swaps
 * the buttons and fee area for a separate total block.
 */
package com.tordero.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.logistics.LogisticsActivity;
import com.tordero.module.order.OrderActionListener;
import com.tordero.module.order.OrderListDetailActivity;
import com.tordero.module.order.SkuItemView;
import com.tordero.module.order.entities.BaseOrder;
import com.tordero.module.sku.entities.Sku;
import com.tordero.user.UserManager;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private List<BaseOrder> orders;

    private Context context;

    private Activity activity;

    /**
     * May be null; the pay and cancel actions then do nothing, while the logistics action still
     * works because it does not use the listener.
     */
    private OrderActionListener listener;

    /**
     * Set only for status 21 (true) and status 23 (false). These are also the only statuses that
     * show the pay button, so no other row acts on this value.
     */
    private boolean needPayment;

    /**
     * The VIP level is read once, as a string, in the constructor, so later changes are not seen.
     * getView parses it as an integer.
     */
    private String userLevel;

    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public OrderListAdapter(Activity activity, List<BaseOrder> orders, OrderActionListener listener) {
        this.activity = activity;
        // Inflation and intents use the application context, while startActivity goes through the
        // activity so new screens open in the caller's task.
        context = activity.getApplicationContext();
        this.listener = listener;
        this.orders = orders;
        userLevel = UserManager.getVipLevel();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;

        // View holder pattern: the lookups run once per inflated row and are cached in the tag.
        if (convertView == null) {
            holder = new OrderViewHolder();
            // Passing the parent with attachToRoot false keeps the row root's layout params
            // without adding the row to the parent yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);

            holder.orderNumberView = (TextView) convertView.findViewById(R.id.order_no);
            holder.statusView = (TextView) convertView.findViewById(R.id.txt_status);
            holder.actualPayView = (TextView) convertView.findViewById(R.id.txt_actual_pay);
            holder.postFeeView = (TextView) convertView.findViewById(R.id.txt_post_fee);
            holder.contentList = (LinearLayout) convertView.findViewById(R.id.content_list);
            holder.payButton = (Button)convertView.findViewById(R.id.btn_pay);
            holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel_order);
            holder.buttonContainer = (LinearLayout) convertView.findViewById(R.id.btn_container);
            holder.bottomView = convertView.findViewById(R.id.bottom_view);
            holder.meilibaoButtonContainer = (LinearLayout) convertView.findViewById(R.id.btn_container_meilibao);
            holder.meilibaoCountView = (TextView) convertView.findViewById(R.id.meilibao_count);
            holder.postLayout = (LinearLayout) convertView.findViewById(R.id.post_layout);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        final BaseOrder order = orders.get(position);
        holder.orderNumberView.setText(order.orderNumber);


        //美丽宝不展示举例信息
        holder.postLayout.setVisibility(View.VISIBLE);
        // Reset here because a recycled row may last have been bound to a payType 15 order, which
        // hides the fee area and shows this block.
        holder.meilibaoButtonContainer.setVisibility(View.GONE);

        // The fee text is ￥0.0 from 59 upward. Below 59 it is ￥5.0 only when the level parses to
        // less than 1. For example, 40 with level "0" gives ￥5.0, while 40 with level "2" or an
        // empty level gives ￥0.0. A non-numeric level makes parseInt throw NumberFormatException.
        if(order.actualPrice >= 59){
            holder.postFeeView.setText("￥0.0");
            holder.actualPayView.setText("￥" + priceFormat.format(order.actualPrice));
        } else {
            if(!TextUtils.isEmpty(userLevel) && Integer.parseInt(userLevel) < 1){
                holder.postFeeView.setText("￥5.0");
                double price = order.actualPrice + 5;
                holder.actualPayView.setText("￥" + priceFormat.format(price));
            } else {
                holder.postFeeView.setText("￥0.0");
                holder.actualPayView.setText("￥" + priceFormat.format(order.actualPrice));
            }

        }

        holder.actualPayView.setText("￥" + priceFormat.format(order.actualPrice));


        // All buttons and the bottom bar start hidden and the status colour starts at its default.
        // Each status branch then shows only what it needs, so nothing carries over from a
        // recycled row.
        holder.buttonContainer.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.statusView.setTextColor(context.getResources().getColor(R.color.middle_purple));

        // A cancelled order shows the closed label whatever its status code.
        if(order.isCancel){
            holder.statusView.setText("交易已关闭");
        } else {
            if (20 == order.status) {
                //交易完成
                holder.statusView.setText("交易完成");
            } else if (21 == order.status) {
                //等待付款
                holder.buttonContainer.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                // 付款，取消订单
                holder.payButton.setText("付款");
                holder.cancelButton.setText("取消订单");

                holder.statusView.setText("等待付款");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.dark_red));
                needPayment = true;
            } else if (22 == order.status) {
                // 待配送
                holder.statusView.setText("待配送");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.blackishgreen));
            } else if (23 == order.status) {
                // 配送中，确认收货
                holder.cancelButton.setVisibility(View.VISIBLE);
                // In delivery, the cancel button is relabelled to view logistics and the pay
                // button to confirm receipt. The click handlers below route these by status 23 and
                // by the payment flag.
                holder.cancelButton.setText("查看物流");
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonContainer.setVisibility(View.VISIBLE);
                holder.statusView.setText("配送中");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText("确认收货");
                needPayment = false;
            } else if (-2 == order.status) {
                //交易失败
                holder.statusView.setText("交易失败");
            } else if (24 == order.status) {
                //售后处理中
                holder.statusView.setText("售后处理中");
            } else if (25 == order.status) {
                //退货关闭
                holder.statusView.setText("退货关闭");
            } else if (26 == order.status) {
                //退货成功
                holder.statusView.setText("退货成功");
            }
        }

        List<Sku> skus = order.skus;
        // A recycled row still holds the previous order's item views, so they are cleared before a
        // fresh SkuItemView is added for each item.
        holder.contentList.removeAllViews();

        // 初始化名称和图片
        if(skus != null && skus.size() > 0) {
            for(int i = 0; i < skus.size(); i++){
                final Sku sku = skus.get(i);
                // The pay button's tag carries the haitao flag, and each item overwrites it, so
                // the pay handler receives the last item's flag. A null flag is stored as false.
                if(sku.getIsHaitao() == null){
                    holder.payButton.setTag(false);
                }else{
                    holder.payButton.setTag(sku.getIsHaitao());
                }
                if(i==0){
                    // Only the first item receives payType 15, which makes SkuItemView show its
                    // label once per order.
                    if(order.payType == 15){
                        sku.payType = order.payType;
                    }
                }
                SkuItemView itemView = new SkuItemView(context);
                itemView.bindSku(sku);
                holder.contentList.addView(itemView.getRootView());
                // Tapping any item opens the order detail screen for this order number.
                itemView.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderListDetailActivity.class);
                        intent.putExtra("orderNumber", order.orderNumber);
                        activity.startActivity(intent);
                    }
                });
            }
        }
        // Boolean.TRUE.equals yields false for any tag that is not Boolean true.
        final boolean isHaitao = Boolean.TRUE.equals(holder.payButton.getTag());
        // each row keeps the payment state it was bound with
        final boolean orderNeedsPayment = needPayment;
        holder.orderNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderListDetailActivity.class);
                intent.putExtra("orderNumber", order.orderNumber);
                activity.startActivity(intent);
            }
        });

        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(listener != null){
                    // Status 21 pays with balance, creation time and haitao flag. In status 23
                    // this is the confirm-receipt button, which goes to onPayOrder with the price.
                    if(orderNeedsPayment){
                        listener.onPayOrderWithBalance(order.orderNumber, order.actualPrice, order.balance,order.gmtCreate, isHaitao);
                    } else {
                        listener.onPayOrder(order.orderNumber, order.actualPrice);
                    }
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In status 23 this button is labelled for logistics, so it opens
                // LogisticsActivity with the order number in a bundle; in status 21 it cancels
                // through the listener.
                if (23 == order.status) {
                    //查看物流
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", order.orderNumber);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    if (listener != null) {
                        listener.onCancelOrder(order.orderNumber);
                    }
                }
            }
        });

        // 美丽宝支付处理
        if (15 == order.payType) {
            // Runs after the status branches and overrides them for payType 15: the normal buttons
            // and fee area are hidden, and the separate block shows the order's actual price.
            holder.buttonContainer.setVisibility(View.GONE);
            holder.meilibaoButtonContainer.setVisibility(View.VISIBLE);
            holder.meilibaoCountView.setText("￥" + priceFormat.format(order.actualPrice));
            holder.postLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the list shows changes only after the adapter
     * is refreshed. addOrder appends to the very list instance passed in.
     */
    public void setOrders(List<BaseOrder> orders) {
        this.orders = orders;
    }

    public void addOrder(BaseOrder order) {
        orders.add(order);
    }

    /**
     * Caches the row's views in its tag so that recycled rows skip findViewById.
     */
    static class OrderViewHolder {

        TextView orderNumberView;

        TextView meilibaoCountView;

        TextView statusView;

        TextView actualPayView;

        TextView postFeeView;

        LinearLayout contentList;

        Button payButton;

        Button cancelButton;

        LinearLayout buttonContainer;

        LinearLayout meilibaoButtonContainer;

        View bottomView;

        LinearLayout postLayout;

        View lineView;
    }
}
