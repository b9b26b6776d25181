package com.gs.android.base.login;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an SMS code request.
 */
public class SmsData {

    @SerializedName("sms_ticket")
    public String smsTicket = "";
}
