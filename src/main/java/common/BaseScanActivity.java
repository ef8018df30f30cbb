package common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oneclick.phone.cleaning.app.R;
import com.quameza.app.view.ScanAnimView;

/**
 * Base of the scan screens: lays out, binds and titles the screen, then shows the scan's state on
 * the button, the running total and the result.
 */
public abstract class BaseScanActivity extends Activity {
    public static final String EXTRA_SOURCE = "source";

    /**
     * Tied to the main looper, so the status ticker runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Unbinder unbinder;
    /**
     * The starting point of the next total animation.
     */
    public long shownSize;
    public ValueAnimator totalAnimator;
    public ObjectAnimator bellAnimator;
    public Runnable statusTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView, so ButterKnife finds the layout's views; they are unbound in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        setTitle(getTitleRes());
        // Called after binding, so subclasses can use the bound views here.
        initViews();
    }

    public abstract Button getButton();

    public abstract int getTitleRes();

    public abstract int getLayoutId();

    public abstract ScanAnimView getScanView();

    public abstract long getTotalSize();

    public void initViews() {
    }

    /**
     * Records the size now shown; subclasses put it on screen.
     */
    public void updateSize(long size) {
        shownSize = size;
    }

    public void setStatusColor(int colorRes) {
        getWindow().setStatusBarColor(getColor(colorRes));
    }

    /**
     * Animates the shown size from its current value to getTotalSize(), read on every frame so
     * that the last frame shows the latest total.
     */
    public void showTotal() {
        if (totalAnimator != null) {
            // The running animation is cancelled so that two animations never write the size at
            // once; the new one starts from the size now shown.
            totalAnimator.cancel();
        }
        long from = shownSize;
        totalAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        // From 100 toward a total of 300, a fraction of 0.5 shows 200. The total is read again on
        // every frame.
        totalAnimator.addUpdateListener(a -> updateSize(from + (long) ((getTotalSize() - from) * a.getAnimatedFraction())));
        totalAnimator.start();
    }

    /**
     * Leaves the scanning state: the scan view goes and the header turns blue when there is junk,
     * green when there is none.
     */
    public void showResult(ViewGroup root, View scanView, boolean hasJunk) {
        scanView.setVisibility(View.GONE);
        int colorRes = hasJunk ? R.color.blueMain : android.R.color.holo_green_dark;
        root.setBackgroundColor(getColor(colorRes));
        setStatusColor(colorRes);
    }

    /**
     * Shows the status text on the disabled button, its dots ticking until stopLoading().
     */
    public void attachStatusText(String text) {
        Button button = getButton();
        button.setEnabled(false);
        // Removes the previous ticker first, so only one is ever running.
        stopLoading();
        statusTicker = new Runnable() {
            int dots;

            @Override
            public void run() {
                // The dots cycle through "", ".", "..", "..." with one step every 400 ms.
                button.setText(text + "...".substring(0, dots++ % 4));
                handler.postDelayed(this, 400);
            }
        };
        // The first text shows at once; each later one follows 400 ms apart.
        statusTicker.run();
    }

    public void stopLoading() {
        // Leaves the button disabled and keeps the last text shown.
        handler.removeCallbacks(statusTicker);
    }

    /**
     * Rings the bell that the layout places on the button: it swings until the screen closes.
     */
    public void attachDoorBell(View bell, View button) {
        // Built on the first call only, so it stays bound to the first bell it was given.
        if (bellAnimator == null) {
            bellAnimator = ObjectAnimator.ofFloat(bell, View.ROTATION, 0f, 20f, -20f, 0f).setDuration(800);
            bellAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // A running swing is not restarted, so repeated calls do not make it jump.
        if (!bellAnimator.isStarted()) {
            bellAnimator.start();
        }
    }

    public String getEntrySource() {
        return getIntent().getStringExtra(EXTRA_SOURCE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed on, whatever its request code.
        PermissionUtils.onRequestFinished(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops everything that would still post to the handler or animate views before they are
        // unbound.
        stopLoading();
        if (totalAnimator != null) {
            totalAnimator.cancel();
        }
        if (bellAnimator != null) {
            bellAnimator.cancel();
        }
        // unbinder is set in onCreate, so this relies on onCreate having run.
        unbinder.unbind();
    }
}
