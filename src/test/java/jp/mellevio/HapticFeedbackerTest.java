/*
 * Checks under Robolectric that HapticFeedbacker vibrates through the default vibrator of the
 * activity stored in UnityPlayer.currentActivity: a generate call leaves that vibrator running,
 * and a custom one-shot of 40 ms is recorded with that duration.
 */
package jp.mellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.VibratorManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HapticFeedbackerTest {

    @Test
    public void vibratesThroughTheVibratorOfTheGameActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set this before any call, since the asserts expect the calls to reach this activity's
        // vibrator.
        UnityPlayer.currentActivity = game;
        ShadowVibrator vibrator = shadowOf(game.getSystemService(VibratorManager.class).getDefaultVibrator());

        HapticFeedbacker.generate(13);
        assertTrue(vibrator.isVibrating());

        HapticFeedbacker.generateCustomOneShot(40, 128);
        assertEquals(40, vibrator.getMilliseconds());
    }
}
