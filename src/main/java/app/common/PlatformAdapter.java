/*
 * The contract each ad platform fulfils for the ad cache. Each load method takes a unit id and,
 * per ad type, a requested width and height, a style or a flag, and reports the load's course
 * through the AdLoadListener it is given. Each show method takes a CachedAd that the cache built
 * around an ad from such a load. destroyAd() takes the same CachedAd.
 */
package app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * One ad platform: loads each ad type, telling the listener what became of the load, and shows a
 * cached ad in a container or over an activity. Each call returns whether it was taken.
 */
public interface PlatformAdapter {
    /**
     * AdUnit.platform names a platform per unit; getName() is this platform's name.
     */
    String getName();

    void destroyAd(CachedAd ad);

    /**
     * style and extraParam match the AdUnit fields of the same names, read from "style" and
     * "extra".
     */
    boolean loadBanner(String adId, String style, String extraParam, int w, int h, AdLoadListener listener);

    boolean loadSplash(String adId, AdLoadListener listener);

    boolean loadInterstitial(String adId, int w, int h, AdLoadListener listener);

    boolean loadCustomSplash(String adId, AdLoadListener listener);

    boolean loadCustomNative(String adId, AdLoadListener listener);

    boolean loadRewardedVideo(String adId, AdLoadListener listener);

    boolean loadNativeVerticalVideo(String adId, AdLoadListener listener);

    boolean loadFullscreenVideo(String adId, AdLoadListener listener);

    boolean loadNative(String adId, int w, int h, AdLoadListener listener);

    boolean loadNative2(String adId, int w, int h, AdLoadListener listener);

    boolean loadDrawAd(String adId, int w, int h, AdLoadListener listener);

    boolean loadFoxWall(String adId, AdLoadListener listener);

    boolean loadFoxWall2(String adId, String style, AdLoadListener listener);

    /**
     * Besides the id and the style, this load alone takes a boolean flag.
     */
    boolean loadNativeBanner(String adId, String style, boolean flag, AdLoadListener listener);

    boolean loadHInterstitial(String adId, int w, int h, AdLoadListener listener);

    /**
     * Show methods from here to showDrawAd put the ad into a ViewGroup container; showNative and
     * showNativeBanner also take a Bundle.
     */
    boolean showBanner(CachedAd ad, ViewGroup container);

    boolean showSplash(CachedAd ad, ViewGroup container);

    boolean showInterstitial(CachedAd ad, ViewGroup container);

    boolean showCustomSplash(CachedAd ad, ViewGroup container);

    boolean showNativeVerticalVideo(CachedAd ad, ViewGroup container);

    boolean showNative(CachedAd ad, ViewGroup container, Bundle info);

    boolean showCustomNative(CachedAd ad, ViewGroup container);

    boolean showFoxWall(CachedAd ad, ViewGroup container);

    boolean showFoxWall2(CachedAd ad, ViewGroup container);

    boolean showNativeBanner(CachedAd ad, ViewGroup container, Bundle info);

    boolean showDrawAd(CachedAd ad, ViewGroup container);

    /**
     * Show methods from here on take an Activity instead of a container.
     */
    boolean showInActivity(CachedAd ad, Activity activity);

    boolean showHInterstitial(CachedAd ad, Activity activity);

    boolean showRewardedVideo(CachedAd ad, Activity activity);

    boolean playNativeVerticalVideo(CachedAd ad, Activity activity);

    boolean showFullscreenVideo(CachedAd ad, Activity activity);
}
