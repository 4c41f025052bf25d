package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.SqlUtils;

/**
 * Buttons and toggles of the task editor, by kind:
 * 0, 12: close (neutral button, close button), asking first when something changed;
 * 1 to 7: task types alarm clock, question, examine document, medicine, activities one to three;
 * 8: "more types" row (shows all); 9: show all;
 * 20: cancel and 28: edit remark buttons;
 * the others (10, 11, 13 to 19, 21 to 27, 29): the prompt and sms toggles of the task's actions.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final TaskEditDialog panel;
    public final int kind;

    public SettingsClickListener(TaskEditDialog panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final TaskEditDialog p = panel;
        final Lev_ThisApplication app = p.app;
        try {
            switch (kind) {
                case 0:
                case 12:
                case 20:
                    p.closeClickAsk();
                    return;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    ((ToggleButton) view).setChecked(false);
                    applyType(p, kind);
                    return;
                case 8:
                    p.showAllToggle.toggle();
                    SqlUtils.handleToggle(app, p.showAllToggle, p);
                    return;
                case 28:
                    p.descriptionEdit.setEnabled(true);
                    p.descriptionEdit.requestFocus();
                    return;
                default:
                    SqlUtils.handleToggle(app, (ToggleButton) view, p);
                    return;
            }
        } catch (Exception e) {
            app.logException(e, "Dialog_EditTask.showDialog: ", null);
        }
    }

    // renews the task from the template of the chosen type (EditTaskClickListener: types tools, custom, pill)
    public static void applyType(TaskEditDialog p, int type) {
        Lev_ThisApplication app = p.app;
        TaskHelper helper = app.taskFactory;
        ActiveConfig config = app.mainActivity.activeConfig;
        DialogConfig task = p.taskRecord;
        p.applyFieldChanges();
        switch (type) {
            case 1: helper.createAlarmClockTask(config, task); break;
            case 2: helper.createQuestionTask(config, task); break;
            case 3: helper.createExamineDocumentTask(config, task); break;
            case 4: helper.createMedicineTask(config, task); break;
            case 5: helper.createActivityOneTask(config, task); break;
            case 6: helper.createActivityTwoTask(config, task); break;
            case 7: helper.createActivityThreeTask(config, task); break;
            case 100: helper.createToolsTask(config, task); break;
            case 102: helper.createMedicineReminderTask(config, task); break;
            default: task.taskPreset = 201L; break;
        }
        p.updatePriorityChoice();
        p.refreshUi();
    }
}
