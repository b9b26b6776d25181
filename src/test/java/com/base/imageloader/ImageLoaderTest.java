/*
 * Loads images with ImageLoader from the Backend files endpoint into an ImageView and checks both
 * outcomes that reach a Callback. The load ends on another thread, so each callback method stores
 * its argument in an AtomicReference that the test thread polls with Wait.until. Backend.start
 * runs before each test so the URL answers.
 */
package com.base.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quavenor.backend.Backend;
import com.quavenor.backend.LibsApi;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These references are written from the loader's callback and read by the polling lambda on
     * the test thread, so they must be safe to share across threads.
     */
    private final AtomicReference<Bitmap> loaded = new AtomicReference<>();
    private final AtomicReference<Exception> failed = new AtomicReference<>();
    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            loaded.set(bitmap);
        }

        @Override
        public void onError(Exception e) {
            failed.set(e);
        }
    };

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void putsAServedImageIntoTheImageView() throws Exception {
        // The PNG is written 40 wide and 30 high into the directory the files endpoint serves, so
        // the size checks below have known numbers.
        File dir = LibsApi.filesDir();
        dir.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "notice-banner.png"));
        ImageView view = new ImageView(app);

        ImageLoader.getInstance(app).load(Backend.URL + "/files?name=notice-banner.png").into(view, callback);
        // Waiting for either outcome lets a failure end the wait early and show up in the
        // assertNull below, not as a timeout.
        Wait.until(() -> loaded.get() != null || failed.get() != null, 5000);

        assertNull(failed.get());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // assertSame proves the bitmap passed to onSuccess is the same object the view now draws.
        assertSame(loaded.get(), shown);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void anImageThatIsNotServedShowsTheErrorHolder() {
        ImageView view = new ImageView(app);

        // No file is written under this name, so the request fails; the error holder must be set
        // before into for it to apply.
        ImageLoader.getInstance(app).load(Backend.URL + "/files?name=no-such-image.png")
                .errorHolder(android.R.drawable.ic_delete).into(view, callback);
        Wait.until(() -> failed.get() != null, 5000);

        assertNull(loaded.get());
        // The shadow records which resource id the drawable was made from, which is how the error
        // holder is recognised.
        assertEquals(android.R.drawable.ic_delete, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
