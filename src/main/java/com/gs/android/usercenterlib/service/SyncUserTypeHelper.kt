package com.gs.android.usercenterlib.service

import android.app.Activity
import com.gs.android.base.agreement.AgreementTask
import com.gs.android.base.model.UserModel
import com.gs.android.base.net.Host
import com.gs.android.base.net.NetworkUtil
import com.gs.android.base.net.ParamsBuilder
import com.gs.android.base.net.model.SimpleHttpCallback
import com.gs.android.usercenterlib.model.UserDetail

/**
 * Keeps the saved user's account type in step with the server's: a guest account that was upgraded
 * elsewhere stops being a guest before the login goes on to the terms check.
 */
object SyncUserTypeHelper {

    private const val TYPE_TOURIST = 3
    private const val TYPE_REGISTERED = 7

    /** 3 for a guest account, 7 for any other. */
    fun getAccountType(userDetail: UserDetail?): Int {
        return if (userDetail == null || userDetail.isTourist) TYPE_TOURIST else TYPE_REGISTERED
    }

    /**
     * Queries the account detail with accessKey, saves the account type it tells, then checks the
     * terms as a cache login does. A failed query goes on with the type the caller gave.
     */
    fun syncUserType(accessKey: String?, activity: Activity, isTourist: Boolean, sdcard: Boolean) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/query.user.detail",
            ParamsBuilder.builder().newParam("access_key", accessKey ?: "").build(),
            object : SimpleHttpCallback<UserDetail>(UserDetail::class.java, activity, true) {
                override fun onRequestSuccess(data: UserDetail?) {
                    var tourist = isTourist
                    val user = UserModel.getInstance().user
                    if (data != null && user != null) {
                        val type = getAccountType(data)
                        tourist = type == TYPE_TOURIST
                        if (user.loginType != type) {
                            user.loginType = type
                            UserModel.getInstance().saveUser(user)
                        }
                    }
                    AgreementTask.check(activity, tourist, sdcard, true)
                }

                override fun onRequestFailed(code: Int, message: String?, data: MutableMap<String, Any>?) {
                    AgreementTask.check(activity, isTourist, sdcard, true)
                }
            })
    }
}
