/*
 * Covers two paths after a password login. With the backend's "show_agreement_state" config at
 * "1", AgreementTipActivity appears, and only its OK button completes the login. On the welcome
 * screen, tapping switch account within three seconds stops the success report and leads to
 * LoginRecordActivity. tearDown sets the config back to "0" after each test.
 */
package com.gs.android.menu;

import static com.quavenor.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gs.android.loginrecordlib.LoginRecordActivity;
import com.gs.android.weblib.AgreementTipActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startGame();
    }

    @After
    public void tearDown() {
        Backend.setConfig("show_agreement_state", "0");
    }

    @Test
    public void aFirstLoginAsksForTheAgreementAndOnlyAgreeingLogsIn() throws Exception {
        // Both accounts are created fresh, so each login below is that account's first.
        String refused = "refuse" + System.nanoTime() + "@gmail.com";
        String agreed = "agree" + System.nanoTime() + "@gmail.com";
        Backend.addAccount(refused, null, "refuse-pwd1");
        String uid = Backend.addAccount(agreed, null, "agree-pwd1");
        // The flag is set after the accounts exist and before either login.
        Backend.setConfig("show_agreement_state", "1");

        Screens.logIn(refused, "refuse-pwd1");
        tap(Screens.next(AgreementTipActivity.class), "gs_id_button_cancel");
        JSONObject failure = new JSONObject(Screens.unity("OnUserLoginFail"));
        // Cancelling the agreement is reported to the game as a failure with code 4.
        assertEquals(4, failure.getInt("code"));

        Screens.logIn(agreed, "agree-pwd1");
        tap(Screens.next(AgreementTipActivity.class), "gs_id_button_ok");
        assertEquals(uid, Screens.welcomed());
    }

    @Test
    public void switchingAccountWithinThreeSecondsReportsNoLoginAndOffersTheSavedAccounts() throws Exception {
        String email = "switch" + System.nanoTime() + "@gmail.com";
        Backend.addAccount(email, null, "switch-pwd1");
        Screens.logIn(email, "switch-pwd1");
        WelcomeActivity welcome = Screens.next(WelcomeActivity.class);
        // The switch is tapped 2000 ms after the welcome opens. The further 3000 ms wait runs past
        // the three-second mark, so a late success report would be caught.
        Screens.waitFor(2000);
        tap(welcome, "tv_gs_wel_switch");
        Screens.waitFor(3000);

        assertNull(Screens.unity("OnUserLoginSuccess"));
        Screens.next(LoginRecordActivity.class);
    }
}
