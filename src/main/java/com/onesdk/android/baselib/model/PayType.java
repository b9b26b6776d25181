package com.onesdk.android.baselib.model;

/**
 * Kind of product: one-time purchase or subscription.
 */
public enum PayType {
    INAPP,
    SUBS
}
