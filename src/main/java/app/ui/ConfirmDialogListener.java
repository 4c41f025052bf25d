/*
 * Forwards a dialog button press to the place-editing dialog. Mode 0 runs deleteClick and every
 * other mode runs closeClick; which button of the dialog was pressed is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    public final int mode;

    public final EditPlaceDialog owner;

    public ConfirmDialogListener(EditPlaceDialog owner, int mode)
    {
        this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (this.mode) {
        case 0:
            this.owner.deleteClick();
            break;

        default:
            this.owner.closeClick();
            break;
        } // switch
    }
}
