package com.gs.android.base.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The login screen A/B test answer.
 */
public class LoginABConfigData {

    /** Whether the new login screen is shown. */
    @SerializedName("is_new_ui")
    public boolean isNewUi;

    /** The test assignment, reported as is with login events. */
    @SerializedName("ab_test_info")
    public JsonObject abTestInfo;
}
