/*
 * Shows a menu of login methods, hides each button according to the SDK configuration and
 * platform, and badges the button matching the stored last login type. Every button handler shares
 * one timestamp that ignores taps within a second of the last accepted tap. After that check, a
 * handler tracks the choice and routes to a separate login screen. The tourist button instead
 * reuses a cached access key or starts a new tourist login. A global callback key lets other code
 * finish this menu. Leaving by the close button, a back press or passive destruction reports a
 * cancelled login when openLoginMenuWithFromLoginType() is true.
 */
package com.gs.android.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

import java.util.HashMap;

public class LoginMenuActivity extends BaseTouristCacheLoginActivity {
    /**
     * Time in milliseconds of the last accepted tap on any login button; 0 means no tap yet, so
     * the first tap always passes the debounce check.
     */
    private long firstClicked;
    private View gsLayoutIdAppleLogin;
    private View gsLayoutIdGoogleLogin;
    private View gsLayoutIdAccountLogin;
    private View gsLayoutIdTouristLogin;
    private TextView gsTvIdAppleLoginMark;
    private TextView gsTvIdGoogleLoginMark;
    private TextView gsTvIdAccountLoginMark;
    private TextView gsTvIdTouristLoginMark;
    /**
     * Created only when a new tourist login starts; onDestroy releases it only if it was created.
     */
    private TouristLoginHelper touristLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name at runtime through ResourceUtil, so that resource name
        // must exist in the package.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_login_menu"));

        // initView must run before the badge block below, because it assigns the mark TextViews
        // that block makes visible.
        initView();
        initEvent();

        //增加当前登录方式标记
        String lastLoginType = new SimpleDataModel(this).getLastLoginType();
        LogUtils.d("LoginMenuActivity", "last_login_type=" + lastLoginType);
        if ("5".equals(lastLoginType)) {
            gsTvIdAppleLoginMark.setVisibility(View.VISIBLE);
        } else if ("1".equals(lastLoginType)) {
            gsTvIdGoogleLoginMark.setVisibility(View.VISIBLE);
        } else if ("3".equals(lastLoginType)) {
            gsTvIdTouristLoginMark.setVisibility(View.VISIBLE);
        }
        // Codes "0" and "6" both mark the account button, except on the 9966 platform, where
        // initView also leaves the account button's visibility untouched.
        if (!GameModel.getCurrentPlatform().is9966PlatForm() &&
                ("0".equals(lastLoginType) || "6".equals(lastLoginType))) {
            gsTvIdAccountLoginMark.setVisibility(View.VISIBLE);
        }

        TrackDataApi.pageViewEvent("login", "login");

        HashMap<String, String> localLoginDataHashMap = new HashMap<>();
        // Reports "1" when a last login type was stored and "2" when it is null or empty.
        localLoginDataHashMap.put("last_login_type", TextUtils.isEmpty(lastLoginType) ? "2" : "1");
        OperationsTrackDataApi.pageViewEvent("login_select", "method_list", localLoginDataHashMap, OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        // Registered after setup so other screens can close this menu through the shared key;
        // onDestroy removes it again.
        initGlobalCallBack();
    }

    private void initGlobalCallBack() {
        GlobalCallbackManager.getInstance().registerCallback("key_callback_login_menu_finish", (data) -> {
            // Avoids calling finish a second time when the activity is already closing.
            if (!isFinishing()) {
                finish();
            }
        });
    }

