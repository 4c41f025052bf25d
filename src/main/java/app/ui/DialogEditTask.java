/*
 * Deletes a task (mode 0) or saves it (any other mode) for a TaskEditDialog, doing the database
 * work off the UI thread as an Android AsyncTask. onPreExecute hides the dialog's buttons and
 * panels, shows the loading bar with the mode's progress message, and stores the mode's hint text
 * on errorLabel. doInBackground runs the work between beginOperation and endOperation and returns
 * an error string, or null on success. onPostExecute reads that string and the shared result field
 * to fill errorLabel. The dialog's deleteRunning and saveRunning flags turn away a second run of
 * the same kind while one is in progress.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import app.device.Aggregate;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogEditTask extends AsyncTask {
    /**
     * Set by doInBackground from deleteTask or runQuery and read again in onPostExecute. It stays
     * null when the run was turned away or beginOperation failed; in those cases an error string
     * is returned, so onPostExecute reads it only when that string is null.
     */
    public Aggregate result;
    /**
     * 0 selects the delete branch in all three callbacks; every other value selects save.
     */
    public final int mode;
    public final TaskEditDialog dialog;
    public final String progressMessage;
    /**
     * Set as errorLabel's hint in onPreExecute, then read back in onPostExecute as the prefix of
     * every result message.
     */
    public final String hintText;

    // Mode 0 deletes the task, any other mode saves it.
    public DialogEditTask(TaskEditDialog dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
        // The split here differs from the callbacks: only mode 1 gets the first pair of strings,
        // while mode 0 and every other value get the default pair.
        switch (mode) {
            case 1:
                this.progressMessage = dialog.resources.getString(2131887765);
                this.hintText = dialog.resources.getString(2131886184);
                break;
            default:
                this.progressMessage = dialog.resources.getString(2131887712);
                this.hintText = dialog.resources.getString(2131886151);
                break;
        }
    }

    /**
     * Runs on a background thread. The string it returns, or null for success, is what
     * onPostExecute receives as resultObj.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                String methodName = "Dialog_EditTask" + ".DB_TMM_Delete_Task.doInBackground: ";
                String errorMessage = null;
                try {
                    // If a delete is already in progress on this dialog, this run returns the busy
                    // message without calling deleteTask.
                    boolean skipNow = dialog.deleteRunning;
                    ColourList colourList = dialog.database;
                    if (skipNow) {
                        errorMessage = dialog.resources.getString(2131887711);
                    } else {
                        // The flag is set before the database call and cleared after the finally
                        // block, so a second delete started in between is turned away.
                        dialog.deleteRunning = true;
                        if (!colourList.beginOperation(methodName)) {
                            errorMessage = dialog.resources.getString(2131887745);
                        } else {
                            result = colourList.deleteTask(dialog.taskRecord);
                            // Only a positive count means success: the task id is replaced by
                            // result.min, code 203 is enqueued with the record, and the change is
                            // committed. A non-null result with count 0 returns no error string,
                            // and onPostExecute then shows result.result.
                            if (result != null && result.count > 0) {
                                dialog.deleted = true; // its row here goes when the editor closes (saveClick)
                                dialog.taskRecord.id = (Long) result.min;
                                dialog.scheduleEntry.enqueue(203, dialog.taskRecord, null);
                                colourList.commitChanges();
                            }
                            if (result == null) {
                                errorMessage = dialog.resources.getString(2131887756);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast of result.min to Long, is reported
                    // under methodName and turned into a general error string.
                    errorMessage = dialog.resources.getString(2131887757);
                    dialog.app.reportError(e, methodName, null);
                } finally {
                    // Runs on every path with the same methodName string passed to beginOperation.
                    dialog.database.endOperation(methodName);
                }
                dialog.deleteRunning = false;
                return errorMessage;

            default:
                String saveMethodName = "Dialog_EditTask" + ".DB_TMM_Save_Task.doInBackground: ";
                String saveError = null;
                try {
                    boolean skipSave = dialog.saveRunning;
                    ColourList saveDb = dialog.database;
                    if (skipSave) {
                        saveError = dialog.resources.getString(2131887764);
                    } else {
                        dialog.saveRunning = true;
                        if (!saveDb.beginOperation(saveMethodName)) {
                            saveError = dialog.resources.getString(2131887745);
                        } else {
                            // The code is chosen before runQuery and before the id is replaced
                            // below, so it reflects the record as the user left it. No id gives
                            // 201, an id with no linkTaskTemplateId gives 203, and an id with one
                            // gives 202. For example, id 7 with linkTaskTemplateId null yields
                            // 203.
                            int notificationCode = dialog.taskRecord.id == null ? 201 : (dialog.taskRecord.linkTaskTemplateId == null) ? 203 : 202;
                            result = saveDb.runQuery(dialog.taskRecord.id, dialog.taskRecord.linkTaskTemplateId, dialog.taskRecord);
                            if (result != null && result.count > 0) {
                                dialog.taskRecord.id = (Long) result.min;
                                // The notification is skipped while app.dialogShown is true or
                                // when hasFlag matches the record's flags against mask 224L. The
                                // commit below happens either way.
                                if (!dialog.app.dialogShown && !Lev_ThisApplication.hasFlag(dialog.taskRecord.flags, 224L)) {
                                    dialog.scheduleEntry.enqueue(notificationCode, dialog.taskRecord, null);
                                }
                                saveDb.commitChanges();
                            }
                            if (result == null) {
                                saveError = dialog.resources.getString(2131887756);
                            }
                        }
                    }
                } catch (Exception e) {
                    saveError = dialog.resources.getString(2131887757);
                    dialog.app.reportError(e, saveMethodName, null);
                } finally {
                    dialog.database.endOperation(saveMethodName);
                }
                dialog.saveRunning = false;
                return saveError;
        }
    }

    /**
     * Runs on the UI thread with doInBackground's return value. There are three outcomes. An error
     * string is shown after the hint. A result with count zero or less shows result.result after
     * the hint. Otherwise the success text follows the hint, dataChanged is cleared and
     * positiveButton is clicked in code.
     */
    @Override
    public final void onPostExecute(Object resultObj) {
        switch (mode) {
            case 0:
                String deleteMethodName = "Dialog_EditTask" + ".DB_TMM_Delete_Task.onPostExecute: ";
                String deleteError = (String) resultObj;
                try {
                    // The delete branch hides contentPanel; the save branch below hides okButton
                    // and cancelButton instead.
                    dialog.loadingBar.setVisibility(View.GONE);
                    dialog.warningLabel.setVisibility(View.GONE);
                    dialog.dialogWrapper.negativeButton.setVisibility(View.GONE);
                    dialog.dialogWrapper.neutralButton.setVisibility(View.GONE);
                    dialog.contentPanel.setVisibility(View.GONE);
                    dialog.rootLayout.setVisibility(View.GONE);
                    if (deleteError != null) {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        // The hint is the hintText set in onPreExecute; a null hint gives an empty
                        // prefix. For example, an error "X" becomes ": X".
                        String hintText = (hint != null) ? hint.toString() : "";
                        dialog.errorLabel.setText(hintText + ": " + deleteError);
                    } else if (result.count <= 0) {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        String hintText = (hint != null) ? hint.toString() : "";
                        // result is non-null here because doInBackground returns an error string
                        // whenever result ends up null. A null result.result makes concat throw,
                        // which lands in the catch below.
                        dialog.errorLabel.setText((hintText + ": ").concat((String) result.result));
                    } else {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        String hintText = (hint != null) ? hint.toString() : "";
                        dialog.errorLabel.setText(hintText + " " + dialog.resources.getString(2131886174));
                        // Cleared before performClick, so whatever the positive button runs sees
                        // dataChanged already false.
                        dialog.dataChanged = false;
                        dialog.dialogWrapper.positiveButton.performClick();
                    }
                } catch (Exception e) {
                    // Any failure while updating views shows a fixed message in warningLabel, the
                    // view hidden at the top of this branch.
                    String fullError = dialog.resources.getString(2131887758);
                    dialog.warningLabel.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setText(fullError);
                    dialog.app.reportError(e, deleteMethodName, null);
                }
                break;

            default:
                String saveMethodName = "Dialog_EditTask" + ".DB_TMM_Save_Task.onPostExecute: ";
                String saveError = (String) resultObj;
                try {
                    dialog.loadingBar.setVisibility(View.GONE);
                    dialog.warningLabel.setVisibility(View.GONE);
                    dialog.dialogWrapper.negativeButton.setVisibility(View.GONE);
                    dialog.dialogWrapper.neutralButton.setVisibility(View.GONE);
                    // contentPanel is not hidden again here; both branches of onPreExecute already
                    // hid it.
                    dialog.okButton.setVisibility(View.GONE);
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.rootLayout.setVisibility(View.GONE);
                    if (saveError != null) {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        String hintText = (hint != null) ? hint.toString() : "";
                        dialog.errorLabel.setText(hintText + ": " + saveError);
                    } else if (result.count <= 0) {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        String hintText = (hint != null) ? hint.toString() : "";
                        dialog.errorLabel.setText((hintText + ": ").concat((String) result.result));
                    } else {
                        dialog.errorLabel.setVisibility(View.VISIBLE);
                        CharSequence hint = dialog.errorLabel.getHint();
                        String hintText = (hint != null) ? hint.toString() : "";
                        dialog.errorLabel.setText(hintText + " " + dialog.resources.getString(2131886174));
                        dialog.dataChanged = false;
                        dialog.dialogWrapper.positiveButton.performClick();
                    }
                } catch (Exception e) {
                    String fullError = dialog.resources.getString(2131887758);
                    dialog.warningLabel.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setText(fullError);
                    dialog.app.reportError(e, saveMethodName, null);
                }
                break;
        }
    }

    /**
     * Runs on the UI thread before doInBackground. Both branches take the same steps: hide buttons
     * and panels, show loadingBar and warningLabel with progressMessage, and set errorLabel's hint
     * to hintText for onPostExecute.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                String deleteMethodName = "Dialog_EditTask" + ".DB_TMM_Delete_Task.onPreExecute: ";
                try {
                    dialog.dialogWrapper.negativeButton.setVisibility(View.GONE);
                    dialog.dialogWrapper.neutralButton.setVisibility(View.GONE);
                    dialog.contentPanel.setVisibility(View.GONE);
                    dialog.rootLayout.setVisibility(View.GONE);
                    String message = progressMessage;
                    dialog.loadingBar.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setText(message);
                    dialog.errorLabel.setHint(hintText);
                } catch (Exception e) {
                    // Failures are only reported; the task still goes on to doInBackground.
                    dialog.app.reportError(e, deleteMethodName, null);
                }
                break;

            default:
                String preMethodName = "Dialog_EditTask" + ".DB_TMM_Save_Task.onPreExecute: ";
                try {
                    dialog.dialogWrapper.negativeButton.setVisibility(View.GONE);
                    dialog.dialogWrapper.neutralButton.setVisibility(View.GONE);
                    dialog.contentPanel.setVisibility(View.GONE);
                    dialog.rootLayout.setVisibility(View.GONE);
                    String message = progressMessage;
                    dialog.loadingBar.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setVisibility(View.VISIBLE);
                    dialog.warningLabel.setText(message);
                    dialog.errorLabel.setHint(hintText);
                } catch (Exception e) {
                    dialog.app.reportError(e, preMethodName, null);
                }
                break;
        }
    }
}
