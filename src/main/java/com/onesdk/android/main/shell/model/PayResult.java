package com.onesdk.android.main.shell.model;

/**
 * A finished payment: the game's trade number and the SDK's order number.
 */
public class PayResult {
    private final String outTradeNo;
    private final String orderNo;

    public PayResult(String outTradeNo, String orderNo) {
        this.outTradeNo = outTradeNo;
        this.orderNo = orderNo;
    }
}
