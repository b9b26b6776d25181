/*
 * Holds the account data that Gson fills from the login answer's snake_case keys, plus setters for
 * the values this device overwrites afterwards: the access key, id token, login type and source,
 * login time and the new-user flag. Getters follow the field names as they stand, so uName and
 * sFace give getuName and getsFace.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A logged-in account as the server returns it, plus how and when it logged in on this device.
 * Login types: 0 email, 1 Google, 2 Facebook, 3 tourist, 4 Twitter, 5 Apple, 6 phone, 7 quick.
 */
public class User {

    /**
     * uid and mid are separate keys in the answer, and both are kept as strings.
     */
    @SerializedName("uid")
    private String uid;

    @SerializedName("mid")
    private String mid;

    @SerializedName("access_key")
    private String accessKey;

    @SerializedName("expires")
    private long expires;

    @SerializedName("uname")
    private String uName;

    @SerializedName("face")
    private String face;

    @SerializedName("s_face")
    private String sFace;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("is_new_user")
    private int isNewUser;

    /**
     * A JSON boolean; an answer without the key leaves it false.
     */
    @SerializedName("is_tourist")
    private boolean isTourist;

    @SerializedName("login_type")
    private int loginType;

    @SerializedName("login_from")
    private String loginFrom;

    /** Epoch milliseconds as text. */
    @SerializedName("login_time")
    private String loginTime;

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public long getExpires() {
        return expires;
    }

    public String getuName() {
        return uName;
    }

    public String getFace() {
        return face;
    }

    public String getsFace() {
        return sFace;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    /** 1 for an account created by this login, else 0. */
    public int getIsNewUser() {
        return isNewUser;
    }

    /**
     * Only lowers the flag to 0; nothing in this class sets it back to 1, so after this call
     * getIsNewUser returns 0.
     */
    public void setNotNewUser() {
        this.isNewUser = 0;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Replaces the login_type the server sent, so later reads return the value set last.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
