/*
 * Central table of string route paths for activities and services, split into blocks by feature.
 * Each value is a slash-separated path whose first segment is shared by related entries, such as
 * /userCenter or /pay, so the routes of one feature can be found by that segment. Every field is a
 * compile-time String constant, so its value is copied into each class that reads it when that
 * class is compiled. A changed path here therefore takes effect only after those dependents are
 * rebuilt.
 */
package com.gs.android.base.constant;

public class RouterTable {


    /**
     * Permission prompt route; its /permissionlib group is separate from the /pushauthlib routes
     * further down.
     */
    public static final String PUSH_PERMISSION_ACTIVITY = "/permissionlib/PushPermissionActivity";


    /**
     * Account login screens share the /accountLogin group, covering email, phone, password and the
     * two captcha steps.
     */
    public static final String ROUTER_ACCOUNT_LOGIN_EMAIL = "/accountLogin/AccountLoginEmailActivity";
    public static final String ROUTER_ACCOUNT_LOGIN_PHONE = "/accountLogin/AccountLoginPhoneActivity";
    public static final String ROUTER_ACCOUNT_LOGIN_PWD = "/accountLogin/AccountLoginPwdActivity";
    public static final String ROUTER_ACCOUNT_LOGIN_PHONE_CAPTCHA = "/accountLogin/AccountLoginPhoneCaptchaActivity";
    public static final String ROUTER_ACCOUNT_LOGIN_EMAIL_CAPTCHA = "/accountLogin/AccountLoginEmailCaptchaActivity";
    /**
     * The no-phone variant sits in its own /accountLoginNoPhone group rather than in
     * /accountLogin.
     */
    public static final String ROUTER_ACCOUNT_LOGIN_NO_PHONE_HOME = "/accountLoginNoPhone/AccountLoginNoPhoneActivity";

    /**
     * Second-step tourist login, the only route in /touristLogin.
     */
    public static final String ROUTER_TOURIST_LOGIN_SECOND = "/touristLogin/TouristSecondLoginActivity";
    /**
     * Password recovery flow under /forgetPwd: a home screen, email captcha confirmation, reset
     * and success pages, the phone-based verify and reset pair, and a page to pick the recovery
     * method.
     */
    public static final String ROUTER_FORGET_EMAIL_PWD_HOME = "/forgetPwd/ForgetPwdActivity";
    public static final String ROUTER_FORGET_EMAIL_PWD_CAPTCHA_CONFIRM = "/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity";
    public static final String ROUTER_FORGET_PWD_RESET_PWD = "/forgetPwd/ForgetPwdResetPwdActivity";
    public static final String ROUTER_FORGET_PWD_RESET_SUCCESS = "/forgetPwd/ForgetPwdResetSuccessActivity";
    public static final String ROUTER_FORGET_PWD_VERIFY_WITH_TEL = "/forgetPwd/ForgetPwdVerifyWithTelActivity";
    public static final String ROUTER_FORGET_PWD_RESET_PWD_WITH_TEL = "/forgetPwd/ForgetPwdResetPwdWithTelActivity";
    public static final String ROUTER_FORGET_PWD_SELECT_FIND = "/forgetPwd/ForgetPwdSelectFindActivity";
    /**
     * Email login home; the V2 email and phone screens and the cache login page further down share
     * this /emailLogin group.
     */
    public static final String ROUTER_EMAIL_LOGIN_HOME = "/emailLogin/EmailLoginActivity";
    /**
     * Registration with code and password lives in /emailRegistrationWithCodeLib, the same group
     * as ROUTER_EMAIL_CODE_SERVICE, not in /emailRegistration.
     */
    public static final String ROUTER_EMAIL_REGISTRATION_WITH_CODE_AND_PWD = "/emailRegistrationWithCodeLib/EmailRegistrationWithCodePwd";
    /**
     * Email registration steps: home, confirm and success, all under /emailRegistration.
     */
    public static final String ROUTER_EMAIL_REGISTER_HOME = "/emailRegistration/EmailRegistrationActivity";
    public static final String ROUTER_EMAIL_REGISTER_CONFIRM = "/emailRegistration/EmailRegConfirmActivity";
    public static final String ROUTER_EMAIL_REGISTER_SUCCESS = "/emailRegistration/EmailRegSuccess";

