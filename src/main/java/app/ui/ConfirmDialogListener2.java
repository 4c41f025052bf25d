package app.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final ConfirmScreen owner;
    public ConfirmDialogListener2(ConfirmScreen owner, int i) {
        this.kind = i;
        this.owner = owner;
    }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                this.owner.onConfirm();
                return;
            case 1:
                this.owner.confirmCallback.invoke();
                return;
            default:
                this.owner.onCancel();
                return;
        }
    }
}
