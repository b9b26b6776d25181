package com.gs.android.base.recaptcha

/**
 * Size of the recaptcha popup window, from small to largest.
 */
enum class RecaptchaWindType {
    // 小弹窗
    SMALL,

    // 中弹窗
    MIDDLE,

    // 大/最大弹窗
    MAX
}
