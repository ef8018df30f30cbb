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

@RunWith(RobolectricTestRunner.class)
public class JunkScanPresenterTest {
    final Map<String, Long> scanned = new TreeMap<>();
    final List<String> reports = new ArrayList<>();

    @Test
    public void scansTheAppsCachesAndVideosAndCleansThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        file(data, "com.a/cache/x.tmp", 100);
        file(data, "com.a/cache/img/y.jpg", 50);
        file(data, "com.b/cache/z.tmp", 200);
        File video = file(data, "com.b/files/clip.mp4", 1000);
        file(data, "com.b/files/keep.txt", 10);

        JunkCleanContract junk = AppFactory.getInstance().create(JunkCleanContract.class);
        ((JunkScanPresenter) junk).addListener(new CacheScanListener() {
            @Override
            public void onPathScanned(String path, long size) {
                scanned.put(path.substring(data.getPath().length() + 1), size);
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
        assertEquals("a scan while one runs is ignored", 1, ((JunkScanPresenter) junk).scanId);
        await(() -> reports.size() == 2);
        assertEquals("{com.a/cache=1350, com.b/cache=1800, com.b/files/clip.mp4=16000}", scanned.toString());
        assertEquals(List.of("cache 3150 2", "video 16000 [" + video.getAbsolutePath() + "]"), reports);

        List<String> paths = List.of(new File(data, "com.a/cache").getPath(), video.getPath());
        assertTrue(junk.cleanFiles(app, paths));
        await(() -> reports.contains("cleaned"));
        assertFalse(new File(data, "com.a/cache").exists());
        assertFalse(video.exists());
        assertTrue(new File(data, "com.b/cache/z.tmp").exists());
        assertFalse(junk.cleanFiles(null, paths));

        List<Integer> titles = new ArrayList<>();
        for (JunkItem item : junk.getItems()) {
            titles.add(item.titleRes);
        }
        assertEquals(List.of(R.string.junk_cache, R.string.video_cache, R.string.video_file), titles);
    }
}
