/*
 * Stand-in for the ad networks, which are not rebuilt: the one platform, "placeholder", loads every
 * ad type by handing the listener an ad object, delivered on the main thread as a network's would
 * be, and shows it as a placeholder view in the container or in a dialog over the activity,
 * reporting impression, click and close through the listener of its load.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlaceholderAdPlatform implements PlatformAdapter {
    public static final String NAME = "placeholder";

    /**
     * The ad that a load hands out: the unit's id and the listener of that load.
     */
    public static class Ad {
        public final String adId;
        public final AdLoadListener listener;

        public Ad(String adId, AdLoadListener listener) {
            this.adId = adId;
            this.listener = listener;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void destroyAd(CachedAd ad) {
        // A placeholder holds nothing to release.
    }

    public boolean load(String adId, AdLoadListener listener) {
        listener.onCallbackData(new Ad(adId, listener));
        return true;
    }

    public TextView placeholder(Context context, Ad ad) {
        TextView view = new TextView(context);
        view.setText("Ad " + ad.adId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF212121);
        view.setBackgroundColor(0xFFFFF59D);
        view.setMinHeight(120);
        view.setOnClickListener(v -> ad.listener.onAdClicked());
        return view;
    }

    public boolean show(CachedAd item, ViewGroup container) {
        Ad ad = (Ad) item.ad;
        container.removeAllViews();
        container.addView(placeholder(container.getContext(), ad));
        ad.listener.onImpression();
        return true;
    }

    public boolean show(CachedAd item, Activity activity) {
        Ad ad = (Ad) item.ad;
        new AlertDialog.Builder(activity)
                .setView(placeholder(activity, ad))
                .setOnDismissListener(dialog -> ad.listener.onAdClose())
                .show();
        ad.listener.onImpression();
        return true;
    }

    @Override
    public boolean loadBanner(String adId, String style, String extraParam, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadSplash(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadInterstitial(String adId, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadCustomSplash(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadCustomNative(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadRewardedVideo(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadNativeVerticalVideo(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadFullscreenVideo(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadNative(String adId, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadNative2(String adId, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadDrawAd(String adId, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadFoxWall(String adId, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadFoxWall2(String adId, String style, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadNativeBanner(String adId, String style, boolean flag, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean loadHInterstitial(String adId, int w, int h, AdLoadListener listener) {
        return load(adId, listener);
    }

    @Override
    public boolean showBanner(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showSplash(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showInterstitial(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showCustomSplash(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showNativeVerticalVideo(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showNative(CachedAd ad, ViewGroup container, Bundle info) {
        return show(ad, container);
    }

    @Override
    public boolean showCustomNative(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showFoxWall(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showFoxWall2(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showNativeBanner(CachedAd ad, ViewGroup container, Bundle info) {
        return show(ad, container);
    }

    @Override
    public boolean showDrawAd(CachedAd ad, ViewGroup container) {
        return show(ad, container);
    }

    @Override
    public boolean showInActivity(CachedAd ad, Activity activity) {
        return show(ad, activity);
    }

    @Override
    public boolean showHInterstitial(CachedAd ad, Activity activity) {
        return show(ad, activity);
    }

    @Override
    public boolean showRewardedVideo(CachedAd ad, Activity activity) {
        return show(ad, activity);
    }

    @Override
    public boolean playNativeVerticalVideo(CachedAd ad, Activity activity) {
        return show(ad, activity);
    }

    @Override
    public boolean showFullscreenVideo(CachedAd ad, Activity activity) {
        return show(ad, activity);
    }
}
