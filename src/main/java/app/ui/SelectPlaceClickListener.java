/*
 * Handles the select-place dialog's buttons, with the behaviour fixed by the mode: 0 saves, 1
 * cancels, and any other value picks a place from a toggle. Saving applies field changes, copies
 * the dialog's value into the place record's extra, then dismisses and clears the dialog and
 * reclaims resources. Picking stores the toggle's place on the session and posts the dialog's
 * Runnable after 150 ms.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SelectPlaceClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiModeDialog dialog;

    public SelectPlaceClickListener(MultiModeDialog hdialog, int hmode) {
        this.mode = hmode;
        this.dialog = hdialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final MultiModeDialog selectPlaceDialog = this.dialog;
                final Lev_ThisApplication app2 = selectPlaceDialog.app;
                try {
                    app2.logMessage("Dialog_SelectPlace.SaveClick: ", "action SaveClick", Lev_ThisApplication.LOG_ACTION);
                    try {
                        // This inner try means a failure while applying changes is logged and the
                        // save still goes on to dismiss the dialog.
                        selectPlaceDialog.applyFieldChanges();
                    } catch (Exception ex) {
                        app2.logException(ex, "Dialog_SelectPlace.ApplyFieldChanges: ", null);
                    }
                    // When there is no input record, nothing is copied, but the dialog is still
                    // closed.
                    if (selectPlaceDialog.inputField != null) {
                        ((PlaceRecord2) selectPlaceDialog.inputField).extra = ((String) selectPlaceDialog.value);
                    }
                    selectPlaceDialog.dialog.dismissDialog();
                    // The dialog reference is cleared after dismissal, so this save path can run
                    // only once per dialog.
                    selectPlaceDialog.dialog = null;
                    Lev_ThisApplication.reclaimResources();
                } catch (Exception ex) {
                    app2.logException(ex, "Dialog_SelectPlace.SaveClick: ", null);
                }
                break;
            }
            case 1:
                this.dialog.cancel();
                break;
            default: {
                final MultiModeDialog selectPlaceDialog2 = this.dialog;
                // Each place toggle carries its PlaceRecord2 as its view tag.
                final PlaceRecord2 placeReport = (PlaceRecord2) ((ToggleButton) view).getTag();
                final Runnable action = (Runnable) selectPlaceDialog2.target;
                // Without a Runnable target the selection is not stored on the session. The dialog
                // is dismissed in both cases, and the positive button is disabled while the 150 ms
                // action is pending.
                if (action != null) {
                    selectPlaceDialog2.dialog.positiveButton.setEnabled(false);
                    selectPlaceDialog2.app.session.selectedPlace = placeReport;
                    ((LinearLayout) selectPlaceDialog2.contentPanel).invalidate();
                    ((LinearLayout) selectPlaceDialog2.contentPanel).postDelayed(action, 150L);
                }
                selectPlaceDialog2.dialog.dismissDialog();
                break;
            }
        }
    }
}
