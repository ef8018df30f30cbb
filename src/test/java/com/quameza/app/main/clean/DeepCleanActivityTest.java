/*
 * Checks the deep-clean screen under Robolectric: files are written into the emulated external
 * storage, the activity is launched, and assertions read its views, adapter and scanner directly.
 * The helpers share one order: launch, wait for the clean label that marks the end of a scan, then
 * idle the main looper before reading the total or looking up rows, so queued main-thread work has
 * run. The tests cover listing, ticking and cleaning found files, the permission request with
 * grant and denial, and how the scanner puts a file in the first category that fits it.
 */
package com.quameza.app.main.clean;

import static app.common.TestSupport.await;
import static app.common.TestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import com.oneclick.phone.cleaning.app.R;
import com.quameza.app.main.anim.CourseAnimActivity;
import common.CleanGroup;
import common.CleanItem;
import common.CleanScanner;
import common.PermissionUtils;
import common.SizeFormatter;
import common.StorageCleanScanner;
import app.common.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The directory the activity scans; each file(...) call writes a file of the given byte count
     * under it.
     */
    final File storage = Environment.getExternalStorageDirectory();

    /**
     * Without a granted permission, this setup is where the activity makes its storage request
     * with request code 100.
     */
    DeepCleanActivity launch() {
        return Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
    }

    /**
     * Polls until the button shows the clean label, which marks that the scan has finished and its
     * results are in the adapter.
     */
    void awaitScan(DeepCleanActivity screen) throws InterruptedException {
        await(() -> app.getString(R.string.clean).contentEquals(screen.mButton.getText()));
    }

    /**
     * Idles the main looper for a second of clock time first so queued updates of the value and
     * unit text have run; the result joins them with a space, as "12.9 MB".
     */
    String shownTotal(DeepCleanActivity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.mTvValue.getText() + " " + screen.mTvSymbolDisk.getText();
    }

    /**
     * Idling first lets the RecyclerView lay out pending changes; only attached children are
     * searched, so a row outside the laid-out area is not found and the lookup throws
     * AssertionError. Matching the name plus a space keeps "a.apk" from matching a row whose name
     * only begins with it.
     */
    void tap(DeepCleanActivity screen, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < screen.mRecyclerView.getChildCount(); i++) {
            View row = screen.mRecyclerView.getChildAt(i);
            if (row instanceof CheckBox && ((CheckBox) row).getText().toString().startsWith(name + " ")) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The tall-screen qualifier leaves room for every row to be laid out as a child of the list,
     * which tap needs.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void listsTicksAndCleansTheFoundFiles() throws Exception {
        File video = file(storage, "Movies/big.mp4", 12_000_000);
        File apkA = file(storage, "Download/a.apk", 400_000);
        File apkB = file(storage, "b.apk", 500_000);
        File log = file(storage, "logs/c.log", 300);
        // A zero-byte log and a text file: the log is still listed and ticked, while the text file
        // falls in no group and is never shown.
        file(storage, "empty.log", 0);
        file(storage, "note.txt", 100);
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE);

        DeepCleanActivity screen = launch();
        awaitScan(screen);
        assertEquals(app.getString(R.string.deep_clean_text), screen.getTitle().toString());
        // LinkedHashMap keeps the adapter's group order, which the expected string checks, while
        // the TreeSet sorts items so their order within a group does not matter.
        Map<String, Set<String>> shown = new LinkedHashMap<>();
        for (CleanGroup group : screen.adapter.getGroups()) {
            Set<String> items = new TreeSet<>();
            for (CleanItem item : group.getChildren()) {
                items.add(item.getName() + (item.isSelected() ? " ticked" : ""));
            }
            shown.put(group.getTitle(), items);
        }
        assertEquals("{Big files=[big.mp4 ticked], APK files=[a.apk ticked, b.apk ticked], "
                + "Log files=[c.log ticked, empty.log ticked]}", shown.toString());
        // All five listed files start ticked: 12,000,000 + 400,000 + 500,000 + 300 + 0 =
        // 12,900,300 bytes, shown as 12.9 MB.
        assertEquals("12.9 MB", shownTotal(screen));
        assertTrue(screen.mButton.isEnabled());
        assertEquals(View.VISIBLE, screen.doorBellAnimal.getVisibility());

        tap(screen, "a.apk");
        tap(screen, "b.apk");
        // Unticking both APKs leaves 12,000,000 + 300 + 0 = 12,000,300 bytes, shown as 12.0 MB.
        assertEquals("12.0 MB", shownTotal(screen));
        tap(screen, "big.mp4");
        tap(screen, "c.log");
        // With only empty.log ticked the selected size is zero, and the button is disabled even
        // though one item is still selected.
        assertFalse("only a zero-byte file is ticked", screen.mButton.isEnabled());
        tap(screen, "empty.log");
        assertEquals("0 B", shownTotal(screen));
        assertFalse(screen.mButton.isEnabled());
        assertEquals(View.GONE, screen.doorBellAnimal.getVisibility());

        // Reticking the video and the log selects 12,000,300 bytes; the APKs and empty.log stay
        // unticked and must survive the clean.
        tap(screen, "big.mp4");
        tap(screen, "c.log");
        assertTrue(screen.mButton.isEnabled());
        screen.mButton.performClick();
        await(() -> !video.exists() && !log.exists());
        assertTrue(apkA.exists() && apkB.exists() && new File(storage, "empty.log").exists());
        // After cleaning, the screen starts CourseAnimActivity with the cleaned size, formatted as
        // the activity's own Formatter call would, and finishes itself.
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Formatter.formatFileSize(screen, 12_000_300), result.getStringExtra(CourseAnimActivity.EXTRA_SIZE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void asksForThePermissionAndScansOnceGranted() throws Exception {
        file(storage, "x.log", 10);
        ActivityController<DeepCleanActivity> controller = Robolectric.buildActivity(DeepCleanActivity.class).setup();
        DeepCleanActivity screen = controller.get();
        // No permission was granted, so setup ends with a request under code 100 and the activity
        // marks itself as waiting for the answer.
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertTrue(PermissionUtils.isRequestingPermission(screen));

        // Both entries granted: the waiting flag clears and the scan starts at once, showing the
        // scanning label, a disabled button and a running scan animation.
        screen.onRequestPermissionsResult(100, PermissionUtils.STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(PermissionUtils.isRequestingPermission(screen));
        assertTrue(screen.mButton.getText().toString().startsWith(app.getString(R.string.text_scanning)));
        assertFalse(screen.mButton.isEnabled());
        assertTrue(screen.mScanView.animator.isRunning());
        awaitScan(screen);
        assertEquals(View.GONE, screen.mScanView.getVisibility());
        // x.log is the only file, so only one group is listed.
        assertEquals(1, screen.adapter.getGroups().size());

        // The list is read from the first activity's scanner; after recreate it holds only the new
        // activity, so that scanner instance serves the new activity too and the destroyed one no
        // longer listens.
        List<CleanScanner.Listener> bound = ((StorageCleanScanner) screen.cleaner).listeners;
        assertEquals(List.of(controller.recreate().get()), bound);
    }

    @Test
    public void aDeniedPermissionShowsTheTipAndDoesNotScan() {
        DeepCleanActivity screen = launch();
        // One denied result out of two is enough: the no-permission tip appears as a toast, the
        // scan animator is never created and the adapter stays empty.
        screen.onRequestPermissionsResult(100, PermissionUtils.STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.has_no_permission_tip), ShadowToast.getTextOfLatestToast());
        assertNull(screen.mScanView.animator);
        assertTrue(screen.adapter.getGroups().isEmpty());
    }

    @Test
    public void aFileFallsInTheFirstCategoryThatFitsIt() throws Exception {
        // huge.apk at exactly 10,000,000 bytes goes to category 0 (big files) rather than APK, so
        // size is checked first and the bound includes that value, while 9,999,999 bytes stays an
        // APK in 1. Upper.LOG lands in 2, so extension matching ignores case; other.tmp is
        // reported in no category.
        file(storage, "huge.apk", 10_000_000);
        file(storage, "almost.apk", 9_999_999);
        file(storage, "Upper.LOG", 5);
        file(storage, "other.tmp", 5);
        Map<String, Integer> categories = new HashMap<>();
        // A one-element array lets the anonymous listener set the flag that await polls, since
        // captured locals must be effectively final.
        boolean[] finished = {false};
        // The scanner is taken from AppFactory with no activity involved and is bound with this
        // listener before scan() so its results reach the map.
        CleanScanner scanner = AppFactory.getInstance().create(CleanScanner.class);
        scanner.bind(app, new CleanScanner.Listener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
                finished[0] = true;
            }

            @Override
            public void onItemsLoaded(int category, List<CleanItem> items) {
                for (CleanItem item : items) {
                    categories.put(item.getName(), category);
                }
            }
        });
        scanner.scan();
        await(() -> finished[0]);
        assertEquals(Map.of("huge.apk", 0, "almost.apk", 1, "Upper.LOG", 2), categories);
        // split gives the number part first; 10,000,000 bytes gives "10.0", with one decimal as
        // the screen's totals show.
        assertEquals("10.0", SizeFormatter.split(10_000_000)[0]);
    }
}
