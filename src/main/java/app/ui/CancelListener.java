package app.ui;

import android.content.DialogInterface;

/**
 * The dialog button listener the member dialogs and the thumbnail category dialog name CancelListener: it is
 * DialogClickListener6 (kind 6: member detail dialog, its menu; kind 12: select member dialog; kind 16:
 * thumbnail category dialog), which it runs.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public CancelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new DialogClickListener6(kind, owner).onClick(dialog, which);
    }
}
