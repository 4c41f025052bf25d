/*
 * Runs one of six actions on a TaskEditDialog, chosen by kind: marking both photo slots for
 * deletion, asking for the storage or media permission, the contacts permission or the SMS
 * permission, posting a follow-up click once a contact is picked, or copying a picked alarm into
 * the task's from-place or to-place fields. The dialog and kind are fixed at construction, but
 * run() reads the dialog's fields only when it executes. The photo and place cases end with
 * refreshUi so the dialog shows the change.
 */
package app.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Main;

import app.ui.ClickCallback;
import androidx.core.app.ActivityCompat;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogRunnable implements Runnable {

    /**
     * Values 0 to 5 pick a case; every other value falls to the default branch, which applies the
     * to-place alarm.
     */
    public final int kind;
    public final TaskEditDialog dialog;

    public DialogRunnable(TaskEditDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TaskEditDialog p = this.dialog;

                // The "DELETE" tag on both image views marks the photos for removal, while the
                // first view shows the delete icon and the second is emptied.
                p.photoImage.setTag("DELETE");
                p.secondPhotoImage.setTag("DELETE");
                p.photoImage.setImageBitmap(p.app.images.deleteIcon);
                p.secondPhotoImage.setImageBitmap(null);
                // Hides the photo panel and shows the clear and remove buttons, so the dialog
                // stays in the deleted-photo state until refreshUi redraws it.
                p.photoPanel.setVisibility(View.GONE);
                p.clearPhotoButton.setVisibility(View.VISIBLE);
                p.removeImageButton.setVisibility(View.VISIBLE);
                p.refreshUi();
                return;
            }
            case 1: {
                TaskEditDialog p = this.dialog;
                String c = "Dialog_EditTask.RunnableGrantPermissionStorage: ";
                String methodName = "action RunnableGrantPermissionStorage";
                Integer sev = Lev_ThisApplication.ACTION_LEVEL;

                p.app.logAction(c, methodName, sev);
                int i_sdk_action = Build.VERSION.SDK_INT;
                LevActivity_Main activity = p.app.mainActivity;
                String i_list_permissions;
                int requestCode;
                // Android 13 replaced the storage permission with media permissions
                if (i_sdk_action >= 33) {
                    // The two request codes differ so the permission result callback can tell the
                    // media request from the storage request.
                    i_list_permissions = Manifest.permission.READ_MEDIA_IMAGES;
                    requestCode = 142;
                } else {
                    i_list_permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    requestCode = 140;
                }
                ActivityCompat.requestPermissions(activity,
                        new String[]{i_list_permissions}, requestCode);
                return;
            }
            case 2: {
                TaskEditDialog p = this.dialog;
                LocaleBaseActivity act = p.app.hostActivity;
                // With no host activity attached, the request is skipped and nothing else happens.
                if (act != null) {
                    ActivityCompat.requestPermissions(
                            act, new String[]{Manifest.permission.READ_CONTACTS},
                            150);
                }
                return;
            }
            case 3: {
                TaskEditDialog p = this.dialog;
                LocaleBaseActivity act = p.app.hostActivity;
                if (act != null) {
                    ActivityCompat.requestPermissions(
                            act, new String[]{Manifest.permission.SEND_SMS},
                            130);
                }
                return;
            }
            case 4: {
                TaskEditDialog p = this.dialog;
                try {


                    // The follow-up ClickCallback of kind 10 is posted only when the selected
                    // contact has both a filter name and a filter email. Posting to rootLayout
                    // queues it on the view's message queue instead of running it now.
                    if ((p.app.selectedContact.filterName != null) && (p.app.selectedContact.filterEmail != null)) {
                        p.rootLayout.post(
                                new ClickCallback(10, this));
                    }

                } catch (Exception ex) {
                    p.app.logError(ex, "Dialog_EditTask.Runnable_ApplySelectedContact.run: ",
                            null);
                }
                return;
            }
            case 5: {
                TaskEditDialog p = this.dialog;
                try {
                    // A newly picked extraAlarm replaces startAlarm. If both are null, the task
                    // record is left as it was and only refreshUi runs.
                    if (p.extraAlarm != null) {
                        p.startAlarm = p.extraAlarm;
                    }

                    if (p.startAlarm != null) {
                        // The alarm's rowId, label and description become the task's from-place
                        // id, label and name.
                        p.taskRecord.fromPlaceId = p.startAlarm.rowId;
                        p.taskRecord.fromPlaceLabel = p.startAlarm.label;
                        p.taskRecord.fromPlaceName = p.startAlarm.description;
                    }
                    p.refreshUi();

                } catch (Exception ex) {
                    p.app.logException("Dialog_EditTask.Runnable_ApplySelectedFromPlace.run: ", ex);
                }
                return;
            }
            // Mirrors the from-place case, but stores the alarm in endAlarm and in the task's
            // place fields.
            default: {
                TaskEditDialog p = this.dialog;
                try {
                    if (p.extraAlarm != null) {
                        p.endAlarm = p.extraAlarm;
                    }

                    if (p.endAlarm != null) {
                        p.taskRecord.placeId = p.endAlarm.rowId;
                        p.taskRecord.placeLabel = p.endAlarm.label;
                        p.taskRecord.placeName = p.endAlarm.description;
                    }
                    p.refreshUi();

                } catch (Exception ex) {
                    p.app.logException("Dialog_EditTask.Runnable_ApplySelectedToPlace.run: ", ex);
                }
                return;
            }
        }
    }

}
