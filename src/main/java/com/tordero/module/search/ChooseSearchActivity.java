/*
 * Shows a three-tab pager of category, effect and brand fragments for picking a search target, and
 * hands a chosen result back to its caller. Tapping the search bar opens SearchFirstPageActivity
 * in choose mode. When a result comes back with RESULT_OK or code 101, it is passed up as
 * RESULT_OK and this screen closes. The adapter builds each fragment with true, where
 * SearchActivity builds the same fragments with false.
 */
package com.tordero.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordero.R;
import com.tordero.base.BaseFragment;
import com.tordero.base.BaseFragmentActivity;
import com.tordero.module.category.fragment.BrandFrag;
import com.tordero.module.category.fragment.CateFrag;
import com.tordero.module.category.fragment.EffectFrag;
import com.tordero.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class ChooseSearchActivity extends BaseFragmentActivity {
    /**
     * Used as the request code when the search page is started from the search bar;
     * onActivityResult decides by result code alone, not by this value.
     */
    private final int initialPage = 1;
    private Context context;
    private CateFrag cateFrag;
    private EffectFrag effectFrag;
    private BrandFrag brandFrag;

    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_search);
        // Application context kept for the analytics events fired when the adapter creates a
        // fragment.
        context = getApplicationContext();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        RelativeLayout searchContainer = (RelativeLayout) findViewById(R.id.search_container);

        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(8);
        tabStrip.setTabBackground(Color.parseColor("#00000000"));
        tabStrip.setIndicatorColor(Color.parseColor("#802DC9"));
        tabStrip.setDividerColor(Color.parseColor("#00000000"));
        tabStrip.setBottomLine(60);
        tabStrip.setTabBackground(R.drawable.background_tab);

        // The adapter is attached before the strip is bound, so the pager already reports three
        // pages and their titles when the strip is linked to it.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);

        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseSearchActivity.this, SearchFirstPageActivity.class);
                intent.putExtra("isChoose", true);
                // The isChoose=true extra makes the search page start its own search for a result
                // instead of finishing, so the pick travels back here through onActivityResult.
                startActivityForResult(intent,initialPage);
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and the custom code 101 end the same way: data is forwarded unchanged as
        // RESULT_OK and the activity finishes. Any other code, such as a cancel, leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
        if(resultCode == 101) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles by position; getCount derives from this array, so positions 0 to 2 are the
         * only ones getItem receives.
         */
        String[] titles = new String[]{"类目", "功效", "品牌"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it must create the fragment for a
            // position, so each analytics event marks a fragment creation rather than every tab
            // switch. The fields keep the latest instance of each fragment.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(ChooseSearchActivity.this.context,"CategoryClick");
                    cateFrag = new CateFrag(true);
                    fragment = cateFrag;
                    break;
                case 1:
                    MobclickAgent.onEvent(ChooseSearchActivity.this.context,"EffectClick");
                    effectFrag = new EffectFrag(true);
                    fragment = effectFrag;
                    break;
                case 2:
                    MobclickAgent.onEvent(ChooseSearchActivity.this.context,"BrandClick");
                    brandFrag = new BrandFrag(true);
                    fragment = brandFrag;
                    break;
            }
            return fragment;
        }
    }
}
