package com.tordero.module.common.address.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a resident ID card number: 17 digits and a check character (0-9 or X) computed from the
 * weighted sum modulo 11; the birth date inside must be a real date. The address lists mask the
 * number by its 18th character, so the old 15-digit form is refused.
 */
public class IdCardChecker {

    /**
     * One weight for each of the first 17 digits. The 18th character is checked, not weighted.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11. A remainder of 0 expects '1' and a remainder of 2
     * expects 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    public static boolean check(String idCard) {
        if (idCard == null) {
            return false;
        }
        // The regex guarantees 17 ASCII digits, so the loop below can subtract '0' directly.
        // Characters 6 to 13 are the birth date.
        if (!idCard.matches("\\d{17}[0-9Xx]") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lowercase x is upper-cased, so it is accepted like X.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        // A new format on every call, because SimpleDateFormat keeps state and this static method
        // may be called from any thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing, so an impossible day such as February 30 is refused instead of rolled
        // over.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
