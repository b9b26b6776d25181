/*
 * Holds, in one static field, how the current login started; -1 means unset, and isSwitchedAccount
 * is true only for 1.
 */
package com.gs.android.base.constant;

public class GlobalLoingFromManager {
    private static int loginFrom = -1;

    public static int getLoginFrom(){
        return loginFrom;
    }

    public static void setLoginFrom(int from){
        loginFrom = from;
    }

    public static boolean isSwitchedAccount(){
        return loginFrom == 1;
    }

    public static void clearLoginFrom(){
        loginFrom = -1;
    }
}
