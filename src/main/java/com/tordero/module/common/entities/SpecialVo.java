/*
 * Serializable record of three strings with plain getters and setters and no checks; picURL and
 * linkURL are stored as given.
 */
package com.tordero.module.common.entities;

import java.io.Serializable;

/**
 * A special-topic banner: picture, link and title.
 */
public class SpecialVo implements Serializable {
    private static final long serialVersionUID = 1L;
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
