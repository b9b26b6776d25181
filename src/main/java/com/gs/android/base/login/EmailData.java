/*
 * Gson model for an email ticket and its ttl.
 */
package com.gs.android.base.login;

import com.google.gson.annotations.SerializedName;

public class EmailData {

  /**
   * Defaults to empty rather than null when the JSON omits this field.
   */
  @SerializedName("email_ticket")
  public String eMailTicket = "";

  @SerializedName("ttl")
  public int ttl;
}
