/*
 * Offers three calls. fetchUserMessages asks show_red_dot whether unread messages exist,
 * fetchUserMessageList pages through query_message_list, and readAllMessages marks messages read
 * up to a max id. Each call builds a map holding the access key, runs NetworkUtil.execute, logs
 * the outcome and relays it to an optional callback that may be null. The red-dot and read-all
 * calls also record a TrackMessageUtils result event tagged "show_dot" or "real_all". No state is
 * kept; the user is read from UserModel on every call.
 */
package com.gs.android.usercenterlib.useremail;

import android.text.TextUtils;

import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the message endpoints on Host.domainHost. Each request sends the current user's access key
 * as access_key.
 */
public class UserMessageManager {

    private static final String TAG = "UserMessageManager";

    /**
     * Returns an empty string when no user is logged in. Otherwise it returns the user's key
     * unchanged.
     */
    private String getAccessKey() {
        // The user is looked up anew each time, so a logout or an account switch between calls
        // takes effect at once.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            return user.getAccessKey();
        }
        return "";
    }

    /**
     * Reports whether the user has unread messages: onSuccess gets the red-dot flag, and onFailure
     * gets either -1 or the server's error code.
     */
    public void fetchUserMessages(IUserMessagesCallback userMessagesCallback) {
        LogUtils.d(TAG, "fetchUserMessages called");
        User user = UserModel.getInstance().getUser();
        // Only this call fails fast when nobody is logged in, reporting code -1. The message is
        // empty if SDKLoader has no application context yet.
        if (user == null) {
            if (userMessagesCallback != null) {
                String errorMessage = "";
                // The text is resolved by resource name through ResourceUtil, so it follows the
                // app's current locale.
                if (SDKLoader.applicationContext != null) {
                    errorMessage = SDKLoader.applicationContext.getString(
                            ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_cloud_storage_check_network_or_try_log_in_again")
                    );
                }
                // -1 is a local code, used here and for an empty red-dot body; server failures
                // arrive through onRequestFailed with the server's own code.
                userMessagesCallback.onFailure(-1, errorMessage);
            }
            return;
        }

        // A user exists by this point, so the key is taken from that user and not from the empty
        // fallback.
        String accessKey = getAccessKey();
        Map<String, String> requestData = new HashMap<>();
        requestData.put("access_key", accessKey);

        // SimpleHttpCallback parses the body into UserReadDotEntity, and only isHasRedDot is read
        // from it.
        NetworkUtil.execute(Host.domainHost, "/sdk/message/show_red_dot", requestData, new SimpleHttpCallback<UserReadDotEntity>(UserReadDotEntity.class) {
            @Override
            public void onRequestSuccess(UserReadDotEntity data) {
                if (data != null) {
                    LogUtils.d(TAG, "fetchUserMessages onRequestSuccess: " + data.toString());
                }
                // Success is tracked only when a callback was supplied. Failures below are tracked
                // either way.
                if (userMessagesCallback != null) {
                    // A null body is reported as a failure with code -1, not as "no red dot".
                    // Tracking records "data_is_null".
                    if (data != null) {
                        userMessagesCallback.onSuccess(data.isHasRedDot());
                        // Records code 0 with "has_msg" when isHasRedDot is true and "no_msg"
                        // otherwise.
                        TrackMessageUtils.trackResultMessage(
                                "show_dot",
                                true,
                                0,
                                data.isHasRedDot() ? "has_msg" : "no_msg"
                        );
                    } else {
                        userMessagesCallback.onFailure(-1, "No unread messages.");
                        TrackMessageUtils.trackResultMessage(
                                "show_dot",
                                false,
                                -1,
                                "data_is_null"
                        );
                    }
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> errorData) {
                // The failure is tracked before the callback runs, with the server's code and
                // message as the reason.
                LogUtils.e(TAG, "fetchUserMessages onRequestFailed: code=" + errorCode + ", message=" + errorMessage);
                TrackMessageUtils.trackResultMessage(
                        "show_dot",
                        false,
                        errorCode,
                        errorMessage
                );
                if (userMessagesCallback != null) {
                    userMessagesCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * maxId is sent as given, even when null or empty, unlike fetchUserMessageList.
     */
    public void readAllMessages(String maxId, BasicHttpCallback basicHttpCallback) {
        LogUtils.d(TAG, "readAllMessages called with maxId: " + maxId);
        String accessKey = getAccessKey();
        Map<String, String> requestData = new HashMap<>();
        // With no user logged in this is "", and unlike fetchUserMessages the request is still
        // sent.
        requestData.put("access_key", accessKey);
        requestData.put("max_id", maxId);

        // Forwards the result to the caller's callback first, then sends the tracking event.
        NetworkUtil.execute(Host.domainHost, "/sdk/message/read_all_message", requestData, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    LogUtils.d(TAG, "readAllMessages onRequestSuccess: " + data.toString());
                }
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestSuccess(data);
                }
                // The caller's callback has already run by now, so an exception thrown inside it
                // would skip this success event (code 0, empty reason).
                TrackMessageUtils.trackResultMessage(
                        "real_all",
                        true,
                        0,
                        ""
                );
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> errorData) {
                LogUtils.e(TAG, "readAllMessages onRequestFailed: code=" + errorCode + ", message=" + errorMessage);
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(errorCode, errorMessage, errorData);
                }
                // Failures are tracked under the same "real_all" tag, with the server's code and
                // message.
                TrackMessageUtils.trackResultMessage(
                        "real_all",
                        false,
                        errorCode,
                        errorMessage
                );
            }
        });
    }

    /**
     * An empty or null maxId leaves max_id out of the request entirely. Results are forwarded as a
     * parsed UserMessageListDataEntity, and this call sends no tracking events.
     */
    public void fetchUserMessageList(String maxId, SimpleHttpCallback basicHttpCallback) {
        LogUtils.d(TAG, "fetchUserMessageList called");
        String accessKey = getAccessKey();
        Map<String, String> requestData = new HashMap<>();
        requestData.put("access_key", accessKey);
        if (!TextUtils.isEmpty(maxId)) {
            requestData.put("max_id", maxId);
        }

        // The parameter is a raw SimpleHttpCallback, so the parsed UserMessageListDataEntity is
        // handed on unchecked, and the caller's callback has to be built for that class.
        NetworkUtil.execute(Host.domainHost, "/sdk/message/query_message_list", requestData, new SimpleHttpCallback<UserMessageListDataEntity>(UserMessageListDataEntity.class) {
            @Override
            public void onRequestSuccess(UserMessageListDataEntity data) {
                if (data != null) {
                    LogUtils.d(TAG, "fetchUserMessageList onRequestSuccess: " + data.toString());
                }
                // A null entity is passed on as a success with null, unlike fetchUserMessages,
                // which turns a null body into a failure.
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestSuccess(data);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> errorData) {
                // The failure is relayed with the original errorData map untouched.
                LogUtils.e(TAG, "fetchUserMessageList onRequestFailed: code=" + errorCode + ", message=" + errorMessage);
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(errorCode, errorMessage, errorData);
                }
            }
        });
    }
}
