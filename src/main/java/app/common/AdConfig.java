package app.common;

/**
 * One ad placement: how many ads to keep cached, which units to try in turn, and when it may be
 * requested and shown.
 */
public interface AdConfig {
    String getKey();

    int getCacheCount();

    AdUnit getAdUnit(int index);

    boolean canRequest(String size);

    void onRequestStart();

    boolean canShow();

    /**
     * Counts one show toward the limit that canShow() checks.
     */
    void recordImpression();

    boolean supportsScene(String scene);
}
