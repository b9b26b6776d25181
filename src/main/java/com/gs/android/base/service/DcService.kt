/*
 * Forwards init (with an activity) and dcStop to an implementation routed at "/dc/service". Each
 * call looks the implementation up again and does nothing if there is none.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object DcService {
    private fun getService(): IDcService? {
        return try {
            Router.getInstance().build("/dc/service").navigation() as? IDcService
        } catch (e: Exception) {
            null
        }
    }

    fun init(activity: Activity?) {
        getService()?.init(activity)
    }

    fun dcStop() {
        getService()?.dcStop()
    }
}
