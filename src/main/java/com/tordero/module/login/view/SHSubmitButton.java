/*
 * A Button whose background follows setEnabled: each call applies the state through Button, then
 * switches to sh_btn_enable or sh_btn_disable.
 */
package com.tordero.module.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tordero.R;

/**
 * 提交按钮,根据是否可用切换背景
 */
public class SHSubmitButton extends Button {

    public SHSubmitButton(Context context) {
        super(context);
    }

    public SHSubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHSubmitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call runs first, so the enabled flag is updated before the background is
        // swapped.
        super.setEnabled(enabled);
        if (enabled) {
            this.setBackgroundResource(R.drawable.sh_btn_enable);
        } else {
            this.setBackgroundResource(R.drawable.sh_btn_disable);
        }
    }
}
