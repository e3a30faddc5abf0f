package com.tordero.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 账号校验: the phone, e-mail, account name and password rules the login, register and bind
 * screens check before sending. The check* methods that the screens call inside try/catch throw
 * an exception whose message is the tip to show.
 */
public class AccountValidator {

    /**
     * 11 digits: the first is 1, the second 3-9, e.g. 13912345678.
     */
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    /**
     * Han characters U+4E00–U+9FA5 or Latin letters, 2 to 10 in all; digits and spaces fail.
     */
    private static final String USER_NAME = "^[\\u4e00-\\u9fa5a-zA-Z]{2,10}$";
    private static final String PASSWORD = "^[a-zA-Z0-9]{6,16}$";

    private static final String ACCOUNT_TIP = "必须为2-10位的中英文或手机号或邮箱";
    private static final String PASSWORD_TIP = "必须为6-16位的英文和数字";

    public static boolean isMobile(Context context, String text) {
        // Null gives false rather than throwing.
        return text != null && text.matches(PHONE);
    }

    public static boolean isPhoneNumber(Context context, String text) {
        return isMobile(context, text);
    }

    public static boolean isEmail(Context context, String text) {
        return text != null && text.matches(EMAIL);
    }

    public static boolean isUserName(Context context, String text) {
        return text != null && text.matches(USER_NAME);
    }

    /**
     * An account is a phone number, an e-mail address or a 2-10 character Chinese/English name.
     */
    public static boolean checkAccount(Context context, String text) {
        // Tried in this order. This method returns true or throws, never false.
        if (isMobile(context, text) || isEmail(context, text) || isUserName(context, text)) {
            return true;
        }
        throw new IllegalArgumentException(ACCOUNT_TIP);
    }

    public static boolean checkUserName(Context context, String text) {
        return checkAccount(context, text);
    }

    /**
     * A password is 6-16 letters and digits.
     */
    public static boolean checkFormat(Context context, String text) {
        // Null fails and throws the same tip as any mismatch.
        if (text != null && text.matches(PASSWORD)) {
            return true;
        }
        throw new IllegalArgumentException(PASSWORD_TIP);
    }

    public static boolean checkPassword(Context context, String text) {
        return checkFormat(context, text);
    }

    /**
     * For the bind-phone screens: a wrong or empty number is told in a toast.
     */
    public static boolean isValidPhone(Context context, String text) {
        if (isMobile(context, text)) {
            return true;
        }
        // TextUtils.isEmpty is true for null and "", so both get the first tip; any other invalid
        // text gets the second.
        Toast.makeText(context, TextUtils.isEmpty(text) ? "请输入手机号" : "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkMobile(Context context, String text) {
        return isValidPhone(context, text);
    }

    public static boolean checkPhone(Context context, String text) {
        return isValidPhone(context, text);
    }
}
