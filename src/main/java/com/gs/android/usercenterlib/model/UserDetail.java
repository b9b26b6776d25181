/*
 * Gson model of a user's profile, mapping snake_case JSON keys onto fields through SerializedName.
 * Fields with no annotation, such as face, email and tel, are matched by their own names. Apart
 * from getCountryCodeWithString, the class only stores and returns values.
 */
package com.gs.android.usercenterlib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetail {

    /**
     * s_face and face are two separate JSON keys held in separate fields.
     */
    @SerializedName(value="s_face")
    private String sFace;

    @SerializedName(value = "u_name")
    private String uName;

    @SerializedName(value="is_tourist")
    private boolean isTourist;

    private String face;

    @SerializedName(value="country_id" )
    private int countryId;

    @SerializedName(value = "country_code")
    private String countryCode;

    @SerializedName(value = "tel_display_name")
    private String telDisplayName;

    @SerializedName(value = "third_account_list")
    private List<ThirdAccount> thirdAccounts;

    private String email;

    @SerializedName(value = "email_display_name")
    private String emailDisplayName;

    private String tel;

    @SerializedName(value = "access_key")
    private String accessKey;

    /**
     * Kept as the raw string; nothing here parses it into a time.
     */
    @SerializedName(value = "reg_time")
    private String regTime;
    /**
     * 密码是否为空
     */
    @SerializedName(value="empty_pwd")
    private boolean emptyPwd = true;

    public String getsFace() {
        return sFace;
    }

    public void setsFace(String sFace) {
        this.sFace = sFace;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object.
     */
    public List<ThirdAccount> getThirdAccounts() {
        return thirdAccounts;
    }

    public void setThirdAccounts(List<ThirdAccount> thirdAccounts) {

        this.thirdAccounts = thirdAccounts;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailDisplayName() {
        return emailDisplayName;
    }

    public void setEmailDisplayName(String emailDisplayName) {
        this.emailDisplayName = emailDisplayName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public boolean isEmptyPwd() {
        return emptyPwd;
    }

    public void setEmptyPwd(boolean emptyPwd) {
        this.emptyPwd = emptyPwd;
    }


    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Prefixes a plus sign, so "86" becomes "+86". A null countryCode yields "+null", because
     * StringBuilder appends the word null.
     */
    public String getCountryCodeWithString(){
        return new StringBuilder().append("+").append(countryCode).toString();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTelDisplayName() {
        return telDisplayName;
    }

    public void setTelDisplayName(String telDisplayName) {
        this.telDisplayName = telDisplayName;
    }
}
