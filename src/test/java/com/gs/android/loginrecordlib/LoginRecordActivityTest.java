/*
 * Checks the saved-account screen that SDKLogin opens after a logout. Three accounts are logged in
 * one after another, and the newest is shown by name. One tap logs that account back in through
 * CacheLoginActivity. Deleting a row from the account dropdown removes it and moves the shown
 * account to the next one. Screens drives the views by resource id name and reports the uid that
 * was welcomed.
 */
package com.gs.android.loginrecordlib;

import static com.quavenor.testing.Screens.tap;
import static com.quavenor.testing.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRecordActivityTest {

    /**
     * Creates the account, logs in through the screens, and checks that the welcome reports the
     * new uid, so each call leaves its account as the latest login.
     */
    private static String logIn(String email) throws Exception {
        String uid = Backend.addAccount(email, null, "record-pwd1");
        Screens.logIn(email, "record-pwd1");
        assertEquals(uid, Screens.welcomed());
        return uid;
    }

    private static String shownName(LoginRecordActivity record) {
        // The name view is found by its resource id name, and the test expects "Player" followed
        // by the uid.
        return Screens.<TextView>view(record, "tv_gs_record_name").getText().toString();
    }

    @Test
    public void afterALogoutTheRecordLogsInWithOneTapAndADeletedRowLeavesTheList() throws Exception {
        Screens.startGame();
        // System.nanoTime in each email keeps every account new for the backend.
        logIn("first" + System.nanoTime() + "@gmail.com");
        String second = logIn("second" + System.nanoTime() + "@gmail.com");
        String third = logIn("third" + System.nanoTime() + "@gmail.com");
        // A logout followed by SDKLogin, with accounts saved, is expected to open
        // LoginRecordActivity.
        OneSDKManager.getInstance().SDKLogout();
        OneSDKManager.getInstance().SDKLogin();
        LoginRecordActivity record = Screens.next(LoginRecordActivity.class);
        assertEquals("Player" + third, shownName(record));

        tap(record, "tv_gs_record_login");
        Screens.next(CacheLoginActivity.class);
        assertEquals(third, Screens.welcomed());

        OneSDKManager.getInstance().SDKLogout();
        OneSDKManager.getInstance().SDKLogin();
        LoginRecordActivity again = Screens.next(LoginRecordActivity.class);
        tap(again, "rl_gs_recode_login");
        ListView users = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "lv_gs_user");
        // All three logged-in accounts are listed. Deleting row 0 leaves the second account shown,
        // so row 0 held the third account, which was on show.
        assertEquals(3, users.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its delete view can be clicked
        // directly.
        view(users.getAdapter().getView(0, null, users), "rl_gs_record_item_delete").performClick();
        Screens.inDialog("tv_gs_dialog_record_submit").performClick();
        assertEquals("Player" + second, shownName(again));

        tap(again, "tv_gs_record_login");
        Screens.next(CacheLoginActivity.class);
        assertEquals(second, Screens.welcomed());
    }
}
