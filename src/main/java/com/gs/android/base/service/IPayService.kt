/*
 * Covers store purchases: start with a context, query exchange products and receive one by
 * out-trade number and server, query SKU details for a product id list with isSubs marking
 * subscriptions, open subscription management, sync the product switch, and ask through canPay
 * whether paying is possible.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

interface IPayService : IProvider {
    fun start(context: Context?)

    fun queryExchangeProducts(context: Context?)

    fun receiveExchangeProduct(
        context: Context?,
        cpServerId: String?,
        cpServerName: String?,
        outTradeNo: String?,
        productId: String?,
        notifyUrl: String?,
        extensionInfo: String?
    )

    fun managerSub(activity: Activity?, managerSub: String?)

    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?, isSubs: Boolean)

    fun syncProductSwitch()

    fun setQuerySKUProductId(productId: String?)

    fun canPay(): Boolean
}