    // 用户中心页面
    public static final String ROUTER_USER_CENTER_HOME = "/userCenter/UserCenterActivity";
    /**
     * Password set, reset and success pages, phone and email verification, email binding, tourist
     * upgrade and agreement selection all sit under /userCenter.
     */
    public static final String ROUTER_USER_CENTER_SET_PWD = "/userCenter/UserCenterSetPwdActivity";
    public static final String ROUTER_USER_CENTER_VERIFY_TEL_ACTIVITY = "/userCenter/UserCenterVerifyTelActivity";
    public static final String ROUTER_USER_CENTER_VERIFY_EMAIL_ACTIVITY = "/userCenter/UserCenterVerifyEmailActivity";
    public static final String ROUTER_USER_CENTER_SET_PWD_SUCCESS = "/userCenter/UserCenterSetPwdSuccessActivity";
    public static final String ROUTER_USER_CENTER_EMAIL_SET_PWD = "/userCenter/UserCenterEmailSetPwdActivity";
    public static final String ROUTER_USER_CENTER_BIND_EMAIL = "/userCenter/UserCenterBindEmailActivity";
    public static final String ROUTER_USER_CENTER_RESET_PWD = "/userCenter/UserCenterResetPwdActivity";
    public static final String ROUTER_USER_CENTER_RESET_SUCCESS = "/userCenter/UserCenterResetPwdSuccessActivity";
    public static final String ROUTER_USER_CENTER_BIND_SUCCESS = "/userCenter/UserCenterBindSuccessActivity";
    public static final String ROUTER_USER_CENTER_TOURIST_UPGRADE = "/userCenter/UserCenterTouristUpgradeActivity";
    public static final String ROUTER_USER_CENTER_SELECT_AGREEMENT = "/userCenter/UserCenterSelectAgreementActivity";

    // 流转绑定表
    public static final String ROUTER_USER_INFORMATION_BINDING = "/userInforBind/UserInformationBindingActivity";
    /**
     * Phone and email binding pages for the binding flow, all in /userInforBind, where
     * ROUTER_USER_INFORMATION_SERVICE also sits.
     */
    public static final String ROUTER_USER_INFORMATION_BIND_TEL = "/userInforBind/UserInformationBindTelActivity";
    public static final String ROUTER_USER_INFORMATION_BIND_EMAIL = "/userInforBind/UserInformationBindingEmailActivity";
    public static final String ROUTER_USER_INFORMATION_BIND_REG_CONFIRM = "/userInforBind/UserInformationBindingEmailRegConfirmActivity";
    public static final String ROUTER_USER_INFORMATION_BIND_VERIFY = "/userInforBind/UserInformationBindingEmailVerifyActivity";



    /**
     * Role deletion and the message list and detail pages also belong to /userCenter, though they
     * are listed apart from the main block.
     */
    public static final String ROUTER_USER_CENTER_DELETE_ROLE = "/userCenter/UserCenterDeleteRoleActivity";

    public static final String ROUTER_USER_CENTER_USER_MESSAGE = "/userCenter/UserCenterMessageActivity";
    public static final String ROUTER_USER_CENTER_USER_MESSAGE_DETAIL = "/userCenter/UserCenterMessageDetailActivity";

