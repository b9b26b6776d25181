/*
 * Decides which screen follows startup or login by fetching the agreement config from the server
 * and comparing its agreement version with the version recorded locally for the signed-in user.
 * The three check overloads all end in the four-argument one, which sends one network request. Its
 * success callback finishes every open activity and routes to the agreement web page, the tourist
 * second-login page or the welcome menu. On request failure, a local config switch chooses between
 * a fixed agreement page and the welcome menu. The static tourist first-login flag is cleared only
 * when the success path runs to its end, not on early returns or on failure.
 */
package com.gs.android.base.agreement;

import android.app.Activity;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class AgreementTask {

    private static String TAG = AgreementTask.class.getSimpleName();


    /**
     * Keys read from the config response map; only show_agreement_state must be present, the other
     * two may be absent and then read as null.
     */
    private static final String FLAG_SHOW_AGREEMENT_STATE = "show_agreement_state";
    private static final String FLAG_AGREEMENT_VERSION = "agreement_version";
    private static final String FLAG_CONFIG_URL = "config_url";
    /**
     * Value of show_agreement_state that means the agreement must be shown; any other value skips
     * it.
     */
    private static final int OPEN = 1;


    /**
     * Entry used outside login: no tourist upgrade check, not from login, not a cached login.
     */
    public static void check(final BaseActivity context) {
        check(context, false, false);
    }


    public static void check(Activity context, boolean isTouristUpgrade, boolean isFromLogin) {
        check(context, isTouristUpgrade, isFromLogin, false);
    }


    /**
     * isTouristUpgrade allows the tourist second-login page only when no agreement page is shown,
     * isFromLogin is forwarded to the agreement page as the "sdcard" extra, and isCacheLogin is
     * forwarded to the welcome page.
     */
    public static void check(final Activity context, boolean isTouristUpgrade, final boolean isFromLogin, final boolean isCacheLogin) {
        TrackDataApi.pageViewEvent("user_agreement", "trigger");
        NetworkUtil.execute(Host.contractsConfigHostV2, "/gapi/client/config",
                ParamsBuilder.builder().newParam("region", "3").build(), new BasicHttpCallback(context) {

            @Override
            public void onRequestSuccess(Map<String, Object> map) {

                TrackDataApi.contractConfigResult("user_agreement", "config", true, 0, "");
                // A null body is handled like an unusable config: track the result, clear the
                // activity stack and fall back to the welcome menu.
                if (map == null) {
                    TrackDataApi.contractResult("user_agreement", "result", "2", 3);

                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("is_cache_log_in", isCacheLogin).navigation();
                    return;
                }
                if (!map.containsKey(FLAG_SHOW_AGREEMENT_STATE)) {
                    TrackDataApi.contractResult("user_agreement", "result", "2", 3);
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("is_cache_log_in", isCacheLogin).navigation();
                    return;
                }
                Double showAgreementState;
                String agreementVersion;
                String configUrl;
                // The casts sit in a try block because a value of another type throws
                // ClassCastException, which takes the same welcome-menu fallback; a missing
                // version or url just stays null.
                try {
                    showAgreementState = (Double) map.get(FLAG_SHOW_AGREEMENT_STATE);
                    agreementVersion = (String) map.get(FLAG_AGREEMENT_VERSION);
                    configUrl = (String) map.get(FLAG_CONFIG_URL);
                } catch (Exception e) {
                    TrackDataApi.contractResult("user_agreement", "result", "2", 3);
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("is_cache_log_in", isCacheLogin).navigation();
                    return;
                }

                // The local config value is only the default; a non-null server value replaces it,
                // e.g. a server state of 1.0 becomes 1, which equals OPEN.
                int showAgreement = Integer.parseInt(LocalConfigManager.getInstance().getShowAgreementView());
                if (showAgreementState != null) {
                    showAgreement = showAgreementState.intValue();
                }
                LogUtils.d(TAG, "show_agreement_state=" + showAgreement);
                LogUtils.d(TAG, "agreement_version=" + agreementVersion);

                String agreementData = new SimpleDataModel(context).getAgreementData();

                // Stays null when nothing is stored, the stored JSON does not parse to a list, no
                // user is signed in, or no record has the user's uid; the first matching record
                // wins.
                String version = null;
                if (!TextUtils.isEmpty(agreementData)) {
                    List<AgreementReadModel> jsonToList = JsonUtils.jsonToList(agreementData, AgreementReadModel.class);
                    if (jsonToList != null) {
                        User user = UserModel.getInstance().getUser();
                        for (AgreementReadModel model : jsonToList) {
                            if (user != null && user.getUid().equals(model.getUid())) {
                                version = model.getAgreementVersion();
                                break;
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "local_agreement_version=" + version);

                // No recorded version means the user has never accepted, so the page opens with
                // type "1"; a recorded version that differs from the server's opens it with type
                // "2". Equal versions, or a state other than OPEN, fall through to the else
                // branch.
                if (showAgreement == OPEN && TextUtils.isEmpty(version)) {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", isFromLogin).withString("type", "1").withString("agreement_version", agreementVersion).withString("url", configUrl).navigation();
                } else if (showAgreement == OPEN && !TextUtils.equals(agreementVersion, version)) {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", isFromLogin).withString("type", "2").withString("agreement_version", agreementVersion).withString("url", configUrl).navigation();
                } else {
                    // When the agreement is off or already accepted, the tourist page is shown
                    // only if the caller asked for it and the model agrees; otherwise the welcome
                    // menu opens and the tracked result is 2 when the agreement was on, 1 when it
                    // was off.
                    TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                    if (isTouristUpgrade && touristLoginModel.shouldShowTouristUpgrade()) {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:true");
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
                    } else {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:false");
                        ActivityManager.getInstance().finishAllActivity();
                        TrackDataApi.contractResult("user_agreement", "result", "2", showAgreement == OPEN ? 2 : 1);
                        Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("is_cache_log_in", isCacheLogin).navigation();
                    }

                }
                // 清除游客首次登录标记
                if (AgreementConstant.isTouristFirstLogin) {
                    TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                    touristLoginModel.setTouristFirstLogin();
                    AgreementConstant.isTouristFirstLogin = false;
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> requestMap) {
                LogUtils.d(TAG, "onRequestFailed:code=" + code + ",message=" + message);
                TrackDataApi.contractConfigResult("user_agreement", "config", false, code, message);
                // Without a server config, the local switch decides whether the agreement page is
                // still shown, using a fixed page under loginContractHost and type "1" with no
                // version extra.
                if (LocalConfigManager.getInstance().isShowAgreementView()) {
                    ActivityManager.getInstance().finishAllActivity();
                    String agreementUrl = Host.loginContractHost + "/userAgreement.html";
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", isFromLogin).withString("type", "1").withString("url", agreementUrl).navigation();
                } else {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("is_cache_log_in", isCacheLogin).navigation();
                }
            }
        });
    }
}
