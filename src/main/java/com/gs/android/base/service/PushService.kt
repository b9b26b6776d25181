/*
 * Resolves "/pushauthlib/PushAuthServiceImpl" through the router on each call and forwards the
 * reset of the permission-dialog pop count to it, doing nothing when resolution fails.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object PushService {

    private fun getService(): IPushAuthService? {
        return try {
            Router.getInstance().build("/pushauthlib/PushAuthServiceImpl").navigation() as? IPushAuthService
        } catch (ignored: Exception) {
            null
        }
    }

    fun clearPopAuthTimes(context: Context?) {
        getService()?.clearPopPermissionDialogTimes(context)
    }
}
