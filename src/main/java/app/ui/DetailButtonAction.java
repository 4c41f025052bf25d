/*
 * Saves one value typed into a task-detail dialog and records when it was saved. The action number
 * chooses one of nine task fields: three text, three whole-number and three decimal. Each branch
 * does the same steps. It stores the input text as the field's tag, parses the input if the field
 * is numeric, and writes the value and one server timestamp to the task. It then stores the task
 * through the event store, copies the timestamp to the task detail and stores that through the
 * task store. Finally it hides the input layout and notifies the dialog's owner. Every branch ends
 * by reloading the dialog's task details, whether the save worked or failed.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Runnable that carries everything one button press needs. Values 0 to 7 select a specific field,
 * and any other value, including negatives, falls to the decimal field in the default branch.
 */
public final class DetailButtonAction implements Runnable {
    public final TaskDetailFragment dialog;
    public final EditText input;
    /**
     * Record that receives the value, its timestamp and the dirty flag, and is saved with
     * eventStore.updateEvent.
     */
    public final DialogConfig task;
    /**
     * Record that only receives a copy of the save time, and is saved with taskStore.updateTask.
     */
    public final DialogConfig taskDetail;
    /**
     * Hidden after a successful save; the whole-number branches make it visible again when the
     * input is blank or does not parse.
     */
    public final LinearLayout layout;
    public final int action;

    public DetailButtonAction(TaskDetailFragment dialog, EditText input, DialogConfig task, DialogConfig ttd, LinearLayout ll, int action) {
        this.action     = action;
        this.dialog     = dialog;
        this.input      = input;
        this.task       = task;
        this.taskDetail = ttd;
        this.layout     = ll;
    }

