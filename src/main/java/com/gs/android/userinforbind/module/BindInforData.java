/*
 * Holds the per-channel bind states that Gson parses from the bind info response.
 */
package com.gs.android.userinforbind.module;

import com.google.gson.annotations.SerializedName;

/**
 * The account's bind state of each channel, from /gapi/client/account/bind.info.
 */
public class BindInforData {

    /**
     * Gson fills each field from its annotated snake_case key, and a key missing from the JSON
     * leaves the int at 0.
     */
    @SerializedName("email_effective_state")
    public int emailEffectiveState;

    @SerializedName("tel_effective_state")
    public int telEffectiveState;

    @SerializedName("google_effective_state")
    public int googleEffectiveState;

    @SerializedName("facebook_effective_state")
    public int facebookEffectiveState;

    @SerializedName("twitter_effective_state")
    public int twitterEffectiveState;

    @SerializedName("apple_effective_state")
    public int appleEffectiveState;
}
