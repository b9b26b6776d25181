/*
 * Runs the Facebook login activity against a stubbed sign-in. The account the stub returns is set
 * as a system property holding an id and a token, and OutsideScreen.answerNext answers the sign-in
 * screen the activity opens. With an account set, the test checks the resulting login in
 * UserModel; with none set, it checks the cancel path.
 */
package com.gs.android.facebookloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.gs.android.base.model.UserModel;
import com.quavenor.testing.OutsideScreen;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaceBookLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        OutsideScreen.readySdk();
    }

    @After
    public void tearDown() {
        // Cleared after each test so an account set by one test never answers the next.
        System.clearProperty("stub.facebook.account");
    }

    @Test
    public void signInLogsInTheAccount() throws Exception {
        System.setProperty("stub.facebook.account", "fb-7:fb-token-7");
        FaceBookLoginActivity activity = Robolectric.buildActivity(FaceBookLoginActivity.class).setup().get();
        assertTrue(OutsideScreen.answerNext(activity));
        // Advances the main looper by a simulated second so delayed steps after sign-in can run
        // before the test polls for the saved user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> UserModel.getInstance().getUser() != null, 5000);

        assertEquals(2, UserModel.getInstance().getUser().getLoginType());
    }

    @Test
    public void signInLogsTheOldSessionOutAndACancelShowsTheCancelTextAndCloses() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("old-token", "fb-old"));
        FaceBookLoginActivity activity = Robolectric.buildActivity(FaceBookLoginActivity.class).setup().get();
        // The token set before the activity was built is already gone, so opening the screen signs
        // out an existing session before the new sign-in.
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(OutsideScreen.answerNext(activity));

        assertEquals("Sign-in cancelled", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(activity.isFinishing());
        assertNull(UserModel.getInstance().getUser());
    }
}
