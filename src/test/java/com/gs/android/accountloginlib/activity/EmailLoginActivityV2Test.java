/*
 * Exercises EmailLoginActivityV2, the screen OneSDKManager.SDKLogin opens after the backend config
 * is_new_ui is set to true. Each test ticks gs_ck_protocol before typing, logs in, and compares
 * Screens.welcomed() with the uid that Backend.addAccount returned. The three cases are the
 * email-suffix dropdown with a failed first attempt, a digits-only username turned into a phone
 * login for a picked country, and a login that waits for a reCAPTCHA ticket delivered through
 * RecaptchaCallBackManager.
 */
package com.gs.android.accountloginlib.activity;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.type;
import static com.quavenor.testing.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.gs.android.base.recaptcha.RecaptchaCallBackManager;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityV2Test {

    @Before
    public void setUp() throws Exception {
        // The flag is set before startGame so the game starts with the new UI; tearDown sets it
        // back to false so later tests don't inherit it.
        Backend.setConfig("is_new_ui", "true");
        Screens.startGame();
    }

    @After
    public void tearDown() {
        Screens.setConfig("is_new_ui", "false");
    }

    @Test
    public void emailAndPasswordWithTheSuffixDropdownLogsInAfterAWrongPassword() throws Exception {
        String name = "v2b" + System.nanoTime();
        // Another account with its own password: using that password against the chosen address is
        // what produces the wrong-password toast.
        Backend.addAccount("v2a" + System.nanoTime() + "@gmail.com", null, "first-pwd1");
        String uid = Backend.addAccount(name + "@yahoo.com", null, "second-pwd2");
        OneSDKManager.getInstance().SDKLogin();
        EmailLoginActivityV2 login = Screens.next(EmailLoginActivityV2.class);
        tap(login, "gs_ck_protocol");

        // Typing a partial suffix must leave exactly one dropdown row; clicking it completes the
        // field to the full address.
        type(login, "gs_id_et_username", name + "@ya");
        ViewGroup rows = view(login, "gs_id_ll_email_list_content");
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals(name + "@yahoo.com", Screens.<EditText>view(login, "gs_id_et_username").getText().toString());

        type(login, "gs_id_et_pwd", "first-pwd1");
        tap(login, "gs_id_bt_login");
        // Waits up to 5000 ms for the failure toast before retyping the correct password and
        // trying again.
        Wait.until(() -> "Wrong account or password.".equals(Screens.toast()), 5000);
        Screens.pause();
        type(login, "gs_id_et_pwd", "second-pwd2");
        tap(login, "gs_id_bt_login");

        assertEquals(uid, Screens.welcomed());
    }

    @Test
    public void digitsSwitchTheFieldToAPhoneNumberOfTheChosenCountry() throws Exception {
        // 7000000 plus nanoTime mod 1000000 gives a seven-digit number, e.g. 7000000 + 123456 =
        // 7123456. It is registered under two country values, so only the country picked on screen
        // decides which uid logs in.
        String tel = String.valueOf(7_000_000 + System.nanoTime() % 1_000_000);
        Backend.addAccount(tel, "1", "us-pwd1");
        String uid = Backend.addAccount(tel, "7", "de-pwd1");
        OneSDKManager.getInstance().SDKLogin();
        EmailLoginActivityV2 login = Screens.next(EmailLoginActivityV2.class);
        tap(login, "gs_ck_protocol");
        type(login, "gs_id_et_username", tel);
        tap(login, "gs_id_input_tel_ll");
        Screens.pickCountry(login, "gs_id_gs_tel_dropdown_view", "Germany");
        type(login, "gs_id_et_pwd", "de-pwd1");
        tap(login, "gs_id_bt_login");

        assertEquals(uid, Screens.welcomed());
    }

    @Test
    public void aHumanCheckPassedRightAwaySendsTheLoginAgainWithItsTicket() throws Exception {
        String email = "human" + System.nanoTime() + "@gmail.com";
        String uid = Backend.addAccount(email, null, "human-pwd1");
        // Clears any callback left from an earlier test, so the wait below ends only once this
        // login has registered its own.
        RecaptchaCallBackManager.setRecaptchaResultCallBack(null);
        Backend.demandRecaptcha(true);
        try {
            OneSDKManager.getInstance().SDKLogin();
            EmailLoginActivityV2 login = Screens.next(EmailLoginActivityV2.class);
            tap(login, "gs_ck_protocol");
            type(login, "gs_id_et_username", email);
            type(login, "gs_id_et_pwd", "human-pwd1");
            tap(login, "gs_id_bt_login");
            Wait.until(() -> RecaptchaCallBackManager.getRecaptchaResultCallBack() != null, 5000);
            // Empties Robolectric's record of started activities before the ticket is delivered,
            // so the screens seen afterwards are the ones that follow the reCAPTCHA success.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            RecaptchaCallBackManager.getRecaptchaResultCallBack().onSuccess(Backend.recaptchaTicket());
        } finally {
            Backend.demandRecaptcha(false);
        }
        assertEquals(uid, Screens.welcomed());
    }
}
