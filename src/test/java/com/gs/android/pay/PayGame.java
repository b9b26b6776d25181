package com.gs.android.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.MainActivity;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The game's side of the pay tests: its activity with the SDK started, a player, and what reaches it. */
public final class PayGame {

    private PayGame() {
    }

    /**
     * Starts the game activity and the SDK, with no role told yet and nothing sent to the game. The
     * SDK starts its router once per process, so it is pointed at this test's application here.
     */
    public static Activity start() {
        Backend.start();
        Router.init(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneSDKManager.getInstance().SDKInit();
        GameModel.setRoleId(null);
        GameModel.setRoleName(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UnityPlayer.clearMessages();
        return game;
    }

    /** Logs in a new account with this email; returns its uid. */
    public static String logIn(String email) throws JSONException {
        String uid = Backend.addAccount(email, "1", "Secret123");
        logIn(new JSONObject().put("uid", uid).put("access_key", Backend.accessKey(uid)).put("uname", "neo"));
        return uid;
    }

    /** Logs in the user of a login answer's data. */
    public static void logIn(JSONObject user) {
        UserModel.getInstance().saveUser(new Gson().fromJson(user.toString(), User.class));
    }

    /** Waits for the game's one answer, which must be methodName, and returns its message. */
    public static JSONObject answer(String methodName) throws JSONException {
        Wait.until(() -> !UnityPlayer.getMessages().isEmpty(), 5000);
        List<String[]> messages = UnityPlayer.getMessages();
        UnityPlayer.clearMessages();
        assertEquals(1, messages.size());
        JSONObject call = new JSONObject(messages.get(0)[2]);
        assertEquals(methodName, call.getString("methodName"));
        return new JSONObject(call.getString("message"));
    }
}
