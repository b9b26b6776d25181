/*
 * Follows email registration by link, from the routed EmailRegistrationActivity to a logged-in
 * account. The form completes a bare name with a suffix from email_list. EmailRegConfirmActivity
 * keeps its resend button disabled through a 60 second countdown, and a resend replaces the mailed
 * link. After that link is opened, EmailRegSuccessActivity leads to the login of the new account.
 */
package com.gs.android.accountreg.activity;

import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.passWelcome;
import static com.quavenor.testing.GuestScreens.tap;
import static com.quavenor.testing.GuestScreens.toastSays;
import static com.quavenor.testing.GuestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailRegistrationActivityTest {

    @Test
    public void aNewAccountRegisteredByLinkIsLoggedInOnceTheResentMailIsConfirmed() throws Exception {
        List<Bundle> logins = GuestScreens.startSdk("pc-1");
        GameModel.sdkConfig = new Gson().fromJson("{\"email_list\":[\"@mail.test\",\"@post.test\"]}", SDKConfig.class);
        String mia = Backend.addAccount("mia@mail.test", null, "MiaPass1!");
        Router.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation();
        EmailRegistrationActivity form = next(EmailRegistrationActivity.class);

        tap(form, "gs_ck_protocol");
        // Next with an empty address, after the terms box is ticked, must only show a toast.
        tap(form, "gs_id_bt_next");
        toastSays("Please enter an email address.");
        type(form, "gs_id_et_user", " ned");
        type(form, "gs_id_et_pwd", "NedPass1!");
        tap(form, "gs_id_bt_next");

        EmailRegConfirmActivity confirm = next(EmailRegConfirmActivity.class);
        assertEquals("ned@mail.test", confirm.getIntent().getStringExtra("email"));
        TextView resend = GuestScreens.view(confirm, "gs_id_tv_send_email_again");
        // The label ends in (60s) once the countdown starts. Idling the main looper for 60 seconds
        // of fake time ends the countdown without a real wait.
        Wait.until(() -> resend.getText().toString().endsWith("(60s)"), 3000);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Wait.until(resend::isEnabled, 3000);
        String firstLink = Backend.lastMailLink("ned@mail.test");
        tap(confirm, "gs_id_tv_send_email_again");
        Wait.until(() -> !resend.isEnabled(), 5000);
        // The resent mail must carry a new link. Opening it over HTTP confirms the address before
        // the confirm button is tapped.
        assertNotEquals(firstLink, Backend.lastMailLink("ned@mail.test"));
        new URL(Backend.lastMailLink("ned@mail.test")).openStream().close();
        tap(confirm, "gs_id_bt_email_confirm_next");

        tap(next(EmailRegSuccessActivity.class), "gs_id_bt_email_confirm_next");
        passWelcome();
        // The login must belong to the new address, not the existing account, and must report
        // login_type 0.
        assertEquals(Backend.uidOf("ned@mail.test"), logins.get(0).getString("uid"));
        assertNotEquals(mia, logins.get(0).getString("uid"));
        assertEquals(0, logins.get(0).getInt("login_type"));
    }
}
