/*
 * Handles clicks in the task edit dialog, with the action code given at construction choosing the
 * branch in onClick. Most codes forward the clicked toggle to SqlUtils.handleToggle or to the
 * dialog's selectMode. Codes 17 to 20 keep four toggles mutually exclusive, falling back to the
 * late alarm toggle when the one read is off, then call applyFieldChanges and refreshUi. Codes 22
 * to 28 manage the reminder's enabled flag, time and lead seconds. Any other code resets the
 * task's start time and duration from stored values.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import app.device.SqlUtils;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToggleListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Codes 0 to 28 have their own cases, and anything else falls to
     * the reset in default.
     */
    public final int action;
    /**
     * Dialog whose app, toggles, reminder fields and task record the branches read and write.
     */
    public final TaskEditDialog controller;

    /**
     * The string argument is ignored; this constructor always builds a listener for action 23, the
     * reminder time branch.
     */
    public ToggleListener(TaskEditDialog taskEditDialog, String str) {
        this.action = 23;
        this.controller = taskEditDialog;
    }

    public ToggleListener(final TaskEditDialog taskEditDialog, int action) {
        this.action = action;
        this.controller = taskEditDialog;
    }

    @Override
    public final void onClick(View view) {
        final TaskEditDialog taskEditDialog;
        switch (this.action) {
            // Each handleToggle branch passes the dialog's app, the clicked view cast to
            // ToggleButton, and the dialog itself. The cast throws ClassCastException if the
            // listener is attached to another kind of view.
            case 0:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 1:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 2:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 3:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 4:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 5:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 6:
                taskEditDialog = this.controller;
                // Codes 6, 13 and 21 send the clicked toggle to the dialog's selectMode instead of
                // handleToggle.
                taskEditDialog.getClass();
                taskEditDialog.selectMode((ToggleButton) view);
                return;
            case 7:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 8:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 9:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 10:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 11:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 12:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 13:
                taskEditDialog = this.controller;
                taskEditDialog.getClass();
                taskEditDialog.selectMode((ToggleButton) view);
                return;
            case 14:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 15:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 16:
                taskEditDialog = this.controller;
                SqlUtils.handleToggle(taskEditDialog.app, (ToggleButton) view, taskEditDialog);
                return;
            case 17:
                taskEditDialog = this.controller;
                // If the time zone toggle reads unchecked, late alarm becomes the checked one;
                // otherwise time zone stays checked. Either way exactly one of the four toggles is
                // checked afterwards; for example, an unchecked time zone leaves late alarm as the
                // only checked toggle.
                if (!taskEditDialog.timeZoneToggle.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, true);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, true);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, false);
                }
                taskEditDialog.app.setToggleChecked(taskEditDialog.startRemindToggle, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.rescheduleToggle, false);
                // Cases 17 to 20 all end with applyFieldChanges followed by refreshUi, called only
                // after all four toggles have been set.
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 18:
                taskEditDialog = this.controller;
                // Code 18 ignores the current states and always leaves late alarm as the only
                // checked toggle.
                taskEditDialog.app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.lateAlarmToggle, true);
                taskEditDialog.app.setToggleChecked(taskEditDialog.startRemindToggle, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.rescheduleToggle, false);
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 19:
                taskEditDialog = this.controller;
                // Same rule for start reminder: if it reads checked it stays the only one
                // selected, and if unchecked late alarm takes over. Reschedule is cleared in both
                // cases.
                if (!taskEditDialog.startRemindToggle.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, true);
                    app.setToggleChecked(taskEditDialog.startRemindToggle, false);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, false);
                    app.setToggleChecked(taskEditDialog.startRemindToggle, true);
                }
                taskEditDialog.app.setToggleChecked(taskEditDialog.rescheduleToggle, false);
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 20:
                taskEditDialog = this.controller;
                // Reschedule follows the same rule, with all four toggles set explicitly in each
                // branch.
                if (!taskEditDialog.rescheduleToggle.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, true);
                    app.setToggleChecked(taskEditDialog.startRemindToggle, false);
                    app.setToggleChecked(taskEditDialog.rescheduleToggle, false);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.timeZoneToggle, false);
                    app.setToggleChecked(taskEditDialog.lateAlarmToggle, false);
                    app.setToggleChecked(taskEditDialog.startRemindToggle, false);
                    app.setToggleChecked(taskEditDialog.rescheduleToggle, true);
                }
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 21:
                taskEditDialog = this.controller;
                taskEditDialog.getClass();
                taskEditDialog.selectMode((ToggleButton) view);
                return;
            case 22:
                // Only calls refreshToggle on the clicked toggle; no dialog fields change.
                this.controller.app.refreshToggle((ToggleButton) view);
                return;
            case 23:
                taskEditDialog = this.controller;
                taskEditDialog.getClass();
                ToggleButton button = (ToggleButton) view;
                taskEditDialog.app.refreshToggle(button);
                Long time;
                if (button.isChecked()) {
                    // The arrival time toggle's tag must be a Long or null; any other type throws
                    // ClassCastException.
                    taskEditDialog.reminderTime = (Long) taskEditDialog.arrivalTimeToggle.getTag();
                    if (taskEditDialog.reminderTime == null) {
                        // No time chosen yet: default to one hour from now.
                        taskEditDialog.reminderTime = Long.valueOf(taskEditDialog.dataStore.getCurrentTime() + 3600000L);
                    }
                    // With getCurrentTime returning 1,000,000 and no tag, reminderTime becomes
                    // 4,600,000, and that value is passed on.
                    time = taskEditDialog.reminderTime;
                } else {
                    // Unchecking passes null to setReminderTime but leaves the dialog's
                    // reminderTime field as it was. A later re-check reads the arrival toggle's
                    // tag again.
                    time = null;
                }
                taskEditDialog.setReminderTime(time);
                return;
            case 24:
                taskEditDialog = this.controller;
                taskEditDialog.app.refreshToggle((ToggleButton) view);
                // Flips the enabled flag on every click, whatever the toggle's checked state, then
                // calls setReminderTime with the unchanged stored time.
                taskEditDialog.reminderEnabled = !taskEditDialog.reminderEnabled;
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 25:
                taskEditDialog = this.controller;
                // Codes 25 to 28 take the lead seconds from the matching radio button's Integer
                // tag; a null tag throws NullPointerException at intValue. The stored reminder
                // time is then passed to setReminderTime unchanged.
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.interval30Radio.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 26:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.interval60Radio.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 27:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.interval120Radio.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 28:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.interval300Radio.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            default:
                taskEditDialog = this.controller;
                ((ToggleButton) view).setChecked(false);
                taskEditDialog.taskRecord.startTime = taskEditDialog.baseDateSnapshot;
                taskEditDialog.taskRecord.duration = (Long) taskEditDialog.durationLabel.getTag();
                DialogConfig record = taskEditDialog.taskRecord;
                // estCompleteMs is computed only after both fields are set; for example, start
                // 1,000,000 and duration 600,000 give 1,600,000. Unboxing throws
                // NullPointerException if either value is null.
                record.estCompleteMs = Long.valueOf(record.startTime.longValue() + taskEditDialog.taskRecord.duration.longValue());
                // The date progress, duration progress and setTimeRange calls all receive the
                // restored start time and duration, in that order.
                taskEditDialog.setDateAdjustProgress(taskEditDialog.taskRecord.startTime.longValue());
                taskEditDialog.setDurationAdjustProgress(taskEditDialog.taskRecord.duration.longValue());
                taskEditDialog.setTimeRange(taskEditDialog.taskRecord.startTime, taskEditDialog.taskRecord.duration);
                return;
        }
    }
}
