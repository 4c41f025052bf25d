/*
 * Runs one of four actions on the member edit dialog reached through a SaveMemberTask, chosen by
 * the mode fixed at construction. The actions are a phone-state permission request, an editor
 * refresh, or marking the member's permission as granted or not granted.
 */
package app.ui;

import androidx.core.app.ActivityCompat;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogActionTask implements Runnable {
    public final int mode;
    public final SaveMemberTask task;

    public DialogActionTask(SaveMemberTask saveMemberTask, int i) {
        this.mode = i;
        this.task = saveMemberTask;
    }

    // mode 0 asks for the phone state permission, the others pass the member back to the editor
    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            SaveMemberTask saveMemberTask = this.task;
            saveMemberTask.dialog.app.logEvent("Dialog_EditMember.RunnableGrantPermissionTelephone: ", "action RunnableGrantPermissionTelephone", Lev_ThisApplication.appAction);
            // The permission result reaches the main activity's permission callback with request
            // code 160.
            ActivityCompat.requestPermissions(saveMemberTask.dialog.app.mainActivity, new String[]{"android.permission.READ_PHONE_STATE"}, 160);
        } else if (mode == 1) {
            EditMemberDialog editMemberDialog = this.task.dialog;
            // Mode 1 asks the dialog's editor to refresh the dialog's member.
            editMemberDialog.editor.refresh(editMemberDialog.member);
        } else if (mode == 2) {
            EditMemberDialog editMemberDialog2 = this.task.dialog;
            editMemberDialog2.editor.setPermissionGranted(editMemberDialog2.member, true);
        } else {
            EditMemberDialog editMemberDialog3 = this.task.dialog;
            editMemberDialog3.editor.setPermissionGranted(editMemberDialog3.member, false);
        }
    }
}
