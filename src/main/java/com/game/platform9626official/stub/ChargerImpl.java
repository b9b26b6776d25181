package com.game.platform9626official.stub;

import android.app.Activity;

import com.gs.android.GameSDK;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.pay.GpPayType;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.main.shell.callback.OrderListListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.model.OrderInfo;

import java.util.ArrayList;

/**
 * Pay calls on GameSDK. Results come back through the GSCallback that GameSdkImpl registers.
 */
public class ChargerImpl {

    /**
     * GameSDK takes the order as cpServerId, cpServerName, outTradeNo, the product (id, name and
     * price, which the web cashier needs), notifyUrl and extensionInfo. An order that could not be
     * read fails at once.
     */
    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) {
        if (orderInfo == null) {
            if (payListener != null) {
                payListener.onFailed(new OneSDKError(-1, "Order cannot be read"));
            }
            return;
        }
        GameSDK.getInstance().pay(orderInfo.getServerId(), orderInfo.getServerName(), orderInfo.getOutTradeNo(),
                new CommonPayData(orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getPrice()),
                orderInfo.getNotifyUrl(), orderInfo.getExtensionInfo(),
                toGpPayType(orderInfo.getPayType()));
    }

    public void manageSub(Activity activity, String productId) {
        GameSDK.getInstance().manageSub(activity, productId);
    }

    /**
     * queryPeriod is sent as the query period, pageSize as the page's size and pageToken asks for
     * the page after an earlier one.
     */
    public void queryHistoryOrders(Activity activity, int queryPeriod, int pageSize, String pageToken,
                                   OrderListListener listener) {
        GameSDK.getInstance().queryHistoryOrders(queryPeriod, pageSize, pageToken);
    }

    public void queryProductSkuDetails(Activity activity, ArrayList<String> productIds, PayType payType) {
        GameSDK.getInstance().queryProductSkuDetails(activity, productIds, toGpPayType(payType));
    }

    private static GpPayType toGpPayType(PayType payType) {
        return payType == PayType.SUBS ? GpPayType.SUBS : GpPayType.INAPP;
    }
}
