/*
 * Checks how SDKConfigTask.doGetConfig fills GameModel.sdkConfig. It applies the copy cached in
 * SimpleDataModel and then fetches the config from the login host. setUp points the shared statics
 * at the test application and starts each test from a fresh SDKConfig. If the server can't be
 * reached, the cached values stay. If the backend answers, a new SDKConfig object replaces the old
 * one and its JSON is written back to the cache.
 */
package com.gs.android.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.JsonUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SDKConfigTaskTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // GameModel, SDKLoader, the HTTP client and Host all hold static state, so each one is set
        // up before any task runs.
        GameModel.setApplicationContext(app);
        SDKLoader.applicationContext = app;
        HttpClientUtils.getInstance().init(app);
        Host.init(app);
        // A fresh SDKConfig keeps values from an earlier test from leaking in.
        GameModel.sdkConfig = new SDKConfig(app);
    }

    @Test
    public void theCachedConfigHoldsWhenTheServerCannotBeReached() {
        new SimpleDataModel(app).saveSDKConfig("{\"login_switch\":1,\"email_list\":[\"@example.com\"]}");
        // Pointing the login host at an address with nothing listening makes the fetch fail.
        Host.loginHost = "http://127.0.0.1:1";

        OkHttpClient client = new OkHttpClient();
        // The test installs its own client so its dispatcher's executor can be watched for the one
        // finished request.
        HttpConfig.getInstance().setHttpClient(client);

        new SDKConfigTask().doGetConfig(app);
        // The switch is already true before the request finishes, so the cache is applied
        // synchronously.
        assertTrue(GameModel.sdkConfig.getConfigLoginSwitch());
        // Waits for the single request to complete, then idles the main looper so any failure
        // handling posted there has run before the checks.
        Wait.until(() -> ((ThreadPoolExecutor) client.dispatcher().executorService()).getCompletedTaskCount() == 1, 5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GameModel.sdkConfig.getConfigLoginSwitch());
        assertEquals("@example.com", GameModel.sdkConfig.getConfigEmailList().get(0));
        assertEquals(1, GameModel.sdkConfig.getConfigEmailList().size());
    }

    @Test
    public void theServersConfigReplacesTheModelsAndIsCached() {
        Backend.start();
        SDKConfig initial = GameModel.sdkConfig;

        new SDKConfigTask().doGetConfig(app);
        // The task swaps in a new SDKConfig instance, so a change of identity marks that the fetch
        // has finished.
        Wait.until(() -> GameModel.sdkConfig != initial, 5000);

        SDKConfig config = GameModel.sdkConfig;
        assertTrue(config.getConfigLoginSwitch());
        assertTrue(config.getConfigCacheLoginSwitch());
        assertFalse(config.getConfigRegisterDegradeStrategy());
        assertTrue(config.getConfigEmailList().contains("@gmail.com"));
        // The cache holds exactly the JSON form of the config now in use.
        assertEquals(JsonUtils.toJson(config), new SimpleDataModel(app).getSDKConfig());
    }
}
