/*
 * Fetches notices through AnnouncementPresenter, keeps those whose show rule still allows them on
 * this device, and opens AnnouncementActivity with the kept ones as Gson JSON. init must run
 * before getAnnouncementData, since the success path reads mContext both for the preferences and
 * for starting the activity. setUserInfo puts the user into the shared AnnouncementModelData.
 */
package com.calvalio.announcement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.presenter.AnnouncementPresenter;
import com.calvalio.announcement.view.AnnouncementActivity;
import com.google.gson.Gson;
import com.gs.android.base.model.User;
import com.gs.android.base.mvp.ICallback;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IAnnouncementService;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider of /announcement/AnnouncementService: fetches the notices and shows those that
 * their show rule allows on this device. When there are none to show, or the fetch fails, the
 * terms flow goes on at once.
 */
public class AnnouncementServiceImpl implements IAnnouncementService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void setUserInfo(User user) {
        AnnouncementModelData.Companion.getInstance().setUserInfo(user);
    }

    @Override
    public void getAnnouncementData() {
        new AnnouncementPresenter().getAnnouncementData(new ICallback<AnnouncementResModel>() {
            @Override
            public void onSuccess(AnnouncementResModel data) {
                List<AnnouncementResModel.AnnouncementDetailData> notices = toShow(data);
                if (notices.isEmpty()) {
                    AnnouncementService.INSTANCE.handlingContractsCallback();
                    return;
                }
                // The answer's notice list is replaced by the filtered one, so the activity
                // receives only the notices that passed toShow.
                data.data.notices = notices;
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity, and
                // Android requires a new task when an activity is started from any other context.
                Intent intent = new Intent(mContext, AnnouncementActivity.class)
                        .putExtra(AnnouncementActivity.EXTRA_DATA, new Gson().toJson(data))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(String message, int code) {
                AnnouncementService.INSTANCE.handlingContractsCallback();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private List<AnnouncementResModel.AnnouncementDetailData> toShow(AnnouncementResModel data) {
        List<AnnouncementResModel.AnnouncementDetailData> notices = new ArrayList<>();
        // A missing data object or notice list yields an empty list, which sends the caller
        // straight on to the terms flow.
        if (data.data == null || data.data.notices == null) {
            return notices;
        }
        SharedPreferences sp = AnnouncementShowRecord.getSharedPreference(mContext);
        for (AnnouncementResModel.AnnouncementDetailData notice : data.data.notices) {
            // Null entries are skipped: of three notices, one null and one whose rule refuses it,
            // only one is kept.
            if (notice != null && AnnouncementShowRecord.needShow(sp, notice.notice_id, notice.show_rule)) {
                notices.add(notice);
            }
        }
        return notices;
    }
}
