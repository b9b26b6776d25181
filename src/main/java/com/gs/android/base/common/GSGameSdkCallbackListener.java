/*
 * Listener with one success path carrying a Bundle and two error paths that both carry a
 * GSGameSdkError.
 */
package com.gs.android.base.common;

import android.os.Bundle;

public interface GSGameSdkCallbackListener {

    void onSuccess(Bundle data);

    void onFailed(GSGameSdkError error);

    void onError(GSGameSdkError error);
}
