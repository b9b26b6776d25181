package com.gs.android.pay;

import android.content.Context;

import com.gs.android.base.service.GooglePayService;

/**
 * Exchange products go through the Google pay module; without it both calls do nothing.
 */
public class GoogleExchangeHelper {

    public void queryExchangeProducts(Context context) {
        GooglePayService.INSTANCE.queryExchangeProducts(context);
    }

    public void receiveExchangeProduct(Context context, String serverId, String roleId, String orderSn, String goodsId,
                                       String zoneName, String roleName) {
        GooglePayService.INSTANCE.receiveExchangeProduct(context, serverId, roleId, orderSn, goodsId, zoneName, roleName);
    }
}
