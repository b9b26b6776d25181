/*
 * Loads the phone-country list into GameModel.countryListData in up to three stages: first cached
 * JSON from SharedPreferences, then a network fetch, then a bundled asset file as a fallback.
 * doGetTelCountryList runs the cache read and the request as one task on the
 * CacheThreadPoolManager pool. A network result with a non-empty country list replaces the model
 * and is written back to the cache. An empty result or a failed request is tracked and hands off
 * to getDefaultCountryListData. That fallback skips the asset when the model already holds a
 * default country and a non-empty list, so a usable cached copy loaded in the first stage
 * suppresses it.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.JsonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取电话国家列表
 */
public class TelCountryListTask {

    /**
     * Preferences file and key under which the last good network result is kept as JSON.
     */
    private final static String countryListSpFileName = "countryListSpFileName";
    private final static String countryListKey = "countryListKey";

    public void doGetTelCountryList (Context context){
        // Preferences come from SDKLoader.applicationContext, not from the context argument, which
        // is only passed on to the asset fallback.
        final SharedPreferences sp = SDKLoader.applicationContext.getSharedPreferences(countryListSpFileName, Context.MODE_PRIVATE);

        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //先加载已缓存的数据
                String content = sp.getString(countryListKey, "");
                // An empty or missing cache entry, or JSON that parses to null, leaves the model
                // as it was.
                if (!TextUtils.isEmpty(content)){
                    CountryListData CountryListData = JsonUtils.fromJson(content, CountryListData.class);
                    if (CountryListData != null){
                        //赋值给Gamemodel
                        GameModel.countryListData = CountryListData;
                    }
                }

                // The request starts only after the cache has been applied, so a successful
                // response overwrites the cached data in the model.
                NetworkUtil.execute(Host.loginHost, "/gapi/client/country/list", null, new SimpleHttpCallback<CountryListData>(CountryListData.class) {
                    // Only the list is checked for being non-empty here; unlike the fallback's
                    // early-return check, the default country is not required.
                    @Override
                    public void onRequestSuccess(CountryListData data) {
                        //网络请求返回的数据
                        if( data != null && data.getCountryList() != null && data.getCountryList().size() > 0){
                            //赋值给Gamemodel
                            GameModel.countryListData = data;
                            //再将数据缓存到本地
                            String dataContent = JsonUtils.toJson(data);
                            if (!TextUtils.isEmpty(dataContent) && sp != null){
                                sp.edit().putString(countryListKey, dataContent).apply();
                            }
                            // Code 0 with an empty message marks success; the empty-list branch
                            // below reports 30000 with data_error before falling back.
                            trackCountryConfig(true,0,"");
                        }else { /* 错误日志上报 */
                            trackCountryConfig(false,30000,"data_error");

                            //获取本地文件的配置
                            getDefaultCountryListData(context);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> extraMap) {
                        //同样，失败情况下，获取本地文件的配置
                        trackCountryConfig(false,code, msg);
                        getDefaultCountryListData(context);
                    }
                });
            }
        });
    }

    /**
     * 配置表为空时，从本地配置文件补充
     */
    public void getDefaultCountryListData(Context context){
        // Returns without loading when the model has a default country and at least one country.
        // This check runs on the calling thread before the task is queued, so the asset can still
        // overwrite a value set in between.
        if(GameModel.countryListData != null && GameModel.countryListData.getDefaultCountry() != null && GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0){
            return;
        }
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if( context != null){
                        InputStream inputStream = context.getAssets().open("gs-country-data/defaultCountryListData.json");
                        // The buffer is sized from available() and filled by a single read, then
                        // decoded as UTF-8.
                        int size = inputStream.available();
                        byte[] buffer = new byte[size];
                        inputStream.read(buffer);
                        inputStream.close();
                        String content = new String(buffer, "UTF-8");
                        CountryListData data = JsonUtils.fromJson(content, CountryListData.class);
                        // Asset JSON that parses to null leaves the model unchanged.
                        if(data != null){
                            GameModel.countryListData = data;
                        }
                    }
                } catch (Exception e) {
                    // A missing asset or a read error lands here; the trace is printed and the
                    // model keeps its previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 国家配置
     */
    private void trackCountryConfig(boolean isSuccess,int code,String msg){
        Map<String,String> extra = new HashMap<>();
        // result is 1 for success and 2 for failure, and code is sent as its decimal text, so -1
        // becomes "-1".
        extra.put("result",isSuccess ? "1" : "2");
        extra.put("code",code + "");
        extra.put("message",msg);
        TrackDataApi.pageViewEvent("login", "country_config",extra);
    }
}
