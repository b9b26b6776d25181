/*
 * Exercises the DataCollect heartbeat against the test backend, whose heartbeat route records the
 * parameters of each call. setUp binds the real DcUpService by handing its binder to Robolectric,
 * so DataCollect's bindService reaches it. dCInit with login params starts heartbeats, appOffline
 * and appOnline pause and resume them, and tearDown calls appDestroy before destroying the
 * service.
 */
package com.gs.android.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.service.DcUpService;
import com.http.lib.HttpClientUtils;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataCollectTest {

    /**
     * A copy-on-write list, because the route handler may add entries from another thread while
     * the test thread reads the size and the entries.
     */
    private final List<Map<String, String>> heartbeats = new CopyOnWriteArrayList<>();
    private Activity activity;
    private ServiceController<DcUpService> service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.route("/app/global/time/heartbeat", call -> {
            heartbeats.add(new HashMap<>(call.params));
            return null;
        });
        GameModel.setApplicationContext(app);
        GameModel.setAppKey("key");
        Host.init(app);
        HttpClientUtils.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android would hand the bound service's binder to the connection; here the test does.
        Intent intent = new Intent(activity, DcUpService.class);
        // Only create is driven here. The onBind result is what the shadow hands to any
        // bindService call with this intent.
        service = Robolectric.buildService(DcUpService.class, intent).create();
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(activity, DcUpService.class), binder);
    }

    @After
    public void tearDown() {
        DataCollect.getInstance().appDestroy(activity);
        service.destroy();
    }

    /**
     * Builds login params whose mid is derived from the uid, so uid u1 gives mid-u1. Passing an
     * empty uid gives params without a user.
     */
    private static DataParamsModel params(String uid) {
        DataParamsModel params = new DataParamsModel();
        params.setMerchant_id("m1");
        params.setApp_id("a1");
        params.setServer_id("s1");
        params.setUid(uid);
        params.setMid("mid-" + uid);
        return params;
    }

    @Test
    public void aLoginStartsTheHeartbeatWhichPausesOfflineAndResumesOnline() {
        DataCollect.getInstance().dCInit(activity, params("u1"));
        Wait.until(() -> heartbeats.size() == 1, 5000);
        Map<String, String> first = heartbeats.get(0);
        assertEquals("u1", first.get("uid"));
        assertEquals("mid-u1", first.get("mid"));
        assertEquals("a1", first.get("app_id"));
        assertEquals("s1", first.get("server_id"));
        assertEquals("heartbeat", first.get("action_name"));
        assertEquals("1", first.get("client_count"));
        assertEquals("120000", first.get("interval_time"));
        assertNotNull(first.get("login_uuid"));

        DataCollect.getInstance().appOffline(activity);
        // Going offline and back online sends one new heartbeat, counted as the second client
        // request: client_count becomes 2, login_uuid stays the same and client_request_uuid
        // changes.
        DataCollect.getInstance().appOnline(activity);
        Wait.until(() -> heartbeats.size() == 2, 5000);
        Map<String, String> second = heartbeats.get(1);
        assertEquals("2", second.get("client_count"));
        assertEquals(first.get("login_uuid"), second.get("login_uuid"));
        assertFalse(first.get("client_request_uuid").equals(second.get("client_request_uuid")));
    }

    @Test
    public void aConfigAnswerWithAnErrorCodeStillStartsTheHeartbeat() {
        String path = "/app/time/conf";
        // The original handler is read by reflection out of Backend's static ROUTES map so finally
        // can put it back. Otherwise the failing route would stay in place for later tests that
        // share that map.
        Backend.Handler config = ReflectionHelpers.<Map<String, Backend.Handler>>getStaticField(Backend.class, "ROUTES").get(path);
        Backend.route(path, call -> {
            // Every config request now fails with code 1, and the wait below shows that a
            // heartbeat is still sent.
            throw new Backend.Fail(1, "no config");
        });
        try {
            DataCollect.getInstance().dCInit(activity, params("u1"));
            Wait.until(() -> heartbeats.size() == 1, 5000);
        } finally {
            Backend.route(path, config);
        }
    }

    @Test
    public void anotherUserRestartsTheCountAndParamsWithoutAUidStartNothing() {
        DataCollect.getInstance().dCInit(activity, params("u1"));
        Wait.until(() -> heartbeats.size() == 1, 5000);

        // A login with a different uid restarts client_count at 1 instead of raising it to 2.
        DataCollect.getInstance().dCInit(activity, params("u2"));
        Wait.until(() -> heartbeats.size() == 2, 5000);
        assertEquals("u2", heartbeats.get(1).get("uid"));
        assertEquals("1", heartbeats.get(1).get("client_count"));

        // params without a uid keep the model of the last login
        DataCollect.getInstance().dCInit(activity, params(""));
        DataCollect.getInstance().appOffline(activity);
        DataCollect.getInstance().appOnline(activity);
        Wait.until(() -> heartbeats.size() == 3, 5000);
        assertEquals("u2", heartbeats.get(2).get("uid"));

        DataCollect.getInstance().appDestroy(activity);
        // After appDestroy, params with an empty uid must start nothing, so the count must stay at
        // 3.
        DataCollect.getInstance().dCInit(activity, params(""));
        // Wait.until acts as a half-second sleep here: its condition turns true once 500 ms have
        // passed, well inside the 2-second limit.
        long until = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > until, 2000);
        assertTrue(heartbeats.size() == 3);
    }
}
