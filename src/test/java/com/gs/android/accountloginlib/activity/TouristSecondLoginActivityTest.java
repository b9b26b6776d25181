/*
 * Covers the prompt a returning guest sees. A first silent login with no saved user produces one
 * reported login, and a second login passes through CacheLoginActivity to
 * TouristSecondLoginActivity, which shows the guest's user name. Skip must log the same uid in
 * again. Bind now opens UserCenterTouristUpgradeMenuActivity and switch opens LoginRecordActivity.
 */
package com.gs.android.accountloginlib.activity;

import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.nextName;
import static com.quavenor.testing.GuestScreens.passWelcome;
import static com.quavenor.testing.GuestScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.model.UserModel;
import com.gs.android.loginrecordlib.LoginRecordActivity;
import com.gs.android.usercenterlib.UserCenterTouristUpgradeMenuActivity;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouristSecondLoginActivityTest {

    @Test
    public void aReturningGuestIsPromptedToBindAndCanSkipBindOrSwitch() throws Exception {
        List<Bundle> logins = GuestScreens.startSdk("console-1");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel.sdkConfig = new Gson().fromJson("{\"cache_login_switch\":1}", SDKConfig.class);
        // The first login is awaited only through the logins list, with no screen stepped through.
        // The flag is cleared in finally, so the second login runs with isSilentLogin false.
        GameModel.isSilentLogin = true;
        UserModel.getInstance().clearUser();
        try {
            GameSDK.getInstance().login(game);
            Wait.until(() -> logins.size() == 1, 5000);
        } finally {
            GameModel.isSilentLogin = false;
        }

        GameSDK.getInstance().login(game);
        next(CacheLoginActivity.class);
        TouristSecondLoginActivity prompt = next(TouristSecondLoginActivity.class);
        assertEquals(UserModel.getInstance().getUser().getuName(),
                GuestScreens.<TextView>view(prompt, "gs_id_tv_tourist_id").getText().toString());
        tap(prompt, "gs_id_tv_tourist_skip");
        passWelcome();
        // The skipped prompt must log in the same uid that the silent login produced.
        assertEquals(logins.get(0).getString("uid"), logins.get(1).getString("uid"));

        // The prompt is reopened by route to check the other two buttons; each tap is judged only
        // by the name of the next activity started.
        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
        prompt = next(TouristSecondLoginActivity.class);
        tap(prompt, "gs_id_tourist_bind_now");
        assertEquals(UserCenterTouristUpgradeMenuActivity.class.getName(), nextName());
        tap(prompt, "gs_id_tv_tourist_switch");
        assertEquals(LoginRecordActivity.class.getName(), nextName());
    }
}
