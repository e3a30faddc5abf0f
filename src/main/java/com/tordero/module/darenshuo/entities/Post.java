/*
 * A bean for the core of a post: its creation time, text and sku id, each with a getter and
 * setter. skuId is an int, so it reads 0 until set.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 帖子；gmtCreate in milliseconds
 */
public class Post {
    private long gmtCreate;
    private String content;
    private int skuId;

    public long getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(long gmtCreate) { this.gmtCreate = gmtCreate; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
}
