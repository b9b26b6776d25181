package com.gs.android.pay.payHistory;

/**
 * Result of PayHistoryTask: the signed order list as JSON text and the next page's token.
 */
public interface HistoryOrderListener {

    void onSuccess(String orders, String nextToken);

    void onFailed(int code, String msg);
}
