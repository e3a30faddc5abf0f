/*
 * Shows a two-page swiping screen: a ViewPager fed by a fragment adapter, with a tab strip above
 * it that is styled in code and bound to the pager. The adapter builds each page's fragment on
 * first request and keeps it in an activity field, so a page asked for again gets the same
 * instance. A back button closes the screen with a slide animation.
 */
package com.tordero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tordero.R;
import com.tordero.ReUI.PagerSlidingTabStrip;

public class CardActivity extends FragmentActivity {
	
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private LinearLayout  back;
	private RedEnvelopes redEnvelopes;
	private Voucher mVoucher;
	/**
	 * Its length sets the page count and its entries are the tab labels; positions must line up
	 * with the cases in getItem.
	 */
	private String[] titles = { "我的红包", "我的卡券"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which initView calls, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.card_main);
		dm = getResources().getDisplayMetrics();
		
		pager = (ViewPager) findViewById(R.id.card_pager);
		pager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.card_tabs);
		back = (LinearLayout) findViewById(R.id.car_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so that the closing uses these animations instead of
				// the default transition.
				overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
				
			}
		});
		// A height of 0 hides the underline, and the divider color below has zero alpha, so only
		// the colored indicator shows.
		tabs.setUnderlineHeight(0);
		tabs.setIndicatorHeight(8);
		tabs.setIndicatorColor(Color.parseColor("#ab7ac3"));
		tabs.setSelectedTextColor(Color.parseColor("#000000"));
		tabs.setDividerColor(Color.parseColor("#00000000"));
		tabs.setViewPager(pager);
		tabs.setShouldExpand(true);
		tabs.setTabPaddingLeftRight(15);
	}
	
	public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm,String[] titles ){
            super(fm);
            _titles = titles;
        }

        String[] _titles;
        
        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount(){
            return _titles.length;
        }

        @Override
        public Fragment getItem(int position) {
        	// Position 0 yields the RedEnvelopes fragment and position 1 the Voucher fragment,
        	// each created once; a position with no case returns null, so titles and cases must
        	// stay in step.
        	Fragment fragment = null;
            switch (position){
            case 0:
	            if (redEnvelopes == null) {
					redEnvelopes = new RedEnvelopes();
				}
	            fragment = redEnvelopes;
	            break;
            case 1:
	            if (mVoucher == null) {
	            	mVoucher = new Voucher();
				}
	            fragment = mVoucher;
	            break;
	            
            }
            return fragment;
        }
    }
	
  
}
