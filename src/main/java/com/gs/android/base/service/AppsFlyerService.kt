/*
 * Forwards the AppsFlyer start call and the consent flags to a routed implementation. If the
 * lookup fails, both calls do nothing.
 */
package com.gs.android.base.service

import android.content.Context

import com.base.router.launcher.Router

object AppsFlyerService {
    private fun getService(): IAppsFlyerService? {
        return try {
            Router.getInstance().build("/appsflyer/appsflyerService").navigation() as? IAppsFlyerService
        } catch (e: Exception) {
            null
        }
    }

    fun afStart(context: Context?) {
        getService()?.afStart(context)
    }

    /**
     * gdprNeedApply  world 范围是否适用
     * isUserAgrees 用户是否允许上传
     */
    fun afSetConsentData(gdprNeedApply: Boolean, isUserAgrees: Boolean) {
        // Nothing is remembered here, so consent set while the service is absent is lost, not
        // deferred.
        getService()?.afSetConsentData(gdprNeedApply, isUserAgrees)
    }
}
