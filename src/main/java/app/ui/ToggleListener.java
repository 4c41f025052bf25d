package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import app.device.SqlUtils;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToggleListener implements View.OnClickListener {
    public final int action;
    public final TaskEditDialog controller;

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
                if (!taskEditDialog.modeToggleFirst.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, true);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, true);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, false);
                }
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleThird, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleFourth, false);
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 18:
                taskEditDialog = this.controller;
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleDefault, true);
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleThird, false);
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleFourth, false);
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 19:
                taskEditDialog = this.controller;
                if (!taskEditDialog.modeToggleThird.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, true);
                    app.setToggleChecked(taskEditDialog.modeToggleThird, false);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, false);
                    app.setToggleChecked(taskEditDialog.modeToggleThird, true);
                }
                taskEditDialog.app.setToggleChecked(taskEditDialog.modeToggleFourth, false);
                taskEditDialog.applyFieldChanges();
                taskEditDialog.refreshUi();
                return;
            case 20:
                taskEditDialog = this.controller;
                if (!taskEditDialog.modeToggleFourth.isChecked()) {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, true);
                    app.setToggleChecked(taskEditDialog.modeToggleThird, false);
                    app.setToggleChecked(taskEditDialog.modeToggleFourth, false);
                } else {
                    Lev_ThisApplication app = taskEditDialog.app;
                    app.setToggleChecked(taskEditDialog.modeToggleFirst, false);
                    app.setToggleChecked(taskEditDialog.modeToggleDefault, false);
                    app.setToggleChecked(taskEditDialog.modeToggleThird, false);
                    app.setToggleChecked(taskEditDialog.modeToggleFourth, true);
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
                this.controller.app.refreshToggle((ToggleButton) view);
                return;
            case 23:
                taskEditDialog = this.controller;
                taskEditDialog.getClass();
                ToggleButton button = (ToggleButton) view;
                taskEditDialog.app.refreshToggle(button);
                Long time;
                if (button.isChecked()) {
                    taskEditDialog.reminderTime = (Long) taskEditDialog.reminderTimeLabel.getTag();
                    if (taskEditDialog.reminderTime == null) {
                        // No time chosen yet: default to one hour from now.
                        taskEditDialog.reminderTime = Long.valueOf(taskEditDialog.dataStore.now() + 3600000L);
                    }
                    time = taskEditDialog.reminderTime;
                } else {
                    time = null;
                }
                taskEditDialog.setReminderTime(time);
                return;
            case 24:
                taskEditDialog = this.controller;
                taskEditDialog.app.refreshToggle((ToggleButton) view);
                taskEditDialog.reminderToggleState = !taskEditDialog.reminderToggleState;
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 25:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.radioFirst.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 26:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.radioSecond.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 27:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.radioThird.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            case 28:
                taskEditDialog = this.controller;
                taskEditDialog.reminderLeadSeconds = ((Integer) taskEditDialog.radioFourth.getTag()).intValue();
                taskEditDialog.setReminderTime(taskEditDialog.reminderTime);
                return;
            default:
                taskEditDialog = this.controller;
                ((ToggleButton) view).setChecked(false);
                taskEditDialog.taskRecord.startTime = taskEditDialog.baseDateSnapshot;
                taskEditDialog.taskRecord.spanTime = (Long) taskEditDialog.durationLabel.getTag();
                DialogConfig record = taskEditDialog.taskRecord;
                record.endTime = Long.valueOf(record.startTime.longValue() + taskEditDialog.taskRecord.spanTime.longValue());
                taskEditDialog.setDateAdjustProgress(taskEditDialog.taskRecord.startTime.longValue());
                taskEditDialog.setDurationAdjustProgress(taskEditDialog.taskRecord.spanTime.longValue());
                taskEditDialog.setTimeRange(taskEditDialog.taskRecord.startTime, taskEditDialog.taskRecord.spanTime);
                return;
        }
    }
}
