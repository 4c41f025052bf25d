/*
 * Runs one of several refreshes of a task detail fragment's views, picked by the action fixed at
 * construction, and is used as a Runnable. Depending on the action, it reloads details and
 * re-enables dialog buttons, hides the header, refreshes an open story event menu and active group
 * sections, or invalidates or empties the member and detail sections. By default it writes each
 * section's row count into its header label. All the state it reads and writes belongs to the
 * owning fragment and its application.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskDetailRefreshTask implements Runnable {

    public final int action;
    public final TaskDetailFragment owner;

    /**
     * The action argument is ignored and 5 is stored; 5 matches no case label, so run always takes
     * the default branch.
     */
    public TaskDetailRefreshTask(TaskDetailFragment owner, int action) {
        super();
        this.owner = owner;
        // This constructor always runs the section-count refresh.
        this.action = 5;
    }

    /**
     * The byte parameter only tells this constructor apart from the other one; the given action is
     * stored as is.
     */
    public TaskDetailRefreshTask(TaskDetailFragment owner, int action, byte unused) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @SuppressWarnings("SetTextI18n")
    @Override
    public final void run() {

        final TaskDetailFragment owner = this.owner;

        switch (this.action) {
            case 0:
                // Reload the task details and re-enable the dialog buttons.
                owner.loadTaskDetails();
                // The buttons are enabled only after loadTaskDetails returns.
                owner.dialogHolder.positiveButton.setEnabled(true);
                owner.dialogHolder.negativeButton.setEnabled(true);
                // Show the detail table only when flag 32 is set and flag 28 is not.
                if (null != owner.dueTime) {
                    long flags = owner.dueTime.flags;
                    if (Lev_ThisApplication.hasFlag(flags, 32L) && !Lev_ThisApplication.hasFlag(flags, 28L)) {
                        owner.detailTable.setVisibility(View.VISIBLE);
                    } else {
                        owner.detailTable.setVisibility(View.GONE);
                    }
                }
                break;

            case 1:
                // Hide the header and repaint the list.
                owner.headerLayout.setVisibility(View.GONE);
                owner.listView.invalidate();
                break;

            case 2:
                // Refresh the story event menu, if one is open.
                try {
                    // Only the menu refresh sits inside this try; exceptions in the section
                    // refresh below propagate out of run.
                    StoryEventMenuDialog menuDialog = owner.app.storyEventMenuDialog;
                    if (null != menuDialog) {
                        menuDialog.renderTask();
                    }
                } catch (Exception e) {
                    owner.app.reportError(e, "Dialog_TaskDetailMenu.CloseClick: ", null);
                }
                // Refresh the member-icon panel when it is active.
                TabPageGroup group = owner.ownerRecord;
                // ownerRecord and its sections must be non-null here, as nothing below is guarded.
                CloseablePanel memberIcons = group.sections.u;
                if (memberIcons.active) {
                    memberIcons.onRefresh();
                }
                // Reset and reload the group task section when it is active.
                GroupSectionTasksView groupMembers = group.sections.v;
                if (groupMembers.active) {
                    groupMembers.summaryRow.setVisibility(View.GONE);
                    // sectionTitle is cleared before startLoading, so loading begins from an empty
                    // title.
                    groupMembers.sectionTitle = "";
                    groupMembers.startLoading();
                }
                break;

            case 3:
                // Clear the member section tag, then redraw it and its children.
                owner.memberSection.setTag(null);
                // Children are invalidated one by one, then the section itself; the child count is
                // read once before the loop.
                for (int i = 0, n = owner.memberSection.getChildCount(); i < n; ++i) {
                    owner.memberSection.getChildAt(i).invalidate();
                }
                owner.memberSection.invalidate();
                break;

            case 4:
                // Remove all rows from the detail sections.
                owner.memberSection.removeAllViewsInLayout();
                owner.memberSection.invalidate();
                owner.taskActionsLayout.removeAllViewsInLayout();
                owner.taskActionsLayout.invalidate();
                owner.reminderLayout.removeAllViewsInLayout();
                owner.reminderLayout.invalidate();
                owner.alarmLayout.removeAllViewsInLayout();
                owner.alarmLayout.invalidate();
                owner.completionLayout.removeAllViewsInLayout();
                owner.completionLayout.invalidate();
                owner.groupSection.invalidate();
                break;

            default:
                // Reset each section's tag, show its row count in its header
                // and show the sections that have rows.
                try {
                    // Each of the four sections follows the same steps: clear its tag, count its
                    // children, format the header as a name plus the count in the app's locale,
                    // show the section when the count is positive, then repaint. For example, 3
                    // rows give the name followed by (3) and a visible section; 0 rows give (0)
                    // and leave the visibility unchanged, so an empty section is never hidden
                    // here.
                    owner.taskActionsLayout.setTag(null);
                    int count = owner.taskActionsLayout.getChildCount();
                    owner.groupHeaderLabel.setText(String.format(
                            owner.app.locale,
                            "%s (%d)",
                            (!owner.app.useAlternateLabels) ? owner.resources.getString(2131887683) : owner.resources.getString(2131887693),
                            count
                    ));
                    if (count > 0) {
                        owner.taskActionsLayout.setVisibility(View.VISIBLE);
                    }
                    owner.taskActionsLayout.invalidate();

                    owner.alarmLayout.setTag(null);
                    // alarmLayout's count goes to memberDateLabel; the next two pairs are
                    // reminderLayout with memberStatusLabel and completionLayout with
                    // memberTimeLabel.
                    count = owner.alarmLayout.getChildCount();
                    owner.memberDateLabel.setText(String.format(
                            owner.app.locale,
                            "%s (%d)",
                            (!owner.app.useAlternateLabels) ? owner.resources.getString(2131887686) : owner.resources.getString(2131887680),
                            count
                    ));
                    if (count > 0) {
                        owner.alarmLayout.setVisibility(View.VISIBLE);
                    }
                    owner.alarmLayout.invalidate();

                    owner.reminderLayout.setTag(null);
                    count = owner.reminderLayout.getChildCount();
                    owner.memberStatusLabel.setText(String.format(
                            owner.app.locale,
                            "%s (%d)",
                            (!owner.app.useAlternateLabels) ? owner.resources.getString(2131887684) : owner.resources.getString(2131887675),
                            count
                    ));
                    if (count > 0) {
                        owner.reminderLayout.setVisibility(View.VISIBLE);
                    }
                    owner.reminderLayout.invalidate();

                    owner.completionLayout.setTag(null);
                    count = owner.completionLayout.getChildCount();
                    owner.memberTimeLabel.setText(String.format(
                            owner.app.locale,
                            "%s (%d)",
                            (!owner.app.useAlternateLabels) ? owner.resources.getString(2131887685) : owner.resources.getString(2131887691),
                            count
                    ));
                    if (count > 0) {
                        owner.completionLayout.setVisibility(View.VISIBLE);
                    }
                    owner.completionLayout.invalidate();

                    owner.groupSection.invalidate();

                } catch (Exception e) {
                    // An exception stops the remaining sections and is only logged, not reported
                    // through reportError.
                    owner.app.logError("Dialog_TaskDetailMenu.GetMemberTaskDetails_FromLocal: ", e);
                }
                break;
        }

    }
}
