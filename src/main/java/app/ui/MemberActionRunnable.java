/*
 * Runs one of several actions for an EditMemberDialog, chosen by the kind fixed at construction:
 * asking for the contacts or storage permission, clearing the member photo, starting a
 * GroupActionTask for the member's group, refreshing the dialog's views, or posting a
 * ClickCallback. Every branch reads and changes state through the owner dialog, so the dialog's
 * fields must be set before the runnable runs.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import androidx.core.app.ActivityCompat;

import app.ui.ClickCallback;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class MemberActionRunnable implements Runnable
{
	public final EditMemberDialog owner;
	/**
	 * Selects the branch in run(); 5, and any value other than 0–4 and 6, reaches the default
	 * branch.
	 */
	public final int kind;
	

	public MemberActionRunnable(EditMemberDialog theHost, int kind)
	{
		this.kind = kind;
		this.owner = theHost;
	}

	@Override
	public final void run()
	{
		EditMemberDialog my = owner;

		switch (kind) {
			case 0:  // request the contacts permission
			{
				ActivityCompat.requestPermissions(my.app.activity, new String[]{"android.permission.READ_CONTACTS"}, 150);
			}
			break;

			case 1:  // RunnableGrantPermissionStorage
			{
				my.app.logInfo("Dialog_EditMember.RunnableGrantPermissionStorage: ", "action RunnableGrantPermissionStorage", Lev_ThisApplication.TAG);

				// From Android 13 (TIRAMISU) image access is requested as READ_MEDIA_IMAGES under
				// code 142, and earlier as WRITE_EXTERNAL_STORAGE under code 140, so the
				// permission result can tell the two requests apart.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				{
					ActivityCompat.requestPermissions(my.app.activity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 142);
				}
				else
				{
					ActivityCompat.requestPermissions(my.app.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 140);
				}
			}
			break;

			case 2: // remove the photo
			{
				my.photoView.setTag("DELETE");
				// The rounded default bitmap replaces the old image before the view is hidden, so
				// if the view is shown again it no longer shows the removed photo.
				my.photoView.setImageDrawable(my.app.imageHelper.roundBitmap(my.app.imageHelper.defaultBitmap));
				my.photoView.setVisibility(View.GONE);
				my.photoButtonA.setVisibility(View.GONE);
				my.photoButtonB.setVisibility(View.GONE);
				my.photoButtonC.setVisibility(View.GONE);
				my.photoRemoveButton.setVisibility(View.VISIBLE);
				my.photoAddButton.setVisibility(View.VISIBLE);
			}
			break;

			case 3:
			{
				// The ids are stored on the session and member list first, so they are in place
				// when the task, which is handed only the member list, starts.
				my.settings.session.lastEntryId = my.entry.rowId;
				my.memberList.selectedGroupId = my.member.record.groupId;
				my.memberList.pendingGuestId = my.member.record.regGroupMemberId; // the member DB_TMM_GroupMemberDelete sends

				if (my.memberList.selectedGroupId != null)
				{
					GroupActionTask task = new GroupActionTask(my.memberList, 9);
					task.execute("");

					if (my.member.dirty)
						my.app.debugLog.output.write(String.format(my.app.locale, "RegGroupID = %d", my.member.record.registeredGroupId));
				} else
				{
					my.app.debugLog.output.write(String.format(my.app.locale, "RowID = %d", my.settings.rowId));
					my.memberList.setGroupSpinner(false);
				}
			}
			break;


			case 4:
			{
				// Same order as kind 3, for GroupActionTask kind 3: the ids are stored before the
				// task starts.
				my.memberList.selectedMemberId = my.member.memberId;
				my.memberList.selectedGroupId = my.member.record.groupId;

				GroupActionTask task = new GroupActionTask(my.memberList, 3);
				task.execute("");
			}
			break;

			case 6:  // the icon chosen in the thumbnail grid is shown
			{
				my.refreshViews(true);
			}
			break;

			default:  // Runnable_ApplySelectedContact
			{
				try
				{
					// ClickCallback 7 is queued on the dialog's handler and runs later, not inside
					// this run; an exception while posting is logged, not thrown.
					my.handler.post(new ClickCallback(7, this));
				} catch (Exception e)
				{
					my.app.logError(e, "Dialog_EditMember.Runnable_ApplySelectedContact.run: ", null);
				}
			}
			break;
		}
	}
}
