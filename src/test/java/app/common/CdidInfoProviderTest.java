/*
 * Checks that the cdid added to a JSON object depends only on the SharedPreferences it is kept in.
 * Repeated calls, and a second handle to the same 'config' file, give the same non-empty value;
 * another file gives a different one.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CdidInfoProviderTest {
    /**
     * Builds a new provider and source on each call, so matching values across calls come from
     * what is stored in the preferences, not from one object's state.
     */
    String cdid(SharedPreferences prefs) throws Exception {
        JSONObject json = new JSONObject();
        assertTrue(new CdidInfoProvider(new DeviceIdSource(prefs)).addToJson(json));
        return json.getString("cdid");
    }

    @Test
    public void addsTheSameCdidForTheSamePreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        String cdid = cdid(prefs);
        assertFalse(cdid.isEmpty());
        assertEquals(cdid, cdid(prefs));
        assertEquals(cdid, cdid(app.getSharedPreferences("config", Context.MODE_PRIVATE)));
        assertNotEquals(cdid, cdid(app.getSharedPreferences("other", Context.MODE_PRIVATE)));
    }
}
