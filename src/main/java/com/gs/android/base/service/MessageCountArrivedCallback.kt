/*
 * Receives the unread message count that IGarriMexService.fetchUnreadMessageCount asks for.
 */
package com.gs.android.base.service

interface MessageCountArrivedCallback {
    fun onMessageCountArrived(count: Int)
}
