/*
 * Holds the string constants for event names, extra keys and coded values used by the tracking
 * calls. OperationsTrackDataApi, for example, joins a tab, an action and one of VIEW, API or CLICK
 * into an event name sent under PRODUCT, and maps login types onto the OPERATION_LOGIN codes. The
 * class has only public static final String fields and no methods, so all behaviour lies in the
 * callers. Several values repeat across fields, and numeric codes are kept as strings.
 */
package com.gs.android.base.trackdata;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that uses it. A
 * changed value takes effect in a caller only after that caller is recompiled.
 */
public class ParamsDefine {
    //page&&tab
    public final static String PRODUCT = "product";
    public final static String USER_CENTER = "user_center";
    public final static String SYS_ALERT = "sys_alert";
    public final static String INIT_SDK = "init_sdk";
    public final static String INVOKE_NATIVE_PY = "invoke_native_py";
    public final static String QUICKPAY_WECHATH5 = "quickpay_wechath5";
    //page&button  view
    public final static String REGISTER_V_1 = "register_v1";
    public final static String REGISTER_V_2 = "register_v2";
    public final static String REGISTER_V_4 = "register_v4";
    public final static String TEL_LOGIN = "tel_login";
    public final static String LOGIN_INFOR = "login_infor";
    public final static String REGISTER_INFOR = "register_infor";
    public final static String PAY_INFOR = "pay_infor";
    public final static String REGISTER_RESULT = "register_result";
    /**
     * VIEW, CLICK and API supply the last segment of a dotted event name, as in
     * "pay_infor.show.view".
     */
    public final static String VIEW = "view";
    public final static String BUTTON = "button";
    public final static String BTN = "btn";
    public final static String CLICK = "click";
    public final static String ITEM = "item";
    public final static String RESULT = "result";
    //api
    public final static String API = "api";
    public final static String CONFIG = "config";
    public final static String LOGIN_RESULT = "login_result";
    public final static String PAGE = "page";
    /**
     * The field name has an ACTION_ prefix but the value does not: it is just "country_config".
     */
    public final static String ACTION_COUNTRY_CONFIG = "country_config";
    public final static String IS_REG = "is_reg";
    public final static String IS_CACHE_LOGIN = "is_cache_login";
    public final static String ACCESS_RESULT = "access_result";
    public final static String PAY_RESULT = "pay_result";
    public final static String CREATE_ORDER = "create_order";
    public final static String CREATE_ORDER_RESULT = "create_order_result";
    public final static String SEND_CODE_RESULT = "send_code_result";
    public final static String EMAIL_RETRIEVE = "email_retrieve";
    public final static String EMAIL_RETRIEVE_RESULT = "email_retrieve_result";
    public final static String TEL_RETRIEVE_RESULT = "tel_retrieve_result";
    public final static String MODIFY_PWD = "modify_pwd";
    public final static String RETRIEVE_PWD = "retrieve_pwd";
    public final static String RETRIEVE_PWD_V2 = "retrieve_pwd_v2";
    public final static String NATIVE_OPEN_THIRD_RESULT = "native_open_third_result";
    public final static String PRE_LOGIN_CONT_ERROR = "pre_login_cont_error";
    public final static String PRE_LOGIN_CONT_REFUSE = "pre_login_cont_refuse";
    public final static String PLATFORM_SEED = "platform_seed";
    /**
     * The value keeps its upper-case prefix. Values are compared as exact strings, so "gp_warning"
     * would be a different event.
     */
    public final static String GP_WARNING = "GP_warning";
    public final static String GSO_PUSH = "gso_push";
    public final static String CS = "cs";
    public final static String NETWORK_TEST = "network_test";
    //param
    public final static String ORIGIN_MESSAGE = "origin_message";
    public final static String ACCOUNT_AGREEMENT = "account_agreement";
    /**
     * EVENT_ID_REGISTER, EVENT_ID_LOGIN and EVENT_ID_PWD hold the same strings as REGISTER, LOGIN
     * and PWD below, so either name of a pair produces the same output.
     */
    public final static String EVENT_ID_REGISTER = "register";
    public final static String EVENT_ID_LOGIN = "login";
    public final static String EVENT_ID_PWD = "pwd";
    public final static String LOGIN_MODULE = "login_module";
    public final static String BIND_INFOR = "bind_infor";
    public final static String BIND_RESULT = "bind_result";
    public final static String QUERY_BIND_INFO = "query_bind_info";
    public final static String GEE_TEST_SUCCESS = "gee_test_success";
    public final static String BS_TRADE_NO = "bs_trade_no";
    public final static String TOAST = "toast";
    public final static String COPY_CODE = "copy_code";
    public final static String TYPE = "type";
    /**
     * Extra key under which chooseAccountType stores the chosen account type.
     */
    public final static String METHOD = "method";
    public final static String MY_MESSAGE = "my_message";
    public final static String READ_ALL = "read_all";
    public final static String MESSAGE_CONTENT = "message_content";
    public final static String DETAIL = "detail";
    public final static String REA_DOT = "rea_dot";
    public final static String VERIFY_TEL = "verify_tel";
    public final static String VERIFY_EMAIL = "verify_email";
    public final static String MAIL = "mail";
    public final static String MAIL_SERVICE = "mail_service";
    public final static String CANCEL = "cancel";
    public final static String CONFIRM = "confirm";
    public final static String OTHER_METHOD = "other_method";
    public final static String EMAIL_LOGIN = "email_login";
    public final static String PHONE_LOGIN_WITH_PHONE = "phone_login_with_phone";
    public final static String EMAIL_LOGIN_WITH_PHONE = "email_login_with_phone";
    public final static String PASSWORD_LOGIN_WITH_PHONE = "password_login_with_phone";
    public final static String AUTO_FILL = "auto_fill";
    public final static String AUTO_LOGIN = "auto_login";
    public final static String QUICK_LOGIN = "quick_login";
    /**
     * SUCCESS, FAIL and REFUSE are status codes written as strings. "1" and "2" are also the
     * values of ONE, AGREE, TWO and IGNORE, so comparing values cannot tell these fields apart.
     */
    public final static String SUCCESS = "1";
    public final static String FAIL = "2";
    public final static String REFUSE = "3";
    public final static String INIT = "init";
    public final static String EMAIL = "email";
    public final static String TEL = "tel";
    public final static String STATUS = "status";
    public final static String CAPTCHA = "captcha";
    public final static String PWD = "pwd";
    public final static String RETURN = "return";
    public final static String REGISTER = "register";
    public final static String LOGIN = "login";
    public final static String FINISH = "finish";
    public final static String TAB = "tab";
    public final static String VERIFICATION = "verification";
    public final static String START = "start";
    public final static String EMAIL_CODE_LOGIN = "email_code_login";
    public final static String EMAIL_TYPE_CHOOSE = "email_type_choose";
    public final static String BIND = "bind";
    public final static String AFTER_LOGIN_BIND = "after_login_bind";
    public final static String RULE_VALUE = "rule_value";
    public final static String NO_LONGER = "no_longer";
    public final static String SKIP = "skip";

