/*
 * Checks the classic email login screen opened by the router path /emailLogin/EmailLoginActivity:
 * on the phone tab a code request with no number only shows a toast, and on the email tab a
 * registered address and password log in.
 */
package com.gs.android.accountloginlib.activity;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.type;
import static org.junit.Assert.assertEquals;

import com.base.router.launcher.Router;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {

    @Test
    public void theRoutedClassicScreenChecksThePhoneTabAndLogsInOnTheEmailTab() throws Exception {
        // System.nanoTime keeps the addresses distinct across runs against the same Backend. The
        // extra account gives the uid check something to be told apart from.
        String email = "classic" + System.nanoTime() + "@mail.test";
        Backend.addAccount("other" + System.nanoTime() + "@mail.test", null, "other-pwd1");
        String uid = Backend.addAccount(email, null, "classic-pwd1");
        Screens.startGame();
        Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
        EmailLoginActivity login = Screens.next(EmailLoginActivity.class);

        // The phone tab is opened first so that the code request is made with an empty number.
        tap(login, "gs_id_tv_tel_login");
        tap(login, "gs_id_ct_captcha_gain");
        assertEquals("Please enter the phone number.", Screens.toast());
        tap(login, "gs_id_tv_email_login");
        type(login, "gs_id_et_username", email);
        type(login, "gs_id_et_pwd", "classic-pwd1");
        tap(login, "gs_id_bt_login");

        assertEquals(uid, Screens.welcomed());
    }
}
