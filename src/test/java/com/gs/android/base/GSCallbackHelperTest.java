/*
 * Checks how GSCallbackHelper turns login results into calls on GSCallback listeners and on the
 * global "login" channel. The listeners are dynamic proxies that record each call as its method
 * name followed by its arguments. The login source set through GlobalLoingFromManager decides the
 * bundle's isSwitchedAccount flag: source 1 gives true and source 2 gives false. The channel
 * registry and the login source are process-wide, so cleanUp resets both after every test to keep
 * them from leaking into the next one.
 */
package com.gs.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.gs.android.base.constant.GlobalLoingFromManager;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.utils.GlobalCallbackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSCallbackHelperTest {

    @After
    public void cleanUp() {
        GlobalCallbackManager.getInstance().removeCallback("login");
        GlobalLoingFromManager.clearLoginFrom();
    }

    @Test
    public void loginSuccessGivesTheChannelItsBundleAndFiresLogin() {
        List<Object[]> first = new ArrayList<>();
        List<Object[]> added = new ArrayList<>();
        // Listeners come from both init and addCallback. Each one is expected to receive the
        // single onLoginSuccess call.
        GSCallbackHelper.init(recorder(first));
        GSCallbackHelper.addCallback(recorder(added));
        Bundle[] login = new Bundle[1];
        GlobalCallbackManager.getInstance().registerCallback("login", data -> login[0] = data);
        // Source 1 should make isSwitchedAccount true in the bundle.
        GlobalLoingFromManager.setLoginFrom(1);
        User user = new Gson().fromJson("{\"uid\":\"1001\",\"mid\":\"m-1001\",\"access_key\":\"ak-1\","
                + "\"uname\":\"neo\",\"face\":\"f.png\",\"id_token\":\"it-1\",\"is_new_user\":1}", User.class);
        // The JSON carries no login type, so it is set here and must reach the bundle as
        // login_type 3.
        user.setLoginType(3);

        GSCallbackHelper.onLoginSuccess(user);

        assertEquals(1, added.size());
        assertEquals("onLoginSuccess", first.get(0)[0]);
        Bundle bundle = (Bundle) first.get(0)[1];
        // The bundle renames User fields: uname becomes username, access_key becomes access_token
        // and face becomes avatar.
        assertEquals("1001", bundle.getString("uid"));
        assertEquals("neo", bundle.getString("username"));
        assertEquals("ak-1", bundle.getString("access_token"));
        assertEquals("f.png", bundle.getString("avatar"));
        assertEquals(3, bundle.getInt("login_type"));
        assertEquals("it-1", bundle.getString("id_token"));
        assertEquals(1, bundle.getInt("is_new_user"));
        assertTrue(bundle.getBoolean("isSwitchedAccount"));
        // The "login" channel gets its own bundle, which also carries mid.
        assertNotNull(login[0]);
        assertEquals("1001", login[0].getString("uid"));
        assertEquals("m-1001", login[0].getString("mid"));
    }

    @Test
    public void aLoginFromTheGameIsNotASwitchAndFailuresKeepTheirCode() {
        List<Object[]> calls = new ArrayList<>();
        GSCallbackHelper.addCallback(recorder(calls));
        // Source 2 marks a login started by the game rather than an account switch.
        GlobalLoingFromManager.setLoginFrom(2);

        // An upgrade reaches listeners as onUserUpgrade, with a bundle that carries the uid.
        GSCallbackHelper.onUserUpgrade(new Gson().fromJson("{\"uid\":\"7\"}", User.class));
        GSCallbackHelper.onLoginFailed(4, "refused");

        assertEquals("onUserUpgrade", calls.get(0)[0]);
        assertFalse(((Bundle) calls.get(0)[1]).getBoolean("isSwitchedAccount"));
        assertEquals("7", ((Bundle) calls.get(0)[1]).getString("uid"));
        assertEquals("onLoginFailure", calls.get(1)[0]);
        // The failure code and message pass through unchanged as the two arguments of
        // onLoginFailure.
        assertEquals(4, calls.get(1)[1]);
        assertEquals("refused", calls.get(1)[2]);
    }

    /** A GSCallback that records each call as {method name, arguments...}. */
    private static GSCallback recorder(List<Object[]> calls) {
        // equals, hashCode and toString are answered by the proxy itself, so storing, comparing or
        // removing a listener is not recorded as a call. Every other method is recorded and
        // returns null, which fits only void or reference return types.
        return (GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(), new Class<?>[]{GSCallback.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "recorder";
                        default:
                            // Slot 0 holds the method name and the arguments follow. For example,
                            // onLoginFailure(4, "refused") is recorded as {"onLoginFailure", 4,
                            // "refused"}. For a method with no arguments, args is null and the
                            // record holds only the name.
                            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                            call[0] = method.getName();
                            if (args != null) {
                                System.arraycopy(args, 0, call, 1, args.length);
                            }
                            calls.add(call);
                            return null;
                    }
                });
    }
}
