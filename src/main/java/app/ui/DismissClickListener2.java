package app.ui;

import android.content.DialogInterface;

/**
 * Button listener of the dialogs' builders: the button closes its dialog.
 * kind 0: negative (or positive) button of a dialog; kinds 1 and 2: negative and neutral button of the
 * join request form; kinds 3 and 4: negative and neutral button of the link request form.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // every kind closes the dialog of its button
        dialog.dismiss();
    }
}
