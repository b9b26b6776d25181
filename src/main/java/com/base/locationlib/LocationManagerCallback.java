package com.base.locationlib;

public interface LocationManagerCallback {

    /**
     * @param status "0" when the location was found, else why it was not; the place fields are
     *               null then
     */
    void onLocationCallback(String status, String country, String province, String city, String cityCode);
}
