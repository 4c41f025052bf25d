/*
 * Routes a dialog button click to the owning fragment: a kind of 0 calls closeClick and any other
 * kind calls clearClick, while the button index passed in is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener9 implements DialogInterface.OnClickListener {

    public final EventEditorFragment owner;
    public final int kind;

    public DialogClickListener9(EventEditorFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(kind) {
            case 0: {
                owner.closeClick();
                break;
            }
            default: {
                owner.clearClick();
                break;
            }
        }
    }
}
