package com.gs.android.usercenterlib.interFacz;

import com.gs.android.usercenterlib.useremail.UserMessageContentEntity;

/**
 * A screen that shows one message's content, driven by UserCenterPresent.
 */
public interface IDetailView {

    void showLoading();

    void hideLoading();

    void resetContent();

    void setContent(UserMessageContentEntity data);
}
