package app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one piece of device information to a report's JSON; addToJson() tells whether it did.
 */
public abstract class BaseInfoProvider {
    /**
     * The base class only stores these flags and acts on neither.
     */
    public final boolean enabled;
    public final boolean sensitive;

    public BaseInfoProvider(boolean enabled, boolean sensitive) {
        this.enabled = enabled;
        this.sensitive = sensitive;
    }

    public abstract boolean addToJson(JSONObject json) throws JSONException;
}
