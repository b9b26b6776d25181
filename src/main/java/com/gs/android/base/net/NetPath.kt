/*
 * Collects the server endpoint paths as compile-time string constants in one singleton:
 * configuration, captcha and RSA keys, the login, binding and account-recovery flows, SMS and
 * email one-time codes, messages, orders and store purchase checks, log collection and heartbeat.
 * Every value begins with a slash and carries no scheme or host. Because each is a const val,
 * Kotlin inlines the string into every use site, so a changed value takes effect only in code
 * compiled against it.
 */
package com.gs.android.base.net

object NetPath {
    /**
     * Private, so this prefix reaches callers only through the three _BLANK heartbeat constants
     * built from it below.
     */
    private const val HEART_PRE_PATH: String = "/heartbeat"
    /**
     * Unlike the heartbeat prefix, these prefixes are public, and no path inside this object is
     * joined to them.
     */
    const val CS_PRE_PATH: String = "/cs"
    const val SUPPORT_PRE_PATH: String = "/support"
    const val LOGIN_PRE_PATH: String = "/passport"
    const val PAY_PRE_PATH: String = "/pay"
    const val INFOC_PRE_PATH: String = "/infoc"

    const val COMMON_CONFIG: String = "/sdk/overseas/config"

    const val CONFIG: String = "/gapi/client/config"

    const val CONFIG_V2: String = "/gapi/client/configV2"

    const val CAPTCHA: String = "/gapi/client/img/captcha"

    const val CAPTCHA_NEW: String = "/gapi/client/passport/captcha/init"

    const val RSA: String = "/gapi/client/rsa"

    const val RSA_PUBLIC: String = "/gapi/client/rsa_public"

    const val LOGIN: String = "/gapi/client/login"

    const val cache_LOGIN: String = "/gapi/client/cache.login"

    const val TOURIST_LOGIN: String = "/gapi/client/tourist.login"

    const val TOURIST_BIND_ACCOUNT: String = "/gapi/client/tour.bind.account"

    const val TOUR_BIND_SNS: String = "/gapi/client/tour.bind.sns"

    const val SMS_LOGIN: String = "/gapi/client/passport/sms.login"

    const val SMS_SEND: String = "/gapi/client/passport/sms.send"

    const val SMS_CHECK: String = "/gapi/client/passport/sms.check"

    const val SMS_VERIFY: String = "/gapi/client/passport/sms.verify"

    const val SMS_BIND: String = "/gapi/client/passport/sms.bind"

    const val QUICK_LOGIN: String = "/gapi/client/passport/quick.login"

    const val SNS_LOGIN: String = "/gapi/client/sns.login"

    const val SNS_BIND: String = "/gapi/client/sns.bind.account"

    const val CHANGE_PASSWORD: String = "/gapi/client/change.password"

    const val RESET_EMAIL: String = "/gapi/client/reset.email"

    /**
     * Lives under the same /gapi/client/mail/otp/verify tree as EMAIL_CODE_LOGIN and
     * REG_EMAIL_VERIFY_REGISTER, though it is declared apart from them.
     */
    const val RESET_PWD_EMAIL: String = "/gapi/client/mail/otp/verify/set-pwd"

    const val LOG_OUT: String = "/gapi/client/logout"

    const val ACTIVATE: String = "/gapi/client/activate"

    const val CREATE_ROLE: String = "/gapi/client/create.role"

    const val NOTIFY_ZONE: String = "/gapi/client/notify.zone"

    const val LOCATION: String = "/sdk/api/location"

    const val URL_PUSH_REPORT_PATH: String = "/apppush/client/devicetoken/save"

    /**
     * One of three mail-send variants, and each platform class picks one through getMailSendUrl:
     * Global9626 returns this gb path, Global8877 the gk path and Global0914 the blank path.
     */
    const val URL_GB_MAIL_SEND: String = "/gapi/client/gb/mail.send"

    const val URL_GK_MAIL_SEND: String = "/gapi/client/gk/mail.send"

    const val URL_BLANK_MAIL_SEND: String = "/gapi/client/blank/mail.send"

    const val URL_NIGHT_PUSH_STATUS: String = "/gapi/client/sync_agreement_status"

    const val ANNOUNCEMENT_PATH: String = "/sdk/overseas/notice/list"

