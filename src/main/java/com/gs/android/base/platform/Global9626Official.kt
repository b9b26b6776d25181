package com.gs.android.base.platform

/**
 * The 9626 platform of the official build: pay goes to the web cashier.
 */
open class Global9626Official : Global9626() {
    override fun isOfficialPay(): Boolean {
        return true
    }
}
