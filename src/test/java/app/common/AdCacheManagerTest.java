/*
 * Robolectric tests of the ad cache that AppFactory hands out as an AdService: loading a JSON
 * config, requesting ads into the cache, and showing them in a view or over an activity. Each test
 * loads CONFIG through load(), which also adds a listener that records load, failure and
 * impression events as strings in heard. request() runs the main looper after each call, so work
 * posted there is done before the assertions read heard or the cache.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    /**
     * org.json accepts the single quotes. 'ids' has no units. 'banner' lists a unit of platform
     * 'gone' ahead of a placeholder one. 'square' uses a native type with a ratio suffix. 'inter'
     * is full-screen, tied to the 'home' scene, with impression_limit 1.
     */
    static final String CONFIG = "{'ids': {'cache_count': 1, 'sizes': ['small'], 'units': []},"
            + " 'banner': {'cache_count': 1, 'sizes': ['small'], 'units': ["
            + "   {'platform': 'gone', 'ad_id': 'g1', 'ad_type': 'banner'},"
            + "   {'platform': 'placeholder', 'ad_id': 'b1', 'ad_type': 'banner'}]},"
            + " 'square': {'cache_count': 1, 'sizes': ['small'], 'units': ["
            + "   {'platform': 'placeholder', 'ad_id': 'n1', 'ad_type': 'native_1-1'}]},"
            + " 'inter': {'cache_count': 1, 'sizes': ['full'], 'scenes': ['home'], 'impression_limit': 1, 'units': ["
            + "   {'platform': 'placeholder', 'ad_id': 'i1', 'ad_type': 'interstitial'}]}}";

    /**
     * The tests cast this to AdCacheManager to reach its listener list and cache, so the factory
     * must return that class.
     */
    final AdService ads = AppFactory.getInstance().create(AdService.class);
    final List<String> heard = new ArrayList<>();

    JSONObject load() throws Exception {
        JSONObject config = new JSONObject(CONFIG);
        ads.loadConfig(config);
        ((AdCacheManager) ads).addListener(new AdEventListener() {
            @Override
            public void onAdLoaded(AdConfig config, Object extra) {
                heard.add("loaded " + config.getKey());
            }

            @Override
            public void onAdFailed(AdConfig config, int code, Object extra) {
                heard.add("failed " + config.getKey());
            }

            @Override
            public void onAdComplete(AdConfig config, Object extra) {
            }

            @Override
            public void onAdImpression(AdConfig config, Object extra) {
                heard.add("impression " + config.getKey());
            }

            @Override
            public void onAdClicked(AdConfig config, Object extra) {
            }

            @Override
            public void onAdClosed(AdConfig config, Object extra) {
            }
        });
        return config;
    }

    boolean request(String key, String size) {
        boolean taken = ads.requestAd(key, size, 320, 50, null);
        // Runs what was posted to the main thread, so a load that completes there has finished
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void loadsIntoTheCacheFromTheNextUnitAndShowsInAView() throws Exception {
        JSONObject config = load();
        assertSame(config, ads.getConfigJson());
        // Refused requests: a key with no units, an empty key, an unknown key, and a size the
        // key's config does not list.
        assertFalse(request("ids", "small"));
        assertFalse(request("", "small"));
        assertFalse(request("unknown", "small"));
        assertFalse(request("banner", "large"));

        assertTrue(request("banner", "small"));
        assertTrue(ads.hasCachedAd("banner"));
        assertFalse(ads.isShowing("banner"));
        // Only one event is heard, so the 'gone' unit adds no failure callback. The cached ad came
        // from b1, while getAdUnitId still names g1, the first configured unit.
        assertEquals(List.of("loaded banner"), heard);
        assertEquals("g1", ads.getAdUnitId("banner"));
        assertEquals("b1", ((AdCacheManager) ads).cachedAds.get(((AdCacheManager) ads).findConfig("banner")).get(0).adUnit.getAdId());

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Showing moves the cached ad into the container and out of the cache.
        assertTrue(ads.showInView("banner", container));
        assertEquals(1, container.getChildCount());
        assertFalse(ads.hasCachedAd("banner"));
        assertFalse("an empty cache shows nothing", ads.showInView("banner", container));

        assertTrue(request("banner", "small"));
        // Refills the cache, then checks that clearCache reports it removed something.
        assertTrue(ads.clearCache("banner"));
        assertFalse(ads.hasCachedAd("banner"));
    }

    @Test
    public void aRatioSuffixedNativeAdShowsInAView() throws Exception {
        load();
        // The type 'native_1-1' carries a ratio suffix; the test checks that it still gives an ad
        // that shows in a view.
        assertTrue(request("square", "small"));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(ads.showInView("square", container));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void fullScreenAdsKeepToTheirScenesAndImpressionLimit() throws Exception {
        load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(request("inter", "full"));
        // 'other' is not among the configured scenes, so nothing shows. The cached ad is kept, and
        // the next call shows it without a new request.
        assertFalse(ads.showWithActivity(activity, "inter", "other"));
        assertTrue(ads.showWithActivity(activity, "inter", "home"));
        // Under Robolectric the placeholder interstitial appears as a dialog, and getCurrentKey
        // then names the key being shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("inter", ads.getCurrentKey());
        assertTrue(heard.contains("impression inter"));

        // A fresh ad loads, but the first show used up impression_limit 1, so this show is
        // refused.
        assertTrue(request("inter", "full"));
        assertFalse("past the impression limit", ads.showWithActivity(activity, "inter", "home"));
    }
}
