/*
 * Shows a full-screen, focusable popup with a title, a message and an ok label taken from texts 0
 * to 2, so at least three texts are needed. init finds the views first, then binds clicks and
 * fills text, since both later steps use those views. Tapping ok calls the listener without
 * closing the popup; tapping the delete container closes it.
 */
package com.tordero.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class TipPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ItemClickListener listener;
    private TextView titleText, contentText, okText;
    private String[] texts;
    private RelativeLayout deleteContainer;

    public TipPopup(Context context, ItemClickListener listener, String... texts) {
        this.context = context;
        this.listener = listener;
        this.texts = texts;
        init();
    }

    private void init() {
        initView();
        bindListeners();
        fillData();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_tip, null);
        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.mPop_anim);


        titleText = (TextView) view.findViewById(R.id.txt_title);
        deleteContainer = (RelativeLayout) view.findViewById(R.id.delete_container);
        contentText = (TextView) view.findViewById(R.id.txt_content);
        okText = (TextView) view.findViewById(R.id.txt_ok);

    }

    /**
     * Both views route to onClick below, which tells them apart by ID.
     */
    private void bindListeners() {
        deleteContainer.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    private void fillData() {
        titleText.setText(texts[0]);
        contentText.setText(texts[1]);
        okText.setText(texts[2]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_ok:
                // Passes null as the first argument and the ok view as the second; the popup stays
                // open until the caller dismisses it.
                listener.onItemClick(null, okText);
                break;
            case R.id.delete_container:
                dismiss();
                break;
        }
    }
}
