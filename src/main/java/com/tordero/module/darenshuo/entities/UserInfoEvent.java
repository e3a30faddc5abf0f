/*
 * Public fields only; the commission figures are Strings, and isVip is an int.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 达人等级与佣金
 */
public class UserInfoEvent {
    public int isVip;
    public String rankTitle;
    public int level;
    public String totalCommission;
    public String yestodayCommission;
}
