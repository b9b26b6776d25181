/*
 * SMS type codes in which several names share a value (0, 1 and 2), so a code alone cannot tell
 * them apart.
 */
package com.gs.android.base.constant;

public interface ISmsType {
    int REGISTER = 0;
    int BIND = 1;
    int VERIFY = 9;
    int LOGIN = 0;
    int CHANGE_BIND = 3;
    int EMAIL_VERIFY = 2;
    int CHANGE_VERIFY = 2;
    int LOGIN_OR_SIGN_UP = 1;
    int RESET_PWD = 8;
}
