/*
 * Holds one picture URL with a getter and setter.
 */
package com.tordero.module.darenshuo.entities;

public class PostPictures {
    private String picUrl;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
