/*
 * Supplies the push library with the client, game, user, locale and endpoint values it needs to
 * register a device token. User id and mid come from the logged-in user and are empty strings when
 * nobody is logged in. The other values come from GameModel, the device's default timezone, or
 * fixed values.
 */
package com.gs.android.pushauthlib;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.pushlib.IGSPushParams;

import java.util.List;
import java.util.TimeZone;

public class GSPushParamsImpl implements IGSPushParams {
    @Override
    public String getClientType() {
        // Fixed client type code, returned as is.
        return "2";
    }

    @Override
    public String getGameId() {
        return GameModel.getAppId();
    }

    @Override
    public String getUserId() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getUid();
    }

    @Override
    public String getMid() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getMid();
    }

    @Override
    public String getLanguage() {
        return GameModel.getLang();  //get current run language
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID(); //get current run timezone
    }

    @Override
    public List<String> getHost() {
        return Host.announcementHost;
    }

    @Override
    public String getPostPath() {
        // Path on the announcement hosts returned by getHost where the device token is posted.
        return "/apppush/client/devicetoken/save";
    }
}
