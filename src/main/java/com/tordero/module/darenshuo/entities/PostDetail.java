/*
 * A bean for a full post page. It nests the Post and its author, then lists of pictures, comments,
 * similar posts, tags and praising users, followed by counts, flags and sku fields. Every field
 * except isSpecialSale is private with a getter and setter. No list is created here, so each one
 * stays null until set.
 */
package com.tordero.module.darenshuo.entities;

import java.util.List;

/**
 * 达人说详情
 */
public class PostDetail {
    private Post post;
    private PostUserVo postUserVO;
    private List<PostPictures> postPictures;
    private List<Comment> comments;
    private List<SimilarPosts> similarPosts;
    private List<Tag> tags;
    private List<PraiseUser> praiseUser;
    /**
     * The counts here are ints, unlike the String commentNum in NotifyJsonListVo, so an absent
     * count reads 0.
     */
    private int commentNum;
    private int praiseNum;
    private int readCount;
    /**
     * The accessors follow the getIsX and setIsX pattern, so the bean property names match the
     * field names isCollected and isPraised.
     */
    private boolean isCollected;
    private boolean isPraised;
    private String campus;
    private String userName;
    private String skuImage;
    private String skuName;
    /**
     * skuPrice is a double and is subject to binary rounding; skuUnit and skuVolume are Strings,
     * kept as given.
     */
    private double skuPrice;
    private String skuUnit;
    private String skuVolume;
    /**
     * The only public field, and it has no accessors; as a boxed Boolean it is null when unset and
     * throws if unboxed then.
     */
    public Boolean isSpecialSale;

    public Post getPost() { return post; }
    public void setPost(Post post) { this.post = post; }
    public PostUserVo getPostUserVO() { return postUserVO; }
    public void setPostUserVO(PostUserVo postUserVO) { this.postUserVO = postUserVO; }
    public List<PostPictures> getPostPictures() { return postPictures; }
    public void setPostPictures(List<PostPictures> postPictures) { this.postPictures = postPictures; }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> comments) { this.comments = comments; }
    public List<SimilarPosts> getSimilarPosts() { return similarPosts; }
    public void setSimilarPosts(List<SimilarPosts> similarPosts) { this.similarPosts = similarPosts; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public List<PraiseUser> getPraiseUser() { return praiseUser; }
    public void setPraiseUser(List<PraiseUser> praiseUser) { this.praiseUser = praiseUser; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getReadCount() { return readCount; }
    public void setReadCount(int readCount) { this.readCount = readCount; }
    public boolean getIsCollected() { return isCollected; }
    public void setIsCollected(boolean isCollected) { this.isCollected = isCollected; }
    public boolean getIsPraised() { return isPraised; }
    public void setIsPraised(boolean isPraised) { this.isPraised = isPraised; }
    public String getCampus() { return campus; }
    public void setCampus(String campus) { this.campus = campus; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSkuImage() { return skuImage; }
    public void setSkuImage(String skuImage) { this.skuImage = skuImage; }
    public String getSkuName() { return skuName; }
    public void setSkuName(String skuName) { this.skuName = skuName; }
    public double getSkuPrice() { return skuPrice; }
    public void setSkuPrice(double skuPrice) { this.skuPrice = skuPrice; }
    public String getSkuUnit() { return skuUnit; }
    public void setSkuUnit(String skuUnit) { this.skuUnit = skuUnit; }
    public String getSkuVolume() { return skuVolume; }
    public void setSkuVolume(String skuVolume) { this.skuVolume = skuVolume; }
}
