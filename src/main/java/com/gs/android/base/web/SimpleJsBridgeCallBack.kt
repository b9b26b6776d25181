/*
 * Gives onShowCloseButton an empty body so every callback is optional, and adds open no-op hooks
 * for copying, SDK info and captcha results.
 */
package com.gs.android.base.web

open class SimpleJsBridgeCallBack : JsBridgeCallBack {
    override fun onShowCloseButton(show: Boolean) {}

    /**
     * 复制订单号
     */
    open fun copyCode(code: String) {}

    /**
     * 获取SDK相关信息
     */
    open fun onGetSDKInfo() {}


    /**
     * 用户取消captcha
     */
    open fun recaptchaCancel() {}

    /**
     * captcha验证成功回调
     * @param ticket 返回的验证结果
     */
    open fun recaptchaSuccess(ticket: String) {}

}
