/*
 * Tests guest login from LoginMenuActivity and guest files. The first test creates a guest through
 * BSGenerateTouristConfirmDialog and expects its access key to be both the current user's key and
 * SimpleDataModel's tourist token, so a second tap goes to CacheLoginActivity with that key. The
 * second fetches another device's guest from /gapi/client/tourist.login, then answers the document
 * picker first with a file holding no guest and then with a .sea file holding that key. The third
 * checks that MediaStoreUtils reports failure when the MediaStore provider inserts nothing.
 */
package com.gs.android.accountloginlib.touristloginlib;

import static com.quavenor.testing.GuestScreens.dialog;
import static com.quavenor.testing.GuestScreens.next;
import static com.quavenor.testing.GuestScreens.passWelcome;
import static com.quavenor.testing.GuestScreens.tap;
import static com.quavenor.testing.GuestScreens.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.MediaStoreUtils;
import com.gs.android.menu.LoginMenuActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.GuestScreens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouristLoginHelperTest {

    /**
     * The SDKConfig is set before routing, so the menu that next() returns is built with these
     * switches.
     */
    private static LoginMenuActivity openMenu(String config) throws Exception {
        GameModel.sdkConfig = new Gson().fromJson(config, SDKConfig.class);
        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
        return next(LoginMenuActivity.class);
    }

    @Test
    public void guestLoginFromTheMenuMakesTheDevicesGuestAndKeepsItsKey() throws Exception {
        List<Bundle> logins = GuestScreens.startSdk("phone-1");
        // An existing account, so the guest uid can be shown to be a different one.
        String other = Backend.addAccount("ivy@mail.test", null, "IvyPass1!");

        tap(openMenu("{\"tourist_login_switch\":1}"), "gs_layout_id_tourist_login");
        tap(dialog(BSGenerateTouristConfirmDialog.class), "gs_id_message_dialog_ok");
        passWelcome();

        Bundle guest = logins.get(0);
        assertEquals(3, guest.getInt("login_type"));
        assertNotEquals(other, guest.getString("uid"));
        String key = UserModel.getInstance().getUser().getAccessKey();
        assertEquals(key, new SimpleDataModel(RuntimeEnvironment.getApplication()).getTouristToken());

        // Second tap with the same switch: the kept key is passed to CacheLoginActivity as the
        // access_key extra, and the same uid is reported again.
        tap(openMenu("{\"tourist_login_switch\":1}"), "gs_layout_id_tourist_login");
        assertEquals(key, next(CacheLoginActivity.class).getIntent().getStringExtra("access_key"));
        passWelcome();
        assertEquals(guest.getString("uid"), logins.get(1).getString("uid"));
    }

    @Test
    public void aPickedGuestFileLogsInItsGuestAndAWrongFileIsRefused() throws Exception {
        List<Bundle> logins = GuestScreens.startSdk("phone-2");
        // One-element array so the anonymous callback can hand the fetched user out; the test
        // polls it for up to 5000 ms.
        User[] old = new User[1];
        // The udid old-phone differs from the device given to startSdk, so this guest belongs to
        // another device.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login", ParamsBuilder.builder().newParam("udid", "old-phone").build(),
                new SimpleHttpCallback<User>(User.class) {
                    @Override
                    public void onRequestSuccess(User user) {
                        old[0] = user;
                    }
                });
        Wait.until(() -> old[0] != null, 5000);

        LoginMenuActivity menu = openMenu("{\"tourist_login_switch\":1,\"tourist_save_switch\":1}");
        tap(menu, "gs_layout_id_tourist_login");
        tap(dialog(BSGenerateTouristConfirmDialog.class), "gs_id_message_dialog_select_tourist");
        tap(dialog(GuidTouristSelectCacheFileDialog.class), "gs_id_select_older_message_dialog_ok");
        // The picker is started for a result with ACTION_OPEN_DOCUMENT. Its intent is kept so both
        // answers below go back to the same request.
        ShadowActivity.IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(menu).getNextStartedActivity().getAction());

        // A plain text file is refused with a toast, and nothing is logged in.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/Documents/Sirius/notes.txt")));
        toastSays("This file holds no guest account of this game.");

        // The stream registered for this URI holds only the old guest's access key bytes. Reading
        // it must reach CacheLoginActivity with fromRetrieveUsers set to true.
        Uri file = Uri.parse("content://docs/Documents/Sirius/Guest_2001_2024-01-01.sea");
        shadowOf(menu.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(old[0].getAccessKey().getBytes()));
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(next(CacheLoginActivity.class).getIntent().getBooleanExtra("fromRetrieveUsers", false));
        passWelcome();

        // The retrieved guest becomes the reported uid, and its key replaces the stored tourist
        // token.
        assertEquals(old[0].getUid(), logins.get(0).getString("uid"));
        assertEquals(old[0].getAccessKey(), new SimpleDataModel(menu).getTouristToken());
    }

    @Test
    public void aGuestFileThatTheMediaStoreCannotMakeIsNotSaved() {
        // Registers a provider for the MediaStore authority whose insert returns null and whose
        // query returns no cursor, so saving the guest file must return false.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        assertFalse(MediaStoreUtils.saveDataToMediaStore(RuntimeEnvironment.getApplication(), "Guest_2001.sea", "key-1"));
    }
}
