/*
 * Pins the rule of passwordComplexityOK: a string passes when it mixes at least two of digits,
 * letters and a fixed set of symbols, and fails when it uses only one kind, holds a space or a
 * character outside that set, or is empty.
 */
package com.gs.android.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordCheckUtilsTest {

    @Test
    public void anyTwoOfDigitsLettersAndListedSymbolsPass() {
        assertTrue(PasswordCheckUtils.passwordComplexityOK("abcd1234"));
        assertTrue(PasswordCheckUtils.passwordComplexityOK("abcd!@#$"));
        // The Java literal holds backslash, underscore, slash, double quote, pipe and backtick, so
        // each of these counts as a listed symbol.
        assertTrue(PasswordCheckUtils.passwordComplexityOK("1234\\_/\"|`"));
        assertTrue(PasswordCheckUtils.passwordComplexityOK("Pass-word.1"));
    }

    @Test
    public void oneKindAloneOrAnUnlistedCharacterFails() {
        assertFalse(PasswordCheckUtils.passwordComplexityOK("abcdefgh"));
        assertFalse(PasswordCheckUtils.passwordComplexityOK("12345678"));
        assertFalse(PasswordCheckUtils.passwordComplexityOK("~!#@$%^&"));
        assertFalse(PasswordCheckUtils.passwordComplexityOK("abcd 1234"));
        assertFalse(PasswordCheckUtils.passwordComplexityOK("abcd1234\u00e9"));
        assertFalse(PasswordCheckUtils.passwordComplexityOK(""));
    }
}
