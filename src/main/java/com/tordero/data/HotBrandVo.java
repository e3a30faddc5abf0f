/*
 * Serializable holder for a brand's image path, link path and name.
 */
package com.tordero.data;

import java.io.Serializable;

public class HotBrandVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are public, so they can be set directly as well as through the setters.
	 */
	public String brandImagePath;
	public String brandLinkPath;
	public String brandName;
	public String getBrandImagePath() {
		return brandImagePath;
	}
	public void setBrandImagePath(String brandImagePath) {
		this.brandImagePath = brandImagePath;
	}
	public String getBrandLinkPath() {
		return brandLinkPath;
	}
	public void setBrandLinkPath(String brandLinkPath) {
		this.brandLinkPath = brandLinkPath;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
