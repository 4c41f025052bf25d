/*
 * Repeats work on an Android Handler: start posts the tick callback, a CancelCallback built with
 * this timer, after intervalMs, and stop removes pending posts. The running flag makes repeated
 * start or stop calls do nothing.
 */
package app.device;

import app.callbacks.CancelCallback;

import android.os.Handler;
import android.util.Log;

public class RepeatingTimer {
    public final Handler handler;

    public final int intervalMs;

    public final Runnable task;

    public boolean running = false;

    public final CancelCallback tick = new CancelCallback(7, this);

    public RepeatingTimer(Handler handler, Runnable task, int intervalMs) {
        this.handler = handler;
        this.task = task;
        this.intervalMs = intervalMs;
    }

    public final void start() {
        if (running) return;
        int interval = intervalMs;
        // Intervals below 1 ms are rejected with an error log, and the timer stays stopped.
        if (interval < 1) {
            Log.e("timer start", "Invalid interval:" + interval);
            return;
        }
        running = true;
        handler.postDelayed(tick, interval);
    }

    public final void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Pending posts of both the task and the tick are removed from the handler queue.
        handler.removeCallbacks(task);
        handler.removeCallbacks(tick);
    }
}
