/*
 * Relays a share to the Twitter SDK tweet composer and turns its result into IShare callbacks.
 * startShare launches this activity and stores the content, image, callback and share type in
 * static fields. onCreate reads those fields to choose the text-only or the image composer and
 * starts it for a result. onActivityResult maps the result code to success, cancel or failure,
 * clears the callback and closes the activity. Because the state is static, a later startShare
 * overwrites what an earlier pending share stored.
 */
package com.base.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

/**
 * 这里采用中转Activity的方式做Twitter的分享，分享结果在onActivityResult中回调
 */
public class TwitterShareActivity extends Activity {

    /**
     * onActivityResult compares against this code to recognize the composer's result.
     */
    private final int TWEET_COMPOSER_REQUEST_CODE = 100001;
    private static IShare mIShare;//分享回调接口
    private static Uri image;//分享的图片URL
    private static String mContent;//分享的文本内容
    /**
     * The empty default matches neither case in onCreate, so no composer starts unless startShare
     * has set a type first.
     */
    private static String shareType = "";//分享类型

    //取消动画效果
    @Override
    public void finish() {
        super.finish();
        // Together with the zero transition in startShare, this makes the relay open and close
        // without animation.
        overridePendingTransition(0,0);
    }

    /**
     * 开启授权分享
     */
    public static void startShare(Activity mActivity, String content, IShare mIShare) {
        Intent intent = new Intent();
        intent.setClass(mActivity, TwitterShareActivity.class);
        // startActivity only schedules the launch, so fields assigned after it are still in place
        // when onCreate runs, provided startShare is called on the main thread.
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
        //赋值全局变量
        TwitterShareActivity.mIShare = mIShare;
        TwitterShareActivity.mContent = content;
        TwitterShareActivity.shareType = "CONTENT";
    }

    /**
     * 开启授权分享
     */
    public static void startShare(Activity mActivity, String content, Uri image, IShare mIShare) {
        Intent intent = new Intent();
        intent.setClass(mActivity, TwitterShareActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
        //赋值全局变量
        TwitterShareActivity.mIShare = mIShare;
        // Only this overload writes image, so the Uri from an earlier image share stays in the
        // field, but the CONTENT path never reads it.
        TwitterShareActivity.image = image;
        TwitterShareActivity.mContent = content;
        TwitterShareActivity.shareType = "IMAGE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根据分享类型调用不同的分享接口
        switch (shareType) {
            // The switch has no default branch: any other shareType starts no composer, and the
            // activity stays open until something else closes it.
            case "CONTENT"://分享文本内容
                shareToTwitter(this, mContent, mIShare);
                break;
            case "IMAGE"://分享图片
                shareToTwitter(this, image, mContent, mIShare);
                break;
        }
    }

    /**
     * 分享图片
     */
    private void shareToTwitter(Activity activity, Uri imageUri, String content, IShare mIShare) {
        // The composer's result comes back to onActivityResult under TWEET_COMPOSER_REQUEST_CODE.
        startActivityForResult(new TweetComposer.Builder(this)
                .text(content)
                .image(imageUri)
                .createIntent(), TWEET_COMPOSER_REQUEST_CODE);
    }

    /**
     * 分享文本内容
     */
    private void shareToTwitter(Activity activity, String content, IShare mIShare) {
        startActivityForResult(new TweetComposer.Builder(this)
                .text(content)
                .createIntent(), TWEET_COMPOSER_REQUEST_CODE);
    }

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否为Twitter的回调来就行具体方法的回调，若为TWEET_COMPOSER_REQUEST_CODE则回调的iShare的对应接口方法
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // Any result code other than RESULT_OK or RESULT_CANCELED is reported as a failure.
            if (resultCode == RESULT_OK) {
                //分享成功回调
                if (mIShare != null) {
                    mIShare.success();
                }
            } else if (resultCode == RESULT_CANCELED) {
                //分享取消回调
                if (mIShare != null) {
                    mIShare.cancle();
                }
            } else {
                //分享失败回调
                if (mIShare != null) {
                    mIShare.failure();
                }
            }
            // The callback is cleared after one report, so each share is reported at most once.
            mIShare = null;
        }//关闭页面
        // finish runs for every request code, so any result closes the relay.
        finish();
    }
}
