/*
 * Shows a full-screen popup with one text message. The constructor stores the activity, listener
 * and messages, then inflates the layout and binds the first message. A tap anywhere on the
 * content layout goes back to the caller through ItemClickListener.
 */
package com.tordero.module.cart.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemClickListener;

public class AddCartPopup extends PopupWindow{

	private Activity activity;
	private TextView textView;
	private RelativeLayout contentLayout;
	private ItemClickListener listener;

	private String[] messages;
	
	public AddCartPopup(Activity activity, ItemClickListener listener, String... content) {
		this.activity = activity;
		this.listener = listener;
		this.messages = content;
		init();
	}
	
	/**
	 * initViews must run before bindText, because textView is only assigned while the layout is
	 * being inflated.
	 */
	private void init(){
		initViews();
        bindText();
	}

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.add_cart_pop, null);
        this.setContentView(popupView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A ColorDrawable with value 0 gives the window a fully transparent background.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.mPop_anim);
        textView=(TextView)popupView.findViewById(R.id.add_cart_txt);
        contentLayout = (RelativeLayout)popupView.findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No adapter view is involved, so the listener receives null as the parent and the
                // tapped layout as the view.
                listener.onItemClick(null, contentLayout);
            }
        });
    }
	
	/**
	 * Only the first vararg is shown and any others are ignored. With no arguments the text keeps
	 * whatever the layout defines.
	 */
	private void bindText(){
		if(messages.length > 0)
			textView.setText(messages[0]);
	}

	/**
	 * Replaces the shown message, for a popup that is kept and shown again with another result.
	 */
	public void setMessage(String message){
		textView.setText(message);
	}

}
