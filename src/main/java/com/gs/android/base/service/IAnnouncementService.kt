/*
 * Takes the current user, which may be null, and fetches announcement data.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.model.User

interface IAnnouncementService : IProvider {
    fun setUserInfo(user: User?)

    fun getAnnouncementData()
}
