package com.tordero.view.popup;

import android.content.Context;
import android.text.TextUtils;

import com.tordero.listener.ItemClickListener;

/**
 * AlertPopup for a notice; an empty button label reads "确定".
 */
public class NoticePopup extends AlertPopup {
    public NoticePopup(Context context, ItemClickListener listener, String title, String content, String button) {
        // TextUtils.isEmpty is true for null as well, so null also gives "确定".
        super(context, listener, title, content, TextUtils.isEmpty(button) ? "确定" : button);
    }
}