    const val ACCOUNT_BIND_GUIDE: String = "/gapi/client/account/binding.guide"

    const val BIND_INFOR: String = "/gapi/client/account/bind.info"

    const val COUNTRY_LIST: String = "/gapi/client/country/list"

    const val UPLOAD: String = "/api/common/file/upload"

    /**
     * A single path segment, unlike the full endpoints around it.
     */
    const val CLOUD_STORAGE: String = "/cloud-storage"

    const val USER_DETAIL: String = "/gapi/client/query.user.detail"

    const val RESET_PWD_TEL: String = "/gapi/client/passport/sms.reset.pwd"

    const val RESTORE_ACCOUNT: String = "/gapi/client/restore.account"

    const val REVOKE_ACCOUNT: String = "/gapi/client/revoke.account"

    const val REVOKE_CONFIG: String = "/gapi/client/revoke.account/config"

    const val QUERY_MESSAGE_LIST: String = "/sdk/message/query_message_list"

    const val QUERY_MESSAGE_CONTENT: String = "/sdk/message/query_message_content"

    const val READ_ALL_MESSAGES: String = "/sdk/message/read_all_message"

    const val SHOW_RED_DOT: String = "/sdk/message/show_red_dot"

    const val GCS_CONFIG: String = "/globalcs/api/client/tag_config"

    const val MAIL_CHECK: String = "/gapi/client/mail.check"

    const val ADD_ORDER: String = "/gapi/client/add.order"

    const val HISTORY_ORDER: String = "/gapi/client/query.history.order"

    const val ONESTORE_PAY_VERIFY: String = "/gapi/client/onestore.pay.verify"

    const val GOOGLE_PAY_VERIFY: String = "/gapi/client/google.pay.verify"

    const val GOOGLE_OOAP_PAY_VERIFY: String = "/gapi/client/google.ooap.verify"

    const val GOOGLE_PAY_CHECK: String = "/gapi/client/google.pay.check"

    const val HUA_WEI_VERIFY: String = "/gapi/client/huawei.pay.verify"

    const val MYCARD_PAY_VERIFY: String = "/gapi/client/mycard.pay.verify"

    const val QOO_APP_PAY_VERIFY: String = "/gapi/client/qoo.pay.verify"

    const val SIMULATOR_PAY: String = "/simulator/pay"

    /**
     * Uses the /papi root, where the order and purchase-verify paths above use /gapi.
     */
    const val PAY_INFOR_PATH: String = "/papi/client/pay/info"

    const val LOGIN_AB_TEST: String = "/sdk/login/ui/abTest"

    const val REG_EMAIL_CODE_SEND: String = "/gapi/client/mail/otp/send"

    const val EMAIL_CODE_LOGIN: String = "/gapi/client/mail/otp/verify/login"

    const val REG_EMAIL_CODE_CHECK: String = "/gapi/client/mail/otp/check"

    const val REG_EMAIL_VERIFY_REGISTER: String = "/gapi/client/mail/otp/verify/register"

    const val FEATURE_FLAGS_PATHS: String = "/sdk-hot-deploy/featureFlag/client/config"

    //基础模块
    const val TRACK_APM_CONFIG: String = "/log/collector/admin/config"
    const val TRACK_APM_REPORT: String = "/log/collector/api/report"

    //中台接口
    const val HEART_PROBE: String = "/app/verify.channel" // 探测接口
    /**
     * Joining two constants still gives a constant expression, so this is the compile-time string
     * /heartbeat/app/verify.channel; each _BLANK entry is its plain twin with that prefix in
     * front.
     */
    const val HEART_PROBE_BLANK: String = NetPath.HEART_PRE_PATH + "/app/verify.channel"  // 探测接口

    const val HEART_CONFIG: String = "/app/time/conf"  // 心跳配置值获取接口
    /**
     * Resolves to /heartbeat/app/time/conf.
     */
    const val HEART_CONFIG_BLANK: String = NetPath.HEART_PRE_PATH + "/app/time/conf"  // 心跳配置值获取接口

    const val HEART_BEAT: String = "/app/global/time/heartbeat"  // 心跳接口 公共
    /**
     * Resolves to /heartbeat/app/global/time/heartbeat.
     */
    const val HEART_BEAT_BLANK: String = NetPath.HEART_PRE_PATH + "/app/global/time/heartbeat"  // 心跳接口
}
