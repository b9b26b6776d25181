/*
 * Entry point for sharing text, or an image with text, to the Twitter app. initTwitter initializes
 * the Twitter SDK with the given key and secret. getInstance hands out one shared instance. Each
 * share method first calls isTwitterInstall to check that an activity from the Twitter package
 * accepts a matching send intent. If one does, the work passes to TwitterShareActivity; if none
 * does, the callback's failure is called.
 */
package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.net.URL;
import java.util.List;

/**
 * Twitter Share
 */
public class TwitterShare {

    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String MIME_TYPE_PLAIN_TEXT = "text/plain";
    private static final String MIME_TYPE_JPEG = "image/jpeg";

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static volatile TwitterShare TWITTERSHARE = null;

    private static boolean isInit = false;
    public static void initTwitter(Application app, String mTwitterApiKey, String mTwitterKeySecret){
        // Only the first call initializes the SDK, so keys passed to later calls are ignored.
        if(!isInit){
            final TwitterAuthConfig authConfig = new TwitterAuthConfig(mTwitterApiKey, mTwitterKeySecret);
            final TwitterConfig config = new TwitterConfig.Builder(app)
                    .twitterAuthConfig(authConfig)
                    .build();
            Twitter.initialize(config);
        }
        isInit = true;
    }

    public static TwitterShare getInstance() {
        // The null check and the assignment both happen under the class lock, so concurrent first
        // calls still create only one instance.
        synchronized (TwitterShare.class) {
            if (TWITTERSHARE == null) {
                TWITTERSHARE = new TwitterShare();
            }
        }
        return TWITTERSHARE;
    }

    /**
     * 分享文字信息
     */
    public void shareTwitterContent(Activity mActivty, String content, IShare mIShare) {
        //判断twitter是否安装
        if (isTwitterInstall(mActivty, content, null, null)) {
            TwitterShareActivity.startShare(mActivty, content, mIShare);
        } else {
            //如果没有安装，则回调失败接口
            if (mIShare != null) {
                mIShare.failure();
            }
        }
    }

    /**
     * 分享图片带文字
     */
    public void shareTwitterImage(Activity mActivty, String content, Uri image, IShare mIShare) {
        //判断twitter是否安装
        if (isTwitterInstall(mActivty, content, image, null)) {
            TwitterShareActivity.startShare(mActivty, content, image, mIShare);
        } else {
            //如果没有安装，则回调失败接口
            if (mIShare != null) {
                mIShare.failure();
            }
        }
    }

    /**
     * 判断twitter是否安装
     */
    public boolean isTwitterInstall(Activity mActivty, String text, Uri imagePath, URL url) {
        // Builds the send intent as the share would send it, then asks the package manager which
        // activities could handle it.
        boolean isTwitterInstalled = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }

        // A URL is appended after the text with a single space between them. For example, text
        // "hi" plus a URL gives "hi", a space, then the URL. Empty text gives the URL alone.
        if (url != null) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(url.toString());
        }

        share.putExtra(Intent.EXTRA_TEXT, builder.toString());
        share.setType(MIME_TYPE_PLAIN_TEXT);
        // An image switches the type to image/jpeg, so the query matches activities that accept
        // JPEG sends rather than plain text.
        if (imagePath != null) {
            share.putExtra(Intent.EXTRA_STREAM, imagePath);
            share.setType(MIME_TYPE_JPEG);
        }
        final List<ResolveInfo> matches = mActivty.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo info : matches) {
            // This is a prefix match, so any package whose name starts with the Twitter package
            // string counts. The loop stops at the first match.
            if (info.activityInfo.packageName.startsWith(TWITTER_PACKAGE_NAME)) {
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                isTwitterInstalled = true;
                break;
            }
        }
        return isTwitterInstalled;
    }
}
