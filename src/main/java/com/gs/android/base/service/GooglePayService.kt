/*
 * Forwards Google Play billing calls to an IPayService routed at "/pay/googlePayService": start,
 * exchange product query and receive, subscription management, SKU detail query, product-switch
 * sync and the queried SKU id. The Huawei and MyCard wrappers use the same interface with other
 * routes.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context

import com.base.router.launcher.Router

import java.util.ArrayList

object GooglePayService {
    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/googlePayService").navigation() as? IPayService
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

    /**
     * 管理订阅
     */
    fun managerSub(mActivity: Activity?, managerSub: String?) {
        getService()?.managerSub(mActivity, managerSub)
    }

    /**
     * 查询sku 详细内容
     *
     * @param context
     * @param productIdList 商品
     * @param isSubs        是否订阅商品
     */
    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?, isSubs: Boolean) {
        // isSubs tells the implementation whether the ids are subscription products; a null list
        // is passed as it is.
        getService()?.queryProductSkuDetails(context, productIdList, isSubs)
    }

    fun syncProductSwitch() {
        getService()?.syncProductSwitch()
    }

    /**
     * 设置当前查询的sku id
     */
    fun setQuerySKUProductId(productId: String?) {
        getService()?.setQuerySKUProductId(productId)
    }

    /**
     * google 是否开启支付
     */
    fun canPay(): Boolean {
        // A missing or unresolvable service reads as payment being off.
        return getService()?.canPay() ?: false
    }
}
