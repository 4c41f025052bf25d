package app.ui;

import android.view.View;

import app.core.Agenda;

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
            Agenda localApp = this.dialog.app;
            try {
                localApp.logInfo("Dialog_SelectMember.SaveClick: ", "action SaveClick", Agenda.logTag);
                try {
                    this.dialog.setButtonStates();
                } catch (Exception e) {
                    localApp.logError(e, "Dialog_SelectMember.ApplyFieldChanges: ", null);
                }
                this.dialog.dialog.closeDialog();
                this.dialog.dialog = null;
                Agenda.refresh();
            } catch (Exception e2) {
                localApp.logError(e2, "Dialog_SelectMember.SaveClick: ", null);
            }
        } else {
            this.dialog.closeDialog();
        }
    }

}
