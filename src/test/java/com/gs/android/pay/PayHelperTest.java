package com.gs.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.pay.CommonPayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SiriusApp is not in the build yet
public class PayHelperTest {

    @Test
    public void thisBuildsPlatformSendsPayToTheWebCashier() {
        Application app = RuntimeEnvironment.getApplication();
        GameModel.setApplicationContext(app);
        Router.init(app);

        new PayHelper().pay("1001", "neo", "s1", "Server 1", "out-1",
                new CommonPayData("gem_100", "100 gems", 0.99f), "https://example.com/notify", "ext", GpPayType.INAPP);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.gs.android.webPayLib.WebPayActivity", started.getComponent().getClassName());
        Bundle payInfo = started.getBundleExtra("payInfo");
        assertEquals("out-1", payInfo.getString("out_trade_no"));
        assertEquals("gem_100", payInfo.getString("product_id"));
    }
}
