/*
 * Handles every button of the place-editing dialog through one listener class, choosing its
 * behaviour by an action number fixed at construction. Most actions first push the on-screen field
 * values into the dialog's working place through applyFieldChanges. They then open the sensor
 * dialog, cycle the colour icon, hide the keyboard, delete, close or set the confirmed flag. The
 * save action checks the fields and then hands the work to a background task.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.device.SensorDialog;

public final class EditPlaceClickListener implements View.OnClickListener {
    public final int action;
    public final EditPlaceDialog dialog;

    /**
     * The action number picks the branch in onClick; a number outside 0 to 8 falls to the default
     * branch, which clears confirmed.
     */
    public EditPlaceClickListener(EditPlaceDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    // the argument order Dialog_EditPlace registers its buttons with
    public EditPlaceClickListener(int i, EditPlaceDialog dialog) {
        this(dialog, i);
    }
    //// ******************************************************************************
    @Override
    public final void onClick(View view) {
        int i;
        switch (this.action) {
            // Actions 0 and 1 both save the current field values into the working place before
            // opening the sensor dialog on it; action 1 also unchecks the icon toggle first.
            case 0:
                EditPlaceDialog dialog = this.dialog;
                dialog.applyFieldChanges();
                new SensorDialog(dialog.workingPlace, dialog.placeDetails,  dialog.host);
                return;
            case 1:
                EditPlaceDialog dialog2 = this.dialog;
                dialog2.iconToggle.setChecked(false);
                dialog2.applyFieldChanges();

                new SensorDialog(dialog2.workingPlace, dialog2.placeDetails,  dialog2.host);
                return;
            case 2:
                EditPlaceDialog dialog3 = this.dialog;
                dialog3.colorToggle.setChecked(false);
                // The toggle's tag holds the current colour index and advances by one, wrapping to
                // 0. For example, with 3 drawables, tag 2 gives 3, which is not below 3, so the
                // index becomes 0. The tag must already be an Integer or the cast fails.
                i = ((Integer) dialog3.colorToggle.getTag()).intValue()+1;
                if (i < 0) {
                    i = 0;
                }
                if (i >= dialog3.colorDrawables.length) {
                    i = 0;
                }
                EditPlaceDialog.setToggleIcon(dialog3.colorToggle, dialog3.colorDrawables[i]);
                dialog3.colorToggle.setTag(i);
                dialog3.applyFieldChanges();
                return;
            case 3:
                EditPlaceDialog dialog4 = this.dialog;
                dialog4.activeToggle.setChecked(false);
                // The soft keyboard is toggled only while the input method is active, so a click
                // with no keyboard showing does not open one.
                InputMethodManager inputMethodManager = (InputMethodManager) dialog4.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dialog4.titleView.setVisibility(View.GONE);
                dialog4.titleView.setVisibility(View.GONE);
                return;
            case 4:
                EditPlaceDialog dialog5 = this.dialog;
                dialog5.titleView.setVisibility(View.GONE);
                // The delete runs before the dialog is dismissed, so deleteClick still sees the
                // dialog's state.
                dialog5.deleteClick();
                dialog5.dialogHelper.dismissDialog();
                return;
            case 5:
                EditPlaceDialog dialog6 = this.dialog;
                dialog6.titleView.setVisibility(View.GONE);
                // Action 5 reuses the positive button's own click handling rather than repeating
                // it.
                dialog6.dialogHelper.positiveButton.performClick();
                return;
            case 6:
                EditPlaceDialog saveDialog = this.dialog;
                Lev_ThisApplication logger = saveDialog.app;
                try {
                    // The deleting flag is set just before the task starts, so further clicks
                    // while it is true do nothing and cannot start a second task. Both buttons are
                    // hidden for the same reason.
                    if (!saveDialog.deleting) {
                        logger.log("Dialog_EditPlace.SaveClick: ", "action SaveClick", Lev_ThisApplication.LOG_ACTION);
                        saveDialog.rememberFields();
                        // Fields are remembered before validation, so the entered values are kept
                        // even when validation fails and nothing is saved.
                        if (saveDialog.validateFields()) {
                            saveDialog.deleting = true;
                            saveDialog.dialogHelper.positiveButton.setVisibility(View.GONE);
                            saveDialog.dialogHelper.negativeButton.setVisibility(View.GONE);
                            saveDialog.applyFieldChanges();
                            // The id and label are copied into deleteId and deleteName for the
                            // background task to read.
                            saveDialog.deleteId = saveDialog.placeIdLong;
                            saveDialog.deleteName = saveDialog.workingPlace.label;
                            new BackgroundTask(saveDialog).execute(new String[]{""});
                        }
                    }
                    return;
                } catch (Exception e) {
                    logger.logError(e, "Dialog_EditPlace.SaveClick: ", null);
                    return;
                }
            case 7:
                this.dialog.closeClick();
                return;
            case 8:
                EditPlaceDialog dialog7 = this.dialog;
                dialog7.confirmed = true;
                dialog7.applyFieldChanges();
                return;
            default:
                EditPlaceDialog dialog8 = this.dialog;
                dialog8.confirmed = false;
                dialog8.applyFieldChanges();
                return;
        }
    }
}
