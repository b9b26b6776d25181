/*
 * Shows the guest-account upgrade menu, offering Apple, Google and an email/account bind option,
 * and routes the chosen option to its bind screen. onCreate inflates the layout, sets button
 * visibility from GameModel.sdkConfig, reads the from_game flag and records a page view. The three
 * bind handlers share one click timestamp, so rapid taps across them launch at most one screen per
 * second. Each handler forwards the caller's from_user_center, from_pay, payInfo and from_game
 * extras unchanged. Both exit paths set RESULT_OK before leaving, and they notify the game that
 * the bind view closed when the screen was opened from the game.
 */
package com.gs.android.usercenterlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;

public class UserCenterTouristUpgradeMenuActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last accepted bind tap, shared by all three bind handlers; 0
     * means no tap has been accepted yet.
     */
    private long firstClicked;
    /**
     * Read from the from_game extra; it decides whether the close callback runs on exit and is
     * forwarded to every bind screen.
     */
    private boolean mFromGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_tourist_upgrade"));
        initView();
        setEvent();
        initDate();
        OperationsTrackDataApi.pageViewEvent("account_upgrade", "0");
        UserInformationService.INSTANCE.setLastShowBindReadDotDataWithInfoType("touristsEffectiveState");
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromGame = intent.getBooleanExtra("from_game", false);
        }
    }

    public void back(View view) {
        setActivityResult();
        finish();
        // The game is told the bind view closed only when the screen came from the game, and only
        // after finish() has been requested.
        if (mFromGame) {
            GSCallbackHelper.onBindInfoViewClosed();
        }
    }

    private void setActivityResult() {
        Intent intent = new Intent();
        // The result is RESULT_OK with an empty Intent, so the caller gets the same success result
        // with no extras whichever way the user leaves.
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity, so
        // that it reaches the caller.
        setActivityResult();
        super.onBackPressed();
        if (mFromGame) {
            GSCallbackHelper.onBindInfoViewClosed();
        }
    }

    private void initView() {
        View gsIdAppleSignInBindBtn = findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        View gsIdGoogleSignInBindBtn = findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        View gsIdPhoneBindBtn = findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));

        FeatureFlagsManager.getInstance().updateActivelyLoginEmailButtonStyle(gsIdPhoneBindBtn);

        // A null sdkConfig hides the Apple and Google buttons, just as a false flag does.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableAppleLogin()) {
            gsIdAppleSignInBindBtn.setVisibility(View.VISIBLE);
        } else {
            gsIdAppleSignInBindBtn.setVisibility(View.GONE);
        }
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableGoogleLogin()) {
            gsIdGoogleSignInBindBtn.setVisibility(View.VISIBLE);
        } else {
            gsIdGoogleSignInBindBtn.setVisibility(View.GONE);
        }

        // On this platform the method returns early, so the account button keeps whatever
        // visibility it already has, untouched by the login switch below.
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigLoginSwitch()){
            gsIdPhoneBindBtn.setVisibility(View.VISIBLE);
        } else {
            gsIdPhoneBindBtn.setVisibility(View.GONE);
        }
    }

    private void setEvent() {

    }



    public void bindPlatform(View view) {
        // Example: an accepted tap at 5000 ms stores 5000. A tap at 5800 (800 ≤ 1000) is dropped
        // without updating the stamp, while a tap at 6001 is accepted. Because the stamp is
        // shared, tapping Google right after Apple is also dropped.
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        // Method code "3" marks the email/account option in both the upgrade tracker and the click
        // event; Google uses "2" and Apple "1".
        TrackDataApi.guestUpgrade("3");
        Map<String, String> map = OperationsTrackDataApi.createStringHashMap("method", "3");
        OperationsTrackDataApi.clickEvent("account_upgrade", "method", map);
        // Unlike the Google and Apple routes, this route gets no touristUpgrade flag. A missing
        // payInfo extra yields null from getBundleExtra, and that null is forwarded as is.
        Router.getInstance().build("/userCenter/UserCenterBindEmailActivity")
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .withBoolean("from_game", mFromGame)
                .navigation();
    }



    public void bindGoogle(View view) {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        TrackDataApi.guestUpgrade("2");
        Map<String, String> map = OperationsTrackDataApi.createStringHashMap("method", "2");
        OperationsTrackDataApi.clickEvent("account_upgrade", "method", map);
        Router.getInstance().build("/googleLogin/GoogleLoginActivity")
                .withBoolean("touristUpgrade", true)
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .withBoolean("from_game", mFromGame)
                .navigation();
    }


    public void bindApple(View view) {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        TrackDataApi.guestUpgrade("1");
        Map<String, String> map = OperationsTrackDataApi.createStringHashMap("method", "1");
        OperationsTrackDataApi.clickEvent("account_upgrade", "method", map);
        Router.getInstance().build("/appleLogin/AppleLoginActivity")
                .withBoolean("touristUpgrade", true)
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .withBoolean("from_game", mFromGame)
                .navigation();
    }

}
