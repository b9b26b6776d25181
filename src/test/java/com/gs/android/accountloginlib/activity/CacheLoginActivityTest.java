/*
 * Drives the cached-login path of GameSDK.login under Robolectric: a user is saved through
 * UserModel before login is called, and each test then checks whether CacheLoginActivity logs that
 * user in or hands over to LoginMenuActivity. setUp starts the SDK with GuestScreens.startSdk,
 * sets cache_login_switch to 1 in a parsed SDKConfig and builds the host Activity that login is
 * called with.
 */
package com.gs.android.accountloginlib.activity;

import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.passWelcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.menu.LoginMenuActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheLoginActivityTest {

    /**
     * Returned by GuestScreens.startSdk; the tests read uid and login_type from its first Bundle,
     * and expect it to stay empty when the cached login is refused.
     */
    private List<Bundle> logins;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        logins = GuestScreens.startSdk("laptop-1");
        GameModel.sdkConfig = new Gson().fromJson("{\"cache_login_switch\":1}", SDKConfig.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Parses uid and access_key into a User through Gson, sets login type 0 and saves it as the
     * current user. The values are joined into the JSON unescaped, so they must not contain
     * quotes.
     */
    private static void storeUser(String uid, String accessKey) {
        User user = new Gson().fromJson("{\"uid\":\"" + uid + "\",\"access_key\":\"" + accessKey + "\"}", User.class);
        user.setLoginType(0);
        UserModel.getInstance().saveUser(user);
    }

    @Test
    public void sdkLoginWithAStoredUserLogsThatUserInWithoutTheMenu() throws Exception {
        // A second account exists so that the uid check shows the stored account was the one
        // logged in, not just any account.
        Backend.addAccount("jay@mail.test", null, "JayPass1!");
        String kim = Backend.addAccount("kim@mail.test", null, "KimPass1!");
        // The real access key from Backend is stored, so the cached login can go through without
        // the menu.
        storeUser(kim, Backend.accessKey(kim));

        GameSDK.getInstance().login(game);
        next(CacheLoginActivity.class);
        passWelcome();

        assertEquals(kim, logins.get(0).getString("uid"));
        assertEquals(0, logins.get(0).getInt("login_type"));
    }

    @Test
    public void anInvalidKeyIsDroppedAndTheMenuOpens() throws Exception {
        String lea = Backend.addAccount("lea@mail.test", null, "LeaPass1!");
        // The key is not one Backend issued, so the cached login is rejected.
        storeUser(lea, "expired-key");

        GameSDK.getInstance().login(game);
        CacheLoginActivity screen = next(CacheLoginActivity.class);

        // A rejection must leave nothing behind: the menu opens next, the cache screen finishes,
        // the saved user and every database row are gone, and no login was reported.
        assertEquals(LoginMenuActivity.class.getName(), GuestScreens.nextName());
        assertTrue(screen.isFinishing());
        assertNull(UserModel.getInstance().getUser());
        assertEquals(0, DBUtils.getInstance().queryCount());
        assertTrue(logins.isEmpty());
    }
}
