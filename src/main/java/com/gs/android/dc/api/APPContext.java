package com.gs.android.dc.api;

import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;

import org.json.JSONObject;

/**
 * The dc module's runtime settings: its hosts, its timeouts and the last config answers.
 */
public class APPContext {
    private static final APPContext instance = new APPContext();

    private final Timeout commonTimeout = new Timeout(10, 10);
    private JSONObject cdnData;
    private JSONObject configData;

    public static APPContext getInstance() {
        return instance;
    }

    public synchronized void configureCDNData(JSONObject object) {
        cdnData = object;
    }

    /**
     * Keeps the "data" object of a config answer.
     */
    public synchronized void configureConfigData(JSONObject object) {
        configData = object == null ? null : object.optJSONObject("data");
    }

    /**
     * The heartbeat interval in ms from the last config, or defaultValue when it gave none.
     */
    public synchronized long getIntervalTime(long defaultValue) {
        if (configData == null) {
            return defaultValue;
        }
        long interval = configData.optLong("interval_time", defaultValue);
        return interval > 0 ? interval : defaultValue;
    }

    /**
     * Built from DataHost on each call, so it follows DataHost.init.
     */
    public SchemaHostList getSchemaHostList() {
        return new SchemaHostList(DataHost.dataHttpsHost, DataHost.dataHttpHost);
    }

    public Timeout getCommonTimeout() {
        return commonTimeout;
    }
}
