/*
 * Shows a themed Android dialog with a title, a message, a confirm button, an optional cancel
 * button and one of five looks chosen by an int type: plain confirm, error, success, warning or
 * custom image. Each setter keeps its value in a field and pushes it to the view only when the
 * views exist. onCreate finds the views and replays every stored value, so the setters work before
 * or after show. onStart plays the window's enter animation and the icon animation for the current
 * type. dismiss does not close at once: it fades the window and plays modalOut, whose end listener
 * hides the content and then calls Dialog's own dismiss.
 */
package com.tordero.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.view.sweetalert.SuccessTickView;
import com.tordero.view.sweetalert.SweetAlertAnimations;
import com.tordero.view.sweetalert.SweetAlertRes;

import java.util.List;

public class AlertDialogBuilder extends Dialog implements View.OnClickListener {

    //Dialog按钮点击事件回调接口
    public interface ConfirmDialogListener{

        void onClick2(AlertDialogBuilder dialog);
    }

    /**
     * View references stay null until onCreate; the setters test them for null to know whether the
     * layout exists yet.
     */
    private View contentView, maskLeft, maskRight;
    private TextView titleText, contentText;
    private FrameLayout errorFrame, successFrame, warningFrame;
    private ImageView errorX, customImage;
    private Button confirmButton, cancelButton;
    private SuccessTickView successTick;
    /**
     * Loaded once in the constructor and reused each time the dialog is shown.
     */
    private Animation errorFrameIn;
    private AnimationSet errorXIn;
    private Animation successBowRotate;
    private AnimationSet successMaskLayout;
    private Animation buttonFadeOut;
    private AnimationSet modalIn;
    private AnimationSet modalOut;//淡出动画


    /**
     * Pending values that onCreate copies into the views; a null string leaves that view's text as
     * it was.
     */
    private String title;
    private String content;
    private boolean showCancelButton;
    private String cancelText;
    private String confirmText;

    /**
     * Holds one of the type constants declared at the end of the class.
     */
    private int alertType;
    private Drawable customDrawable;
    /**
     * When a listener is null, the matching button simply dismisses the dialog.
     */
    private AlertDialogBuilder.ConfirmDialogListener confirmListener;
    private AlertDialogBuilder.ConfirmDialogListener cancelListener;



    /**
     * Defaults to CONFIRM_TYPE, which no case in changeType handles, so changeType makes no icon
     * frame visible for it.
     */
    public AlertDialogBuilder(Context context) {
        this(context, CONFIRM_TYPE);
    }

