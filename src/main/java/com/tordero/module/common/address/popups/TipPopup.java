/*
 * Shows a full-screen tip dialog with a title, a message and an OK button. A close area dismisses
 * the dialog, and the OK button is forwarded to the caller's ItemClickListener.
 */
package com.tordero.module.common.address.popups;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.address.AddressResources;
import com.tordero.module.common.address.listeners.ItemClickListener;

public class TipPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private String[] texts;
    private ItemClickListener listener;

    private TextView titleView;
    private RelativeLayout deleteContainer;
    private TextView contentView;
    private TextView okView;

    /**
     * content must hold at least three strings, in order: title, body and button text. fillContent
     * reads indexes 0 to 2.
     */
    public TipPopup(Context context, ItemClickListener listener, String... content) {
        super();
        this.context = context;
        this.listener = listener;
        this.texts = content;
        setup();
    }

    /**
     * initViews must run first, because bindClicks and fillContent both use the view fields it
     * sets.
     */
    private void setup() {
        initViews();
        bindClicks();
        fillContent();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(AddressResources.Layout.pop_tip, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The full-screen backdrop is a translucent black ARGB colour.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(AddressResources.Style.mPop_anim);
        titleView = (TextView) view.findViewById(AddressResources.Id.txt_title);
        deleteContainer = (RelativeLayout) view.findViewById(AddressResources.Id.delete_container);
        contentView = (TextView) view.findViewById(AddressResources.Id.txt_content);
        okView = (TextView) view.findViewById(AddressResources.Id.txt_ok);
    }

    private void bindClicks() {
        deleteContainer.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    private void fillContent() {
        titleView.setText(texts[0]);
        contentView.setText(texts[1]);
        okView.setText(texts[2]);
    }


    /**
     * The close area dismisses the popup. The OK button does not dismiss; it calls the listener
     * with a null entity and the OK view, leaving closing to the caller, so listener must be
     * non-null whenever OK can be tapped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AddressResources.Id.delete_container == id) {
            dismiss();
        } else if (AddressResources.Id.txt_ok == id) {
            listener.onItemClick(null, okView);
        }
    }
}