    //login
    public final static String REGISTER_V_1_REGISTRATION = "register_v1_Registration";
    public final static String REGISTER_V_2_REGISTRATION = "register_v2_Registration";
    public final static String LOGIN_V2 = "login_v2";
    public final static String LOGIN_TRIPARTITE = "login_tripartite";
    public final static String ACCESS = "access";
    public final static String AGREEMENT = "agreement";
    public final static String ALREADY_HAVE = "already_have";
    public final static String VERIFY_PARENT = "verify_parent";
    public final static String AGE_VALUE = "age_value";
    public final static String CAPTCHA_SEND = "captcha_send";
    public final static String SHOW_MORE = "show_more";
    public final static String GUEST = "guest";
    public final static String SEND = "send";
    public final static String LOGIN_BAR = "login_bar";
    public final static String SWITCH = "switch";
    public final static String PWD_SETTING = "pwd_setting";
    public final static String CHANGE_ACCOUNT = "change_account";
    public final static String CHANGE_ACCOUNT_TIP = "change_account_tip";
    public final static String EMAIL_PWD = "email_pwd";
    /**
     * LOGIN_SELECT and METHOD_LIST are the tab and action used by chooseAccountType, giving
     * "login_select.method_list.click".
     */
    public final static String LOGIN_SELECT = "login_select";
    public final static String METHOD_LIST = "method_list";
    public final static String MESSAGE = "message";
    public final static String MESSAGE_ID = "message_id";
    public final static String REASON = "reason";
    public final static String SET_PWD = "set_pwd";
    public final static String SET_NEW = "set_new";
    public final static String CHANGE_MAIL = "change_mail";
    public final static String CHANGE_TEL = "change_tel";
    public final static String PAY = "pay";
    public final static String SHARE = "share";
    public final static String FILE_SELECT = "file_select";

    //ActionEventType
    public final static String EVENT_ID_SHARE = "share";
    public final static String EVENT_ID_GREET = "greet";

    public final static String ROLE_NAME = "role_name";
    public final static String ROLE_ID = "role_id";
    public final static String PROMPT = "prompt";

    //message
    public final static String DEFAULT_MESSAGE_ID = "default_message_id";
    public final static String READ_MESSAGE_COUNT = "read_message_count";
    public final static String UNREAD_MESSAGE_COUNT = "unread_message_count";
    public final static String DMA = "dma";

