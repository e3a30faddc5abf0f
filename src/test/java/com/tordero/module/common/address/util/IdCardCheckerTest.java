/*
 * Checks IdCardChecker.check on 18-character ID numbers: a valid date with the right check
 * character passes, and the final X is accepted in either case.
 */
package com.tordero.module.common.address.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardCheckerTest {

    @Test
    public void acceptsValidNumbers() {
        assertTrue(IdCardChecker.check("11010519491231002X"));
        assertTrue(IdCardChecker.check("11010519491231002x"));
        assertTrue(IdCardChecker.check("440304199001010011"));
    }

    @Test
    public void refusesWrongCheckCharacterDateOrFormAndTheOld15DigitForm() {
        // The cases, in order, are a wrong check character, the date February 30, the 15-digit
        // form, 17 characters, two X, empty and null.
        assertFalse(IdCardChecker.check("110105194912310021"));
        assertFalse(IdCardChecker.check("440304199002300016"));
        assertFalse(IdCardChecker.check("110105491231002"));
        assertFalse(IdCardChecker.check("11010519491231002"));
        assertFalse(IdCardChecker.check("1101051949123100XX"));
        assertFalse(IdCardChecker.check(""));
        assertFalse(IdCardChecker.check(null));
    }
}
