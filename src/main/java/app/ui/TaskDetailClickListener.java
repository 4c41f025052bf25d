/*
 * Forwards clicks in the task detail to TaskDetailFragment handlers according to the mode fixed at
 * construction. Modes 3 and 9 edit, 4 and 5 adjust the estimated completion, 6 and 10 copy, and 7
 * and 8 close. Mode 0 and the default branch also edit, but with different flags, and first
 * uncheck the clicked toggle.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


public final class TaskDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskDetailFragment taskDetail;

    public TaskDetailClickListener(TaskDetailFragment dialog, int mode) {
        this.mode = mode;
        this.taskDetail = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final TaskDetailFragment taskDetail = this.taskDetail;
                ((ToggleButton) view).setChecked(false);
                taskDetail.onEditClick(false, true);
                break;
            }
            case 1: {
                final TaskDetailFragment taskDetail2 = this.taskDetail;
                final Integer flag = Lev_ThisApplication.LOG_CLICK;
                final Integer flag2 = R.id.tbListItemMemberBtn;
                final Lev_ThisApplication app = taskDetail2.app;
                app.logViewEvent("Dialog_TaskDetailMenu.renderTasks: ",
                        "pressed tbListItemMemberBtn", flag, flag2);
                ((ToggleButton) view).setChecked(false);
                // Opens a member dialog for the task's group with a fixed set of boolean flags.
                new MemberDialog(taskDetail2.groupRecord, app.mainActivity, false, false, false, true, false, null);
                break;

            }
            case 2: {
                TaskDetailFragment taskDetail = this.taskDetail;
                // Only when the story section shows events. Prev and next each flip between
                // VISIBLE and GONE; any other state, such as INVISIBLE, becomes GONE on the next
                // press.
                if (taskDetail.ownerRecord.controller.storySection.showEvents) {
                    taskDetail.prevButton.setVisibility(taskDetail.prevButton.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    taskDetail.nextButton.setVisibility(taskDetail.nextButton.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 3:
                this.taskDetail.onEditClick(false, false);
                break;
            case 4:
            case 5:
                // Both adjust modes share one handler, which receives the clicked view.
                this.taskDetail.onEstCompleteAdjustClick(view);
                break;
            case 6:
                this.taskDetail.onCopyClick();
                break;
            case 7:
                this.taskDetail.onCloseClick();
                break;
            case 8:
                this.taskDetail.onCloseClick();
                break;
            case 9:
                this.taskDetail.onEditClick(false, false);
                break;
            case 10:
                this.taskDetail.onCopyClick();
                break;

            default: {
                final TaskDetailFragment taskDetail = this.taskDetail;
                ((ToggleButton) view).setChecked(false);
                taskDetail.onEditClick(true, false);
                break;
            }
        }
    }
}
