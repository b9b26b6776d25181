/*
 * Callbacks for the web order and pay flow; every method except onShowCloseButton has an empty
 * default, so implementers need to override only that one.
 */
package com.gs.android.base.web

interface JsBridgeCallBack {
    /**
     * 开始创建订单
     */
    fun startAddOrder() {}

    /**
     * 订单创建完成
     */
    fun onAddOrderSuccess(msg: String) {}

    /**
     * 发起verify（拉起PY）
     */
    fun invokeNativePy() {}

    /**
     * 获取参数。
     */
    fun onGetParams() {}

    /**
     * 展示/隐藏关闭按钮
     */
    fun onShowCloseButton(show: Boolean)

    /**
     * 支付完成响应
     */
    fun onPayResponse(code: Int, msg: String?) {}

}
