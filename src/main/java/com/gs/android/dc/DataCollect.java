/*
 * Runs the data collection lifecycle. dCInit checks the incoming params, builds one DataUpModel
 * from them plus device info and a channel id, and then binds DcUpService through the activity.
 * When the service connects, its UpBinder gets a clone of that model. appOnline, appOffline and
 * dcCancel then resume, restart, stop or clear the binder, and CollectionApi heartbeats record
 * each change. The model, the binder and the isInit flag live in one process-wide instance; dCInit
 * and appOnline hold the same lock while they touch them. appDestroy unbinds and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.gs.android.dc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.domain.interfaces.ILifeCycle;
import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.DeviceInfoModel;
import com.gs.android.dc.service.DcUpService;
import com.gs.android.dc.utils.CommonTools;

public class DataCollect implements ILifeCycle {
    private final static String TAG = "DataCollect";
    /**
     * volatile so that a thread reading instance outside the lock sees a fully built object;
     * destroy sets it back to null.
     */
    private static volatile DataCollect instance;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected or appDestroy; appOnline
     * uses null to choose between binding and reusing the binder.
     */
    private DcUpService.UpBinder upBinder = null;
    private final Object lock = new Object();
    private boolean isInit;
    /**
     * The master copy; the service only receives clones, so a later change here, such as
     * setClient_count, reaches it only with the next transData.
     */
    private DataUpModel dataUpModel;

    public static DataCollect getInstance(){
        if(instance == null){
            synchronized (DataCollect.class){
                if(instance == null){
                    synchronized (DataCollect.class){
                        instance = new DataCollect();
                    }
                }
            }
        }
        return instance;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d(TAG,"onServiceConnected");
            upBinder = (DcUpService.UpBinder) service;
            try {
                // Any exception from cloning or sending is printed and not rethrown.
                upBinder.transData(dataUpModel.clone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            upBinder = null;
            LogUtils.d(TAG,"onServiceDisconnected");
        }
    };

    /**
     * Rebuilds dataUpModel when the params pass, that is when checkIntegrity returns empty. Any
     * other result is logged and the method returns, keeping the model it had, before DataHost.init
     * or appOnline run.
     */
    public void dCInit(Activity activity, DataParamsModel dpModel) {
        try {
            synchronized (lock) {
                String chechResult = CommonTools.getInstance().checkIntegrity(dpModel);
                if(TextUtils.isEmpty(chechResult)){
                    LogUtils.d(TAG, "dc init");
                    dataUpModel = new DataUpModel();
                    CommonTools.getInstance().copyParentObject(dataUpModel,dpModel);

                    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                    deviceInfoModel.handerDevice(activity);
                    CommonTools.getInstance().copyParentObject(dataUpModel, deviceInfoModel);

                    dataUpModel.newLogin_uuid();

                    String channelId = GameModel.getChannelId();
                    // Example: an empty channel id from GameModel leaves channel_id as "1".
                    if(!TextUtils.isEmpty(channelId)){
                        dataUpModel.setChannel_id(channelId);
                    }else{
                        dataUpModel.setChannel_id("1");
                    }
                    dataUpModel.setSdk_log_type(1);
                    isInit = true;
                }else{
                    LogUtils.d(TAG, chechResult);
                    return;
                }

                // Reached only on the valid path, since the else branch returns; on a first run
                // appOnline then finds upBinder null and binds the service.
                DataHost.init(activity);

                appOnline(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-initialises the binder and hands it null so that it holds no model, then clears the local
     * model so that later appOnline calls stop at the null check until dCInit runs again.
     */
    protected void dcCancel() {
        if(upBinder != null){
            upBinder.init();
            upBinder.transData(null);
        }
        dataUpModel = null;
        LogUtils.d(TAG, "dc cancel");
        CollectionApi.heartbeat(true, false, 0, "user stop dc");
    }

    @Override
    public void appOnline(Activity activity) {
        try {
            synchronized (lock) {
                if (dataUpModel == null) {
                    LogUtils.d(TAG,"dataUpModel is null");
                    return;
                }
                // isInit is set only by a dCInit whose checkIntegrity result was empty.
                if (activity != null && isInit) {
                    if(upBinder == null){
                        LogUtils.d(TAG,"startService");
                        // The model is not sent here; it is delivered in onServiceConnected once
                        // the bind completes.
                        activity.bindService(new Intent(activity, DcUpService.class), connection, Context.BIND_AUTO_CREATE);
                    }else{
                        DataUpModel nowDataUpModel =  upBinder.getDataUpModel();
                        // Example: the same uid and server_id as the binder's copy means a resume;
                        // after a change to a different server_id the ids differ and collection
                        // restarts.
                        if(nowDataUpModel != null && TextUtils.equals(dataUpModel.getUid(), nowDataUpModel.getUid()) && TextUtils.equals(dataUpModel.getServer_id(), nowDataUpModel.getServer_id())){
                            upBinder.start();
                            LogUtils.d(TAG, "resume data collect");
                            CollectionApi.heartbeat(true, false, 0, "app online");
                        }else{
                            LogUtils.d(TAG, "restart data collect");
                            upBinder.init();
                            // The count is reset on the master copy before cloning, so the
                            // restarted service counts from 0.
                            dataUpModel.setClient_count(0L);
                            try {
                                upBinder.transData(dataUpModel.clone());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appOffline(Activity activity) {
        try {
            // Runs without the lock and only stops a bound binder; the heartbeat is skipped once
            // dcCancel has cleared the model.
            if (activity != null && isInit) {
                if (upBinder != null) {
                    upBinder.stop();
                    if (dataUpModel != null) {
                        LogUtils.d(TAG, "appOffline");
                        CollectionApi.heartbeat(true, false, 0, "app offline");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appDestroy(Activity activity) {
        try {
            if (activity != null && isInit) {
                // Unbinds only after a successful dCInit; the singleton reference is then dropped
                // and this object's fields cleared.
                activity.unbindService(connection);
            }
            destroy();
            upBinder = null;
            dataUpModel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared reference so that the next getInstance creates a new DataCollect with
     * isInit false and no binder.
     */
    private synchronized void destroy(){
        instance = null;
    }
}
