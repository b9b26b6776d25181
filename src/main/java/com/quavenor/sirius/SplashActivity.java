/*
 * Splash screen on a white background that starts MainActivity when the base splash stops, then
 * finishes itself so that Back does not return to it.
 */
package com.quavenor.sirius;

import android.content.Intent;
import android.graphics.Color;

import com.obratix.android.uo.splash.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
