/*
 * Shows a full-screen dimmed popup holding three image buttons and forwards a tap on any of them
 * to the given ItemClickListener, passing the tapped ImageView and null as the first argument. A
 * tap on the dimmed root outside the buttons dismisses the popup. The popup does not close itself
 * after a button tap, so that is left to the listener.
 */
package com.tordero.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class StarPickerPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    /**
     * popupwindow的点击监听器
     */
    private ItemClickListener listener;

    private ImageView cameraView, photoView, drtView;


    public StarPickerPopup(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Must run after the fields are set, since initViews inflates with context and the click
        // handlers call listener.
        init();
    }

    private void init() {
        initViews();
        bindListeners();
    }


    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.dialog_star, null);

        // A tap on a button is handled by that button's own listener, so only taps elsewhere on
        // the root layout reach this dismiss.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置布局为 PopupWindow 的内容
        setContentView(v);

        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.mPop_anim);

        cameraView = (ImageView) v.findViewById(R.id.img_star_camera);
        photoView = (ImageView) v.findViewById(R.id.img_star_photo);
        drtView = (ImageView) v.findViewById(R.id.img_star_drt);
    }


    private void bindListeners() {

        cameraView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        drtView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Switching on the view id lets one OnClickListener serve all three buttons; each case
        // passes its matching field, which is the same view as v.
        switch (v.getId()) {
            case R.id.img_star_camera: {
                listener.onItemClick(null, cameraView);
                break;
            }

            case R.id.img_star_photo: {
                listener.onItemClick(null, photoView);
                break;
            }

            case R.id.img_star_drt: {
                listener.onItemClick(null, drtView);
                break;
            }
        }
    }


}
