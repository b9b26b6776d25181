/*
 * Receives a license check result: allow with signed data, dontAllow, or applicationError, each
 * with an int reason.
 */
package com.gs.android.base.service

interface ILicenseCheckerCallback {
    fun allow(reason: Int, signedData: String?)

    fun dontAllow(reason: Int)

    fun applicationError(reason: Int)
}
