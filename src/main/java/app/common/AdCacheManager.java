/*
 * Loads, caches and shows ads for named placements, and hands each request to the platform adapter
 * named by the ad unit. loadConfig builds one AdConfig per JSON key. requestAd starts loads until
 * a placement's in-flight plus cached ads reach its cache count. Each load tries the config's ad
 * units in order, tracked in unitIndexes under its own cache key, and moves to the next unit when
 * a unit fails to start or reports failure. Loaded ads are appended to the placement's list in
 * cachedAds, and the show methods take the oldest one and pick the adapter call from its ad type.
 * requestingCounts is shared by the load, callback and timer paths and blocks new requests while
 * it is above zero.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.lib.core.im.CMObserver;
import cm.tt.cmmediationchina.view.TransparentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告：带缓存
 */
public class AdCacheManager extends CMObserver<AdEventListener> implements AdService {

    /**
     * Adapters keyed by their own getName(), looked up with AdUnit.getPlatform() when loading,
     * showing and destroying.
     */
    public Map<String, PlatformAdapter> platforms = null;
    public Map<String, AdConfig> configs = null;
    /**
     * Each list is first in, first out: onLoaded appends at the end and the show methods remove
     * index 0.
     */
    public Map<AdConfig, List<CachedAd>> cachedAds = null;
    /**
     * Maps a per-load cache key to the index of the next ad unit to try. An entry exists from the
     * start of a load until it succeeds or runs out of units, and the request timeout uses that
     * presence.
     */
    public Map<String, Integer> unitIndexes = null;
    public Map<AdConfig, Integer> requestingCounts = null;  // 请求中的广告数
    /**
     * Checked only by requestAd; showing cached ads still works while this is false.
     */
    public boolean enabled = true;
    public Handler mainHandler;
    /**
     * Set by showWithActivity only after all checks pass, just before the platform call.
     */
    public String currentKey;
    public JSONObject configJson;

    public AdCacheManager() {
        initialize();
    }

