/*
 * Serializable holder for one banner's image and activity links, PC image and link fields, title
 * and share string.
 */
package com.tordero.module.homepage.entities;

import java.io.Serializable;

public class BannerVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imgUrl;//商品图链接
	public String activityUrl;//活动链接地址
	public String pcActivityUrl;//PC活动地址
	public String pcImgAUrl;
	public String pcImgBUrl;
	public String pcImgBackgroud;
	public String name;//活动title
	public String sharedStr;//分享
	
}
