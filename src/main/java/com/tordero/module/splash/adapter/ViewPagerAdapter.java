/*
 * Pager adapter over a fixed list of prebuilt views, one per page; each page's key object is the
 * view itself, added to the pager when instantiated and removed when destroyed.
 */
package com.tordero.module.splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 新手指导页viewPager 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    //界面列表
    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * 获得大小
     */
    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return views !=null ? views.size():0;
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return (view == object);
    }



    /**
     * 移除指定位置的页面
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }


    /**
     * 添加指定位置的页面
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return  views.get(position);
    }
}
