/*
 * Wraps the Facebook and Twitter share helpers so the game can share a link, an image or text and
 * get one kind of result callback. init reads the app credentials from string resources into
 * static fields and sets up each platform helper. Each share method checks those fields first and
 * returns when they are empty, so init must run before any share. A share records a click event,
 * then hands the content to the platform helper with a listener. That listener turns the platform
 * outcome into a GSCallbackHelper success or failure call plus two tracking records with fixed
 * codes.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking codes are kept in step across the listeners. The click and shareResult type is 7 for a
 * Facebook link, 8 for a Facebook image, 9 for Twitter text and 10 for a Twitter image. The
 * page-view type runs 1 to 4 in the same order. Status and page-view result are 1 for success, 2
 * for failure and 3 for cancel. GSCallbackHelper gets platform 0 for Facebook and 1 for Twitter.
 */
public class ShareHelper {
    private static String TAG = "ShareHelper";

    /**
     * Set by init from the facebook_app_id resource. It is null until init runs, and both Facebook
     * share methods do nothing while it is null or empty.
     */
    private static String facebookAppId;
    /**
     * Twitter consumer key and secret, read by init. Both must be non-empty for either Twitter
     * share method to run.
     */
    private static String twitterAppKey;
    private static String twitterConsumerSecret;
    private final static int IMAGE_PERMISSION_CODE = 10086;
    private final static int SD_CARD_PERMISSION_CODE = 10087;

    /**
     * Each platform is set up in its own try block, so a missing resource or helper error on the
     * Facebook side is only logged and Twitter setup still runs. The context is used to look up
     * the resources, and the application is passed to the helpers.
     */
    public static void init(Context context,Application application){
        try {
            //Facebook 分享初始化
            facebookAppId = context.getString(ResourceUtil.getStringId(context, "facebook_app_id"));
            // The id is stored before this check, so an empty resource still ends up in
            // facebookAppId, and the share guards reject it without the helper being initialised.
            if (!TextUtils.isEmpty(facebookAppId)){
                FaceBookShare.init(application,facebookAppId);
                LogUtils.d(TAG,"fb_init_success");
            } else {
                LogUtils.d(TAG,"fb_init_fail facebook_app_id is null");
            }
        } catch (Exception e) {
            // If the resource lookup throws, facebookAppId keeps its previous value, which is null
            // on a first call, and the share methods treat it as not configured.
            LogUtils.d(TAG,e.getMessage());
        }

        try {
            //twitter分享配置初始化
            twitterAppKey = context.getString(ResourceUtil.getStringId(context, "consumer_key"));
            twitterConsumerSecret = context.getString(ResourceUtil.getStringId(context, "consumer_secret"));

            // Both key and secret are required. If either is empty, the Twitter helper is not
            // initialised and the Twitter share methods return early.
            if (!TextUtils.isEmpty(twitterAppKey) && !TextUtils.isEmpty(twitterConsumerSecret)){
                TwitterShare.initTwitter(application,twitterAppKey,twitterConsumerSecret);
                LogUtils.d(TAG,"twitter_init_success");
            }else{
                LogUtils.d(TAG,"twitter_init_failed_params_null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG,e.getMessage());
        }
    }

    /**
     * Facebook 分享
     * @param activity 当前activity
     * @param linkUrl 分享到FB的链接地址
     */
    public static void facebookShare(final Activity activity, String linkUrl){
        // This returns after only a log line, so the caller gets no GSCallbackHelper result when
        // init has not supplied an app id.
        if(TextUtils.isEmpty(facebookAppId)){
            LogUtils.d(TAG,"facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG,"fb_share_start");
        // The click event is recorded before the share starts, so it is counted even when the user
        // later cancels or the share fails.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("type", "7");
        TrackDataApi.clickEvent("share", "share", attrs);
        // The anonymous listener captures activity and loads the localised result message from it
        // only when Facebook reports the outcome.
        FaceBookShare.getInstance().shareToFaceBook(activity, linkUrl, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                // Success reports platform 0 with the localised message. It then records status 1
                // for type 7 and a page view with result 1, type 1.
                GSCallbackHelper.onShareSuccess(0,msg);
                LogUtils.d(TAG,"fb_share_success");
                TrackDataApi.shareResult("7", 1, msg);
                // The page-view type numbering (1 for this method) is separate from the click and
                // shareResult type (7), so a new share kind needs both codes.
                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "1",
                                "type",
                                "1"
                        )
                );
            }

            @Override
            public void onCancel() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                // A cancel goes through onShareFailed with reason 1, so callers see it as a
                // failure that only this reason code separates from an error. Tracking uses status
                // 3.
                GSCallbackHelper.onShareFailed(0,1,msg);
                LogUtils.d(TAG,"fb_share_cancel");
                TrackDataApi.shareResult("7", 3, msg);
                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "3",
                                "type",
                                "1"
                        )
                );
            }

