/*
 * Fetches a page of the user's paid order history in two chained requests. The first gets an RSA
 * public key from the login host; the second gets the orders from the pay host and checks the
 * returned signature with that key before handing the orders on. execute stores the query settings
 * in fields and starts the chain, and the callbacks read those fields later. Calling execute again
 * before a run finishes therefore replaces the settings and listener for that run too. Results and
 * errors reach the caller only through HistoryOrderListener.
 */
package com.gs.android.pay.payHistory;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class PayHistoryTask {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG=this.getClass().getSimpleName();
    private HistoryOrderListener historyOrderListener;
    /**
     * The time bounds, page size, paging token and period below are each sent only when positive
     * or non-empty, so 0 or an empty token leaves that filter out.
     */
    private long startTime;
    private long endTime;
    private int pageSize;
    private String nextPageToken;
    private int queryPeriod;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // The key is carried into getHistoryOrders, where the order response's signature
                // is checked against it.
                String rsaKey = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                getHistoryOrders(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (historyOrderListener != null) {
                    historyOrderListener.onFailed(code, msg);
                }
            }
        });
    }

    private void getHistoryOrders(final String rsaKey, String hash) {
        User user = UserModel.getInstance().getUser();
        // With no logged-in user the request still goes out, with an empty access key.
        String accessKey = "";
        if (user != null) {
            accessKey = user.getAccessKey();
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_key", accessKey);
        // Example: execute(0, 1000, 0, 20, null, l) sends only access_key, start_time=1000 and
        // max_results=20.
        if (startTime > 0) {
            params.put("start_time", String.valueOf(startTime));
        }
        if (endTime > 0) {
            params.put("end_time", String.valueOf(endTime));
        }
        if (pageSize > 0) {
            params.put("max_results", String.valueOf(pageSize));
        }
        if (queryPeriod > 0) {
            params.put("query_period", String.valueOf(queryPeriod));
        }
        if (!TextUtils.isEmpty(nextPageToken)) {
            params.put("next_page_token", nextPageToken);
        }
        NetworkUtil.execute(Host.payHost, "/gapi/client/query.history.order", params, new SimpleHttpCallback<OrderResponse>(OrderResponse.class) {
            @Override
            public void onRequestSuccess(OrderResponse data) {
                // The signature is checked against this string form of the order list, and the
                // same string is what onSuccess receives.
                String orders = data.getHistory_paid_orders().toString();
                String sign = data.getData_sign();
                String nextToken = data.getNext_page_token();
                LogUtils.d(TAG, "orders:" + orders);
                LogUtils.d(TAG, "order_sign:" + data.getData_sign());
                LogUtils.d(TAG, "rsa_public_key:" + rsaKey);
                // A failed check reports code -1 with "sign error" and passes no order data.
                if (Rsa.doCheck(orders, sign, rsaKey)) {
                    historyOrderListener.onSuccess(orders, nextToken);
                } else {
                    historyOrderListener.onFailed(-1, "sign error");
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (historyOrderListener != null) {
                    historyOrderListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 先获取RSA公钥，再使用NetworkUtil请求历史订单，回调信息为OrderResponse类
     */
    public void execute(int queryPeriod, long startTime, long endTime, int pageSize, String nextPageToken, HistoryOrderListener historyOrderListener) {
        // The request callbacks read these fields, so they must be set before getRsa starts the
        // chain.
        this.historyOrderListener = historyOrderListener;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = pageSize;
        this.nextPageToken = nextPageToken;
        this.queryPeriod = queryPeriod;
        getRsa();
    }
}
