/*
 * Every override calls super first and then forwards this activity and the same arguments to the
 * OneSDK singleton, so the SDK sees each event after the framework has handled it. onCreate is the
 * one method with extra work, and its three steps run in a fixed order.
 */
package com.quavenor.sirius;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.onesdk.android.main.shell.OneSDK;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: makes itself Unity's current activity, readies OneSDKManager and hands
 * its lifecycle to the SDK.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before OneSDKManager.Init runs, so anything Init reaches through
        // UnityPlayer.currentActivity already sees this activity.
        UnityPlayer.currentActivity = this;
        OneSDKManager.getInstance().Init(this);
        // The SDK's onCreate comes last, after OneSDKManager has been initialised.
        OneSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OneSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK receives the same outState Bundle, so anything it puts there is saved along with
        // the activity's state.
        OneSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its requestCode, so picking out the relevant ones is
        // left to the SDK.
        OneSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android does not replace getIntent() here, so the SDK sees the new intent only through
        // this argument.
        OneSDK.getInstance().onNewIntent(this, intent);
    }
}
