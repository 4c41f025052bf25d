package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Menu button of a task in a member's task list (kind 1): opens the task's detail for the actions.
 */
public final class TaskClickListener implements View.OnClickListener {
    public final TaskDetailFragment fragment;
    public final DialogConfig task;
    public final int kind;

    public TaskClickListener(TaskDetailFragment fragment, DialogConfig task, int kind) {
        this.fragment = fragment;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TaskDetailFragment owner = fragment;
        Lev_ThisApplication app = owner.app;
        try {
            new TaskDetailFragment(owner.groupRecord, app.mainActivity, task, owner.timeFormatter.getServerTime(), null);
        } catch (Exception e) {
            app.handleException(e, "Dialog_TaskDetailMenu.menuButton.onClick: ", null);
        }
    }
}
