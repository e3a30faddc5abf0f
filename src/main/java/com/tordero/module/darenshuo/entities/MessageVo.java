/*
 * A bean for one message, holding the sender fields, a creation time and a nested Content payload,
 * each behind a getter and setter. type is a String, so the codes in the class comment are
 * compared as text such as "0", not as ints.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 达人说消息；type 0 评论我的，3 系统消息
 */
public class MessageVo {
    private String type;
    private String senderId;
    private String senderNick;
    private String senderImage;
    private long gmtCreate;
    /**
     * The nested payload is null until set, so getContent() can return null.
     */
    private Content content;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getSenderNick() { return senderNick; }
    public void setSenderNick(String senderNick) { this.senderNick = senderNick; }
    public String getSenderImage() { return senderImage; }
    public void setSenderImage(String senderImage) { this.senderImage = senderImage; }
    public long getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(long gmtCreate) { this.gmtCreate = gmtCreate; }
    public Content getContent() { return content; }
    public void setContent(Content content) { this.content = content; }
}
