/*
 * Serializable holder of five strings, read and written only through plain accessors with no
 * checks.
 */
package com.tordero.module.common.entities;

import java.io.Serializable;

/**
 * A promotion activity of the cart or of a product detail. An empty one marks a header row.
 */
public class ActivityVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field stays null until set, which is how an empty instance differs from a filled one.
     */
    private String activityId;
    private String activityType;
    private String content;
    private String icon;
    private String url;

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getActivityType() { return activityType; }
    public void setActivityType(String activityType) { this.activityType = activityType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
