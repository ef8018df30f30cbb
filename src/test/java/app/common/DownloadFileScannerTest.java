/*
 * Tests the downloads scanner from AppFactory end to end. It writes files of set sizes and ages
 * into the Downloads folder, scans, and checks grouping by age and by type code. It then ticks two
 * files, deletes them, and checks release and the guard against overlapping scans. Counters bumped
 * by the observer let the test wait on the main looper for the scan to end and count delete
 * reports.
 */
package app.common;

import static app.common.TestSupport.await;
import static app.common.TestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileScannerTest {
    final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    int finished;
    int deleted;

    static String names(List<FileItem> files) {
        TreeSet<String> names = new TreeSet<>();
        for (FileItem item : files) {
            names.add(item.getName());
        }
        return names.toString();
    }

    FileItem find(List<FileItem> files, String name) {
        for (FileItem item : files) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void scansFiltersAndDeletesTheDownloads() throws Exception {
        // Eight days back. doc.pdf, pack.zip and sub/notes.txt get this time; the other files keep
        // their time of writing.
        long weekAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        file(downloads, "doc.pdf", 10).setLastModified(weekAgo);
        file(downloads, "pic.jpg", 20);
        file(downloads, "clip.mp4", 30);
        file(downloads, "song.mp3", 40);
        file(downloads, "app.apk", 50);
        file(downloads, "pack.zip", 60).setLastModified(weekAgo);
        // README has no extension and never appears in any result. sub/notes.txt shows that the
        // scan goes into subfolders.
        file(downloads, "README", 70);
        file(downloads, "sub/notes.txt", 80).setLastModified(weekAgo);

        FileScanContract scanner = AppFactory.getInstance().create(FileScanContract.class);
        // Before any scan, the age query gives null rather than an empty list.
        assertNull("nothing before the first scan", scanner.getFilesByAge(1, true));
        ((DownloadFileScanner) scanner).addListener(new ScanObserver() {
            @Override
            public void onFilesDeleted() {
                deleted++;
            }

            @Override
            public void onScanFinished() {
                finished++;
            }
        });
        scanner.scanDownloads();
        await(() -> finished == 1);
        assertTrue(scanner.isScanned());
        assertFalse(scanner.isScanning());

        List<FileItem> old = scanner.getFilesByAge(1, true);
        List<FileItem> recent = scanner.getFilesByAge(1, false);
        // With first argument 1, files of every type appear. Old sizes 10+60+80=150 and recent
        // sizes 50+30+20+40=140 match getSizeByAge below.
        assertEquals("[doc.pdf, notes.txt, pack.zip]", names(old));
        assertEquals("[app.apk, clip.mp4, pic.jpg, song.mp3]", names(recent));
        Map<String, Integer> types = new TreeMap<>();
        for (FileItem item : ((DownloadFileScanner) scanner).files) {
            types.put(item.getName(), item.getType());
        }
        // Type codes as the scanner assigns them: pdf and txt share one code, and jpg, mp4 and mp3
        // share another.
        assertEquals("{app.apk=5, clip.mp4=2, doc.pdf=3, notes.txt=3, pack.zip=4, pic.jpg=2, song.mp3=2}", types.toString());
        // With 3, only files of type code 3 remain: doc.pdf and notes.txt among the old files, and
        // none among the recent ones.
        assertEquals("[doc.pdf, notes.txt]", names(scanner.getFilesByAge(3, true)));
        assertEquals("[]", names(scanner.getFilesByAge(3, false)));
        assertEquals(150, scanner.getSizeByAge(1, true));
        assertEquals(140, scanner.getSizeByAge(1, false));

        find(recent, "app.apk").setSelected(true);
        find(old, "doc.pdf").setSelected(true);
        assertEquals(2, scanner.getSelectedCount());
        // app.apk 50 plus doc.pdf 10.
        assertEquals(60, scanner.getSelectedSize());
        scanner.deleteSelected();
        // One delete report covers the whole batch of two files.
        assertEquals(1, deleted);
        assertFalse(new File(downloads, "app.apk").exists() || new File(downloads, "doc.pdf").exists());
        assertTrue(new File(downloads, "pack.zip").exists());
        // Deleted files leave the scanner's lists as well as the disk, and the selection count
        // falls back to 0.
        assertEquals("[notes.txt, pack.zip]", names(scanner.getFilesByAge(1, true)));
        assertEquals(0, scanner.getSelectedCount());

        scanner.release();
        assertFalse(scanner.isScanned());

        List<FileItem> kept = ((DownloadFileScanner) scanner).files;
        ((DownloadFileScanner) scanner).scanning = true; // as while an earlier scan still runs
        scanner.scanDownloads();
        // executor is null here, so the call returned before creating any worker, and the file
        // list object is left as it was.
        assertNull("a scan while one runs is ignored", ((DownloadFileScanner) scanner).executor);
        assertSame(kept, ((DownloadFileScanner) scanner).files);
    }
}
