/*
 * Sets a horizontal list's width to the sum of the natural widths of all adapter item views plus
 * an offset. It builds and measures each item with no size limit, then requests layout.
 */
package com.tordero.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordero.view.HorizontalListView;

/**
 * HorizontalListView 的工具类
 *
 */
public class HorizontalListUtil {

	public static void adjustListViewWidth(HorizontalListView listView, BaseAdapter adapter, int offset) {
		if (adapter == null) {
			return;
		}
		int totalWidth = 0;
		for (int i = 0; i < adapter.getCount(); i ++) {
			// No recycled view is passed, so every item is created here just to be measured.
			View itemView = adapter.getView(i, null, listView);
			itemView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			totalWidth += itemView.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// E.g. three items measuring 100, 120 and 80 px with an offset of 16 give a width of 316
		// px.
		params.width = totalWidth + offset;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

}
