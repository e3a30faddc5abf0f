/*
 * Builds one row of a rewards breakdown. The constructor inflates a row layout with left, middle
 * and right text plus a tip text, and keeps references to those views. bind then fills them from a
 * RewardsDetail according to a row type from 0 to 7, and getView hands the inflated root to the
 * caller to add to a container. Each row type reads one count field and one cash field of the
 * model, and the sign of the cash picks a plus or minus prefix and a pink or black colour. The
 * user id and position given at construction matter only to row type 3, where they decide whether
 * the tip shows.
 */
package com.tordero.module.trade.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RewardsDetail;

public class RewardsItemView {
    private View rootView;

    private TextView leftLabel;
    private TextView middleValue;
    private TextView rightValue;
    private TextView tipView;

    /**
     * Read only by row type 3: together with position, this decides whether the tip line shows the
     * id.
     */
    private String userId;
    private int position;

    private Context context;


    /**
     * Views are inflated here, so bind can be called straight after construction; context must be
     * non-null because inflation and every colour lookup in bind use it.
     */
    public RewardsItemView(Context context, String userId, int position) {
        this.context = context;
        this.userId = userId;
        this.position = position;
        init();
    }

    public void init() {
        findViews();
    }

    public void findViews() {
        // No parent is passed, so the row is not attached anywhere and the layout root's layout_
        // attributes are not applied by this call; the caller attaches the result of getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_rewards_detail_item, null);
        leftLabel = (TextView) rootView.findViewById(R.id.tv_left);
        middleValue = (TextView) rootView.findViewById(R.id.tv_middle);
        rightValue = (TextView) rootView.findViewById(R.id.tv_right);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
    }

    /**
     * A null model leaves the row as inflated. A viewType outside 0 to 7 matches no case and
     * writes nothing. Example: viewType 0 with publishPostCount 3 and publishPostCash 12 sets the
     * middle text to "3篇" and the right text to "+12" in pink.
     */
    public void bind(RewardsDetail model, int viewType) {
        if (model == null) return;

        switch (viewType) {
            case 0:
                leftLabel.setText("发布内容");
                middleValue.setText(model.publishPostCount + "篇");
                // Zero counts as a gain here, so a cash value of 0 shows as "+0" in pink; the same
                // test is used in cases 1 to 6.
                if (model.publishPostCash >= 0) {
                    rightValue.setText("+" + model.publishPostCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.publishPostCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 1:
                leftLabel.setText("精选内容");
                middleValue.setText(model.passPostCount + "篇");
                if (model.passPostCash >= 0) {
                    rightValue.setText("+" + model.passPostCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.passPostCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 2:
                leftLabel.setText("分享");
                middleValue.setText(model.shareCount + "次");
                if (model.shareCash >= 0) {
                    rightValue.setText("+" + model.shareCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.shareCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 3:
                leftLabel.setText("晒单受访");
                // The tip appears only for the row at position 0 with a non-null user id.
                // Otherwise its visibility is not touched and stays as the layout defines it.
                if (userId != null && position == 0) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(userId);
                }
                // Unlike the other rows, the read count is shown as a bare number with no unit
                // suffix.
                middleValue.setText(String.valueOf(model.readCount));
                if (model.readCash >= 0) {
                    rightValue.setText("+" + model.readCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.readCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 4:
                leftLabel.setText("点赞或被点赞");
                middleValue.setText(model.praisedCount + "次");
                if (model.praisedCash >= 0) {
                    rightValue.setText("+" + model.praisedCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.praisedCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 5:
                leftLabel.setText("评论与被评论");
                middleValue.setText(model.commentCount + "次");
                if (model.commentCash >= 0) {
                    rightValue.setText("+" + model.commentCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.commentCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 6:
                leftLabel.setText("购买");
                middleValue.setText(model.produceOrderCount + "单");
                if (model.produceOrderCash >= 0) {
                    rightValue.setText("+" + model.produceOrderCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_pink));
                } else {
                    rightValue.setText("-" + model.produceOrderCash);
                    rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                }
                break;
            case 7:
                leftLabel.setText("取消购买");
                middleValue.setText(model.cancelOrderCount + "单");
                // Cancelled orders always get a minus prefix and black colour; the sign of
                // cancelOrderCash is not checked.
                rightValue.setText("-" + model.cancelOrderCash);
                rightValue.setTextColor(context.getResources().getColor(R.color.tordero_black));
                break;
        }
    }

    /**
     * Returns the root built in the constructor. It is the same instance on every call, and bind
     * updates it in place.
     */
    public View getView() {
        return rootView;
    }
}
