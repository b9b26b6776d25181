/*
 * Filters error codes before reporting: isNotInBlackCodeList returns false for 900100, and for -1
 * only when the message equals the localized unknown-error string.
 */
package com.gs.android.base.constant;

import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.ResourceUtil;

public class NetErrorCodeUtils {

    public static final int ErrorCode900100 = 900100;

    public static final int ErrorCodeNegative1 = -1;

    /**
     * With no application context, -1 is always reportable; for example (-1, "timeout") gives true
     * and (900100, any message) gives false.
     */
    public static boolean isNotInBlackCodeList(int code, String msg) {

        // -1 且消息为未知错误时不上报
        if (ErrorCodeNegative1 == code &&
                (SDKLoader.applicationContext != null
                        && SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_unknown_error")).equals(msg))) {
            return false;
        }
        return ErrorCode900100 != code;
    }
}
