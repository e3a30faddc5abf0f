/*
 * Jackson-mapped banner entry holding a name, an image URL, target URLs, PC image and background
 * URLs and a share string; every field is a string with a plain getter and setter.
 */
package com.tordero.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are ignored, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerVo implements Serializable {
	/**
	 * A fixed serialization version, so compatible field changes do not break reading previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/** 模块名 */
	private String name;
	/** 图片地址 */
	private String imgUrl;
	/** 跳转地址 */
	private String activityUrl;
	/** 跳转地址 */
	private String pcActivityUrl;
	/**活动立即使用或购买链接地址*/
	private String pcImgAUrl;
	/**活动立即使用或购买图片*/
	private String pcImgBUrl;
	/**活动背景图*/
	private String pcImgBackgroud;
	/**分享数据*/
	private String sharedStr;
	

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcActivityUrl() {
		return pcActivityUrl;
	}

	public void setPcActivityUrl(String pcActivityUrl) {
		this.pcActivityUrl = pcActivityUrl;
	}

	public String getPcImgAUrl() {
		return pcImgAUrl;
	}

	public void setPcImgAUrl(String pcImgAUrl) {
		this.pcImgAUrl = pcImgAUrl;
	}

	public String getPcImgBUrl() {
		return pcImgBUrl;
	}

	public void setPcImgBUrl(String pcImgBUrl) {
		this.pcImgBUrl = pcImgBUrl;
	}

	/**
	 * Under Jackson's default bean naming this accessor pair maps to the JSON property
	 * pcImgBackgroud, spelled as it stands.
	 */
	public String getPcImgBackgroud() {
		return pcImgBackgroud;
	}

	public void setPcImgBackgroud(String pcImgBackgroud) {
		this.pcImgBackgroud = pcImgBackgroud;
	}

	public String getSharedStr() {
		return sharedStr;
	}

	public void setSharedStr(String sharedStr) {
		this.sharedStr = sharedStr;
	}

	
}
