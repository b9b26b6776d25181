package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Switches that the app sets in its own resources rather than on the server.
 */
public class LocalConfigManager {

    private static final LocalConfigManager INSTANCE = new LocalConfigManager();

    public static LocalConfigManager getInstance() {
        return INSTANCE;
    }

    private LocalConfigManager() {
    }

    /**
     * The agreement switch as a number: "1" shows the user agreement, "0" does not. Missing or
     * non-numeric values read as "0".
     */
    public String getShowAgreementView() {
        String value = readString("game_sdk_user_agreement_enable");
        return TextUtils.isDigitsOnly(value) && !value.isEmpty() ? value : "0";
    }

    public boolean isShowAgreementView() {
        return "1".equals(getShowAgreementView());
    }

    /**
     * Twitter sign-in has no local switch of its own, so only the server's flag limits it.
     */
    public boolean canShowTwitterView() {
        return true;
    }

    private String readString(String name) {
        Context context = SDKLoader.applicationContext != null ? SDKLoader.applicationContext : GameModel.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            String value = ResourceUtil.getString(context, name);
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
