/*
 * Checks OneSDKJsonHelper's conversions. JSON objects read into maps turn every value into a
 * string, and unparseable text yields null. Whole numbers stay whole when parsed into a map. An
 * OneSDKError gives the same JSON whichever writer handles it.
 */
package com.quavenor.sirius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.onesdk.android.baselib.model.OneSDKError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OneSDKJsonHelperTest {

    @Test
    public void crashlyticsKeysBecomeStringsAndBadJsonGivesNull() {
        Map<?, ?> keys = OneSDKJsonHelper.FromJson("{\"level\":3,\"vip\":true,\"name\":\"Ann\"}", HashMap.class);
        // Each value becomes its string form: 3 becomes "3" and true becomes "true".
        assertEquals(Map.of("level", "3", "vip", "true", "name", "Ann"), keys);
        assertNull(OneSDKJsonHelper.FromJson("not json", HashMap.class));
    }

    @Test
    public void trackedWholeNumbersStayWhole() {
        // A count of 5 must print as "5", not "5.0".
        assertEquals("5", String.valueOf(OneSDKJsonHelper.ParseJsonToMap("{\"count\":5}").get("count")));
    }

    @Test
    public void errorsHaveOneShapeWhicheverWriterIsUsed() throws Exception {
        OneSDKError error = new OneSDKError(10, "Not logged in");
        String json = OneSDKJsonHelper.OneSDKErrorToJson(error);
        // ToJson given an OneSDKError must produce exactly the text that OneSDKErrorToJson does.
        assertEquals(json, OneSDKJsonHelper.ToJson(error));
        JSONObject parsed = new JSONObject(json);
        assertEquals(10, parsed.getInt("code"));
        assertEquals("Not logged in", parsed.getString("message"));
    }
}
