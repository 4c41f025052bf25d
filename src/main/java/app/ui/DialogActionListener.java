package app.ui;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final ActivationDialog owner;
    public final int kind;

    public DialogActionListener(ActivationDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
            case 0: {
                owner.onDialogDismiss();
                break;
            }
            case 1: {
                owner.onDialogDismiss();
                break;
            }
            default:
                owner.onDialogDismiss();
        }
    }
}
