/*
 * Supplies a pay area and currency to callers as a Bundle with keys "payArea" and "currency",
 * caching both in static fields shared by every instance. getPayData answers from that cache when
 * it holds a loaded area, and otherwise defers to initPayData, which requests the pay info
 * endpoint on the pay host and stores the reply. A null reply or a failed request resets both
 * fields to the defaults, and the callback still receives onSuccess, so callers of this class
 * never get an error from it.
 */
package com.gs.android.webPayLib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gs.android.base.common.GameSdkCallbackListener;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IWebPayPayService;

import java.util.Map;

public class WebPayServiceImpl implements IWebPayPayService {

    /**
     * Sentinel for "not loaded": getPayData requests again while payArea equals it.
     */
    private static final String defaultPayArea="-1";
    private static final String defaultCurrency="USD";
    public static String payArea=defaultPayArea;
    public static String currency=defaultCurrency;
    @Override
    public void init(Context context) {

    }


    @Override
    public void getPayData( final GameSdkCallbackListener callback) {
       // A cache hit needs both values non-empty and an area other than "-1"; e.g. a reply
       // carrying a null payArea leaves the cache unusable, so the next call requests again.
       if (!TextUtils.isEmpty(payArea) && !TextUtils.isEmpty(currency) && !payArea.equals(defaultPayArea)){
           if (callback != null) {
               callback.onSuccess(getResponseBundle(payArea,currency));
           }
       }else {
           initPayData(callback);
       }
    }


    @Override
    public void initPayData(final GameSdkCallbackListener callback) {
        NetworkUtil.execute(Host.payHost, "/papi/client/pay/info", null, new SimpleHttpCallback<WebPayData>(WebPayData.class) {

            @Override
            public void onRequestSuccess(final WebPayData webPayData) {
                if(webPayData!=null){
                    payArea=webPayData.getPayArea();
                    currency= webPayData.getCurrency();
                }else{
                    payArea=defaultPayArea;
                    currency=defaultCurrency;
                }
                if (callback!=null){
                    callback.onSuccess(getResponseBundle(payArea,currency));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> params) {
                payArea=defaultPayArea;
                currency=defaultCurrency;
                if (callback!=null){
                    callback.onSuccess(getResponseBundle(payArea,currency));
                }
            }
        });
    }

    private Bundle getResponseBundle(String payArea,String currency){
        Bundle bundle=new Bundle();
        bundle.putString("payArea",payArea);
        bundle.putString("currency",currency);
        return bundle;
    }
}
