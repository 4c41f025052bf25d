package app.ui;

/**
 * Runs an optional callback on behalf of a {@link CallbackHost}; the mode
 * selects the variant.
 */
public final class ChainedRunnable implements Runnable {
    public final int mode;
    public final WhysorApi target;
    public final Runnable callback;

    public ChainedRunnable(final WhysorApi model,
                    final Runnable logic, final int taskMode) {
        mode = taskMode;
        target = model;
        callback = logic;
    }

    /** Implementation of Runnable. */
    @Override
    public final void run() {
        // A null callback makes run() do nothing in every mode; otherwise each mode runs the
        // callback once on the calling thread.
        switch (mode) {
            case 0:
                if (callback != null) {
                    callback.run();
                }
                break;
            default:
                if (callback != null) {
                    callback.run();
                }
        }
    }
}
