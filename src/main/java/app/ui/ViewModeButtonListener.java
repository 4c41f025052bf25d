package app.ui;

import android.content.DialogInterface;

public final class ViewModeButtonListener implements DialogInterface.OnClickListener {

    public final ViewModeDialog owner;
    public final int kind;

    public ViewModeButtonListener(ViewModeDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
            case 0: {
                owner.dialog.dismissDialog();
                break;
            }
            case 1: {
                owner.dialog.dismissDialog();
                break;
            }
            default:
                owner.dialog.dismissDialog();
        }
    }
}
