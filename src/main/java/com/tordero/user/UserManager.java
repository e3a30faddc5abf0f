/*
 * Static helpers that keep the signed-in user's profile and VIP details as individual string
 * entries in the Preferences singleton. The class holds no fields, so each getter reads storage
 * again and each save writes through Preferences. getUser/saveUser and getVip/saveVip move whole
 * records, while single-field accessors read or write one key. The one-line methods at the end are
 * aliases that forward to these, and login state depends only on whether userId is empty.
 */
package com.tordero.user;

import android.text.TextUtils;

import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.tordero.util.Preferences;

/**
 * UserManager: 用于存取存储用户信息的工具
 * 用户状态管理
 */
public class UserManager {

    /**
     * Missing keys read as empty strings, except notShow, isQuestionClick and isFirstIn (the
     * launch counter StartAppActivity keeps), which default to "0". loginName, userSkin, notShow and isQuestionClick are never written by saveUser, so they
     * keep whatever was stored earlier.
     */
    public static UserData getUser() {
        // Each call builds a new UserData, so changing the returned object does not change storage
        // until saveUser is called.
        UserData userData = new UserData();
        Preferences preferences = Preferences.getInstance();
        userData.userId = preferences.getStringOrDefault("userId", "");
        userData.userEds = preferences.getStringOrDefault("userEds", "");
        // Key names differ from field names in places (username under "userName", userSkin under
        // "user_skin"), so readers and writers must use the same key.
        userData.username = preferences.getStringOrDefault("userName", "");
        userData.point = preferences.getStringOrDefault("point", "");
        userData.nick = preferences.getStringOrDefault("nick", "");
        userData.avatar = preferences.getStringOrDefault("avatar", "");
        userData.loginName = preferences.getStringOrDefault("loginName", "");
        userData.tel = preferences.getStringOrDefault("tel", "");
        userData.userSkin = preferences.getStringOrDefault("user_skin", "");
        userData.notShow = preferences.getStringOrDefault("not_show", "0");
        userData.isQuestionClick = preferences.getStringOrDefault("is_question_click", "0");
        userData.isFirstIn = preferences.getStringOrDefault("isFirstIn", "0");
        return userData;
    }

    /**
     * A null record writes empty strings to the same keys, which makes isLoggedIn false. isFirstIn
     * is not written in either branch.
     */
    public static void saveUser(UserData userData) {
        Preferences preferences = Preferences.getInstance();
        if (userData != null) {
            preferences.putString("userId", userData.userId);
            preferences.putString("userEds", userData.userEds);
            preferences.putString("userName", userData.username);
            preferences.putString("point", userData.point);
            preferences.putString("avatar", userData.avatar);
            preferences.putString("tel", userData.tel);
            preferences.putString("point", userData.point);
            preferences.putString("nick", userData.nick);
        } else {
            preferences.putString("userId", "");
            preferences.putString("userEds", "");
            preferences.putString("userName", "");
            preferences.putString("point", "");
            preferences.putString("avatar", "");
            preferences.putString("tel", "");
            preferences.putString("point", "");
            preferences.putString("nick", "");
        }
    }

    /**
     * Uses getString instead of getStringOrDefault, so a missing key yields whatever
     * Preferences.getString gives rather than the explicit empty default used by getUser.
     */
    public static String getUserEds() {
        return Preferences.getInstance().getString("userEds");
    }

    public static void setUserId(String userId) {
        Preferences.getInstance().putString("userId", userId);
    }

    public static String getUserId() {
        return Preferences.getInstance().getString("userId");
    }

    /**
     * Writes the same "point" key that getUser, saveUser and the member-count aliases use.
     */
    public static void setPoint(String point) {
        Preferences.getInstance().putString("point", point);
    }

    public static String getPoint() {
        return Preferences.getInstance().getString("point");
    }

    /**
     * VIP fields live under their own keys: discount and the two dates carry a vip_ prefix, while
     * level, annualExp and totalExp do not.
     */
    public static VipData getVip() {
        VipData vipData = new VipData();
        Preferences preferences = Preferences.getInstance();
        vipData.level = preferences.getStringOrDefault("level", "");
        vipData.annualExp = preferences.getStringOrDefault("annualExp", "");
        vipData.totalExp = preferences.getStringOrDefault("totalExp", "");
        vipData.discount = preferences.getStringOrDefault("vip_discount", "");
        vipData.gmtStart = preferences.getStringOrDefault("vip_gmtStart", "");
        vipData.gmtEnd = preferences.getStringOrDefault("vip_gmtEnd", "");
        return vipData;
    }

    /**
     * Reads the same "level" key as getVip, defaulting to an empty string.
     */
    public static String getVipLevel() {
        return Preferences.getInstance().getStringOrDefault("level", "");
    }

    /**
     * Null clears all six VIP keys to empty strings and leaves the user keys untouched.
     */
    public static void saveVip(VipData vipData) {
        Preferences preferences = Preferences.getInstance();
        if (vipData != null) {
            preferences.putString("level", vipData.level);
            preferences.putString("annualExp", vipData.annualExp);
            preferences.putString("totalExp", vipData.totalExp);
            preferences.putString("vip_discount", vipData.discount);
            preferences.putString("vip_gmtStart", vipData.gmtStart);
            preferences.putString("vip_gmtEnd", vipData.gmtEnd);
        } else {
            preferences.putString("level", "");
            preferences.putString("annualExp", "");
            preferences.putString("totalExp", "");
            preferences.putString("vip_discount", "");
            preferences.putString("vip_gmtStart", "");
            preferences.putString("vip_gmtEnd", "");
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or cleared userId means logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * The aliases from here down only forward. Those returning a record build a fresh one, and
     * each save or set goes through saveUser or saveVip.
     */
    public static boolean isLogin() { return isLoggedIn(); }

    public static UserData getUserData() { return getUser(); }

    public static UserData getCurrentUser() { return getUser(); }

    public static UserData getUserInfo() { return getUser(); }

    /**
     * Despite its name, this returns a fresh UserData read from storage, not a shared instance.
     */
    public static UserData getInstance() { return getUser(); }

    public static void saveUserData(UserData userData) { saveUser(userData); }

    public static void setUserData(UserData userData) { saveUser(userData); }

    public static VipData getVipData() { return getVip(); }

    public static VipData getVipInfo() { return getVip(); }

    /**
     * Returns the full VipData, the same as getVip.
     */
    public static VipData getDiscountInfo() { return getVip(); }

    public static void saveVipData(VipData vipData) { saveVip(vipData); }

    public static void setVipData(VipData vipData) { saveVip(vipData); }

    /** The login token and the key screens compare to notice a login or logout: the user id. */
    public static String getToken() { return getUserId(); }

    public static String getUserKey() { return getUserId(); }

    /**
     * Returns the raw userEds string stored by saveUser, with no decoding here.
     */
    public static String getEncryptedInfo() { return getUserEds(); }

    /** The member count of the assets endpoint is the user's points. */
    public static void setMemberCount(String count) { setPoint(count); }

    public static String getMemberCount() { return getPoint(); }
}
