/*
 * A bean for one similar-post entry, holding an id, an image and two counters, each with a getter
 * and setter. All the numbers are ints, so unset values read 0.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 相似帖子
 */
public class SimilarPosts {
    private int id;
    private String image;
    private int praiseNum;
    private int commentNum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
}
