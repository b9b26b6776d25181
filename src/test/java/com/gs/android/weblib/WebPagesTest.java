/*
 * Checks the SDK's plain web pages under Robolectric. Each test opens a page through the router, a
 * GameSDK call or RecaptchaManager, then builds the recorded activity. It then inspects the URL
 * the WebView last loaded and the GSJSBridge object registered on it. Bridge results are delivered
 * through the main looper, so tests idle it before reading them. Every activity built by started
 * is torn down after its test.
 */
package com.gs.android.weblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.quavenor.testing.FreshStores;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Local page origin. Every loaded URL is expected to gain lang=en from the language set in
     * setUp.
     */
    private static final String HOST = "http://127.0.0.1:18080";

    private Application app;
    /**
     * Controllers built by started, taken through pause, stop and destroy in tearDown so no
     * activity outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Application context, language and router are set before any page opens, since the pages'
        // URLs and routes depend on them.
        GameModel.setApplicationContext(app);
        GameModel.setLang("en");
        Router.init(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the activity that the last route opened. */
    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Robolectric records the intent instead of launching it. The activity is built from the
        // last recorded intent after checking its class, and kept for teardown.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    private static WebView webView(Activity activity) {
        // Looks the frame id up by name and takes its first child, which must be the WebView or
        // the cast fails.
        FrameLayout frame = activity.findViewById(activity.getResources().getIdentifier("gs_layout_id_web_view", "id", activity.getPackageName()));
        return (WebView) frame.getChildAt(0);
    }

    private static CustomerServiceJSBridge bridge(Activity activity) {
        // The bridge is found by the JavaScript name GSJSBridge it was registered under.
        return (CustomerServiceJSBridge) shadowOf(webView(activity)).getJavascriptInterface("GSJSBridge");
    }

    @Test
    public void agreementPageOpensWithItsParamsAndGetsTheSdkInfo() {
        String url = HOST + "/userAgreement.html?game_id=1&type=3&cp_server_area=2";
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
        AgreementFullActivity activity = started(AgreementFullActivity.class).get();
        WebView page = webView(activity);
        // The page keeps its own query, and &lang=en is appended because the URL already has one.
        assertEquals(url + "&lang=en", shadowOf(page).getLastLoadedUrl());

        bridge(activity).onGetSDKInfo();
        // onGetSDKInfo answers by loading a javascript: URL once the looper runs; the decoded
        // script must carry a deviceId field.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:onGetSDKInfo('") && Uri.decode(script).contains("\"deviceId\""));

        // the page's image picker opens without the storage permission, which Android 13 and up never grant
        bridge(activity).addImage();
        // Picking an image must start the chooser for a result with the bridge's request code,
        // with no permission step first.
        assertEquals(CustomerServiceJSBridge.REQUEST_CODE_CHOOSE_IMAGE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void recaptchaAnswerGoesBackToTheCaller() {
        // A one-slot array records which callback ran, so the test can check both the success and
        // the failure path.
        final String[] result = new String[1];
        RecaptchaResultCallBack caller = new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String token) {
                result[0] = "ticket:" + token;
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        };
        Map<String, Object> data = new HashMap<>();
        // redirect_url is sent Base64-encoded. The loaded URL shows it decoded, with ?lang=en
        // added because it has no query.
        data.put("redirect_url", Base64.encode((HOST + "/recaptcha.html").getBytes()));
        data.put("webview_layout", 1.0);
        RecaptchaManager.recaptcha(data, caller);
        ActivityController<RecaptchaActivityMiddle> controller = started(RecaptchaActivityMiddle.class);
        assertEquals(HOST + "/recaptcha.html?lang=en", shadowOf(webView(controller.get())).getLastLoadedUrl());

        bridge(controller.get()).recaptchaSuccess("t-42");
        // recaptchaSuccess hands the token to the caller through the main looper. The caller sees
        // ticket:t-42 and the middle activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ticket:t-42", result[0]);
        assertTrue(controller.get().isFinishing());

        // An empty redirect URL fails at once through onFail, and no activity is opened.
        data.put("redirect_url", "");
        RecaptchaManager.recaptcha(data, caller);
        assertEquals("fail", result[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void questionnaireAndNoticeShowTheirPages() throws Exception {
        FreshStores.use(app);
        GameSDK.getInstance().questionnaire("r7", "s2");
        // Without a saved user the questionnaire opens nothing. After one is saved, it loads
        // questionnaire.html with the role and server ids as query parameters.
        assertNull(shadowOf(app).getNextStartedActivity());
        UserModel.getInstance().saveUser(new Gson().fromJson("{\"uid\":\"7\",\"access_key\":\"k7\"}", User.class));
        GameSDK.getInstance().questionnaire("r7", "s2");
        Uri questionnaire = Uri.parse(shadowOf(webView(started(QuestionnaireActivity.class).get())).getLastLoadedUrl());
        assertEquals("/web/questionnaire.html", questionnaire.getPath());
        assertEquals("r7", questionnaire.getQueryParameter("role_id"));
        assertEquals("s2", questionnaire.getQueryParameter("cp_server_id"));

        GameSDK.getInstance().showNotice(HOST + "/web/notice.html");
        NotificationActivity notice = started(NotificationActivity.class).get();
        assertEquals(HOST + "/web/notice.html?lang=en", shadowOf(webView(notice)).getLastLoadedUrl());
        // closeWeb from the page finishes the notice activity.
        bridge(notice).closeWeb();
        assertTrue(notice.isFinishing());

        // An empty notice URL still starts NotificationActivity, which finishes at once.
        GameSDK.getInstance().showNotice("");
        assertTrue(started(NotificationActivity.class).get().isFinishing());
    }
}
