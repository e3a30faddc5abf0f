/*
 * Shows a full-screen dimmed popup with a title, a message and two text buttons, and reports a tap
 * on either button to the given ItemClickListener. The constructor stores its arguments and then
 * calls init. init first inflates and looks up the views, then fills them, because bindData writes
 * into views that initViews finds.
 */
package com.tordero.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class SelectPopup extends PopupWindow {

    private Context context;

    /**
     * popupwindow的点击监听器
     */
    private ItemClickListener listener;

    private String[] items;
    private TextView titleView, contentView, cancelView, okView;


    public SelectPopup(Context context, ItemClickListener listener, String... items) {
        this.context = context;
        this.listener = listener;
        // items needs at least four entries, read by position: 0 title, 1 content, 2 cancel label,
        // 3 ok label; fewer throws ArrayIndexOutOfBoundsException in bindData.
        this.items = items;
        init();
    }

    private void init() {
        initViews();
        bindData();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_select, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);//半透明
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.mPop_anim);
        titleView = (TextView) v.findViewById(R.id.txt_title);
        contentView = (TextView) v.findViewById(R.id.txt_content);
        cancelView = (TextView) v.findViewById(R.id.txt_cancel);
        okView = (TextView) v.findViewById(R.id.txt_ok);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first argument is always null here; the listener tells the two buttons apart
                // only by the view reference passed second.
                listener.onItemClick(null, cancelView);
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(null, okView);
            }
        });
    }

    private void bindData() {

        titleView.setText(items[0]);
        contentView.setText(items[1]);
        cancelView.setText(items[2]);
        okView.setText(items[3]);
    }
}
