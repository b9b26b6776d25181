/*
 * Tests EditorDownloader against files served from Backend.URL. Each test builds a DownloadRequest
 * with its own task id and registers it with addTask and a Recorder as observer. Two tests start
 * the task with startTask and poll for up to ten seconds until the Recorder has seen the task end,
 * then check the resulting files and the task registry. The third test checks that addTask refuses
 * an incomplete request.
 */
package com.http.lib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.quavenor.backend.Backend;
import com.quavenor.backend.LibsApi;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class EditorDownloaderTest {

    private File dir;

    /** Keeps the last end each task reached. */
    private static class Recorder implements DownloadObserver {
        /**
         * Name of the last ending callback seen: pause, finish, error or cancel. It stays null
         * until one arrives, and the tests poll for that; volatile so the polling thread sees a
         * value written by a callback on another thread.
         */
        volatile String end;
        volatile String error;

        @Override public void onCreate(long taskId) {}
        @Override public void onReady(long taskId) {}
        @Override public void onLoading(long taskId, float speed, long totalSize, long loadedSize, int percent) {}
        @Override public void onPause(long taskId, long totalSize, long loadedSize) {
            end = "pause";
        }
        @Override public void onFinish(long taskId, String dir, String fileName) {
            end = "finish";
        }
        @Override public void onError(long taskId, String msg, long totalSize, long loadedSize) {
            end = "error";
            // Kept so a refusal's message can be compared word for word.
            error = msg;
        }
        @Override public void onCancel(long taskId) {
            end = "cancel";
        }
    }

    @Before
    public void setUp() {
        Backend.start();
        // Destination folder for the downloads; the test does not create it.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
    }

    private static DownloadRequest request(long taskId, String name, String fileName, String dir) {
        DownloadRequest request = new DownloadRequest();
        request.taskId = taskId;
        // The name query picks the served file; the first test shows it is looked up in
        // LibsApi.filesDir().
        request.url = Backend.URL + "/files?name=" + name;
        request.fileName = fileName;
        request.filePath = dir;
        return request;
    }

    @Test
    public void writesTheServedBytesToItsFile() throws Exception {
        // 300,000 bytes from fixed seed 7, so every run compares the same content, and the
        // download spans many reads.
        byte[] content = new byte[300_000];
        new Random(7).nextBytes(content);
        LibsApi.filesDir().mkdirs();
        Files.write(new File(LibsApi.filesDir(), "level-pack.bin").toPath(), content);
        Recorder recorder = new Recorder();

        EditorDownloader.addTask(request(11, "level-pack.bin", "pack.bin", dir.getPath()), recorder);
        EditorDownloader.startTask(11);
        Wait.until(() -> recorder.end != null, 10000);

        assertEquals("finish", recorder.end);
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "pack.bin").toPath()));
        // The partial file is named fileName + ".temp." + taskId, here pack.bin.temp.11, and must
        // not remain once the download finishes.
        assertFalse(new File(dir, "pack.bin.temp.11").exists());
        // A finished task is dropped from EditorDownloader's registry.
        assertNull(EditorDownloader.getTask(11));
    }

    @Test
    public void aFileThatIsNotServedEndsInAnErrorAndLeavesNoFile() {
        Recorder recorder = new Recorder();

        EditorDownloader.addTask(request(12, "no-such-file.bin", "missing.bin", dir.getPath()), recorder);
        EditorDownloader.startTask(12);
        Wait.until(() -> recorder.end != null, 10000);

        assertEquals("error", recorder.end);
        // The failed download must not leave the target file behind.
        assertFalse(new File(dir, "missing.bin").exists());
    }

    @Test
    public void anIncompleteRequestIsRefusedWithoutATask() {
        Recorder recorder = new Recorder();

        // The empty fileName makes the request incomplete. The asserts follow with no wait, so
        // addTask must report the error through onError before it returns.
        EditorDownloader.addTask(request(13, "level-pack.bin", "", dir.getPath()), recorder);

        assertEquals("Task info is incomplete", recorder.error);
        assertNull(EditorDownloader.getTask(13));
    }
}
