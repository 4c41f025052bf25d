package app.ui;

/**
 * Ends a Whysor call that was repeated after a new login (Lev_WhysorAPI): kind 1 gives the original
 * call the status and answer of the repeat, then runs the original call's callback.
 */
public final class TaskRunnable2 implements Runnable {
    public final WhysorApi api;
    public final ApiAsyncTask repeat;
    public final ApiAsyncTask original;
    public final Runnable callback;
    public final int kind;

    public TaskRunnable2(WhysorApi api, ApiAsyncTask repeat, ApiAsyncTask original, Runnable callback, int kind) {
        this.api = api;
        this.repeat = repeat;
        this.original = original;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                original.retryCount = repeat.retryCount;
                original.errorText = repeat.errorText;
                original.statusCode = repeat.statusCode;
                original.body = repeat.body;
                if (callback != null) {
                    callback.run();
                }
                return;
            }
        }
    }
}
