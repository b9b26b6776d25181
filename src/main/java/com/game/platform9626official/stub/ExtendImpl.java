/*
 * Forwards the game's terms, agreement, privacy, questionnaire, zone, role, device id and
 * recaptcha calls to GameSDK, reordering arguments where GameSDK's signatures differ; the Activity
 * parameters are accepted but not passed on.
 */
package com.game.platform9626official.stub;

import android.app.Activity;
import android.os.Bundle;

import com.gs.android.GameSDK;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.misc.ext.model.GameRecaptchaWindType;

/**
 * Terms, role, agreement, questionnaire and recaptcha calls on GameSDK.
 */
public class ExtendImpl {

    public void showGameTerms(Activity activity) {
        GameSDK.getInstance().showGameTerms();
    }

    /**
     * GameSDK takes the zone as serverName, roleId, roleName, cpServerId, cpServerName.
     */
    public void notifyZone(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        // For example serverId "s1", serverName "East", roleId "r9" and roleName "Hero" are sent
        // as ("East", "r9", "Hero", "s1", "East"), so the server name fills both the zone and the
        // cp server name.
        GameSDK.getInstance().notifyZone(serverName, roleId, roleName, serverId, serverName);
    }

    /**
     * GameSDK takes the role as roleId, roleName, roleLevel, serverId; the game gives no level.
     */
    public void createRole(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        // The empty string fills the level slot, and serverName is not sent.
        GameSDK.getInstance().createRole(roleId, roleName, "", serverId);
    }

    public void questionnaire(String roleId, String serverId) {
        GameSDK.getInstance().questionnaire(roleId, serverId);
    }

    public void showUserAgreement(Activity activity, int cpServerArea) {
        GameSDK.getInstance().showUserAgreement(cpServerArea);
    }

    public void showPrivacyPolicy(Activity activity, int cpServerArea) {
        GameSDK.getInstance().showPrivacyPolicy(cpServerArea);
    }

    public String getUDID(Activity activity) {
        return GameSDK.getInstance().getUDID();
    }

    /**
     * A passed check answers onSuccess with the token under "token".
     */
    public void showRecaptcha(String action, GameRecaptchaWindType type, final OneSDKListener listener) {
        // The game's window type is mapped to GameSDK's by constant name through valueOf, so both
        // enums need matching names; otherwise valueOf throws IllegalArgumentException.
        GameSDK.getInstance().recaptcha(action, RecaptchaWindType.valueOf(type.name()), new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String token) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    listener.onSuccess(bundle);
                }
            }

            @Override
            public void onFail() {
                // A failed check carries no detail, so the game always gets code -1 with the same
                // message.
                if (listener != null) {
                    listener.onFailed(new OneSDKError(-1, "Recaptcha failed"));
                }
            }
        });
    }
}
