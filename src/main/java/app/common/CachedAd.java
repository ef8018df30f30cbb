package app.common;

/**
 * A loaded ad waiting in a placement's cache, with the unit it came from.
 */
public class CachedAd {
    public final AdUnit adUnit;
    public final Object ad;
    public final String key;
    public final String requestId;
    /**
     * Kept apart from adUnit.maskRate, so a cached ad holds its own value.
     */
    public final boolean maskRate;

    public CachedAd(AdUnit adUnit, Object ad, String key, String requestId, boolean maskRate) {
        this.adUnit = adUnit;
        this.ad = ad;
        this.key = key;
        this.requestId = requestId;
        this.maskRate = maskRate;
    }
}
