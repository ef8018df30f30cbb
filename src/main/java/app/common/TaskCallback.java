package app.common;

import android.os.Message;

/**
 * Work for TaskRunner: onRun() off the main thread, then onComplete() on the main thread.
 * onMessage() is a hook for messages about the task; nothing sends any yet.
 */
public abstract class TaskCallback {
    /**
     * Runs on a pool thread, so it must not touch views.
     */
    public abstract void onRun();

    public void onComplete() {
    }

    public void onMessage(Message msg) {
    }
}
