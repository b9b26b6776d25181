/*
 * Fetches announcement data through AnnouncementInfoData, parses the JSON reply with Gson into an
 * AnnouncementResModel and hands the result to the caller's callback. Only a reply whose code is
 * "0" reaches onSuccess; other codes, a null model and parse errors all go to onFailure. Failures
 * and onComplete from the request are forwarded as they are. Every call is skipped when the given
 * callback is null.
 */
package com.calvalio.announcement.presenter;

import android.text.TextUtils;

import com.gs.android.base.mvp.ICallback;
import com.calvalio.announcement.model.AnnouncementInfoData;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;

import com.google.gson.Gson;

public class AnnouncementPresenter {
    public void getAnnouncementData(final ICallback callback) {
        // The constructor is told whether a user id is currently set.
        AnnouncementInfoData infoData = new AnnouncementInfoData(!TextUtils.isEmpty(AnnouncementModelData.Companion.getInstance().getUserId()));
        infoData.execute(new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    try {
                        Gson json = new Gson();
                        AnnouncementResModel responseModel = json.fromJson(data, AnnouncementResModel.class);
                        if (responseModel != null) {
                            // A null code fails this check and then makes Integer.valueOf throw,
                            // so it ends in the catch with -1; a numeric code such as "1001" is
                            // passed on as 1001.
                            if ("0".equals(responseModel.code)) {
                                callback.onSuccess(responseModel);

                            } else {
                                callback.onFailure(responseModel.message, Integer.valueOf(responseModel.code));
                            }
                        } else {
                            callback.onFailure("responseModel null", -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage(), -1);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorMessage, errorCode);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });

    }
}
