package app.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Runs a callback's onRun() off the main thread, then its onComplete() on the main thread.
 */
public class TaskRunner {
    public final ExecutorService executor = ThreadPools.newExecutor("task-runner");
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void run(TaskCallback callback) {
        executor.execute(() -> {
            callback.onRun();
            // Posted only after onRun() returns normally; if onRun() throws, onComplete() never
            // runs.
            mainHandler.post(callback::onComplete);
        });
    }
}
