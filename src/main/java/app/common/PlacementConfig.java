/*
 * Reads one placement from its JSON and then applies its rules at run time. Units keep their array
 * order for getAdUnit(index); canRequest() checks the size and the time since onRequestStart()
 * last stamped the clock; canShow() compares the impressions counted by recordImpression() with
 * the limit. The key is not in the JSON, so setKey() must be called or getKey() gives null.
 */
package app.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement read from its JSON:
 * {"cache_count": 1, "sizes": ["small"], "scenes": ["home"], "impression_limit": 3,
 * "request_interval": 60000, "units": [{"platform", "ad_id", "ad_type", "style", "extra",
 * "mask_rate", "mask_time"}]}. An impression limit of 0 sets no limit; the request interval is
 * the least time in milliseconds between two requests.
 */
public class PlacementConfig implements AdConfig {
    public String key;
    public final int cacheCount;
    public final List<String> sizes;
    public final List<String> scenes;
    public final int impressionLimit;
    public final long requestInterval;
    public final List<AdUnit> units = new ArrayList<>();
    public int impressions;
    public long lastRequestTime;

    public PlacementConfig(JSONObject json) {
        // A missing cache_count means one ad; the other missing numbers read as 0.
        cacheCount = json.optInt("cache_count", 1);
        // Missing sizes or scenes give empty lists, so canRequest() and supportsScene() then
        // refuse every value.
        sizes = strings(json.optJSONArray("sizes"));
        scenes = strings(json.optJSONArray("scenes"));
        impressionLimit = json.optInt("impression_limit");
        requestInterval = json.optLong("request_interval");
        JSONArray array = json.optJSONArray("units");
        for (int i = 0; array != null && i < array.length(); i++) {
            units.add(new AdUnit(array.optJSONObject(i)));
        }
    }

    public static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getCacheCount() {
        return cacheCount;
    }

    @Override
    public AdUnit getAdUnit(int index) {
        // An out-of-range index gives null instead of throwing, so stepping through units ends at
        // the first null.
        return index >= 0 && index < units.size() ? units.get(index) : null;
    }

    @Override
    public boolean canRequest(String size) {
        // With interval 60000 and the last request at 100000, a call at 150000 is refused and one
        // at 160000 passes; lastRequestTime starts at 0, so the first request passes on the size
        // check alone.
        return sizes.contains(size) && System.currentTimeMillis() - lastRequestTime >= requestInterval;
    }

    @Override
    public void onRequestStart() {
        // Only this call moves lastRequestTime; canRequest() never does, so the interval counts
        // only requests that were started.
        lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public boolean canShow() {
        // With limit 3, shows pass at 0, 1 and 2 impressions and are refused at 3; a limit of 0 or
        // below never refuses.
        return impressionLimit <= 0 || impressions < impressionLimit;
    }

    @Override
    public void recordImpression() {
        impressions++;
    }

    @Override
    public boolean supportsScene(String scene) {
        return scenes.contains(scene);
    }
}
