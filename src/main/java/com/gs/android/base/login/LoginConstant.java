/*
 * String keys and codes shared by the login flow. The top level names tickets, codes and cached
 * flags; nested groups name the login method, third-party channel codes and parameter keys.
 */
package com.gs.android.base.login;

public interface LoginConstant {
  String LOGIN_METHOD = "login_method";
  String EMAIL_TICKET = "email_ticket";
  String SMS_TICKET = "sms_ticket";
  String MESSAGE_ID = "message_id";
  String CURRENT_SMS_CODE = "current_sms_code";
  String THIRD_PAYMENT_VOUCHER = "third_payment_voucher";
  /** email_code */
  String EMAIL_CODE = "email_code";
  /** access_key */
  String ACCESS_KEY = "access_key";
  String MAX_ID = "max_id";

  /** 验证码bu */
  String SMS_CODE = "sms_code";

  /**是否自动登录*/
  String IS_CACHE_LOG_IN = "is_cache_log_in";

  interface LoginMethod {
    /** Social Network Service id */
    String SNS = "SNS";

  }

  interface LoginChannelType{

    /**
     * Channel codes are strings, so compare them with equals against these constants, not as
     * numbers.
     */
    String  GOOGLE_LOGIN_TYPE = "1";
    String  FACE_BOOK_LOGIN_TYPE = "2";
    String  TWITTER_LOGIN_TYPE = "3";
    String  APPLE_LOGIN_TYPE = "4";
  }

  interface LoginParamKey{

    /**
     * Parameter key names grouped for third-party login and binding.
     */
    String  CHANNEL_TYPE  = "channel_type";
    String  IS_BIND  = "is_bind";
    String  THIRD_TOKEN_SECRET  = "third_token_secret";
    String  THIRD_ACCESS_TOKEN  = "third_access_token";
    String  APPLE_AUTH_CODE  = "apple_auth_code";
    String  THIRD_AUTH_CODE  = "third_auth_code";
    String  GOOGLE_CODE  = "google_code";
    String  APPLE_TYPE  = "apple_type";
    /**绑定完成后，要不要登录还是停留在当前绑定界面*/
    String NEED_AFTER_LOGIN_USER_BIND = "need_after_login_user_bind";
  }

}
