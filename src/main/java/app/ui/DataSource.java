package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class DataSource extends AsyncTask<String, Integer, String>
{
    public final int kind;
    public final Object target;

    public app.device.Aggregate result;

    public DataSource(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPreExecute()
    {
        switch (kind) {
            case 0: {
                final String function = "Dialog_EditGroup" + ".DB_SaveTask.onPreExecute: ";
                final EditGroupDialog dialog = (EditGroupDialog) target;

                if (dialog.app.mainActivity != null) {
                    try {
                        dialog.actionDialog.confirmButton.setVisibility(View.GONE);
                        dialog.detailsLayout.setVisibility(View.GONE);
                        dialog.retryButton.setVisibility(View.GONE);

                        final String message = dialog.resources.getString(R.string.app_01_busy_saving);
                        dialog.progressBar.setVisibility(View.VISIBLE);
                        dialog.statusView.setVisibility(View.VISIBLE);
                        dialog.statusView.setText(message);
                        dialog.nameField.setHint(dialog.resources.getString(R.string.app_01_current_value));

                    } catch (Exception e) {
                        dialog.app.showError(e, function, null);
                    }
                }
                break;
            }

            case 1: {
                final String function = "Dialog_EditWhysor" + ".DB_SaveTask.onPreExecute: ";
                final EditWhysorDialog dialog = (EditWhysorDialog) target;

                if (dialog.app.mainActivity != null) {
                    try {
                        dialog.dialog.confirmButton.setVisibility(View.GONE);
                        dialog.nextButton.setVisibility(View.GONE);
                        dialog.fieldsLayout.setVisibility(View.GONE);

                        final String message = dialog.resources.getString(R.string.app_01_busy_saving);
                        dialog.progressBar.setVisibility(View.VISIBLE);
                        dialog.timeView.setVisibility(View.VISIBLE);
                        dialog.timeView.setText(message);
                        dialog.titleView.setHint(dialog.resources.getString(R.string.app_01_current_value));

                    } catch (Exception e) {
                        dialog.app.showError(e, function, null);
                    }
                }
                break;
            }

            case 2: {
                final String function = "Dialog_PrivacySettings" + ".DB_SaveTask.onPreExecute: ";
                final SharingTask fragment = (SharingTask) target;

                if (fragment.app.mainActivity != null) {
                    try {
                        fragment.progressBar.setVisibility(View.GONE);

                        final String message = fragment.resources.getString(R.string.app_01_busy_saving);
                        fragment.statusRow.setVisibility(View.VISIBLE);
                        fragment.statusText.setVisibility(View.VISIBLE);
                        fragment.statusText.setText(message);
                        fragment.valueField.setHint(fragment.resources.getString(R.string.app_01_current_value));

                        fragment.dialog.confirmButton.setVisibility(View.GONE);
                        fragment.footerRow.setVisibility(View.GONE);

                    } catch (Exception e) {
                        fragment.app.showError(e, function, null);
                    }
                }
                break;
            }

            default: {
                final String function = "Dialog_SelectColour" + ".DB_SaveTask.onPreExecute: ";
                final SelectColourDialog dialog = (SelectColourDialog) target;

                try {
                    dialog.footerRow.setVisibility(View.GONE);
                    dialog.bottomRow.setVisibility(View.GONE);
                    dialog.colourPicker.positiveButton.setVisibility(View.GONE);
                    dialog.titleBar.setVisibility(View.GONE);

                    final String message = dialog.resources.getString(R.string.app_01_busy_saving);
                    dialog.progressBar.setVisibility(View.VISIBLE);
                    dialog.subheading.setVisibility(View.VISIBLE);
                    dialog.subheading.setText(message);
                    dialog.heading.setHint(dialog.resources.getString(R.string.app_01_current_value));

                } catch (Exception e) {
                    dialog.app.showError(e, function, null);
                }
                break;
            }
        }
    }

    @Override
    public final String doInBackground(String... params)
    {
        switch (kind) {
            case 0: {
                final String function = "Dialog_EditGroup" + ".DB_SaveTask.doInBackground: ";
                final EditGroupDialog dialog = (EditGroupDialog) target;
                final ColourList source = dialog.store;

                String message = null;
                boolean keepLoading = true;
                try {
                    if (keepLoading && dialog.saving) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_save_in_progress);
                    }
                    if (keepLoading) dialog.saving = true;

                    if (keepLoading && !source.lock(function)) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_db_locked);
                    }

                    if (keepLoading) {
                        if (dialog.activeConfig != null) {
                            if ((result = source.updateGroup(dialog.draft)) == null) {
                                message = dialog.resources.getString(R.string.app_01_no_save_db);
                            }

                        } else {
                            if ((result = source.createGroup(dialog.draft, dialog.keepExisting.booleanValue(), dialog.sortKey)) == null) {
                                message = dialog.resources.getString(R.string.app_01_no_save_db);
                            }
                        }
                    }

                } catch (Exception e) {
                    message = dialog.resources.getString(R.string.app_01_error_saving_db);
                    dialog.app.logError(function, e);
                } finally {
                    source.unlock(function);
                }
                dialog.saving = false;
                return message;
            }

            case 1: {
                final String function = "Dialog_EditWhysor" + ".DB_SaveTask.doInBackground: ";
                final EditWhysorDialog dialog = (EditWhysorDialog) target;
                final ColourList source = dialog.adapter;

                String message = null;
                boolean keepLoading = true;
                try {
                    if (keepLoading && dialog.ready) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_save_in_progress);
                    }
                    if (keepLoading) dialog.ready = true;

                    if (keepLoading && !source.lock(function)) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_db_locked);
                    }

                    if (keepLoading) {
                        if ((result = source.updateGroup(dialog.draft)) == null) {
                            message = dialog.resources.getString(R.string.app_01_no_save_db);
                        }
                    }

                } catch (Exception e) {
                    message = dialog.resources.getString(R.string.app_01_error_saving_db);
                    dialog.app.logError(function, e);
                } finally {
                    source.unlock(function);
                }
                dialog.ready = false;
                return message;
            }

            case 2: {
                final String function = "Dialog_PrivacySettings" + ".DB_SaveTask.doInBackground: ";
                final SharingTask fragment = (SharingTask) target;
                final ColourList source = fragment.store;

                String message = null;
                boolean keepLoading = true;
                try {
                    if (keepLoading && fragment.saving) {
                        keepLoading = false;
                        message = fragment.resources.getString(R.string.app_01_save_in_progress);
                    }
                    if (keepLoading) fragment.saving = true;

                    if (keepLoading && !source.lock(function)) {
                        keepLoading = false;
                        message = fragment.resources.getString(R.string.app_01_db_locked);
                    }

                    if (keepLoading) {
                        if ((result = source.updateSharing(fragment.activeConfig, fragment.currentFlags)) == null) {
                            message = fragment.resources.getString(R.string.app_01_no_save_db);
                        }
                    }

                } catch (Exception e) {
                    message = fragment.resources.getString(R.string.app_01_error_saving_db);
                    fragment.app.logError(function, e);
                } finally {
                    source.unlock(function);
                }
                fragment.saving = false;
                return message;
            }

            default: {
                final String function = "Dialog_SelectColour" + ".DB_SaveTask.doInBackground: ";
                final SelectColourDialog dialog = (SelectColourDialog) target;
                final ColourList source = dialog.colourList;

                String message = null;
                boolean keepLoading = true;
                try {
                    if (keepLoading && dialog.pendingReset) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_save_in_progress);
                    }
                    if (keepLoading) dialog.pendingReset = true;

                    if (keepLoading && !source.lock(function)) {
                        keepLoading = false;
                        message = dialog.resources.getString(R.string.app_01_db_locked);
                    }

                    if (keepLoading) {
                        final long groupId = dialog.group.config.row.groupId;
                        if ((result = source.updateColour(dialog.colourName, groupId)) == null) {
                            message = dialog.resources.getString(R.string.app_01_no_save_db);
                        }
                    }

                } catch (Exception e) {
                    message = dialog.resources.getString(R.string.app_01_error_saving_db);
                    dialog.app.logError(function, e);
                } finally {
                    source.unlock(function);
                }
                dialog.pendingReset = false;
                return message;
            }
        }
    }

    @Override
    public final void onPostExecute(String text)
    {
        switch (kind) {
            case 0: {
                final String function = "Dialog_EditGroup" + ".DB_SaveTask.onPostExecute: ";
                final EditGroupDialog dialog = (EditGroupDialog) target;
                final Lev_ThisApplication app = dialog.app;
                final GroupRow draft = dialog.draft;

                if (app.mainActivity != null) {
                    try {
                        dialog.progressBar.setVisibility(View.GONE);
                        dialog.statusView.setVisibility(View.GONE);
                        dialog.retryButton.setVisibility(View.GONE);
                        dialog.actionDialog.confirmButton.setVisibility(View.GONE);
                        dialog.actionDialog.cancelButton.setVisibility(View.GONE);
                        dialog.detailsLayout.setVisibility(View.GONE);

                        dialog.actionDialog.actionButton.setText(dialog.resources.getText(R.string.app_01_create_group));

                        String message2;
                        if (text != null) {
                            dialog.nameField.setVisibility(View.VISIBLE);
                            dialog.emailField.setVisibility(View.GONE);
                            dialog.phoneField.setVisibility(View.GONE);
                            CharSequence hint = dialog.nameField.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.nameField.setText(message2 + ": " + text);
                            return;

                        } else if (result.status <= 0) {
                            dialog.nameField.setVisibility(View.VISIBLE);
                            dialog.emailField.setVisibility(View.GONE);
                            dialog.phoneField.setVisibility(View.GONE);
                            CharSequence hint = dialog.nameField.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.nameField.setText(message2 + ": " + (String) result.message);
                            dialog.actionDialog.actionButton.setText(dialog.resources.getString(R.string.app_01_create_group));
                            return;

                        } else {
                            dialog.nameField.setVisibility(View.GONE);
                            dialog.emailField.setVisibility(View.VISIBLE);
                            dialog.phoneField.setVisibility(View.GONE);
                            CharSequence hint = dialog.nameField.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.emailField.setText(message2 + " " +
                                    dialog.resources.getString(R.string.app_01_has_been_updated));
                            dialog.actionDialog.actionButton.setText(dialog.resources.getString(R.string.app_01_create_group));
                        }

                        if (dialog.activeConfig != null) {
                            // Update our local in-memory copy of the edited entry
                            app.database.groupTable.updateGroup(draft);
                            dialog.originalRow.name = draft.groupName;
                            dialog.originalRow.description = draft.rawName;
                            dialog.originalRow.colour = draft.syncToken;
                            dialog.originalRow.icon = draft.groupCode;
                            dialog.originalRow.visibility = draft.groupType;
                            dialog.originalRow.sortOrder = draft.sortOrder;
                            dialog.originalRow.category = draft.groupJson;
                            dialog.originalRow.notes = draft.groupZone;
                            dialog.originalRow.alertMode = draft.rowStateC;
                            dialog.originalRow.shareMode = draft.pendingCount;
                            dialog.originalRow.radius = draft.rowStateA;
                            dialog.originalRow.interval = draft.revisionNo;

                            dialog.activeConfig.name = draft.groupName;
                            dialog.activeConfig.description = draft.rawName;

                            // Now update our interface
                            dialog.activeConfig.tabPage.update(true);
                            dialog.activeConfig.adapter.refresh(dialog.activeConfig, false);
                            if (app.autoRefreshGroups) app.mainActivity.refreshGroupsTask.run();

                            // Show the result in an action dialog
                            new ActionDialog(dialog.titleView.getText().toString(),
                                    null,
                                    null,
                                    dialog.emailField.getText().toString(),
                                    null,
                                    dialog.titleView.getCompoundDrawables()[0],
                                    app.mainActivity,
                                    dialog.closeTask);

                        } else {
                            // Increment and store the new-group counter
                            app.settings.putInt(++app.newGroupCount, "NewGroupCount");

                            app.mainActivity.groupAddedTask.run();
                        }
                        // Close this dialog window
                        dialog.onCloseClicked();

                    } catch (Exception e) {
                        final String message = dialog.resources.getString(R.string.app_01_oops_something);
                        dialog.statusView.setVisibility(View.VISIBLE);
                        dialog.statusView.setText(message);
                        app.showError(e, function, null);
                    }
                }
                break;
            }

            case 1: {
                final String function = "Dialog_EditWhysor" + ".DB_SaveTask.onPostExecute: ";
                final EditWhysorDialog dialog = (EditWhysorDialog) target;
                final Lev_ThisApplication app = dialog.app;
                final GroupRow entry = dialog.originalEntry;
                final GroupRow draft = dialog.draft;

                if (app.mainActivity != null) {
                    try {
                        dialog.progressBar.setVisibility(View.GONE);
                        dialog.timeView.setVisibility(View.GONE);
                        dialog.fieldsLayout.setVisibility(View.GONE);
                        dialog.dialog.confirmButton.setVisibility(View.GONE);
                        dialog.dialog.cancelButton.setVisibility(View.GONE);
                        dialog.nextButton.setVisibility(View.GONE);

                        dialog.dialog.actionButton.setText(dialog.resources.getText(R.string.app_01_create_group));

                        String message2;
                        if (text != null) {
                            dialog.titleView.setVisibility(View.VISIBLE);
                            dialog.subtitleView.setVisibility(View.GONE);
                            dialog.detailsLayout.setVisibility(View.GONE);
                            CharSequence hint = dialog.titleView.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.titleView.setText(message2 + ": " + text);
                            return;

                        } else if (result.status <= 0) {
                            dialog.titleView.setVisibility(View.VISIBLE);
                            dialog.subtitleView.setVisibility(View.GONE);
                            dialog.detailsLayout.setVisibility(View.GONE);
                            CharSequence hint = dialog.titleView.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.titleView.setText(message2 + ": " + (String) result.message);
                            dialog.dialog.actionButton.setText(dialog.resources.getString(R.string.app_01_create_group));
                            return;

                        } else {
                            dialog.titleView.setVisibility(View.GONE);
                            dialog.subtitleView.setVisibility(View.VISIBLE);
                            dialog.detailsLayout.setVisibility(View.GONE);
                            CharSequence hint = dialog.titleView.getHint();
                            if (hint != null) message2 = hint.toString(); else message2 = "";
                            dialog.subtitleView.setText(message2 + " " +
                                    dialog.resources.getString(R.string.app_01_has_been_updated));
                            dialog.dialog.actionButton.setText(dialog.resources.getString(R.string.app_01_create_group));
                        }

                        if (dialog.entry != null) {
                            // Update our local in-memory copy of the edited entry
                            app.database.groupTable.updateGroup(draft);
                            entry.groupName = draft.groupName;
                            entry.rawName = draft.rawName;
                            entry.whysorPassword = draft.whysorPassword;
                            dialog.entry.status = "NOT_AUTHORISED";
                            app.database.configTable.setStatus(dialog.entry.id, "NOT_AUTHORISED");
                            entry.syncToken = draft.syncToken;
                            entry.groupJson = draft.groupJson;

                            dialog.entry.name = draft.groupName;
                            dialog.entry.description = draft.rawName;

                            // Now update our interface
                            dialog.entry.tabPage.update(true);
                            dialog.entry.adapter.refresh(dialog.entry, false);
                            if (app.autoRefreshGroups) app.mainActivity.refreshGroupsTask.run();

                            // Show the result in an action dialog
                            new ActionDialog(dialog.messageView.getText().toString(),
                                    null,
                                    null,
                                    dialog.subtitleView.getText().toString(),
                                    null,
                                    dialog.messageView.getCompoundDrawables()[0],
                                    app.mainActivity,
                                    dialog.colorId);

                        } else {
                            // Increment and store the new-group counter
                            app.settings.putInt(++app.newGroupCount, "NewGroupCount");

                            app.mainActivity.groupAddedTask.run();
                        }
                        // Close this dialog window
                        dialog.onCloseClicked();

                    } catch (Exception e) {
                        final String message = dialog.resources.getString(R.string.app_01_oops_something);
                        dialog.timeView.setVisibility(View.VISIBLE);
                        dialog.timeView.setText(message);
                        app.showError(e, function, null);
                    }
                }
                break;
            }

            case 2: {
                showResult(text);
                break;
            }

            default: {
                final String function = "Dialog_SelectColour" + ".DB_SaveTask.onPostExecute: ";
                final SelectColourDialog dialog = (SelectColourDialog) target;
                final TabPageGroup tabPage = dialog.group;

                try {
                    dialog.progressBar.setVisibility(View.GONE);
                    dialog.subheading.setVisibility(View.GONE);
                    dialog.footerRow.setVisibility(View.GONE);
                    dialog.bottomRow.setVisibility(View.GONE);
                    dialog.colourPicker.positiveButton.setVisibility(View.GONE);
                    dialog.colourPicker.negativeButton.setVisibility(View.GONE);
                    dialog.titleBar.setVisibility(View.GONE);

                    String message2;
                    if (text != null) {
                        dialog.heading.setVisibility(View.VISIBLE);
                        dialog.heading.setTextColor(dialog.app.theme.errorColour);
                        CharSequence hint = dialog.heading.getHint();
                        if (hint != null) message2 = hint.toString(); else message2 = "";
                        dialog.heading.setText(message2 + ": " + text);
                        return;

                    } else if (result.status <= 0) {
                        dialog.heading.setVisibility(View.VISIBLE);
                        dialog.heading.setTextColor(dialog.app.theme.errorColour);
                        CharSequence hint = dialog.heading.getHint();
                        if (hint != null) message2 = hint.toString(); else message2 = "";
                        dialog.heading.setText(message2 + ": " + (String) result.message);
                        return;

                    } else {
                        dialog.heading.setVisibility(View.VISIBLE);
                        dialog.heading.setTextColor(dialog.app.theme.successColour);
                        CharSequence hint = dialog.heading.getHint();
                        if (hint != null) message2 = hint.toString(); else message2 = "";
                        dialog.heading.setText(message2 + " " +
                                dialog.resources.getString(R.string.app_01_has_been_updated));
                        dialog.colourPicker.neutralButton.setText(dialog.resources.getString(R.string.app_01_create_group));
                    }

                    dialog.saveGroupColour();

                    final LevActivity_Main activity = dialog.app.mainActivity;
                    int count = activity.application.mainActivity.activeConfigs.size();
                    for (int i = 0; i < count; i++) {
                        final TabPageGroup match_page =
                                activity.application.mainActivity.activeConfigs.get(i).tabPage;
                        match_page.sync(match_page);
                    }
                    tabPage.config.row.syncToken = tabPage.syncToken;
                    tabPage.config.tabPage.update(true);

                    tabPage.config.adapter.refresh(tabPage.config, false);

                    // Show the result in an action dialog
                    new ActionDialog(dialog.titleText.getText().toString(),
                            null,
                            null,
                            dialog.heading.getText().toString(),
                            null,
                            dialog.titleText.getCompoundDrawables()[0],
                            dialog.app.mainActivity,
                            dialog.colourId);

                    // Close this dialog window
                    dialog.close();

                } catch (Exception e) {
                    final String message = dialog.resources.getString(R.string.app_01_oops_something);
                    dialog.subheading.setVisibility(View.VISIBLE);
                    dialog.subheading.setText(message);
                    dialog.app.showError(e, function, null);
                }
                break;
            }
        }
    }

    private void showResult(String text)
    {
        final String function = "Dialog_PrivacySettings" + ".DB_SaveTask.onPostExecute: ";
        final SharingTask fragment = (SharingTask) target;
        final Lev_ThisApplication app = fragment.app;

        if (app.mainActivity != null) {
            try {
                fragment.statusRow.setVisibility(View.GONE);
                fragment.statusText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);

                fragment.dialog.confirmButton.setVisibility(View.GONE);
                fragment.dialog.cancelButton.setVisibility(View.GONE);

                fragment.footerRow.setVisibility(View.GONE);

                String message;
                if (text != null) {
                    fragment.valueField.setVisibility(View.VISIBLE);
                    CharSequence hint = fragment.valueField.getHint();
                    if (hint != null) message = hint.toString(); else message = "";
                    fragment.valueField.setText(message + ": " + text);
                    fragment.dialog.confirmButton.setVisibility(View.VISIBLE);
                    fragment.footerRow.setVisibility(View.VISIBLE);
                    return;

                } else if (result.status <= 0) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.valueField.setVisibility(View.VISIBLE);
                    CharSequence hint = fragment.valueField.getHint();
                    if (hint != null) message = hint.toString(); else message = "";
                    fragment.valueField.setText(message + ": " + (String) result.message);
                    fragment.dialog.confirmButton.setVisibility(View.VISIBLE);
                    fragment.footerRow.setVisibility(View.VISIBLE);
                    return;

                } else {
                    fragment.valueField.setVisibility(View.VISIBLE);
                    CharSequence hint = fragment.valueField.getHint();
                    if (hint != null) message = hint.toString(); else message = "";
                    fragment.valueField.setText(message + " " +
                            fragment.resources.getString(R.string.app_01_has_been_updated));
                }

                if (fragment.activeConfig != null) {
                    // Update our local in-memory copy of the edited entry
                    fragment.activeConfig.flags = fragment.currentFlags;

                    // Now update our interface
                    fragment.activeConfig.adapter.refresh(fragment.activeConfig, false);
                    fragment.activeConfig.tabPage.reload(true);

                } else {
                    // Apply the new tag to every active entry
                    int count = app.mainActivity.activeConfigs.size();
                    for (int i = 0; i < count; i++) {
                        ActiveConfig diaryEntry = app.mainActivity.activeConfigs.get(i);
                        diaryEntry.flags = fragment.currentFlags;

                        // Now update our interface
                        diaryEntry.adapter.refresh(diaryEntry, false);
                        diaryEntry.tabPage.reload(true);
                    }
                }
                app.dataSaved = false;
                app.saveData(function, false);

                // Show the result in an action dialog
                new ActionDialog(fragment.titleField.getText().toString(),
                        null,
                        null,
                        fragment.valueField.getText().toString(),
                        null,
                        fragment.titleField.getCompoundDrawables()[0],
                        app.mainActivity,
                        fragment.closeTask);
                // Close this screen
                fragment.close();

            } catch (Exception e) {
                final String message = fragment.resources.getString(R.string.app_01_oops_something);
                fragment.statusText.setVisibility(View.VISIBLE);
                fragment.statusText.setText(message);
                app.showError(e, function, null);
            }
        }
    }
}
