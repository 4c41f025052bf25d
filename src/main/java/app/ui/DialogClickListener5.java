/*
 * Routes a dialog button press by caseId to its GroupCostDialog owner: case 0 saves and then
 * dismisses, and every other caseId only dismisses.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
            GroupCostDialog groupCostSheet = owner;
            groupCostSheet.onSaveClick();
            // Dismissal comes after the save call, so a save that throws leaves the dialog open.
            groupCostSheet.dialog.dismissDialog();
            return;

            case 1:
            owner.dialog.dismissDialog();
            return;

            default:
            owner.dialog.dismissDialog();
        }
    }

    public final int caseId;
    public final GroupCostDialog owner;

    public DialogClickListener5(GroupCostDialog owner, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }
}
