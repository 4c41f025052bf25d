package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener9 implements DialogInterface.OnClickListener {

    public final GotoPlaceDialog owner;
    public final int kind;

    public DialogClickListener9(GotoPlaceDialog owner, int kind) {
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
