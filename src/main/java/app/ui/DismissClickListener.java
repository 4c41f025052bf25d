package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener
    implements DialogInterface.OnClickListener {
    public final int kind;
    public final SharingTask target;

    public DismissClickListener(SharingTask view, int description) {
        this.kind = description;
        this.target = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0:
                this.target.dismissDialog();
                return;
            default:
                this.target.dismissDialog();
                return;
        }
    }
}
