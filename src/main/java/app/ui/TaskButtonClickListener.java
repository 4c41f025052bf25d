/*
 * Handles a tap on one of the add-task toggle buttons in a task template picker. The kind given at
 * construction selects one of ten branches that all run the same sequence: log the press through
 * the application with a button-specific label and id, uncheck the toggle, have the application's
 * task factory build a new task of the matching type for the picker's host, open a TaskEditDialog
 * on it under the picker's parent, then dismiss the picker and drop its dialog reference. Kinds 0
 * to 8 map to fixed task types, and any other value, negative included, falls to the default
 * branch, which builds a medicine reminder task.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;


import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * One instance is attached per button; every button shares this class and differs only in the kind
 * and subject id it is built with.
 */
public final class TaskButtonClickListener implements View.OnClickListener {
    /**
     * Branch selector read on every click; it is final, so a given listener always creates the
     * same task type.
     */
    public final int kind;
    /**
     * Only used as the first argument of logAction, where it names the source of the logged press.
     */
    public final String subjectId;
    /**
     * Picker dialog whose app, host, parentTask and dialog fields every branch reads; each click
     * also writes null into its dialog field.
     */
    public final TaskTemplateDialog user;

    /**
     * Stores its arguments without checks, so a null dialog only surfaces as a
     * NullPointerException when the button is tapped.
     */
    public TaskButtonClickListener(TaskTemplateDialog taskTemplateDialog, String str, int i) {
        kind = i;
        user = taskTemplateDialog;
        subjectId = str;
    }

