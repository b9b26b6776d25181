/*
 * Holds one store product's details as Gson reads them from snake_case JSON keys; the fields are
 * private with getters only, so this class sets no value itself.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store product's details.
 */
public class SkuDetailsEntity {

    /**
     * A key missing from the JSON leaves its String field null and priceAmountMicros at 0, since
     * Gson skips absent keys.
     */
    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_type")
    private String productType;

    @SerializedName("title")
    private String title;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * The price in micro-units of the currency, e.g. 1990000 for 1.99 in priceCurrencyCode;
     * formattedPrice is the ready-made text to show.
     */
    @SerializedName("price_amount_micros")
    private long priceAmountMicros;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    @SerializedName("formatted_price")
    private String formattedPrice;

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
