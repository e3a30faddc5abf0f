/*
 * A plain bean with a private field and a getter and setter for each of the six comment fields; it
 * holds no logic. toUserNick sits beside the author's own nick and image, and every field is a
 * String, including the ids.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 达人说评论
 */
public class Comment {
    private String id;
    private String userId;
    private String userNick;
    private String userImage;
    private String toUserNick;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserNick() { return userNick; }
    public void setUserNick(String userNick) { this.userNick = userNick; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getToUserNick() { return toUserNick; }
    public void setToUserNick(String toUserNick) { this.toUserNick = toUserNick; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
