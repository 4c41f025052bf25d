/*
 * Handles the task template dialog's buttons. Mode 0 saves: it applies field changes, dismisses
 * and drops the dialog, and reports the close to the application. Any other mode hands off to
 * onCloseClick.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class SaveTemplateClickListener implements View.OnClickListener
{
    public final int mode;

    public final TaskTemplateDialog owner;

    public SaveTemplateClickListener(TaskTemplateDialog owner, int mode) {
        this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
        case 0:
        {
            TaskTemplateDialog self = this.owner;
            Lev_ThisApplication app = (Lev_ThisApplication) self.app;

            try {
                app.logAction("Dialog_SelectTaskTemplate.SaveClick: ", "action SaveClick", Lev_ThisApplication.LEVEL_ACTION);

                try {
                    // A failure while applying field changes is logged on its own, so the dialog
                    // is still dismissed.
                    self.updateButtons();
                }
                catch (Exception e) {
                    app.logError(e, "Dialog_SelectTaskTemplate.ApplyFieldChanges: ", null);
                }

                ((AlertDialogHelper) self.dialog).dismissDialog();
                // The dialog reference is cleared only after dismissal, and then the application
                // is told that a dialog closed.
                self.dialog = null;

                Lev_ThisApplication.onDialogClosed();
                break;
            }
            catch (Exception e) {
                // An error anywhere in the save path is logged, and the dialog may stay open.
                app.logError(e, "Dialog_SelectTaskTemplate.SaveClick: ", null);
            }
            break;
        }

        default:
            this.owner.onCloseClick();
            break;
        } // switch
    }
}
