package com.onesdk.android.main.shell.model;

/**
 * Where an event is tracked: the SDK's own tracking, Firebase or AppsFlyer.
 */
public enum TrackType {
    DEFAULT,
    FIREBASE,
    APPSFLYER
}
