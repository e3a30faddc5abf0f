/*
 * Builds share content for Weixin, Weixin circle, Sina, QQ, QZone, Tencent Weibo and SMS through
 * the Umeng socialize SDK, and hands it to a shared service with a post listener. shareByFlags
 * stores its inputs, clears the highest-priority set bit and shares to that platform. When the
 * post completes, the listener reads the remaining bits from this helper and starts the next share
 * on a fresh helper. Once no bits remain, it sets the result and finishes an SHShareActivity.
 * toShareMedia and getMediaName translate the same flag values for authorization and toast labels.
 */
package com.tordero.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.e;
import com.umeng.socialize.sso.f;
import com.umeng.socialize.utils.j;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {
	/**
	 * Static, so every helper instance and every link of a chained share uses this same service
	 * object.
	 */
	private static final UMSocialService shareService = a_2.a("com.umeng.share");
	/**
	 * Kept apart from shareService and used only by authorize.
	 */
	private static final UMSocialService loginService = a_2.a("com.umeng.login");

	private Activity activity;

	/**
	 * Remaining platform bits for chaining. shareByFlags sets it with the shared bit already
	 * cleared, ShareResultListener reads it after a post completes, and it stays 0 when a shareTo
	 * method is called directly.
	 */
	int flags;
	/**
	 * Together with the fields below, holds the inputs saved by shareByFlags so the next link of
	 * the chain can reuse them.
	 */
	String url;
	String images;
	String title;
	String content;
	String behaviorId;

	private ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public static ShareHelper create(Activity activity) {
		return new ShareHelper(activity);
	}

	/**
	 * This method should be called in {@linkplain Activity#onActivityResult(int, int, Intent)}.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		f ssoHandler = shareService.a().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	/**
	 * Share by flags. The first set flag is shared now, the rest after it completes.
	 */
	public void shareByFlags(int flags, String url, String images, String title, String content, String behaviorId) {
		this.flags = flags;
		this.url = url;
		this.images = images;
		this.title = title;
		this.content = content;
		this.behaviorId = behaviorId;

		// Bits are tested in a fixed priority (Weixin 0x10000, circle 0x100000, Sina 0x10, SMS
		// 0x1, Tencent 0x1000000, QQ 0x100, QZone 0x1000), and only the first match is shared; XOR
		// clears that bit since the test proved it set. Example: 0x10011 shares Weixin and leaves
		// 0x11; the listener then shares Sina, leaving 0x1; then SMS, leaving 0, after which the
		// activity is finished. With none of these bits set, nothing is shared and no listener
		// runs.
		if ((flags & 0x10000) > 0) {
			this.flags ^= 0x10000;
			shareToWeixin(url, images, title, content, behaviorId);
		} else if ((flags & 0x100000) > 0) {
			this.flags ^= 0x100000;
			shareToWeixinCircle(url, images, title, content, behaviorId);
		} else if ((flags & 0x10) > 0) {
			this.flags ^= 0x10;
			shareToSina(url, images, title, content, behaviorId);
		} else if ((flags & 0x1) > 0) {
			this.flags ^= 0x1;
			shareToSms(url, images, title, content, behaviorId);
		} else if ((flags & 0x1000000) > 0) {
			this.flags ^= 0x1000000;
			shareToTencent(url, images, title, content, behaviorId);
		} else if ((flags & 0x100) > 0) {
			this.flags ^= 0x100;
			shareToQQ(url, images, title, content, behaviorId);
		} else if ((flags & 0x1000) > 0) {
			this.flags ^= 0x1000;
			shareToQZone(url, images, title, content, behaviorId);
		}
	}

	/**
	 * Do a sina share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToSina(String url, String images, String title, String content, String behaviorId) {
		// Null or empty images and content become a single space, so the checks below compare
		// against " " instead of testing for null.
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		com.umeng.socialize.bean.f.b().a("http://sns.shop.example/sina2/callback");
		shareService.a().a(new com.umeng.socialize.sso.b());

		SinaShareContent sinaContent = new SinaShareContent();
		// A blank content makes the text the link alone; otherwise content itself is not used, and
		// the text is a fixed sentence, a newline and the link.
		if (" ".equals(content)) {
			if (TextUtils.isEmpty(behaviorId)) {
				sinaContent.c(url);
			} else {
				sinaContent.c(url + "&behaviorId=" + behaviorId);
			}
		} else {
			if (TextUtils.isEmpty(behaviorId)) {
				sinaContent.c("我刚刚在#好物分享#推荐了好东西，快来看看！" + "\n" + url);
			} else {
				sinaContent.c("我刚刚在#好物分享#推荐了好东西，快来看看！" + "\n" + url + "&behaviorId=" + behaviorId);
			}
		}

		sinaContent.a(title);
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			sinaContent.a((UMediaObject) imgCnt);
		}
		shareService.a(sinaContent);

		// The content object is given to the shared service before this call, which takes the
		// activity, the platform and a listener tagged with Sina's flag 16 (0x10).
		shareService.a(activity, SHARE_MEDIA.SINA, new ShareResultListener(16));
	}

	/**
	 * Do a wechat share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToWeixin(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		com.umeng.socialize.weixin.a.a wxHandler = new com.umeng.socialize.weixin.a.a(activity, "", "");
		wxHandler.h();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Unlike Sina, Tencent and SMS, content goes in as is, including a single space when it
		// was empty.
		weixinContent.c(content);
		weixinContent.a(title);
		// behaviorId is appended with "&", which expects url to already carry a query; for url
		// "p?id=7" and behaviorId "42" the link becomes "p?id=7&behaviorId=42", while a null or
		// empty behaviorId leaves url unchanged.
		if (TextUtils.isEmpty(behaviorId)) {
			weixinContent.b(url);
		} else {
			weixinContent.b(url + "&behaviorId=" + behaviorId);
		}
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			weixinContent.a((UMediaObject) imgCnt);
		}
		shareService.a(weixinContent);
		// Flag 65536 is 0x10000, the same bit shareByFlags tests for Weixin; getMediaName turns it
		// into the toast label.
		shareService.a(activity, SHARE_MEDIA.WEIXIN, new ShareResultListener(65536));
	}

	/**
	 * Do a wechat circle share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToWeixinCircle(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		com.umeng.socialize.weixin.a.a circleHandler = new com.umeng.socialize.weixin.a.a(activity, "", "");
		// Differs from shareToWeixin only in this extra call on the handler, the circle content
		// type, the WEIXIN_CIRCLE platform and flag 1048576 (0x100000).
		circleHandler.b(true);
		circleHandler.h();

		CircleShareContent circleContent = new CircleShareContent();
		circleContent.c(content);
		circleContent.a(title);
		if (TextUtils.isEmpty(behaviorId)) {
			circleContent.b(url);
		} else {
			circleContent.b(url + "&behaviorId=" + behaviorId);
		}
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			circleContent.a((UMediaObject) imgCnt);
		}
		shareService.a(circleContent);
		shareService.a(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareResultListener(1048576));
	}

	/**
	 * Do a qq share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToQQ(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		// Follows the Weixin layout with a QQ handler and content type; its listener flag 256
		// (0x100) is the only flag with a non-empty label.
		e qq = new e(activity, "", "");
		qq.h();

		QQShareContent qqContent = new QQShareContent();
		qqContent.c(content);
		qqContent.a(title);
		if (TextUtils.isEmpty(behaviorId)) {
			qqContent.b(url);
		} else {
			qqContent.b(url + "&behaviorId=" + behaviorId);
		}
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			qqContent.a((UMediaObject) imgCnt);
		}
		shareService.a(qqContent);
		shareService.a(activity, SHARE_MEDIA.QQ, new ShareResultListener(256));
	}

	/**
	 * Do a qzone share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToQZone(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		// Same layout again; flag 4096 is 0x1000, the lowest-priority bit in shareByFlags.
		com.umeng.socialize.sso.a qzone = new com.umeng.socialize.sso.a(activity, "", "");
		qzone.h();

		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.c(content);
		qzoneContent.a(title);
		if (TextUtils.isEmpty(behaviorId)) {
			qzoneContent.b(url);
		} else {
			qzoneContent.b(url + "&behaviorId=" + behaviorId);
		}
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			qzoneContent.a((UMediaObject) imgCnt);
		}
		shareService.a(qzoneContent);
		shareService.a(activity, SHARE_MEDIA.QZONE, new ShareResultListener(4096));
	}

	/**
	 * Do a tencent share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToTencent(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		// Builds its text like shareToSina: blank content gives the link alone, and any other
		// content is replaced by the fixed sentence before the link; it posts with flag 16777216
		// (0x1000000).
		shareService.a().a(new com.umeng.socialize.sso.d());

		TencentWbShareContent tencentContent = new TencentWbShareContent();
		if (" ".equals(content)) {
			if (TextUtils.isEmpty(behaviorId)) {
				tencentContent.c(url);
			} else {
				tencentContent.c(url + "&behaviorId=" + behaviorId);
			}
		} else {
			if (TextUtils.isEmpty(behaviorId)) {
				tencentContent.c("我刚刚在#好物分享#推荐了好东西，快来看看！" + "\n" + url);
			} else {
				tencentContent.c("我刚刚在#好物分享#推荐了好东西，快来看看！" + "\n" + url + "&behaviorId=" + behaviorId);
			}
		}

		tencentContent.a(title);
		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			tencentContent.a((UMediaObject) imgCnt);
		}
		shareService.a(tencentContent);
		shareService.a(activity, SHARE_MEDIA.TENCENT, new ShareResultListener(16777216));
	}

	/**
	 * Do a sms share.
	 * @param images (optional)
	 * @param content (optional)
	 * @param behaviorId (optional)
	 */
	public void shareToSms(String url, String images, String title, String content, String behaviorId) {
		images = TextUtils.isEmpty(images) ? " " : images;
		content = TextUtils.isEmpty(content) ? " " : content;

		com.umeng.socialize.sso.c smsHandler = new com.umeng.socialize.sso.c();
		smsHandler.h();

		SmsShareContent smsContent = new SmsShareContent();
		// Unlike Sina and Tencent, non-blank content itself is kept: the text is content, a
		// newline and the link, so "Look" and "p?id=7" give "Look\np?id=7". title is not used
		// here.
		if (" ".equals(content)) {
			if (TextUtils.isEmpty(behaviorId)) {
				smsContent.c(url);
			} else {
				smsContent.c(url + "&behaviorId=" + behaviorId);
			}
		} else {
			if (TextUtils.isEmpty(behaviorId)) {
				smsContent.c(content + "\n" + url);
			} else {
				smsContent.c(content + "\n" + url + "&behaviorId=" + behaviorId);
			}
		}

		UMImage imgCnt = buildImage(images);
		if (imgCnt != null) {
			smsContent.a(imgCnt);
		}
		shareService.a(smsContent);
		// Flag 1 is 0x1, the SMS bit in shareByFlags.
		shareService.a(activity, SHARE_MEDIA.SMS, new ShareResultListener(1));
	}

	/**
	 * Builds an image from a bundled resource name or a url, or null when empty.
	 */
	UMImage buildImage(String url) {
		// Two names are matched exactly to bundled drawables; any other non-empty string is passed
		// to UMImage unchanged, and only null or "" returns null.
		if (!TextUtils.isEmpty(url)) {
			if ("meilibao_share".equals(url)) {
				return new UMImage(activity, ShareResources.DrawableRes.meilibao_share);
			} else if ("icon_new".equals(url)) {
				return new UMImage(activity, ShareResources.DrawableRes.icon_new);
			} else {
				return new UMImage(activity, url);
			}
		}
		return null;
	}

	/**
	 * Posts listener which handles the result.
	 */
	private class ShareResultListener implements SocializeListeners.SnsPostListener {

		// Media name.
		String label;
		// Share type flag.
		int shareFlag;
		/**
		 * These two flags make the start toast and the completion handling each run at most once
		 * per listener.
		 */
		boolean started = false;
		boolean completed = false;

		public ShareResultListener(int shareFlag) {
			this.shareFlag = shareFlag;
			// The label is fixed at construction from the flag, so it is empty for every platform
			// except QQ (256).
			this.label = getMediaName(shareFlag);
		}

		// Called when the post starts.
		@Override
		public void a() {
			if (!started) {
				Toast.makeText(activity, label + "", Toast.LENGTH_SHORT).show();
				started = true;
			}
		}

		// Called when the post completes; shares the remaining flags or closes the share activity.
		@Override
		public void a(SHARE_MEDIA platform, int eCode, g entity) {
			if (!completed) {
				com.umeng.socialize.bean.f.b().a();
				String msg = "";
				int result = 0;
				// Only code 200 yields result 1; any other code yields 0, and the toast is built
				// from the platform label in both cases.
				if (eCode == 200) {
					msg = "";
					result = 1;
					msg = label + msg;
				} else {
					if (eCode == -101) {
						msg = "";
						msg = label + msg;
					} else {
						msg = "";
					}
					msg = label + msg;
					result = 0;
				}
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				completed = true;
				
				// flags is the enclosing helper's field, already stripped of this platform's bit
				// by shareByFlags. A non-zero value starts the next share on a new helper with the
				// saved inputs, while a direct shareTo call leaves it at 0.
				if (flags > 0) {
					ShareHelper.create(activity).shareByFlags(flags, url, images, title, content, behaviorId);
				} else if (activity == null || !(activity instanceof SHShareActivity) || activity.isFinishing()) {
					return ;
				} else {
					// 1 equals Activity.RESULT_FIRST_USER and 0 equals RESULT_CANCELED, so callers
					// see success as 1 rather than RESULT_OK.
					activity.setResult(result);
					activity.finish();
				}
			}
		}
	}

	/**
	 * Get the media label.
	 */
	public static String getMediaName(int shareFlag) {
		// Every flag except 256 yields an empty label, as do unrecognised flags.
		String label = "";
		switch (shareFlag) {
		case 65536:
			label = "";
			break;
		case 1048576:
			label = "";
			break;
		case 256:
			label = "QQ";
			break;
		case 4096:
			label = "";
			break;
		case 1:
			label = "";
			break;
		case 16777216:
			label = "";
			break;
		case 16:
			label = "";
			break;
		}
		return label;
	}

	/**
	 * Convert the share flag to the SHARE_MEDIA.
	 */
	public static SHARE_MEDIA toShareMedia(int shareFlag) {
		SHARE_MEDIA media = null;
		// Flag 16 and any unrecognised value both map to SINA, so an unknown flag is treated as
		// Sina.
		switch (shareFlag) {
		case 65536:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case 1048576:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case 256:
			media = SHARE_MEDIA.QQ;
			break;
		case 4096:
			media = SHARE_MEDIA.QZONE;
			break;
		case 1:
			media = SHARE_MEDIA.SMS;
			break;
		case 16777216:
			media = SHARE_MEDIA.TENCENT;
			break;
		case 16:
		default:
			media = SHARE_MEDIA.SINA;
			break;
		}
		return media;
	}
	
	/**
	 * Do the authorization.
	 */
	public static void authorize(Context context, final int shareFlag, final ShareCallback callback) {
		SHARE_MEDIA media = toShareMedia(shareFlag);
		// Each of the four overrides forwards to one ShareCallback method, passing the shareFlag
		// given to authorize rather than the platform it receives. A null callback makes all four
		// do nothing.
		loginService.a(context, media, new SocializeListeners.UMAuthListener() {

			@Override
			public void a(SocializeException error, SHARE_MEDIA platform) {
				if (callback != null) {
					callback.onError(shareFlag);
				}
			}

			@Override
			public void a(Bundle values, SHARE_MEDIA platform) {
				if (callback != null) {
					callback.onComplete(values, shareFlag);
				}
			}

			@Override
			public void b(SHARE_MEDIA platform) {
				if (callback != null) {
					callback.onStart(shareFlag);
				}
			}

			@Override
			public void a(SHARE_MEDIA platform) {
				if (callback != null) {
					callback.onCancel(shareFlag);
				}
			}
		});
	}
	
	public static boolean isAuthorized(Context context, int shareFlag) {
		SHARE_MEDIA media = toShareMedia(shareFlag);
		// Answers for the media toShareMedia chooses, so an unrecognised flag is checked as Sina.
		return j.a(context, media);
	}
}
