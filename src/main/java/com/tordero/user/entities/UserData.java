package com.tordero.user.entities;

import java.io.Serializable;

/**
 * 用户信息: read by fastjson from the user endpoints and kept by UserManager.
 */
public class UserData implements Serializable {
    /**
     * Every field stays a String as read, numbers and flags such as point or isFirstIn included.
     */
    public String userId;
    public String userEds;
    public String username;
    public String loginName;
    public String nick;
    public String avatar;
    public String tel;
    public String point;
    public String userSkin;
    public String notShow;
    public String isQuestionClick;
    public String isFirstIn;
}
