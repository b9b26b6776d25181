/*
 * Exercises the game-opened web container. open calls GameSDK.openWebContainer, builds the
 * recorded WebContainerActivity and idles the main looper so its WebContainerFragment dialog
 * exists, then returns the CommonWebView inside it. call simulates page messages: it passes
 * handlerName, callbackId and optional data to JSBridge.INSTANCE.dispatch for the current activity
 * and unwraps the reply's responseData. Closes reported to the game's listener collect in closes.
 * tearDown destroys every opened controller and cancels web-container listeners so nothing carries
 * into the next test. activity always refers to the latest opened container.
 */
package com.gs.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.callbacklistener.CallbackListener;
import com.gs.android.base.callbacklistener.GsGameSdkError;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.events.GsLogicEventHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.webcontainer.jsbridge.BridgeWebView;
import com.gs.webcontainer.jsbridge.JSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    private static final String PAGE = "http://127.0.0.1:18080/web/container.html";

    private Application app;
    /**
     * Every controller built by open; a test may remove one to destroy it early.
     */
    private final List<ActivityController<WebContainerActivity>> opened = new ArrayList<>();
    private WebContainerActivity activity;
    /**
     * Bundles passed to the game's onSuccess, one for each container close.
     */
    private final List<Bundle> closes = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameModel.setApplicationContext(app);
        Router.init(app);
        // Toasts are initialised so the toast handler's text can be read back through ShadowToast.
        ToastUtils.init(app).apply();
    }

    @After
    public void tearDown() {
        for (ActivityController<WebContainerActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Listeners added with listenFromWebContainer are cancelled so a later test does not
        // receive this test's messages.
        GsLogicEventHelper.cancelAllListenFromWeb();
    }

    /** Opens the container from the game and returns its web view. */
    private CommonWebView open(String url, final Map<String, String> extra) {
        // The extra map becomes query parameters on the page URL; from=game yields ?from=game.
        GameSDK.getInstance().openWebContainer(app, url, false, extra, true, new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                closes.add(data);
            }

            @Override
            public void onError(GsGameSdkError error) {
            }

            @Override
            public void onFailed(GsGameSdkError error) {
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebContainerActivity> controller = Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        // The fragment exists only after the main looper runs, so the looper is idled before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        WebContainerFragment fragment = (WebContainerFragment) activity.getFragmentManager().findFragmentByTag("WebContainerFragment");
        return fragment.getDialog().findViewById(app.getResources().getIdentifier("gs_announcement_web", "id", app.getPackageName()));
    }

    /** Sends a page's message through the bridge and returns the answer's responseData. */
    private String call(String handlerName, String data) throws Exception {
        final String[] answer = new String[1];
        // Every message uses callbackId cb_1, so each reply's responseId must echo it.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("callbackId", "cb_1");
        if (data != null) {
            // Data that starts with { is sent as a JSON object and anything else as a plain
            // string, as a page may send either.
            message.put("data", data.startsWith("{") ? new JSONObject(data) : data);
        }
        JSBridge.INSTANCE.dispatch(activity, message.toString(), reply -> answer[0] = reply);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the handler sent no reply, as happens for eventWhenClose and finishWithJson.
        if (answer[0] == null) {
            return null;
        }
        JSONObject reply = new JSONObject(answer[0]);
        assertEquals("cb_1", reply.getString("responseId"));
        // optString yields an empty string when the reply has no responseData.
        return reply.optString("responseData");
    }

    private void click(CommonWebView web, String id) {
        web.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        // Clicks may post work, so the looper is idled before the test checks their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnThePageWithItsParamsAndClosingTellsTheGame() {
        CommonWebView web = open(PAGE, Collections.singletonMap("from", "game"));
        WebView page = web.getWebView();
        assertTrue(page instanceof BridgeWebView);
        assertEquals(PAGE + "?from=game", shadowOf(page).getLastLoadedUrl());

        // Finishing the load injects the WebViewJavascriptBridge script, which shows up as the
        // last evaluated JavaScript.
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));

        // a configuration change keeps one error panel
        ViewGroup error = web.findViewById(app.getResources().getIdentifier("gs_error_view", "id", app.getPackageName()));
        // Child count before the change; rebuilding the layout must not add a second error panel.
        int panel = error.getChildCount();
        web.dispatchConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals(panel, error.getChildCount());

        click(web, "iv_gs_refresh");
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // With history, back navigates inside the page and nothing closes. Without history, back
        // closes the container, reports one close and finishes.
        shadowOf(page).setCanGoBack(true);
        click(web, "iv_gs_back");
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(closes.isEmpty());

        shadowOf(page).setCanGoBack(false);
        click(web, "iv_gs_back");
        assertEquals(1, closes.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachBridgeCallReachesItsHandlerAndAnswers() throws Exception {
        open(PAGE, null);

        // Info handlers answer JSON. getUserInfo answers even before a user is saved; after one is
        // saved, the role name returns with its quotes intact.
        assertEquals("Android", new JSONObject(call("getDeviceInfo", null)).getString("os_name"));
        JSONObject game = new JSONObject(call("getGameInfo", null));
        assertTrue(game.has("deviceId"));
        assertNotNull(call("getUserInfo", null));
        UserModel.getInstance().saveUser(new Gson().fromJson("{\"uid\":\"7\",\"access_key\":\"k7\"}", User.class));
        GameModel.setRoleName("Ann \"the\" Bold");
        assertEquals("Ann \"the\" Bold", new JSONObject(call("getUserInfo", null)).getString("role_name"));

        // toast with text answers status 0 and shows that text; without data it answers status 1.
        assertEquals("{\"status\":\"0\",\"msg\":\"success\"}", call("toast", "hello"));
        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("1", new JSONObject(call("toast", null)).getString("status"));

        // kvWrite stores the value under key k1 and kvRead returns it.
        assertEquals("0", new JSONObject(call("kvWrite", "{\"key\":\"k1\",\"value\":\"v1\"}")).getString("status"));
        assertEquals("v1", new JSONObject(call("kvRead", "{\"key\":\"k1\"}")).getString("value"));

        // copyCode puts the value on the system clipboard as the primary clip's first item.
        assertEquals("0", new JSONObject(call("copyCode", "{\"value\":\"CODE-7\"}")).getString("status"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("0", new JSONObject(call("report_event", "{\"page_name\":\"p\",\"event_id\":\"e\",\"model_name\":\"m\",\"log_level\":\"1\",\"extra\":{\"a\":\"b\"}}")).getString("status"));
        assertEquals("0", new JSONObject(call("track_product_event", "{\"page_name\":\"p\",\"event_id\":\"e\",\"extra\":{}}")).getString("status"));
        // an event that lacks a field is answered as failed
        assertEquals("1", new JSONObject(call("report_event", "{\"page_name\":\"p\"}")).getString("status"));
        assertEquals("1", new JSONObject(call("track_product_event", "{\"page_name\":\"p\"}")).getString("status"));

        // Redirect type 9 is refused with status 1 and a message naming the type.
        JSONObject redirect = new JSONObject(call("common_redirect", "{\"type\":9,\"url\":\"http://127.0.0.1:18080/\"}"));
        assertEquals("1", redirect.getString("status"));
        assertEquals("1001-unknown redirect type 9", redirect.getString("msg"));

        // native_scheme routes a path: a registered route answers 0 and an unknown one answers 1.
        assertEquals("0", new JSONObject(call("native_scheme", "/web/NotificationActivity")).getString("status"));
        assertEquals("1", new JSONObject(call("native_scheme", "/web/NoSuchActivity")).getString("status"));

        // reflectMethod calls a static method by class and name, with params paired as value then
        // type name. Here that is String.valueOf(boolean), and msg holds the result as text.
        assertEquals("{\"status\":\"0\",\"msg\":\"true\"}",
                call("reflectMethod", "{\"clazz\":\"java.lang.String\",\"method\":\"valueOf\",\"params\":[\"true\",\"boolean\"]}"));
        // a char parameter, a text with quotes, a method that returns nothing and a class that is not there are answered too
        assertEquals("{\"status\":\"0\",\"msg\":\"a\"}",
                call("reflectMethod", "{\"clazz\":\"java.lang.String\",\"method\":\"valueOf\",\"params\":[\"a\",\"char\"]}"));
        // The decoded result contains quotes and the reply still parses, so msg is escaped inside
        // it.
        assertEquals("\"hi\"", new JSONObject(call("reflectMethod", "{\"clazz\":\"java.net.URLDecoder\",\"method\":\"decode\",\"params\":[\"%22hi%22\",\"String\"]}")).getString("msg"));
        // A method that returns nothing answers status 0 with an empty msg.
        assertEquals("{\"status\":\"0\",\"msg\":\"\"}", call("reflectMethod", "{\"clazz\":\"java.lang.Thread\",\"method\":\"yield\"}"));
        assertEquals("1", new JSONObject(call("reflectMethod", "{\"clazz\":\"no.such.Clazz\",\"method\":\"run\"}")).getString("status"));

        // An unregistered handler name still gets a reply, with status 1.
        assertEquals("1", new JSONObject(call("noSuchHandler", null)).getString("status"));
    }

    @Test
    public void messagesCrossBetweenPageAndGameAndThePageClosesWithItsData() throws Exception {
        CommonWebView web = open(PAGE, null);
        final List<Object> toGame = new ArrayList<>();
        // Records each message the page sends to the game; body[0] is its payload.
        GsLogicEventHelper.listenFromWebContainer(body -> toGame.add(body[0]));

        assertEquals("0", new JSONObject(call("sendMessageToNative", "{\"level\":3}")).getString("status"));
        // sendMessageToNative forwards its data to the game as the JSON text the page sent.
        assertEquals(Collections.singletonList("{\"level\":3}"), toGame);

        // A game-to-page message is delivered by evaluating JavaScript that calls functionInJs
        // with the payload.
        GsLogicEventHelper.sendMessageToWebContainer("reward");
        String script = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("functionInJs") && script.contains("reward"));

        // eventWhenClose and finishWithJson send no reply. finishWithJson's data goes to the
        // game's close callback as the data string.
        assertNull(call("eventWhenClose", "bye"));
        assertNull(call("finishWithJson", "{\"score\":9}"));
        assertEquals(1, closes.size());
        assertEquals("{\"score\":9}", closes.get(0).getString("data"));
        // Destroying the activity is what delivers the stored close event, so bye becomes the
        // second message after the level message.
        opened.remove(0).pause().stop().destroy();
        assertEquals(Arrays.asList("{\"level\":3}", "bye"), toGame);
    }

    @Test
    public void confirmAndCancelFromThePageCloseTheContainer() throws Exception {
        open(PAGE, null);
        // confirm answers 0 and closes the container. A second open then checks cancel, which
        // answers msg cancel, adds a second close and finishes the new activity.
        assertEquals("0", new JSONObject(call("confirm", null)).getString("status"));
        assertEquals(1, closes.size());
        assertTrue(activity.isFinishing());

        open(PAGE, null);
        assertEquals("cancel", new JSONObject(call("cancel", null)).getString("msg"));
        assertEquals(2, closes.size());
        assertTrue(activity.isFinishing());
    }
}
