/*
 * Forwards pay-data setup and retrieval to the router's "/webPay/webPayService" object, looked up
 * on every call.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router
import com.gs.android.base.common.GameSdkCallbackListener

object WebPayService {

    private fun getService(): IWebPayPayService? {
        return try {
            Router.getInstance().build("/webPay/webPayService").navigation() as? IWebPayPayService
        } catch (ignored: Exception) {
            null
        }
    }

    fun initPayData() {
        getService()?.initPayData(null)
    }

    fun getPayData(callback: GameSdkCallbackListener) {
        getService()?.getPayData(callback)
    }

    /**
     * Ignores context and only triggers getPayData with a listener that overrides nothing, so any
     * result reaches only the interface's default methods.
     */
    fun queryProductSkuDetails(context: Context?){
        getPayData(object : GameSdkCallbackListener {})
    }
}
