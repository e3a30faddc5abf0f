/*
 * Shows the same three-tab pager of category, effect and brand fragments as ChooseSearchActivity,
 * but for plain browsing. Each fragment is built with false, and tapping the search bar opens
 * SearchFirstPageActivity without extras and without waiting for a result. The tab strip also gets
 * a selected text colour that ChooseSearchActivity does not set.
 */
package com.tordero.module.search;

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

public class SearchActivity extends BaseFragmentActivity {
    private Context context;
    private CateFrag cateFrag;
    private EffectFrag effectFrag;
    private BrandFrag brandFrag;

    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Application context used by the adapter when it logs fragment-creation analytics events.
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
        tabStrip.setSelectedTextColor(Color.parseColor("#9E3CE7"));
        tabStrip.setDividerColor(Color.parseColor("#00000000"));
        tabStrip.setBottomLine(60);
        tabStrip.setTabBackground(R.drawable.background_tab);

        // The adapter goes on the pager before the strip is bound, so the strip sees the three
        // pages and their titles.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, SearchFirstPageActivity.class);
                // No isChoose extra is sent, so SearchFirstPageActivity reads false and, once a
                // search starts, finishes itself instead of returning a result.
                startActivity(intent);
            }
        });
    }

    public class MyAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by page position; getCount returns their length, 3, which bounds the
         * positions passed to getItem.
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
            // Called only when the FragmentPagerAdapter has no fragment for the position yet, so
            // the analytics event fires on creation; a position outside 0 to 2 would return null.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(SearchActivity.this.context,"CategoryClick");
                    // Passing false here, against true in ChooseSearchActivity, is the only
                    // difference in how the two adapters build their fragments.
                    cateFrag = new CateFrag(false);
                    fragment = cateFrag;
                    break;
                case 1:
                    MobclickAgent.onEvent(SearchActivity.this.context,"EffectClick");
                    effectFrag = new EffectFrag(false);
                    fragment = effectFrag;
                    break;
                case 2:
                    MobclickAgent.onEvent(SearchActivity.this.context,"BrandClick");
                    brandFrag = new BrandFrag(false);
                    fragment = brandFrag;
                    break;
            }
            return fragment;
        }
    }

}
