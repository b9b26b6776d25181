package com.gs.android.pushlib;

import java.util.List;

/**
 * What the push library sends with the device's push token, and where.
 */
public interface IGSPushParams {
    String getClientType();

    String getGameId();

    String getUserId();

    String getMid();

    String getLanguage();

    String getTimezone();

    /**
     * The hosts to try in turn.
     */
    List<String> getHost();

    String getPostPath();
}
