/*
 * Carries out one action from a task detail menu: cancel (mode 0), complete (mode 1) or saving an
 * action photo (any other mode, set to 2 by the image constructor). Each branch takes one
 * timestamp from the fragment's time formatter and writes it to the task and its event record.
 * Both records are saved through the application stores, then the fragment's owner record gets a
 * callback code (232, 237 or 251) with both records. The fragment reloads its task details, or
 * closes in the non-group cancel and complete cases.
 */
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

    /**
     * This constructor serves the start and stop buttons with a given mode. Those branches cast
     * secondaryButton to Button, so btnOther must be one.
     */
    public TaskMenuActionRunnable(TaskDetailFragment o, Button btnAction, LinearLayout ll, Button btnOther,
                                  DialogConfig currentTask, DialogConfig CurrentEve, int mNeeded) {
                                                mode = mNeeded; fragment = o;
                                                 primaryButton = btnAction; container = ll;
                                                 secondaryButton = btnOther;
                                                 task = currentTask; event = CurrentEve;
    }

    /**
     * This constructor fixes mode 2, which reaches the default branch. Both image views carry
     * their data as String tags: the photo on the first, the badge used as signature data on the
     * second.
     */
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
                // The action button is hidden and the container takes the other button's
                // visibility before the early-return check, so a repeated click still updates the
                // views.
                this.primaryButton.setVisibility(View.GONE); this.container.setVisibility(((Button) this.secondaryButton).getVisibility());
                DialogConfig currentTask = this.task;
                // A task that already has a cancel time returns without saving or calling back.
                if (currentTask.cancelledAt != null) {return;} //already cancelled
                Lev_ThisApplication t1 = o.app;
                // One timestamp is shared by the fragment's end time, the task's cancel and update
                // times and the event's cancel and update times, so all of them agree.
                o.endTimeMs = o.timeFormatter.now();
                currentTask.cancelledAt = o.endTimeMs;
                currentTask.lastUpdateMs = currentTask.cancelledAt;
                currentTask.isPending = true;
                t1.stores.taskStore.saveTask(currentTask);
                DialogConfig eve = this.event;
                eve.myCancelledMs = currentTask.cancelledAt; eve.lastUpdateMs = eve.myCancelledMs;
                t1.stores.configStore.saveConfig(eve);
                // Code 232 tells the owner that a cancel was saved; the task and event are passed
                // after both saves.
                o.ownerRecord.callBack(232, eve, currentTask);
                // In group mode the dialog stays open and reloads its list; otherwise it closes.
                if (o.isGroupMode) {o.loadTaskDetails();}
                else {o.onCloseClick();}
                break;
            }
            case 1: { //region Dialog_TaskDetailMenu.btnAction_Stop.onClick
                TaskDetailFragment o = this.fragment;
                this.primaryButton.setVisibility(View.GONE); this.container.setVisibility(((Button) this.secondaryButton).getVisibility());
                DialogConfig currentTask = this.task;
                // Same steps as the cancel branch, using the completion time, the event's
                // completed time and callback code 237.
                if (currentTask.completedAt != null) {return;} //already stopped
                Lev_ThisApplication t1 = o.app;
                o.endTimeMs = o.timeFormatter.now();
                currentTask.completedAt = o.endTimeMs;
                currentTask.lastUpdateMs = currentTask.completedAt;
                currentTask.isPending = true;
                t1.stores.taskStore.saveTask(currentTask);
                DialogConfig eve = this.event;
                eve.myCompletedMs = currentTask.completedAt; eve.lastUpdateMs = eve.myCompletedMs;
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
                    // Tags are cast to String; a null photo or badge is stored as an empty string.
                    String EndPhoto = (String) button.getTag();
                    String EndBadge = (String) btnStop.getTag();
                    if (EndBadge == null) {EndBadge = "";}
                    current_Task.actionPhotoData = (EndPhoto != null) ? EndPhoto : "";
                    current_Task.actionSignatureData = (EndBadge != null) ? EndBadge : "";
                    fragmentDialog.endTimeMs = fragmentDialog.timeFormatter.now();
                    // only save the pics and the end time
                    current_Task.actionPhotoMs = fragmentDialog.endTimeMs;
                    current_Task.isPending = true;
                    t1.stores.taskStore.saveTask(current_Task);
                    CurrentEve.myActionPhotoMs = current_Task.actionPhotoMs;
                    t1.stores.configStore.saveConfig(CurrentEve);
                    // The container is hidden after both saves, and the details are reloaded in
                    // group and single mode alike.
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
