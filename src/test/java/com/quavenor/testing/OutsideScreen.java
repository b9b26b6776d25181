package com.quavenor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.net.Host;
import com.http.lib.HttpClientUtils;
import com.quavenor.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Runs the outside SDKs' stand-in screens that activities start and hands their answers back. */
public final class OutsideScreen {
    private OutsideScreen() {
    }

    /** Readies toasts, the backend stand-in and its hosts, the HTTP client, the router and fresh stores for a sign-in screen. */
    public static void readySdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app).apply();
        Backend.start();
        Host.init(app);
        HttpClientUtils.getInstance().init(app);
        Router.init(app);
        FreshStores.use(app);
    }

    /** Returns false when the activity started no screen for a result. */
    public static boolean answerNext(Activity from) throws ClassNotFoundException {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) {
            return false;
        }
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowActivity answer = shadowOf(Robolectric.buildActivity(screen, started.intent).setup().get());
        shadow.receiveResult(started.intent, answer.getResultCode(), answer.getResultIntent());
        return true;
    }

    /** Runs the screen that from started last, answering each outside screen it starts until it finishes. */
    public static Activity runStartedScreen(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
        while (!activity.isFinishing() && answerNext(activity)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
