/*
 * Walks three login flows against Backend after Screens.startGame: email code login with a chosen
 * suffix, phone code login through a picture code and a chosen country, and password login of a
 * revoked account that gets restored. Each test registers two accounts sharing a name or number,
 * so the welcomed uid shows which suffix or country the screens used. Names and numbers take a
 * time-based part so each run makes fresh accounts.
 */
package com.gs.android.accountlogin.withphone.view;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.type;
import static com.quavenor.testing.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.base.router.launcher.Router;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.menu.LoginMenuActivity;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.startGame();
    }

    @Test
    public void menuEmailCodeLogsInTheMailedAccountAfterAWrongCode() throws Exception {
        String name = "code" + System.nanoTime();
        Backend.addAccount(name + "@gmail.com", null, null);
        // Only the yahoo account's uid is kept, so the suffix chosen below must be the one that
        // logs in.
        String uid = Backend.addAccount(name + "@yahoo.com", null, null);
        OneSDKManager.getInstance().SDKLogin();
        tap(Screens.next(LoginMenuActivity.class), "gs_layout_id_account_login");
        AccountLoginEmailActivity email = Screens.next(AccountLoginEmailActivity.class);
        type(email, "etEmail", name);
        tap(email, "llEmailSuffix");
        // The second row of the suffix popup is picked; the welcomed uid must then be the yahoo
        // account.
        Screens.<ViewGroup>view(view(email, "popupWindowEmailSuffix"), "gs_id_ll_email_list_content").getChildAt(1).performClick();
        tap(email, "btnNext");
        Screens.inDialog("gs_id_bt_agree").performClick();

        AccountLoginEmailCaptchaActivity code = Screens.next(AccountLoginEmailCaptchaActivity.class);
        String mailed = Backend.lastMailCode(name + "@yahoo.com");
        // The wrong code is chosen to differ from the mailed one: "111111" if the mailed code is
        // "000000", else "000000".
        type(code, "etCaptcha", mailed.equals("000000") ? "111111" : "000000");
        tap(code, "btnNext");
        Wait.until(() -> "The code is wrong.".equals(Screens.toast()), 5000);
        Screens.pause();
        type(code, "etCaptcha", mailed);
        tap(code, "btnNext");

        assertEquals(uid, Screens.welcomed());
    }

    @Test
    public void phoneCodeGoesThroughThePictureCodeToTheCodeScreen() throws Exception {
        // The number is 6,000,000 plus the last six digits of nanoTime, for example 123456 gives
        // 6123456.
        String tel = String.valueOf(6_000_000 + System.nanoTime() % 1_000_000);
        Backend.addAccount(tel, "1", null);
        // The same number is registered under "1" and "2"; picking United Kingdom below must lead
        // to the account registered with "2".
        String uk = Backend.addAccount(tel, "2", null);
        Router.getInstance().build("/accountLogin/AccountLoginPhoneActivity").navigation();
        AccountLoginPhoneActivity phone = Screens.next(AccountLoginPhoneActivity.class);
        tap(phone, "ckProtocol");
        tap(phone, "btnNext");
        // With the protocol box ticked and no number typed, next only shows this toast.
        assertEquals("Please enter the phone number.", Screens.toast());
        tap(phone, "llCountryCode");
        Screens.pickCountry(phone, "countryCodePopWindow", "United Kingdom");
        type(phone, "etPhone", tel);
        Screens.pause();
        tap(phone, "btnNext");
        Screens.answerCaptcha(null);

        AccountLoginPhoneCaptchaActivity code = Screens.next(AccountLoginPhoneCaptchaActivity.class);
        type(code, "etCaptcha", Backend.lastSmsCode(tel));
        tap(code, "btnNext");

        assertEquals(uk, Screens.welcomed());
    }

    @Test
    public void passwordLoginOfARevokedAccountOffersTheRestoreAndRestoringLogsIn() throws Exception {
        String email = "gone" + System.nanoTime() + "@gmail.com";
        Backend.addAccount("kept" + System.nanoTime() + "@gmail.com", null, "kept-pwd1");
        String uid = Backend.addAccount(email, null, "gone-pwd1");
        boolean[] revoked = new boolean[1];
        // The account is revoked through the API with its own access key, and the wait makes sure
        // this is done before the login starts.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/revoke.account",
                ParamsBuilder.builder().newParam("access_key", Backend.accessKey(uid)).build(), new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        revoked[0] = true;
                    }
                });
        Wait.until(() -> revoked[0], 5000);
        Router.getInstance().build("/accountLogin/AccountLoginPwdActivity").navigation();
        AccountLoginPwdActivity pwd = Screens.next(AccountLoginPwdActivity.class);
        type(pwd, "etPwd", "gone-pwd1");
        tap(pwd, "btnLogin");
        // A password without an email is refused with this toast.
        assertEquals("Please enter your email.", Screens.toast());
        Screens.pause();
        type(pwd, "etEmail", email);
        type(pwd, "etPwd", "gone-pwd1");
        tap(pwd, "btnLogin");
        // Logging into a revoked account offers the restore in a dialog; choosing it continues the
        // login.
        Screens.inDialog("gs_id_under_delete_revoke").performClick();

        assertEquals(uid, Screens.welcomed());
        // After the restore the account is no longer revoked on the backend.
        assertFalse(Backend.isRevoked(uid));
    }
}
