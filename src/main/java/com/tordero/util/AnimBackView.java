/*
 * Abstract base whose subclasses attach one of six animations to a view, each loaded from an anim
 * resource with the given context. Every method does nothing when the view is null. setAnimation
 * only attaches the animation: unlike startAnimation, it doesn't start it or invalidate the view.
 */
package com.tordero.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tordero.R;

public abstract class AnimBackView {
	
	/**
	 * 加载View进入动画的方法
	 * */
	protected void addInAnim(Context context, View animView) {
		if (animView != null) {
			// A new Animation is loaded on every call, so two views never share one instance.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_in);
			animView.setAnimation(animation);
		}
	}

	/**
	 * 加载View退出动画的方法
	 * */
	protected void addOutAnim(Context context, View animView) {
		if (animView != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
			animView.setAnimation(animation);
		}
	}
	
	protected void addDownAnim(Context context,View animView) {
		if (animView != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_down);
			animView.setAnimation(animation);
		}
	}
	
	protected void addUpAnim(Context context,View animView) {
		if (animView != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up);
			animView.setAnimation(animation);
		}
	}
	
	/**
	 * rightInAnim uses push_right_in_new, and rightOutAnim below uses push_left_out_new.
	 */
	protected void rightInAnim(Context context,View animView) {
		if (animView != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_right_in_new);
			animView.setAnimation(animation);
		}
	}
	
	protected void rightOutAnim(Context context,View animView) {
		if (animView != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_out_new);
			animView.setAnimation(animation);
		}
	}

}
