/*
 * Forwards user-type syncing and message fetching to the router's "/userCenter/service" object,
 * looked up again on each call.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router
import com.gs.android.base.interfaces.IUserMessagesCallback

object UserCenterService {

    private fun getService(): IUserCenterService? {
        return try {
            Router.getInstance().build("/userCenter/service").navigation() as? IUserCenterService
        } catch (ignored: Exception) {
            null
        }
    }

    fun syncUserType(accessKey:String?,activity: Activity, isTourist:Boolean, sdcard:Boolean){
        getService()?.syncUserType(accessKey,activity, isTourist,   sdcard);
    }

    /**
     * If the service cannot be resolved, the callback is never invoked, so a caller waiting on it
     * gets no result.
     */
    fun fetchUserMessages(userMessagesCallback: IUserMessagesCallback){
        getService()?.fetchUserMessages(userMessagesCallback);
    }
}
