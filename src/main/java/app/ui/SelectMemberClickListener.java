/*
 * Handles clicks on a member dialog: case 0 applies the button states, dismisses and drops the
 * inner dialog, then refreshes the app; any other case closes the dialog.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SelectMemberClickListener implements View.OnClickListener {

    public final int caseId;

    public final MemberDialog dialog;

    public SelectMemberClickListener(MemberDialog dialog, int i) {
        this.caseId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (caseId == 0) {
            Lev_ThisApplication localApp = this.dialog.app;
            try {
                localApp.logInfo("Dialog_SelectMember.SaveClick: ", "action SaveClick", Lev_ThisApplication.logTag);
                try {
                    // The inner catch keeps a failure in setButtonStates from stopping the dismiss
                    // and refresh.
                    this.dialog.setButtonStates();
                } catch (Exception e) {
                    localApp.logError(e, "Dialog_SelectMember.ApplyFieldChanges: ", null);
                }
                this.dialog.dialog.dismissDialog();
                this.dialog.dialog = null;
                Lev_ThisApplication.refresh();
            } catch (Exception e2) {
                localApp.logError(e2, "Dialog_SelectMember.SaveClick: ", null);
            }
        } else {
            this.dialog.closeDialog();
        }
    }

}
