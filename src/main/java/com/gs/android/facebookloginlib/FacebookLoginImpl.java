package com.gs.android.facebookloginlib;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.gs.android.base.service.IFacebookLoginService;

/**
 * Router provider of the Facebook login module: signs the Facebook session out.
 */
public class FacebookLoginImpl implements IFacebookLoginService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void facebookLoginOut() {
        LoginManager.getInstance().logOut();
    }
}
