// Stand-in for kyleduo's SwitchButton, written from the callers: the platform's working on/off switch (setChecked, isChecked, tap to toggle).
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