    /**
     * The clicked view must be a ToggleButton: every branch casts it, and any other view type
     * throws ClassCastException after the press has already been logged.
     */
    @Override
    public final void onClick(View view) {
        // These three locals are declared once outside the switch and assigned by whichever branch
        // runs.
        Integer buttonId;
        DialogConfig task;
        String logSource;
        switch (this.kind) {
            case 0: {
                TaskTemplateDialog dialog_TaskTemplate = user;
                logSource = subjectId;
                // The event type is read from a static field at click time, so a change to it
                // between clicks shows up in the next log entry.
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPatientPrescribe = 2131298266;
                // The picker's app field is cast to the concrete application class; that one
                // object provides both the logging and the task factory used below.
                Lev_ThisApplication lev_ThisApplication = (Lev_ThisApplication) dialog_TaskTemplate.app;
                lev_ThisApplication.logAction(logSource, "pressed tbTasksAddTaskPatientPrescribe", buttonId, m__tbTasksAddTaskPatientPrescribe);
                ((ToggleButton) view).setChecked(false);
                // The second factory argument is null in every branch, and the host is cast to
                // ActiveConfig before it is passed.
                task = lev_ThisApplication.taskFactory.createMedicineTask((ActiveConfig) dialog_TaskTemplate.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate.parentTask;
                // The edit dialog is built only for its side effects and no reference to it is
                // kept; this happens before the picker is dismissed.
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate.dialog).dismissDialog();
                // Runs after dismissDialog so the dismissal still has the helper; from here on the
                // picker's dialog field is null.
                dialog_TaskTemplate.dialog = null;

                // Each branch returns directly, so no branch falls through into the next.
                return;
            }
            // Same sequence as kind 0, for the alarm clock button and createAlarmClockTask.
            case 1: {
                TaskTemplateDialog dialog_TaskTemplate2 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskAlarmClock = 2131298262;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate2.app;
                app.logAction(logSource, "pressed tbTasksAddTaskAlarmClock", buttonId, m__tbTasksAddTaskAlarmClock);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createAlarmClockTask((ActiveConfig) dialog_TaskTemplate2.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate2.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate2.dialog).dismissDialog();
                dialog_TaskTemplate2.dialog = null;

                return;
            }
            // Kind 2 builds a question task.
            case 2: {
                TaskTemplateDialog dialog_TaskTemplate5 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskQuestion = 2131298271;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate5.app;
                app.logAction(logSource, "pressed tbTasksAddTaskQuestion", buttonId, m__tbTasksAddTaskQuestion);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createQuestionTask((ActiveConfig) dialog_TaskTemplate5.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate5.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate5.dialog).dismissDialog();
                dialog_TaskTemplate5.dialog = null;

                return;
            }
            // Kind 3 builds an examine-document task.
            case 3: {
                TaskTemplateDialog dialog_TaskTemplate9 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPatientDocument = 2131298265;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate9.app;
                app.logAction(logSource, "pressed tbTasksAddTaskPatientDocument", buttonId, m__tbTasksAddTaskPatientDocument);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createExamineDocumentTask((ActiveConfig) dialog_TaskTemplate9.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate9.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate9.dialog).dismissDialog();
                dialog_TaskTemplate9.dialog = null;

                return;
            }
            // Kinds 4, 5 and 6 call the three activity factory methods in order:
            // createActivityOneTask, createActivityTwoTask and createActivityThreeTask.
            case 4: {
                TaskTemplateDialog dialog_TaskTemplate11 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPatientSurvey1 = 2131298267;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate11.app;
                app.logAction(logSource, "pressed tbTasksAddTaskPatientSurvey1", buttonId, m__tbTasksAddTaskPatientSurvey1);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createActivityOneTask((ActiveConfig) dialog_TaskTemplate11.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate11.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate11.dialog).dismissDialog();
                dialog_TaskTemplate11.dialog = null;

                return;
            }
            // Kind 5 is the second of the three activity tasks, logged under the Survey2 label.
            case 5: {
                TaskTemplateDialog dialog_TaskTemplate12 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPatientSurvey2 = 2131298268;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate12.app;
                app.logAction(logSource, "pressed tbTasksAddTaskPatientSurvey2", buttonId, m__tbTasksAddTaskPatientSurvey2);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createActivityTwoTask((ActiveConfig) dialog_TaskTemplate12.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate12.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate12.dialog).dismissDialog();
                dialog_TaskTemplate12.dialog = null;

                return;
            }
            // Kind 6 is the third activity task, logged under the Survey3 label.
            case 6: {
                TaskTemplateDialog dialog_TaskTemplate13 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPatientSurvey3 = 2131298269;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate13.app;
                app.logAction(logSource, "pressed tbTasksAddTaskPatientSurvey3", buttonId, m__tbTasksAddTaskPatientSurvey3);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createActivityThreeTask((ActiveConfig) dialog_TaskTemplate13.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate13.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate13.dialog).dismissDialog();
                dialog_TaskTemplate13.dialog = null;

                return;
            }
            // Kind 7 builds a tools task, logged under the Custom1 label.
            case 7: {
                TaskTemplateDialog dialog_TaskTemplate14 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskCustom1 = 2131298263;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate14.app;
                app.logAction(logSource, "pressed tbTasksAddTaskCustom1", buttonId, m__tbTasksAddTaskCustom1);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createToolsTask((ActiveConfig) dialog_TaskTemplate14.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate14.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate14.dialog).dismissDialog();
                dialog_TaskTemplate14.dialog = null;

                return;
            }
            // Kind 8 builds a list task, logged under the CustomAll label.
            case 8: {
                TaskTemplateDialog dialog_TaskTemplate15 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskCustomAll = 2131298264;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate15.app;
                app.logAction(logSource, "pressed tbTasksAddTaskCustomAll", buttonId, m__tbTasksAddTaskCustomAll);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createListTask((ActiveConfig) dialog_TaskTemplate15.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate15.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate15.dialog).dismissDialog();
                dialog_TaskTemplate15.dialog = null;

                return;
            }

            // Catches every kind outside 0 to 8, for example 9 or -1, and builds a medicine
            // reminder task logged under the Pill label.
            default: {
                TaskTemplateDialog dialog_TaskTemplate3 = user;
                logSource = subjectId;
                buttonId = Lev_ThisApplication.uiEventType;
                Integer m__tbTasksAddTaskPill = 2131298270;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog_TaskTemplate3.app;
                app.logAction(logSource, "pressed tbTasksAddTaskPill", buttonId, m__tbTasksAddTaskPill);
                ((ToggleButton) view).setChecked(false);
                task = app.taskFactory.createMedicineReminderTask((ActiveConfig) dialog_TaskTemplate3.host, null);
                TabPageGroup taskParent = (TabPageGroup) dialog_TaskTemplate3.parentTask;
                new TaskEditDialog(taskParent, task, true, false, false);
                ((AlertDialogHelper) dialog_TaskTemplate3.dialog).dismissDialog();
                dialog_TaskTemplate3.dialog = null;

                return;
            }

        }
    }
}
