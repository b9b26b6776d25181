/*
 * Walks both password-reset paths of the forgot-password screens against the test backend, then
 * proves each result by logging in directly with LoginTask. The email path passes an image
 * captcha, opens the mailed link, and sets a new password after one mismatch. The phone path
 * answers the SMS captcha dialog and enters a wrong code once before the texted one. Each test
 * keeps a second account to show that a reset touches only the intended one, and the phone test
 * repeats the reset through the forgot-password service.
 */
package com.gs.android.forgetpwdlib;

import static com.quavenor.testing.GuestScreens.dialog;
import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.tap;
import static com.quavenor.testing.GuestScreens.toastSays;
import static com.quavenor.testing.GuestScreens.type;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.accountloginlib.tel.TelCaptchaCheckDialog;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.TelCountryListTask;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.User;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IForgetPwdService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdCaptchaConfirmActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdWithTelActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetSuccessActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdSelectFindActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /**
     * Opens the selection screen by its route path and returns the activity once it is showing.
     */
    private static ForgetPwdSelectFindActivity openSelect() throws Exception {
        Router.getInstance().build("/forgetPwd/ForgetPwdSelectFindActivity").navigation();
        return next(ForgetPwdSelectFindActivity.class);
    }

    /** 0 when the account logs in with pwd, else the failure code. */
    private static int login(String id, String pwd, int idType) {
        // Integer.MIN_VALUE marks that no answer has arrived yet, because 0 and every failure code
        // are real results.
        int[] result = {Integer.MIN_VALUE};
        new LoginTask().execute(id, pwd, null, idType, 1, new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                result[0] = 0;
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                // Any failure reports its code; in the tests below, the old password of a reset
                // account returns 510002.
                result[0] = code;
            }
        });
        Wait.until(() -> result[0] != Integer.MIN_VALUE, 5000);
        return result[0];
    }

    /** Reads the picture in the SMS captcha dialog and sends its digits. */
    private static void answerCaptcha() {
        TelCaptchaCheckDialog captcha = dialog(TelCaptchaCheckDialog.class);
        // The answer is read from the backend only after the picture has loaded, so it matches the
        // picture shown.
        Wait.until(() -> ((ImageView) captcha.findViewById(ResourceUtil.getId(captcha.getContext(), "gs_id_img_captcha"))).getDrawable() != null, 5000);
        type(captcha, "gs_id_et_captcha", Backend.lastCaptchaAnswer());
        tap(captcha, "gs_id_bt_confirm_next");
        // Returns only once the dialog has closed, so the caller continues on the screen beneath
        // it.
        Wait.until(() -> !captcha.isShowing(), 5000);
    }

    @Test
    public void aPasswordForgottenIsResetThroughTheMailedLinkAndOnlyTheNewOneLogsIn() throws Exception {
        GuestScreens.startSdk("pc-4");
        Backend.addAccount("quin@mail.test", null, "OldPass1!");
        Backend.addAccount("rae@mail.test", null, "RaePass1!");
        tap(openSelect(), "gs_id_bt_email_reg");

        ForgetEmailPwdActivity form = next(ForgetEmailPwdActivity.class);
        // As with the SMS dialog, the captcha answer is taken only after its image has loaded.
        Wait.until(() -> GuestScreens.<ImageView>view(form, "gs_id_input_captcha_img").getDrawable() != null, 5000);
        type(form, "gs_id_et_user", "quin@mail.test");
        type(form, "gs_id_et_captcha", Backend.lastCaptchaAnswer());
        tap(form, "gs_id_bt_next");
        ForgetEmailPwdCaptchaConfirmActivity confirm = next(ForgetEmailPwdCaptchaConfirmActivity.class);
        // Opening the mailed link confirms the reset, as following it from a mailbox would, and
        // the confirm button is tapped only afterwards.
        new URL(Backend.lastMailLink("quin@mail.test")).openStream().close();
        tap(confirm, "gs_id_bt_email_confirm_next");

        ForgetPwdResetPwdActivity reset = next(ForgetPwdResetPwdActivity.class);
        type(reset, "gs_id_pwd1", "NewPass1!");
        type(reset, "gs_id_pwd2", "NewPass2!");
        tap(reset, "gs_id_bt_next");
        // Mismatched passwords keep the screen open with a toast, so the second attempt retypes
        // only the confirmation.
        toastSays("The two passwords do not match.");
        type(reset, "gs_id_pwd2", "NewPass1!");
        tap(reset, "gs_id_bt_next");
        next(ForgetPwdResetSuccessActivity.class);

        assertEquals(0, login("quin@mail.test", "NewPass1!", LoginTask.ACCOUNT_EMAIL));
        // The old password now fails with 510002, while the other account still logs in with its
        // own password.
        assertEquals(510002, login("quin@mail.test", "OldPass1!", LoginTask.ACCOUNT_EMAIL));
        assertEquals(0, login("rae@mail.test", "RaePass1!", LoginTask.ACCOUNT_EMAIL));
    }

    @Test
    public void aPasswordForgottenIsResetWithTheTextedCodeOnScreenAndThroughTheProvider() throws Exception {
        GuestScreens.startSdk("pc-5");
        // The country list is loaded first so that a default country exists before the phone
        // screen opens.
        new TelCountryListTask().doGetTelCountryList(RuntimeEnvironment.getApplication());
        Wait.until(() -> GameModel.countryListData.getDefaultCountry() != null, 5000);
        // Both phone accounts use country id "1", the same id passed to setCountyId for the second
        // number below.
        Backend.addAccount("5550100", "1", "OldPass1!");
        Backend.addAccount("5550199", "1", "SamPass1!");
        tap(openSelect(), "gs_id_bt_tel_reg");

        ForgetPwdVerifyWithTelActivity form = next(ForgetPwdVerifyWithTelActivity.class);
        type(form, "gs_id_et_tel", "5550100");
        tap(form, "gs_id_ct_captcha_gain");
        answerCaptcha();
        Wait.until(() -> Backend.lastSmsCode("5550100") != null, 5000);
        String code = Backend.lastSmsCode("5550100");
        // Picks a code that is certain to be wrong: 222222 if the texted code happens to be
        // 111111, and 111111 otherwise.
        type(form, "gs_id_et_captcha", code.equals("111111") ? "222222" : "111111");
        tap(form, "gs_id_bt_next");
        toastSays("The code is wrong.");
        type(form, "gs_id_et_captcha", code);
        tap(form, "gs_id_bt_next");

        ForgetPwdResetPwdWithTelActivity reset = next(ForgetPwdResetPwdWithTelActivity.class);
        type(reset, "gs_id_pwd1", "NewPass1!");
        type(reset, "gs_id_pwd2", "NewPass1!");
        tap(reset, "gs_id_bt_next");
        next(ForgetPwdResetSuccessActivity.class);
        assertEquals(0, login("5550100", "NewPass1!", LoginTask.ACCOUNT_TEL));
        assertEquals(510002, login("5550100", "OldPass1!", LoginTask.ACCOUNT_TEL));

        SmsData[] texted = new SmsData[1];
        // Shows the SMS captcha dialog directly for the second number with sms type 8; its
        // callback receives the SmsData whose ticket the service call needs.
        TelCaptchaCheckDialog.Companion.create(form).setTelNumber("5550199").setCountyId("1").setSmsType(8)
                .setCallBackListener(data -> texted[0] = data).show();
        answerCaptcha();
        Wait.until(() -> texted[0] != null, 5000);
        IForgetPwdService service = (IForgetPwdService) Router.getInstance().build("/forgetPwd/forgetPwdService").navigation();
        boolean[] reset2 = new boolean[1];
        // The service resets the password from the ticket and the texted code with no screen
        // involved, and the login afterwards checks that the new password took effect.
        service.resetPwdWithTel("SamPass2!", texted[0].smsTicket, Backend.lastSmsCode("5550199"), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                reset2[0] = true;
            }
        });
        Wait.until(() -> reset2[0], 5000);
        assertEquals(0, login("5550199", "SamPass2!", LoginTask.ACCOUNT_TEL));
    }
}
