/*
 * Writes the device cdid, read through DeviceIdHelper from the injected DeviceIdSource's config,
 * into a JSON object under the key "cdid".
 */
package app.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdidInfoProvider extends BaseInfoProvider {
    public final DeviceIdSource idSource;

    public CdidInfoProvider(DeviceIdSource idSource) {
        super(true, false);
        this.idSource = idSource;
    }

    @Override
    public boolean addToJson(JSONObject json) throws JSONException {
        String cdid = DeviceIdHelper.getCdid(idSource.config);
        if (!TextUtils.isEmpty(cdid)) {
            json.put("cdid", cdid);
            return true;
        }
        return false;
    }
}
