/*
 * A bean for a post author, holding identity, VIP and rank, level data and commission figures,
 * each with a getter and setter. It keeps both the rank title and the level fields, and the rule
 * in the class comment decides which one is shown.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 发帖用户；isVip 1 shows the rank title, otherwise the level
 */
public class PostUserVo {
    private String userId;
    private String userNick;
    private String userImage;
    /**
     * isVip is an int rather than a boolean, so it can hold values other than 0 and 1.
     */
    private int isVip;
    private String rankTitle;
    private int level;
    private int levelPoint;
    private String levelTitle;
    /**
     * Both commission figures are Strings, so they keep whatever formatting they were given and
     * are not treated as numbers here; yestodayCommission keeps that spelling in its field and
     * accessors.
     */
    private String totalCommission;
    private String yestodayCommission;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserNick() { return userNick; }
    public void setUserNick(String userNick) { this.userNick = userNick; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public String getRankTitle() { return rankTitle; }
    public void setRankTitle(String rankTitle) { this.rankTitle = rankTitle; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getLevelPoint() { return levelPoint; }
    public void setLevelPoint(int levelPoint) { this.levelPoint = levelPoint; }
    public String getLevelTitle() { return levelTitle; }
    public void setLevelTitle(String levelTitle) { this.levelTitle = levelTitle; }
    public String getTotalCommission() { return totalCommission; }
    public void setTotalCommission(String totalCommission) { this.totalCommission = totalCommission; }
    public String getYestodayCommission() { return yestodayCommission; }
    public void setYestodayCommission(String yestodayCommission) { this.yestodayCommission = yestodayCommission; }
}
