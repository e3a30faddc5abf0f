/*
 * Plain bean holding one product comment: its author's name and avatar, the creation time, the
 * text and a list of picture URLs, each read and written only through its getter and setter.
 */
package com.tordero.module.detail.entities;

import java.util.List;

/**
 * A buyer's comment on a product, with its picture URLs.
 */
public class CommentVo {
    private String creatorName;
    private String creatorImage;
    /**
     * createTime is kept as a String, so any formatting or parsing of the time is left to the code
     * that shows it.
     */
    private String createTime;
    private String content;
    /**
     * images stays null until setImages is called, so readers must check it before iterating.
     */
    private List<String> images;

    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public String getCreatorImage() { return creatorImage; }
    public void setCreatorImage(String creatorImage) { this.creatorImage = creatorImage; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
}
