package com.game.platform9626official.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gs.android.GameSDK;

/**
 * Tells GameSDK when the game comes to the front (resume), leaves it (pause) and ends (destroy).
 * The other lifecycle events need nothing from GameSDK.
 */
public class ActivityStubImpl {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        GameSDK.getInstance().appOnline(activity);
    }

    public void onPause(Activity activity) {
        GameSDK.getInstance().appOffline(activity);
    }

    public void onStop(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
        GameSDK.getInstance().appDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
