package app.device;

import android.os.Handler;

/** The Start screen's name for {@link RepeatingTimer}: runs the task every intervalMs from start() until stop(). */
public class DelayedTimer extends RepeatingTimer {

    public DelayedTimer(Handler handler, Runnable task, int intervalMs) {
        super(handler, task, intervalMs);
    }
}
