package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;

import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.task.CacheLoginTask;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.base.utils.ResourceUtil;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** A player logged in by the SDK's own login requests, for the user centre's and binding screens' tests. */
public final class UserScreens {

    private UserScreens() {
    }

    /** Logs in with a login id of the type (LoginTask.ACCOUNT_*) and password; null when refused. */
    public static User login(String id, String pwd, int type, int countryId) {
        Object[] answer = new Object[1];
        new LoginTask().execute(id, pwd, null, type, countryId, new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                answer[0] = user;
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                answer[0] = code;
            }
        });
        Wait.until(() -> answer[0] != null, 5000);
        return answer[0] instanceof User ? keep((User) answer[0], type == LoginTask.ACCOUNT_TEL ? 6 : 0) : null;
    }

    public static User login(String email, String pwd) {
        return login(email, pwd, LoginTask.ACCOUNT_OLD_EMAIL, 0);
    }

    /** Logs the backend's account in by a fresh access key, as a cache login does. */
    public static User loginByKey(String uid, int loginType) {
        return await(loginType, callback -> CacheLoginTask.doLogin(Backend.accessKey(uid), null, callback));
    }

    /** Logs in as the guest of a device. */
    public static User guest(String device) {
        return await(3, callback -> NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login",
                ParamsBuilder.builder().newParam("udid", device).build(), callback));
    }

    private interface Request {
        void send(SimpleHttpCallback<User> callback);
    }

    private static User await(int loginType, Request request) {
        User[] answer = new User[1];
        request.send(new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                answer[0] = user;
            }
        });
        Wait.until(() -> answer[0] != null, 5000);
        return keep(answer[0], loginType);
    }

    /** Keeps the user as the login's welcome step does. */
    public static User keep(User user, int loginType) {
        user.setLoginType(loginType);
        UserModel.getInstance().saveUser(user);
        UserRedDotInformationManager.getInstance().clearBindInfoMap();
        return user;
    }

    /** Opens a link the backend mailed, as the player does in the mail app. */
    public static void openLink(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    public static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceUtil.getStringId(RuntimeEnvironment.getApplication(), name));
    }
}
