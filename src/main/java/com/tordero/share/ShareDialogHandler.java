/*
 * Wires a share dialog's cancel text and seven platform icons to click handling, reading the share
 * values from the hosting activity's intent once, at construction. The constructor binds the views
 * first. It then either finishes the activity with RESULT_CANCELED when there is no intent, or
 * stores the extras and creates a ShareHelper. A click on an icon passes the stored values to the
 * matching single-platform method on that helper, while cancel finishes the activity.
 */
package com.tordero.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareDialogHandler implements View.OnClickListener {

	Activity activity;
	View view;
	private TextView cancelView;
	private ImageView weixinView;
	private ImageView weixinCircleView;
	private ImageView qzoneView;
	private ImageView sinaView;
	private ImageView qqView;
	private ImageView tencentWeiboView;
	private ImageView smsView;
	
	/**
	 * Read from the intent with 0x1111111 as fallback, a value that sets all seven bits
	 * ShareHelper.shareByFlags tests (0x1, 0x10, 0x100, 0x1000, 0x10000, 0x100000, 0x1000000).
	 */
	int shareType;
	String url;
	String images;
	String title;
	String content;
	String behaviorId;

	/**
	 * Stays null when the constructor returned early for a missing intent; onClick checks for the
	 * intent before any call on it.
	 */
	ShareHelper helper;

	/**
	 * @param activity
	 *            the context.
	 * @param view
	 *            the dialog view.
	 */
	public ShareDialogHandler(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
		// Views are bound before the intent check, so the click listeners are attached even when
		// the activity is finished right after.
		initViews(view);

		Intent intent = activity.getIntent();
		if (intent == null) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		} else {
			// Defaults to every share type.
			shareType = intent.getIntExtra("SH_SHARE_TYPE", 0x1111111);
			url = intent.getStringExtra("SH_SHARE_URL");
			images = intent.getStringExtra("SH_SHARE_IMAGES");
			title = intent.getStringExtra("SH_SHARE_TITLE");
			content = intent.getStringExtra("SH_SHARE_CONTENT");
			behaviorId = intent.getStringExtra("SH_SHARE_BEHAVIOR_ID");
			// A new helper starts with its flags field at 0, so a share started from this dialog
			// does not chain to other platforms; when that post completes, its listener sets the
			// result and finishes the activity if it is an SHShareActivity.
			helper = ShareHelper.create(activity);
		}
	}

	/**
	 * Init views.
	 */
	private void initViews(View view) {
		cancelView = (TextView) view.findViewById(ShareResources.IdRes.txt_cancel);
		cancelView.setOnClickListener(this);
		weixinView = (ImageView) view.findViewById(ShareResources.IdRes.weixin_contianer);
		weixinCircleView = (ImageView) view.findViewById(ShareResources.IdRes.weixin_circle_contianer);
		qzoneView = (ImageView) view.findViewById(ShareResources.IdRes.qzone_contianer);
		sinaView = (ImageView) view.findViewById(ShareResources.IdRes.sina_contianer);
		qqView = (ImageView) view.findViewById(ShareResources.IdRes.qq_contianer);
		tencentWeiboView = (ImageView) view.findViewById(ShareResources.IdRes.tencent_weibo_contianer);
		smsView = (ImageView) view.findViewById(ShareResources.IdRes.sms_contianer);

		weixinView.setOnClickListener(this);
		weixinCircleView.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		tencentWeiboView.setOnClickListener(this);
		smsView.setOnClickListener(this);
		
		// One Animation object is loaded and the same instance is attached to all seven icons.
		Animation animation = AnimationUtils.loadAnimation(activity, ShareResources.AnimRes.share_front);
		weixinView.setAnimation(animation);
		weixinCircleView.setAnimation(animation);
		qzoneView.setAnimation(animation);
		sinaView.setAnimation(animation);
		qqView.setAnimation(animation);
		tencentWeiboView.setAnimation(animation);
		smsView.setAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return ;
		}
		int id = v.getId();
		// Cancel is tested before the intent check, so it still closes the activity when no intent
		// was delivered; it finishes without calling setResult.
		if (id == ShareResources.IdRes.txt_cancel) {
			activity.finish();
		} else if (activity.getIntent() == null) {
			return ;
		} else if (ShareResources.IdRes.weixin_contianer == id) { // Weixin.
			helper.shareToWeixin(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.weixin_circle_contianer == id) { // Weixin circle.
			helper.shareToWeixinCircle(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.qzone_contianer == id) { // QZone.
			helper.shareToQZone(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.sina_contianer == id) { // Sina.
			helper.shareToSina(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.qq_contianer == id) { // QQ.
			helper.shareToQQ(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.tencent_weibo_contianer == id) { // Tencent.
			helper.shareToTencent(url, images, title, content, behaviorId);
		} else if (ShareResources.IdRes.sms_contianer == id) { // Sms.
			helper.shareToSms(url, images, title, content, behaviorId);
		}
	}

	/**
	 * Returns null if the activity had no intent when this handler was constructed.
	 */
	public ShareHelper getHelper() {
		return helper;
	}
}
