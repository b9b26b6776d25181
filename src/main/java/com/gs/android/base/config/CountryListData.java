/*
 * Gson model of the country answer: a list of countries plus a default one, each with a numeric
 * id, a dialling code and a name. Fields stay null or 0 when the JSON lacks their keys.
 */
package com.gs.android.base.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The countries offered for phone numbers, and the one preselected.
 */
public class CountryListData {

    @SerializedName("country_list")
    private List<CountryData> countryList;

    @SerializedName("default_country")
    private CountryData defaultCountry;

    public List<CountryData> getCountryList() {
        // Null when the answer has no country_list key.
        return countryList;
    }

    public CountryData getDefaultCountry() {
        // Null when the answer has no default_country key.
        return defaultCountry;
    }

    public static class CountryData {

        @SerializedName("country_id")
        private int countryId;

        /** The dialling code without "+", such as "81". */
        @SerializedName("country_code")
        private String countryCode;

        @SerializedName("country_name")
        private String countryName;

        public int getCountryId() {
            return countryId;
        }

        /** The dialling code with "+", such as "+81". */
        public String getCountryCodeWithString() {
            // A null code gives just "+", never "+null".
            return "+" + (countryCode == null ? "" : countryCode);
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
