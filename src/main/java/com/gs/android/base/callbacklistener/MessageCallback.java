/*
 * Single-method listener that receives an event as a plain string.
 */
package com.gs.android.base.callbacklistener;

public interface MessageCallback {

	public void onEvent(String event);
}
