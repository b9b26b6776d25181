package com.gs.android.webPayLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.quavenor.backend.Backend;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the part of the stand-in's cashier page (stubs/com/quavenor/backend/CashierApi), whose
 * script Robolectric's WebView does not run: the same bridge calls and order paths, in order.
 */
public final class CashierPage {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final ShadowWebView web;
    public final CustomerServiceJSBridge bridge;

    public CashierPage(Activity cashier) {
        WebView view = cashier.findViewById(ResourceUtil.getId(cashier, "gs_layout_id_web_view"));
        web = shadowOf(view);
        bridge = (CustomerServiceJSBridge) web.getJavascriptInterface(
                cashier.getString(ResourceUtil.getStringId(cashier, "gs_string_js_bridge_name")));
    }

    /** The URL the cashier opened. */
    public String url() {
        return web.getLastLoadedUrl();
    }

    /** Asks the app for the order's params, as the page does when it loads. */
    public JSONObject params() throws Exception {
        bridge.onGetParams();
        String call = web.getLastLoadedUrl();
        String prefix = "javascript:onGetParams('";
        return new JSONObject(Uri.decode(call.substring(prefix.length(), call.length() - 2)));
    }

    /** Creates the order at the stand-in; on success hands it to the app. Returns the answer. */
    public JSONObject addOrder(JSONObject params) throws Exception {
        bridge.startAddOrder();
        FormBody.Builder form = new FormBody.Builder();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.add(key, params.get(key).toString());
        }
        JSONObject answer = post("/pay/cashier/order", form.build());
        if (answer.getInt("code") == 0) {
            bridge.onAddOrderSuccess(answer.getJSONObject("data").toString());
        }
        return answer;
    }

    /** The page's Pay button: the order, then the billing's answer, reported to the app. */
    public void pay() throws Exception {
        JSONObject order = addOrder(params());
        if (order.getInt("code") != 0) {
            bridge.onPayResponse(order.getInt("code"), order.getString("message"));
            return;
        }
        String orderNo = order.getJSONObject("data").getJSONObject("orderData").getString("order_no");
        JSONObject paid = post("/pay/cashier/pay", new FormBody.Builder().add("order_no", orderNo).build());
        bridge.onPayResponse(paid.getInt("code"), paid.getInt("code") == 0 ? orderNo : paid.getString("message"));
    }

    /** Posts the form to the stand-in and returns its answer. */
    public static JSONObject post(String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        return post(path, form.build());
    }

    private static JSONObject post(String path, FormBody form) throws IOException, org.json.JSONException {
        Request request = new Request.Builder().url(Backend.URL + path).post(form).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
