/*
 * Runs NetworkUtil and LoginTask against a local backend started in setUp. The tests cover
 * success, server-reported failures, transport and parse errors, and switching between host lines.
 * Every request is asynchronous: callbacks fill a Result and set done, and the tests poll with
 * Wait.until before asserting. userCallback receives the success body as a User, while mapCallback
 * receives it as a map. Server failures reach onRequestFailed with the server's code, message and
 * data, while local failures use code -1 and a message taken from a string resource.
 */
package com.gs.android.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.model.User;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.model.SwitchState;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /**
     * An address with nothing listening, used to force a network error.
     */
    private static final String UNREACHABLE = "http://127.0.0.1:1";

    private Application app;

    /** What a callback was handed. */
    private static class Result {
        boolean done;
        Object data;
        int code;
        String message;
        Map<String, Object> failData;
    }

    @Before
    public void setUp() {
        // The backend runs before any request, and Host and the HTTP client are bound to the test
        // application.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Host.init(app);
        HttpClientUtils.getInstance().init(app);
    }

    private static SimpleHttpCallback<User> userCallback(Result result) {
        return new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                result.data = user;
                result.done = true;
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                result.code = code;
                result.message = message;
                result.failData = data;
                result.done = true;
            }
        };
    }

    private static BasicHttpCallback mapCallback(Result result) {
        return new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                result.data = data;
                result.done = true;
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                result.code = code;
                result.message = message;
                result.failData = data;
                result.done = true;
            }
        };
    }

    @Test
    public void loginTaskSendsThePasswordTheBackendReadsAndGetsTheUser() {
        // addAccount returns the uid of the new account, which the login answer must repeat.
        String uid = Backend.addAccount("login@example.com", null, "Secret#123");
        Result result = new Result();

        new LoginTask().execute("login@example.com", "Secret#123", null, LoginTask.ACCOUNT_EMAIL, 0, userCallback(result));

        Wait.until(() -> result.done, 10000);
        User user = (User) result.data;
        assertEquals(uid, user.getUid());
        // A successful login must also carry a non-empty access key.
        assertFalse(user.getAccessKey().isEmpty());
    }

    @Test
    public void failureCodeReachesOnRequestFailedWithMessageAndData() {
        String uid = Backend.addAccount("revoked@example.com", null, "Secret#123");
        Result revoke = new Result();
        // The account is revoked first through REVOKE_ACCOUNT using its access key. The test waits
        // for that answer so the login below meets the revoked state.
        NetworkUtil.execute(Host.loginHost, NetPath.REVOKE_ACCOUNT,
                ParamsBuilder.builder().newParam("access_key", Backend.accessKey(uid)).build(), mapCallback(revoke));
        Wait.until(() -> revoke.done, 10000);
        Result result = new Result();

        new LoginTask().execute("revoked@example.com", "Secret#123", null, LoginTask.ACCOUNT_EMAIL, 0, userCallback(result));

        Wait.until(() -> result.done, 10000);
        // The server's own code and message pass through. Its data map carries the uid and a
        // string access key.
        assertEquals(800011, result.code);
        assertEquals("This account is being deleted.", result.message);
        assertEquals(uid, result.failData.get("uid"));
        assertTrue(result.failData.get("access_key") instanceof String);
    }

    @Test
    public void transportAndParseErrorsReachTheMinusOnePathWithTheirMessage() {
        Result unreachable = new Result();
        Result notFound = new Result();
        Result notJson = new Result();

        // Three local failures, each reported as -1. A refused connection gives the network-error
        // message, an unknown path gives the server-return-error message, and an HTML page that
        // isn't JSON gives the JSON-parse-error message.
        NetworkUtil.execute(UNREACHABLE, NetPath.CONFIG, null, mapCallback(unreachable));
        NetworkUtil.execute(Backend.URL, "/no/such/path", null, mapCallback(notFound));
        NetworkUtil.execute(Backend.URL, "/userAgreement.html", null, mapCallback(notJson));

        Wait.until(() -> unreachable.done && notFound.done && notJson.done, 10000);
        assertEquals(-1, unreachable.code);
        assertEquals(app.getString(app.getResources().getIdentifier("gs_string_network_error", "string", app.getPackageName())), unreachable.message);
        // A network error carries no data map.
        assertNull(unreachable.failData);
        assertEquals(-1, notFound.code);
        assertEquals(app.getString(app.getResources().getIdentifier("gs_string_server_return_error", "string", app.getPackageName())), notFound.message);
        assertEquals(-1, notJson.code);
        assertEquals(app.getString(app.getResources().getIdentifier("gs_string_json_parse_error", "string", app.getPackageName())), notJson.message);
    }

    @Test
    public void anUnreachableLineSwitchesToTheNextOnlyWhenSwitchingIsOn() {
        // The unreachable host is listed first, so the switching request must move on to
        // Backend.URL.
        List<String> lines = Arrays.asList(UNREACHABLE, Backend.URL);
        Result switched = new Result();
        Result fixed = new Result();
        List<SwitchState> states = new ArrayList<>();
        // Only success and switchLines are overridden here; switchLines records each state it is
        // handed.
        BasicHttpCallback callback = new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                switched.data = data;
                switched.done = true;
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                states.add(state);
            }
        };

        // The four-argument form switches lines. The call below passes false, stays on the
        // unreachable host and fails with -1.
        NetworkUtil.execute(lines, NetPath.CONFIG, null, callback);
        NetworkUtil.execute(lines, NetPath.CONFIG, null, false, mapCallback(fixed), null);

        Wait.until(() -> switched.done && fixed.done, 10000);
        // The config field arrives in the map as the double 0.0.
        assertEquals(0.0, ((Map<?, ?>) switched.data).get("show_agreement_state"));
        // Switching reports START and then SUCCESS, with no other state in between.
        assertEquals(Arrays.asList(SwitchState.START, SwitchState.SUCCESS), states);
        assertEquals(-1, fixed.code);
    }
}
