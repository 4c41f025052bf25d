/*
 * Saves one DialogConfig record on a background thread through the ColourList held in
 * TaskHelper.cachedTask, then reports the outcome in a progress dialog. Call setRecord before
 * execute, because doInBackground reports the database as unavailable when record or cachedTask is
 * null. onPreExecute builds the dialog with a visible progress bar. doInBackground returns null on
 * success or a localized error string. onPostExecute turns that string, or the Aggregate left in
 * result, into the dialog title. TaskHelper.ready serves as a busy flag for everything sharing the
 * same TaskHelper.
 */
package app.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import com.torrenia.mobility.levmobility.R;

import app.device.Aggregate;

public final class DbSaveTask extends AsyncTask {
    /**
     * Aggregate returned by saveRecord; it stays null when the save is never reached or saveRecord
     * returns null.
     */
    public Aggregate result;
    public final TaskHelper taskHelper;
    public final String titleText;
    public final String subtitleText;
    public final String defaultTitle;
    /**
     * Created in onPreExecute; it stays null if construction threw, and then onPostExecute skips
     * every dialog update.
     */
    public YesNoCancelDialog progressDialog;
    public DialogConfig record;

    public DbSaveTask(TaskHelper taskHelper) {
        this.taskHelper = taskHelper;
        this.titleText = taskHelper.resources.getString(R.string.title_new_event);
        this.subtitleText = taskHelper.resources.getString(R.string.text_action_update_task_commit_changes);
        this.defaultTitle = taskHelper.resources.getString(R.string.title_new_event);
        this.progressDialog = null;
        this.record = null;
    }

    /**
     * Stores the record to save and creates the shared ColourList on first use, so later tasks on
     * the same TaskHelper reuse that instance.
     */
    public final void setRecord(DialogConfig record) {
        this.record = record;
        if (taskHelper.cachedTask == null) {
            taskHelper.cachedTask = new ColourList(taskHelper.app.appContext, taskHelper.app);
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String tag = "TaskHelper" + ".DB_TMM_Save_Task.doInBackground: ";
        String errorMessage = null;
        try {
            Resources res = taskHelper.resources;
            // A set ready flag means a save is already under way, so this task returns the
            // in-progress message without touching the database.
            if (taskHelper.ready) {
                errorMessage = res.getString(R.string.text_update_in_progress);
            } else {
                taskHelper.ready = true;
                if (this.record != null) {
                    DatabaseCommon task = taskHelper.cachedTask;
                    if (task != null) {
                        // When checkServerAccess fails, the no-internet message is returned and
                        // nothing is written.
                        if (!task.checkServerAccess(tag)) {
                            errorMessage = res.getString(R.string.text_error_no_internet);
                        } else {
                            ColourList saver = taskHelper.cachedTask;
                            DialogConfig rec = this.record;
                            Aggregate result = saver.saveRecord(rec.id, rec.linkTaskTemplateId, rec);
                            this.result = result;
                            // Only a non-null result with count above zero counts as saved: the
                            // record takes result.min, cast to Long, as its id, and then
                            // saveChanges runs. A count of 0 is not an error here; onPostExecute
                            // shows the Aggregate's result text instead.
                            if (result != null && result.count > 0) {
                                this.record.id = (Long) result.min;
                                taskHelper.cachedTask.saveChanges();
                            }
                            if (this.result == null) {
                                errorMessage = res.getString(R.string.text_error_server_error);
                            }
                        }
                    } else {
                        errorMessage = res.getString(R.string.text_error_database_not_available);
                    }
                } else {
                    errorMessage = res.getString(R.string.text_error_database_not_available);
                }
            }
        } catch (Exception e) {
            errorMessage = taskHelper.resources.getString(R.string.text_error_internal_error);
            taskHelper.app.logError(e, tag, null);
        } finally {
            // The connection is released on every path, even when an error escapes
            DatabaseCommon task = taskHelper.cachedTask;
            if (task != null) {
                task.closeConnection(tag);
            }
        }
        // Reset after the finally block, so a caught exception still leaves ready false when the
        // method returns.
        taskHelper.ready = false;
        return errorMessage;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A null string can only come from the path where saveRecord returned a non-null
        // Aggregate, so this.result is safe to read in the two else branches.
        String resultStr = (String) result;
        Resources res = taskHelper.resources;
        String tag = "TaskHelper" + ".DB_TMM_Save_Task.onPostExecute: ";
        try {
            // Every dialog update is made only while progressDialog is non-null and its
            // initialized flag is false.
            if (progressDialog != null && !progressDialog.initialized) {
                progressDialog.progressBar.setVisibility(View.GONE);
            }
            String str = defaultTitle;
            String totalText;
            if (resultStr != null) {
                totalText = str + ": " + resultStr;
                if (progressDialog != null && !progressDialog.initialized) {
                    progressDialog.titleView.setText(totalText);
                    progressDialog.titleView.setVisibility(View.VISIBLE);
                }
            } else if (this.result.count <= 0) {
                totalText = str + ": " + (String) this.result.result;
                if (progressDialog != null && !progressDialog.initialized) {
                    progressDialog.titleView.setText(totalText);
                    progressDialog.titleView.setVisibility(View.VISIBLE);
                }
            } else {
                totalText = str + ": " + res.getString(R.string.text_done);
                if (progressDialog != null && !progressDialog.initialized) {
                    progressDialog.titleView.setText(totalText);
                    progressDialog.titleView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            if (progressDialog != null && !progressDialog.initialized) {
                progressDialog.titleView.setText(res.getString(R.string.text_error_internal_error_1));
                progressDialog.titleView.setVisibility(View.VISIBLE);
            }
            taskHelper.app.logFailure(tag, e);
        }
    }

    @Override
    public final void onPreExecute() {
        Resources res = taskHelper.resources;
        String tag = "TaskHelper" + ".DB_TMM_Save_Task.onPreExecute: ";
        try {
            // The dialog shows titleText and subtitleText with only a Cancel button label; the
            // progress bar shown below stays visible until onPostExecute hides it.
            progressDialog = new YesNoCancelDialog(
                    this.titleText,
                    null,
                    this.subtitleText,
                    null,
                    null,
                    null,
                    res.getString(R.string.button_cancel),
                    null,
                    null,
                    null,
                    taskHelper.app.activity,
                    null
            );
            progressDialog.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            taskHelper.app.logFailure(tag, e);
        }
    }
}
