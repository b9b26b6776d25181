/*
 * Resets the password with an SMS ticket and code; the answer arrives through a BasicHttpCallback
 * as a map.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.net.model.BasicHttpCallback

interface IForgetPwdService : IProvider {
    fun resetPwdWithTel(pwd: String?, smsTicket: String?, smsCode: String?, callback: BasicHttpCallback?)
}
