/*
 * Drives cloud-save upload, listing, download, delete and the archive manager screen through the
 * GameSDK entry points against the test backend. setUp gives each test fresh stores, the router, a
 * running activity, a cloud storage helper pointed at the cloud storage host, and a small save
 * file on disk. logIn stores a user built from a new backend account, and call turns each
 * callback-based operation into a blocking one whose result is the success Bundle or the error.
 * Every archive call in the tests comes after logIn, which is where the access key for the backend
 * is saved.
 */
package com.gs.android.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.gs.android.GameSDK;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GSGameSdkError;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.cloudstorage.archive.ArchiveManagerActivity;
import com.quavenor.backend.Backend;
import com.quavenor.testing.FreshStores;
import com.quavenor.testing.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageHelperTest {

    /**
     * Fixed save contents; their length is also what the listing must report as archive_size.
     */
    private static final byte[] SAVE = "level=7;gold=1200".getBytes();

    private Application app;
    private Activity game;
    private File save;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        FreshStores.use(app);
        Host.init(app);
        Router.init(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // as the SDK's init does
        CloudStorageHelper.init(game, "1001", "1.0", "1", Host.cloudStorageHost);
        CloudStorageHelper.resetRegisterInfo(null, null, null);
        save = new File(app.getFilesDir(), "save.dat");
        Files.write(save.toPath(), SAVE);
    }

    private static void logIn(int loginType) throws Exception {
        // System.nanoTime in the email makes each login a distinct account with its own uid, so
        // archives from an earlier login never belong to a later one.
        String uid = Backend.addAccount("cloud" + System.nanoTime() + "@example.com", "1", "Secret123");
        // The user is built from JSON through Gson, so uid, access_key and login_type fill the
        // User by their serialized names. The tests pass 1 for accounts that may use cloud storage
        // and 3 for the one refused as a guest.
        UserModel.getInstance().saveUser(new Gson().fromJson(new JSONObject().put("uid", uid)
                .put("access_key", Backend.accessKey(uid)).put("login_type", loginType).toString(), User.class));
    }

    /** The Bundle of onSuccess, or the error of onFailed / onError. */
    private static Object call(Consumer<GSGameSdkCallbackListener> operation) {
        // The slot starts null and any of the three callbacks fills it, so the wait ends on the
        // first answer of whichever kind it is.
        Object[] result = new Object[1];
        operation.accept(new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                result[0] = data;
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                result[0] = error;
            }

            @Override
            public void onError(GSGameSdkError error) {
                result[0] = error;
            }
        });
        Wait.until(() -> result[0] != null, 5000);
        // Callers cast the result to the kind they expect, so a success where a failure was
        // expected, or the reverse, shows up as a ClassCastException.
        return result[0];
    }

    private JSONArray archives() throws Exception {
        // The archive list arrives as a JSON string under the archives key of the success Bundle.
        return new JSONArray(((Bundle) call(l -> GameSDK.getInstance().fetchArchiveInfo(game, l))).getString("archives"));
    }

    @Test
    public void anUploadedArchiveIsListedDownloadsBackAndIsGoneOnceDeleted() throws Exception {
        logIn(1);
        // Uploads the file to slot "2" with a description and a millisecond timestamp; the
        // returned Bundle carries the id that is later used to download and delete.
        Bundle uploaded = (Bundle) call(l -> GameSDK.getInstance().uploadArchive(game, save.getPath(), "Chapter 3", 1700000000000L, "2", l));
        String archiveId = uploaded.getString("archive_id");

        // The account is new and holds only this upload, so index 0 is the archive just stored.
        JSONObject listed = archives().getJSONObject(0);
        assertEquals(archiveId, listed.getString("archive_id"));
        assertEquals("2", listed.getString("archive_slot"));
        assertEquals("Chapter 3", listed.getString("archive_desc"));
        assertEquals(SAVE.length, listed.getInt("archive_size"));

        File restored = new File(app.getFilesDir(), "restored/save.dat");
        call(l -> GameSDK.getInstance().downloadArchive(game, archiveId, restored.getPath(), l));
        assertArrayEquals(SAVE, Files.readAllBytes(restored.toPath()));

        assertTrue(call(l -> GameSDK.getInstance().deleteArchive(game, archiveId, l)) instanceof Bundle);
        assertEquals(0, archives().length());
        // Downloading an id that has been deleted fails with the backend's message instead of
        // producing a file.
        GSGameSdkError gone = (GSGameSdkError) call(l -> GameSDK.getInstance().downloadArchive(game, archiveId, restored.getPath(), l));
        assertEquals("There is no such save.", gone.getErrorMessage());
    }

    @Test
    public void afterALogoutTheNextPlayerSeesOnlyTheirOwnArchives() throws Exception {
        logIn(1);
        call(l -> GameSDK.getInstance().uploadArchive(game, save.getPath(), "Chapter 3", 1700000000000L, "1", l));
        // Only logout separates the two logins; the second account has a different uid and must
        // see an empty list.
        GameSDK.getInstance().logout();
        logIn(1);
        assertEquals(0, archives().length());
    }

    @Test
    public void aGuestIsRefusedWithTheSdksMessage() throws Exception {
        logIn(3);
        GSGameSdkError error = (GSGameSdkError) call(l -> GameSDK.getInstance().fetchArchiveInfo(game, l));
        // The expected message is the app's own string resource, not text from the backend, so the
        // SDK itself refuses the guest.
        assertEquals(-11001, error.getErrorCode());
        assertEquals(app.getString(ResourceUtil.getStringId(app, "gs_string_cloud_storage_tourists_prohibited_using_service")),
                error.getErrorMessage());
    }

    @Test
    public void theManagerShowsTheLocalArchiveAndEverySlot() throws Exception {
        logIn(1);
        call(l -> GameSDK.getInstance().uploadArchive(game, save.getPath(), "Chapter 3", 1700000000000L, "1", l));
        // openArchiveManager answers with a Bundle and starts the manager activity, which the test
        // then builds from the started Intent.
        assertTrue(call(l -> GameSDK.getInstance().openArchiveManager(game, save.getPath(), "Chapter 4", 1700000100000L, l)) instanceof Bundle);

        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity manager = Robolectric.buildActivity(ArchiveManagerActivity.class, opened).setup().get();
        ViewGroup slots = manager.findViewById(ResourceUtil.getId(manager, "ll_cloud_list"));
        // Rows are added asynchronously, so the test waits until all three slot rows exist before
        // reading them.
        Wait.until(() -> slots.getChildCount() == 3, 5000);
        TextView local = manager.findViewById(ResourceUtil.getId(manager, "tv_local_name"));
        assertEquals("Chapter 4", local.getText().toString());
        // Slot 1 holds the uploaded save, so its name has more text after "Save-1 ". Slot 2 is
        // empty and shows only its name, with the empty-slot string as its time.
        assertTrue(text(slots.getChildAt(0), "tv_name").startsWith("Save-1 "));
        assertEquals("Save-2", text(slots.getChildAt(1), "tv_name"));
        assertEquals(app.getString(ResourceUtil.getStringId(app, "cs_archive_empty_remote_archive")), text(slots.getChildAt(1), "tv_time_content"));

        // a slot with a save keeps its Download button at the row's end
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper first runs the pending layout, so widths and edges hold laid-out
        // values rather than 0.
        View row = slots.getChildAt(0).findViewById(ResourceUtil.getId(manager, "rl_content"));
        View download = row.findViewById(ResourceUtil.getId(manager, "tv_download"));
        // For example, a 1080-pixel row with 24 pixels of end padding must put the button's right
        // edge at 1056.
        assertEquals(row.getWidth() - row.getPaddingEnd(), download.getRight());
    }

    /**
     * Reads the text of the named view inside a list row, resolving the id through the row's own
     * context.
     */
    private static String text(android.view.View row, String id) {
        return ((TextView) row.findViewById(ResourceUtil.getId(row.getContext(), id))).getText().toString();
    }
}
