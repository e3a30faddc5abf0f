/*
 * Text view whose every constructor applies one typeface loaded from the asset fonts/iconfont.ttf.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SHIconFontTextView extends TextView {

    static Typeface fontTypeface;

    public SHIconFontTextView(Context context) {
        super(context);
        loadFont(context);
    }

    public SHIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont(context);
    }

    public SHIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFont(context);
    }





    private void loadFont(Context context){
        // The typeface is cached in a static field, so the asset is read once per process and then
        // shared by all instances.
        if(fontTypeface == null){
            fontTypeface = Typeface.createFromAsset(context.getAssets() ,"fonts/iconfont.ttf");
        }
        setTypeface(fontTypeface);
    }

}
