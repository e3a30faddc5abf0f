/*
 * Four public String fields, all null until assigned, and no methods.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 分享内容
 */
public class ShareData {
    public String shareUrl;
    public String shareImgs;
    public String shareTitle;
    public String shareContent;
}
