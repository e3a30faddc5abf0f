/*
 * Holds one gallery entry: an activity image path and link in public fields and a private title,
 * each with a getter and setter.
 */
package com.tordero.data;

import java.io.Serializable;

public class GalleryData implements Serializable
{
	public String activityImg_path;
	public String activityLink;
	private String title;

	public String getActivityImg_path()
	{
		return activityImg_path;
	}

	public void setActivityImg_path(String activityImg_path)
	{
		this.activityImg_path = activityImg_path;
	}

	public String getActivityLink()
	{
		return activityLink;
	}

	public void setActivityLink(String activityLink)
	{
		this.activityLink = activityLink;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints only the image path and link; the title is left out of the text.
	 */
	@Override
	public String toString() {
		return "GalleryData [activityImg_path=" + activityImg_path
				+ ", activityLink=" + activityLink + "]";
	}

}
