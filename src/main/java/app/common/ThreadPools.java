package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    /**
     * A pool that grows as tasks arrive, its threads named after the pool and not keeping the
     * process alive.
     */
    public static ExecutorService newExecutor(String name) {
        return Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, name);
            // Daemon threads, so pool threads never hold the process open. Every thread of a pool
            // has the same name.
            thread.setDaemon(true);
            return thread;
        });
    }
}
