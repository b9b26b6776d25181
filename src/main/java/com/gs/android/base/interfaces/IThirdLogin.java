package com.gs.android.base.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A third-party sign-in.
 */
public interface IThirdLogin {

    void init(Activity activity);

    /**
     * Handles an activity result; true when it belonged to this sign-in.
     */
    boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isFinishApp);

    void signOut();
}
