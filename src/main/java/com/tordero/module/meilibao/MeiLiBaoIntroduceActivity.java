/*
 * Shows six introduction images in a ViewPager with a row of indicator dots, left and right arrow
 * buttons, and a title bar whose right button shares a guide link. onCreate reads the user id and
 * sets the layout. Then initViews finds the views, initPages reads the push extra, builds the dots
 * and pages and attaches the adapter, and bindListeners wires the clicks. The fromPush flag set in
 * initPages decides, in both the title's back button and onBackPressed, whether leaving opens the
 * main screen. onDestroy clears the page arrays, and the adapter checks for null to cope with
 * that.
 */
package com.tordero.module.meilibao;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.TorderoUrls;
import com.tordero.image.SHImageView;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;

public class MeiLiBaoIntroduceActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        android.view.View.OnClickListener {
    private ViewPager            pager;
    private SHImageView[]        indicators;
    private SHImageView[]        pages;

    /**
     * Drawable ids; their count sets how many dots and pages are built.
     */
    private int[]                pageImages;

    private ViewGroup         indicatorGroup;
    private SHImageView leftButton;
    private SHImageView rightButton;

    private SHActivityTitleView  titleView;

    private String      userId;
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read once; the last page's click checks this copy, so a login that happens after
        // creation is not seen here.
        userId = UserManager.getUserId();

        setContentView(R.layout.activity_meilibao_introduce);

        // Must follow setContentView, because the lookups in initViews need the inflated layout.
        initViews();
    }

    private void initViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.sh_mlb_introduce_title_view);
        titleView.setTitle("美丽宝");
        titleView.setRightText("分享");

        indicatorGroup = (LinearLayout) findViewById(R.id.viewGroup);
        pager = (ViewPager) findViewById(R.id.viewPager);
        leftButton = (SHImageView) this.findViewById(R.id.img_left);
        rightButton = (SHImageView) this.findViewById(R.id.img_right);

        // initPages needs the pager and the dot group found above, and it sets fromPush before any
        // click can read it.
        initPages();

        bindListeners();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Makes the same choice as onBackPressed: a push launch opens the main screen with the
        // start animation, and otherwise the screen closes with the finish animation.
        titleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromPush) {
                    startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
                    finish();
                    animateStart();
                } else {
                    finish();
                    animateFinish();
                }
            }
        });

        titleView.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Right moves forward while the index is below 6, and left moves back while it is above 0.
        int index = pager.getCurrentItem();
        int id = v.getId();
        switch (id) {
            case R.id.img_right:
                if (index < 6) {
                    index += 1;
                    pager.setCurrentItem(index);
                }
                break;
            case R.id.img_left:
                if (index > 0) {
                    index -= 1;
                    pager.setCurrentItem(index);
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // The guide link is shared with the icon_new image key and a description made of the
        // slogan followed by the link.
        String url = TorderoUrls.getMobileUrl() + "eightBank/guide";
        String weiboText = "美丽宝  华丽降临 \n 用花出去的钱获取收益" + url;
        ShareHelper.share(
                activity,
                url,
                "icon_new",
                "悦购商城 - 美丽宝",
                weiboText,
                null
        );
    }

    private void initPages() {
        Bundle data = getIntent().getExtras();
        // Without extras, fromPush stays false, which gives the plain back behaviour.
        if (data != null) {
            fromPush = data.getBoolean("push", false);
        }

        pageImages = new int[]{
                R.drawable.meilibao_in1,
                R.drawable.meilibao_in2,
                R.drawable.meilibao_in3,
                R.drawable.meilibao_in4,
                R.drawable.meilibao_in5,
                R.drawable.meilibao_in6
        };
        indicators = new SHImageView[pageImages.length];
        for (int i = 0; i < indicators.length; i++) {
            // These 35 by 35 pixel params with a 20 pixel left margin are passed to addView and
            // replace the 20 by 20 params set on the view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 35);
            params.setMargins(20, 0, 0, 0);

            SHImageView imageView = new SHImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            indicators[i] = imageView;
            // The first dot starts selected, to match the pager's first page.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.meilibao_scselect);
            } else {
                indicators[i].setBackgroundResource(R.drawable.meilibao_unselect);
            }
            indicatorGroup.addView(imageView, params);

        }

        pages = new SHImageView[pageImages.length];
        if (pages != null) {
            for (int i = 0; i < pages.length; i++) {
                SHImageView imageView = new SHImageView(this);
                pages[i] = imageView;
                // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
                imageView.setImageRes(pageImages[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (pages != null) {
                MyAdapter myAdapter = new MyAdapter();
                pager.setAdapter(myAdapter);
                // The activity is the page listener, so onPageSelected keeps the dots in step with
                // both swipes and arrow clicks.
                pager.setOnPageChangeListener(MeiLiBaoIntroduceActivity.this);
                // The last page leaves the introduction, asking for login if needed.
                pages[5].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(userId)) {
                            finish();
                            animateFinish();
                        } else {
                            startActivity(IntentRouter.createActivityIntent(SHActivityType.LOGIN));
                            finish();
                            animateStart();
                        }
                    }
                });
            }
        }
    }

    /**
     * Pages are prebuilt, so instantiateItem adds the existing view and returns it as the key,
     * which isViewFromObject then compares by identity.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages == null ? 0 : pages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // pages is set to null at destroy, so this guard keeps late teardown calls from
            // throwing.
            if (pages != null) {
                ((ViewPager) container).removeView(pages[position]);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (pages != null) {
                ((ViewPager) container).addView(pages[position]);
                return pages[position];
            } else {
                // With the arrays cleared, a placeholder view is returned without being added to
                // the container.
                return new SHImageView(appContext);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    /**
     * Marks only the dot at position as selected and clears the rest.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.meilibao_scselect);
            } else {
                indicators[i].setBackgroundResource(R.drawable.meilibao_unselect);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key goes through onBackPressed, so push launches still reach the main
        // screen; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        // Other keys are not marked as consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clearing the arrays at destroy makes the adapter's null checks take over for late
        // teardown calls.
        indicators = null;
        pages = null;
        pageImages = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A push launch starts the main screen and finishes this one with the start animation;
        // otherwise the default back handling runs, followed by the finish animation.
        if (fromPush) {
            startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
            finish();
            animateStart();
        } else {
            super.onBackPressed();
            animateFinish();
        }
    }
}
