/*
 * A mutable bean for a message payload, holding the text, the comment ids, post and sku references
 * and a picture URL, each with a getter and setter. commentId and replyCommentId are Strings,
 * while postId, postType and skuId are ints, so an unset number reads as 0 rather than null.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 消息内容
 */
public class Content {
    private String content;
    private String commentId;
    private String replyCommentId;
    private int postId;
    private int postType;
    private int skuId;
    private String picUrl;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public String getReplyCommentId() { return replyCommentId; }
    public void setReplyCommentId(String replyCommentId) { this.replyCommentId = replyCommentId; }
    public int getPostId() { return postId; }
    public void setPostId(int postId) { this.postId = postId; }
    public int getPostType() { return postType; }
    public void setPostType(int postType) { this.postType = postType; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
