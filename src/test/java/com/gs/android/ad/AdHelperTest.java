/*
 * Checks analytics wiring after AdHelper.init. AppsFlyer gets its dev key but does not start until
 * AppsFlyerService starts it after consent is set. A revenue report from the web bridge is logged
 * to AppsFlyer and Firebase only when pay_report is on. setUp resets AFHelper's static startup
 * manager through reflection and clears both libraries' logged events, so counts start fresh in
 * each test.
 */
package com.gs.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.base.router.launcher.Router;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.gs.android.appsflyerlib.AFHelper;
import com.gs.android.appsflyerlib.AfSdkStartupManager;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.service.AppsFlyerService;
import com.gs.android.base.web.CustomerServiceJSBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // startupManager is a private static field, so it is reached through reflection and reset,
        // since its state would otherwise carry over from earlier tests.
        Field startup = AFHelper.class.getDeclaredField("startupManager");
        startup.setAccessible(true);
        ((AfSdkStartupManager) startup.get(null)).reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Router.init(game.getApplication());
        AdHelper.init(game);
        AppsFlyerLib.getInstance().clearLoggedEvents();
        FirebaseAnalytics.clearLoggedEvents();
    }

    @After
    public void tearDown() {
        // GameModel.sdkConfig is static, so the pay_report config set by a test is cleared here.
        GameModel.sdkConfig = null;
    }

    @Test
    public void appsFlyerStartsOnceTheTermsAreAcceptedWithTheConsentGiven() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        int starts = appsFlyer.getStartCount();
        // Running the main looper's pending tasks must not start AppsFlyer: the start count stays
        // at its value from before.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sirius-appsflyer-key", appsFlyer.getDevKey());
        assertEquals(starts, appsFlyer.getStartCount());

        // Consent is set with the second flag false. After afStart the start count rises by
        // exactly one, and hasConsentForDataUsage reads false.
        AppsFlyerService.INSTANCE.afSetConsentData(true, false);
        AppsFlyerService.INSTANCE.afStart(game);

        assertEquals(starts + 1, appsFlyer.getStartCount());
        assertFalse(appsFlyer.getConsent().hasConsentForDataUsage);
    }

    @Test
    public void aWebPaymentIsReportedToBothOnlyWhenPayReportIsOn() {
        String payment = "{\"money\":\"4.99\",\"currency\":\"USD\",\"orderNo\":\"A1\"}";
        new CustomerServiceJSBridge(game).onReportRevenue(payment);
        // Without pay_report in the config, the same payment logs no event in either library.
        assertEquals(0, AppsFlyerLib.getInstance().getLoggedEvents().size());
        assertEquals(0, FirebaseAnalytics.getLoggedEvents().size());

        GameModel.sdkConfig = new Gson().fromJson("{\"pay_report\":1}", SDKConfig.class);
        new CustomerServiceJSBridge(game).onReportRevenue(payment);

        // With pay_report set to 1, the payment becomes af_purchase with the money as af_revenue,
        // and G_purchase with the currency as G_currency.
        AppsFlyerLib.Event purchase = AppsFlyerLib.getInstance().getLoggedEvents().get(0);
        assertEquals("af_purchase", purchase.name);
        assertEquals("4.99", purchase.values.get("af_revenue"));
        FirebaseAnalytics.Event firebase = FirebaseAnalytics.getLoggedEvents().get(0);
        assertEquals("G_purchase", firebase.name);
        assertEquals("USD", firebase.params.getString("G_currency"));
    }
}
