/*
 * Sets up the service from an Activity, or from a context with a country code; shows all FAQ
 * sections for a user, updates or resets the role info, and reports the unread count through
 * MessageCountArrivedCallback.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

interface IGarriMexService : IProvider {
    fun init(activity: Activity?)

    fun initWithCountryCode(context: Context?, countryCode: String?)

    fun showAllFAQSections(activity: Activity?, userId: String?, userName: String?, serverId: String?, customData: String?)

    fun updateUserInfo(roleId: String?, roleName: String?, cpServerId: String?, customData: String?, userTag: String?, token: String?)

    fun fetchUnreadMessageCount(callback: MessageCountArrivedCallback?)

    fun resetUserInfo()
}
