package com.gs.android.base.pay;

public class GlobalPayConstant {

    /** The out-trade number of the pay in progress. */
    public static String globalOutTradeNo;
}
