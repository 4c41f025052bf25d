package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Saves the estimated completion picked in the task detail (Dialog_TaskDetailMenu): the time set with
 * the estimate seek bar goes to the task's event, event and task are stored and the detail reloads.
 */
public final class TaskSubmitter implements Runnable {
    public final TaskDetailFragment fragment;
    public final DialogConfig event;
    public final DialogConfig task;
    public final View primaryView;
    public final View secondaryView;
    public final View hiddenLayout;
    public final int kind;

    public TaskSubmitter(TaskDetailFragment fragment, Button primaryButton, LinearLayout secondaryLayout, Button secondaryButton, DialogConfig event, DialogConfig task, int kind) {
        this.fragment = fragment;
        this.primaryView = primaryButton;
        this.hiddenLayout = secondaryLayout;
        this.secondaryView = secondaryButton;
        this.event = event;
        this.task = task;
        this.kind = kind;
    }

    public TaskSubmitter(TaskDetailFragment fragment, ImageView leftIcon, ImageView rightIcon, DialogConfig event, DialogConfig task, LinearLayout detailLayout) {
        this.fragment = fragment;
        this.primaryView = leftIcon;
        this.secondaryView = rightIcon;
        this.event = event;
        this.task = task;
        this.hiddenLayout = detailLayout;
        this.kind = 2;
    }

    @Override
    public final void run() {
        TaskDetailFragment fragment = this.fragment;
        Lev_ThisApplication app = fragment.app;
        try {
            Long remainder = (Long) fragment.estCompleteSeekBar.getTag();
            event.estimateTime = fragment.startTimeMs + fragment.estCompleteSeekBar.getProgress() * 300000L
                    + (remainder == null ? 0L : remainder);
            event.dirty = true;
            app.database.eventTable.saveEvent(event);
            app.database.taskTable.saveTask(task);
            hiddenLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            app.logException(e, "Dialog_TaskDetailMenu.btnEstCompleteSave.onClick: ", null);
        }
        fragment.loadTaskDetails();
    }
}
