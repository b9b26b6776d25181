/*
 * Forwards help-center calls to a routed implementation: setup by activity or by country code,
 * showing the FAQ, updating or resetting the user, and the unread message count. Each call looks
 * the service up again. If it is absent, the call does nothing and no callback fires.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context

import com.base.router.launcher.Router

object GarriMexService {
    private fun getService(): IGarriMexService? {
        return try {
            Router.getInstance().build("/garriMex/garriMexService").navigation() as? IGarriMexService
        } catch (e: Exception) {
            null
        }
    }

    fun init(activity: Activity?) {
        getService()?.init(activity)
    }

    /**
     * 国家码初始化
     * @param activity
     * @param countryCode "CO" 哥伦比亚
     */
    fun initWithCountryCode(activity: Context?, countryCode: String?) {
        // The parameter named activity is typed as a Context, so a non-Activity context fits. The
        // country code, for example "CO", is passed unchanged.
        getService()?.initWithCountryCode(activity, countryCode)
    }

    /**
     * 显示全部FAQ
     */
    fun showAllFAQSections(
        activity: Activity?,
        userId: String?,
        userName: String?,
        serverId: String?,
        customData: String?
    ) {
        getService()?.showAllFAQSections(activity, userId, userName, serverId, customData)
    }

    /**
     * 用户信息传递
     */
    fun updateUserInfo(
        roleId: String?,
        roleName: String?,
        cpServerid: String?,
        customData: String?,
        userTag: String?,
        token: String?
    ) {
        // No user state is kept in this object; all six values go straight to the implementation.
        getService()?.updateUserInfo(roleId, roleName, cpServerid, customData, userTag, token)
    }

    /**
     * 拉取未读消息个数
     */
    fun fetchUnreadMessageCount(messageCountArrivedCallback: MessageCountArrivedCallback?) {
        // If the lookup fails, the callback is never invoked, so callers get no count at all
        // rather than a zero.
        getService()?.fetchUnreadMessageCount(messageCountArrivedCallback)
    }

    /**
     * 重置user
     */
    fun resetUserInfo() {
        getService()?.resetUserInfo()
    }
}
