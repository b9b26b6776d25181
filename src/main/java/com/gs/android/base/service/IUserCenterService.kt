/*
 * Syncs the account type for an access key and an Activity, and fetches user messages through a
 * non-null IUserMessagesCallback.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider
import com.gs.android.base.interfaces.IUserMessagesCallback

interface IUserCenterService : IProvider {
    fun syncUserType(accessKey: String?, activity: Activity, isTourist: Boolean, sdcard: Boolean)

    fun fetchUserMessages(callback: IUserMessagesCallback)
}
