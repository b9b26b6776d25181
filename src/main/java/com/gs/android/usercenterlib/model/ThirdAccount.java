package com.gs.android.usercenterlib.model;

import com.google.gson.annotations.SerializedName;

/**
 * A third-party account bound to the user, one entry of third_account_list.
 */
public class ThirdAccount {

    @SerializedName(value = "channel_type")
    private String channelType;

    private String name;
}
