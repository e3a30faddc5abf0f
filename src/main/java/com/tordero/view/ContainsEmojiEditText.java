/*
 * Appends one InputFilter to those the EditText already has. The filter rejects the whole inserted
 * text if any char in it is a UTF-16 surrogate or lies from 0x2600 to 0x27BF, and shows a short
 * toast when it does; other input passes unchanged.
 */
package com.tordero.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted text holding one is dropped with a hint.
 */
public class ContainsEmojiEditText extends EditText {
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        // The existing filters, such as a maxLength from XML, are copied so that adding this one
        // does not drop them.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                        Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                        // Returning "" replaces the entire insertion, so allowed chars pasted
                        // alongside are dropped too; returning null keeps the source as typed.
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(all);
    }
}
