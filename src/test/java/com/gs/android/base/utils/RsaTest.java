/*
 * Verifies Rsa.doCheck against a signature made by the test backend. The test fetches the
 * backend's public key and a buyer's paid-order history through the SDK's network layer. It then
 * checks that the signed order list verifies and that changing a single product id makes the check
 * fail.
 */
package com.gs.android.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.http.lib.callback.StringCallback;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RsaTest {

    @Test
    public void doCheckAcceptsThePayHistoryTheBackendSignedAndNothingElse() {
        Backend.start();
        String uid = Backend.addAccount("buyer@example.com", null, "Secret#123");
        Backend.addPaidOrder(uid, "gem_pack_1");
        // One-element arrays let the anonymous callbacks hand their results back to the test body.
        String[] key = new String[1];
        JsonObject[] history = new JsonObject[1];

        NetworkUtil.execute(Backend.URL, NetPath.RSA_PUBLIC, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                key[0] = (String) data.get("rsa_key");
            }
        });
        NetworkUtil.execute(Backend.URL, NetPath.HISTORY_ORDER,
                ParamsBuilder.builder().newParam("access_key", Backend.accessKey(uid)).build(), new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String response) {
                        history[0] = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
                    }
                });

        // The two requests are not awaited one by one; the wait ends only once both callbacks have
        // stored a value, or after 10 seconds.
        Wait.until(() -> key[0] != null && history[0] != null, 10000);
        String orders = history[0].getAsJsonArray("history_paid_orders").toString();
        String sign = history[0].get("data_sign").getAsString();
        assertTrue(orders.contains("gem_pack_1"));
        // The signed text is the order array as Gson prints it again, so the check passes only
        // while that text equals what the backend signed.
        assertTrue(Rsa.doCheck(orders, sign, key[0]));
        assertFalse(Rsa.doCheck(orders.replace("gem_pack_1", "gem_pack_9"), sign, key[0]));
    }
}
