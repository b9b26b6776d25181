/*
 * Drives the SDK's login screens through Screens against accounts added to Backend. It checks that
 * GetUserInfo reports the logged-in uid to Unity, reports a failure with code 10 after SDKLogout,
 * and reports the second account's uid after a new login. SDKSwitchUser must open
 * LoginRecordActivity, and its change link must lead to LoginMenuActivity.
 */
package com.quavenor.sirius;

import static com.quavenor.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gs.android.loginrecordlib.LoginRecordActivity;
import com.gs.android.menu.LoginMenuActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneSDKManagerLoginTest {

    /**
     * Adds an account with password game-pwd1, logs in through the screens, and requires the
     * welcome to name the same uid that Backend returned.
     */
    private static String logIn(String email) throws Exception {
        String uid = Backend.addAccount(email, null, "game-pwd1");
        Screens.logIn(email, "game-pwd1");
        assertEquals(uid, Screens.welcomed());
        return uid;
    }

    @Test
    public void userInfoFollowsTheLoginAndLogoutAndSwitchUserReopensTheLoginScreens() throws Exception {
        Screens.startGame();
        OneSDKManager game = OneSDKManager.getInstance();
        // The nanoTime in the address makes each run add an account under an address not used
        // before.
        String first = logIn("player" + System.nanoTime() + "@gmail.com");
        game.GetUserInfo();
        assertEquals(first, new JSONObject(Screens.unity("OnGetUserInfoSuccess")).getString("uid"));

        game.SDKLogout();
        assertNotNull(Screens.unity("OnUserLogout"));
        game.GetUserInfo();
        // After logout, the user-info request fails, and the failure carries code 10.
        assertEquals(10, new JSONObject(Screens.unity("OnGetUserInfoFailed")).getInt("code"));

        String second = logIn("other" + System.nanoTime() + "@gmail.com");
        game.GetUserInfo();
        assertEquals(second, new JSONObject(Screens.unity("OnGetUserInfoSuccess")).getString("uid"));
        game.SDKSwitchUser();
        assertNotNull(Screens.unity("OnUserSwitchAccount"));
        // Tapping tv_gs_record_login_change on the record screen must lead on to the login menu.
        tap(Screens.next(LoginRecordActivity.class), "tv_gs_record_login_change");
        Screens.next(LoginMenuActivity.class);
    }
}
