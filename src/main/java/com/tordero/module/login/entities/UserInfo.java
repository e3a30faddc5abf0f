/*
 * Holds userId and userEds, parsed from login, register and WeChat login replies.
 */
package com.tordero.module.login.entities;

/**
 * 帐户 -> 用户
 */
public class UserInfo {

    public String userId;

    public String userEds;
}
