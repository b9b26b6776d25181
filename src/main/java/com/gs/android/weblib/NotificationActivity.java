package com.gs.android.weblib;

/**
 * Notice page: shows the page at the url it is given.
 */
public class NotificationActivity extends BaseWebDialogActivity {

    @Override
    protected String getLayoutName() {
        return "gs_activity_web_dialog";
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }
}
