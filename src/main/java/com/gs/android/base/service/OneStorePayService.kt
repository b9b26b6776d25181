/*
 * Forwards pay calls to whatever object the router returns for "/pay/oneStorePayService",
 * resolving it again on every call. When the lookup throws or the result is not an IPayService,
 * each method does nothing, and callers get no signal that the module is absent.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object OneStorePayService {

    private fun getService(): IPayService? {
        return try {
            // The as? cast turns a wrong type into null instead of throwing, and the catch turns a
            // failed lookup into null.
            Router.getInstance().build("/pay/oneStorePayService").navigation() as? IPayService
        } catch (ignored: Exception) {
            null
        }
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }

    fun queryExchangeProducts(context: Context?) {
        getService()?.queryExchangeProducts(context)
    }

    fun receiveExchangeProduct(context: Context?, cpServerId: String?,
                               cpServerName: String?, outTradeNo: String?,
                               productId: String?, notifyUrl: String?,
                               extensionInfo: String?) {
        getService()?.receiveExchangeProduct(context, cpServerId, cpServerName,
                outTradeNo, productId, notifyUrl, extensionInfo)
    }

    fun queryProductSkuDetails(context: Context?, productIdList:ArrayList<String>?, isSubs:Boolean){
        getService()?.queryProductSkuDetails(context,productIdList,isSubs)
    }
}
