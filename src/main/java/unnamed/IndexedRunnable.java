/*
 * Wraps one file operation for the handler's executor. It runs the work off the main thread and
 * then posts either its value or an io_error to the activity's main thread.
 */
package unnamed;

import android.app.Activity;

/** Runs a work item on the handler's executor and replies on the main thread. */
public final class IndexedRunnable implements Runnable {
    public final Work work;
    public final SafFileHandler handler;
    public final ChannelResult result;

    public IndexedRunnable(Work work, SafFileHandler handler, ChannelResult result, int index) {
        this.work = work;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        Activity activity = (Activity) handler.activity;
        try {
            Object value = work.a();
            // Replies go through runOnUiThread; the file tests idle the main looper to receive
            // them.
            activity.runOnUiThread(() -> result.success(value));
        } catch (Throwable t) {
            // Catching Throwable means even runtime errors produce a reply. The message carries
            // details such as too_large or not_found, which the tests search for.
            activity.runOnUiThread(() -> result.error("io_error", t.getMessage(), null));
        }
    }
}
