/*
 * Holds one location answer as four strings, each with a plain getter and setter.
 */
package com.base.commonlib.bridge;

/**
 * Where the device is, as the location service answered it.
 */
public class LocationInfo {

    /**
     * Every field stays null until its setter runs, and no setter checks or changes the value it
     * is given.
     */
    private String country;
    private String province;
    private String city;
    private String city_geocode;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_geocode() {
        return city_geocode;
    }

    public void setCity_geocode(String city_geocode) {
        this.city_geocode = city_geocode;
    }
}
