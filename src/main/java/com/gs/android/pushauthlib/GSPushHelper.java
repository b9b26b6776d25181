package com.gs.android.pushauthlib;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.service.FireBaseService;
import com.gs.android.pushlib.GSPushLog;
import com.gs.android.pushlib.IGSPushParams;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import okhttp3.Request;

/**
 * The push prompt's check and the device's push registration.
 */
public class GSPushHelper {
    private static final String TAG = "GSPushHelper";

    /**
     * True when the notification prompt is due: notifications are off and the prompt's count and
     * interval allow it now.
     */
    public static boolean isNotificationAuth(Context context) {
        return PushAuthDialogUtils.checkAndPop(context);
    }

    /**
     * Saves the device's push token on the push host with the game's and the user's params. Without
     * a token nothing is sent.
     */
    public static void startPush() {
        GSPushLog.setDelegate(new GSLogImpl());
        IGSPushParams params = new GSPushParamsImpl();
        FireBaseService.INSTANCE.getPushToken(token -> {
            if (TextUtils.isEmpty(token)) {
                GSPushLog.d(TAG, "no push token");
                return Unit.INSTANCE;
            }
            Map<String, String> body = new HashMap<>();
            body.put("client_type", params.getClientType());
            body.put("game_id", params.getGameId());
            body.put("uid", params.getUserId());
            body.put("mid", params.getMid());
            body.put("lang", params.getLanguage());
            body.put("timezone", params.getTimezone());
            body.put("token", token);
            NetworkUtil.execute(params.getHost(), params.getPostPath(), body, new StringCallback() {
                @Override
                public void onSuccess(Request request, String response) {
                    GSPushLog.d(TAG, "push token saved");
                }

                @Override
                public void onError(Request request, HttpException e) {
                    GSPushLog.e(TAG, "push token not saved: " + e.getMessage());
                }
            });
            return Unit.INSTANCE;
        });
    }
}
