/*
 * Shows a full-screen guide overlay over a semi-transparent dark background, and a tap anywhere
 * dismisses it. The constructor stores the step and then builds the views before picking which
 * guide image to show, so the step must be known before init runs. Steps 4 and 6 each show one
 * fixed image. Step 5 first moves two images sideways based on the screen width, then fades three
 * images in one after another.
 */
package com.tordero.module.darenshuo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tordero.R;
import com.tordero.util.DisplayUtils;

/**
 * DRT引导的popup
 */
public class DrtGuidePopup extends PopupWindow {
    private Context context;
    /**
     * Guide images looked up in initViews; showStep decides which of them is visible.
     */
    private ImageView drsFirstImage;
    private ImageView drsSecondImage;
    private ImageView homeImage;
    private ImageView postImage;
    private ImageView drsThirdImage;
    /**
     * 引导中的step
     */
    private int step;

    /**
     * Valid steps are 4, 5 and 6; any other value leaves every image at the visibility the layout
     * file gives it.
     */
    public DrtGuidePopup(Context context,int step) {
        this.context = context;
        this.step = step;
        init();
    }

    private void init() {
        initViews();
        showStep();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_drt_guide, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrtGuidePopup.this.dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // ARGB 0xb0000000 is black with alpha 0xb0, 176 of 255, so about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.mPop_anim);
        homeImage = (ImageView) view.findViewById(R.id.img_guide_home);
        drsFirstImage = (ImageView) view.findViewById(R.id.img_guide_drs_first);
        drsSecondImage = (ImageView) view.findViewById(R.id.guide_drs_second);
        drsThirdImage = (ImageView) view.findViewById(R.id.guide_drs_third);
        postImage = (ImageView) view.findViewById(R.id.img_guide_post);
    }

    private void showStep() {
        switch (step) {
            case 4:
                homeImage.setVisibility(View.VISIBLE);
                drsFirstImage.setVisibility(View.GONE);
                drsSecondImage.setVisibility(View.GONE);
                drsThirdImage.setVisibility(View.GONE);
                postImage.setVisibility(View.GONE);
                break;
            case 5:
                // Margins are set before the images become visible and start animating, so the
                // first frame already uses the new positions.
                adjustMargins();
                homeImage.setVisibility(View.GONE);
                // Only the first image is visible at first; startAnimations reveals the second and
                // third in turn.
                drsFirstImage.setVisibility(View.VISIBLE);
                drsSecondImage.setVisibility(View.GONE);
                drsThirdImage.setVisibility(View.GONE);
                postImage.setVisibility(View.GONE);
                startAnimations();
                break;
            case 6:
                homeImage.setVisibility(View.GONE);
                drsFirstImage.setVisibility(View.GONE);
                drsSecondImage.setVisibility(View.GONE);
                drsThirdImage.setVisibility(View.GONE);
                postImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 开起日记中的动画
     */
    private void startAnimations() {
        // Each fade runs from fully transparent to fully opaque over 1000 ms, so the whole chain
        // takes about three seconds.
        final AlphaAnimation firstAnimation = new AlphaAnimation(0, 1);
        firstAnimation.setDuration(1000);
        final AlphaAnimation secondAnimation = new AlphaAnimation(0, 1);
        secondAnimation.setDuration(1000);
        final AlphaAnimation thirdAnimation = new AlphaAnimation(0, 1);
        thirdAnimation.setDuration(1000);
        drsFirstImage.startAnimation(firstAnimation);
        firstAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second image stays GONE until the first fade ends and is only made visible
                // here, so it never shows up early.
                drsSecondImage.setVisibility(View.VISIBLE);
                drsSecondImage.startAnimation(secondAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        secondAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                drsThirdImage.setVisibility(View.VISIBLE);
                drsThirdImage.startAnimation(thirdAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 调整日记引导图的左边距
     */
    private void adjustMargins(){
        // widthPixels / 5 is integer division, so the fraction is dropped before the value becomes
        // a float; 1080 pixels gives 216.
        float sized = context.getResources().getDisplayMetrics().widthPixels / 5;

        RelativeLayout.LayoutParams firstLP = (RelativeLayout.LayoutParams) drsFirstImage.getLayoutParams();
        int firstW = firstLP.width;

        RelativeLayout.LayoutParams secondLP = (RelativeLayout.LayoutParams) drsSecondImage.getLayoutParams();
        int secondW = secondLP.width;

        // The width comes from the layout params, so it is only a pixel size when the layout
        // declares a fixed width. (3 * sized - width) / 2 centres the image near 30% of the screen
        // width, then 20 dp shifts it left. For example, sized 216 and width 200 give (648 - 200)
        // / 2 = 224, minus 60 at density 3, which is 164.
        firstLP.leftMargin = (int)(sized * 3.0f - firstW) / 2 - DisplayUtils.dpToPx(context, 20.0F);

        // The same formula with factor 7 centres the second image near 70% of the width and shifts
        // it 20 dp right. With sized 216 and width 200 the result is 656 + 60 = 716.
        secondLP.leftMargin = (int)(sized * 7.0f - secondW)/ 2 + DisplayUtils.dpToPx(context, 20.0F);

        drsFirstImage.setLayoutParams(firstLP);
        drsSecondImage.setLayoutParams(secondLP);
    }

}
