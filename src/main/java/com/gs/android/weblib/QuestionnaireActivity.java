/*
 * Builds the questionnaire url from a string resource plus the app id, the user's uid, and the
 * role and server extras from the launching intent.
 */
package com.gs.android.weblib;

import android.net.Uri;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Questionnaire page: the questionnaire page for the logged-in user and the role it is opened for.
 */
public class QuestionnaireActivity extends BaseWebDialogActivity {

    @Override
    protected String getLayoutName() {
        return "gs_activity_web_dialog";
    }

    @Override
    protected String getPageUrl() {
        User user = UserModel.getInstance().getUser();
        // Uri.Builder encodes each value, and with no logged-in user the uid is sent as an empty
        // parameter rather than left out.
        Uri.Builder builder = Uri.parse(ResourceUtil.getString(this, "gs_string_default_questionnaire_url")).buildUpon()
                .appendQueryParameter("game_id", GameModel.getAppId())
                .appendQueryParameter("uid", user != null ? user.getUid() : "")
                .appendQueryParameter("role_id", getIntent().getStringExtra("role_id"))
                .appendQueryParameter("cp_server_id", getIntent().getStringExtra("cp_server_id"));
        return builder.build().toString();
    }
}
