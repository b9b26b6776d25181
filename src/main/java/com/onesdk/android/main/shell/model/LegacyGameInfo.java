/*
 * Three ids and an extra string are fixed by the constructor, while serverName can be set
 * afterwards; IOneSDK.getLegacyGameInfo returns one for an Activity. Gson writes the fields under
 * these names, so renaming one changes the JSON.
 */
package com.onesdk.android.main.shell.model;

/**
 * The game's ids as configured for the channel.
 */
public class LegacyGameInfo {
    private final String gameId;
    private final String merchantId;
    private final String serverId;
    private final String extra;
    private String serverName;

    public LegacyGameInfo(String gameId, String merchantId, String serverId, String extra) {
        this.gameId = gameId;
        this.merchantId = merchantId;
        this.serverId = serverId;
        this.extra = extra;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
