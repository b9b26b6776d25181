package com.game.platform9626official.stub;

/**
 * Tells the bridge which class implements this channel.
 */
public class ChannelEntry {
    public static String implClassName() {
        return "com.game.platform9626official.stub.GameSdkImpl";
    }
}
