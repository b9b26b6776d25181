package com.calvalio.networkprobe.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One probe run as it is stored until the report host has it; toString gives the stored JSON.
 */
public class ReportInfoBean {

    @SerializedName("app_id")
    private final String appId;
    private final String uid;
    private final String udid;
    @SerializedName("trigger_type")
    private final int type;
    private final long ts;
    private final List<ProbeRecordBean> records;

    public ReportInfoBean(String appId, String uid, String udid, int type, long ts, List<ProbeRecordBean> records) {
        this.appId = appId;
        this.uid = uid;
        this.udid = udid;
        this.type = type;
        this.ts = ts;
        this.records = records;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
