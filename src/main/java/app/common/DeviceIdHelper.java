package app.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdHelper {
    /**
     * The id kept under "cdid", made once as a random UUID and kept from then on.
     */
    public static synchronized String getCdid(SharedPreferences config) {
        String cdid = config.getString("cdid", null);
        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(cdid)) {
            cdid = UUID.randomUUID().toString();
            config.edit().putString("cdid", cdid).apply();
        }
        return cdid;
    }
}
