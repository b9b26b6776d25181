/*
 * init takes a non-null Activity and login a user id; start and queryProductSkuDetails have the
 * same signatures as in IPayService.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

interface IQooAppPayService : IProvider {
    fun init(activity: Activity)

    fun login(userId: String?)

    fun start(context: Context?)

    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?, isSubs: Boolean)
}
