package app.callbacks;

import app.device.RepeatingTimer;
import app.ui.BackgroundTask;
import app.ui.ContactSelection;
import app.ui.EditGroupDialog;
import app.ui.EditGroupRunnable;
import app.ui.EditPlaceDialog;
import app.ui.EmojiGridDialog;
import app.ui.TaskDetailFragment;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

/**
 * Runnables of several owners, by kind:
 * 5: the group editor takes the selected contact's name;
 * 7: tick of a repeating timer: runs its task and posts the next tick;
 * 8: confirmed deletion of a place: runs the place's save task, which deletes it;
 * 10: refreshes the categories of the emoji grid;
 * 14: closes the task detail dialog;
 * 16: refresh tick of the image editor: closes it when the main screen is gone.
 */
public final class CancelCallback implements Runnable {
    public final int kind;
    public final Object owner;

    public CancelCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                EditGroupDialog dialog = ((EditGroupRunnable) owner).dialog;
                try {
                    ContactSelection selection = dialog.app.contactSelection;
                    if (selection.name != null) {
                        dialog.nameInput.setText(selection.name);
                    }
                } catch (Exception e) {
                    dialog.app.handleException(e, "Dialog_EditGroup.ApplySelectedContact.run: ", null);
                }
                return;
            }
            case 7: {
                RepeatingTimer timer = (RepeatingTimer) owner;
                if (timer.running) {
                    timer.task.run();
                    timer.handler.postDelayed(this, timer.intervalMs);
                }
                return;
            }
            case 8: {
                EditPlaceDialog dialog = (EditPlaceDialog) owner;
                new BackgroundTask(dialog).execute(new String[]{""});
                return;
            }
            case 10:
                ((EmojiGridDialog) owner).populateCategories();
                return;
            case 14:
                ((TaskDetailFragment) owner).dialogHolder.dismissDialog();
                return;
            default: {
                LevActivityFrag_EditImage activity = (LevActivityFrag_EditImage) owner;
                activity.app.refreshState.lastRefreshMillis = activity.clock.getServerTime();
                if (activity.app.mainScreen == null) {
                    activity.stopRefresh();
                    activity.finish();
                }
                return;
            }
        }
    }
}
