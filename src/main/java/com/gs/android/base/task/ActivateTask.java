/*
 * Sends an activation request once and records its success so that later calls skip it. activate
 * checks a marker in the SP store, then a marker file, and calls the activate endpoint only when
 * both are absent. On success it writes the SP marker, logs the action and reports a product
 * tracking event.
 */
package com.gs.android.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.buvid.SPUtils;
import com.base.trackingdata.Track;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.AsyncHttpCallback;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivateTask {


    /**
     * The tag comes from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    public void activate(Context context) {
        //方案1,基于SP实现
        if (SPUtils.contains(context, "collectApi_activate")) {
            LogUtils.d(TAG,"activated,skip");
            return;
        }
        //方案2基于文件实现
        if (!TextUtils.isEmpty(FileUtils.readFileData(context, "collectApi_activate"))) {
            LogUtils.d(TAG,"activated,skip");
            //缓存到SP中,下次程序就不读取文件记录
            SPUtils.put(context, "collectApi_activate", "activate");
            return;
        }
        // The request is asynchronous, so activate returns before the marker is written.
        NetworkUtil.execute(Host.baseHost, "/gapi/client/activate", null, new AsyncHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> response) {
                //记录到SP中
                SPUtils.put(context, "collectApi_activate", "activate");
                CollectionApi.simpleLogWithAction("activate", true, 0, "");
                Map<String,String> customData=new HashMap<>();
                customData.put("result","1");
                Track.getInstance().reportProductEvent("product","init.activate.api",customData);
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
            }
        });
    }
}
