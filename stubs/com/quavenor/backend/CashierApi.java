// Stand-in for the official web cashier (a billing service): its page at gs_string_official_pay_url and the order paths the page calls; it never takes a payment.
package com.quavenor.backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The page asks the app for the order's params (GSJSBridge.onGetParams), creates the order here
 * and hands it back (onAddOrderSuccess), then reports the billing's answer (onPayResponse). The
 * billing answers every order unpaid; a guest account is sent to bind first (-15).
 */
final class CashierApi {

    static final int GUEST_MUST_BIND = -15;
    static final int UNPAID = 600001;

    /** Out-trade numbers by order number. */
    private static final Map<String, String> ORDERS = new HashMap<>();
    private static long nextOrder = 1;

    private CashierApi() {
    }

    static void register() {
        Backend.route("/pay/cashier.html", call -> page());
        Backend.route("/pay/cashier/order", CashierApi::order);
        Backend.route("/pay/cashier/pay", call -> {
            if (!ORDERS.containsKey(call.require("order_no"))) {
                throw new Backend.Fail(Errors.BAD_PARAM, "Unknown order");
            }
            throw new Backend.Fail(UNPAID, "The payment was not completed.");
        });
    }

    private static Object order(Backend.Call call) throws Backend.Fail {
        Store.Account account = Store.user(call);
        if (account.tourist) {
            throw new Backend.Fail(GUEST_MUST_BIND, "Bind your guest account before paying.");
        }
        String outTradeNo = call.require("out_trade_no");
        call.require("product_id");
        call.require("pay_currency");
        call.require("pay_area");
        double amount;
        try {
            amount = Double.parseDouble(call.require("pay_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Backend.Fail(Errors.BAD_PARAM, "Invalid pay_amount");
        }
        String orderNo = String.format("WP%010d", nextOrder++);
        ORDERS.put(orderNo, outTradeNo);
        return Backend.map("orderData", Backend.map("order_no", orderNo, "out_trade_no", outTradeNo,
                "callbackUrl", Backend.URL + "/pay/cashier.html?order_no=" + orderNo, "paytype", "CARD"));
    }

    private static Backend.Raw page() {
        String script = "var params={};"
                + "function show(t){document.getElementById('out').textContent=t;}"
                + "function onGetParams(p){params=JSON.parse(decodeURIComponent(p));"
                + "document.getElementById('order').textContent=params.product_id+': '+params.pay_amount+' '+params.pay_currency;}"
                + "function post(u,b){return fetch(u,{method:'POST',body:new URLSearchParams(b)}).then(function(r){return r.json();});}"
                + "function pay(){GSJSBridge.startAddOrder();post('/pay/cashier/order',params).then(function(j){"
                + "if(j.code!==0){GSJSBridge.onPayResponse(j.code,j.message);return;}"
                + "GSJSBridge.onAddOrderSuccess(JSON.stringify(j.data));show('Paying...');"
                + "post('/pay/cashier/pay',{order_no:j.data.orderData.order_no}).then(function(k){"
                + "GSJSBridge.onPayResponse(k.code,k.code===0?j.data.orderData.order_no:k.message);});});}"
                + "GSJSBridge.onGetParams();";
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>Cashier</title></head>"
                + "<body style='font-family:sans-serif;padding:12px'><h3>Cashier</h3><p id='order'></p>"
                + "<p><button style='padding:8px 16px' onclick='pay()'>Pay</button></p><p id='out'></p>"
                + "<script>" + script + "</script></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
