/*
 * Routes a purchase to the payment screen for the current platform. pay packs the order and role
 * details into one Bundle, records the chosen pay type as a click event, and opens one activity by
 * router path with that Bundle under "payInfo". The platform checks run in a fixed order: official
 * web pay first, then Google Pay, then three more platform checks. The first match wins, and any
 * other platform goes to the fallback activity. manageSub acts only on the Google Pay platform.
 */
package com.gs.android.pay;

import android.app.Activity;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.trackdata.TrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {

    public void pay(String uid, String userName, String cpServerId, String cpServerName,
                    String outTradeNo, CommonPayData payData, String notifyUrl, String extensionInfo,
                    GpPayType type) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("username", userName);
        // Role id and name come from GameModel rather than from parameters, so they reflect
        // whatever role is currently stored there.
        bundle.putString("role_id", GameModel.getRoleId());
        bundle.putString("role_name", GameModel.getRoleName());
        bundle.putString("cp_server_id", cpServerId);
        bundle.putString("cp_server_name", cpServerName);
        bundle.putString("out_trade_no",outTradeNo);
        bundle.putString("notify_url",notifyUrl);
        bundle.putString("product_id", payData.getProductId());
        bundle.putString("extension_info",extensionInfo);
        // Subscription flag; GpPayType.SUBS also decides which Google Pay screen is opened below.
        bundle.putBoolean("isSubs", type == GpPayType.SUBS);
        // The whole payData object travels as a Serializable alongside its product id, so the
        // target activity can read it.
        bundle.putSerializable("payData",payData);

        if (GameModel.getCurrentPlatform().isOfficialPay()) {
            Map<String, String> map = new HashMap<>();
            // Each branch tags its click event with its own type code so the chosen channel can be
            // told apart in tracking; the codes are used as given.
            map.put("type", "105");
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            Router.getInstance().build("/webPay/webPayActivity").withBundle("payInfo", bundle).navigation();
            return;
        } else if (GameModel.getCurrentPlatform().isGooglePay()){
            // Queried once and used both for the tracking "switch" value and for the routing
            // choice below.
            boolean isGpBillingAvailable = GooglePayService.INSTANCE.canPay();
            Map<String, String> map = new HashMap<>();
            map.put("type", "101");
            map.put("switch", String.valueOf(isGpBillingAvailable));
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            // Example: with billing available and a one-time purchase, the common web activity
            // opens; a subscription, or billing that is unavailable, opens GPayActivity.
            if (isGpBillingAvailable && type != GpPayType.SUBS) {
                Router.getInstance().build("/common/webCommonActivity").withBundle("payInfo", bundle).navigation();
                return;
            } else {
                Router.getInstance().build("/pay/GPayActivity").withBundle("payInfo", bundle).navigation();
                return;
            }
        } else if (GameModel.getCurrentPlatform().isMycardPay()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "103");
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            Router.getInstance().build("/pay/MPayActivity").withBundle("payInfo", bundle).navigation();
            return;
        } else if (GameModel.getCurrentPlatform().isHuaweiPay()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "104");
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            Router.getInstance().build("/pay/HPayActivity").withBundle("payInfo", bundle).navigation();
            return;
        } else if (GameModel.getCurrentPlatform().isQooApp()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "106");
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            Router.getInstance().build("/qooApp/QooAppPayActivity").withBundle("payInfo", bundle).navigation();
            return;
        } else {
            // Fallback for any platform that none of the checks above match.
            Map<String, String> map = new HashMap<>();
            map.put("type", "102");
            TrackDataApi.clickEvent("pay","choose_pay_type", map);

            Router.getInstance().build("/pay/OPayActivity").withBundle("payInfo", bundle).navigation();
            return;
        }
    }

    /**
     * On any platform other than Google Pay this does nothing; otherwise the activity and
     * extension info go to the service as given.
     */
    public void manageSub(Activity activity, String extensionInfo) {
        if (GameModel.getCurrentPlatform().isGooglePay()) {
            GooglePayService.INSTANCE.managerSub(activity, extensionInfo);
        }
    }

}
