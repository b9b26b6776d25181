/*
 * Exercises DiskCacheWrapper under Robolectric. Entries go in as CacheData, which carries a write
 * time, a lifetime with its TimeUnit and the value, and come back typed by the Class passed to
 * get. The tests cover round trips of a String and a byte array, single removal and clear, and
 * expiry measured from the stored write time.
 */
package com.base.cachelib.core.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheWrapperTest {

    private CacheWrapper cache;

    @Before
    public void setUp() {
        // Runs before each test; the wrapper is fetched with getInstance() only after the
        // installer has the application.
        CacheInstaller.getInstance().init(RuntimeEnvironment.getApplication());
        cache = DiskCacheWrapper.getInstance();
    }

    private static <T> CacheData<T> fresh(T value) {
        // Stamped now with a lifetime of one hour, so it stays unexpired for the whole test.
        return new CacheData<>(System.currentTimeMillis(), 1, TimeUnit.HOURS, value);
    }

    @Test
    public void givesBackWhatItStoredAndForgetsWhatWasRemoved() {
        assertTrue(cache.put("notice", fresh("Server maintenance at 10:00")));
        assertTrue(cache.put("avatar", fresh(new byte[]{1, 2, 3})));

        // Read through a fresh getInstance() call, and it still sees what the field's wrapper
        // stored.
        CacheData<String> notice = DiskCacheWrapper.getInstance().get("notice", null, String.class);
        assertEquals("Server maintenance at 10:00", notice.getData());
        // The TimeUnit comes back along with the value, so it is stored too.
        assertEquals(TimeUnit.HOURS, notice.getTimeUnit());
        assertArrayEquals(new byte[]{1, 2, 3}, cache.get("avatar", null, byte[].class).getData());

        assertTrue(cache.remove("notice"));
        // A removed key still yields a CacheData, with null data rather than a null result, so
        // callers check getData().
        assertNull(cache.get("notice", null, String.class).getData());
        // Removing a key that is already gone returns false.
        assertFalse(cache.remove("notice"));
        // Removing one key leaves the other entries alone.
        assertArrayEquals(new byte[]{1, 2, 3}, cache.get("avatar", null, byte[].class).getData());

        cache.clear();
        assertNull(cache.get("avatar", null, byte[].class).getData());
    }

    @Test
    public void anExpiredEntryReadsAsMissing() {
        long twoMinutesAgo = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2);
        // Written two minutes ago with a one-minute lifetime, so it expired a minute ago and must
        // read as missing.
        cache.put("token", new CacheData<>(twoMinutesAgo, 1, TimeUnit.MINUTES, "old"));
        // Same old timestamp, but a null TimeUnit; the assertion below shows such an entry never
        // expires.
        cache.put("forever", new CacheData<>(twoMinutesAgo, 1, null, "kept"));

        assertNull(cache.get("token", null, String.class).getData());
        assertEquals("kept", cache.get("forever", null, String.class).getData());
    }
}
