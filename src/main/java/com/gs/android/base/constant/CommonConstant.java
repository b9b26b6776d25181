/*
 * Shared string keys for result data and callback identifiers; fields of an interface are
 * implicitly public static final constants.
 */
package com.gs.android.base.constant;

public interface CommonConstant {
    String RESULT_KEY = "result_key";
    String NEED_CALL_BACK = "needCallBack";

    String CALLBACK_PUSH_AUTHDIALOG = "callback_push_authdialog";
    String CALLBACK_EMAIL_LOGIN_CLOSE = "callback_email_login_close";
    String KEY_CALLBACK_LOGIN_MENU_FINISH = "key_callback_login_menu_finish";
    String CALLBACK_RECORD_REFRESH = "callback_record_refresh";
}
