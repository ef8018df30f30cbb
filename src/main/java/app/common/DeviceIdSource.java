package app.common;

import android.content.SharedPreferences;

/**
 * Where the device ids are kept: the app's preferences.
 */
public class DeviceIdSource {
    /**
     * Kept as passed; this class reads and writes nothing itself.
     */
    public final SharedPreferences config;

    public DeviceIdSource(SharedPreferences config) {
        this.config = config;
    }
}
