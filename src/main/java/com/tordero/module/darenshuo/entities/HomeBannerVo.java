/*
 * A bean holding one banner's image, tag URL and post id through getters and setters; postId is an
 * int, so it reads 0 until set.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 达人说首页banner
 */
public class HomeBannerVo {
    private String bannerImage;
    private String tagUrl;
    private int postId;

    public String getBannerImage() { return bannerImage; }
    public void setBannerImage(String bannerImage) { this.bannerImage = bannerImage; }
    public String getTagUrl() { return tagUrl; }
    public void setTagUrl(String tagUrl) { this.tagUrl = tagUrl; }
    public int getPostId() { return postId; }
    public void setPostId(int postId) { this.postId = postId; }
}
