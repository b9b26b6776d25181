package com.gs.android.pay.payHistory;

import com.google.gson.JsonArray;

/**
 * The order history answer. The orders stay a JsonArray so that their text is the one the server
 * signed.
 */
public class OrderResponse {

    private JsonArray history_paid_orders;
    private String data_sign;
    private String next_page_token;

    public JsonArray getHistory_paid_orders() {
        return history_paid_orders;
    }

    public String getData_sign() {
        return data_sign;
    }

    public String getNext_page_token() {
        return next_page_token;
    }
}
