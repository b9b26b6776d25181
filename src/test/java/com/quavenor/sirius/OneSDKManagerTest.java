/*
 * Starts the app as a launcher would, following the splash into MainActivity so the game's
 * activity exists before the SDK is called. It then clears earlier Unity messages, calls SDKInit
 * and SDKGetChannelInfo, and waits for OnGetChannelInfo. The channelId and globalChannelId in that
 * message must match the app's one_channel_id and one_global_channel_id strings.
 */
package com.quavenor.sirius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quavenor.backend.Backend;
import com.quavenor.testing.FreshStores;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's calls from the app's start, answered through UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKManagerTest {

    @Test
    public void theGameGetsTheChannelIds() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        FreshStores.use(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits up to five seconds for the splash to start the game's activity; peek leaves the
        // intent queued for the next line.
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Dropping earlier messages means the OnGetChannelInfo read below comes from this call
        // only.
        UnityPlayer.clearMessages();

        OneSDKManager game = OneSDKManager.getInstance();
        game.SDKInit();
        game.SDKGetChannelInfo();
        Wait.until(() -> Screens.unity("OnGetChannelInfo") != null, 5000);

        JSONObject channel = new JSONObject(Screens.unity("OnGetChannelInfo"));
        assertEquals(app.getString(R.string.one_channel_id), channel.getString("channelId"));
        assertEquals(app.getString(R.string.one_global_channel_id), channel.getString("globalChannelId"));
    }
}