    /**
     * The back key closes the dialog, while touches outside it are ignored.
     */
    public AlertDialogBuilder(Context context, int alertType) {
        super(context, SweetAlertRes.StyleRes.alert_dialog);
        //可通过返回键关闭
        setCancelable(true);
        //点外部区域，没有任何反应
        setCanceledOnTouchOutside(false);
        this.alertType = alertType;
        errorFrameIn = SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.error_frame_in);
        errorXIn = (AnimationSet)SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.error_x_in);
        // On API level 10 and below, the first AlphaAnimation in the error-X set is removed from
        // the list that getAnimations returns; if the set has none, the loop ends with idx equal
        // to the size and nothing is removed.
        if (Build.VERSION.SDK_INT <= 10) {
            List<Animation> animations = errorXIn.getAnimations();
            int idx = 0;
            //找到错误x处的透明度动画，将其去掉
            for (; idx < animations.size(); idx++) {
                if (animations.get(idx) instanceof AlphaAnimation) {
                    break;
                }
            }
            if (idx < animations.size()) {//将透明度动画去掉
                animations.remove(idx);
            }
        }
        successBowRotate = SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.success_bow_roate);
        successMaskLayout = (AnimationSet)SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.success_mask_layout);
        modalIn = (AnimationSet)SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.modal_in);
        modalOut = (AnimationSet)SweetAlertAnimations.loadAnimation(getContext(), SweetAlertRes.AnimRes.modal_out);
        //淡出执行之后消失
        modalOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                // Hides the content so nothing of it is drawn between the end of the animation and
                // the posted close.
                contentView.setVisibility(View.GONE);
                // Posting runs the close after this animation callback returns; super.dismiss
                // skips the override below, which would only start modalOut again.
                contentView.post(new Runnable() {
                    @Override public void run() {
                        AlertDialogBuilder.super.dismiss();
                    }
                });
            }
            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        // Ignores the view it runs on and fades the whole window instead: alpha is 1 minus the
        // interpolated time, so at 0.5 the window is at half opacity and at the end it is fully
        // transparent.
        buttonFadeOut = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.f - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        // Runs for 120 ms alongside modalOut.
        buttonFadeOut.setDuration(120);
    }


    /**
     * Finds the views, routes both button clicks to onClick, then replays the stored fields so
     * values set before show appear.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SweetAlertRes.LayoutRes.alert_dialog);
        // The window's content root is the target of the enter and exit animations, and once it is
        // non-null it tells changeType that the views exist.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleText = (TextView)findViewById(SweetAlertRes.IdRes.title_text);
        contentText = (TextView)findViewById(SweetAlertRes.IdRes.content_text);
        errorFrame = (FrameLayout)findViewById(SweetAlertRes.IdRes.error_frame);
        errorX = (ImageView)errorFrame.findViewById(SweetAlertRes.IdRes.error_x);
        successFrame = (FrameLayout)findViewById(SweetAlertRes.IdRes.success_frame);
        successTick =(SuccessTickView) successFrame.findViewById(SweetAlertRes.IdRes.success_tick);
        maskLeft = successFrame.findViewById(SweetAlertRes.IdRes.mask_left);
        maskRight = successFrame.findViewById(SweetAlertRes.IdRes.mask_right);
        customImage = (ImageView)findViewById(SweetAlertRes.IdRes.custom_image);
        warningFrame = (FrameLayout)findViewById(SweetAlertRes.IdRes.warning_frame);
        confirmButton =(Button) findViewById(SweetAlertRes.IdRes.confirm_button);
        cancelButton =(Button) findViewById(SweetAlertRes.IdRes.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setTitle(title);
        setContent(content);
        setShowCancelButton(showCancelButton);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        // Passes true to skip restore and the icon animation here, because onStart plays that
        // animation when the dialog appears.
        changeType(alertType, true);

    }

    /**
     * Hides every icon frame, resets the confirm button to blue and stops running icon animations,
     * so a new type starts from a blank state.
     */
    private void restore() {
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(SweetAlertRes.DrawableRes.blue_button_background);
        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
    }

    /**
     * Only the error and success types have icon animations; every other type does nothing here.
     */
    private void playAnimation(){
        if (alertType == ERROR_TYPE) {
            errorFrame.startAnimation(errorFrameIn);
            errorX.startAnimation(errorXIn);
        } else if (alertType == SUCCESS_TYPE) {
            successTick.startTickAnimation();
            maskRight.startAnimation(successBowRotate);
        }
    }

    private void changeType(int alertType, boolean skipAnimation) {
        this.alertType = alertType;
        // Before onCreate only the type is stored; onCreate applies it later.
        if (contentView == null) {
            // call after created views
            return;
        }
        if (!skipAnimation) {
            restore();//恢复到初始状态，内容重新设置
        }
        //根据类型不同，显示不同样式
        switch (this.alertType) {
            case ERROR_TYPE:
                errorFrame.setVisibility(View.VISIBLE);
                break;
            case SUCCESS_TYPE:
                successFrame.setVisibility(View.VISIBLE);
                // Uses the first two children of successMaskLayout for the left and right masks,
                // so that set needs at least two animations.
                maskLeft.startAnimation(successMaskLayout.getAnimations().get(0));
                maskRight.startAnimation(successMaskLayout.getAnimations().get(1));
                break;
            case WARNING_TYPE:
                confirmButton.setBackgroundResource(SweetAlertRes.DrawableRes.red_button_background);
                warningFrame.setVisibility(View.VISIBLE);
                break;
            case CUSTOM_IMAGE_TYPE:
                // Reapplies the stored drawable; with none stored, the image view is left
                // unchanged.
                setCustomImage(customDrawable);
                break;
        }
        //播放动画
        if (!skipAnimation) {
            playAnimation();
        }
    }


    /**
     * Stores the title even before the views exist; a null title is stored but leaves the text
     * view as it was. Returns this so calls can be chained.
     */
    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        if (titleText != null && this.title != null) {
            titleText.setText(this.title);
        }
        return this;
    }

    /**
     * Once the views exist, a non-null drawable makes the image view visible whatever the current
     * type.
     */
    public AlertDialogBuilder setCustomImage(Drawable resourceId) {
        this.customDrawable = resourceId;
        if (customImage != null && this.customDrawable != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(this.customDrawable);
        }
        return this;
    }

    /**
     * The message view is made visible only when a non-null message is applied.
     */
    public AlertDialogBuilder setContent(String content) {
        this.content = content;
        if (contentText != null && this.content != null) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(this.content);
        }
        return this;
    }



    /**
     * The default false means the cancel button is gone after onCreate unless this was called with
     * true.
     */
    public AlertDialogBuilder setShowCancelButton(boolean isShow) {
        this.showCancelButton = isShow;
        if (cancelButton != null) {
            cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        }
        return this;
    }



    public AlertDialogBuilder setCancelText(String text) {
        this.cancelText = text;
        if (cancelButton != null && this.cancelText != null) {
            cancelButton.setText(this.cancelText);
        }
        return this;
    }

    public AlertDialogBuilder setConfirmText(String text) {
        this.confirmText = text;
        if (confirmButton != null && this.confirmText != null) {
            confirmButton.setText(this.confirmText);
        }
        return this;
    }

    /**
     * Setting either listener replaces the default dismiss, so the handler must call dismiss
     * itself to close the dialog.
     */
    public AlertDialogBuilder setCancelListener(ConfirmDialogListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setConfirmListener(ConfirmDialogListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Runs on each show: undoes the hidden content and zero window alpha left by a previous
     * dismiss, then starts the enter and icon animations.
     */
    @Override protected void onStart() {
        contentView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.f;
        getWindow().setAttributes(lp);
        contentView.startAnimation(modalIn);
        playAnimation();
    }

    /**
     * Relies on the views from onCreate; the window closes only when modalOut ends.
     */
    @Override
    public void dismiss() {
        // Started on the button only to drive the window-alpha fade.
        confirmButton.startAnimation(buttonFadeOut);
        contentView.startAnimation(modalOut);//动画结束后才会关闭窗口
    }

    /**
     * Tells the two buttons apart by view ID.
     */
    @Override public void onClick(View v) {
        //取消事件处理处理
        if (v.getId() == SweetAlertRes.IdRes.cancel_button) {
            if (cancelListener != null) {
                cancelListener.onClick2(this);
            }
            else {
                dismiss();//未设置监听时直接关闭
            }

        //确认事件处理处理
        } else if (v.getId() == SweetAlertRes.IdRes.confirm_button) {
            if (confirmListener != null) {
                confirmListener.onClick2(this);
            }
            else {
                dismiss();//未设置监听时直接关闭
            }
        }
    }

    /**
     * Values 1 to 4 each pick a case in changeType; 0 matches none.
     */
    public static final int CONFIRM_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
}
