package app.ui;

import android.content.DialogInterface;

/** The dialog buttons of the activity report (Dialog_ActivityReport): each closes the dialog. */
public final class DialogCallback3 implements DialogInterface.OnClickListener {
    public final ActivityReportDialog owner;
    public final int kind;

    public DialogCallback3(ActivityReportDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
