/*
 * Drives the linked-accounts screen and the bind flows it starts, with players logged in through
 * UserScreens. openHub reaches the screen by router path, and loaded waits for its email row to
 * show. status reads one channel's status text. textedCode passes the picture captcha and types a
 * right or wrong texted code, and typeAddress fills the mail field to suit the suffix shown. The
 * tests cover the shown states and the result intent, binding and then changing a phone, and
 * changing an email after link confirmation. They also cover the after-login bind guide for a
 * third-party login, and the bind states and red dot the game reads.
 */
package com.gs.android.userinforbind;

import static com.gs.android.usercenterlib.UserScreens.*;
import static com.quavenor.testing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.game.sdk.builder.Adapter;
import com.gs.android.GameSDK;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginBindSuccessActivity;
import com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginGuideBindActivity;
import com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginSelectBindMethodActivity;
import com.onesdk.android.google.ext.base.IOneSDKGoogleExt;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The linked-accounts screen and the bind screens it opens, driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationBindingTest {

    private static UserInformationBindingActivity openHub() throws Exception {
        Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
        return loaded();
    }

    private static UserInformationBindingActivity loaded() throws Exception {
        UserInformationBindingActivity hub = next(UserInformationBindingActivity.class);
        // A visible email row is the sign that the bind states have loaded.
        Wait.until(() -> view(hub, "gs_id_rl_user_infor_email").getVisibility() == View.VISIBLE, 5000);
        return hub;
    }

    private static String text(Activity activity, String id) {
        return Screens.<TextView>view(activity, id).getText().toString();
    }

    private static String status(Activity hub, String channel) {
        return text(hub, "gs_id_tv_user_infor_" + channel + "_status");
    }

    /** Asks for a texted code through the picture captcha and types it, or a wrong one. */
    private static void textedCode(Activity screen, String tel, boolean right) {
        tap(screen, "gs_id_ct_captcha_gain");
        answerCaptcha(null);
        Wait.until(() -> !view(screen, "gs_id_ct_captcha_gain").isEnabled(), 5000);
        String code = Backend.lastSmsCode(tel);
        // The wrong code is 111111 when the real one is 000000 and 000000 otherwise, so it always
        // differs.
        type(screen, "gs_id_et_captcha", right ? code : code.equals("000000") ? "111111" : "000000");
    }

    /** Types the mail name so that name and the suffix shown make the address. */
    private static String typeAddress(Activity screen, String name) {
        String suffix = text(screen, "gs_id_input_email_suffix");
        type(screen, "gs_id_et_email", suffix.startsWith("@") ? name : name + "@");
        return name + (suffix.startsWith("@") ? "" : "@") + suffix;
    }

    @Test
    public void theScreenShowsEachStateAndClosingTellsTheGame() throws Exception {
        startGame();
        Backend.addAccount("fay@example.com", null, "secret-fay-1");
        login("fay@example.com", "secret-fay-1");
        List<String> closed = new ArrayList<>();
        // The Google extension is built by reflection from the class name that
        // Adapter.adapterGoogle returns, and its close callback records into closed.
        IOneSDKGoogleExt google = (IOneSDKGoogleExt) Class.forName(Adapter.adapterGoogle()).getDeclaredConstructor().newInstance();
        google.startUserInformationBinding(null, () -> closed.add("closed"));
        UserInformationBindingActivity hub = loaded();

        assertEquals("Not bound", status(hub, "tel"));
        assertEquals(View.VISIBLE, view(hub, "gs_id_iv_user_infor_tel_dot").getVisibility());
        assertEquals("fay@example.com", status(hub, "email"));
        assertEquals(View.GONE, view(hub, "gs_id_iv_user_infor_email_dot").getVisibility());
        assertEquals("Not bound", status(hub, "google"));
        assertEquals(View.GONE, view(hub, "gs_id_rl_apple_bind").getVisibility());
        // Once loaded, the hub has already set RESULT_OK, with 0 for the unbound phone and 1 for
        // the bound email in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        assertEquals("0", shadowOf(hub).getResultIntent().getStringExtra("telEffectiveState"));
        assertEquals("1", shadowOf(hub).getResultIntent().getStringExtra("emailEffectiveState"));

        tap(hub, "gs_id_rl_user_infor_email");
        // Choosing to keep the current email in the dialog starts no activity.
        inDialog("gs_id_user_infor_using").performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(hub, "gs_id_rl_google_bind");
        assertEquals("com.gs.android.googlelogin.GoogleLoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The game has not been told of a close before back is pressed.
        assertTrue(closed.isEmpty());

        hub.back(null);
        assertEquals("[closed]", closed.toString());
    }

    @Test
    public void aPhoneIsBoundThenChangedAfterTheCurrentOneIsVerified() throws Exception {
        startGame();
        String uid = Backend.addAccount("gil@example.com", null, "secret-gil-1");
        login("gil@example.com", "secret-gil-1");
        tap(openHub(), "gs_id_rl_user_infor_tel");
        Activity bind = next(UserInformationBindTelActivity.class);
        type(bind, "gs_id_et_tel", "2025550102");
        // The first try uses a wrong code so the error toast can be checked.
        textedCode(bind, "2025550102", false);
        tap(bind, "gs_id_bt_next");
        Wait.until(() -> "The code is wrong.".equals(toast()), 5000);
        type(bind, "gs_id_et_captcha", Backend.lastSmsCode("2025550102"));
        tap(bind, "gs_id_bt_next");
        Activity hub = loaded();
        assertEquals(string("gs_string_binding_success"), toast());
        // Once the hub reloads, the bound phone shows masked as 20****02.
        Wait.until(() -> "20****02".equals(status(hub, "tel")), 5000);

        tap(hub, "gs_id_rl_user_infor_tel");
        inDialog("gs_id_user_infor_change").performClick();
        Activity change = next(UserInformationBindTelActivity.class);
        // In change mode the field holds the current number in its masked form.
        assertEquals("20****02", text(change, "gs_id_et_tel"));
        textedCode(change, "2025550102", true);
        tap(change, "gs_id_bt_next");
        Wait.until(() -> string("gs_string_verify_success_tip").equals(toast()), 5000);
        // Verifying the current number enables the field for the new one.
        assertTrue(view(change, "gs_id_et_tel").isEnabled());

        type(change, "gs_id_et_tel", "2025550103");
        textedCode(change, "2025550103", true);
        tap(change, "gs_id_bt_next");
        Activity after = loaded();
        Wait.until(() -> "20****03".equals(status(after, "tel")), 5000);
        // The backend now maps the new number to the account and no longer knows the old one.
        assertEquals(uid, Backend.uidOf("2025550103"));
        assertNull(Backend.uidOf("2025550102"));
    }

    @Test
    public void anEmailIsChangedOnceTheCurrentOneIsConfirmedByLink() throws Exception {
        startGame();
        String uid = Backend.addAccount("hal@example.com", null, "secret-hal-1");
        login("hal@example.com", "secret-hal-1");
        tap(openHub(), "gs_id_rl_user_infor_email");
        inDialog("gs_id_user_infor_change").performClick();
        Activity verify = next(UserInformationBindingEmailVerifyActivity.class);
        assertTrue(text(verify, "gs_id_tv_email_verify").contains("hal@example.com"));

        tap(verify, "gs_id_tv_send_email_again");
        Wait.until(() -> !view(verify, "gs_id_tv_send_email_again").isEnabled(), 5000);
        // Pressing next before the mailed link is opened is refused with a toast.
        tap(verify, "gs_id_tv_next");
        Wait.until(() -> "Please open the link in the email first.".equals(toast()), 5000);
        // openLink opens the mailed link over HTTP and requires status 200, which confirms the
        // current address.
        openLink(Backend.lastMailLink("hal@example.com"));
        tap(verify, "gs_id_tv_next");
        Activity bind = next(UserInformationBindingEmailActivity.class);
        assertEquals(string("gs_string_verify_success_tip"), toast());

        String address = typeAddress(bind, "hal2");
        type(bind, "gs_id_et_pwd", "secret-hal-2");
        tap(bind, "gs_id_bt_next");
        Activity confirm = next(UserInformationBindingEmailRegConfirmActivity.class);
        // The confirmation mail arrives asynchronously, so its link is polled for.
        Wait.until(() -> Backend.lastMailLink(address) != null, 5000);
        openLink(Backend.lastMailLink(address));
        tap(confirm, "gs_id_bt_email_confirm_next");
        Activity hub = loaded();

        Wait.until(() -> address.equals(status(hub, "email")), 5000);
        assertEquals(uid, Backend.uidOf(address));
        assertNull(Backend.uidOf("hal@example.com"));
    }

    @Test
    public void aThirdPartyPlayerIsGuidedToBindAnEmailAfterLogin() throws Exception {
        startGame();
        User[] player = new User[1];
        // Logs in through sns.login with a channel type and a token, and keep then stores the
        // player with login type 1.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", ParamsBuilder.builder()
                .newParam("channel_type", "1").newParam("third_access_token", "g-guide-1").build(), new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                player[0] = user;
            }
        });
        Wait.until(() -> player[0] != null, 5000);
        keep(player[0], 1);

        // Requesting the after-login bind with the player's key opens the guide screen.
        UserInformationService.INSTANCE.userInformationBind(player[0].getAccessKey());
        tap(next(UserInformationAfterLoginGuideBindActivity.class), "gs_id_bind_now");
        tap(next(UserInformationAfterLoginSelectBindMethodActivity.class), "gs_id_bt_email_bind");
        Activity bind = next(UserInformationBindingEmailActivity.class);
        String address = typeAddress(bind, "ida");
        tap(bind, "gs_id_bt_next");
        // With no password typed, next gives the input-password toast.
        assertEquals(string("gs_string_please_input_pwd"), toast());
        type(bind, "gs_id_et_pwd", "secret-ida-1");
        tap(bind, "gs_id_bt_next");
        Activity confirm = next(UserInformationBindingEmailRegConfirmActivity.class);
        Wait.until(() -> Backend.lastMailLink(address) != null, 5000);
        openLink(Backend.lastMailLink(address));
        tap(confirm, "gs_id_bt_email_confirm_next");

        next(UserInformationAfterLoginBindSuccessActivity.class);
        // The new email and password log into the same uid as the third-party player.
        assertEquals(player[0].getUid(), login(address, "secret-ida-1").getUid());
    }

    @Test
    public void theGameReadsTheBindStatesAndTheBindDotComesOnceInItsInterval() throws Exception {
        startGame();
        Backend.addAccount("ivy@example.com", null, "secret-ivy-1");
        login("ivy@example.com", "secret-ivy-1");
        Object[] answer = new Object[1];
        IUserBindInforCallback callback = new IUserBindInforCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Copying into a TreeMap sorts the keys, so the whole map can be compared as one
                // string.
                answer[0] = new TreeMap<>(map).toString();
            }

            @Override
            public void onFailure(int code, String message) {
                answer[0] = code + " " + message;
            }
        };
        GameSDK.getInstance().fetchUserBindInfor(callback);
        Wait.until(() -> answer[0] != null, 5000);
        // For this email account, email is 1, apple is -1 and every other channel is 0.
        assertEquals("{appleEffectiveState=-1, emailEffectiveState=1, facebookEffectiveState=0, googleEffectiveState=0, "
                + "telEffectiveState=0, twitterEffectiveState=0}", answer[0]);

        Boolean[] dot = new Boolean[2];
        UserRedDotInformationManager.getInstance().featUserBindInformationRedDot(show -> dot[0] = show);
        Wait.until(() -> dot[0] != null, 5000);
        openHub();
        UserRedDotInformationManager.getInstance().featUserBindInformationRedDot(show -> dot[1] = show);
        Wait.until(() -> dot[1] != null, 5000);
        // The first red-dot check after login shows the dot, while a second check made after the
        // hub opened does not.
        assertTrue(dot[0]);
        assertFalse(dot[1]);

        guest("device-states-1");
        answer[0] = null;
        GameSDK.getInstance().fetchUserBindInfor(callback);
        // For a guest the failure is already set when fetchUserBindInfor returns, with code -1 and
        // the guest-refusal string, so no wait is needed.
        assertEquals("-1 " + string("gs_string_cloud_storage_tourists_prohibited_using_service"), answer[0]);
    }
}
