/*
 * A Gson data holder: the SerializedName annotations map the server's snake_case keys onto the
 * camelCase fields, and any key missing from the response leaves its field null.
 */
package com.gs.android.usercenterlib.model;

import com.google.gson.annotations.SerializedName;

/**
 * The texts of the account deletion page, from /gapi/client/revoke.account/config.
 */
public class DeleteRoleEntity {

    @SerializedName(value = "revoke_apply_notice")
    private String revokeApplyNotice;

    @SerializedName(value = "revoke_apply_success_message")
    private String revokeApplySuccessMessage;

    public String getRevokeApplyNotice() {
        return revokeApplyNotice;
    }

    public String getRevokeApplySuccessMessage() {
        return revokeApplySuccessMessage;
    }
}
