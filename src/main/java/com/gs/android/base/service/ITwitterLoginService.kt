/*
 * One no-argument call that logs out of that login provider.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface ITwitterLoginService : IProvider {
    fun twitterLoginOut()
}