    private void initView() {
        gsLayoutIdAppleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        gsLayoutIdGoogleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        gsLayoutIdAccountLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));
        View gsLlIdAccountLogin = findViewById(ResourceUtil.getId(this, "gs_ll_id_account_login"));
        // Feature flags restyle the inner account row, not the outer gs_layout_id_account_login
        // container.
        FeatureFlagsManager.getInstance().updateActivelyLoginEmailButtonStyle(gsLlIdAccountLogin);

        gsLayoutIdTouristLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_tourist_login"));
        gsTvIdAppleLoginMark = findViewById(ResourceUtil.getId(this, "gs_tv_id_apple_login_mark"));
        gsTvIdGoogleLoginMark = findViewById(ResourceUtil.getId(this, "gs_tv_id_google_login_mark"));
        gsTvIdAccountLoginMark = findViewById(ResourceUtil.getId(this, "gs_tv_id_account_login_mark"));
        gsTvIdTouristLoginMark = findViewById(ResourceUtil.getId(this, "gs_tv_id_tourist_login_mark"));

        FeatureFlagsManager.getInstance().updateLastLoginTextViewBackground(gsTvIdAppleLoginMark);
        FeatureFlagsManager.getInstance().updateLastLoginTextViewBackground(gsTvIdGoogleLoginMark);
        FeatureFlagsManager.getInstance().updateLastLoginTextViewBackground(gsTvIdAccountLoginMark);
        FeatureFlagsManager.getInstance().updateLastLoginTextViewBackground(gsTvIdTouristLoginMark);

        // Each method shows only when sdkConfig exists and its flag is on; with a null sdkConfig
        // the Apple, Google and tourist buttons are all hidden.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableAppleLogin()) {
            gsLayoutIdAppleLogin.setVisibility(View.VISIBLE);
        } else {
            gsLayoutIdAppleLogin.setVisibility(View.GONE);
        }

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableGoogleLogin()) {
            gsLayoutIdGoogleLogin.setVisibility(View.VISIBLE);
        } else {
            gsLayoutIdGoogleLogin.setVisibility(View.GONE);
        }

        // On the 9966 platform the account button keeps whatever visibility the layout gives it.
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigLoginSwitch()) {
                gsLayoutIdAccountLogin.setVisibility(View.VISIBLE);
            } else {
                gsLayoutIdAccountLogin.setVisibility(View.GONE);
            }
        }

        // The tourist button is also hidden during silent login, even when its switch is on.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristLoginSwitch() && !GameModel.isSilentLogin()) {
            gsLayoutIdTouristLogin.setVisibility(View.VISIBLE);
        } else {
            gsLayoutIdTouristLogin.setVisibility(View.GONE);
        }

    }

    private void initEvent() {
    }

    /**
     * Called from the close button and from onBackPressed with a null view. Only when the menu was
     * opened from a login flow does it log out (skipped in silent login) and report failure code 1
     * with the cancel text; the click is tracked and the activity finished in every case.
     */
    public void close(View view) {
        if (openLoginMenuWithFromLoginType()) {
            if (!GameModel.isSilentLogin()) {
                new LogoutTask().logout();
            }
            GSCallbackHelper.onLoginFailed(1,
                    getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        }
        TrackDataApi.clickEvent("login", "close");
        finish();
    }

    public void accountLogin(View view) {
        // Debounce: after an accepted tap at 10000 ms, a tap at 10500 ms returns here because 500
        // <= 1000, while one at 11001 ms passes. The timestamp is shared, so a tap on a different
        // button is ignored too.
        if (firstClicked != 0 && (System.currentTimeMillis() - firstClicked) <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        // With the SMS login switch on, the email login screen opens; otherwise the no-phone
        // variant does. Both receive loginFrom.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigSmsLoginSwitchOpen()) {
            Router.getInstance().build("/accountLogin/AccountLoginEmailActivity")
                    .withInt("login_from", loginFrom).navigation();
        } else {
            Router.getInstance().build("/accountLoginNoPhone/AccountLoginNoPhoneActivity")
                    .withInt("login_from", loginFrom).navigation();
        }
    }

    public void touristLogin(View view) {
        if (firstClicked != 0 && (System.currentTimeMillis() - firstClicked) <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        TouristUtils touristUtils = new TouristUtils();
        // Recovery reports through a listener; the new-login branch posts to the UI thread before
        // touching the activity.
        touristUtils.getCachedTouristAccessKey(this, GameModel.getAppId(), new TouristUtils.TouristRecoverListener() {
            @Override
            public void onRecoverFinish(String accessKey) {
                // a cached tourist account exists: log in with it
                if (!TextUtils.isEmpty(accessKey)) {
                    // Cached branch: the key, login type 3 and the sdcard flag go to the cache
                    // login screen, and no choose-account event is tracked.
                    Router.getInstance().build("/emailLogin/CacheLoginActivity").withString("access_key", accessKey)
                            .withInt("login_type", 3).withBoolean("sdcard", true).navigation();
                    return;
                }
                TrackDataApi.chooseAccountType("1");
                OperationsTrackDataApi.chooseAccountType("4");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each new tourist login replaces the previous helper, and onDestroy
                        // releases only the latest one.
                        touristLoginHelper = new TouristLoginHelper();
                        touristLoginHelper.doTouristLogin(LoginMenuActivity.this);
                    }
                });
            }
        });
    }

    public void googleLogin(View view) {
        if (firstClicked != 0 && (System.currentTimeMillis() - firstClicked) <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        // The two tracking APIs use different codes for the same choice, "7" and "2" here.
        TrackDataApi.chooseAccountType("7");
        OperationsTrackDataApi.chooseAccountType("2");
        Router.getInstance().build("/googleLogin/GoogleLoginActivity").navigation();
    }

    public void appleLogin(View view) {
        if (firstClicked != 0 && (System.currentTimeMillis() - firstClicked) <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        TrackDataApi.chooseAccountType("4");
        OperationsTrackDataApi.chooseAccountType("1");
        Router.getInstance().build("/appleLogin/AppleLoginActivity").navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalCallbackManager.getInstance().removeCallback("key_callback_login_menu_finish");
        // isPassiveKill comes from the base class; a window destroyed this way still reports the
        // cancelled login when opened from a login flow.
        if (isPassiveKill) {
            //如果是被动销毁窗口，也触发取消登录回调事件
            if (openLoginMenuWithFromLoginType()) {
                GSCallbackHelper.onLoginFailed(1,
                        getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
            }
        }

        // Null when the tourist button never started a new login.
        if (touristLoginHelper != null) {
            touristLoginHelper.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so a back press reports the same cancellation and
        // tracking as the close button.
        close(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
