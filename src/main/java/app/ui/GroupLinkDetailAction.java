/*
 * Runnable for the group link detail dialog. Modes 0, 1 and 2 copy the dialog's record into the
 * group's link target, start a GroupActionTask with task code 5, 8 or 6, and then dismiss the
 * dialog. Any other mode logs the event and asks the main activity for the READ_PHONE_STATE
 * permission.
 */
package app.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/// Runnables of the group link detail dialog:
///   modes 0-2 run a GroupActionTask for the selected record and dismiss the dialog,
///   any other mode requests the READ_PHONE_STATE permission.
public final class GroupLinkDetailAction implements Runnable {
//==============================================================================================

    public final int                 action;
    public final ThumbnailCategoryDialog owner;

    public GroupLinkDetailAction(ThumbnailCategoryDialog owner, int mode)
    {
        this.action = mode;
        this.owner         = owner;
    }

    @Override
    public void run()
    {
        switch (action)
        {
            case 0:
            {
                ThumbnailCategoryDialog dlg = owner;
                // The cast requires placeRecord to be a PlaceRecord; otherwise a
                // ClassCastException ends the run before the task starts or the dialog closes.
                dlg.group.linkTarget = (PlaceRecord) dlg.placeRecord;
                // linkTarget is assigned before the task is created from the same group object,
                // and execute receives a single empty-string argument.
                new GroupActionTask(dlg.group, 5).execute(new String[]{""});
                dlg.dialog.dismissDialog();
                break;
            }
            case 1:
            {
                ThumbnailCategoryDialog dlg = owner;
                dlg.group.linkTarget = (PlaceRecord) dlg.placeRecord;
                new GroupActionTask(dlg.group, 8).execute(new String[]{""});
                dlg.dialog.dismissDialog();
                break;
            }
            case 2:
            {
                ThumbnailCategoryDialog dlg = owner;
                dlg.group.linkTarget = (PlaceRecord) dlg.placeRecord;
                new GroupActionTask(dlg.group, 6).execute(new String[]{""});
                dlg.dialog.dismissDialog();
                break;
            }
            default: // RunnableGrantPermissionTelephone
            {
                ThumbnailCategoryDialog dlg = owner;
                dlg.app.logEvent("Dialog_GroupLinkDetail.RunnableGrantPermissionTelephone: ",
                        "action RunnableGrantPermissionTelephone", Lev_ThisApplication.LOG_LEVEL_ACTION);
                // This value is the request code handed back to the activity's permission-result
                // callback, where the answer can be matched to this request.
                int PERMISSIONS_READ_PHONE_STATE = 160;
                ActivityCompat.requestPermissions(dlg.app.mainActivity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_READ_PHONE_STATE);
                break;
            }
        }
    }
}
