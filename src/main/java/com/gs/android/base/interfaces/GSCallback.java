/*
 * Declares every result the SDK reports to the game, mostly as success and failure pairs where a
 * failure carries an int code and a message. No method has a default body, so an implementation
 * must define each one, even those it ignores. GSCallbackHelper calls most of them, each on every
 * registered callback.
 */
package com.gs.android.base.interfaces;

import android.os.Bundle;

import com.gs.android.base.model.SkuDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The results the SDK reports to the game's channel layer.
 */
public interface GSCallback {

    /**
     * The keys come from GSCallbackHelper.toBundle; when there is no user the bundle is empty.
     */
    void onLoginSuccess(Bundle bundle);

    void onLoginFailure(int code, String message);

    void onPaySuccess(String outTradeNo, String orderNo);

    void onPayFailure(int code, String message);

    void onGetUserInfoSuccess(Bundle bundle);

    void onGetUserInfoFailure(int code, String message);

    void onQueryHistoryOrdersSuccess(String orders, String nextPageToken);

    void onQueryHistoryOrdersFailure(int code, String message);

    void onQueryExchangeProductsSuccess(List<String> products);

    void onQueryExchangeProductsFailure(int code, String message);

    void onReceiveExchangeProductSuccess(String outTradeNo, String productId, String orderNo);

    void onReceiveExchangeProductFailure(int code, String message);

    void onLogout();

    /**
     * The bundle has the same keys as the login bundle.
     */
    void onUserUpgrade(Bundle bundle);

    void onAccountInvalid();

    void onShareSuccess(int platform, String message);

    void onShareFailure(int platform, int code, String message);

    void onGameTermsSuccess(boolean isAgree);

    void onGameTermsRefuse(int code, String message);

    void onGameTermsIgnore();

    void onSwitchAccount();

    /**
     * Takes an ArrayList rather than a List, so implementations must match that exact type.
     */
    void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list);

    void queryProductSkuDetailsFail(int code, String message);

    void onBindInfoViewClosed();

    /**
     * hasRedDot is passed on unchanged from GSCallbackHelper.onUserCenterClosed.
     */
    void onUserCenterClosed(boolean hasRedDot);

    void onExit();
}
