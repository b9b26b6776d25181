/*
 * Starts a Huawei payment service found through routing. It uses the same IPayService interface as
 * the Google and MyCard wrappers but exposes only start. If the lookup fails, it does nothing.
 */
package com.gs.android.base.service

import android.content.Context

import com.base.router.launcher.Router

object HuaWeiPayService {
    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/huaWeiPayService").navigation() as? IPayService
        } catch (e: Exception) {
            null
        }
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }
}
