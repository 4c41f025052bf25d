/*
 * Dialog button listener that, for every kind value, runs the start screen's dismiss runnable when
 * a start screen exists and then dismisses the dialog, so neither the pressed button nor kind
 * changes the outcome.
 */
package app.ui;

import android.content.DialogInterface;

import com.torrenia.mobility.levmobility.LevActivity_Start;

/** Runs the start screen's dismiss action, then dismisses the dialog. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final LocaleExitDialog owner;
    public final int kind;

    public DialogDismissListener(LocaleExitDialog owner, int kind) {
        this.owner = owner; this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            {
                LevActivity_Start act = owner.app.startScreen;
                // With no start screen the runnable is skipped, but the dialog below is still
                // dismissed.
                if (act != null) { act.dismissRunnable.run(); }
                dialog.dismiss();
                break;
            }
            case 1:
            {
                LevActivity_Start act = owner.app.startScreen;
                if (act != null) { act.dismissRunnable.run(); }
                dialog.dismiss();
                break;
            }
            default:
            {
                LevActivity_Start act = owner.app.startScreen;
                if (act != null) { act.dismissRunnable.run(); }
                dialog.dismiss();
                break;
            }
        }
    }
}
