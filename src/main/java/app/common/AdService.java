package app.common;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * The app's ads: placements read from a JSON config, loaded into a cache per placement and shown
 * from it in a view or over an activity.
 */
public interface AdService {
    String getCurrentKey();

    void setEnabled(boolean enabled);

    void loadConfig(JSONObject values);

    JSONObject getConfigJson();

    boolean clearCache(String key);

    String getAdUnitId(String key);

    boolean isShowing(String key);

    boolean hasCachedAd(String key);

    boolean preload(String key, String size);

    boolean preloadWithExtra(String key, String size, Object extra);

    boolean requestAdWithSize(String key, String size, int w, int h);

    /**
     * w and h are the wanted ad size; extra goes with the request to the listeners' callbacks.
     */
    boolean requestAd(String key, String size, int w, int h, Object extra);

    boolean showInView(String key, ViewGroup container);

    /**
     * scene names where the ad is shown, as a placement's scenes list it.
     */
    boolean showWithActivity(Activity activity, String key, String scene);
}
