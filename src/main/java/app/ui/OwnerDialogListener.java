package app.ui;

import android.content.DialogInterface;

public final class OwnerDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NewMessageDialog owner;
    public OwnerDialogListener(NewMessageDialog owner, int i) {
        this.kind = i;
        this.owner = owner;
    }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                this.owner.dialog.dismissDialog();
                return;
            default:
                this.owner.onCloseClick();
                return;
        }
    }
}
