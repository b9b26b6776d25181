/*
 * Drives ShareHelper's Facebook and Twitter shares and records every GSCallback call the game
 * would receive. GAME is a proxy that logs each call as its method name followed by its arguments
 * into gameCalls. setUp clears that list, registers GAME with GSCallbackHelper, sets up a plain
 * Activity as the game, sets a Facebook account, logs out and clears the shown share contents and
 * composed tweets. In the expected strings the first argument is 0 for Facebook and 1 for Twitter,
 * and failures add a reason code and message.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.base.facebook.FaceBookShareActivity;
import com.base.twitter.TwitterShareActivity;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.interfaces.GSCallback;
import com.quavenor.testing.OutsideScreen;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * Callbacks may come from another thread, so the list is one that allows concurrent adds and
     * reads.
     */
    private static final List<String> gameCalls = new CopyOnWriteArrayList<>();
    private static final GSCallback GAME = (GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
            new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                // equals compares identity and the other Object methods get the identity hash, so
                // these calls are not logged as game calls.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : (Object) System.identityHashCode(proxy);
                }
                gameCalls.add(method.getName() + Arrays.toString(args));
                return null;
            });

    private Activity game;

    @Before
    public void setUp() {
        gameCalls.clear();
        GSCallbackHelper.init(GAME);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.init(game, game.getApplication());
        System.setProperty("stub.facebook.account", "fb-7:fb-token");
        // Logging out keeps a session from an earlier test from carrying over.
        LoginManager.getInstance().logOut();
        ShareDialog.clearShownContents();
        TweetComposer.clearComposedTweets();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.facebook.account");
        System.clearProperty("stub.twitter.share");
    }

    @Test
    public void facebookShareCancelledTellsTheGameReasonOne() throws Exception {
        ShareHelper.facebookShare(game, "https://example.com/invite");
        assertTrue(OutsideScreen.runStartedScreen(game) instanceof FaceBookShareActivity);

        // No share answer is set, so the Facebook share ends as cancelled, reason 1.
        assertEquals(Arrays.asList("onShareFailure[0, 1, Share cancelled]"), gameCalls);
    }

    @Test
    public void facebookEmptyLinkFailsWithReasonTwo() throws Exception {
        // An empty link makes the share fail with reason 2 instead of cancelling.
        ShareHelper.facebookShare(game, "");
        assertTrue(OutsideScreen.runStartedScreen(game) instanceof FaceBookShareActivity);

        assertEquals(Arrays.asList("onShareFailure[0, 2, Share failed]"), gameCalls);
    }

    @Test
    public void twitterTextShareReachesTheComposerAndTheGame() throws Exception {
        // A resolver for ACTION_SEND with text/plain under the Twitter package makes the Twitter
        // app look installed.
        ResolveInfo twitterApp = new ResolveInfo();
        twitterApp.activityInfo = new ActivityInfo();
        twitterApp.activityInfo.packageName = "com.twitter.android";
        twitterApp.activityInfo.name = "com.twitter.composer.ComposerActivity";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), twitterApp);
        // Setting this property makes the Twitter share succeed; tearDown clears it.
        System.setProperty("stub.twitter.share", "1");

        ShareHelper.twitterShare(game, "Join me");
        assertTrue(OutsideScreen.runStartedScreen(game) instanceof TwitterShareActivity);

        assertEquals("Join me", TweetComposer.getComposedTweets().get(0).text);
        assertEquals(Arrays.asList("onShareSuccess[1, Shared]"), gameCalls);
    }

    @Test
    public void twitterShareWithoutTheTwitterAppFails() {
        // With no resolver registered there is no Twitter app, so the share fails at once with
        // reason 2 and composes nothing.
        ShareHelper.twitterShare(game, "Join me");

        assertTrue(TweetComposer.getComposedTweets().isEmpty());
        assertEquals(Arrays.asList("onShareFailure[1, 2, Share failed]"), gameCalls);
    }
}
