package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
            GroupCostDialog groupCostSheet = owner;
            groupCostSheet.onSaveClick();
            groupCostSheet.dialog.dismiss();
            return;

            case 1:
            owner.dialog.dismiss();
            return;

            default:
            owner.dialog.dismiss();
        }
    }

    public final int caseId;
    public final GroupCostDialog owner;

    public DialogClickListener5(GroupCostDialog owner, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }
}
