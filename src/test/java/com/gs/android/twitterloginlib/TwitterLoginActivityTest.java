/*
 * Runs the Twitter sign-in activity under Robolectric after OutsideScreen readies the SDK. The
 * first test supplies an account through a system property, and the sign-in answer logs a user in
 * with login type 4. The second test leaves the property unset and seeds an old Twitter session.
 * It expects the activity to clear that session on start, and expects the answer to end with a
 * failure toast, a finishing activity and no user.
 */
package com.gs.android.twitterloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.gs.android.base.model.UserModel;
import com.quavenor.testing.OutsideScreen;
import com.quavenor.testing.Wait;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TwitterLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        OutsideScreen.readySdk();
    }

    @After
    public void tearDown() {
        // Clearing the property after every test keeps the stubbed account out of the test that
        // expects a failed sign-in.
        System.clearProperty("stub.twitter.account");
    }

    @Test
    public void signInLogsInTheAccount() throws Exception {
        System.setProperty("stub.twitter.account", "tw-9:tw-token-9:tw-secret-9");
        TwitterLoginActivity activity = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        assertTrue(OutsideScreen.answerNext(activity));
        // Idling the main looper for a second lets the callbacks posted by the sign-in run before
        // the user is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Login finishes asynchronously, so the saved user is polled for up to 5000 ms.
        Wait.until(() -> UserModel.getInstance().getUser() != null, 5000);

        assertEquals(4, UserModel.getInstance().getUser().getLoginType());
    }

    @Test
    public void signInClearsTheOldSessionAndACancelShowsTheFailureTextAndCloses() throws Exception {
        SessionManager<TwitterSession> sessions = TwitterCore.getInstance().getSessionManager();
        sessions.setActiveSession(new TwitterSession(new TwitterAuthToken("old-token", "old-secret"), "tw-old"));
        TwitterLoginActivity activity = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        // The old session is already gone when setup returns, before any sign-in answer is given.
        assertNull(sessions.getActiveSession());
        assertTrue(OutsideScreen.answerNext(activity));

        assertEquals("Sign-in failed", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(activity.isFinishing());
        assertNull(UserModel.getInstance().getUser());
    }
}
