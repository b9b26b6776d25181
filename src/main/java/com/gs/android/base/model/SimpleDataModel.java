/*
 * Named accessors over one preference file, cache_data. It holds login form state, cached SDK
 * config, agreement text, the tourist token and account history. Every value is a plain string
 * passed straight to Model's put and get, so callers encode structured data themselves. When the
 * store is unavailable, every getter returns an empty string and every save does nothing.
 */
package com.gs.android.base.model;

import android.content.Context;

public class SimpleDataModel extends Model {

  public static final String ACTION = "cache_data";

  /** SDK使用 */
  public static final String SDK_CONFIG = "sdk_config";

  /**
   * Kept separate from LAST_LOGIN_IS_EMAIL_OR_TEL: getLastLoginType and getLastLoginTypeV2 read
   * different keys and never see each other's value.
   */
  public static final String LAST_LOGIN_TYPE = "last_login_type";
  public static final String KEY_TEL_COUNTRY_ID = "key_tel_country_id";
  public static final String KEY_TEL_COUNTRY_NAME = "key_tel_country_name";
  //记录上次用户使用手机号码登录还是邮箱登录
  public static final String LAST_LOGIN_IS_EMAIL_OR_TEL = "last_login_is_email_or_tel";
  // KEY
  public static final String KEY_USERNAME = "username";
  public static final String KEY_USER_NAME_TEL = "key_user_name_tel";
  public static final String KEY_USER_NAME_PWD = "key_user_name_pwd";
  // Value
  public static final String KEY_TEL_TYPE = "key_tel_type";
  public static final String KEY_EMAIL_TYPE = "key_email_type";
  /** PD */
  public static final String KEY_PD = "pd";

  //游客号Token
  public static final String TOURIST_TOKEN = "tourist_token";

  //历史账号信息
  public static final String HISTORY_ACCOUNT = "history_account";
  public static final String AGREEMENT_DATA = "agreement_data";
  /**
   * Unlike the other keys this one is upper case. Keys must match exactly, so changing the
   * spelling would leave previously saved results unreadable.
   */
  public static final String AGREE_TERMS_RESULT = "AGREE_TERMS_RESULT";


  public SimpleDataModel(Context context) {
    super(context, ACTION, false);
  }

  /**
   * Overrides only to delegate; behaviour is identical to Model.put.
   */
  @Override
  public void put(String key, String value) {
    super.put(key, value);
  }

  public String getLastLogInCountryId() {
    return get(KEY_TEL_COUNTRY_ID);
  }

  public void saveLastLogInCountryId(String countryId) {
    put(KEY_TEL_COUNTRY_ID, countryId);
  }

  public String getLastLogInCountryName() {
    return get(KEY_TEL_COUNTRY_NAME);
  }

  public void saveLastLogInCountryName(String countryName) {
    put(KEY_TEL_COUNTRY_NAME, countryName);
  }

  public String getTelUserName() {
    return get(KEY_USER_NAME_TEL);
  }

  public void saveTelUserName(String tel_username) {
    put(KEY_USER_NAME_TEL, tel_username);
  }

  public String getLastLoginTypeV2() {
    return get(LAST_LOGIN_IS_EMAIL_OR_TEL);
  }

  public void saveLastLoginTypeV2(String type) {
    put(LAST_LOGIN_IS_EMAIL_OR_TEL, type);
  }

  public String getUsername() {
    return get(KEY_USERNAME);
  }

  public void saveUsername(String username) {
    put(KEY_USERNAME, username);
  }

  public String getLastLoginType() {
    return get(LAST_LOGIN_TYPE);
  }

  public void saveLastLoginType(String type) {
    put(LAST_LOGIN_TYPE, type);
  }

  /**保存用户协议内容*/
  public void saveAgreementData(String data){
    put(AGREEMENT_DATA,data);
  }

  /**获取协议内容*/
  public String getAgreementData(){
    return get(AGREEMENT_DATA);
  }

  /**保存SDK初始化配置接口内容*/
  public void saveSDKConfig(String config){
    put(SDK_CONFIG, config);
  }

  /** 获取SDK初始化配置内容*/
  public String getSDKConfig() {
    return get(SDK_CONFIG);
  }

  public String getTouristToken() {
    return get(TOURIST_TOKEN);
  }

  /**
   * The tourist token is stored only in cache_data, not in the backup token file that
   * TouristUserModel also writes.
   */
  public void putTouristToken(String token) {
    put(TOURIST_TOKEN, token);
  }

  /**获取历史账号信息内容*/
  public String getHistory_account() {
    // Read here and written by saveHistoryAccounts under the same key, despite the differing
    // method names.
    return get(HISTORY_ACCOUNT);
  }

  /**保存历史账号信息内容*/
  public void saveHistoryAccounts(String accounts) {
    put(HISTORY_ACCOUNT, accounts);
  }

  public void saveTermsAgreeResult(String result){
    put(AGREE_TERMS_RESULT, result);
  }

  public String getAgreeTermsResult(){
    return get(AGREE_TERMS_RESULT);
  }
}
