package com.gs.android.pay

/**
 * google表单类型
 *
 */
enum class GpPayType {
    /**
     * 内购形式
     */
    INAPP,
    /**
     * 订阅
     */
    SUBS
}
