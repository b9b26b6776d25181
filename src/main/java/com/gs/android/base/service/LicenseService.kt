/*
 * Wraps a routed license checker. Whether the implementation is present is itself the switch:
 * license checking applies only when the route resolves to an ILicenseService. doCheck and
 * onDestroy forward to it, and do nothing if it is absent, in which case the callback is not
 * invoked.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object LicenseService {
    private fun getService(): ILicenseService? {
        return try {
            Router.getInstance().build("/license/licenseService").navigation() as? ILicenseService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 是否需要校验license
     */
    fun shouldCheckLicense(): Boolean {
        // Does a full route lookup only to test for null, and keeps nothing.
        return getService() != null
    }

    fun doCheck(activity: Activity?, callback: ILicenseCheckerCallback?) {
        getService()?.doCheck(activity, callback)
    }

    fun onDestroy() {
        getService()?.onDestroy()
    }
}
