package com.onesdk.android.accountmgr.ext.listener;

/**
 * Receives the number of unread customer-service messages.
 */
public interface IMessageCountArrivedListener {
    void onMessageArrived(int count);
}