    // An exception thrown while logging the tag failure skips the update and is logged by the outer handler.
    @Override
    public void run() {
        // Trimmed input that the numeric branches parse and quote back in the error message.
        String errString;
        Lev_ThisApplication app = dialog.app;
        // Every case returns after reloading the details, so no case falls through into the next.
        switch (action) {
            case 0: //stringButton2
                try {
                    try {
                        // Has its own try so that a failure to set the tag is only logged and the
                        // save still goes ahead.
                        input.setTag(input.getText().toString());
                    } catch (Exception e1) {
                        app.logException(e1, "Dialog_TaskDetailMenu.btnActionString2.onClick: ", null);
                    }

                    task.actionString2 = input.getText().toString();
                    // Chained assignment: one server time goes to both the task's time field and
                    // dialog.endTimeMs, and is copied to taskDetail below, so all three hold the
                    // same value.
                    task.actionString2Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                    // Set before updateEvent so the stored event carries the dirty mark.
                    task.dirty        = true;
                    // The event is stored before the detail; if this call throws, taskDetail is
                    // not updated, the layout stays shown and onActionSaved is skipped.
                    app.dataManager.eventStore.updateEvent(task);
                    taskDetail.myActionString2Ms = task.actionString2Time;
                    app.dataManager.taskStore.updateTask(taskDetail);

                    // Reached only after both stores succeed.
                    layout.setVisibility(View.GONE);
                    // Each branch passes its own code here (253 to 261), together with both
                    // updated records.
                    dialog.ownerRecord.onActionSaved(256, taskDetail, task);
                } catch (Exception e1) {
                    app.logException(e1, "Dialog_TaskDetailMenu.btnActionString2.onClick: ", null);
                }
                // Sits outside the try, so the reload also runs after any caught failure.
                dialog.loadTaskDetails();
                return;
            case 1: //longButton3
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e3) {
                        app.logException(e3, "Dialog_TaskDetailMenu.btnActionLong3.onClick: ", null);
                    }

                    // A limit of 1 makes split return the whole text as its only element, so trim
                    // only strips the ends: " 42 " becomes "42", while "4\n2" keeps its inner
                    // newline and fails to parse.
                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    // Blank or whitespace-only input stores nothing and shows "Blank Error".
                    if (!errString.isEmpty()) {
                        try {
                            // Accepts an optional sign; "12.5" or anything above
                            // 9223372036854775807 throws NumberFormatException and goes to the
                            // catch below.
                            task.actionLong3 = Long.parseLong(errString);
                            task.actionLong3Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionLong3Ms = task.actionLong3Time;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            dialog.ownerRecord.onActionSaved(261, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionLong3.onClick: ", null);
                            // Shows the layout again so the input can be corrected; the message
                            // puts the rejected text on the first line and the exception on the
                            // second.
                            layout.setVisibility(View.VISIBLE);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        // Blank input also keeps the layout shown.
                        layout.setVisibility(View.VISIBLE);
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e4) {
                    app.logException(e4, "Dialog_TaskDetailMenu.btnActionLong3.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 2: //double button2
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e7) {
                        app.logException(e7, "Dialog_TaskDetailMenu.btnActionDouble2.onClick: ", null);
                    }

                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    if (!errString.isEmpty()) {
                        try {
                            // Accepts forms such as "1e3" (stored as 1000.0) and "NaN", which the
                            // whole-number branches reject.
                            task.actionDouble2 = Double.parseDouble(errString);
                            task.actionDouble2Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionDouble2Ms = task.actionDouble2Time;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            dialog.ownerRecord.onActionSaved(257, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            // Unlike the whole-number branches, the decimal branches leave the
                            // layout's visibility unchanged on a parse failure or blank input.
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionDouble2.onClick: ", null);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e8) {
                    app.logException(e8, "Dialog_TaskDetailMenu.btnActionDouble2.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 3:    //string button
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e9) {
                        app.logException(e9, "Dialog_TaskDetailMenu.btnActionString.onClick: ", null);
                    }

                    // Text fields are stored as typed, without trim or parse, so blank text is
                    // saved as well.
                    task.actionString = input.getText().toString();
                    task.actionStringTime = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                    task.dirty        = true;
                    app.dataManager.eventStore.updateEvent(task);
                    taskDetail.myActionStringMs = task.actionStringTime;
                    app.dataManager.taskStore.updateTask(taskDetail);

                    layout.setVisibility(View.GONE);
                    dialog.ownerRecord.onActionSaved(253, taskDetail, task);
                } catch (Exception e2) {
                    app.logException(e2, "Dialog_TaskDetailMenu.btnActionString.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 4: //long button2
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e8) {
                        app.logException(e8, "Dialog_TaskDetailMenu.btnActionLong2.onClick: ", null);
                    }

                    // Same trim and parse rules as the other whole-number branches.
                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    if (!errString.isEmpty()) {
                        try {
                            task.actionLong2 = Long.parseLong(errString);
                            task.actionLong2Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionLong2Ms = task.actionLong2Time;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            // Notifies the owner with code 258 after both stores succeed.
                            dialog.ownerRecord.onActionSaved(258, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionLong2.onClick: ", null);
                            layout.setVisibility(View.VISIBLE);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e6) {
                    app.logException(e6, "Dialog_TaskDetailMenu.btnActionLong2.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 5: // string3
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e9) {
                        app.logException(e9, "Dialog_TaskDetailMenu.btnActionString3.onClick: ", null);
                    }

                    // Text stored untrimmed, as in the other text branches.
                    task.actionString3 = input.getText().toString();
                    task.actionString3Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                    task.dirty        = true;
                    app.dataManager.eventStore.updateEvent(task);
                    taskDetail.myActionString3Ms = task.actionString3Time;
                    app.dataManager.taskStore.updateTask(taskDetail);

                    layout.setVisibility(View.GONE);
                    dialog.ownerRecord.onActionSaved(259, taskDetail, task);
                } catch (Exception e7) {
                    app.logException(e7, "Dialog_TaskDetailMenu.btnActionString3.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 6: //double3
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e9) {
                        app.logException(e9, "Dialog_TaskDetailMenu.btnActionDouble3.onClick: ", null);
                    }

                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    if (!errString.isEmpty()) {
                        try {
                            // Same decimal rules as the other decimal branches.
                            task.actionDouble3 = Double.parseDouble(errString);
                            task.actionDouble3Time = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionDouble3Ms = task.actionDouble3Time;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            dialog.ownerRecord.onActionSaved(260, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionDouble3.onClick: ", null);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e2) {
                    app.logException(e2, "Dialog_TaskDetailMenu.btnActionDouble3.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            case 7: // longButton
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e9) {
                        app.logException(e9, "Dialog_TaskDetailMenu.btnActionLong.onClick: ", null);
                    }

                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    if (!errString.isEmpty()) {
                        try {
                            // Whole-number parse for the field handled by action 7.
                            task.actionLong = Long.parseLong(errString);
                            task.actionLongTime = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionLongMs = task.actionLongTime;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            dialog.ownerRecord.onActionSaved(255, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionLong.onClick: ", null);
                            layout.setVisibility(View.VISIBLE);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e4) {
                    app.logException(e4, "Dialog_TaskDetailMenu.btnActionLong.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
            default: //double button
                try {
                    try {
                        input.setTag(input.getText().toString());
                    } catch (Exception e9) {
                        app.logException(e9, "Dialog_TaskDetailMenu.btnActionDouble.onClick: ", null);
                    }

                    errString = input.getText().toString().split("\n", 1)[0].trim();
                    if (!errString.isEmpty()) {
                        try {
                            // Handles every action value not matched above.
                            task.actionDouble = Double.parseDouble(errString);
                            task.actionDoubleTime = dialog.endTimeMs = dialog.timeFormatter.getServerTime();
                            task.dirty        = true;
                            app.dataManager.eventStore.updateEvent(task);
                            taskDetail.myActionDoubleMs = task.actionDoubleTime;
                            app.dataManager.taskStore.updateTask(taskDetail);

                            layout.setVisibility(View.GONE);
                            dialog.ownerRecord.onActionSaved(254, taskDetail, task);
                        } catch (NumberFormatException e5) {
                            app.logException(e5, "Dialog_TaskDetailMenu.btnActionDouble.onClick: ", null);
                            dialog.showTaskInfo(String.format("%s\n%s", errString, e5));
                        }
                    } else {
                        // The decimal-branch blank case shows the message but does not touch the
                        // layout.
                        dialog.showTaskInfo("Blank Error");
                    }
                } catch (Exception e4) {
                    app.logException(e4, "Dialog_TaskDetailMenu.btnActionDouble.onClick: ", null);
                }
                dialog.loadTaskDetails();
                return;
        }
    }


}
