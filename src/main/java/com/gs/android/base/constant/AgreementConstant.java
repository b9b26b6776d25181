package com.gs.android.base.constant;

public class AgreementConstant {

    /** Set after a new tourist account logs in, until the agreement check has recorded it. */
    public static boolean isTouristFirstLogin = false;
}
