/*
 * Drives GoogleLoginActivity under Robolectric, with the Google account it receives taken from the
 * "stub.google.account" system property. Each test sets that property before the activity starts,
 * and tearDown clears it. OutsideScreen.answerNext(activity) plays the answer to the sign-in the
 * activity asked for, and the tests then wait on UserModel's saved user and on the activity
 * finishing. Three paths are checked: two sign-ins with one Google id give one uid; a guest
 * started with the "touristUpgrade" extra keeps its uid and moves on to
 * UserCenterBindSuccessActivity; and a cancelled answer shows a toast and saves no user.
 */
package com.gs.android.googlelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.usercenterlib.UserCenterBindSuccessActivity;
import com.quavenor.testing.Wait;
import com.quavenor.testing.OutsideScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // readySdk runs before each test, so every activity built here starts on an SDK that has
        // been readied.
        OutsideScreen.readySdk();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's account from carrying into the next test's
        // sign-in.
        System.clearProperty("stub.google.account");
    }

    private static User signIn(String account) throws Exception {
        System.setProperty("stub.google.account", account);
        // Clearing the saved user first means the wait below can only end on the user this sign-in
        // saves, not one left by an earlier call.
        UserModel.getInstance().clearUser();
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        assertTrue(OutsideScreen.answerNext(activity));
        // Waits up to 5000 ms until a user is saved and the activity is finishing, then returns
        // that user.
        Wait.until(() -> UserModel.getInstance().getUser() != null && activity.isFinishing(), 5000);
        return UserModel.getInstance().getUser();
    }

    @Test
    public void signInLogsInTheAccountOfTheGoogleId() throws Exception {
        // The two values share "g-42" before the colon and differ after it, and the test expects
        // both sign-ins to give the same uid.
        User first = signIn("g-42:code-1");
        User again = signIn("g-42:code-2");

        assertEquals(1, again.getLoginType());
        // A non-empty uid keeps the equality below from passing on two empty values.
        assertFalse(first.getUid().isEmpty());
        assertEquals(first.getUid(), again.getUid());
    }

    @Test
    public void aGuestUpgradedToGoogleKeepsTheAccountAndSeesTheBindSuccess() throws Exception {
        User[] guest = new User[1];
        // The guest comes from a direct request to the tourist login path with a fixed udid, not
        // from a screen. The callback stores its user in a one-element array because an anonymous
        // class can only capture effectively final locals.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login", ParamsBuilder.builder().newParam("udid", "device-1").build(),
                new SimpleHttpCallback<User>(User.class) {
                    @Override
                    public void onRequestSuccess(User user) {
                        guest[0] = user;
                    }
                });
        Wait.until(() -> guest[0] != null, 5000);
        // Saving the guest makes it the current user when the activity starts with the upgrade
        // extra.
        UserModel.getInstance().saveUser(guest[0]);
        System.setProperty("stub.google.account", "g-77:code-77");

        Intent upgrade = new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class).putExtra("touristUpgrade", true);
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class, upgrade).setup().get();
        assertTrue(OutsideScreen.answerNext(activity));
        // Waits for the saved user's login type to reach 1, the value the first test expects after
        // a Google sign-in.
        Wait.until(() -> UserModel.getInstance().getUser().getLoginType() == 1, 5000);

        assertEquals(guest[0].getUid(), UserModel.getInstance().getUser().getUid());
        assertEquals(UserCenterBindSuccessActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledSignInShowsTheCancelTextAndCloses() throws Exception {
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        assertTrue(OutsideScreen.answerNext(activity));

        // ShadowToast keeps the latest toast shown, and its view is cast to TextView to read the
        // text.
        assertEquals("Sign-in cancelled", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(activity.isFinishing());
        assertNull(UserModel.getInstance().getUser());
    }
}
