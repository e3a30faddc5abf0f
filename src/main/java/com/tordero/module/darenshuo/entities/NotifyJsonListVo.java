/*
 * A bean for one post on the home list, with a getter and setter for each field, plus a nested
 * author and a tag list. The counters differ in type: hearts is an int, while commentNum is a
 * String and keeps whatever text it was given.
 */
package com.tordero.module.darenshuo.entities;

import java.util.List;

/**
 * 达人说首页帖子
 */
public class NotifyJsonListVo {
    private int postId;
    private String image;
    private int imageSize;
    private String content;
    private int hearts;
    private String commentNum;
    /**
     * The accessors are named getIsPraised and setIsPraised, so under JavaBeans naming the
     * property is isPraised, the same as the field; isCollected follows the same pattern.
     */
    private boolean isPraised;
    private boolean isCollected;
    /**
     * postUserVO and tags are null until set, since no defaults are created here.
     */
    private PostUserVo postUserVO;
    private List<Tag> tags;

    public int getPostId() { return postId; }
    public void setPostId(int postId) { this.postId = postId; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getImageSize() { return imageSize; }
    public void setImageSize(int imageSize) { this.imageSize = imageSize; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getHearts() { return hearts; }
    public void setHearts(int hearts) { this.hearts = hearts; }
    public String getCommentNum() { return commentNum; }
    public void setCommentNum(String commentNum) { this.commentNum = commentNum; }
    public boolean getIsPraised() { return isPraised; }
    public void setIsPraised(boolean isPraised) { this.isPraised = isPraised; }
    public boolean getIsCollected() { return isCollected; }
    public void setIsCollected(boolean isCollected) { this.isCollected = isCollected; }
    public PostUserVo getPostUserVO() { return postUserVO; }
    public void setPostUserVO(PostUserVo postUserVO) { this.postUserVO = postUserVO; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
}
