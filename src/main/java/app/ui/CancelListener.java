package app.ui;

import android.content.DialogInterface;

/**
 * Button listener that closes the dialog through its owner.
 * kind 6: member detail dialog; kind 12: select member dialog; kind 16: thumbnail category dialog.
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
        switch (kind) {
            case 6:
                ((MemberDialog) owner).closeDialog();
                return;
            case 12:
                ((MemberDialog) owner).closeDialog();
                return;
            default:
                ((ThumbnailCategoryDialog) owner).close();
                return;
        }
    }
}
