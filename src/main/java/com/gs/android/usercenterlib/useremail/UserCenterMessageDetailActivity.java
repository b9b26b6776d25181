/*
 * Opens the message detail screen: it inflates its layout, binds the shared views through the
 * parent class, makes the back icon close the screen, and starts a presenter query for the message
 * id passed in the launch intent. A configuration change repeats these steps, so the views are
 * rebuilt and the content is fetched again.
 */
package com.gs.android.usercenterlib.useremail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.gs.android.base.utils.ResourceUtil;

public class UserCenterMessageDetailActivity extends UserCenterMessageBaseActivity {

    private UserCenterPresent mPresent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_user_message_detail"));
        initView();
        initData();
    }

    private void initView() {
        initParentView();
        View back = findViewById(ResourceUtil.getId(mContext, "gs_iv_back"));
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_user_message_detail"));
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            String messageId = getIntent().getStringExtra("message_id");
            // The previous presenter is detached first, so a response to its older query no longer
            // updates the rebuilt views; a missing "message_id" extra is passed on as null.
            if (mPresent != null) {
                mPresent.stopQueryMessageContent();
            }
            mPresent = new UserCenterPresent(this);
            mPresent.queryMessageContent(messageId);
        }
    }
}
