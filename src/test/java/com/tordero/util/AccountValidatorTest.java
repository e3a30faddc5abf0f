/*
 * Fixes the rules of AccountValidator's static checks. The is* methods answer false for input that
 * does not match. checkFormat and checkAccount return true for input that matches and throw
 * IllegalArgumentException otherwise, and assertRefused compares the exception message to the
 * expected tip. Every call here passes null as the first argument.
 */
package com.tordero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AccountValidatorTest {

    @Test
    public void phonesAreElevenDigitMobileNumbers() {
        // Both accepted numbers are 11 digits starting with 1 and then 3 or 9. Ten or twelve
        // digits, a second digit of 2, a first digit of 2, a letter, or null are refused, and null
        // gives false rather than an exception.
        assertTrue(AccountValidator.isMobile(null, "13812345678"));
        assertTrue(AccountValidator.isMobile(null, "19912345678"));
        assertFalse(AccountValidator.isMobile(null, "1381234567"));
        assertFalse(AccountValidator.isMobile(null, "138123456789"));
        assertFalse(AccountValidator.isMobile(null, "12812345678"));
        assertFalse(AccountValidator.isMobile(null, "23812345678"));
        assertFalse(AccountValidator.isMobile(null, "1381234567a"));
        assertFalse(AccountValidator.isMobile(null, null));
    }

    @Test
    public void passwordsAreSixToSixteenLettersAndDigits() {
        // Lengths 6 and 16 pass while 5 and 17 fail. A space or non-Latin characters are refused
        // even at a valid length.
        assertTrue(AccountValidator.checkFormat(null, "abc123"));
        assertTrue(AccountValidator.checkFormat(null, "Abcdef1234567890"));
        assertRefused("必须为6-16位的英文和数字", "abc12", false);
        assertRefused("必须为6-16位的英文和数字", "Abcdef12345678901", false);
        assertRefused("必须为6-16位的英文和数字", "abc 123", false);
        assertRefused("必须为6-16位的英文和数字", "密码abc123", false);
    }

    @Test
    public void accountsArePhonesEmailsOrShortNames() {
        // An account can be a mobile number, an email or a 2 to 10 character name. A name may mix
        // Chinese and Latin letters, as the five-character name at 364 shows. One or eleven
        // letters fail, an underscore with digits fails, and an email without a dot in its domain
        // fails.
        assertTrue(AccountValidator.checkAccount(null, "13812345678"));
        assertTrue(AccountValidator.checkAccount(null, "someone@example.com"));
        assertTrue(AccountValidator.checkAccount(null, "小红"));
        assertTrue(AccountValidator.checkAccount(null, "Lily"));
        assertTrue(AccountValidator.isUserName(null, "张三abc"));
        assertFalse(AccountValidator.isUserName(null, "a"));
        assertFalse(AccountValidator.isUserName(null, "abcdefghijk"));
        assertFalse(AccountValidator.isEmail(null, "someone@"));
        assertRefused("必须为2-10位的中英文或手机号或邮箱", "a", true);
        assertRefused("必须为2-10位的中英文或手机号或邮箱", "lily_2016", true);
        assertRefused("必须为2-10位的中英文或手机号或邮箱", "someone@example", true);
    }

    /**
     * fail throws AssertionError, which the IllegalArgumentException catch does not handle, so an
     * accepted text makes the test fail instead of being swallowed.
     */
    private static void assertRefused(String tip, String text, boolean account) {
        try {
            if (account) {
                AccountValidator.checkAccount(null, text);
            } else {
                AccountValidator.checkFormat(null, text);
            }
            fail(text + " was accepted");
        } catch (IllegalArgumentException e) {
            assertEquals(tip, e.getMessage());
        }
    }
}