    public final static String ACCOUNT_UPGRADE = "account_upgrade";
    public final static String CHOOSE_PAY_TYPE = "choose_pay_type";
    public final static String GUEST_UPGRADE = "guest_upgrade";
    public final static String GUEST_UPGRADE_RESULT = "guest_upgrade_result";
    public final static String GUEST_LOGIN = "guest_login";
    public final static String GUEST_BIND = "guest_bind";
    public final static String CHANGE_BIND_EMAIL = "change_bind_email";
    public final static String CHANGE_BIND_TEL = "change_bind_tel";
    public final static String APPLE_LOGIN = "apple_login";
    public final static String FACEBOOK_LOGIN = "facebook_login";
    public final static String GOOGLE_LOGIN = "google_login";
    public final static String TWITTER_LOGIN = "twitter_login";
    public final static String LOGIN_ACCOUNT = "login_account";
    public final static String BIND_APPLE = "bind_apple";
    public final static String BIND_FACEBOOK = "bind_facebook";
    public final static String BIND_GOOGLE = "bind_google";
    public final static String BIND_TWITTER = "bind_twitter";
    public final static String BIND_MAIL = "bind_mail";
    public final static String BIND_MAIL_UC = "bind_mail_uc";
    public final static String BIND_TEL = "bind_tel";
    /**
     * Share codes: the V1 fields use "1" to "4" and the others "7" to "10", with Facebook content,
     * Facebook image, Twitter content and Twitter image in the same order in both sets. "5" and
     * "6" are not used in this group.
     */
    public final static String FACEBOOK_CONTENT_V1 = "1";
    public final static String FACEBOOK_IMAGE_V1 = "2";
    public final static String TWITTER_CONTENT_V1 = "3";
    public final static String TWITTER_IMAGE_V1 = "4";
    public final static String FACEBOOK_CONTENT = "7";
    public final static String FACEBOOK_IMAGE = "8";
    public final static String TWITTER_CONTENT = "9";
    public final static String TWITTER_IMAGE = "10";
    public final static String SHARE_EVENT = "share_event";

    public final static String BIND_INFO_PAGE = "bind_info_page";
    public final static String BIND_RESULT_PAGE = "bind_result_page";
    public final static String CHANGE_VERIFY_EMAIL = "change_verify_email";
    public final static String CHANGE_VERIFY_TEL = "change_verify_tel";
    public final static String EMAIL_PWD_LOGIN = "email_pwd_login";
    public final static String SWITCH_TEL = "switch_tel";
    //-----------------event------------------------------
    public final static String CP_SERVER_ID = "cp_server_id";
    public final static String JUMP_URL = "jump_url";
    public final static String AGREEMENT_POLICY = "agreement_policy";
    public final static String AGREEMENT_ID = "agreement_id";
    public final static String SHARE_RESULT = "share_result";
    //-------------event -----------------------------------
    public final static String DESTROY_ACCOUNT_AGREEMENT = "destroy_account_agreement";
    public final static String DESTROY_ACCOUNT_WITHDRAW = "destroy_account_withdraw";
    public final static String CHOICE_BIND = "choice_bind";
    public final static String AFTER_LOGIN_BIND_GUIDE_DATA = "after_login_bind_guide_data";
    /**
     * These LOGIN codes use a different numbering from the OPERATION_LOGIN codes below. Google is
     * "7" here but "2" there, Apple is "4" here but "1" there, and LOGIN_EMAIL "6" equals
     * OPERATION_LOGIN_FACEBOOK, so the two sets must not be mixed when writing a login type.
     */
    public final static String LOGIN_GOOGLE = "7";
    public final static String LOGIN_FACEBOOK = "9";
    public final static String LOGIN_APPLE = "4";
    public final static String LOGIN_EMAIL = "6";
    public final static String LOGIN_TEL = "8";
    public final static String LOGIN_TOURIST = "1";
    public final static String LOGIN_TWITTER = "10";
    public final static String CHOOSE_ACCOUNT_TYPE = "choose_account_type";
    /**
     * Values returned by getOperationLoginType, which maps login type 0 to EMAIL "3", 1 to GOOGLE
     * "2", 2 to FACEBOOK "6", 3 to TOURIST "4", 4 to TWITTER "7", 5 to APPLE "1" and 6 to TEL "5".
     * It never returns REGISTER "0".
     */
    public final static String OPERATION_LOGIN_GOOGLE = "2";
    public final static String OPERATION_LOGIN_FACEBOOK = "6";
    public final static String OPERATION_LOGIN_APPLE = "1";
    public final static String OPERATION_LOGIN_EMAIL = "3";
    public final static String OPERATION_LOGIN_REGISTER = "0";
    public final static String OPERATION_LOGIN_TEL = "5";
    public final static String OPERATION_LOGIN_TOURIST = "4";
    public final static String OPERATION_LOGIN_TWITTER = "7";
    public final static String LAST_LOGIN_TYPE = "last_login_type";
    public final static String NEXT_STEP = "next_step";

