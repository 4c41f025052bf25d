/*
 * Handles the table report dialog's buttons. Kind 0 saves, kind 1 dismisses and reclaims straight
 * away, and any other kind logs a close action before doing the same dismissal. The button index
 * passed in is not used.
 */
package app.ui;

import android.content.DialogInterface;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Table-report button clicks: 0 = save, 1 = close/reclaim, other = logged Close. */
public record ReportDialogClickListener(TableReportDialog owner, int kind) implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                owner.onSaveClick();
                break;
            case 1:
                owner.dismissAndReclaim();
                break;
            // If logging throws, the dismissal after it is skipped and the exception is logged as
            // an error.
            default: {
                String action = "CloseClick";
                Lev_ThisApplication a = owner.app;
                try {
                    String lc = "Dialog_TableReport." + action + ": ";
                    a.logAction(lc, "action " + action, Lev_ThisApplication.ACTION_LEVEL);
                    owner.dismissAndReclaim();
                } catch (Exception ex) {
                    a.logError("Dialog_TableReport.CloseClick: ", ex);
                }
                break;
            }
        }
    }
}
