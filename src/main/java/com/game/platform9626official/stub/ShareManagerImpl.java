/*
 * Routes a share request to the Facebook or Twitter share calls of the GameSDK singleton, picking
 * the media or the text overload by whether ShareParam carries a target URI. The result listener
 * is never invoked, and any exception is caught and printed rather than passed to the caller.
 */
package com.game.platform9626official.stub;

import android.app.Activity;
import android.net.Uri;

import com.gs.android.GameSDK;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;

public class ShareManagerImpl {
    /**
     * 分享
     * @param activity 当前 activity
     * @param platform 分享目标类型，{@link SharePlatform}
     * @param shareParam 分享数据 {@link ShareParam}
     * @param shareResultListener 分享结果回调 {@link ShareResultListener}
     */
    void commonShare(Activity activity , SharePlatform platform, ShareParam shareParam, ShareResultListener shareResultListener){
        try {
            // A null shareParam ends the call silently, with no callback and no log.
            if (shareParam == null) {
                return;
            }
            Uri media = shareParam.getTargetUri();
            String content = shareParam.getContent();
            switch (platform) {
                case FB:
                    // With a URI present, Facebook receives only the media, so the text content is
                    // dropped.
                    if (media == null) {
                        GameSDK.getInstance().facebookShare(activity, content);
                    } else {
                        GameSDK.getInstance().facebookShare(activity, media);
                    }
                    break;
                case TW:
                    if (media == null) {
                        GameSDK.getInstance().twitterShare(activity, content);
                    } else {
                        // Twitter, unlike Facebook, gets the text together with the media URI.
                        GameSDK.getInstance().twitterShare(activity, content, media);
                    }
                    break;
                // Any other platform is ignored without error.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
