/*
 * Runnable that performs one start-screen step on the activity, chosen by kind. Kind 0 clicks the
 * start button and kind 1 continues the start flow. Any other kind hides whichever of the four
 * overlays exist, then calls the activity's overlays-hidden hook.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Start;

public final class StartActivityRunnable implements Runnable {
    public final LevActivity_Start activity;
    public final int kind;

    public StartActivityRunnable(final LevActivity_Start activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        final LevActivity_Start activity = this.activity;
        switch (this.kind) {
            case 0: {
                activity.startButton.performClick();
                break;
            }
            case 1: {
                activity.continueStart();
                break;
            }
            default: {
                // Each overlay is null-checked on its own, so absent ones are skipped and the hook
                // still runs.
                if (activity.firstOverlay != null) {
                    activity.firstOverlay.setVisibility(View.GONE);
                }
                if (activity.secondOverlay != null) {
                    activity.secondOverlay.setVisibility(View.GONE);
                }
                if (activity.thirdOverlay != null) {
                    activity.thirdOverlay.setVisibility( View.GONE);
                }
                if (activity.fourthOverlay != null) {
                    activity.fourthOverlay.setVisibility(View.GONE);
                }
                activity.onOverlaysHidden();
            }
        }
    }
}
