/*
 * Mutable holder for one store product, filled through setters; only priceCurrencyCode can be read
 * back in this class, and the other fields have setters alone.
 */
package com.onesdk.android.google.ext.model;

/**
 * A product as the store lists it.
 */
public class ShellSkuDetailsEntity {
    private String description;
    private String productId;
    private String productType;
    private String title;
    private String name;
    /**
     * Kept as a long, apart from the display text held in formattedPrice.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String formattedPrice;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}
