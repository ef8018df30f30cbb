/*
 * Runs the app under Robolectric as a device would launch it and prints the state of the
 * deep-clean screen. Storage setup and the permission grant come first because the scan reads
 * external storage and otherwise stops to ask for access. After the launch the code waits for the
 * clean label, lets the main looper run, and reads the views and adapter groups straight from the
 * activity's fields.
 */
package com.quameza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.common.TestSupport;
import com.oneclick.phone.cleaning.app.R;
import com.quameza.app.main.clean.DeepCleanActivity;
import common.CleanAdapter;
import common.CleanGroup;
import common.CleanItem;
import common.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * Starts the app as a phone does: the Application from the manifest, then the manifest's launcher
 * activity, with external storage holding a copy of the folder in -Dstorage and the storage
 * permission granted. Prints the deep-clean screen once its scan is done. Not part of the test run:
 * mvn -B -q test -Dtest=AppStart -Dstorage=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no storage property the default is empty, the copy is skipped and the scan sees
        // storage as Robolectric provides it.
        String folder = System.getProperty("storage", "");
        if (!folder.isEmpty()) {
            Path from = new File(folder).toPath();
            Path to = Environment.getExternalStorageDirectory().toPath();
            // Files.walk lists each directory before its contents, and copying a directory creates
            // it without its entries, so each target folder exists before its files are copied
            // into it; the try closes the stream.
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    // The path relative to the source root is resolved as a string under storage,
                    // so Movies/big.mp4 in the folder lands at storage/Movies/big.mp4.
                    Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE);
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // which would fail on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; the cast throws
        // ClassCastException if the launcher is any activity other than DeepCleanActivity.
        DeepCleanActivity screen = (DeepCleanActivity) Robolectric.buildActivity(type, launch).setup().get();
        String clean = app.getString(R.string.clean);
        // The button shows the clean label once the scan has finished, the same sign
        // DeepCleanActivityTest waits for.
        TestSupport.await(() -> clean.contentEquals(screen.mButton.getText()));
        // Advancing the paused main looper by one second runs the main-thread tasks due in that
        // time, so the total's text views are current when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StringBuilder out = new StringBuilder("\n").append(screen.getTitle()).append('\n');
        out.append("Total: ").append(screen.mTvValue.getText()).append(' ').append(screen.mTvSymbolDisk.getText()).append('\n');
        for (CleanGroup group : screen.adapter.getGroups()) {
            out.append(group.getTitle()).append("  ").append(CleanAdapter.size(screen.mButton, group.getTotalSize())).append('\n');
            for (CleanItem item : group.getChildren()) {
                out.append(item.isSelected() ? "  [x] " : "  [ ] ").append(item.getName()).append("  ")
                        .append(CleanAdapter.size(screen.mButton, item.getSize())).append('\n');
            }
        }
        out.append("Button: ").append(screen.mButton.getText()).append(screen.mButton.isEnabled() ? " (enabled)" : " (disabled)");
        System.out.println(out);
    }
}
