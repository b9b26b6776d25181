/*
 * Starts a fetch of the game terms and announcement data through a routed service, and remembers
 * in two fields which result type and night-push flag the caller asked for.
 * handlingContractsCallback reads those fields later. It registers a global callback that reports
 * SUCCESS or IGNORE, then asks the push-auth service to check its auth dialog and start push.
 * getAnnouncementData must therefore come first; otherwise the defaults IGNORE and false apply.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router
import com.gs.android.base.GSCallbackHelper
import com.gs.android.base.model.User
import com.gs.android.base.utils.GlobalCallbackManager
import com.gs.android.base.utils.LogUtils

object AnnouncementService {
    //成功
    const val SUCCESS = 1

    //忽略
    const val IGNORE = 2

    //没有回调
    private const val NOCALLBACK = 3

    //回调类型
    private var currentType = IGNORE

    //是否开启夜间推送
    private var currentEnableNighttimePush = false

    private fun getService(): IAnnouncementService? {
        return try {
            Router.getInstance().build("/announcement/AnnouncementService")
                    .navigation() as? IAnnouncementService
        } catch (e: Exception) {
            null
        }
    }

    fun setUserInfo(user: User?) {
        getService()?.setUserInfo(user)
    }

    fun getAnnouncementData() {
        // NOCALLBACK is private, so this overload is the only way in this file to fetch data while
        // turning off the later terms callback and push start.
        getAnnouncementData(null, NOCALLBACK, false)
    }

    fun getAnnouncementData(activity: Activity?, type: Int) {
        getAnnouncementData(activity, type, false)
    }

    /**
     * 获取游戏服务条款
     * @param activity
     * @param type          SUCCESS 同意  IGNORE 忽略   NOCALLBACK 无回调
     * @param enableNighttimePush    是否开启夜间推送
     */
    fun getAnnouncementData(
        activity: Activity?,
        type: Int,
        enableNighttimePush: Boolean = false
    ) {
        // Both values are stored before the fetch starts, so they are already set whenever
        // handlingContractsCallback runs.
        currentType = type
        currentEnableNighttimePush = enableNighttimePush

        getService()?.getAnnouncementData()
    }

    /**
     * 游戏服务条款是否ok去开启推送
     *
     */
    fun handlingContractsCallback() {
        if (currentType == SUCCESS || currentType == IGNORE) {
            // The lambda reads currentType when the callback fires, not when it is registered. A
            // getAnnouncementData call made in between changes the result: if it stored
            // NOCALLBACK, neither branch runs.
            GlobalCallbackManager.getInstance().registerCallback("callback_push_authdialog") { _ ->
                when (currentType) {
                    SUCCESS -> {
                        GSCallbackHelper.onGameTermsSuccess(currentEnableNighttimePush)
                    }
                    IGNORE -> {
                        GSCallbackHelper.onGameTermsIgnore()
                    }
                }
            }
            // Each push-auth call does its own route lookup. An exception from the first call
            // skips the second, and only its message is logged. The callback registration above
            // stays in place either way.
            try {
                getPushAuthService()?.checkPopAuthDialog()
                getPushAuthService()?.startPushDefault()
            } catch (e: Exception) {
                LogUtils.d("handlingContractsCallback", e.message)
            }
        }
    }

    /**
     * Public, unlike the other lookups, and it returns null on the same failures.
     */
    fun getPushAuthService(): IPushAuthService? {
        return try {
            Router.getInstance().build("/pushauthlib/PushAuthServiceImpl")
                    .navigation() as? IPushAuthService
        } catch (e: Exception) {
            null
        }
    }

}
