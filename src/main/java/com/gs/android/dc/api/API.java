/*
 * Fetches and applies SDK configuration and sends data collection heartbeats through one shared
 * API instance. CDN config and business config are each passed to APPContext and also stored as
 * raw JSON strings in SPUtils under their own keys, so a later failed request can fall back to the
 * stored copy. getConfig and heartBeat turn a DataUpModel into a body map, choose paths by
 * platform, and post through NetworkUtil over the host list held by APPContext. Heartbeat results
 * only reach the logging HeartBeatCallBack, and sniff is passed straight to NetworkAPI.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.utils.CommonTools;
import com.gs.android.dc.utils.SPUtils;
import com.gs.android.dc.utils.ThreadUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class API implements IAPI {

    /**
     * SPUtils key for the last CDN config JSON, written by coverCDNCache and read by loadCDNCache.
     */
    private final String KEY_CDN_CONFIG = "CDN_CONFIG";

    private static volatile API instance;

    private NetworkAPI networkAPI;

    /**
     * SPUtils key for the business config, written only after a response with code 0.
     */
    private final String KEY_BUSINESS_CONFIG = "BUSINESS_CONFIG";

    /**
     * Private, so the single instance comes only from getInstance; the heartbeat callback and
     * NetworkAPI are created once here.
     */
    private API() {
        heartBeatCallBack = new HeartBeatCallBack();
        networkAPI = new NetworkAPI();
    }

    public static IAPI getInstance() {
        if (instance == null) {
            synchronized (API.class) {
                if (instance == null) {
                    instance = new API();
                }
            }
        }
        return instance;
    }

    @Override
    public void getCDNData(Context context) {
        // The cache is read and applied on a worker thread while the request is issued; both paths
        // end in the synchronized setCDNConfig, so the two never apply at once.
        loadCDNCache(context);
        requestCDNData(context);

    }

    private synchronized void setCDNConfig(JSONObject object) {
        APPContext.getInstance().configureCDNData(object);
    }

    private void coverCDNCache(Context context, String cache) {
        try {
            SPUtils.put(context, KEY_CDN_CONFIG, cache);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadCDNCache(final Context context) {
        ThreadUtils.getInstance().postWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    String cache = (String) SPUtils.get(context, KEY_CDN_CONFIG, "");
                    // A missing cache yields "", and new JSONObject("") throws, which is caught
                    // and only logged.
                    JSONObject object = new JSONObject(cache);
                    setCDNConfig(object);
                } catch (Throwable e) {
                    LogUtils.d("No network config!");
                }
            }
        });

    }

    private void requestCDNData(final Context context) {
        networkAPI.sdkHotConfig(new APICallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    setCDNConfig(object);
                    // Stored only after parsing and applying succeed, so data that fails to parse
                    // never replaces the cache.
                    coverCDNCache(context, data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.d("Requesting network config fail, due to " + e.getMessage());
            }
        });
    }

    @Override
    public void getConfig(final Context context, DataUpModel dataUpModel, final APICallback callback) {
        // Copies into a fresh model so that setting action_name to "config" leaves the caller's
        // model unchanged.
        DataUpModel configDataUpModel = new DataUpModel();
        CommonTools.getInstance().copyParentObject(configDataUpModel, dataUpModel);
        configDataUpModel.setAction_name("config");
        Map<String, String> map = CommonTools.getInstance().params2BodyMap(configDataUpModel);
        String servicePath;
        String accountPath;
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();
        // Example: on the 0914 platform the paths become "/heartbeat/app/time/conf" and
        // "/heartbeat/app/verify.channel" instead of "/app/time/conf" and "/app/verify.channel";
        // accountPath is passed as the last argument of execute.
        if(GameModel.getCurrentPlatform().is0914PlatForm()){
            servicePath = "/heartbeat/app/time/conf";
            accountPath = "/heartbeat/app/verify.channel";
        }else{
            servicePath = "/app/time/conf";
            accountPath = "/app/verify.channel";
        }
        NetworkUtil.execute(schemaHostList.getSchemaHostList(), servicePath, map, true, new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                super.onSuccess(request, response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // A response that parses but carries any code other than 0 falls back to
                    // the cached config and leaves the cache untouched.
                    int code = jo.optInt("code", -1);
                    if (code == 0) {
                        setConfig(jo, callback);
                        // The raw response text is cached, not the parsed object, so
                        // loadConfigCache parses it again.
                        coverConfigCache(context, response);
                    } else {
                        loadConfigCache(context, callback);
                    }
                } catch (Exception e) {
                    // A response that does not parse falls back to the cache in the same way as a
                    // non-zero code.
                    loadConfigCache(context, callback);
                }
            }

            @Override
            public void onError(Request request, HttpException error) {
                super.onError(request, error);
                loadConfigCache(context, callback);
            }
        }, accountPath);
    }

    /**
     * Applies the config to APPContext and then hands it to the caller as a string; if
     * callback.onSuccess throws, the same callback's onFail receives that exception.
     */
    private synchronized void setConfig(JSONObject jo, APICallback callback) {
        APPContext.getInstance().configureConfigData(jo);
        try {
            callback.onSuccess(jo.toString());
        } catch (Throwable e) {
            callback.onFail(e);
        }
    }

    /**
     * An empty or broken cache makes JSONObject throw, which reaches callback.onFail, so the
     * caller is still called back when both the request and the cache fail.
     */
    private void loadConfigCache(Context context, APICallback callback) {
        try {
            String cache = (String) SPUtils.get(context, KEY_BUSINESS_CONFIG, "");
            JSONObject object = new JSONObject(cache);
            setConfig(object, callback);
        } catch (Throwable e) {
            callback.onFail(e);
        }
    }

    private void coverConfigCache(Context context, String cache) {
        try {
            SPUtils.put(context, KEY_BUSINESS_CONFIG, cache);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared logging callback for every heartbeat, created in the constructor.
     */
    private HeartBeatCallBack heartBeatCallBack;

    @Override
    public void heartBeat(DataUpModel dataUpModel) {
        // The model is sent as given, with no action_name set, unlike getConfig.
        Map<String, String> map = CommonTools.getInstance().params2BodyMap(dataUpModel);
        String servicePath;
        String accountPath;
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();
        if(GameModel.getCurrentPlatform().is0914PlatForm()){
            servicePath = "/heartbeat/app/global/time/heartbeat";
            accountPath = "/heartbeat/app/verify.channel";
        }else{
            servicePath = "/app/global/time/heartbeat";
            accountPath = "/app/verify.channel";
        }

        NetworkUtil.execute(schemaHostList.getSchemaHostList(), servicePath, map, true, new StringCallback() {
            @Override
            public void onSuccessAsync(Request request, String response) {
                super.onSuccessAsync(request, response);
                heartBeatCallBack.onSuccess(response);
            }

            @Override
            public void onError(Request request, HttpException error) {
                super.onError(request, error);
                heartBeatCallBack.onFail(error);
            }
        }, accountPath);

    }

    @Override
    public int sniff(OkHttpClient okClient, String host) throws IOException {
        // Delegates directly; an IOException from the probe propagates to the caller.
        return networkAPI.sniff(okClient, host);
    }

}
