/*
 * Binds a list of RewardsRecord items to list rows, recycling row views through a ViewHolder kept
 * in each row's tag. Each row shows the amount, plus a status label, color and time chosen from
 * the record's status code. One highlighted position gets a thicker divider. updateRecords swaps
 * in a new list and highlight and redraws. Tapping the failure area of a failed record opens a
 * FrozenPopupWindow that explains the failure.
 */
package com.tordero.module.trade.rewards;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RewardsRecord;
import com.tordero.module.trade.rewards.popup.FrozenPopupWindow;

import java.text.SimpleDateFormat;
import java.util.List;

public class RewardsRecordAdapter extends BaseAdapter {
	private Context context;
	private List<RewardsRecord> records;
	private LayoutInflater inflater;
	/**
	 * Row index whose divider is drawn 20 px tall instead of 1 px; a value outside 0..count-1
	 * highlights no row.
	 */
	private int highlightPosition;
	public RewardsRecordAdapter(Context context, List<RewardsRecord> orders, int highlightPosition){
		this.context = context;
		this.records = orders;
		this.highlightPosition = highlightPosition;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return records == null?0:records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the passed list reference rather than a copy, then notifyDataSetChanged makes the
	 * list view bind its rows again.
	 */
	public void updateRecords(List<RewardsRecord> records, int highlightPosition) {
		this.records = records;
		this.highlightPosition = highlightPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its holder saved in the tag; a recycled row reads its
		// views back from the tag instead of looking them up again.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();			
			convertView = inflater.inflate(R.layout.activity_rewards_record, null);
			holder.amountText = (TextView) convertView.findViewById(R.id.tv_ask_price);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_come_time);
			holder.failureLayout = (LinearLayout) convertView.findViewById(R.id.ll_failure);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
		    holder.failureIcon = (ImageView) convertView.findViewById(R.id.iv_failure);
		    holder.divider = convertView.findViewById(R.id.view_rewards_record);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider height is set on every bind because a recycled row keeps the height from its
		// previous position. For example, a row reused from highlightPosition goes from 20 px back
		// to 1 px.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
		if (position == highlightPosition) {
			params.height = 20;
		}else {
			params.height = 1;
		}

		RewardsRecord record = records.get(position);
		// HH is the 24-hour clock, and the tab separates date from time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd\tHH:mm:ss");
		holder.amountText.setText("申请￥"+ record.getAmount());
		// The icon is hidden first so a row recycled from a failed record does not keep it; only
		// status 1 shows it again.
		holder.failureIcon.setVisibility(View.GONE);
		// For status 0 the expected arrival time is the creation time plus 60*60*24*1000*2 =
		// 172,800,000 ms, which is two days later.
		if(record.getStatus() == 0){
			holder.statusText.setText("进行中");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.rewards_ing));
			holder.timeText.setText("预计到账时间："+ formatter.format(record.getGmtCreate() + 60 * 60 * 24 * 1000 * 2));
		}else if(record.getStatus() == 1){
			holder.failureIcon.setVisibility(View.VISIBLE);
			holder.statusText.setText("兑换失败");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.rewards_failure));
			holder.timeText.setText(formatter.format(record.getGmtModified()));
		}else if(record.getStatus() == 2){
			holder.statusText.setText("已完成");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.rewards_success));
			holder.timeText.setText(formatter.format(record.getGmtModified()));
		}

		// The anonymous listener needs a final copy, and it is set again on every bind so it
		// always reads this row's current holder.
		final ViewHolder capturedHolder = holder;
		holder.failureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Only rows showing the failure icon react, so taps on in-progress or completed
				 // rows do nothing; type 2 is the name-mismatch popup, and its amount is unused.
				 if (capturedHolder.failureIcon.getVisibility() == View.VISIBLE) {
					 FrozenPopupWindow window = new FrozenPopupWindow(context, 2, 0);
					 window.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		TextView amountText;
		TextView timeText;
		LinearLayout failureLayout;
		ImageView failureIcon;
		TextView statusText;
		View divider;
	}

}
