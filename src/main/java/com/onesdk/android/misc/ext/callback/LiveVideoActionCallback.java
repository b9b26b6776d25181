/*
 * The callback that registerLiveVideoActionCallback hands over for live-video actions.
 */
package com.onesdk.android.misc.ext.callback;

public interface LiveVideoActionCallback {
}
