package app.ui;

import android.content.DialogInterface;

// kind 0 closes the dialog; any other value runs the delete action and then dismisses it.
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final EditMemberDialog owner;

    public DialogButtonListener(EditMemberDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                owner.onCloseClick();
                return;
            }
            default: {
                EditMemberDialog ed = owner;
                ed.onDeleteClick();
                ed.dialog.dismissDialog();
                return;
            }
        }
    }
}
