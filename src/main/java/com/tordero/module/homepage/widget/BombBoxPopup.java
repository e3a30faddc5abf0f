/*
 * Shows a centered popup over an activity with two image buttons. One opens SHWebViewActivity at a
 * fixed link and closes the popup; the other only closes it. The constructor lowers the activity
 * window's alpha to 0.2, and the DismissHandler registered there restores 1.0 on every dismiss,
 * whatever triggers it. show toggles the popup, pairing each change with a vertical slide
 * animation from the static factories.
 */
package com.tordero.module.homepage.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tordero.R;
import com.tordero.base.SHWebViewActivity;
import com.tordero.util.DisplayUtils;

public class BombBoxPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;

    public BombBoxPopup(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_bomb_box, null);
        // The popup is as wide as the display minus the pixel value of
        // DisplayUtils.dpToPx(activity, 20F).
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentView);
        this.setWidth(w - DisplayUtils.dpToPx(activity, 20F));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        this.setFocusable(true);
        // A background drawable, even an empty BitmapDrawable, is what lets setOutsideTouchable
        // close the popup on outside touches on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        update();

        setWindowAlpha(0.2f);
        this.setOnDismissListener(new DismissHandler());

        ImageView goView = (ImageView) contentView.findViewById(R.id.img_go_119);
        ImageView closeView = (ImageView) contentView.findViewById(R.id.img_close);
        goView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Sets the opacity of the whole host window: 0.2 makes the activity mostly transparent and 1.0
     * restores it fully.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Acts as a toggle. When hidden, it shows the popup centered in parent's window with no offset
     * and slides the content in. When showing, it dismisses, which also fires DismissHandler, and
     * starts the slide-out.
     */
    public void show(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            contentView.setAnimation(createSlideInAnimation(null));
            contentView.startAnimation(createSlideInAnimation(null));
        } else {
            this.dismiss();
            contentView.setAnimation(createSlideOutAnimation(null));
            contentView.startAnimation(createSlideOutAnimation(null));
        }
    }

    /**
     * Moves the view from one parent height above its place (Y fraction -1.0) down to 0 over 600
     * ms; setFillAfter keeps the end position. A null interpolator leaves the default.
     */
    public static Animation createSlideInAnimation(Interpolator mInterpolator) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setFillAfter(true);
        animation.setDuration(600L);
        if (mInterpolator != null)
            animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * Reverses the slide-in: Y goes from 0 to -1.0 of the parent height over 600 ms.
     */
    public static Animation createSlideOutAnimation(Interpolator mInterpolator) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F);
        animation.setFillAfter(true);
        animation.setDuration(600L);
        if (mInterpolator != null)
            animation.setInterpolator(mInterpolator);
        return animation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_go_119:
                Intent intent = new Intent(activity, SHWebViewActivity.class);
                Bundle bundle = new Bundle();
                // SHWebViewActivity receives the target address under the "link" key of the extras
                // bundle.
                bundle.putString("link", "http://119.m.store.example/activity/119meeting");
                intent.putExtras(bundle);
                activity.startActivity(intent);

                if (isShowing()) {
                    dismiss();
                }

                break;

            case R.id.img_close:
                if (isShowing()) {
                    dismiss();
                    contentView.setAnimation(createSlideOutAnimation(null));
                    contentView.startAnimation(createSlideOutAnimation(null));
                }

                break;
        }
    }

    /**
     * An inner class rather than a static one, so it can call setWindowAlpha on the enclosing
     * popup.
     */
    class DismissHandler implements android.widget.PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0F);
        }

    }
}
