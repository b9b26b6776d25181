package com.base.commonlib.bridge;

public interface LocationManagerCallback {

    /**
     * @param status "0" when the location was found, else the reason it was not
     */
    void onLocationCallback(String status, LocationInfo locationInfo);
}
