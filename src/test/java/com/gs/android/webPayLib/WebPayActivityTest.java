/*
 * Drives the in-game pay flow end to end under Robolectric. A test logs in through PayGame, the
 * pay helper reports the zone and submits ORDER through OneSDKManager, and the WebPayActivity
 * intent recorded by the shadow application is built into a live activity. CashierPage then plays
 * the page's side over the JavaScript bridge. Each test reads what the game received through
 * PayGame.answer or the UnityPlayer message list.
 */
package com.gs.android.webPayLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.gs.android.GameSDK;
import com.gs.android.base.common.GameSdkCallbackListener;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.pay.PayGame;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** SDKPay to the web cashier and its answers, with the stand-in's page played by CashierPage. */
@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    /**
     * Order passed to SDKPay. Its fields reappear renamed in the cashier params: outTradeNo as
     * out_trade_no, price as pay_amount, and productName Base64-encoded as product_name.
     */
    private static final String ORDER = "{\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"outTradeNo\":\"out-1\","
            + "\"productId\":\"gem_100\",\"productName\":\"100 gems\",\"price\":0.99,"
            + "\"notifyUrl\":\"https://example.com/notify\",\"extensionInfo\":\"ext\"}";

    private Activity game;
    private Application app;

    @Before
    public void setUp() {
        // The game activity is started before any SDK call; queryPayDetails below uses it as its
        // context.
        game = PayGame.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Tells the zone and pays ORDER; returns the cashier that opens. */
    private WebPayActivity pay() {
        // The role id r1 that the cashier params carry is given only here, so this call has to
        // come before SDKPay.
        OneSDKManager.getInstance().SDKNotifyZone("s1", "Server 1", "r1", "Hero");
        OneSDKManager.getInstance().SDKPay(ORDER);
        // Robolectric records the started intent instead of launching it, so the cashier is built
        // from that intent once its class is checked.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
    }

    @Test
    public void thePayAreaAndCurrencyComeFromThePayHost() {
        // A one-slot array lets the anonymous listener store the answer, since it can capture only
        // effectively final locals.
        Bundle[] payData = new Bundle[1];
        GameSDK.getInstance().queryPayDetails(game, new GameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                payData[0] = data;
            }
        });
        // The pay details arrive asynchronously, so the test waits on them with Wait.until's 5000
        // limit before checking area and currency.
        Wait.until(() -> payData[0] != null, 5000);
        assertEquals("US", payData[0].getString("payArea"));
        assertEquals("USD", payData[0].getString("currency"));
    }

    @Test
    public void theCashierGetsTheOrderAndAnUnpaidAnswerFailsThePay() throws Exception {
        PayGame.logIn("cashier@example.com");
        // Waits until the pay area has been fetched after login; until then the params would not
        // carry US as pay_area.
        Wait.until(() -> "US".equals(WebPayServiceImpl.payArea), 5000);
        WebPayActivity cashier = pay();
        CashierPage page = new CashierPage(cashier);

        // The page loads the official pay service URL, and params() parses what the app sends back
        // through onGetParams.
        assertEquals(Host.officialPayServiceUrl, page.url());
        JSONObject params = page.params();
        assertEquals("out-1", params.getString("out_trade_no"));
        assertEquals("gem_100", params.getString("product_id"));
        // product_name travels Base64-encoded, so it is decoded before being compared with ORDER's
        // productName.
        assertEquals("100 gems", new String(Base64.decode(params.getString("product_name"), Base64.DEFAULT)));
        assertEquals(0.99, params.getDouble("pay_amount"), 0.001);
        assertEquals("s1", params.getString("cp_server_id"));
        assertEquals("r1", params.getString("role_id"));
        assertEquals("https://example.com/notify", params.getString("notify_url"));
        assertEquals("US", params.getString("pay_area"));
        assertEquals("USD", params.getString("pay_currency"));
        assertEquals("1.0", params.getString("app_ver"));

        // Runs the Pay button path: the order is created, then the pay request's answer goes to
        // onPayResponse. Here the game must get OnPayFail with code 600001 and the cashier must
        // finish.
        page.pay();
        JSONObject failure = PayGame.answer("OnPayFail");
        assertEquals(600001, failure.getInt("code"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aPaidAnswerGivesTheGameTheTradeAndOrderNumbers() throws Exception {
        PayGame.logIn("paid@example.com");
        CashierPage page = new CashierPage(pay());
        JSONObject order = page.addOrder(page.params());
        String orderNo = order.getJSONObject("data").getJSONObject("orderData").getString("order_no");

        // Reports success directly with the created order's number, without posting a pay request,
        // so only the app's success path runs.
        page.bridge.onPayResponse(0, orderNo);

        // OnPaySuccess must pair ORDER's outTradeNo with the order number the backend assigned.
        JSONObject result = PayGame.answer("OnPaySuccess");
        assertEquals("out-1", result.getString("outTradeNo"));
        assertEquals(orderNo, result.getString("orderNo"));
    }

    @Test
    public void closingTheCashierAsksFirstAndAbortingFailsThePay() throws Exception {
        PayGame.logIn("close@example.com");
        WebPayActivity cashier = pay();

        // Closing first shows the confirm dialog. Proceeding dismisses it and sends nothing to the
        // game, so UnityPlayer holds no messages.
        cashier.findViewById(ResourceUtil.getId(cashier, "gs_id_common_web_close")).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmCancelPaymentDialog);
        ask.findViewById(ResourceUtil.getId(cashier, "gs_id_pay_proceed")).performClick();
        assertFalse(ask.isShowing());
        assertTrue(UnityPlayer.getMessages().isEmpty());

        // Back press raises the same dialog; aborting there sends OnPayFail with code 1 and
        // finishes the cashier.
        cashier.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(cashier, "gs_id_pay_abort")).performClick();
        assertEquals(1, PayGame.answer("OnPayFail").getInt("code"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aGuestIsOfferedTheGuestPromptInsteadOfPaying() throws Exception {
        // Creates a guest account through the backend's tourist login and logs in with the data it
        // returns.
        JSONObject guest = CashierPage.post("/gapi/client/tourist.login", Collections.singletonMap("udid", "pay-guest-device"));
        PayGame.logIn(guest.getJSONObject("data"));
        new CashierPage(pay()).pay();

        // For a guest, paying opens the second-login screen instead of giving a pay result. That
        // screen is flagged from_pay and carries the order as payInfo, no other activity follows,
        // and the game gets no message.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gs.android.accountloginlib.activity.TouristSecondLoginActivity", prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("from_pay", false));
        assertEquals("out-1", prompt.getBundleExtra("payInfo").getString("out_trade_no"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(UnityPlayer.getMessages().isEmpty());
    }

    @Test
    public void anOrderWithoutAProductFailsBeforeThePageLoads() throws Exception {
        PayGame.logIn("noproduct@example.com");
        OneSDKManager.getInstance().SDKNotifyZone("s1", "Server 1", "r1", "Hero");
        // This order lacks productId, name and price. The cashier fails it with code 12 and
        // finishes before loading anything, which is why url() is null.
        OneSDKManager.getInstance().SDKPay("{\"serverId\":\"s1\",\"outTradeNo\":\"out-2\"}");
        WebPayActivity cashier = Robolectric.buildActivity(WebPayActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();

        assertEquals(12, PayGame.answer("OnPayFail").getInt("code"));
        assertNull(new CashierPage(cashier).url());
        assertTrue(cashier.isFinishing());
    }
}
