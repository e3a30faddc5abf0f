/*
 * Binds recharge records to list rows. getView inflates balance_record_list_item only when no
 * recycled row is passed in. It keeps the row's three TextViews in a ViewHolder stored as the
 * row's tag, then fills the source, amount and time from the record at that position. The list is
 * held by reference and changed through setRecords and addRecord, which don't notify, so callers
 * must follow them with notifyDataSetChanged.
 */
package com.tordero.module.trade.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.balance.entities.BalanceRecordVo;
import com.tordero.util.DateFormats;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Description 充值记录的适配器
 */
public class BalanceRecordAdapter extends BaseAdapter {

    private Context context;
    private List<BalanceRecordVo> records;
    /**
     * Always shows two decimals: for example, 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    public BalanceRecordAdapter(Context context, List<BalanceRecordVo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {

        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.balance_record_list_item,
                    parent, false);

            holder.sourceView = (TextView) convertView.findViewById(R.id.txt_activity_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.txt_amount);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BalanceRecordVo vo = records.get(position);
        holder.sourceView.setText(vo.getSource());

        // Type 2 is shown as a plain amount in black. Any other type is shown in pink with a "+"
        // and a tab in front, so 30 shows as "+", a tab, then "30.00".
        if (2 == vo.getType()) {
            holder.amountView.setText(amountFormat.format(vo.getValue()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.tordero_black));
        } else {
            holder.amountView.setText("+\t" + amountFormat.format(vo.getValue()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.tordero_pink));
        }

        // gmtCreate is taken as epoch milliseconds when building the Date.
        holder.timeView.setText(DateFormats.formatChineseDateTime(new Date(vo.getGmtCreate())));

        return convertView;
    }

    public void setRecords(List<BalanceRecordVo> records) {
        this.records = records;
    }

    /**
     * Appends to the held list itself, so that list must accept add().
     */
    public void addRecord(BalanceRecordVo vo) {
        records.add(vo);
    }

    static class ViewHolder {
        TextView sourceView;
        TextView amountView;
        TextView timeView;
    }
}
