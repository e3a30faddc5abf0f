package com.tordero.SwipeMenuListView;

/**
 * This interface defines the action of creating a menu
 * for each list item.
 *
 */
public interface SwipeMenuCreator {
	
	/**
	 * 创建每个item的menu
	 * @param menu	需要设置显示的menu
	 */
	public void create(SwipeMenu menu);
}
