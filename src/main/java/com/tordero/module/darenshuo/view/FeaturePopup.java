/*
 * Shows a full-screen, dimmed feature prompt with an optional image, styled content text, and ok
 * and cancel buttons. The constructor stores every value before init, because initViews reads
 * cancelText to decide whether the cancel button is shown and bindData reads the rest. Both
 * buttons send their own view to the listener, so the caller must compare the view to know which
 * one was tapped.
 */
package com.tordero.module.darenshuo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class FeaturePopup extends PopupWindow {
    private Activity activity;
    private ItemClickListener listener;
    /**
     * A value of 0 means "no image" and keeps whatever the layout already has in tipImage.
     */
    private int imageResId = 0;
    private Spanned content;
    private String okText,cancelText;

    private ImageView tipImage;
    private TextView contentView;
    private TextView cancelView,okView;

    public FeaturePopup(Activity activity,
                        ItemClickListener listener,int imageResId,
                        Spanned content, String cancelText, String okText) {
        this.activity = activity;
        this.listener = listener;
        this.imageResId = imageResId;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        init();
    }

    private void init() {
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View entryView = inflater.inflate(R.layout.pop_feature,null);
        setContentView(entryView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.mPop_anim);
        tipImage = (ImageView) entryView.findViewById(R.id.img_tip);
        contentView = (TextView) entryView.findViewById(R.id.txt_content);
        cancelView = (TextView) entryView.findViewById(R.id.txt_cancel);
        okView = (TextView) entryView.findViewById(R.id.txt_ok);
        // A null or empty cancelText hides the cancel button and leaves only the ok button.
        if (TextUtils.isEmpty(cancelText)){
            cancelView.setVisibility(View.GONE);
        }else{
            cancelView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is null, so the listener must identify the button by the view
                // it receives.
                listener.onItemClick(null,cancelView);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(null,okView);
            }
        });
    }

    private void bindData() {
        // The image is only replaced when a resource id is given; 0 skips the call.
        if (imageResId != 0){
            tipImage.setImageResource(imageResId);
        }
        contentView.setText(content);
        // The cancel text is set even when the button is hidden, so a null value just leaves an
        // empty hidden view.
        cancelView.setText(cancelText);
        okView.setText(okText);
    }
}
