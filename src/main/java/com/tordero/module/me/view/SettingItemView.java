/*
 * Compound setting row that inflates its layout into itself, keeps the root and title views, and
 * takes its title either from an XML attribute or from setTitle.
 */
package com.tordero.module.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;

public class SettingItemView extends RelativeLayout {

    View rootView;

    TextView titleView;

    public SettingItemView(Context context) {
        super(context);
        // Built in code there are no attributes, so init only inflates, and the title keeps the
        // layout's text until setTitle is called.
        init(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.sh_setting_item, this);

        rootView = findViewById(R.id.sh_setting_item_root);
        titleView = (TextView) findViewById(R.id.sh_setting_item_title);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SHSettingItemView);
            // Index 0 is the first attribute listed in the SHSettingItemView styleable; if that
            // attribute is missing the result is null and the text is left unchanged.
            String title = typedArray.getString(0);
            if (title != null) {
                titleView.setText(title);
            }
            // The TypedArray must be recycled after use and must not be read afterwards.
            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