    // 导量落地页
    public static final String ROUTER_PRE_LOGIN_CONTRACTS = "/loginMenu/PreLoginContractsActivity";
    /**
     * Login menu and welcome pages join the contracts page in /loginMenu, as do the guardian
     * certification screens further down.
     */
    public static final String ROUTER_LOGIN_MENU_HOME = "/loginMenu/LoginMenuActivity";
    public static final String ROUTER_LOGIN_WELCOME = "/loginMenu/WelcomeActivity";
    /**
     * Announcement has both a service route and an activity route in /announcement.
     */
    public static final String ANNOUNCEMENT_SERVICE = "/announcement/AnnouncementService";
    public static final String ANNOUNCEMENT_ACTIVITY = "/announcement/AnnouncementActivity";
    /**
     * Login record page, the only /loginRecord route.
     */
    public static final String LOGIN_RECORD_ACTIVITY = "/loginRecord/LoginRecordActivity";
    /**
     * Push authorization service and activity, both under /pushauthlib.
     */
    public static final String PUSH_AUTH_SERVICE = "/pushauthlib/PushAuthServiceImpl";
    public static final String PUSH_AUTH_ACTIVITY = "/pushauthlib/PushAuthActivity";

    /**
     * Log interface route; its group segment is capitalized, unlike the other groups.
     */
    public static final String LOG_INTERFACE = "/LogInterface/LogInterface";


    /**
     * Third-party login screens, one group each; ROUTER_FACE_BOOK_LOGIN_SERVICE uses
     * /facebookLoginLib while its activity uses /facebookLogin, and both ROUTER_TWITTER_ routes
     * share /twitterLogin.
     */
    public static final String ROUTER_APPLE_LOGIN = "/appleLogin/AppleLoginActivity";
    public static final String ROUTER_GOOGLE_LOGIN = "/googleLogin/GoogleLoginActivity";
    public static final String ROUTER_FACE_BOOK_LOGIN = "/facebookLogin/FacebookLoginActivity";
    public static final String ROUTER_FACE_BOOK_LOGIN_SERVICE = "/facebookLoginLib/FacebookLoginImpl";
    public static final String ROUTER_TWITTER_LOGIN = "/twitterLogin/TwitterLoginActivity";
    public static final String ROUTER_TWITTER_LOGIN_SERVICE = "/twitterLogin/TwitterLoginImpl";

    public static final String ROUTER_EMAIL_LOGIN_EMAIL_V2 = "/emailLogin/EmailLoginActivityV2";
    public static final String ROUTER_EMAIL_LOGIN_TEL_V2 = "/emailLogin/TelLoginActivityV2";
    public static final String ROUTER_CACHE_LOGIN_ACTIVITY = "/emailLogin/CacheLoginActivity";


    /**
     * 谷歌支付
     */
    public static final String ROUTER_GOOGLE_PAY_SERVICE = "/pay/googlePayService";
    /**
     * Payment activities and services; most share the /pay group, while the web pay routes and the
     * two ROUTER_QOO_APP_ routes have their own groups.
     */
    public static final String ROUTER_MY_CARD_ACTIVITY = "/pay/MPayActivity";
    public static final String ROUTER_MY_CARD_PAY_SERVICE = "/pay/MyCardPayService";
    public static final String ROUTER_OPAY_ACTIVITY = "/pay/OPayActivity";
    public static final String ROUTER_GPAY_ACTIVITY = "/pay/GPayActivity";
    public static final String ROUTER_HPAY_ACTIVITY = "/pay/HPayActivity";
    /**
     * Web pay has an activity and a service, both in /webPay.
     */
    public static final String ROUTER_WEB_PAY_ACTIVITY = "/webPay/webPayActivity";
    public static final String ROUTER_WEB_PAY_SERVICE = "/webPay/webPayService";
    public static final String ROUTER_HUA_WEI_PAY_SERVICE = "/pay/huaWeiPayService";
    public static final String ROUTER_QOO_APP_PAY_SERVICE = "/qooApp/QooAppPayService";
    public static final String ROUTER_QOO_APP_PAY_ACTIVITY = "/qooApp/QooAppPayActivity";
    public static final String ROUTER_ONE_STORE_PAY_SERVICE = "/pay/oneStorePayService";
    /**
     * From here the block holds services that are not payment routes, each with its own group
     * segment.
     */
    public static final String ROUTER_AI_HELP_SERVICE = "/garriMex/garriMexService";
    public static final String ROUTER_FIRE_BASE_SERVICE = "/firebase/firebaseService";
    public static final String ROUTER_APPS_FLYER_SERVICE = "/appsflyer/appsflyerService";
    public static final String ROUTER_LICENSE_SERVICE = "/license/licenseService";
    /**
     * Common web activity, the only /common route.
     */
    public static final String ROUTER_WEB_COMMON_P_ACTIVITY = "/common/webCommonActivity";
    public static final String ROUTER_EMAIL_CODE_SERVICE = "/emailRegistrationWithCodeLib/EmailCodeService";

