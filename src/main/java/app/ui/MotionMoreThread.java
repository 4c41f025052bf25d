/*
 * Background thread that builds a dialog's motion text and hands it to a TextView. Type 0 treats
 * the dialog as an ActivityReportDialog and calls getMotionMoreString. Any other type treats it as
 * a MemberDialog and calls MemberDialog.buildMotionLog. The string is built on this thread, and a
 * PlotTask carrying it is posted to a view of the dialog, so the text is applied on that view's UI
 * thread.
 */
package app.ui;

import android.widget.TextView;

public final class MotionMoreThread extends Thread {

    public final int dialogType;
    public final Object dialog;
    public final Object source;   // the dialog, as the posted result (PlotTask kinds 0, 1) reads it
    public final TextView textView;

    public MotionMoreThread(Object dialog, TextView textView, int dialogType) {
        super();
        this.dialogType = dialogType;
        this.dialog = dialog;
        this.source = dialog;
        this.textView = textView;
    }

    @Override
    public final void run() {
        switch (dialogType) {
            case 0: {
                ActivityReportDialog dialogActivityReport = (ActivityReportDialog) this.dialog;
                try {
                    String info = dialogActivityReport.getMotionMoreString();
                    TextView textView = this.textView;
                    // With no TextView nothing is posted; an exception while building is reported
                    // with the dialog's tag and not rethrown.
                    if (textView != null) {
                        dialogActivityReport.contentLayout.post(new PlotTask(this, textView, info, 0));
                    }
                } catch (Exception e) {
                    dialogActivityReport.app.reportException(e, "Dialog_ActivityReport.ThreadSetMotionMore.run: ", null);
                }
                return;
            }
            default: {
                MemberDialog dialogMember = (MemberDialog) this.dialog;
                try {
                    String info = MemberDialog.buildMotionLog(dialogMember);
                    TextView textView = this.textView;
                    if (textView != null) {
                        dialogMember.memberList.post(new PlotTask(this, textView, info, 1));
                    }
                } catch (Exception e) {
                    dialogMember.app.reportException(e, "Dialog_MemberDetail.ThreadSetMotionMore.run: ", null);
                }
                return;
            }
        }
    }
}
