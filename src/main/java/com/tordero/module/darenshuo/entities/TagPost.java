/*
 * A bean for one post in the lists named in the class comment, with a getter and setter for each
 * field. The praise flag here is isPrize, with getIsPrize and setIsPrize, not the isPraised used
 * by NotifyJsonListVo and PostDetail, so the two names are not interchangeable.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 晒单/收藏列表里的帖子
 */
public class TagPost {
    private int id;
    private String picUrl;
    private String content;
    private int hearts;
    private int commentNum;
    private boolean isPrize;
    private boolean isCollected;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getHearts() { return hearts; }
    public void setHearts(int hearts) { this.hearts = hearts; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public boolean getIsPrize() { return isPrize; }
    public void setIsPrize(boolean isPrize) { this.isPrize = isPrize; }
    public boolean getIsCollected() { return isCollected; }
    public void setIsCollected(boolean isCollected) { this.isCollected = isCollected; }
}
