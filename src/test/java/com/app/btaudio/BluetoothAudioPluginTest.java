/*
 * Checks that BluetoothAudioPlugin sends UnityPlayer a message, addressed to the target object and
 * method given to init, whenever Bluetooth audio output comes or goes. Robolectric's AudioManager
 * shadow adds a Bluetooth A2DP headset, then wired headphones, then removes the headset, and the
 * test reads back the messages UnityPlayer recorded. Each message is an array of target, method
 * and a "True" or "False" payload.
 */
package com.app.btaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAudioPluginTest {

    @Test
    public void tellsItsTargetEachChangeOfBluetoothAudio() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf(context.getSystemService(AudioManager.class));
        // Messages are recorded on UnityPlayer itself, not on an instance, so any left from
        // earlier tests are cleared first.
        UnityPlayer.clearMessages();
        new BluetoothAudioPlugin().init(context, "AudioWatcher", "OnBluetoothAudio");

        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        audio.addOutputDevice(headset, true);
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build(), true);
        audio.removeOutputDevice(headset, true);
        // Device callbacks are posted to the main looper; idling it runs everything queued there
        // before the messages are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String[]> sent = UnityPlayer.getMessages();
        // Read in order, the expected payloads are False before any Bluetooth device exists, True
        // when the headset arrives and False when it leaves; the wired headphones add no message.
        assertEquals(3, sent.size());
        assertArrayEquals(new String[]{"AudioWatcher", "OnBluetoothAudio", "False"}, sent.get(0));
        assertEquals("True", sent.get(1)[2]);
        assertEquals("False", sent.get(2)[2]);
    }
}
