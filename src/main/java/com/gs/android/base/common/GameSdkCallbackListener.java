package com.gs.android.base.common;

import android.os.Bundle;

/**
 * A result listener whose handler may be left out.
 */
public interface GameSdkCallbackListener {

    default void onSuccess(Bundle data) {
    }
}
