package com.gs.android.base.model;

import android.content.Context;

/**
 * Remembers whether a tourist has logged in and whether the tourist upgrade screen was shown.
 */
public class TouristLoginModel extends Model {

    public static final String ACTION = "tourist_login_flag";
    private static final String KEY_FIRST_LOGIN = "tourist_first_login";
    private static final String KEY_SHOWN_SECOND_LOGIN = "tourist_second_login_shown";

    public TouristLoginModel(Context context) {
        super(context, ACTION, false);
    }

    public void setTouristFirstLogin() {
        put(KEY_FIRST_LOGIN, "1");
    }

    public void setHasShowSecondLogin() {
        put(KEY_SHOWN_SECOND_LOGIN, "1");
    }

    /**
     * True once a tourist login is recorded while the upgrade screen has not been shown yet.
     */
    public boolean shouldShowTouristUpgrade() {
        return "1".equals(get(KEY_FIRST_LOGIN)) && !"1".equals(get(KEY_SHOWN_SECOND_LOGIN));
    }
}
