/*
 * Runs the account tasks against a local backend: cache login by access key, logout, and role
 * creation. setUp starts the backend and routes its "/infoc" path into the logs list, so report
 * calls made by the tasks can be inspected. signIn creates an account, logs in with its key
 * through CacheLoginTask and stores the returned user in UserModel before the task under test
 * runs.
 */
package com.gs.android.base.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.http.lib.HttpClientUtils;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

    /**
     * The route may run on a thread other than the test's, and a copy-on-write list lets the test
     * stream over it while entries are added.
     */
    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.route("/infoc", call -> {
            // Each request's parameters are copied into a new map, and the route answers with a
            // null body.
            logs.add(new HashMap<>(call.params));
            return null;
        });
        GameModel.setApplicationContext(app);
        Host.init(app);
        HttpClientUtils.getInstance().init(app);
    }

    /** The cache login's answer: the user, or the failure code. */
    private static Object[] cacheLogin(String accessKey) {
        // A one-slot array lets the anonymous callback hand back its answer: a User on success or
        // the Integer code on failure. The test polls until the slot is filled.
        Object[] answer = new Object[1];
        CacheLoginTask.doLogin(accessKey, null, new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                answer[0] = user;
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                answer[0] = code;
            }
        });
        Wait.until(() -> answer[0] != null, 5000);
        return answer;
    }

    private static User signIn(String email) {
        String uid = Backend.addAccount(email, "1", "Secret123");
        User user = (User) cacheLogin(Backend.accessKey(uid))[0];
        UserModel.getInstance().saveUser(user);
        return user;
    }

    @Test
    public void logoutForgetsTheUserWhileItsKeyStillLogsInAgainAndANeverIssuedKeyIsRefused() {
        User user = signIn("cache@example.com");
        assertEquals(Backend.uidOf("cache@example.com"), user.getUid());

        // After logout no user is stored, yet the old key below still logs in.
        new LogoutTask().logout();
        assertNull(UserModel.getInstance().getUser());
        // A well-formed key that the backend never issued is refused with code -101.
        assertEquals(-101, cacheLogin("0123456789abcdef0123456789abcdef")[0]);
        assertEquals(user.getUid(), ((User) cacheLogin(user.getAccessKey())[0]).getUid());
    }

    @Test
    public void aNewRoleIsAcceptedByTheServerAndLogged() {
        signIn("role@example.com");

        new CreateRoleTask().createRole("r1", "Hero", "1", "s1");
        // The report reaches /infoc asynchronously. The test waits for the create_role action and
        // expects res "0" and the given role id.
        Wait.until(() -> logs.stream().anyMatch(log -> "create_role".equals(log.get("actionname"))), 5000);
        Map<String, String> log = logs.stream().filter(l -> "create_role".equals(l.get("actionname"))).findFirst().get();
        assertEquals("0", log.get("res"));
        assertEquals("r1", log.get("role_id"));
    }
}
