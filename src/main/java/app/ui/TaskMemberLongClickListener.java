/*
 * Handles long presses on a task's member images. Mode 0 looks up the task's actor and any other
 * mode looks up the task's object, both within the fragment's group. When the member is found, a
 * ReportState bound to the fragment's owner record and that member is shown as a page. When it is
 * not found, only the log entry is made.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.R;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskMemberLongClickListener implements View.OnLongClickListener
{
    public final int mode;

    public final TaskDetailFragment owner;
    public final String tag;

    public final DialogConfig member;

    public TaskMemberLongClickListener(TaskDetailFragment owner, DialogConfig imgTaskActorMember, int mode) {
        this.mode = mode;

        this.owner = owner;
        this.tag = "Dialog_TaskDetailMenu.GetSingleTaskDetails_FromLocal: ";

        this.member = imgTaskActorMember;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode)
        {
        case 0:
        {
            TaskDetailFragment self = this.owner;
            self.app.logViewAction(this.tag, "long pressed imgTaskActorMember", Lev_ThisApplication.LEVEL_VIEW, R.id.imgTaskActorMember);

            // The store is created on first use and kept on the fragment for later presses.
            if (self.taskRecord == null)
                self.taskRecord = new SqliteStore(self.app);

            // findMember is keyed by group id plus member id, and a null result skips the report.
            MemberRecord actor = self.taskRecord.members.findMember(self.groupRecord.groupId, this.member.actorMemberId);

            if (actor != null) {
                ReportState report = new ReportState(this.owner.app);
                report.bind(self.ownerRecord, actor);
                self.ownerRecord.showPage(report);
            }
            break;
        }

        default:
        {
            TaskDetailFragment self = this.owner;
            self.app.logViewAction(this.tag, "long pressed imgTaskObjectMember", Lev_ThisApplication.LEVEL_VIEW, R.id.imgTaskObjectMember);

            if (self.taskRecord == null)
                self.taskRecord = new SqliteStore(self.app);

            MemberRecord object = self.taskRecord.members.findMember(self.groupRecord.groupId, this.member.objectMemberId);

            if (object != null) {
                ReportState report = new ReportState(this.owner.app);
                report.bind(self.ownerRecord, object);
                self.ownerRecord.showPage(report);
            }
            break;
        }
        } // switch

        // Returning true marks the long press as consumed whichever mode ran, so no ordinary click
        // follows it.
        return true;
    }
}
