/*
 * Tests the junk scanner end to end under Robolectric. It lays out app folders under Android/data,
 * runs scans, cleans chosen paths, and checks that a cancelled scan's late results are dropped.
 * The listener records each scanned path with its size, along with the cache, video and cleaned
 * reports. The hold flag and two latches let the test freeze the worker inside onPathScanned,
 * cancel and start a newer scan, then let the held one go on.
 */
package app.common;

import static app.common.TestSupport.await;
import static app.common.TestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.oneclick.phone.cleaning.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkScanPresenterTest {
    /**
     * TreeMap so the expected string has a fixed order.
     */
    final Map<String, Long> scanned = new TreeMap<>();
    final List<String> reports = new ArrayList<>();
    final CountDownLatch held = new CountDownLatch(1);
    final CountDownLatch resume = new CountDownLatch(1);
    volatile boolean hold;

    @Test
    public void scansTheAppsCachesAndVideosAndCleansThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // Expected sizes: com.a's cache 100+50=150 including its subfolder, com.b's cache 200, and
        // clip.mp4 1000. keep.txt is never reported.
        file(data, "com.a/cache/x.tmp", 100);
        file(data, "com.a/cache/img/y.jpg", 50);
        file(data, "com.b/cache/z.tmp", 200);
        File video = file(data, "com.b/files/clip.mp4", 1000);
        file(data, "com.b/files/keep.txt", 10);

        JunkCleanContract junk = AppFactory.getInstance().create(JunkCleanContract.class);
        JunkScanPresenter presenter = (JunkScanPresenter) junk;
        presenter.addListener(new CacheScanListener() {
            @Override
            public void onPathScanned(String path, long size) {
                scanned.put(path.substring(data.getPath().length() + 1), size);
                // Clears the flag first so only one path of the held scan blocks. The worker then
                // waits here until resume opens.
                if (hold) {
                    hold = false;
                    held.countDown();
                    try {
                        resume.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onVideoScanned(long size, List<String> paths) {
                reports.add("video " + size + " " + paths);
            }

            @Override
            public void onCacheScanned(long size, List<String> paths) {
                reports.add("cache " + size + " " + paths.size());
            }

            @Override
            public void onCleaned() {
                reports.add("cleaned");
            }
        });
        junk.startScan(1);
        junk.startScan(2);
        // scanId stays 1, so the second call started no work and took no new id.
        assertEquals("a scan while one runs is ignored", 1, presenter.scanId);
        await(() -> reports.size() == 2 && !presenter.scanning);
        assertEquals("{com.a/cache=150, com.b/cache=200, com.b/files/clip.mp4=1000}", scanned.toString());
        // The cache report is the total 150+200=350 over 2 paths. The video report lists clip.mp4
        // by absolute path.
        List<String> found = List.of("cache 350 2", "video 1000 [" + video.getAbsolutePath() + "]");
        assertEquals(found, reports);
        junk.startScan(3);
        await(() -> reports.size() == 4 && !presenter.scanning);
        // A rerun reports the same totals instead of adding to the first scan's.
        assertEquals("a second scan reports only its own paths", found, reports.subList(2, 4));

        List<String> paths = List.of(new File(data, "com.a/cache").getPath(), video.getPath());
        // Removes the whole com.a/cache folder and the video but leaves com.b's cache alone.
        assertTrue(junk.cleanFiles(app, paths));
        await(() -> reports.contains("cleaned"));
        assertFalse(new File(data, "com.a/cache").exists());
        assertFalse(video.exists());
        assertTrue(new File(data, "com.b/cache/z.tmp").exists());
        // With a null context, cleanFiles returns false.
        assertFalse(junk.cleanFiles(null, paths));

        hold = true;
        junk.startScan(4);
        assertTrue(held.await(10, TimeUnit.SECONDS));
        // Scan 4 is blocked inside its first callback. It is cancelled, and scan 5 is accepted
        // while scan 4 is still held.
        junk.cancel();
        junk.startScan(5);
        resume.countDown();
        presenter.task.executor.shutdown();
        // Waiting for the executor to end means both scans have finished their worker parts before
        // the reports are read.
        assertTrue(presenter.task.executor.awaitTermination(10, TimeUnit.SECONDS));
        await(() -> !presenter.scanning);
        // Index 4 holds 'cleaned', so the new reports start at 5. Only scan 5's two appear: 200 is
        // com.b's cache, the only one left, and the video was deleted.
        assertEquals("only the newer scan reports", List.of("cache 200 1", "video 0 []"), reports.subList(5, reports.size()));

        List<Integer> titles = new ArrayList<>();
        for (JunkItem item : junk.getItems()) {
            titles.add(item.titleRes);
        }
        // getItems gives three entries in this fixed order of title resources.
        assertEquals(List.of(R.string.junk_cache, R.string.video_cache, R.string.video_file), titles);
    }
}
