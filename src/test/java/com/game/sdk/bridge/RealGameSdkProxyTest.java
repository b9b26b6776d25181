/*
 * Checks that startPush on the misc adapter named by Adapter.adapterMisc, a call this channel does
 * not support, calls the listener's onFailed with the not-supported error from ErrorUtil and
 * neither onSuccess nor onError.
 */
package com.game.sdk.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.game.sdk.builder.Adapter;
import com.game.sdk.utils.ErrorUtil;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.misc.ext.base.IOneSDKMiscExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealGameSdkProxyTest {

    @Test
    public void aCallTheChannelDoesNotSupportFailsWithTheNotSupportedError() throws Exception {
        IOneSDKMiscExt misc = (IOneSDKMiscExt) Class.forName(Adapter.adapterMisc()).getDeclaredConstructor().newInstance();
        List<String> got = new ArrayList<>();
        misc.startPush(new OneSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                got.add("success");
            }

            @Override
            public void onFailed(OneSDKError error) {
                got.add(error.toString());
            }

            @Override
            public void onError(OneSDKError error) {
                got.add("error");
            }
        });
        // Errors are compared by their text because a second call to createDontSupportError makes
        // a separate object; a list of one entry shows exactly one callback fired.
        assertEquals(List.of(ErrorUtil.createDontSupportError().toString()), got);
    }
}
