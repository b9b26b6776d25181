package com.onesdk.android.main.shell.model;

import com.onesdk.android.baselib.model.PayType;

/**
 * An order as the game sends it (JSON with these field names). payType SUBS buys a subscription;
 * absent, a one-time purchase.
 */
public class OrderInfo {
    private String serverId;
    private String serverName;
    private String outTradeNo;
    private String productId;
    private String productName;
    private float price;
    private String notifyUrl;
    private String extensionInfo;
    private PayType payType;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getPrice() {
        return price;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtensionInfo() {
        return extensionInfo;
    }

    public PayType getPayType() {
        return payType;
    }
}
