/*
 * Loads the recaptcha url from the intent and replaces the bridge with one whose success and
 * cancel hooks finish the screen. However the screen ends, answer hands the result to the
 * registered callback at most once: a ticket gives onSuccess, and anything else gives onFail.
 */
package com.gs.android.weblib;

import com.gs.android.base.recaptcha.RecaptchaCallBackManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.SimpleJsBridgeCallBack;

/**
 * Recaptcha page (small window): the page answers through recaptchaSuccess or recaptchaCancel, and the
 * answer goes to the callback that RecaptchaManager registered. Closing the page without a ticket
 * counts as a failure.
 */
public class RecaptchaActivitySmall extends BaseWebDialogActivity {

    /**
     * Set on the first answer, so the onDestroy call that follows a success does not also report a
     * failure.
     */
    private boolean answered;

    @Override
    protected String getLayoutName() {
        return "gs_activity_web_recaptcha_small";
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected CustomerServiceJSBridge createJsBridge() {
        return new CustomerServiceJSBridge(this, new SimpleJsBridgeCallBack() {
            @Override
            public void recaptchaSuccess(final String ticket) {
                // The bridge hooks run off the UI thread, so answering and finishing are posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(ticket);
                        finish();
                    }
                });
            }

            @Override
            public void recaptchaCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        answer(null);
        super.onDestroy();
    }

    private void answer(String ticket) {
        if (answered) {
            return;
        }
        answered = true;
        RecaptchaResultCallBack callBack = RecaptchaCallBackManager.getRecaptchaResultCallBack();
        // The shared callback is cleared before it is used, so a later page cannot report to this
        // caller again.
        RecaptchaCallBackManager.setRecaptchaResultCallBack(null);
        if (callBack == null) {
            return;
        }
        if (ticket != null) {
            callBack.onSuccess(ticket);
        } else {
            callBack.onFail();
        }
    }
}
