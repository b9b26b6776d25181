/*
 * Reports delete and download clicks on cloud slots as click events under cloud_archive, each
 * carrying the slot and archive id.
 */
package com.gs.cloudstorage.model;

import com.gs.android.base.trackdata.OperationsTrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class CloudArchiveTracker {

    public static void traceDeleteCloudClick(CloudArchiveItemBean bean) {
        OperationsTrackDataApi.clickEvent("cloud_archive", "delete", params(bean));
    }

    public static void traceCloudDownloadClick(CloudArchiveItemBean bean) {
        OperationsTrackDataApi.clickEvent("cloud_archive", "download", params(bean));
    }

    /**
     * A null bean gives an empty map; an empty slot's null id is sent as the text "null".
     */
    private static Map<String, String> params(CloudArchiveItemBean bean) {
        Map<String, String> params = new HashMap<>();
        if (bean != null) {
            params.put("archive_slot", bean.getArchiveSlot());
            params.put("archive_id", String.valueOf(bean.getArchiveId()));
        }
        return params;
    }
}
