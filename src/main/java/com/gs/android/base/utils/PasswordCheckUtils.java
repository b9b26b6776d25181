/*
 * Checks password complexity against three character classes built once in a static initializer:
 * ASCII digits, ASCII letters and the symbols in ALLOWED_SYMBOLS, plus their union. A password
 * passes only when every character is in the union and at least two classes appear; no minimum
 * length is enforced, so "a1" passes.
 */
package com.gs.android.base.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PasswordCheckUtils {

    /**
     * The escapes add a backslash and a double quote, so both count as symbols.
     */
    public static final String ALLOWED_SYMBOLS = "~!#@$%^&*()-+=[]{}\\_/?<>,.:;\"|`";

    private final static Set<Character> DIGIT_SET = new HashSet<>();
    private final static Set<Character> ASCII_LETTER_SET = new HashSet<>();
    private final static Set<Character> SYMBOL_SET = new HashSet<>();
    private final static Set<Character> TOTAL_SET = new HashSet<>();

    static {
        char[] digits = "0123456789".toCharArray();
        for (char c : digits) {
            DIGIT_SET.add(c);
        }
        char[] asciiLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        for (char c : asciiLetters) {
            ASCII_LETTER_SET.add(c);
        }
        char[] symbols = PasswordCheckUtils.ALLOWED_SYMBOLS.toCharArray();
        for (char c : symbols) {
            SYMBOL_SET.add(c);
        }
        // TOTAL_SET is the union checked first by passwordComplexityOK; a space, a non-ASCII
        // letter or any unlisted symbol makes a password fail.
        TOTAL_SET.addAll(DIGIT_SET);
        TOTAL_SET.addAll(ASCII_LETTER_SET);
        TOTAL_SET.addAll(SYMBOL_SET);
    }

    //密码含数字、字母、符号2/3组合
    public static boolean passwordComplexityOK(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (!containsTotalCharFromSet(password, TOTAL_SET)) {
            return false;
        }
        // Counts the classes present: "abc123" scores 2 and passes, "abcdef" scores 1 and fails,
        // and "abc 123" already failed above because the space is outside TOTAL_SET.
        int c = 0;
        if (containsCharFromSet(password, DIGIT_SET)) {
            c++;
        }
        if (containsCharFromSet(password, ASCII_LETTER_SET)) {
            c++;
        }
        if (containsCharFromSet(password, SYMBOL_SET)) {
            c++;
        }
        return c >= 2;
    }

    //是否包含set里的字符
    private static boolean containsCharFromSet(String password, Set<Character> passwordCharSet) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (passwordCharSet == null || passwordCharSet.isEmpty()) {
            return false;
        }
        char[] chars = password.toCharArray();
        boolean match = false;
        for (char ch : chars) {
            if (passwordCharSet.contains(ch)) {
                match = true;
                break;
            }
        }
        return match;
    }

    //判断password的字符只在set里
    private static boolean containsTotalCharFromSet(String password, Set<Character> passwordCharSet) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (passwordCharSet == null || passwordCharSet.isEmpty()) {
            return false;
        }
        char[] chars = password.toCharArray();
        boolean match = true;
        for (char ch : chars) {
            if (!passwordCharSet.contains(ch)) {
                match = false;
                break;
            }
        }
        return match;
    }

}
