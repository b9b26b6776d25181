package com.onesdk.android.main.shell.model;

import android.content.Context;

/**
 * The channel's ids, read from the app's string resources one_channel_id and
 * one_global_channel_id, so they are known before the SDK starts.
 */
public class ChannelInfo {
    private String channelId;
    private String globalChannelId;

    public void init(Context context) {
        channelId = readString(context, "one_channel_id");
        globalChannelId = readString(context, "one_global_channel_id");
    }

    public String getGlobalChannelId() {
        return globalChannelId;
    }

    private static String readString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
