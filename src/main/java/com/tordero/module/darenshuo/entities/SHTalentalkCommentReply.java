package com.tordero.module.darenshuo.entities;

/**
 * The comment the web page asks to reply to.
 */
public class SHTalentalkCommentReply {
    /**
     * Public fields with no accessors. Any of them can be null.
     */
    public String userId;
    public String userName;
    public String commentId;
}
