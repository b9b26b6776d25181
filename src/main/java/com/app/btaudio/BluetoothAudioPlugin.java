/*
 * Reports to Unity whether a Bluetooth audio output is present. init stores the Unity target
 * object and method, registers a device callback on the main looper and sends the first state.
 * Each device add or remove event reruns the check, and a message goes out only when the result
 * differs from the last one sent. isBluetoothAudioConnected returns false until init has obtained
 * the AudioManager.
 */
package com.app.btaudio;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BluetoothAudioPlugin {
    private AudioManager _audioManager;
    private String _gameObject;
    private String _methodName;
    private AudioDeviceCallback _callback;
    // tracks last value sent to Unity to avoid duplicate callbacks
    private Boolean _lastSentState = null;

    public void init(final Context context, final String gameObject, final String methodName) {
        // The target names are stored before the try, so they are set even if getting the service
        // or registering the callback fails.
        _gameObject = gameObject;
        _methodName = methodName;
        try {
            _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                _callback = new AudioDeviceCallback() {
                    @Override
                    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                        sendState();
                    }

                    @Override
                    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                        sendState();
                    }
                };

            // Passing a main-looper Handler delivers the add and remove events on the main thread.
            _audioManager.registerAudioDeviceCallback(_callback, new Handler(Looper.getMainLooper()));
            // initial state
            sendState();
        } catch (Exception e) {
            Log.e("BluetoothAudioPlugin", "init failed: " + e.getMessage());
        }
    }

    /**
     * Returns true on the first output device of a Bluetooth type: SCO or A2DP on any level, BLE
     * headset or speaker from API 31, BLE broadcast from API 33. Returns false otherwise, and also
     * on failure.
     */
    public boolean isBluetoothAudioConnected() {
        if (_audioManager == null) return false;
        try {
            AudioDeviceInfo[] devices = _audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo d : devices) {
                if (d == null) continue;
                int t = d.getType();
                if (t == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
                if (Build.VERSION.SDK_INT >= 31) {
                    if (t == AudioDeviceInfo.TYPE_BLE_HEADSET || t == AudioDeviceInfo.TYPE_BLE_SPEAKER) {
                        return true;
                    }
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    if (t == AudioDeviceInfo.TYPE_BLE_BROADCAST) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("BluetoothAudioPlugin", "isBluetoothAudioConnected failed: " + e.getMessage());
        }
        return false;
    }

    private synchronized void sendState() {
        try {
            boolean connected = isBluetoothAudioConnected();
            // A null value means nothing has been sent yet, so the first check always reaches
            // Unity. If two removals both leave the state false, Unity gets only one message.
            if (_lastSentState != null && _lastSentState.booleanValue() == connected) return;
            // The cached value is updated before sending, so a send that throws is not retried for
            // the same state.
            _lastSentState = connected;

            UnityPlayer.UnitySendMessage(_gameObject, _methodName, connected ? "True" : "False");
        } catch (Exception e) {
            Log.w("BluetoothAudioPlugin", "sendState failed: " + e.getMessage());
        }
    }

}
