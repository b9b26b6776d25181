package com.gs.android.webPayLib;

import com.google.gson.annotations.SerializedName;

/**
 * The pay area and currency of the pay host's pay info.
 */
public class WebPayData {

    @SerializedName(value = "pay_area")
    private String payArea;

    private String currency;

    public String getPayArea() {
        return payArea;
    }

    public String getCurrency() {
        return currency;
    }
}
