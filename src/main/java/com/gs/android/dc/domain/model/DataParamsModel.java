package com.gs.android.dc.domain.model;

/**
 * The caller's part of the collected data. The field names match DataUpModel's, which they are
 * copied into by name; every field is required.
 */
public class DataParamsModel {
    private String merchant_id;
    private String app_id;
    private String server_id;
    private String uid;
    private String mid;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
