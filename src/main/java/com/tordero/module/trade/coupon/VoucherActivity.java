/*
 * Shows the user's own coupons in three tabs, with no order context. initData starts a looping
 * loading animation and sends UseCouponsRequest with only the user id. The callback stores the
 * unused, used and expired lists, stops and hides the animation, and builds a pager whose tab
 * titles show each list's size. MyAdapter builds each tab's VoucherFragment lazily from those
 * fields, so the fields must be set before setAdapter runs.
 */
package com.tordero.module.trade.coupon;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseFragmentActivity;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.ApiResponse;
import com.tordero.module.trade.coupon.request.UseCouponsRequest;
import com.tordero.module.trade.coupon.entities.UseConponsResult;
import com.tordero.module.trade.coupon.fragment.VoucherFragment;
import com.tordero.module.trade.entities.RedBagVo;
import com.tordero.user.UserManager;
import com.tordero.view.PagerSlidingTabStrip;
import com.umeng.analytics.b;

import java.util.List;

public class VoucherActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DraweeController controller;
    private SimpleDraweeView gifView;

    private UseCouponsRequest listRequest;
    /**
     * Each of the three lists is replaced only when the response carries it; otherwise it stays
     * null and its tab shows a count of 0.
     */
    private List<RedBagVo> enabledVouchers;
    private List<RedBagVo> expiredVouchers;
    private List<RedBagVo> disabledVouchers;
    /**
     * Refers to the last fragment getItem built; earlier ones are reachable only through the
     * fragment manager.
     */
    private VoucherFragment voucherFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initAll();
    }

    private void initAll() {
        initViews();
        initData();
    }

    private void initViews() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        LinearLayout linear_layout = (LinearLayout) findViewById(R.id.menu_container);
        linear_layout.setVisibility(View.INVISIBLE);
        txt_title.setText("我的优惠券");
        backLayout = (LinearLayout) findViewById(R.id.details_back);
        backLayout.setOnClickListener(this);
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
        viewPager = (ViewPager) findViewById(R.id.vp_voucher);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(8);
        tabStrip.setTabBackground(Color.parseColor("#00000000"));
        tabStrip.setIndicatorColor(Color.parseColor("#773DFA"));
        tabStrip.setSelectedTextColor(Color.parseColor("#9E3CE7"));
        tabStrip.setDividerColor(Color.parseColor("#00000000"));
        tabStrip.setBottomLine(40);
        tabStrip.setTabBackground(R.drawable.background_tab);
        
    }

    private void initData() {
        gifView.setVisibility(View.VISIBLE);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
        controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
        gifView.setController(controller);
        //请求接口
        loadContent();
    }

    // 加载我的优惠券列表
    private void loadContent() {
        String userId = UserManager.getUserId();
        listRequest = new UseCouponsRequest(userId, new ResponseCallback<ApiResponse<UseConponsResult>>() {

            @Override
            public void onResponse(ApiResponse<UseConponsResult> details) {
                // The three blocks repeat the same success check. Each one assigns its list only
                // when that list is present, so a partial response still fills the others.
                if (details != null && details.isSuccess && details.data != null) {
                    if (details.data.couponEnable != null) {
                        // 可用的
                        enabledVouchers = details.data.couponEnable;
                    }
                }
                if (details != null && details.isSuccess && details.data != null) {
                    if (details.data.couponOverdue != null) {
                        // 已过期
                        expiredVouchers = details.data.couponOverdue;
                    }
                }
                if (details != null && details.isSuccess && details.data != null) {
                    if (details.data.couponDisable != null) {
                        // 无效的
                        disabledVouchers = details.data.couponDisable;
                    }
                }
                // Runs even when details is null or failed, so the loading image always gives way
                // to the tabs.
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    if (animatable.isRunning()) {
                        animatable.stop();
                    }
                }
                gifView.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // The order here must match getItem: tab 1 is labelled as used and shows
                // couponDisable, and tab 2 is labelled as expired and shows couponOverdue. For
                // example, 2 unused, 0 used and 5 expired give 未使用(2), 已使用(0) and 已过期(5).
                String[] titles = {
                        "未使用(" + (enabledVouchers == null ? 0 : enabledVouchers.size()) + ")",
                        "已使用(" + (disabledVouchers == null ? 0 : disabledVouchers.size()) + ")",
                        "已过期(" + (expiredVouchers == null ? 0 : expiredVouchers.size()) + ")"
                };
                viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
                tabStrip.setViewPager(viewPager);
                tabStrip.setShouldExpand(true);
            }
        });
        listRequest.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    /**
     * Handles Back on key release and closes with the same slide animation as the on-screen back
     * button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    public class MyAdapter extends FragmentPagerAdapter {

        String[] titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        /**
         * Each case first passes an event name to b.a, then builds a VoucherFragment with that
         * tab's list and a type code of 1, 2 or 3 that follows the tab order.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                	b.a(AppContextHolder.context, "CategoryClick");
                    voucherFragment = new VoucherFragment(enabledVouchers, 1);
                    return voucherFragment;
                case 1:
                	b.a(AppContextHolder.context, "EffectClick");
                    voucherFragment = new VoucherFragment(disabledVouchers, 2);
                    return voucherFragment;
                case 2:
                	b.a(AppContextHolder.context, "BrandClick");
                    voucherFragment = new VoucherFragment(expiredVouchers, 3);
                    return voucherFragment;
            }
            // Not reached while titles has three entries, because getCount then limits positions
            // to 0 through 2.
            return null;
        }

    }
}
