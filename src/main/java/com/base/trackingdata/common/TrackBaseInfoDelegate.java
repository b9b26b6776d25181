package com.base.trackingdata.common;

/**
 * Supplies the hosts and the base info that every tracked event carries. Each getter is called
 * when an event is written, so values that change later are picked up.
 */
public interface TrackBaseInfoDelegate {

    String getConfigUrl();

    String getReportUrl();

    String getProductId();

    String getGameId();

    String getServerId();

    String getChannelId();

    String getMerchantId();

    String getSdkType();

    String getSdkVer();

    String getLogAppId();

    String getLogTopicId();

    String getUdid();

    String getBuvid();

    String getBdid();

    String getModel();

    String getBrand();

    String getOSVersion();

    String getUid();

    String getGameOpenId();

    String getAdid();

    String getOneSdkVersion();

    String getBIReportUrl();

    String getBIConfigUrl();

    String getNetworkType();

    String getOperator();

    /**
     * False stops every report.
     */
    boolean enableReport();
}
