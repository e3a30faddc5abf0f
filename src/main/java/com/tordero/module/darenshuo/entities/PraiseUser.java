/*
 * A bean for one user who praised a post, holding an id, an avatar and a nick, each with a getter
 * and setter. Unlike Comment and PostUserVo, which use userNick, the field here is named nick.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 点赞用户
 */
public class PraiseUser {
    private String praiseUserId;
    private String praiseUserImage;
    private String nick;

    public String getPraiseUserId() { return praiseUserId; }
    public void setPraiseUserId(String praiseUserId) { this.praiseUserId = praiseUserId; }
    public String getPraiseUserImage() { return praiseUserImage; }
    public void setPraiseUserImage(String praiseUserImage) { this.praiseUserImage = praiseUserImage; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
}
