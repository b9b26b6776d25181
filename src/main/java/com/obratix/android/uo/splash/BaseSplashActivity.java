/*
 * Base splash activity that shows each image in the bs_splash assets folder in turn, each with a
 * fade in and fade out, then calls the subclass's onSplashStop. onCreate sets up a full-screen
 * window, picks a background color by channel id, and queues one AssetSplash per asset file.
 * onResume starts playback, and the completion callback of each image polls the next one until the
 * queue is empty. Lifecycle callbacks are forwarded to commonImp whenever a subclass has assigned
 * it. Subclasses can skip the images with notShowSplash and can change the default background
 * through getBackgroundColor.
 */
package com.obratix.android.uo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.onesdk.android.main.shell.OneSDK;
import com.onesdk.android.main.shell.model.ChannelInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseSplashActivity extends Activity {


    /**
     * Images waiting to be shown, in the order the asset listing returned them. playSplash drains
     * the queue.
     */
    private Queue<AssetSplash> mSplashList = new LinkedList<>();
    /**
     * True while an image is loading or animating, so onResume does not start a second playback
     * chain.
     */
    private boolean mSplashPlaying = false;
    /**
     * Stays null unless a subclass assigns it, which is why every forwarding callback checks it
     * first.
     */
    protected OneSDK commonImp;
    /**
     * Read in onCreate right after super.onCreate, so it must already be true by then, for example
     * from a field initializer or from being set before calling super.onCreate.
     */
    protected boolean notShowSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, which is why it runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // API 28 added the display cutout mode. Short edges lets the full-screen layout extend
        // into the cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        if (this.notShowSplash) {
            // This returns before setContentView, so no layout is set. onResume still calls
            // playSplash, which finds the queue empty and calls onSplashStop again.
            onSplashStop();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView image = new ImageView(this);
        frameLayout.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.init(this);

        String globalChannelId = channelInfo.getGlobalChannelId();
        // Channel ids "32" and "21" get fixed colors. Under "21", landscape gets a light grey and
        // anything else gets white. All other channels use getBackgroundColor.
        if (TextUtils.equals(globalChannelId, "32")) {
            frameLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
        }else if(TextUtils.equals(globalChannelId,"21")){
            if (isCurOriLand()){
                frameLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }else{
                frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }else {
            frameLayout.setBackgroundColor(getBackgroundColor());
        }
        String[] list = null;
        try {
            // list returns names relative to the folder, which is why the folder prefix is added
            // when each entry is queued.
            list = this.getAssets().list("bs_splash");
        } catch (IOException ignored) {
        }
        // A missing or empty folder, or a listing error, ends the splash at once without setting
        // any content view.
        if(list == null || list.length == 0){
            onSplashStop();
            return;
        }
        for (String file: list){
            // Every queued AssetSplash shares this one ImageView, so each image replaces the one
            // before it.
            mSplashList.add(new AssetSplash(image, "bs_splash/" + file));
        }
        setContentView(frameLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.commonImp != null) {
            this.commonImp.onSplashActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.commonImp != null) {
            this.commonImp.onSplashDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.commonImp != null) {
            this.commonImp.onSplashNewIntent(this, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.commonImp != null) {
            this.commonImp.onSplashPause(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.commonImp != null) {
            this.commonImp.onSplashRestart(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.commonImp != null) {
            this.commonImp.onSplashSaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.commonImp != null) {
            this.commonImp.onSplashStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.commonImp != null) {
            this.commonImp.onSplashStop(this);
        }
    }

    @Override
    protected void onResume()  {
        super.onResume();
        // Each resume with no image playing polls the next queued image. Once the queue is empty,
        // every later resume calls onSplashStop again.
        if(!isFinishing() && !mSplashPlaying){
            this.playSplash();
        }
        if (this.commonImp != null) {
            this.commonImp.onSplashResume(this);
        }
    }

    private void playSplash(){
        // poll removes the head of the queue. A null result means every image has been played.
        final AssetSplash asset = mSplashList.poll();
        if(asset == null){
            mSplashPlaying = false;
            onSplashStop();
            return;
        }
        // Set before the asynchronous load starts, so a resume during loading does not start
        // another chain.
        mSplashPlaying = true;
        // The next image starts only from this callback, after the current animation ends or its
        // decode fails. This keeps the images strictly one after another.
        asset.play(this, new SplashListener() {
            @Override
            public void onStop() {
                playSplash();
            }
        });
    }



    interface SplashListener{
        void onStop();
    }

    private static class AssetSplash {
        String path;
        ImageView image;

        AssetSplash(ImageView image, String path){
            this.path = path;
            this.image = image;
        }

        void play(final Activity context, final SplashListener listener){
            // The asset is decoded on a background thread. onPostExecute then runs on the UI
            // thread, where the ImageView can be updated.
            new AsyncTask<Void, Void, Bitmap>(){
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap = null;
                    try {
                        AssetManager am = context.getAssets();
                        InputStream stream = am.open(path);
                        bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // A file that cannot be opened or decoded gives a null bitmap, and playback
                    // moves straight on to the next image.
                    if(bitmap == null){
                        listener.onStop();
                        return;
                    }
                    image.setImageBitmap(bitmap);
                    Animation animation = getSplashAnimation();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The image is hidden after its animation, so the background shows
                            // between images and after the last one.
                            image.setVisibility(View.INVISIBLE);
                            listener.onStop();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    image.startAnimation(animation);
                }
            }.execute();
        }

        Animation getSplashAnimation() {
            // Timeline for each image: it fades in over 0 to 500 ms, stays shown, then fades out
            // from 1500 to 2000 ms. That is 2 seconds per image.
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);

            Animation fadeOut = new AlphaAnimation(1.0f, 0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);

            // false lets each child keep its own interpolator instead of sharing the set's.
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeIn);
            animation.addAnimation(fadeOut);

            return animation;
        }
    }
    /**
     * An undefined orientation, or an exception while reading it, falls through to true and is
     * treated as landscape.
     */
    private boolean isCurOriLand(){
        try {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }else if(ori == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Subclasses may override this. It is used only for channels other than "32" and "21".
     */
    protected int getBackgroundColor(){
        return Color.WHITE;
    };

    /**
     * Called from onCreate when the splash is skipped or no assets exist, and from playSplash once
     * the queue is empty.
     */
    abstract protected void onSplashStop();
}
