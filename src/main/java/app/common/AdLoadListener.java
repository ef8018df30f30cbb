package app.common;

/**
 * What a platform tells about one load and the ad it gave.
 */
public interface AdLoadListener {
    void onRequest();

    /**
     * timeMills is the load time; an ad passed through AdCallbackDispatcher reports 0.
     */
    void onLoaded(Object ad, long timeMills);

    void onCallbackData(Object ad);

    void onLoadFailed(int errorCode, String errorMsg);

    void onLoadComplete();

    void onImpression();

    void onAdClicked();

    void onAdClose();
}
