/*
 * Holds one order from the list that OrderListListener.onSuccess delivers, filled field by field
 * through its setters. Gson serialization, such as OneSDKJsonHelper.ToJson, writes these private
 * fields under their own names, so renaming one changes the JSON.
 */
package com.onesdk.android.main.shell.model;

/**
 * One paid order from the order history.
 */
public class HistoryOrderModel {
    private String orderNo;
    private String productId;
    private String purchaseDate;
    private int quantity;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