    /**
     * platforms must be created before initPlatforms fills it. The other maps start empty, so
     * calling this again drops every cached ad without destroying it.
     */
    public final void initialize() {
        platforms = new HashMap<>();
        initPlatforms();
        configs = new HashMap<>();
        cachedAds = new HashMap<>();
        unitIndexes = new HashMap<>();
        requestingCounts = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getCurrentKey() {
        return currentKey;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void loadConfig(JSONObject values) {
        if (values == null) return;
        // A fresh map, so placements missing from the new JSON are no longer found by findConfig.
        configs = new HashMap<>();
        configJson = values;
        parseConfigs(values);
    }

    /**
     * Empty keys and the "ids" key are skipped, as is any key whose value does not parse. setKey
     * stores the JSON key in the config, which later appears in CachedAd and in reported events.
     * Returns true whenever values is non-null, even if nothing parsed.
     */
    public boolean parseConfigs(JSONObject values) {
        if (values == null) return false;
        Iterator<String> iter = values.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (TextUtils.isEmpty(key)) continue;
            if ("ids".equals(key)) continue;
            PlacementConfig config = (PlacementConfig) JsonUtils.parseObject(values, key, AdConfig.class, PlacementConfig.class);
            if (config == null) continue;
            config.setKey(key);
            configs.put(key, config);
        }
        return true;
    }

    @Override
    public JSONObject getConfigJson() {
        return configJson;
    }

    @Override
    public boolean clearCache(String key) {
        if (TextUtils.isEmpty(key)) return false;
        // Returns false when the key has no placement or nothing was ever cached for it.
        return destroyCachedAds(cachedAds.get(findConfig(key)));
    }

    /**
     * 清除缓存的广告
     */
    public final boolean destroyCachedAds(List<CachedAd> items) {
        if (items == null) return false;
        // 根据平台，调用各平台管理类进行处理
        for (CachedAd item : items) {
            if (item == null) continue;
            AdUnit ad = item.adUnit;
            if (ad == null) continue;
            String platform = ad.getPlatform();
            if (TextUtils.isEmpty(platform)) continue;
            PlatformAdapter p = platforms.get(platform);
            if (p == null) continue;
            p.destroyAd(item);
        }
        // Items skipped above are dropped too. The list is cleared in place, so clearCache empties
        // the list held in cachedAds.
        items.clear();
        return true;
    }

    // 获取物料广告id
    @Override
    public String getAdUnitId(String key) {
        // Returns "" when the key has no config or the config has no first unit; any exception is
        // swallowed and also yields "".
        String adUnitId = "";
        try {
            AdConfig config = findConfig(key);
            if (config != null) {
                AdUnit adUnit = config.getAdUnit(0);
                if (adUnit != null) {
                    adUnitId = adUnit.getAdId();
                }
            }
        } catch (Exception e) {
        }
        return adUnitId;
    }

    @Override
    public boolean isShowing(String key) {
        if (TextUtils.isEmpty(key)) return false;
        AdConfig config = findConfig(key);
        if (config == null) return false;
        // Despite its name, this reports only whether loads for the placement are still in flight;
        // cached or displayed ads are not looked at.
        if (!requestingCounts.containsKey(config)) return false;
        if (requestingCounts.get(config) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasCachedAd(String key) {
        if (TextUtils.isEmpty(key)) return false;
        AdConfig config = findConfig(key);
        if (config == null) return false;
        List<CachedAd> items = cachedAds.get(config);
        return items != null && !items.isEmpty();
    }

    /**
     * 初始化所有的广告平台
     */
    public final void initPlatforms() {
        SdkContext context = SdkContext.getInstance();
        Class[] types = context.getPlatformClasses();
        for (Class type : types) {
            PlatformAdapter platform = context.newInstance(PlatformAdapter.class, type);
            // A later adapter with the same name replaces an earlier one.
            platforms.put(platform.getName(), platform);
        }
    }

    /**
     * 获取广告配置
     */
    public final AdConfig findConfig(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return configs.get(key);
    }

    /**
     * 当前有效的广告状态: 缓存+多个待缓存的
     */
    public final int countAvailable(AdConfig config) {
        // Sums in-flight loads and cached ads, e.g. 1 in flight plus 2 cached gives 3.
        if (config == null) return 0;
        int total = 0;
        if (requestingCounts.containsKey(config)) {
            total += requestingCounts.get(config);
        }
        if (cachedAds.containsKey(config)) {
            List<CachedAd> items = cachedAds.get(config);
            if (items != null) {
                total += items.size();
            }
        }
        return total;
    }

    @Override
    public boolean preload(String key, String size) {
        Context context = SdkContext.getContext();
        // Width is the screen width in dp and height is 0, so the ad type or the platform decides
        // the height.
        return requestAd(key, size, ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context)), 0, null);

    }

    @Override
    public boolean preloadWithExtra(String key, String size, Object extra) {
        Context context = SdkContext.getContext();
        return requestAd(key, size, ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context)), 0, extra);
    }
    @Override
    public boolean requestAdWithSize(String key, String size, int w, int h) {
        return requestAd(key, size, w, h, null);
    }

    @Override
    public boolean requestAd(String key, String size, int w, int h, Object extra) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(size) || !enabled)
            return false;

        AdConfig config = findConfig(key);
        if (config == null) return false;
        if (!config.canRequest(size)) return false;
        // 已有请求在进行中
        if (requestingCounts.containsKey(config) && requestingCounts.get(config) > 0) {
            return false;
        }
        config.onRequestStart();
        boolean requestLoad = false;
        // requestingCounts is zero here, so this equals the cache size. With a cache count of 3
        // and one cached ad, i runs 1 and 2 and two loads start.
        int count = countAvailable(config);
        for (int i = count; i < config.getCacheCount(); i++) {
            // Key plus millis plus i, e.g. key "home" at time 1000 with i = 2 gives "home1002", so
            // loads started in one call get distinct keys.
            String cacheKey = key + (System.currentTimeMillis() + i);
            // Every load starts from the config's first ad unit.
            unitIndexes.put(cacheKey, 0);
            if (loadAdInternal(config, cacheKey, w, h, extra)) {
                requestLoad = true;
                if (requestingCounts.containsKey(config)) {
                    int t = requestingCounts.get(config);
                    t++;
                    requestingCounts.put(config, t);
                } else {
                    requestingCounts.put(config, 1);
                }
                // If no callback arrives, the in-flight count is released after 10 seconds.
                // Otherwise a silent platform would block requestAd for this config indefinitely.
                // A load that has already ended has released its count and is skipped.
                mainHandler.postDelayed(() -> {
                    Integer t = requestingCounts.get(config);
                    if (t != null && t > 0 && unitIndexes.containsKey(cacheKey)) {
                        t--;
                        requestingCounts.put(config, t);
                    }
                }, 10 * 1000);
            }
        }
        return requestLoad;
    }

    public final boolean loadAdInternal(AdConfig config, String cacheKey, int w, int h, Object extra) {
        if (config == null || TextUtils.isEmpty(cacheKey))
            return false;
        // The cache key must have been registered by requestAd; an entry removed after success or
        // final failure stops any further attempt.
        if (!unitIndexes.containsKey(cacheKey)) return false;
        Integer index = unitIndexes.get(cacheKey);
        if (index == null) return false;
        AdUnit item = config.getAdUnit(index);
        if (item == null) return false;
        if (TextUtils.isEmpty(item.getAdId())) return false;
        String ad_type = item.getAdType();
        // A type such as "native_2-3" carries an aspect ratio after the last underscore. With w =
        // 300 dp, "2-3" gives h = 450, "3-2" gives h = 200 and "1-1" gives h = 300, and the type
        // becomes "native".
        if (!TextUtils.isEmpty(ad_type) && ad_type.contains("-")) {
            int position = ad_type.lastIndexOf("_");
            Context context = SdkContext.getContext();
            // Width is always replaced by five sixths of the screen width in dp when the type has
            // a dash, even if no ratio suffix is found.
            w = ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context) * 5 / 6f);
            if (position > 0 && position < ad_type.length()) {
                String wh = ad_type.substring(position + 1);
                switch (wh) {
                    case "2-3":
                        h = (int) (w * 1.5f);
                        break;
                    case "3-2":
                        h = (int) (w * 2 / 3f);
                        break;
                    case "1-1":
                        h = w;
                        break;
                    default:
                }
                ad_type = ad_type.substring(0, position);
            }
        }

        // The index moves on before this unit is tried, so every retry below and in onLoadFailed
        // picks the next unit. The chain ends when getAdUnit returns null or a unit has an empty
        // id.
        unitIndexes.put(cacheKey, index + 1);
        PlatformAdapter platform = platforms.get(item.getPlatform());
        // An adapter missing for this unit's platform skips straight to the next unit.
        if (platform == null)
            return loadAdInternal(config, cacheKey, w, h, extra);
        // 广告容器
        if (SdkContext.currentActivity == null) {
            TransparentActivity.a(SdkContext.getContext());
        }

        boolean result = false;
        AdRequestListener listener = new AdRequestListener(config, item, cacheKey, w, h, extra);
        // An unknown type leaves result false, which also moves on to the next unit.
        switch (ad_type) {
            case "banner":
                result = platform.loadBanner(item.getAdId(), item.getStyle(), item.getExtraParam(),
                        w, h, listener);
                break;
            case "splash":
                result = platform.loadSplash(item.getAdId(), listener);
                break;
            case "interstitial":
                result = platform.loadInterstitial(item.getAdId(), w, h, listener);
                break;
            case "custom_splash":
                result = platform.loadCustomSplash(item.getAdId(), listener);
                break;
            case "custom_native":
                result = platform.loadCustomNative(item.getAdId(), listener);
                break;
            case "rewarded_video":
                result = platform.loadRewardedVideo(item.getAdId(), listener);
                break;
            case "nativevertical_video":
                result = platform.loadNativeVerticalVideo(item.getAdId(), listener);
                break;
            case "fullscreen_video":
                result = platform.loadFullscreenVideo(item.getAdId(), listener);
                break;
            case "native":
                result = platform.loadNative(item.getAdId(), w, h, listener);
                break;
            case "native2":
                result = platform.loadNative2(item.getAdId(), w, h, listener);
                break;
            case "draw_ad":
                result = platform.loadDrawAd(item.getAdId(), w, h, listener);
                break;
            case "fox_wall":
                result = platform.loadFoxWall(item.getAdId(), listener);
                break;
            case "fox_wall2":
                result = platform.loadFoxWall2(item.getAdId(), item.getStyle(), listener);
                break;
            case "native_banner":
                result = platform.loadNativeBanner(item.getAdId(), item.getStyle(), false, listener);
                break;
            case "h_interstitial":
                result = platform.loadHInterstitial(item.getAdId(), w, h, listener);
            default:
        }
        // onRequest creates the request id that later reports and the CachedAd carry.
        if (result) {
            listener.onRequest();
            return true;
        }
        return loadAdInternal(config, cacheKey, w, h, extra);
    }

    @Override
    public boolean showInView(String key, ViewGroup container) {
        return showFromCache(key, container, null);
    }

    public boolean showFromCache(String key, ViewGroup container, Bundle info) {
        if (TextUtils.isEmpty(key) || container == null) {
            AdLogger.logResult(key, false, "key or container is null");
            return false;
        }
        AdConfig config = findConfig(key);
        if (config == null) {
            AdLogger.logResult(key, false, "key config is null");
            return false;
        }
        List<CachedAd> items = cachedAds.get(config);
        if (items == null || items.isEmpty()) {
            AdLogger.logResult(key, false, "no cache");
            return false;
        }
        // The ad leaves the cache before any check. It goes back only when the impression limit
        // stops the show.
        CachedAd item = items.remove(0);
        if (item == null || item.adUnit == null) {
            AdLogger.logResult(key, false, "ad item is null");
            return false;
        }
        String platform_name = item.adUnit.getPlatform();
        if (TextUtils.isEmpty(platform_name)) {
            AdLogger.logResult(key, false, "platform is null");
            return false;
        }
        PlatformAdapter platform = platforms.get(platform_name);
        if (platform == null) {
            AdLogger.logResult(key, false, "dont support this platform :" + platform_name);
            return false;
        }
        // The impression limit is checked only after the ad has been taken from the cache, so
        // the ad is put back for a later show.
        if (!config.canShow()) {
            items.add(0, item);
            AdLogger.logResult(key, false, "impression limit");
            return false;
        }
        // From here on, a failed or throwing show does not put the ad back, so it is lost from the
        // cache.
        String ad_type = item.adUnit.getAdType();
        boolean result = false;
        String msg = "";
        try {
            // The ratio suffix is stripped, so "native_2-3" shows as "native".
            switch (trimKeySuffix(ad_type)) {
                case "banner":
                    result = platform.showBanner(item, container);
                    break;
                case "splash":
                    result = platform.showSplash(item, container);
                    break;
                case "interstitial":
                    result = platform.showInterstitial(item, container);
                    break;
                case "custom_splash":
                    result = platform.showCustomSplash(item, container);
                    break;
                case "nativevertical_video":
                    result = platform.showNativeVerticalVideo(item, container);
                    break;
                case "native":
                case "native2":
                    result = platform.showNative(item, container, info);
                    break;
                case "custom_native":
                    result = platform.showCustomNative(item, container);
                    break;
                case "fox_wall":
                    result = platform.showFoxWall(item, container);
                    break;
                case "fox_wall2":
                    result = platform.showFoxWall2(item, container);
                    break;
                case "native_banner":
                    result = platform.showNativeBanner(item, container, info);
                    break;
                case "draw_ad":
                    result = platform.showDrawAd(item, container);
                    break;
                default:
            }
        } catch (Exception e) {
            msg = e.getMessage();
        }
        // Logs the full ad type, including any ratio suffix, and the exception message if the
        // platform threw.
        AdLogger.logDetail(key, result, "detail result", platform_name, ad_type, msg);
        return result;
    }

    /**
     * 插屏、激励视频等，全屏广告。
     */
    @Override
    public boolean showWithActivity(Activity activity, String key, String scene) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(scene)) {
            AdLogger.logResult(key, false, "key or container is null");
            return false;
        }
        AdConfig config = findConfig(key);
        if (config == null) {
            AdLogger.logResult(key, false, "key config is null");
            return false;
        }
        if (!config.supportsScene(scene)) {
            AdLogger.logResult(key, false, "dont support scene:" + scene);
            return false;
        }
        List<CachedAd> items = cachedAds.get(config);
        if (items == null || items.isEmpty()) {
            AdLogger.logResult(key, false, "no cache");
            return false;
        }
        CachedAd item = items.remove(0);
        if (item == null || item.adUnit == null) {
            AdLogger.logResult(key, false, "ad item is null");
            return false;
        }
        String platform_name = item.adUnit.getPlatform();
        if (TextUtils.isEmpty(platform_name)) {
            AdLogger.logResult(key, false, "platform is null");
            return false;
        }
        PlatformAdapter platform = platforms.get(platform_name);
        if (platform == null) {
            AdLogger.logResult(key, false, "dont support this platform :" + platform_name);
            return false;
        }
        if (!config.canShow()) {
            items.add(0, item);
            AdLogger.logResult(key, false, "impression limit");
            return false;
        }
        currentKey = key;
        String ad_type = item.adUnit.getAdType();
        // The ratio suffix is stripped here, as in showFromCache.
        String trimmedType = trimKeySuffix(ad_type);
        boolean result = false;
        String msg = "";
        try {
            // Types with no case here, such as "banner", leave result false and the taken ad is
            // not returned.
            switch (trimmedType) {
                case "custom_native":
                case "native":
                case "interstitial":
                    result = platform.showInActivity(item, activity);
                    break;
                case "h_interstitial":
                    result = platform.showHInterstitial(item, activity);
                    break;
                case "rewarded_video":
                    result = platform.showRewardedVideo(item, activity);
                    break;
                case "nativevertical_video":
                    result = platform.playNativeVerticalVideo(item, activity);
                    break;
                case "fullscreen_video":
                    result = platform.showFullscreenVideo(item, activity);
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
        }
        AdLogger.logDetail(key, result, "detail result", platform_name, ad_type, msg);
        return result;
    }

    /**
     * Cuts at the last underscore when the string has a dash, e.g. "native_2-3" becomes "native";
     * strings without a dash are returned unchanged.
     */
    public final String trimKeySuffix(String source) {
        if (TextUtils.isEmpty(source)) return source;
        if (source.contains("-"))
        {
            return source.substring(0, source.lastIndexOf("_"));
        }
        return source;
    }

    /**
     * One instance per attempted ad unit. It keeps the load's cache key, size and extra so that a
     * failure can continue with the next unit under the same key.
     */
    public class AdRequestListener implements AdLoadListener {
        public AdConfig adConfig = null;
        public AdUnit adUnit = null;
        public String cacheKey = null;
        public int width;
        public int height;
        public Object extra = null;
        public boolean maskRate;
        public long maskTime;
        public String requestId;

        public AdRequestListener(AdConfig adConfig, AdUnit adUnit, String cacheKey, int width, int height, Object extra) {
            this.adConfig = adConfig;
            this.adUnit = adUnit;
            this.cacheKey = cacheKey;
            this.width = width;
            this.height = height;
            this.extra = extra;
            // The mask flags are read once from the unit when the listener is created.
            this.maskRate = adUnit.isMaskRate();
            this.maskTime = adUnit.getMaskTime();
        }

        @Override
        public void onRequest() {
            // MD5 of the device id and current millis. Two requests in the same millisecond on one
            // device get the same id.
            requestId = generateRequestId();
            report("request", null);
        }

        @Override
        public void onLoaded(Object ad, long timeMills) {
            // When ad is null nothing is cached, and neither the cache key nor the in-flight count
            // is released here. The load event and observer call still happen.
            if (ad != null) {
                // 成功：加入缓存
                List<CachedAd> items;
                if (cachedAds.containsKey(adConfig)) {
                    items = cachedAds.get(adConfig);
                } else {
                    items = new ArrayList<>();
                    cachedAds.put(adConfig, items);
                }
                // The key comes from the config, set in parseConfigs.
                CachedAd item = new CachedAd(adUnit, ad, adConfig.getKey(), requestId, maskRate);
                items.add(item);
                scheduleRemove(timeMills, items, item);
                // 移除加载的标记
                unitIndexes.remove(cacheKey);
                // 减少正在请求的标记
                Integer count = requestingCounts.get(adConfig);
                if (count != null && count > 0) {
                    count--;
                    requestingCounts.put(adConfig, count);
                }
            }
            report("loaded", null);
            x7(l -> l.onAdLoaded(adConfig, extra));
        }

        @Override
        public void onCallbackData(Object ad) {
            AdCallbackDispatcher.dispatch(this, ad);
        }

        @Override
        public void onLoadFailed(int errorCode, String errorMsg) {
            Bundle info = new Bundle();
            info.putInt("code", errorCode);
            info.putString("msg", errorMsg);
            report("failed", info);
            // A failure reported by the platform first tries the next unit. If that load starts,
            // the count stays held and observers are not told. Only when no unit is left are the
            // key and count released and the failure passed on.
            if (loadAdInternal(adConfig, cacheKey, width, height, extra))
                return;
            // 移除加载的标记
            unitIndexes.remove(cacheKey);
            Integer count = requestingCounts.get(adConfig);
            if (count != null && count > 0) {
                count--;
                requestingCounts.put(adConfig, count);
            }
            x7(l -> l.onAdFailed(adConfig, errorCode, extra));
        }

        @Override
        public void onLoadComplete() {
            report("complete", null);
            x7(l -> l.onAdComplete(adConfig, extra));
        }

        @Override
        public void onImpression() {
            if (adConfig != null)
                adConfig.recordImpression();
            report("impression", null);
            // mask_rate takes precedence, so at most one of the two mask events is sent per
            // impression.
            if (maskRate)
                report("mask_rate_impression", null);
            else if (maskTime > 0)
                report("mask_time_impression", null);
            x7(l -> l.onAdImpression(adConfig, extra));
        }

        public String generateRequestId() {
            // Used by onRequest for the request id.
            return Md5Utils.md5(DeviceUtils.getDeviceId(SdkContext.getContext()) + System.currentTimeMillis());
        }

        public void report(@NonNull String event, @Nullable Bundle info) {
            JSONObject json = EventReporter.buildEvent(adConfig.getKey(), adUnit.getAdId(), requestId, adUnit.getAdType(), event);
            if (info != null) {
                for (String key : info.keySet()) {
                    // Each bundle value is sent as a string, e.g. code 3 becomes "3".
                    JsonUtils.putString(json, key, info.get(key) + "");
                }
            }
            EventReporter.send(adUnit.getPlatform(), json);
        }

        @Override
        public void onAdClicked() {
            report("clicked", null);
            x7(l -> l.onAdClicked(adConfig, extra));
        }

        @Override
        public void onAdClose() {
            report("close", null);
            x7(l -> l.onAdClosed(adConfig, extra));
        }

        /**
         * 定时清除
         */
        public final void scheduleRemove(long timeMills, List<CachedAd> items, CachedAd item) {
            // A zero or negative lifetime means the ad stays cached until it is shown or cleared.
            // With 1800000 ms it is dropped after 30 minutes if still in the list.
            if (timeMills <= 0) return;
            mainHandler.postDelayed(() -> {
                try {
                    // The item is removed by identity from the same list, so it has no effect if
                    // the ad has already been shown. An expired ad is destroyed by its platform.
                    if (items.remove(item)) destroyCachedAds(new ArrayList<>(List.of(item)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, timeMills);
        }
    }
}
