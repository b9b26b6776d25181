/*
 * Loads and reads web pay data, both answering through GameSdkCallbackListener; getPayData needs a
 * non-null listener.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.common.GameSdkCallbackListener

interface IWebPayPayService : IProvider {
    fun initPayData(callback: GameSdkCallbackListener?)

    fun getPayData(callback: GameSdkCallbackListener)
}
