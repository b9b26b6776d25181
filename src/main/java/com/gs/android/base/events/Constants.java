/*
 * String constants shared by the event code: the two channel names used to pass messages between
 * native code and a web container, and the keys and code values used to build callback payloads.
 */
package com.gs.android.base.events;

public class Constants {

    /**
     * Message sending event
     */
    public static final String NATIVE_TO_WEB = "nativeToWeb";
    /**
     * Message listening event
     */
    public static final String WEB_TO_NATIVE = "webToNative";
    /**
     * Result code
     */
    public static final String PUBLIC_CALLBACK_RESULT = "result";
    /**
     * Status code
     */
    public static final String PUBLIC_CALLBACK_CODE = "code";
    /**
     * Status message
     */
    public static final String PUBLIC_CALLBACK_MESSAGE = "message";
    /**
     * Return data
     */
    public static final String PUBLIC_CALLBACK_DATA = "data";
    /**
     * Ticket
     */
    public static final String LOGIN_QRCODE_TICKET = "ticket";

    /**
     * Success
     */
    public static final String PUBLIC_CALLBACK_CODE_0 = "0";
    public static final String PUBLIC_CALLBACK_CODE_f1 = "-1";
}
