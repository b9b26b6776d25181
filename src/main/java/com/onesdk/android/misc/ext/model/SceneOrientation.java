/*
 * The orientation passed to openLiveVideo and setLivePanelOrigin in IOneSDKMiscExt.
 */
package com.onesdk.android.misc.ext.model;

public enum SceneOrientation {
}
