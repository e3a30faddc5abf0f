package com.tordero.ReUI.screeingView;

/**
 * The Class ViewBaseAction.
 * 基础视图  显示和隐藏
 * 
 */
public interface ViewBaseAction {
	
	/**
	 * Show.
	 */
	public void show();
	
	/**
	 * Hide.
	 */
	public void hide();
}
