package app.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: files of a given size, and waiting for work that ends on the main thread.
 */
public final class TestSupport {
    public static File file(File dir, String path, long size) throws IOException {
        File file = new File(dir, path);
        // Parent folders are created, so nested paths like "sub/notes.txt" work.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives a file of exactly this many bytes without writing content. An
            // existing file is cut or extended to fit.
            out.setLength(size);
        }
        return file;
    }

    /**
     * Runs what is posted to the main thread until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the posted main-looper tasks on the test thread; background work goes on
            // between the short sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
