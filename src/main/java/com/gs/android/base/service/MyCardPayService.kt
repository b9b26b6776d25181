/*
 * Forwards the MyCard payment calls to an IPayService routed at "/pay/MyCardPayService": start,
 * exchange product query and receive. These match the GooglePayService calls of the same names,
 * without the subscription, SKU and switch calls. If the lookup fails, each call does nothing.
 */
package com.gs.android.base.service

import android.content.Context

import com.base.router.launcher.Router

object MyCardPayService {
    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/MyCardPayService").navigation() as? IPayService
        } catch (e: Exception) {
            null
        }
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }

    fun queryExchangeProducts(context: Context?) {
        getService()?.queryExchangeProducts(context)
    }

    fun receiveExchangeProduct(
        context: Context?,
        cpServerId: String?,
        cpServerName: String?,
        outTradeNo: String?,
        productId: String?,
        notifyUrl: String?,
        extensionInfo: String?
    ) {
        // All seven values pass through in the same order with no validation.
        getService()?.receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId, notifyUrl, extensionInfo)
    }
}
