/*
 * Covers email registration with a mailed code and a password, once through the on-screen form and
 * once through the email-code service found by its route. The form test walks the guest screens:
 * an empty email gives a toast, a bare name is sent for a code, and the code the backend mailed is
 * read back and typed in. After the welcome screen, the login Bundle collected by startSdk must
 * belong to the new account.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.passWelcome;
import static com.quavenor.testing.GuestScreens.tap;
import static com.quavenor.testing.GuestScreens.toastSays;
import static com.quavenor.testing.GuestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;
import android.widget.CheckBox;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IEmailCodeService;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailRegistrationWithCodePwdTest {

    @Test
    public void theMailedCodeAndAPasswordRegisterAndLogInTheNewAccount() throws Exception {
        List<Bundle> logins = GuestScreens.startSdk("pc-2");
        GameModel.sdkConfig = new Gson().fromJson("{\"email_list\":[\"@mail.test\"]}", SDKConfig.class);
        // A second account exists beforehand so the test can show that the login did not land on
        // it.
        String oli = Backend.addAccount("oli@mail.test", null, "OliPass1!");
        Router.getInstance().build("/emailRegistrationWithCodeLib/EmailRegistrationWithCodePwd").navigation();
        EmailRegistrationWithCodePwd form = next(EmailRegistrationWithCodePwd.class);

        tap(form, "gs_id_ct_captcha_gain");
        toastSays("Please enter an email address.");
        type(form, "gs_id_et_email", "pia");
        tap(form, "gs_id_ct_captcha_gain");
        // The code button turns disabled once the send has gone through, and only then is the
        // mailed code read back.
        Wait.until(() -> !GuestScreens.view(form, "gs_id_ct_captcha_gain").isEnabled(), 5000);
        type(form, "gs_id_et_captcha", Backend.lastMailCode("pia@mail.test"));
        type(form, "gs_id_pwd1", "PiaPass1!");
        GuestScreens.<CheckBox>view(form, "gs_ck_protocol").setChecked(true);
        tap(form, "gs_id_bt_next");
        passWelcome();

        assertEquals(Backend.uidOf("pia@mail.test"), logins.get(0).getString("uid"));
        assertNotEquals(oli, logins.get(0).getString("uid"));
    }

    @Test
    public void theProviderMailsALoginCodeToAnExistingAccount() throws Exception {
        GuestScreens.startSdk("pc-3");
        Backend.addAccount("uma@mail.test", null, "UmaPass1!");
        IEmailCodeService service = (IEmailCodeService) Router.getInstance().build("/emailRegistrationWithCodeLib/EmailCodeService").navigation();
        EmailData[] sent = new EmailData[1];

        // Sends to an account added just before. Success must carry a non-empty ticket, and the
        // backend records a six-digit code.
        service.sendEmailCode(1, "uma@mail.test", new SimpleHttpCallback<EmailData>(EmailData.class) {
            @Override
            public void onRequestSuccess(EmailData data) {
                sent[0] = data;
            }
        });

        Wait.until(() -> sent[0] != null, 5000);
        assertNotEquals("", sent[0].eMailTicket);
        assertEquals(6, Backend.lastMailCode("uma@mail.test").length());
    }
}
