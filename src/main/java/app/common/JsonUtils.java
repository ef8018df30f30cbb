package app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * The object under key, made by impl's constructor that takes a JSONObject; null when key
     * holds no object or impl refuses it.
     */
    public static <T> T parseObject(JSONObject values, String key, Class<T> type, Class<? extends T> impl) {
        JSONObject json = values.optJSONObject(key);
        if (json == null) {
            return null;
        }
        try {
            // impl needs a public constructor that takes a single JSONObject. An exception thrown
            // inside that constructor is wrapped, so it also ends in null.
            return type.cast(impl.getConstructor(JSONObject.class).newInstance(json));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A failed put is printed and skipped; the object keeps its other keys.
            e.printStackTrace();
        }
    }
}