    /**
     * Feature services, one per group: user center, binding, cloud storage, password recovery and
     * dc.
     */
    public static final String ROUTER_USER_CENTER_SERVICE = "/userCenter/service";
    public static final String ROUTER_USER_INFORMATION_SERVICE = "/userInforBind/UserInformationBindService";
    public static final String ROUTER_CLOUD_STORAGE_SERVICE = "/cloudStorage/cloudStorageService";
    public static final String ROUTER_FORGET_PWD_SERVICE = "/forgetPwd/forgetPwdService";
    public static final String ROUTER_DC_SERVICE = "/dc/service";

    /**
     * 登录
     */
    public static final String ROUTER_ACCOUNT_LOGIN_SERVICE = "/accountLogin/AccountLoginService";
    /**
     * Guardian certification screens for email input, email verify, verify failure and refusal,
     * all under /loginMenu.
     */
    public static final String ROUTER_PRE_LOGIN_GUARDIAN_CERTIFICATION_VERIFY_FAIL = "/loginMenu/GuardianCertificationEmailVerifyFailActivity";
    public static final String ROUTER_PRE_LOGIN_GUARDIAN_CERTIFICATION_EMAIL_INPUT = "/loginMenu/GuardianCertificationEmailInputActivity";
    public static final String ROUTER_PRE_LOGIN_GUARDIAN_CERTIFICATION_EMAIL_VERIFY = "/loginMenu/GuardianCertificationEmailVerifyActivity";
    public static final String ROUTER_PRE_LOGIN_GUARDIAN_CERTIFICATION_REFUSE = "/loginMenu/GuardianCertificationRefuseActivity";

    /**
     * After-login binding pages for the guide, method selection and success, in /userInforBind
     * alongside the other binding routes.
     */
    public static final String ROUTER_USER_INFORMATION_AFTER_LOGIN_BIND_GUIDE = "/userInforBind/UserInformationAfterLoginGuideBindActivity";
    public static final String ROUTER_USER_INFORMATION_AFTER_LOGIN_BIND_SUCCESS = "/userInforBind/UserInformationAfterLoginBindSuccessActivity";
    public static final String ROUTER_USER_INFORMATION_AFTER_LOGIN_SELECT_BIND_METHOD = "/userInforBind/UserInformationAfterLoginSelectBindMethodActivity";

    /**
     * Web pages under /web: agreement in normal and full variants, notification, questionnaire and
     * customer service.
     */
    public static final String ROUTER_WEB_AGREEMENT = "/web/AgreementActivity";
    public static final String ROUTER_WEB_AGREEMENT_FULL = "/web/AgreementFullActivity";
    public static final String ROUTER_WEB_NOTIFICATION = "/web/NotificationActivity";
    public static final String ROUTER_WEB_QUESTIONNAIRE = "/web/QuestionnaireActivity";
    public static final String ROUTER_WEB_CUSTOMER_SERVICE = "/web/CustomerServiceActivity";

    /**
     * Three recaptcha page sizes, Max, Middle and Small, each a separate route in /web.
     */
    public static final String ROUTER_WEB_RECAPTCHA_MAX = "/web/RecaptchaActivityMax";
    public static final String ROUTER_WEB_RECAPTCHA_MIDDLE = "/web/RecaptchaActivityMiddle";
    public static final String ROUTER_WEB_RECAPTCHA_SMALL = "/web/RecaptchaActivitySmall";
    /**
     * Email-or-phone login service, the sole entry in /emailOrTelLogin.
     */
    public static final String ROUTER_EMAIL_OR_TEL_LOGIN_SERVICE = "/emailOrTelLogin/LoginService";

}
