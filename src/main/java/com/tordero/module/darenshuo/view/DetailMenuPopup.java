/*
 * Shows a full-screen, transparent popup with delete and share actions. Tapping either action's
 * text view passes that view to the listener with a null first argument, so the caller tells the
 * two actions apart by the view instance. A tap anywhere else on the inflated layout dismisses the
 * popup if it is showing.
 */
package com.tordero.module.darenshuo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class DetailMenuPopup extends PopupWindow {
    private Activity activity;
    private ItemClickListener listener;


    /**
     * The activity is assigned before initView runs because initView inflates the layout through
     * it.
     */
    public DetailMenuPopup(Activity activity,ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View entryView = inflater.inflate(R.layout.pop_detail,null);
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailMenuPopup.this.isShowing()){
                    DetailMenuPopup.this.dismiss();
                }
            }
        });
        setContentView(entryView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A colour value of 0 gives a fully transparent background, so only the layout's own
        // drawing is visible.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        final TextView deleteView = (TextView) entryView.findViewById(R.id.txt_delete);
        final TextView shareView = (TextView) entryView.findViewById(R.id.txt_share);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always null here; only the clicked view identifies which
                // action was chosen.
                listener.onItemClick(null,deleteView);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(null,shareView);
            }
        });
    }

}
