/*
 * Checks that SDKPay is refused until the game has reported its role and zone, and that those
 * values then reach the pay screen. The backend's "/infoc" path is routed to record each request's
 * parameters. The test tells the SDK role r1 on server s1, waits until create_role and notify_zone
 * are each logged with res "0", and pays again to read the "payInfo" bundle of the started
 * activity.
 */
package com.gs.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's role and zone, which paying needs. */
@RunWith(RobolectricTestRunner.class)
public class NotifyZoneTaskTest {

    /**
     * The order names server s1, the same server the role calls below report.
     */
    private static final String ORDER = "{\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"outTradeNo\":\"out-1\","
            + "\"productId\":\"gem_100\",\"productName\":\"100 gems\",\"price\":0.99}";

    @Test
    public void payingWaitsForTheZoneThatTheGameTells() throws Exception {
        PayGame.start();
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
        Backend.route("/infoc", call -> {
            // Each request's parameters are copied into their own map. The list is copy-on-write
            // because requests can be added while the wait below reads it.
            logs.add(new HashMap<>(call.params));
            return null;
        });
        PayGame.logIn("zone@example.com");
        OneSDKManager sdk = OneSDKManager.getInstance();

        sdk.SDKPay(ORDER);
        JSONObject refused = PayGame.answer("OnPayFail");
        // Paying before any role is told is answered with OnPayFail, code 5.
        assertEquals(5, refused.getInt("code"));
        assertEquals("Choose your server and role before paying.", refused.getString("message"));
        // A refused payment starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        sdk.SDKCreateRole("s1", "Server 1", "r1", "Hero");
        sdk.SDKNotifyZone("s1", "Server 1", "r1", "Hero");
        for (String action : new String[]{"create_role", "notify_zone"}) {
            // The loop variable of an enhanced for is effectively final on each pass, so the
            // lambda can capture it.
            Wait.until(() -> logs.stream().anyMatch(log -> action.equals(log.get("actionname"))
                    && "0".equals(log.get("res"))), 5000);
        }

        sdk.SDKPay(ORDER);
        // After the role and zone are logged, the pay screen's intent carries them under these
        // keys.
        Bundle payInfo = shadowOf(app).getNextStartedActivity().getBundleExtra("payInfo");
        assertEquals("r1", payInfo.getString("role_id"));
        assertEquals("Hero", payInfo.getString("role_name"));
        assertEquals("s1", payInfo.getString("cp_server_id"));
        assertEquals("Server 1", payInfo.getString("cp_server_name"));
    }
}
