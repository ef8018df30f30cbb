package app.common;

import android.util.Log;

import org.json.JSONObject;

/**
 * Builds the ad events. The reporting server is not rebuilt: send() writes each event to the log.
 */
public final class EventReporter {
    /**
     * Every field goes through putString, so a failed put is printed rather than thrown. A null
     * value leaves its key out.
     */
    public static JSONObject buildEvent(String key, String adId, String requestId, String adType, String event) {
        JSONObject json = new JSONObject();
        JsonUtils.putString(json, "key", key);
        JsonUtils.putString(json, "ad_id", adId);
        JsonUtils.putString(json, "request_id", requestId);
        JsonUtils.putString(json, "ad_type", adType);
        JsonUtils.putString(json, "event", event);
        return json;
    }

    public static void send(String platform, JSONObject json) {
        // Info level under the tag EventReporter: the platform, then the JSON text.
        Log.i("EventReporter", platform + " " + json);
    }
}