            @Override
            public void onError(FacebookException error) {
                // The exception is only printed. The caller gets the generic failure message with
                // reason 2, and tracking uses status 2.
                error.printStackTrace();
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                GSCallbackHelper.onShareFailed(0,2,msg);
                LogUtils.d(TAG,"fb_share_onError");
                TrackDataApi.shareResult("7", 2, msg);
                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "1"
                        )
                );

            }
        });
    }


    /**
     * Facebook 分享图片
     * @param activity 当前activity
     * @param imageUri 分享到FB的图片路径
     */
    public static void facebookShare(final Activity activity, Uri imageUri){
        // This uses the same guard as the link share, because the image share also depends only on
        // facebookAppId.
        if(TextUtils.isEmpty(facebookAppId)){
            LogUtils.d(TAG,"facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG,"fb_share_start");
        Map<String, String> attrs = new HashMap<>();
        // Type 8 marks the image share in click and shareResult tracking, and its page-view events
        // use type 2.
        attrs.put("type", "8");
        TrackDataApi.clickEvent("share", "share", attrs);
        // This listener mirrors the link share except for its type codes, so a change to result
        // handling has to be made in both.
        FaceBookShare.getInstance().shareImageToFaceBook(activity, imageUri, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                GSCallbackHelper.onShareSuccess(0,msg);
                LogUtils.d(TAG,"fb_share_success");
                TrackDataApi.shareResult("8", 1, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "1",
                                "type",
                                "2"
                        )
                );
            }

            @Override
            public void onCancel() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                GSCallbackHelper.onShareFailed(0,1,msg);
                LogUtils.d(TAG,"fb_share_cancel");
                TrackDataApi.shareResult("8", 3, msg);
                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "3",
                                "type",
                                "2"
                        )
                );
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                GSCallbackHelper.onShareFailed(0,2,msg);
                LogUtils.d(TAG,"fb_share_onError");
                TrackDataApi.shareResult("8", 2, msg);
                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "2"
                        )
                );
            }
        });
    }


    /**
     * Twitter 纯文本分享
     * @param activity 当前activity
     * @param content 分享的文本内容
     */
    public static void twitterShare(final Activity activity, String content){
        // This checks the same condition init used before initialising the Twitter helper.
        // Otherwise it logs and returns without any callback.
        if(TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)){
            LogUtils.d(TAG,"twitter share can not start,because twitter app id is null");
            return;
        }

        LogUtils.d(TAG,"tw_share_start");
        Map<String, String> attrs = new HashMap<>();
        // Type 9 marks a Twitter text share, and its page-view events use type 3.
        attrs.put("type", "9");
        TrackDataApi.clickEvent("share", "share", attrs);
        // The Twitter listener has four outcomes instead of three and reports platform 1 to
        // GSCallbackHelper.
        TwitterShare.getInstance().shareTwitterContent(activity, content, new com.base.twitter.IShare() {
            @Override
            public void success() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                GSCallbackHelper.onShareSuccess(1,msg);
                LogUtils.d(TAG,"tw_share_success");
                TrackDataApi.shareResult("9", 1, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "1",
                                "type",
                                "3"
                        )
                );
            }

            @Override
            public void cancle() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                // A cancel maps to reason 1 and status 3, as in the Facebook listeners.
                GSCallbackHelper.onShareFailed(1,1,msg);
                LogUtils.d(TAG,"tw_share_cancel");
                TrackDataApi.shareResult("9", 3, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "3",
                                "type",
                                "3"
                        )
                );

            }

            @Override
            public void failure() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                // A plain failure uses reason 2 and status 2, like a Facebook error.
                GSCallbackHelper.onShareFailed(1,2,msg);
                LogUtils.d(TAG,"tw_share_failed");
                TrackDataApi.shareResult("9", 2, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "3"
                        )
                );

            }

            @Override
            public void authFailure() {
                // An authorisation failure reports the same reason, status and page-view result as
                // failure(), so callers cannot tell them apart. Only the log text differs.
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                GSCallbackHelper.onShareFailed(1,2,msg);
                LogUtils.d(TAG,"tw_share_auth_failed");
                TrackDataApi.shareResult("9", 2, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "3"
                        )
                );
            }
        });
    }


    /**
     * Twitter 图片分享
     * @param activity 当前activity
     * @param content 分享的文本内容
     * @param imageUri 分享的图片路径
     */
    public static void twitterShareImage(final Activity activity, String content, Uri imageUri){
        // This uses the same credential guard as twitterShare. imageUri is not checked here and is
        // passed straight to the Twitter helper.
        if(TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)){
            LogUtils.d(TAG,"twitter share can not start,because twitter app id is null");
            return;
        }
        LogUtils.d(TAG,"tw_share_start");
        Map<String, String> attrs = new HashMap<>();
        // Type 10 marks the Twitter image share, and its page-view events use type 4.
        attrs.put("type", "10");
        TrackDataApi.clickEvent("share", "share", attrs);
        // The listener matches the text share apart from its type codes, including authFailure
        // being reported as a plain failure.
        TwitterShare.getInstance().shareTwitterImage(activity, content, imageUri, new com.base.twitter.IShare() {
            @Override
            public void success() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                GSCallbackHelper.onShareSuccess(1,msg);
                LogUtils.d(TAG,"tw_share_success");
                TrackDataApi.shareResult("10", 1, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "1",
                                "type",
                                "4"
                        )
                );
            }

            @Override
            public void cancle() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                GSCallbackHelper.onShareFailed(1,1,msg);
                LogUtils.d(TAG,"tw_share_cancel");
                TrackDataApi.shareResult("10", 3, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "3",
                                "type",
                                "4"
                        )
                );

            }

            @Override
            public void failure() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                GSCallbackHelper.onShareFailed(1,2,msg);
                LogUtils.d(TAG,"tw_share_failed");
                TrackDataApi.shareResult("10", 2, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "4"
                        )
                );

            }

            @Override
            public void authFailure() {
                String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                GSCallbackHelper.onShareFailed(1,2,msg);
                LogUtils.d(TAG,"tw_share_auth_failed");
                TrackDataApi.shareResult("10", 2, msg);

                OperationsTrackDataApi.pageViewEvent(
                        "share_event",
                        "result",
                        OperationsTrackDataApi.createStringHashMap(
                                "result",
                                "2",
                                "type",
                                "4"
                        )
                );

            }
        });
    }
}
