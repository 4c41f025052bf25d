/*
 * Dialog button listener whose every mode (0, 1 or any other) calls close() on the owning
 * ActiveDialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActiveDialog owner;

    public DismissClick(ActiveDialog dialog, int i) {
        this.mode = i;
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // mode picks a branch, but all three branches do the same thing, so the button pressed
        // does not change the outcome.
        switch (this.mode) {
            case 0:
                this.owner.close();
                return;
            case 1:
                this.owner.close();
                return;
            default:
                this.owner.close();
                return;
        }
    }
}
