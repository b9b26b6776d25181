/*
 * Goes from EmailLoginActivityV2 to TelLoginActivityV2 under the new UI and logs in with a texted
 * code. The phone number is registered under two country values and the first picture-code answer
 * is wrong. The welcomed uid must be the account registered under the country picked on screen.
 */
package com.gs.android.accountloginlib.activity;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.type;
import static org.junit.Assert.assertEquals;

import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelLoginActivityV2Test {

    @Before
    public void setUp() throws Exception {
        Backend.setConfig("is_new_ui", "true");
        Screens.startGame();
    }

    @After
    public void tearDown() {
        Screens.setConfig("is_new_ui", "false");
    }

    @Test
    public void phoneOfThePickedCountryLogsInWithTheTextedCodeAfterAWrongPictureCode() throws Exception {
        // 5000000 plus nanoTime mod 1000000 stays between 5000000 and 5999999. Registering it
        // twice means only the picked country tells the accounts apart.
        String tel = String.valueOf(5_000_000 + System.nanoTime() % 1_000_000);
        Backend.addAccount(tel, "1", null);
        String japan = Backend.addAccount(tel, "3", null);
        OneSDKManager.getInstance().SDKLogin();
        tap(Screens.next(EmailLoginActivityV2.class), "gs_login_v2_button");
        TelLoginActivityV2 login = Screens.next(TelLoginActivityV2.class);
        tap(login, "gs_ck_protocol");
        tap(login, "gs_id_input_tel_ll");
        Screens.pickCountry(login, "gs_id_gs_tel_dropdown_view", "Japan");
        // Picking Japan must show +81 as the prefix before the number is typed.
        assertEquals("+81", Screens.<android.widget.TextView>view(login, "gs_id_tv_tel_suffix").getText().toString());

        type(login, "gs_id_et_tel", tel);
        tap(login, "gs_id_ct_captcha_gain");
        // A wrong picture-code answer must give its own toast within 5000 ms. answerCaptcha(null)
        // is then called before the texted code is read from Backend.lastSmsCode.
        Screens.answerCaptcha("wrong");
        Wait.until(() -> "The picture code is wrong. Please try a new one.".equals(Screens.toast()), 5000);
        Screens.answerCaptcha(null);
        type(login, "gs_id_et_captcha", Backend.lastSmsCode(tel));
        tap(login, "gs_id_bt_bind");

        assertEquals(japan, Screens.welcomed());
    }
}
