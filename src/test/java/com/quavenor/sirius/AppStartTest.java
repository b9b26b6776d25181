/*
 * Checks the app's launch path in Robolectric. The launch intent from the manifest resolves to a
 * splash activity, which shows a bs_splash image, starts MainActivity exactly once and finishes.
 * MainActivity then registers itself as UnityPlayer.currentActivity and as OneSDKManager's
 * _activity. A launcher subclass that sees no app assets must skip the image and start
 * MainActivity during create.
 */
package com.quavenor.sirius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashImageThenOpensTheGameActivityOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SiriusApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the launch intent rather than being named, so the test
        // follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).create().start().resume();
        // leaving and coming back while the image shows starts no second splash chain
        controller.pause().resume().visible();
        Activity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        Wait.until(() -> shadow.peekNextStartedActivity() != null, 5000);

        // The content view's first child is the splash frame, and that frame's first child is the
        // ImageView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("the bs_splash image was shown", ((ImageView) frame.getChildAt(0)).getDrawable());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second take returns null, which proves the pause and resume started no second
        // MainActivity.
        assertNull(shadow.getNextStartedActivity());

        Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertSame(game, UnityPlayer.currentActivity);
        // _activity is read directly to confirm the SDK manager holds the same activity the Unity
        // player does.
        assertSame(game, OneSDKManager.getInstance()._activity);
    }

    /** The launcher of a build that ships no bs_splash images. */
    public static class WithoutImages extends SplashActivity {
        @Override
        public AssetManager getAssets() {
            // The system AssetManager holds none of the app's assets, so the splash finds no
            // bs_splash images.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void withoutSplashImagesTheLauncherOpensTheGameActivityAtOnce() {
        Activity splash = Robolectric.buildActivity(WithoutImages.class).create().get();
        // No wait is needed: without images, the next activity is already started by the time
        // create returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
