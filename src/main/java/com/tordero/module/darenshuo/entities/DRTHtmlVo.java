package com.tordero.module.darenshuo.entities;

/**
 * Parameters the talent-group web page hands to the app.
 */
public class DRTHtmlVo {
    /**
     * Public string fields. postId is used to build the group detail link.
     */
    public String status;
    public String postId;
    public String skuId;
    public String url;
    public String title;
    public String desc;
    public String link;
    public String imgUrl;
}
