package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskMenuActionRunnable implements Runnable {
    public final View primaryButton, secondaryButton;
    public final LinearLayout container;
    public final DialogConfig event;
    public final TaskDetailFragment fragment;
    public final DialogConfig task;
    public final int mode;

    public TaskMenuActionRunnable(TaskDetailFragment o, Button btnAction, LinearLayout ll, Button btnOther,
                                  DialogConfig currentTask, DialogConfig CurrentEve, int mNeeded) {
                                                mode = mNeeded; fragment = o;
                                                 primaryButton = btnAction; container = ll;
                                                 secondaryButton = btnOther;
                                                 task = currentTask; event = CurrentEve;
    }

    public TaskMenuActionRunnable(TaskDetailFragment o, ImageView btnPhoto, ImageView currentBadge, DialogConfig currentTask,
                                  DialogConfig CurrentEve, LinearLayout ll) {
                                                mode = 2; fragment = o;
                                                 primaryButton = btnPhoto; secondaryButton = currentBadge;
                                                 task = currentTask; event = CurrentEve;
                                                container = ll;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: { //region Dialog_TaskDetailMenu.btnAction_Start.onClick
                TaskDetailFragment o = this.fragment;
                this.primaryButton.setVisibility(View.GONE); this.container.setVisibility(((Button) this.secondaryButton).getVisibility());
                DialogConfig currentTask = this.task;
                if (currentTask.startTime != null) {return;} //already started
                Lev_ThisApplication t1 = o.app;
                o.endTimeMs = o.timeFormatter.now();
                currentTask.startTime = o.endTimeMs;
                currentTask.lastChanged = currentTask.startTime;
                currentTask.changed = true;
                t1.stores.taskStore.saveTask(currentTask);
                DialogConfig eve = this.event;
                eve.startTime = currentTask.startTime; eve.lastTime = eve.startTime;
                t1.stores.configStore.saveConfig(eve);
                o.ownerRecord.callBack(232, eve, currentTask);
                if (o.isGroupMode) {o.loadTaskDetails();}
                else {o.onCloseClick();}
                break;
            }
            case 1: { //region Dialog_TaskDetailMenu.btnAction_Stop.onClick
                TaskDetailFragment o = this.fragment;
                this.primaryButton.setVisibility(View.GONE); this.container.setVisibility(((Button) this.secondaryButton).getVisibility());
                DialogConfig currentTask = this.task;
                if (currentTask.stopTime != null) {return;} //already stopped
                Lev_ThisApplication t1 = o.app;
                o.endTimeMs = o.timeFormatter.now();
                currentTask.stopTime = o.endTimeMs;
                currentTask.lastChanged = currentTask.stopTime;
                currentTask.changed = true;
                t1.stores.taskStore.saveTask(currentTask);
                DialogConfig eve = this.event;
                eve.stopTime = currentTask.stopTime; eve.lastTime = eve.stopTime;
                t1.stores.configStore.saveConfig(eve);
                o.ownerRecord.callBack(237, eve, currentTask);
                if (o.isGroupMode) {o.loadTaskDetails();}
                else {o.onCloseClick();}
                break;
            }
            default: //btnActionPhoto.onClick
            {
                TaskDetailFragment fragmentDialog = this.fragment;
                ImageView button = (ImageView) this.primaryButton;
                ImageView btnStop = (ImageView) this.secondaryButton;
                DialogConfig current_Task = this.task;
                DialogConfig CurrentEve = this.event;
                View bodyView = this.container;
                Lev_ThisApplication t1 = fragmentDialog.app;

                try {
                    String EndPhoto = (String) button.getTag();
                    String EndBadge = (String) btnStop.getTag();
                    if (EndBadge == null) {EndBadge = "";}
                    current_Task.photoTag = (EndPhoto != null) ? EndPhoto : "";
                    current_Task.badgeTag = (EndBadge != null) ? EndBadge : "";
                    fragmentDialog.endTimeMs = fragmentDialog.timeFormatter.now();
                    // only save the pics and the end time
                    current_Task.photoTime = fragmentDialog.endTimeMs;
                    current_Task.changed = true;
                    t1.stores.taskStore.saveTask(current_Task);
                    CurrentEve.photoTime = current_Task.photoTime;
                    t1.stores.configStore.saveConfig(CurrentEve);
                    bodyView.setVisibility(View.GONE);
                    fragmentDialog.ownerRecord.callBack(251, CurrentEve, current_Task);
                    fragmentDialog.loadTaskDetails();
                } catch (Exception e) {
                    t1.handleError(e, "Dialog_TaskDetailMenu.btnActionPhoto.onClick: ", null);
                }
                break;
            }
        }
    }
}
