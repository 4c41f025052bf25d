package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Click listener of sections.
 * kind 6: tracking toggle of my device section: shows the tracking state again and opens the sharing settings;
 * kind 20: photo row of a task's actions: shows or hides the film strip and the photo buttons;
 * kind 21: save button of a task's estimated completion: stores the chosen time on the event and the task.
 */
public final class SectionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final View[] views;
    public final DialogConfig task;
    public final DialogConfig event;

    public SectionClickListener(int kind, MainScreenHost owner) {
        this.kind = kind;
        this.owner = owner;
        this.views = null;
        this.task = null;
        this.event = null;
    }

    public SectionClickListener(LinearLayout filmStrip, Button saveButton, Button endButton, Button startButton, LinearLayout photoRow) {
        this.kind = 20;
        this.owner = null;
        this.views = new View[]{filmStrip, saveButton, endButton, startButton, photoRow};
        this.task = null;
        this.event = null;
    }

    public SectionClickListener(TaskDetailFragment owner, LinearLayout buttonLayout, DialogConfig task, LinearLayout estimateRow, DialogConfig event) {
        this.kind = 21;
        this.owner = owner;
        this.views = new View[]{buttonLayout, estimateRow};
        this.task = task;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                MainScreenHost host = (MainScreenHost) owner;
                Lev_ThisApplication app = host.activityContext.app;
                app.applyModeState(host.trackToggle, app.isFirstModeOn(), app.isSecondModeOn());
                new SharingTask(app.mainActivity.activeConfig, app.mainActivity);
                return;
            }
            case 20: {
                int visibility = views[0].getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                for (int i = 0; i < 4; i++)
                    views[i].setVisibility(visibility);
                views[4].invalidate();
                return;
            }
            default: {
                TaskDetailFragment fragment = (TaskDetailFragment) owner;
                Lev_ThisApplication app = fragment.app;
                try {
                    Long remainder = (Long) fragment.estCompleteSeekBar.getTag();
                    event.estimateTime = fragment.startTimeMs + fragment.estCompleteSeekBar.getProgress() * 300000L
                            + (remainder == null ? 0L : remainder);
                    event.dirty = true;
                    app.database.eventTable.saveEvent(event);
                    app.database.taskTable.saveTask(task);
                    views[1].setVisibility(View.GONE);
                } catch (Exception e) {
                    app.logException(e, "Dialog_TaskDetailMenu.btnEstCompleteSave.onClick: ", null);
                }
                fragment.loadTaskDetails();
                return;
            }
        }
    }
}
