package com.onesdk.android.misc.ext.model;

/**
 * Share targets: Facebook and Twitter.
 */
public enum SharePlatform {
    FB,
    TW
}
