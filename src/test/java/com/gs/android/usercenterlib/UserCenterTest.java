/*
 * Exercises the account centre that SDKOpenAccountCenter opens. Players are logged in through
 * UserScreens, and the tests then tap the grid menu, forms and dialogs while checking screens,
 * toasts, backend records and the messages sent to the game. menu turns the grid into a list of
 * item ids, with a star for a red dot. tapMenu finds an item by id whether or not it carries a
 * dot. openCenter waits until the centre is visible and item 7 carries its dot. tearDown sets back
 * the is_new_ui config that the phone test turns on.
 */
package com.gs.android.usercenterlib;

import static com.gs.android.usercenterlib.UserScreens.*;
import static com.quavenor.testing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.PlatformBindTask;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The user centre from SDKOpenAccountCenter, driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void tearDown() {
        Backend.setConfig("is_new_ui", "false");
    }

    /** The menu's ids in order, "*" marking a red dot. */
    private static List<String> menu(Activity center) {
        GridView grid = view(center, "gs_id_user_center_gridview");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AccountMenuItem item = (AccountMenuItem) grid.getAdapter().getItem(i);
            // Putting the dot into the id lets a single string comparison check both order and
            // dots, as in [1, 5*, 2, 7*, 4, 8, 3].
            ids.add(item.getId() + (item.isReadDotVisible() ? "*" : ""));
        }
        return ids;
    }

    private static void tapMenu(Activity center, int id) {
        GridView grid = view(center, "gs_id_user_center_gridview");
        // indexOf gives -1 for whichever form is absent, so max picks the real position: for a
        // dotted 7, indexOf("7") is -1 and indexOf("7*") is its index. An id absent in both forms
        // yields -1.
        int i = Math.max(menu(center).indexOf(id + ""), menu(center).indexOf(id + "*"));
        // getView builds a fresh item view for the click, so the grid needs no laid-out child.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, id);
    }

    /** Opens the centre from the game and waits for the account and the message dot. */
    private static Activity openCenter(String uid) throws Exception {
        OneSDKManager.getInstance().SDKOpenAccountCenter("role-7", "Knight", "s-3", uid);
        Activity center = next(UserCenterActivity.class);
        // Waiting for 7* means the red-dot answer has arrived, not just that the root view is
        // shown.
        Wait.until(() -> view(center, "gs_id_rl_root").getVisibility() == View.VISIBLE && menu(center).contains("7*"), 5000);
        return center;
    }

    private static String text(Activity activity, String id) {
        return Screens.<TextView>view(activity, id).getText().toString();
    }

    @Test
    public void theCentreShowsTheAccountAndItsMenuAndClosingTellsTheGame() throws Exception {
        startGame();
        Backend.addAccount("ann@example.com", null, "secret-ann-1");
        User ann = login("ann@example.com", "secret-ann-1");
        Activity center = openCenter(ann.getUid());
        // openCenter does not wait for item 5's dot, so it is polled for here before the whole
        // menu is compared.
        Wait.until(() -> menu(center).contains("5*"), 5000);

        assertEquals(ann.getUid(), text(center, "gs_id_tv_user_center_uid"));
        // The account was just added, so its registration date is today, in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(center, "gs_id_tv_user_center_registration_time"));
        // change password, linked accounts, help, messages, log out, terms, delete account
        assertEquals("[1, 5*, 2, 7*, 4, 8, 3]", menu(center).toString());
        // The role id, role name and server id passed to SDKOpenAccountCenter end up in
        // UserCenterActivity's static fields.
        assertEquals("role-7 Knight s-3", UserCenterActivity.mRoleId + " " + UserCenterActivity.mRoleName + " " + UserCenterActivity.mCpServerId);

        ((UserCenterActivity) center).close(null);
        assertTrue(center.isFinishing());
        // The game receives OnUserCenterClosed with the text true.
        assertEquals("true", unity("OnUserCenterClosed"));
    }

    @Test
    public void aChangedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        startGame();
        Backend.addAccount("bob@example.com", null, "secret-bob-1");
        tapMenu(openCenter(login("bob@example.com", "secret-bob-1").getUid()), 1);
        Activity reset = next(UserCenterResetPwdActivity.class);
        type(reset, "gs_reset_pwd_old_pwd", "secret-bob-1");
        // Using the old password as the new one must be refused with a toast before anything
        // changes on the backend.
        type(reset, "gs_reset_pwd_new_pwd", "secret-bob-1");
        type(reset, "gs_reset_pwd_confirm_pwd", "secret-bob-1");
        tap(reset, "gs_reset_submit");
        assertEquals(string("gs_string_new_pwd_must_be_different"), toast());

        type(reset, "gs_reset_pwd_new_pwd", "secret-bob-2");
        type(reset, "gs_reset_pwd_confirm_pwd", "secret-bob-2");
        tap(reset, "gs_reset_submit");
        // Confirming the success screen logs the player out, which the asserts below check.
        tap(next(UserCenterResetPwdSuccessActivity.class), "gs_id_bt_email_confirm_next");

        assertEquals("", unity("OnUserLogout"));
        assertNull(UserModel.getInstance().getUser());
        // After the change, login returns null for the old password and a user for the new one.
        assertNull(login("bob@example.com", "secret-bob-1"));
        assertNotNull(login("bob@example.com", "secret-bob-2"));
    }

    @Test
    public void aPhoneAccountSetsAPasswordWithATextedCode() throws Exception {
        startGame();
        // The phone flow runs with is_new_ui set to true, and tearDown sets it back to false.
        Screens.setConfig("is_new_ui", "true");
        String uid = Backend.addAccount("2025550101", "1", null);
        // loginByKey stores login type 6, the same type login stores for a phone login.
        loginByKey(uid, 6);
        tapMenu(openCenter(uid), 6);
        Activity verify = next(UserCenterVerifyTelActivity.class);
        // The number is shown masked: 2025550101 becomes 20****01, keeping the first two and last
        // two digits.
        assertEquals("20****01", text(verify, "gs_id_et_tel"));

        tap(verify, "gs_id_ct_captcha_gain");
        answerCaptcha(null);
        // The send button turns disabled once the code is sent, which is the signal that the send
        // is done.
        Wait.until(() -> !view(verify, "gs_id_ct_captcha_gain").isEnabled(), 5000);
        String code = Backend.lastSmsCode("2025550101");
        // Typing whichever of 000000 and 111111 differs from the real code guarantees a wrong
        // code.
        type(verify, "gs_id_et_captcha", code.equals("000000") ? "111111" : "000000");
        tap(verify, "gs_id_bt_next");
        Wait.until(() -> "The code is wrong.".equals(toast()), 5000);
        type(verify, "gs_id_et_captcha", code);
        tap(verify, "gs_id_bt_next");
        Activity setPwd = next(UserCenterSetPwdActivity.class);
        type(setPwd, "gs_id_pwd1", "phone-pass-1");
        type(setPwd, "gs_id_pwd2", "phone-pass-1");
        tap(setPwd, "gs_id_bt_next");
        tap(next(UserCenterSetPwdSuccessActivity.class), "gs_id_bt_confirm_next");

        next(UserCenterActivity.class);
        // The new password works for a phone login with LoginTask.ACCOUNT_TEL and country id 1,
        // and returns the same uid.
        assertEquals(uid, login("2025550101", "phone-pass-1", LoginTask.ACCOUNT_TEL, 1).getUid());
    }

    @Test
    public void anEmailAccountSetsAPasswordWithAMailedCode() throws Exception {
        startGame();
        String uid = Backend.addAccount("cat@example.com", null, null);
        loginByKey(uid, 0);
        // The account was added with a null third argument, and item 10 opens the email verify
        // screen.
        tapMenu(openCenter(uid), 10);
        Activity verify = next(UserCenterVerifyEmailActivity.class);
        assertEquals("cat@example.com", text(verify, "gs_id_et_email"));

        tap(verify, "gs_id_ct_captcha_gain");
        Wait.until(() -> !view(verify, "gs_id_ct_captcha_gain").isEnabled(), 5000);
        // Pressing next with no code typed gives the input-code toast instead of moving on.
        tap(verify, "gs_id_bt_next");
        assertEquals(string("gs_string_input_verification_code"), toast());
        type(verify, "gs_id_et_captcha", Backend.lastMailCode("cat@example.com"));
        tap(verify, "gs_id_bt_next");
        Activity setPwd = next(UserCenterEmailSetPwdActivity.class);
        type(setPwd, "gs_id_pwd1", "mail-pass-1");
        type(setPwd, "gs_id_pwd2", "mail-pass-1");
        tap(setPwd, "gs_id_bt_next");
        tap(next(UserCenterSetPwdSuccessActivity.class), "gs_id_bt_confirm_next");

        next(UserCenterActivity.class);
        assertEquals(uid, login("cat@example.com", "mail-pass-1").getUid());
    }

    @Test
    public void aGuestUpgradesToAFreeEmailAndTheGameHearsIt() throws Exception {
        startGame();
        Backend.addAccount("taken@example.com", null, "secret-taken-1");
        User guest = guest("device-upgrade-1");
        Activity center = openCenter(guest.getUid());
        // upgrade, help, messages, log out, terms
        assertEquals("[0*, 2, 7*, 4, 8]", menu(center).toString());
        tapMenu(center, 0);
        tap(next(UserCenterTouristUpgradeMenuActivity.class), "gs_layout_id_account_login");
        Activity bind = next(UserCenterBindEmailActivity.class);

        // An address that already belongs to another account is tried first, and it must raise a
        // dialog.
        type(bind, "gs_id_et_username", "taken@example.com");
        type(bind, "gs_id_et_pwd", "secret-gus-1");
        tap(bind, "gs_id_bt_login");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // Dismissing the dialog leaves the bind screen open for the second try.
        ShadowDialog.getLatestDialog().dismiss();

        type(bind, "gs_id_et_username", "gus@example.com");
        type(bind, "gs_id_et_pwd", "secret-gus-1");
        tap(bind, "gs_id_bt_login");
        tap(next(UserCenterBindSuccessActivity.class), "gs_id_bt_email_confirm_next");

        // The game's OnUserUpgrade message carries the guest's uid.
        assertTrue(unity("OnUserUpgrade").contains(guest.getUid()));
        next(UserCenterActivity.class);
        // The new email logs into the guest's uid, so the account keeps its identity through the
        // upgrade.
        assertEquals(guest.getUid(), login("gus@example.com", "secret-gus-1").getUid());
    }

    @Test
    public void aGuestUpgradedElsewhereIsNoLongerAGuestAfterItsCacheLogin() throws Exception {
        startGame();
        User guest = guest("device-sync-1");
        boolean[] upgraded = new boolean[1];
        // Binds an email to the guest by its access key, outside the centre, so the stored user
        // still has the guest login type.
        new PlatformBindTask().execute("max@example.com", "secret-max-1", guest.getAccessKey(), new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                upgraded[0] = true;
            }
        });
        Wait.until(() -> upgraded[0], 5000);

        Router.getInstance().build("/emailLogin/CacheLoginActivity")
                .withString("access_key", guest.getAccessKey()).withInt("login_type", 3).navigation();
        next(Activity.class);
        // Once the cache login answers, the stored type becomes 7 and the uid stays the same.
        Wait.until(() -> UserModel.getInstance().getUser().getLoginType() == 7, 5000);
        assertEquals(guest.getUid(), UserModel.getInstance().getUser().getUid());
    }

    @Test
    public void deletingTheAccountTellsTheGameItIsInvalid() throws Exception {
        startGame();
        String uid = Backend.addAccount("dora@example.com", null, "secret-dora-1");
        login("dora@example.com", "secret-dora-1");
        Activity center = openCenter(uid);
        tapMenu(center, 3);
        Activity delete = next(UserCenterDeleteRoleActivity.class);
        Wait.until(() -> view(delete, "gs_account_delete_root").getVisibility() == View.VISIBLE, 5000);
        // The delete screen's text opens with the 15-day notice.
        assertTrue(text(delete, "gs_account_delete_content1").startsWith("Your account and game data will be deleted after 15 days"));
        tap(delete, "gs_delete_account_cancel");
        assertTrue(delete.isFinishing());
        // Cancelling only closes the screen, and the backend account stays unrevoked.
        assertFalse(Backend.isRevoked(uid));

        tapMenu(openCenter(uid), 3);
        Activity again = next(UserCenterDeleteRoleActivity.class);
        tap(again, "gs_delete_account_ok");
        Wait.until(() -> unity("OnUserAccountInvalid") != null, 5000);
        assertTrue(Backend.isRevoked(uid));
        assertNull(UserModel.getInstance().getUser());
        // Both the second delete screen and the centre from the first openCenter are finishing.
        assertTrue(again.isFinishing() && center.isFinishing());
    }

    @Test
    public void loggingOutFromTheCentreTellsTheGame() throws Exception {
        startGame();
        String uid = Backend.addAccount("eli@example.com", null, "secret-eli-1");
        login("eli@example.com", "secret-eli-1");
        Activity center = openCenter(uid);
        // The checks follow the tap immediately, with no further screen tapped in between.
        tapMenu(center, 4);

        assertTrue(center.isFinishing());
        assertEquals("", unity("OnUserLogout"));
        assertNull(UserModel.getInstance().getUser());
    }
}
