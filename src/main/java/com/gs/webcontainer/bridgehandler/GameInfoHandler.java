/*
 * Returns a game-info string to the page, taken from the constructor or, when that is empty, from
 * BusinessInfoInternal.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.utils.LogUtils;
import com.gs.webcontainer.BusinessInfoInternal;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 获取游戏信息
 */
public class GameInfoHandler extends JSBridgeHandler {

    private static final String TAG = "GameInfoHandler";

    private String gameInfo;

    public GameInfoHandler() {
    }

    public GameInfoHandler(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void handler(Context view, String data, JSCallBackFunction function) {
        LogUtils.i(TAG, "data -> " + data);
        // The fetched value is kept in the field, so BusinessInfoInternal is asked again only
        // while the stored value is still null or empty.
        if (TextUtils.isEmpty(gameInfo)) {
            gameInfo = BusinessInfoInternal.getGameInfo();
        }
        // The string is sent as it is, not wrapped in a status object.
        function.onCallBack(gameInfo);
    }
}
