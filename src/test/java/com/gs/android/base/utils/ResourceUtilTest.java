/*
 * Looks up the app's resources by name through ResourceUtil in a running activity, inflates the
 * layout it finds, and checks that a view id and a string resolve and that an unknown name does
 * not.
 */
package com.gs.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void findsLayoutIdAndStringOfTheAppByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int layout = ResourceUtil.getLayoutId(activity, "gs_common_error");
        assertNotEquals(0, layout);
        View root = LayoutInflater.from(activity).inflate(layout, null);
        // getId looks ids up under the "id" type, so the view of that name is found
        assertNotNull(root.findViewById(ResourceUtil.getId(activity, "tv_common_refresh")));
        assertEquals("Refresh", ResourceUtil.getString(activity, "gs_string_refresh"));
        // A name with no matching resource yields 0 rather than an exception.
        assertEquals(0, ResourceUtil.getId(activity, "no_such_view"));
    }
}