    /**
     * CACHE_LOGIN is "cache_login" while CACHE_LOG_IN further down is "cachelogin". The two values
     * differ only by the underscore, and both differ from IS_CACHE_LOGIN.
     */
    public final static String CACHE_LOGIN = "cache_login";

    public final static String UNDERAGE = "underage";

    /**
     * Payment channel codes run from "101" to "106" in the order listed.
     */
    public final static String PAY_GOOGLE = "101";
    public final static String PAY_ONESTORE = "102";
    public final static String PAY_MYCARD = "103";
    public final static String PAY_HUAWEI = "104";
    public final static String PAY_CASHIER = "105";
    public final static String PAY_QOO_APP = "106";

    public final static String BTN_NAME = "btn_name";

    public final static String REGISTER_ACCOUNT_UPDATE = "register_account_update";

    /**
     * UPGRADE codes reuse "1" to "3", the same strings as ONE, TWO and THREE.
     */
    public final static String UPGRADE_APPLE = "1";
    public final static String UPGRADE_GOOGLE = "2";
    public final static String UPGRADE_PLATFORM = "3";

    public final static String FORGET_PWD = "forget_pwd";

    /**
     * AGREE "1" and IGNORE "2" share their values with SUCCESS and FAIL.
     */
    public final static String AGREE = "1";
    /**
     * This value has no underscore, unlike BIND_INFO "bind_info" below.
     */
    public final static String BIND_FROM = "bindfrom";
    public final static String BIND_INFO = "bind_info";
    public final static String CACHE_LOG_IN = "cachelogin";
    public final static String CHECKED_AGREEMENT = "checked_agreement";
    public final static String CHECKED_SAVE = "checked_save";
    public final static String CLASSIC_LOGIN = "classic_login";
    public final static String CLOSE = "close";
    public final static String CODE = "code";
    public final static String CONTENT = "content";
    public final static String CUSTOMER_SERVICE = "customer_service";
    /**
     * Number words from ZERO to EIGHT hold the digit as a string. EIGHT, for example, is "8", the
     * same value as LOGIN_TEL.
     */
    public final static String EIGHT = "8";
    public final static String EMAIL_VERIFY_RESULT = "email_verify_result";
    /**
     * Same value as LOGIN_ACCOUNT, "login_account".
     */
    public final static String EVENT_ID_LOGIN_ACCOUNT = "login_account";
    public final static String FIVE = "5";
    public final static String FOUR = "4";
    public final static String FROM = "from";
    public final static String GREET = "greet";
    public final static String IGNORE = "2";
    public final static String LOGOUT = "logout";
    /**
     * LOG_IN_TEL is "login_tel", which differs from both TEL_LOGIN "tel_login" and LOGIN_TEL "8".
     */
    public final static String LOG_IN_TEL = "login_tel";
    public final static String NEXT = "next";
    public final static String NOTICE = "notice";
    public final static String NO_BIND = "no_bind";
    public final static String ONE = "1";
    public final static String ORIGIN_CODE = "origin_code";
    public final static String OUT_TRADE_NO = "out_trade_no";
    public final static String PASSWORD_LOGIN = "password_login";
    public final static String PHONE_LOGIN = "phone_login";
    public final static String POLICY = "policy";
    public final static String REGION_CODE = "region_code";
    public final static String RESENT_CODE = "resent_code";
    public final static String RESENT_MAIL = "resent_mail";
    public final static String SELECT = "select";
    public final static String SEND_CODE = "send_code";
    public final static String SEND_RESULT = "send_result";
    public final static String SETTING_ALERT = "setting_alert";
    public final static String SETTING_ALERT_RESULT = "setting_alert_result";
    public final static String SHOW = "show";
    public final static String SIGN_OUT = "sign_out";
    public final static String SIX = "6";
    public final static String SKIP_QUICK_LOGIN = "skip_quick_login";
    public final static String SMS_CODE_SEND = "sms_code_send";
    public final static String START_LOAD = "start_load";
    public final static String TEL_VERIFY_RESULT = "tel_verify_result";
    public final static String THREE = "3";
    public final static String TRIGGER = "trigger";
    public final static String TRIGGER_BIND = "trigger_bind";
    public final static String TRIGGER_LOGIN = "trigger_login";
    public final static String TWO = "2";
    public final static String URL = "url";
    public final static String VERIFICATION_CODE = "verification_code";
    public final static String VERIFY = "verify";
    public final static String VERIFY_RESULT = "verify_result";
    /**
     * ZERO is the same string as OPERATION_LOGIN_REGISTER.
     */
    public final static String ZERO = "0";

}
