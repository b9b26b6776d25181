/*
 * Fetches one message's content from the server and drives an IDetailView through the request: it
 * shows loading and clears the old content, then fills the view on success or shows a toast with
 * the error on failure, and hides loading in onFinish. Both outcomes are logged and sent to
 * TrackMessageUtils. The attached view is the only state, and stopQueryMessageContent clears it,
 * so callbacks that arrive later skip every view call but still log and track.
 */
package com.gs.android.usercenterlib.useremail;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.usercenterlib.interFacz.IDetailView;

import java.util.HashMap;
import java.util.Map;

public class UserCenterPresent {

    private static final String TAG = "UserCenterPresent";
    private IDetailView iDetailView;

    public UserCenterPresent(IDetailView iDetailView) {
        this.iDetailView = iDetailView;
        LogUtils.d(TAG, "UserCenterPresent initialized");
    }

    /**
     * The access key comes from the current user, or stays "" if no user is present; the request
     * is sent in either case.
     */
    public void queryMessageContent(String messageId) {
        LogUtils.d(TAG, "queryMessageContent called with messageId: " + messageId);

        User user = UserModel.getInstance().getUser();
        String accessKey = "";
        if (user != null) {
            accessKey = user.getAccessKey();
        }

        // The access key itself is never written to the log
        LogUtils.d(UserCenterPresent.TAG, "AccessKey: " + ((accessKey == null || accessKey.isEmpty()) ? "<empty>" : "<hidden>"));
        Map<String, String> requestData = new HashMap<>();
        requestData.put("message_id", messageId);
        requestData.put("access_key", accessKey);

        // Loading is shown before the content is reset, so the spinner is visible while the
        // previous message is hidden.
        if (iDetailView != null) {
            iDetailView.showLoading();
            iDetailView.resetContent();
            LogUtils.d(UserCenterPresent.TAG, "iDetailView is not null, showing loading and resetting content");
        }

        NetworkUtil.execute(Host.domainHost, "/sdk/message/query_message_content", requestData, new SimpleHttpCallback<UserMessageContentEntity>(UserMessageContentEntity.class) {

            @Override
            public void onRequestSuccess(UserMessageContentEntity data) {
                LogUtils.d(UserCenterPresent.TAG, "onRequestSuccess called with data: " + data);
                if (iDetailView != null) {
                    iDetailView.setContent(data);
                }
                // Success is tracked with code 0 even when the parsed data is null; only the
                // description tells the two cases apart.
                TrackMessageUtils.trackResultMessage(
                        "query_content",
                        true,
                        0,
                        (data == null) ? "data is null" : "success"
                );
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> errorData) {
                LogUtils.e(UserCenterPresent.TAG, "onRequestFailed called with code: " + errorCode + ", message: " + errorMessage);
                // The error toast appears only while a view is attached, so after
                // stopQueryMessageContent a failure is only logged and tracked.
                if (iDetailView != null) {
                    ToastUtils.showToast(errorMessage);
                }
                TrackMessageUtils.trackResultMessage(
                        "query_content",
                        false,
                        errorCode,
                        errorMessage
                );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.d(UserCenterPresent.TAG, "onFinish called");
                // The spinner is hidden here rather than in each outcome handler.
                if (iDetailView != null) {
                    iDetailView.hideLoading();
                }
            }
        });
    }

    /**
     * Does not cancel the network request; it only detaches the view, so responses still arrive
     * and are tracked but no longer touch the screen.
     */
    public void stopQueryMessageContent() {
        LogUtils.d(UserCenterPresent.TAG, "stopQueryMessageContent called");
        iDetailView = null;
    }
}
