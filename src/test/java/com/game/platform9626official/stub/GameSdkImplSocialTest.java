/*
 * Checks that the game's calls through OneSDKManager reach analytics, Crashlytics and the Facebook
 * share, whose library classes here keep lists of what they receive. setUp starts Backend, sets up
 * MainActivity as the game, runs SDKInit and then clears the Firebase and AppsFlyer event lists so
 * each test sees only its own events. tearDown clears the system properties that set the Facebook
 * account and share answer. The share test reaches the share through the misc adapter named by
 * Adapter.adapterMisc, not through OneSDKManager.
 */
package com.game.platform9626official.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.game.sdk.builder.Adapter;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.misc.ext.base.IOneSDKMiscExt;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.MainActivity;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.OutsideScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's track, Crashlytics and share calls, from OneSDKManager and the channel to the outside SDKs. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkImplSocialTest {
    private Activity game;

    @Before
    public void setUp() {
        Backend.start();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneSDKManager.getInstance().SDKInit();
        // Clearing after SDKInit leaves out anything logged while the SDK started, so the counts
        // below begin at zero.
        FirebaseAnalytics.clearLoggedEvents();
        AppsFlyerLib.getInstance().clearLoggedEvents();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.facebook.account");
        System.clearProperty("stub.facebook.share");
    }

    @Test
    public void trackEventsGoToFirebaseOrAppsFlyerByPlatform() {
        // The first argument picks the platform: 1 goes to Firebase and 2 to AppsFlyer, and the
        // JSON in the last argument becomes the event's parameters.
        OneSDKManager.getInstance().SDKTrackEvent(1, "level_up", "map", "progress", "{\"level\":\"3\"}");
        OneSDKManager.getInstance().SDKTrackEvent(2, "tutorial_done", "", "", "{\"step\":\"last\"}");

        List<FirebaseAnalytics.Event> firebase = FirebaseAnalytics.getLoggedEvents();
        // Exactly one event on each side shows neither platform also got the other's event.
        assertEquals(1, firebase.size());
        assertEquals("level_up", firebase.get(0).name);
        assertEquals("3", firebase.get(0).params.getString("level"));
        List<AppsFlyerLib.Event> appsFlyer = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals(1, appsFlyer.size());
        assertEquals("tutorial_done", appsFlyer.get(0).name);
        assertEquals("last", appsFlyer.get(0).values.get("step"));
    }

    @Test
    public void crashlyticsCallsReachCrashlyticsWithoutEmptyKeys() {
        OneSDKManager sdk = OneSDKManager.getInstance();
        // "guild" has an empty value and must be left out, while "zone" is kept.
        sdk.SDKCrashlyticsSetCustomKeys("{\"zone\":\"eu\",\"guild\":\"\"}");
        sdk.SDKCrashlyticsSetUserId("u-1");
        sdk.SDKCrashlyticsLog("boss fight");
        sdk.SDKCrashlyticsRecordException("boom");

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals("eu", crashlytics.customKeys.get("zone"));
        assertFalse(crashlytics.customKeys.containsKey("guild"));
        assertEquals("u-1", crashlytics.userId);
        // The last log and exception are read because earlier code may already have added entries.
        assertEquals("boss fight", crashlytics.logs.get(crashlytics.logs.size() - 1));
        assertEquals("boom", crashlytics.exceptions.get(crashlytics.exceptions.size() - 1).getMessage());
    }

    @Test
    public void aFacebookShareAnswersTheGamesListener() throws Exception {
        // These properties set the signed-in Facebook account and the answer the share gives;
        // tearDown clears them.
        System.setProperty("stub.facebook.account", "fb-7:fb-token");
        System.setProperty("stub.facebook.share", "post-1");
        List<String> answers = new ArrayList<>();
        // Idling the main looper runs tasks left from setup, and clearing started activities makes
        // sure the screen run below is the one the share starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The adapter is made by reflection from the class name Adapter reports, as the channel
        // code does.
        IOneSDKMiscExt misc = (IOneSDKMiscExt) Class.forName(Adapter.adapterMisc()).getDeclaredConstructor().newInstance();
        misc.share(game, SharePlatform.FB, new ShareParam("https://example.com/invite", null), new ShareResultListener() {
            @Override
            public void onShareSuccess(SharePlatform platform, String result) {
                answers.add(platform + " " + result);
            }

            @Override
            public void onShareFailure(SharePlatform platform, OneSDKError error) {
                answers.add(platform + " " + error);
            }
        });
        // The share only finishes once the screen it started has run.
        OutsideScreen.runStartedScreen(game);

        assertEquals("https://example.com/invite",
                ((ShareLinkContent) ShareDialog.getShownContents().get(ShareDialog.getShownContents().size() - 1)).getContentUrl().toString());
        // The listener gets the platform and the result "Shared", not the post id set as the share
        // answer.
        assertEquals(Arrays.asList("FB Shared"), answers);
    }
}
