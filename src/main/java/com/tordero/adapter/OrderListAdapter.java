/*
 * Renders each BaseOrder as a card with its order number, paid amount, a status text chosen from
 * the cancel flag and the status code, one child row per sku built by OrderListDetailItem, and pay
 * and cancel buttons. Clicks on the order number and the buttons call goOrderDetailActivity, pay
 * or cancelOrder on OrderListActivity, so the context must be that activity. When an order counts
 * as haitao, those clicks show a notice dialog instead. Row views are recycled, so each bind
 * resets visibility and re-sets every listener. Per-row values are captured in final locals for
 * the click handlers.
 */
package com.tordero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.activity.DetailsActivity;
import com.tordero.activity.OrderListActivity;
import com.tordero.data.BaseOrder;
import com.tordero.data.Sku;
import com.tordero.dialog.SweetAlertDialog;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private List<BaseOrder> baseOrders;
	/**
	 * Set to true only by status 21 and to false only by status 23; other statuses leave it
	 * holding the value from the last bound row that had one of those codes.
	 */
	private boolean isPay;

	public OrderListAdapter(Context context, List<BaseOrder> baseOrders) {
		super();
		this.context = context;
		this.baseOrders = baseOrders;
	}

	@Override
	public int getCount() {
		return baseOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return baseOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with false keeps the layout parameters from the XML root and
			// leaves attaching the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
			viewHolder.orderNoTxt = (TextView) convertView.findViewById(R.id.order_no);
			viewHolder.statusTxt = (TextView) convertView.findViewById(R.id.txt_status);
			viewHolder.actualPayTxt = (TextView) convertView.findViewById(R.id.txt_actual_pay);
			// The underline is applied once, when the row is inflated, and it persists on the
			// recycled view. setFlags replaces all the paint's flags with the underline flag.
			viewHolder.orderNoTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			viewHolder.detailContentView = (LinearLayout) convertView.findViewById(R.id.content_list);
			viewHolder.payBtn = (Button) convertView.findViewById(R.id.btn_pay);
			viewHolder.cancelOrderBtn = (Button) convertView.findViewById(R.id.btn_cancel_order);
			viewHolder.btnContainer = (LinearLayout) convertView.findViewById(R.id.btn_container);
			viewHolder.bottomView = convertView.findViewById(R.id.bottom_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BaseOrder baseOrder = baseOrders.get(position);
		viewHolder.orderNoTxt.setText(baseOrder.getOrderNo());
		// The amount is printed through its own toString, with no formatting here.
		viewHolder.actualPayTxt.setText("¥" + baseOrder.getActualPrice().toString());

		// Everything starts hidden because a recycled row may still show the buttons of the order
		// it held before. Only statuses 21 and 23 turn parts of it back on.
		viewHolder.btnContainer.setVisibility(View.GONE);
		viewHolder.payBtn.setVisibility(View.GONE);
		viewHolder.bottomView.setVisibility(View.GONE);
		viewHolder.cancelOrderBtn.setVisibility(View.GONE);

		// The cancel flag is checked first, so a cancelled order shows the closed text whatever
		// its status code.
		if (baseOrder.getIsCancel()) {
			viewHolder.statusTxt.setText("交易已关闭");
		} else if (20 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("交易完成");
		} else if (21 == baseOrder.getStatus()) {
			// For status 21, the container, the divider and both buttons are shown; the pay button
			// reads 付款.
			viewHolder.btnContainer.setVisibility(View.VISIBLE);
			viewHolder.bottomView.setVisibility(View.VISIBLE);
			viewHolder.payBtn.setVisibility(View.VISIBLE);
			viewHolder.cancelOrderBtn.setVisibility(View.VISIBLE);
			viewHolder.payBtn.setText("付款");
			viewHolder.cancelOrderBtn.setText("取消订单");
			viewHolder.statusTxt.setText("等待付款");
			isPay = true;
		} else if (22 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("待配送");
		} else if (23 == baseOrder.getStatus()) {
			// For status 23, only the pay button is shown, relabelled 确认收货. The cancel button
			// stays hidden.
			viewHolder.bottomView.setVisibility(View.VISIBLE);
			viewHolder.btnContainer.setVisibility(View.VISIBLE);
			viewHolder.statusTxt.setText("配送中");
			viewHolder.payBtn.setVisibility(View.VISIBLE);
			viewHolder.payBtn.setText("确认收货");
			isPay = false;
		} else if (-2 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("交易失败");
		} else if (24 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("售后处理中");
		} else if (25 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("退货关闭");
		} else if (26 == baseOrder.getStatus()) {
			viewHolder.statusTxt.setText("退货成功");
		}

		// the pay button acts for this row only, so keep this row's mode
		final boolean orderIsPay = isPay;

		List<Sku> skus = baseOrder.getSkus();

		// Clears the sku rows a recycled card still holds, so they do not pile up across binds.
		viewHolder.detailContentView.removeAllViews();

		if (skus != null && skus.size() > 0) {
			for (int i = 0; i < skus.size(); i++) {
				final Sku sku = skus.get(i);

				// The tag is overwritten for each sku, so after the loop it holds the last sku's
				// haitao flag. On a freshly inflated row with no skus it stays null, which the
				// check below counts as haitao.
				viewHolder.payBtn.setTag(sku.getIsHaitao());
				OrderListDetailItem orderListDetailItem = new OrderListDetailItem(context);
				orderListDetailItem.initWithData(sku);
				viewHolder.detailContentView.addView(orderListDetailItem.getItemView());
				orderListDetailItem.getItemView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only an explicit false opens the detail page; null or true shows the
						// notice. For example, sku id 105 opens "/sku/105.html".
						if ( sku.getIsHaitao() != null && !sku.getIsHaitao()) {
							Intent intent = new Intent(context, DetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("content", "/sku/" + sku.getId() + ".html");
							intent.putExtras(bundle);
							context.startActivity(intent);
						} else {
							new SweetAlertDialog(context, 0).setTitleText("温馨提示").setContentText("手机客户端暂不支持对海淘订单进行操作，请移驾PC版").setConfirmText("确定").show();
						}

					}
				});
			}
		}

		// an unknown haitao flag is treated like a haitao order, as for the items
		final boolean isHaitao = !Boolean.FALSE.equals(viewHolder.payBtn.getTag());

		// The order number opens the order detail page only when the last sku's flag was
		// explicitly false.
		viewHolder.orderNoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isHaitao) {
					((OrderListActivity) context).goOrderDetailActivity(baseOrder.getOrderNo());
				} else {
					new SweetAlertDialog(context, 0).setTitleText("温馨提示").setContentText("手机客户端暂不支持对海淘订单进行操作，请移驾PC版").setConfirmText("确定").show();
				}

			}
		});

		// orderIsPay tells the activity which case this button is in: true for the 付款 label and
		// false for the 确认收货 label.
		viewHolder.payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isHaitao) {
					((OrderListActivity) context).pay(baseOrder.getOrderNo(), orderIsPay, baseOrder.getActualPrice(), baseOrder.getGmtCreate());
				} else {
					new SweetAlertDialog(context, 0).setTitleText("温馨提示").setContentText("手机客户端暂不支持对海淘订单进行操作，请移驾PC版").setConfirmText("确定").show();
				}
			}
		});

		viewHolder.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isHaitao) {
					((OrderListActivity) context).cancelOrder(baseOrder.getOrderNo());
				} else {
					new SweetAlertDialog(context, 0).setTitleText("温馨提示").setContentText("手机客户端暂不支持对海淘订单进行操作，请移驾PC版").setConfirmText("确定").show();
				}

			}
		});

		return convertView;
	}

	static class ViewHolder {
		LinearLayout detailContentView;
		TextView orderNoTxt;
		TextView statusTxt;
		TextView actualPayTxt;
		Button payBtn;
		Button cancelOrderBtn;
		LinearLayout btnContainer;
		View bottomView;
	}

	public void setData(List<BaseOrder> baseOrders) {
		this.baseOrders = baseOrders;
	}

	/**
	 * Appends to the list currently held, which is the caller's list object.
	 */
	public void addBaseOrder(BaseOrder baseOrder) {
		this.baseOrders.add(baseOrder);
	}

	/**
	 * Returns the list the adapter reads from, not a copy, so changes to it affect the rows shown.
	 */
	public List<BaseOrder> getOrders() {
		return baseOrders;
	}
}
