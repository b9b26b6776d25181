/*
 * Checks that SDKLogin with no saved account opens LoginMenuActivity. Backing out of that menu
 * must send OnUserLoginFail to the game with code 1 and the message "Login cancelled".
 * OnUserLoginSuccess must never be sent, and the test expects Screens.unity to give null for a
 * call that was not made.
 */
package com.gs.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginMenuActivityTest {

    @Test
    public void withNoSavedAccountLoginOpensTheMenuAndClosingItFailsTheLogin() throws Exception {
        Screens.startGame();
        OneSDKManager.getInstance().SDKLogin();
        LoginMenuActivity menu = Screens.next(LoginMenuActivity.class);
        menu.onBackPressed();

        JSONObject failure = new JSONObject(Screens.unity("OnUserLoginFail"));
        assertEquals(1, failure.getInt("code"));
        assertEquals("Login cancelled", failure.getString("message"));
        assertNull(Screens.unity("OnUserLoginSuccess"));
    }
}
