/*
 * Handles a button press in a yes/no/cancel dialog, where the kind chosen at construction picks
 * the positive, negative or neutral path. Each path logs the action with the tag and label and
 * runs the owner's action when one is set, then marks the owner initialized and dismisses the
 * dialog. Only the positive path touches the owner's views: it disables the positive button, shows
 * the progress bar and posts the action on the body layout instead of running it at once.
 */
package app.ui;
import android.view.View;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import android.content.DialogInterface;

public final class DialogButtonListener7
implements DialogInterface.OnClickListener {
    /**
     * 0 selects the positive path, 1 the negative path and any other value the neutral path.
     */
    public final int kind;
    public final YesNoCancelDialog owner;
    public final Runnable action;
    public final String tag;

    public final String label;

    public DialogButtonListener7(YesNoCancelDialog ync, Runnable runnable, String tag, String label, int kind) {
        this.kind = kind;
        this.owner = ync;
        this.action = runnable;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The default branch only takes kinds other than 0 and 1; case 0 is empty and leaves the
        // switch, so kind 0 runs the positive code that follows it.
        switch (this.kind) {
            default: {
                YesNoCancelDialog yesNoCancelDialog = this.owner;
                Runnable runnable = this.action;
                if (runnable != null) {
                    Lev_ThisApplication ctx = yesNoCancelDialog.app;
                    String suffix = this.label;
                    // A null label is logged as an empty suffix, giving the text "action onNeutral
                    // " with a trailing space.
                    if (suffix == null) {
                        suffix = "";
                    }
                    ctx.logAction(this.tag, "action onNeutral " + suffix, Lev_ThisApplication.LOG_LEVEL_INFO);
                    runnable.run();
                }
                yesNoCancelDialog.initialized = true;
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                YesNoCancelDialog yesNoCancelDialog = this.owner;
                Runnable runnable = this.action;
                if (runnable != null) {
                    Lev_ThisApplication ctx = yesNoCancelDialog.app;
                    String suffix = this.label;
                    if (suffix == null) {
                        suffix = "";
                    }
                    ctx.logAction(this.tag, "action onNegative " + suffix, Lev_ThisApplication.LOG_LEVEL_INFO);
                    runnable.run();
                }
                yesNoCancelDialog.initialized = true;
                dialogInterface.dismiss();
                return;
            }
            case 0: 
        }
        YesNoCancelDialog yesNoCancelDialog = this.owner;
        Runnable runnable = this.action;
        if (runnable != null) {
            Lev_ThisApplication ctx = yesNoCancelDialog.app;
            String suffix = this.label;
            if (suffix == null) {
                suffix = "";
            }
            ctx.logAction(this.tag, "action onPositive " + suffix, Lev_ThisApplication.LOG_LEVEL_INFO);
            yesNoCancelDialog.dialog.positiveButton.setEnabled(false);
            yesNoCancelDialog.progressBar.setVisibility(View.VISIBLE);
            yesNoCancelDialog.bodyLayout.invalidate();
            // the positive action runs after a short delay so the progress bar can show first
            yesNoCancelDialog.bodyLayout.postDelayed(runnable, 500L);
        }
        yesNoCancelDialog.initialized = true;
        // Dismissal happens right after posting, so the positive action runs about 500 ms after
        // the dialog has closed.
        dialogInterface.dismiss();
    }
}
