/*
 * Tests silent guest login through GameSDK.login with GameModel.isSilentLogin set. quickLogin sets
 * the device id, calls login and waits for a new Bundle in the list from GuestScreens.startSdk, so
 * each call returns its own login. One test shows each udid keeps its own guest and no activity is
 * started. The other revokes the guest on the backend first and expects BSRevokeRoleDialog, whose
 * cancel leads to LoginRecordActivity instead of a login.
 */
package com.gs.android.accountloginlib.touristloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.loginrecordlib.LoginRecordActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TouristLoginHelperV2Test {

    private List<Bundle> logins;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        logins = GuestScreens.startSdk("tablet-1");
        // No switches are set in this config, unlike the cached-login tests.
        GameModel.sdkConfig = new Gson().fromJson("{}", SDKConfig.class);
        // GameModel's fields are static and shared, so the flag is cleared again in tearDown.
        GameModel.isSilentLogin = true;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameModel.isSilentLogin = false;
    }

    /**
     * Records the list size before login, waits up to 5000 ms for it to grow and returns the entry
     * at the old size. For example, with 2 entries before the call, it returns index 2.
     */
    private Bundle quickLogin(String device) {
        GameModel.setUdid(device);
        int before = logins.size();
        GameSDK.getInstance().login(game);
        Wait.until(() -> logins.size() > before, 5000);
        return logins.get(before);
    }

    @Test
    public void silentLoginLogsEachDeviceIntoItsOwnGuestWithoutAScreen() {
        Bundle first = quickLogin("tablet-1");
        Bundle other = quickLogin("tablet-2");
        // Going back to the first device must return its guest uid, while the second device gets a
        // different one.
        Bundle again = quickLogin("tablet-1");

        assertEquals(3, first.getInt("login_type"));
        assertEquals(first.getString("uid"), again.getString("uid"));
        assertNotEquals(first.getString("uid"), other.getString("uid"));
        assertEquals(again.getString("uid"), UserModel.getInstance().getUser().getUid());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aQuickLoginThatFailsFallsBackToTheLoginScreens() throws Exception {
        quickLogin("tablet-3");
        boolean[] revoked = new boolean[1];
        // Revokes the current guest through the backend API, so the next login meets a revoked
        // account.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/revoke.account",
                ParamsBuilder.builder().newParam("access_key", UserModel.getInstance().getUser().getAccessKey()).build(),
                new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        revoked[0] = true;
                    }
                });
        Wait.until(() -> revoked[0], 5000);

        GameSDK.getInstance().login(game);
        GuestScreens.tap(GuestScreens.dialog(BSRevokeRoleDialog.class), "gs_id_under_delete_cancel");

        assertEquals(LoginRecordActivity.class.getName(), GuestScreens.nextName());
        // Only the quickLogin entry was reported. Cancelling the dialog logs nothing in, and the
        // account stays revoked.
        assertEquals(1, logins.size());
        assertTrue(Backend.isRevoked(UserModel.getInstance().getUser().getUid()));
    }
}
