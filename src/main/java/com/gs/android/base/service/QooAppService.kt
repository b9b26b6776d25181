/*
 * Resolves the QooApp pay service through the router on every call and hands each call straight to
 * it. Any lookup failure or wrong type turns every call into a silent no-op.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.launcher.Router

object QooAppService {

    private fun getService(): IQooAppPayService? {
        return try {
            Router.getInstance().build("/qooApp/QooAppPayService").navigation() as? IQooAppPayService
        } catch (ignored: Exception) {
            null
        }
    }

    fun init(activity: Activity) {
        getService()?.init(activity)
    }

    fun login(userId: String?) {
        getService()?.login(userId)
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }

    fun queryProductSkuDetails(context: Context?, productIdList:ArrayList<String>?, isSubs:Boolean){
        getService()?.queryProductSkuDetails(context,productIdList,isSubs)
    }
}
