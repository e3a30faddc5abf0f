/*
 * Serializable holder for a trial item's link, picture URL, product name and required points, all
 * kept as strings.
 */
package com.tordero.data;

import java.io.Serializable;

public class Activity_Trial_Data implements Serializable {
	
     /**
      * Fields start as empty strings, so getters return "" rather than null until set.
      */
     public String linkUrl="";
     public String PicUrl = "";
     public String skuName  = "";
     public String needPoint = "";
     public String getLinkUrl() {
    	 
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getSkuName() {
		return skuName;
	}
	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}
	public String getNeedPoint() {
		return needPoint;
	}
	public void setNeedPoint(String needPoint) {
		this.needPoint = needPoint;
	}
     
}
