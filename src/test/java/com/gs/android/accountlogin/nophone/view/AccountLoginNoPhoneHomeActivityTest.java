/*
 * With SMS login switched off, the login menu's account entry must open
 * AccountLoginNoPhoneHomeActivity, which offers a password tab and an email code tab. The test
 * checks that a wrong password is refused, then logs in by mailed code. tearDown turns
 * sms_login_switch back on through Screens.
 */
package com.gs.android.accountlogin.nophone.view;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.type;
import static org.junit.Assert.assertEquals;

import com.gs.android.menu.LoginMenuActivity;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginNoPhoneHomeActivityTest {

    @After
    public void tearDown() {
        Screens.setConfig("sms_login_switch", "1");
    }

    @Test
    public void withSmsLoginOffTheMenuOpensTheEmailHomeWithPasswordAndCodeTabs() throws Exception {
        // The time suffix makes fresh account names on each run, so accounts from other runs never
        // match.
        String name = "home" + System.nanoTime();
        Backend.addAccount(name + "@yahoo.com", null, "yahoo-pwd1");
        String uid = Backend.addAccount(name + "@gmail.com", null, "gmail-pwd1");
        Backend.setConfig("sms_login_switch", "0");
        Screens.startGame();
        OneSDKManager.getInstance().SDKLogin();
        tap(Screens.next(LoginMenuActivity.class), "gs_layout_id_account_login");
        AccountLoginNoPhoneHomeActivity home = Screens.next(AccountLoginNoPhoneHomeActivity.class);

        tap(home, "tvPwdLogin");
        type(home, "etEmailAccount", name + "@gmail.com");
        // The yahoo account's password typed against the gmail account must be refused.
        type(home, "etPwd", "yahoo-pwd1");
        tap(home, "btnLogin");
        Wait.until(() -> "Wrong account or password.".equals(Screens.toast()), 5000);

        tap(home, "tvEmailLogin");
        // Only the name is typed; the code is read from the gmail mailbox and the gmail uid is
        // expected, so the screen adds that suffix itself.
        type(home, "etEmail", name);
        tap(home, "ctvCaptchaGain");
        // The code button turns disabled once a code has been sent.
        Wait.until(() -> !Screens.view(home, "ctvCaptchaGain").isEnabled(), 5000);
        type(home, "etCaptcha", Backend.lastMailCode(name + "@gmail.com"));
        tap(home, "btnLoginOrSignUp");
        // New logins by code show an agreement dialog that must be accepted before the welcome.
        Screens.inDialog("gs_id_bt_agree").performClick();

        assertEquals(uid, Screens.welcomed());
    }
}
