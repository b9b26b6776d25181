/*
 * Queries the game's paid-order history through the channel class named by Adapter.adapterMain,
 * created by reflection, and checks the pages its OrderListListener receives. setUp starts the
 * game, builds the channel and logs in a fresh account. query calls queryHistoryOrders with 30 as
 * its second argument, waits for either callback, and returns that callback's arguments as an
 * array. One test pages through two paid orders one at a time using the returned token. The other
 * serves a signed answer with an altered order number and expects a sign error.
 */
package com.gs.android.pay.payHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.sdk.builder.Adapter;
import com.google.gson.Gson;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.pay.PayGame;
import com.gs.android.webPayLib.CashierPage;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.base.IOneSDK;
import com.onesdk.android.main.shell.callback.OrderListListener;
import com.onesdk.android.main.shell.model.HistoryOrderModel;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's order history query, through the OneSDK channel to PayHistoryTask and its signature check. */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryTaskTest {

    private Activity game;
    private IOneSDK channel;
    private String uid;

    @Before
    public void setUp() throws Exception {
        game = PayGame.start();
        // The channel is built with its no-argument constructor from the class name the adapter
        // gives.
        channel = (IOneSDK) Class.forName(Adapter.adapterMain()).getDeclaredConstructor().newInstance();
        // System.nanoTime keeps the account new, so only this test's orders are listed.
        uid = PayGame.logIn("history" + System.nanoTime() + "@example.com");
    }

    /** The listener's answer: {orders as JSON, hasMore, next token} or the error. */
    private Object[] query(int pageSize, String pageToken) {
        // The callbacks write to a one-element array because an anonymous class can only capture
        // effectively final locals. Three elements mean success, and one means the error.
        Object[][] answer = new Object[1][];
        channel.queryHistoryOrders(game, 30, pageSize, pageToken, new OrderListListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> orders, boolean hasMore, String nextPageToken) {
                // The orders are turned into JSON with Gson so the test can read fields such as
                // orderNo through JSONArray.
                answer[0] = new Object[]{new Gson().toJson(orders), hasMore, nextPageToken};
            }

            @Override
            public void onFailed(OneSDKError error) {
                answer[0] = new Object[]{error};
            }
        });
        Wait.until(() -> answer[0] != null, 5000);
        return answer[0];
    }

    @Test
    public void signedOrdersReachTheGameAPageAtATime() throws Exception {
        String first = Backend.addPaidOrder(uid, "gem_100");
        String second = Backend.addPaidOrder(uid, "gem_500");

        // Page size 1 with a null token asks for the first page. Of the two orders, it holds the
        // first one added, with hasMore true and a token in page[2].
        Object[] page = query(1, null);
        JSONArray orders = new JSONArray((String) page[0]);
        assertEquals(1, orders.length());
        assertEquals(first, orders.getJSONObject(0).getString("orderNo"));
        assertEquals("gem_100", orders.getJSONObject(0).getString("productId"));
        assertTrue((Boolean) page[1]);

        Object[] last = query(1, (String) page[2]);
        assertEquals(second, new JSONArray((String) last[0]).getJSONObject(0).getString("orderNo"));
        // The token leads to the second order, and hasMore is now false.
        assertFalse((Boolean) last[1]);
    }

    @Test
    public void ordersChangedAfterSigningAreRefused() throws Exception {
        String orderNo = Backend.addPaidOrder(uid, "gem_100");
        // CashierPage.post fetches this user's real history answer, so its data_sign is the
        // signature of the unaltered data.
        String sign = CashierPage.post("/gapi/client/query.history.order",
                Collections.singletonMap("access_key", UserModel.getInstance().getUser().getAccessKey()))
                .getJSONObject("data").getString("data_sign");
        Backend.route("/altered/gapi/client/query.history.order", call -> {
            Map<String, Object> data = new HashMap<>();
            // Appending "0" to the order number changes the data while the signature above stays
            // the same.
            data.put("history_paid_orders", new Object[]{Collections.singletonMap("order_no", orderNo + "0")});
            data.put("data_sign", sign);
            return data;
        });
        String payHost = Host.payHost;
        try {
            // Pointing payHost at the "/altered" prefix sends the channel's query to the route
            // above. The finally block restores the host for later code.
            Host.payHost = Backend.URL + "/altered";
            // A page size of 0 still reaches the signature check, which fails with code -1 and
            // "sign error".
            assertEquals("OneSDKError{code=-1, message=sign error}", query(0, null)[0].toString());
        } finally {
            Host.payHost = payHost;
        }
    }
}
