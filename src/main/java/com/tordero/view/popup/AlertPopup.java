package com.tordero.view.popup;

import android.content.Context;
import android.view.View;

import com.tordero.listener.ItemClickListener;

/**
 * TipPopup (title, content, button label) whose button, after reaching the listener, closes it.
 */
public class AlertPopup extends TipPopup {
    public AlertPopup(Context context, ItemClickListener listener, String... texts) {
        super(context, listener, texts);
    }

    @Override
    public void onClick(View view) {
        // The listener runs first; the popup then closes whatever the listener did.
        super.onClick(view);
        dismiss();
    }
}
