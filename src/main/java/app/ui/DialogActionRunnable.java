/*
 * Runs one of four actions on a TaskEditDialog, picked by the number given at construction: 0
 * closes the dialog, 1 saves, 2 starts a DialogEditTask, and any other number reloads the schedule
 * entry's task section.
 */
package app.ui;

import android.view.View;

public final class DialogActionRunnable implements Runnable {
    public final int action;
    public final TaskEditDialog owner;

    public DialogActionRunnable(TaskEditDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                owner.getClass();
                try {
                    // The section reload is posted as action 3 before dismissDialog, so it runs on
                    // a later pass of the view's queue rather than inside the close.
                    owner.rootLayout.post(new DialogActionRunnable(owner, 3));
                    owner.dialogWrapper.dismissDialog();
                } catch (Exception ex) {
                    owner.app.logException(ex, "Dialog_EditTask.CloseClick: ", null);
                }
                break;
            }
            case 1:
                owner.saveClick();
                break;
            case 2:
                new DialogEditTask(owner, 0).execute(new String[]{""});
                break;
            default: {
                GroupSectionTasksView v = owner.scheduleEntry.tasksHolder.tasksView;
                if (v.checked) { // the section was loaded (startLoading)
                    v.summaryRow.setVisibility(View.GONE);
                    v.sectionTitle = "";
                    v.startLoading();
                }
                break;
            }
        }
    }
}
