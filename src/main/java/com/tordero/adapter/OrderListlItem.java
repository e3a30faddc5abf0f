/*
 * Builds and fills one order row outside any adapter: the constructor inflates order_list_item and
 * caches its views, then initWithData binds a BaseOrder and rebuilds one child row per Sku inside
 * the content list. getItemView hands the inflated root to the caller, which adds it to its own
 * layout. The order-number click casts the context to OrderListActivity, so an instance must be
 * created with that activity as its context.
 */
package com.tordero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.activity.DetailsActivity;
import com.tordero.activity.OrderListActivity;
import com.tordero.data.BaseOrder;
import com.tordero.data.Sku;

import java.util.List;

public class OrderListlItem {
	private View orderListItem;
	private Context context;
	private LayoutInflater inflater;
	private TextView orderNoTxt;
	private TextView statusTxt;
	private TextView actualPayTxt;
	private BaseOrder baseOrder;
	private Button payBtn;
	private List<Sku> skus;
	private LinearLayout detailContentView;

	public OrderListlItem(Context context, LayoutInflater inflater) {
		super();
		this.context = context;
		this.inflater = inflater;
		init();
	}

	public void init() {
		initMainView();
	}

	public void initMainView() {
		// Inflating with a null parent means the root's layout_ attributes take effect only once
		// the caller adds the view to a container.
		orderListItem = inflater.inflate(R.layout.order_list_item, null);
		orderNoTxt = (TextView) orderListItem.findViewById(R.id.order_no);
		statusTxt = (TextView) orderListItem.findViewById(R.id.txt_status);
		actualPayTxt = (TextView) orderListItem
				.findViewById(R.id.txt_actual_pay);
		// setFlags overwrites the paint's whole flag set with the underline flag alone; it does
		// not add underline to the existing flags.
		orderNoTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		detailContentView = (LinearLayout) orderListItem
				.findViewById(R.id.content_list);
		payBtn = (Button) orderListItem.findViewById(R.id.btn_pay);
	}

	/**
	 * 初始化数据
	 * 
	 * @param baseOrder
	 */
	public void initWithData(final BaseOrder baseOrder) {
		this.baseOrder = baseOrder;
		orderNoTxt.setText(baseOrder.getOrderNo());
		actualPayTxt.setText("¥" + baseOrder.getActualPrice().toString());
		// The pay button is hidden first, so a reused item shows it only when the new order has
		// status 21. A status other than 20, 21, 22, 23 or -2 leaves the status text as it was
		// before.
		payBtn.setVisibility(View.GONE);
		if (20 == baseOrder.getStatus()) {
			statusTxt.setText("交易成功");
		} else if (21 == baseOrder.getStatus()) {
			payBtn.setVisibility(View.VISIBLE);
			statusTxt.setText("等待付款");
		} else if (22 == baseOrder.getStatus()) {
			statusTxt.setText("待发货");
		} else if (23 == baseOrder.getStatus()) {
			statusTxt.setText("已发货");
		} else if (-2 == baseOrder.getStatus()) {
			statusTxt.setText("交易关闭");
		}
		skus = baseOrder.getSkus();
		// Clearing first matters because initWithData may run again on the same item; without it
		// the sku rows of the previous order would pile up under the new ones.
		detailContentView.removeAllViews();
		if (skus != null && skus.size() > 0) {
			for (int i = 0; i < skus.size(); i++) {
				Sku sku = skus.get(i);
				OrderListDetailItem orderListDetailItem = new OrderListDetailItem(
						this.context);
				orderListDetailItem.initWithData(sku);
				detailContentView.addView(orderListDetailItem.getItemView());
				// 因为匿名内部类只能访问final类型的变量,所以项局部变量这样用传过去,可以保证同方法一样的生命周期
				final Sku sku1 = sku;
				orderListDetailItem.getItemView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										DetailsActivity.class);
								Bundle bundle = new Bundle();
								// For a SKU with id 42 the detail activity receives content
								// "/sku/42.html".
								bundle.putString("content", "/sku/" + sku1.getId() + ".html");
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						});
			}
		}
		// The listener reads the final parameter baseOrder, which shadows the field, so the click
		// always uses the order passed to this call.
		orderNoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OrderListActivity) context)
						.goOrderDetailActivity(baseOrder.getOrderNo());
			}
		});
		// 去付款
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 把隐藏的设置 为显示
		setVisibility(View.VISIBLE);
	}

	/**
	 * 获取item
	 * 
	 * @return
	 */
	public View getItemView() {
		return orderListItem;
	}

	public Button getPayBtn() {
		return payBtn;
	}

	/**
	 * Replacing the button here does not move the click listener that initWithData set on the
	 * previous button.
	 */
	public void setPayBtn(Button payBtn) {
		this.payBtn = payBtn;
	}

	/**
	 * 设置布局是否可见
	 * 
	 * @param visibility
	 */
	public void setVisibility(int visibility) {
		orderListItem.setVisibility(visibility);
	}

}
