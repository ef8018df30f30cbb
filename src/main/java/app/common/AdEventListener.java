package app.common;

/**
 * Hears what happens to a placement's ads; extra is what the request was given.
 */
public interface AdEventListener {
    void onAdLoaded(AdConfig config, Object extra);

    void onAdFailed(AdConfig config, int code, Object extra);

    void onAdComplete(AdConfig config, Object extra);

    /**
     * Impression, click and close each arrive as a separate call, with the request's extra.
     */
    void onAdImpression(AdConfig config, Object extra);

    void onAdClicked(AdConfig config, Object extra);

    void onAdClosed(AdConfig config, Object extra);
}
