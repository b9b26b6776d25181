/*
 * Success reports only whether unread messages exist; failure gives a code and message.
 */
package com.gs.android.base.interfaces;

public interface IUserMessagesCallback {

    void onSuccess(boolean hasUnreadMessages);

    void onFailure(int code, String message);
}
