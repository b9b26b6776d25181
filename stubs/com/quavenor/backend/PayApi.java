// Stand-in for the SDK's backend server: paid orders and their signed history, pay info, and the roles a game reports.
package com.quavenor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders are only added by tests (addPaidOrder). The history lists the user's paid orders oldest
 * first, signed with the server's key as the client checks them (the signature covers the JSON
 * text of history_paid_orders).
 */
final class PayApi {

    private static final class Order {
        String orderNo;
        String uid;
        String productId;
        long payTime;
    }

    private static final List<Order> ORDERS = new ArrayList<>();
    private static long nextOrder = 1;

    private PayApi() {
    }

    static void register() {
        Backend.route("/gapi/client/query.history.order", PayApi::history);
        Backend.route("/papi/client/pay/info", call -> Backend.map("pay_area", "US", "currency", "USD"));
        Backend.route("/gapi/client/notify.zone", call -> {
            Store.user(call);
            call.require("role_id");
            return null;
        });
        Backend.route("/gapi/client/create.role", call -> {
            Store.user(call);
            call.require("role_id");
            return null;
        });
    }

    static String addPaidOrder(String uid, String productId) {
        Order order = new Order();
        order.orderNo = String.format("GS%010d", nextOrder++);
        order.uid = uid;
        order.productId = productId;
        order.payTime = System.currentTimeMillis() / 1000;
        ORDERS.add(order);
        return order.orderNo;
    }

    /** start_time and end_time in seconds; next_page_token is the index to go on from. */
    private static Object history(Backend.Call call) throws Backend.Fail {
        Store.Account account = Store.user(call);
        long start = number(call, "start_time", 0);
        long end = number(call, "end_time", Long.MAX_VALUE);
        int size = (int) number(call, "max_results", 50);
        int from = (int) number(call, "next_page_token", 0);
        JsonArray orders = new JsonArray();
        int index = 0;
        String next = "";
        for (Order order : ORDERS) {
            if (!order.uid.equals(account.uid) || order.payTime < start || order.payTime > end) {
                continue;
            }
            if (index++ < from) {
                continue;
            }
            if (orders.size() == size) {
                next = String.valueOf(index - 1);
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("order_no", order.orderNo);
            item.addProperty("product_id", order.productId);
            item.addProperty("pay_time", order.payTime);
            orders.add(item);
        }
        return Backend.map("history_paid_orders", orders, "data_sign", Crypto.sign(orders.toString()),
                "next_page_token", next);
    }

    private static long number(Backend.Call call, String name, long fallback) throws Backend.Fail {
        if (call.param(name).isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(call.param(name));
        } catch (NumberFormatException e) {
            throw new Backend.Fail(Errors.BAD_PARAM, "Invalid " + name);
        }
    }
}
