/*
 * Adapts IAppsFlyerService to AFHelper: init does nothing, afStart ignores a null context, and
 * consent data passes straight through.
 */
package com.gs.android.appsflyerlib;

import android.content.Context;

import com.gs.android.base.service.IAppsFlyerService;

public class AfServiceImpl implements IAppsFlyerService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void afStart(Context context) {
        if(context == null) return;

        AFHelper.afStart(context);
    }

    @Override
    public void afSetConsentData(boolean showGdpr, boolean consentFlag) {
        AFHelper.setConsentData(showGdpr , consentFlag);
    }

}
