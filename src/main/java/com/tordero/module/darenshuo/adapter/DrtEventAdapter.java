/*
 * Binds a list of events into rows that show the product image, name, price, commission and a
 * countdown to each event's end, updated every second. The constructor starts a single
 * CountDownTimer when the list is non-null. The timer ticks every second for up to 24 hours. On
 * each tick it advances every event's current time and redraws the countdown of the rows that
 * getView has registered in holders and remainingTimes under their position. The inGroup flag
 * picks one of two row layouts, and the owner stops the ticking through cancelCountDown.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemSelectListener;
import com.tordero.module.darenshuo.entities.DrtEvent;

import java.text.DecimalFormat;
import java.util.List;

public class DrtEventAdapter extends BaseAdapter {
    private Context context;
    private List<DrtEvent> events;
    /**
     * Maps a list position to the ViewHolder that currently shows that position's countdown;
     * finished events are never registered, so ticks leave their text alone.
     */
    private SparseArray holders;
    /**
     * Milliseconds left for each registered position, kept as boxed Long values and reduced by
     * 1000 on each tick.
     */
    private SparseArray remainingTimes;
    private ItemSelectListener listener;
    private CountDownTimer countDownTimer;
    private boolean inGroup;//在团
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public DrtEventAdapter(Context context, List<DrtEvent> events, boolean inGroup, ItemSelectListener listener) {
        this.context = context;
        this.events = events;
        this.inGroup = inGroup;
        this.listener = listener;
        // With a null list both maps and the timer stay unset; getCount then returns 0, so getView
        // is not reached.
        if (events != null) {
            holders = new SparseArray(events.size());
            remainingTimes = new SparseArray(events.size());
            startCountDown();
        }
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is reused only when its tag is this adapter's ViewHolder; any other tag falls
        // through to a new inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_drs_homepage_drt_item, null);
            holder.commissionContainer = convertView.findViewById(R.id.sh_talentalk_drt_commission_container);
            holder.image = (SHImageView) convertView.findViewById(R.id.img_drt);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.txt_time_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.productName = (TextView) convertView.findViewById(R.id.txt_product_name);
            holder.priceLabel = (TextView) convertView.findViewById(R.id.txt_price_name);
            holder.grouponPrice = (TextView) convertView.findViewById(R.id.txt_groupon_price);
            holder.marketContainer = (LinearLayout) convertView.findViewById(R.id.market_container);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.txt_market_price);
            holder.commission = (TextView) convertView.findViewById(R.id.txt_yongjin);
            holder.shareContainer = (LinearLayout) convertView.findViewById(R.id.share_container);
            holder.seeDetail = (TextView) convertView.findViewById(R.id.txt_see_detail);
            holder.myDetail = convertView.findViewById(R.id.sh_drt_my_see_detail);
            convertView.setTag(holder);
        }
        final DrtEvent event = events.get(position);
        if (event != null) {
            if (inGroup) {
                holder.priceLabel.setText("参团价：");
                holder.marketContainer.setVisibility(View.VISIBLE);
                // In the joined case the market price is drawn struck through beside the joined
                // price; the other case hides it and shows the share and commission parts instead.
                holder.marketPrice.setText(String.valueOf(priceFormat.format(event.marketPrice)));
                holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.shareContainer.setVisibility(View.GONE);
                holder.seeDetail.setVisibility(View.VISIBLE);
                holder.commissionContainer.setVisibility(View.GONE);
            } else {
                holder.priceLabel.setText("开团价：");
                holder.marketContainer.setVisibility(View.GONE);
                holder.shareContainer.setVisibility(View.VISIBLE);
                holder.seeDetail.setVisibility(View.GONE);
                holder.commissionContainer.setVisibility(View.VISIBLE);
            }
            // Only the first image URL is shown; clearing with a null URI keeps a recycled row
            // from showing the previous event's picture.
            if (event.images != null && event.images.size() > 0) {
                holder.image.setImageURI(Uri.parse(event.images.get(0)));
            } else {
                holder.image.setImageURI((Uri) null);
            }
            // A recycled holder may still be registered under the position it showed before;
            // dropping that entry stops ticks from writing the old event's countdown into this
            // row.
            int index = holders.indexOfValue(holder);
            if (index >= 0) {
                holders.removeAt(index);
            }
            // A null isFinished counts as not finished.
            if (event.isFinished != null && event.isFinished) {//DRT已经结束
                holder.timeLabel.setVisibility(View.GONE);
                holder.timeText.setText("已结束");
                holder.timeText.setTextColor(0xffff487b);
                // Only the non-joined layout swaps the share container for the detail view once
                // the event has ended.
                if (!inGroup) {
                    holder.shareContainer.setVisibility(View.GONE);
                    holder.myDetail.setVisibility(View.VISIBLE);
                }
            } else {
                // Because onTick keeps advancing event.current, this difference stays correct when
                // a row scrolls back into view later; for example, endTime - current = 5000
                // renders as 00天 00:00:05.
                long timeLeft = event.endTime - event.current;
                bindCountdown(holder, timeLeft, holder.timeText);
                holders.put(position, holder);
                remainingTimes.put(position, timeLeft);
                holder.myDetail.setVisibility(View.GONE);
            }
            holder.productName.setText(event.productName);
            holder.grouponPrice.setText(priceFormat.format(event.grouponPrice));
            holder.commission.setText(priceFormat.format(event.orderCommission));
            // Set on every bind so that a recycled row reports its current event and position, not
            // the one it was built for.
            holder.shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrtEventAdapter.this.listener.onItemSelected(event, holder.shareContainer, position);
                }
            });

        }

        return convertView;
    }

    /**
     * 开始倒计时
     */
    protected void startCountDown() {
        // Runs for 86,400,000 ms (24 hours) with a 1000 ms interval; after that onTick stops
        // firing and onFinish does nothing, so the countdowns freeze.
        countDownTimer = new CountDownTimer(1000 * 60 * 60 * 24, 1000) {
            @Override
            public void onTick(long l) {
                try {
                    int count = getCount();
                    for (int i = 0; i < count; i++) {
                        // Keeps every event's own clock in step, registered or not, so a later
                        // getView computes the true timeLeft.
                        DrtEvent drtEvent = events.get(i);
                        if (drtEvent != null) {
                            drtEvent.current += 1000;
                        }
                        // Positions without a registered holder or time are skipped for display,
                        // though their event clock was already advanced above.
                        if (holders.get(i) == null || remainingTimes.get(i) == null) {
                            continue;
                        }
                        ViewHolder holder = (ViewHolder) holders.get(i);
                        long timeLeft = (long) remainingTimes.get(i);
                        if (null != holder) {
                            // Subtracting here keeps remainingTimes in step with the event clock
                            // advanced above; once the value reaches zero, bindCountdown switches
                            // the row to the ended state.
                            timeLeft = timeLeft - 1000;
                            remainingTimes.put(i, timeLeft);
                            bindCountdown(holder, timeLeft, holder.timeText);
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown, for a screen that closes or replaces this adapter.
     */
    public void cancelCountDown() {
        // Does nothing if the timer was never started, which is the case when the adapter was
        // built with a null list.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 设置倒计时时间
     *
     * @param holder    ViewHolder
     * @param totalTime 时间差
     * @param tv        显示时间的TextView
     ***/
    private void bindCountdown(ViewHolder holder, long totalTime, TextView tv) {
        // Splits the milliseconds into whole days, hours, minutes and seconds, and prints the tens
        // and units of each separately so every field has at least two digits. For example,
        // 90,061,000 ms gives 90,061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown as
        // 01天 01:01:01. Days above 99 still print in full, because day / 10 then has two or more
        // digits. A time of zero or less hides the label and shows the ended text.
        if (totalTime > 0) {//DRT还没结束
            holder.timeLabel.setVisibility(View.VISIBLE);
            tv.setTextColor(0xff3d3b43);
            long totalSeconds = totalTime / 1000;
            long day = totalSeconds / 24 / 3600;
            long hour = (totalSeconds - day * 24 * 3600) / 3600;
            long minute = (totalSeconds - day * 24 * 3600 - hour * 3600) / 60;
            long second = (totalSeconds - day * 24 * 3600 - hour * 3600) % 60;
            tv.setText("" + day / 10 + day % 10 + "天 "
                    + hour / 10 + hour % 10 + ":"
                    + minute / 10 + minute % 10 + ":"
                    + second / 10 + second % 10);
        } else {//DRT已经结束了
            holder.timeLabel.setVisibility(View.GONE);
            tv.setTextColor(0xffff487b);
            tv.setText("已结束");
        }
    }

    /**
     * Appends to the list passed to the constructor, so that list must be non-null and mutable;
     * the running timer's onTick reads getCount, so it advances the appended events too. The new
     * flag and listener apply as rows are next bound, and no change notification is sent here.
     */
    public void addEvents(List<DrtEvent> events, boolean isJoined,
                          ItemSelectListener listener) {
        this.events.addAll(events);
        this.inGroup = isJoined;
        this.listener = listener;
    }

    /**
     * One holder is built per inflated row and stored as the row's tag; the countdown maps hold
     * references to these holders.
     */
    public class ViewHolder {
        SHImageView image;
        TextView timeLabel;//剩余时间文字
        TextView timeText;
        TextView productName;//商品名称
        TextView priceLabel;//拼团价文字
        TextView grouponPrice;//团价
        TextView marketPrice;//市场价
        TextView commission;//佣金
        TextView seeDetail;//查看详情
        LinearLayout shareContainer;//分享
        LinearLayout marketContainer;//市场价
        View commissionContainer;//佣金部分
        View myDetail;//查看更多
    }
}
