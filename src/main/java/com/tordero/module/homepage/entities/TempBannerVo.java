/*
 * Plain bean for one home-page banner: a title, the picture URL to show and the link URL to open,
 * each with a getter and setter.
 */
package com.tordero.module.homepage.entities;

/**
 * A fixed category banner of the home page.
 */
public class TempBannerVo {
    private String title;
    private String picURL;
    private String linkURL;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPicURL() { return picURL; }
    public void setPicURL(String picURL) { this.picURL = picURL; }
    public String getLinkURL() { return linkURL; }
    public void setLinkURL(String linkURL) { this.linkURL = linkURL; }
}
