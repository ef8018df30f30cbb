package app.common;

import org.json.JSONObject;

/**
 * One ad unit of a placement: the platform that serves it, its id there and its type, such as
 * "banner" or "native_2-3" (a native ad of width to height 2:3).
 */
public class AdUnit {
    public final String platform;
    public final String adId;
    public final String adType;
    public final String style;
    public final String extraParam;
    public final boolean maskRate;
    public final long maskTime;

    /**
     * A missing field reads as an empty string, false or 0, so no String field is ever null.
     */
    public AdUnit(JSONObject json) {
        platform = json.optString("platform");
        adId = json.optString("ad_id");
        adType = json.optString("ad_type");
        style = json.optString("style");
        extraParam = json.optString("extra");
        // The unit's own mask settings; CachedAd keeps a separate maskRate flag of its own.
        maskRate = json.optBoolean("mask_rate");
        maskTime = json.optLong("mask_time");
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getStyle() {
        return style;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public boolean isMaskRate() {
        return maskRate;
    }

    public long getMaskTime() {
        return maskTime;
    }
}
