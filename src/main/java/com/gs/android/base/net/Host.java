/*
 * Holds the backend base URLs as static fields that init fills from string resources looked up by
 * name through ResourceUtil. Every field stays null until init runs, so init must come before any
 * request that reads them. The list fields each wrap one string in a single-element list, for the
 * request helpers that take a list of hosts.
 */
package com.gs.android.base.net;

import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

import java.util.Collections;
import java.util.List;

/**
 * The base URLs of the backend, read from the gs_string_*_host string resources by init.
 */
public class Host {

    public static String loginHost;
    public static String payHost;
    public static String baseHost;
    public static List<String> domainHost;
    public static String contractsConfigHost;
    public static String contractsConfigHostV2;
    public static String loginContractHost;
    public static List<String> announcementHost;
    public static List<String> cloudStorageHost;
    public static String officialPayServiceUrl;
    public static String featureFlagsHost;
    /** Full URLs: the APM hosts with their paths. */
    public static String trackApmConfigHost;
    public static String trackApmReportHost;
    /** Where NetworkUtil.executeForLog sends the event logs. */
    public static String collectionsHost;

    /**
     * Calling init again reads the resources again and replaces every field.
     */
    public static void init(Context context) {
        loginHost = ResourceUtil.getString(context, "gs_string_login_https_host");
        payHost = ResourceUtil.getString(context, "gs_string_pay_https_host");
        baseHost = ResourceUtil.getString(context, "gs_string_base_https_host");
        // domainHost reuses baseHost, so it is that same URL as a one-element list.
        domainHost = Collections.singletonList(baseHost);
        contractsConfigHost = ResourceUtil.getString(context, "gs_string_contracts_config_host");
        contractsConfigHostV2 = ResourceUtil.getString(context, "gs_string_contracts_config_hostV2");
        loginContractHost = ResourceUtil.getString(context, "gs_string_contracts_host");
        // Collections.singletonList gives lists that reject add and remove.
        announcementHost = Collections.singletonList(ResourceUtil.getString(context, "gs_string_announcement_url"));
        cloudStorageHost = Collections.singletonList(ResourceUtil.getString(context, "gs_string_upload_host"));
        officialPayServiceUrl = ResourceUtil.getString(context, "gs_string_official_pay_url");
        featureFlagsHost = ResourceUtil.getString(context, "gs_string_feature_flags");
        trackApmConfigHost = ResourceUtil.getString(context, "gs_string_apm_config_host") + NetPath.TRACK_APM_CONFIG;
        trackApmReportHost = ResourceUtil.getString(context, "gs_string_apm_report_host") + NetPath.TRACK_APM_REPORT;
        collectionsHost = ResourceUtil.getString(context, "gs_string_collections_https_host");
    }
}
