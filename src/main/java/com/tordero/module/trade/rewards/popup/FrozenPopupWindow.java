/*
 * Shows a full-screen, translucent message popup whose icon and texts depend on the type code
 * given to the constructor. The amount is used only in the overdrawn message. The constructor
 * builds everything through initView, so the window is ready for showAtLocation once it is
 * constructed. A tap on the OK text, or anywhere else on the layout, dismisses it.
 */
package com.tordero.module.trade.rewards.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.R;

/**
 *
 * 奖励提示弹窗组件
 *
 */
public class FrozenPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    /**
     * Overdrawn amount shown in the type 1 text; the other types ignore it.
     */
    private float amount;
    //弹窗类型 0、奖励冻结  1、奖励已透支  2、姓名不匹配
    private int type;

    public FrozenPopupWindow(Context context, int type, float amount){
        this.context = context;
        this.type = type;
        this.amount = amount;

        initView();
    }

    /**
     * 提示信息初始化
     */
    private void initView() {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载popupwindow的布局文件
        View layout = mInflater.inflate(R.layout.pop_frozen, null);
        // A tap on any part of the layout that does not handle its own clicks closes the popup,
        // and the isShowing check skips dismissing a window that is not on screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(layout);

        // Matching the parent in both directions lets the popup cover the screen, with the
        // translucent black drawable acting as a dimmed backdrop.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xB0000000);

        setBackgroundDrawable(dw);

        ImageView iv_icon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);
        TextView tv_other = (TextView) layout.findViewById(R.id.tv_other);

        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // An unknown type leaves the icon and texts as the layout file defines them.
        switch (type){
            case 0:
                iv_icon.setBackgroundResource(R.drawable.pop_frozen);
                tv_tip.setText("5天冻结期");
                tv_other.setText("他人购买给您带来的奖励会有5天冻结期");
                break;
            case 1:
                iv_icon.setBackgroundResource(R.drawable.pop_frozen);
                tv_tip.setText("金额透支");
                tv_other.setText("您的奖励账户实际已透支￥" + amount + "，新产生的奖励会优先抵扣透支金额");
                break;
            case 2:
                iv_icon.setBackgroundResource(R.drawable.zhifubao_icon);
                tv_tip.setText("姓名不匹配");
                tv_other.setText("兑现失败往往是您填写的支付宝账号和对应的姓名不匹配造成的款项会退回到您的活跃奖励，您可以重新进行兑现");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the OK text is registered with this listener, so any other id falls through.
        switch (v.getId()){
            case R.id.tv_ok:
                dismiss();
                break;
            default:
                break;
        }

    }

}
