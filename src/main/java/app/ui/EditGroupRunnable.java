/*
 * Runs one step for the edit-group dialog, picked by the action index given at construction.
 * Actions 0 and 1 ask the main activity for the contacts permission or the image-reading
 * permission, with the second choice depending on the Android version. Actions 2 and 3 put the
 * dialog's photo and image widgets back into their placeholder state. Actions 4 and 5 set the
 * tutorial flag and start a save task. Any other action posts a CancelCallback back onto the
 * dialog's handler. Every step works through fields of the shared dialog and its application
 * object.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import androidx.core.app.ActivityCompat;

import app.callbacks.CancelCallback;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Background continuations and callbacks for the EditGroup modal.
 */
public final class EditGroupRunnable implements Runnable {

    /**
     * Values 0 to 5 select a fixed step; anything else falls to the default branch.
     */
    public final int action;
    public final EditGroupDialog dialog;

    public EditGroupRunnable(EditGroupDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0:
                // Request code 150 is passed back to the main activity's permission-result
                // callback, where it tells this contacts request apart from the others.
                ActivityCompat.requestPermissions(dialog.app.mainActivity, new String[] { "android.permission.READ_CONTACTS" }, 150);
                return;

            case 1: {
                EditGroupDialog editDialog = dialog;
                Lev_ThisApplication app = editDialog.app;

                app.logAction("Dialog_EditGroup.RunnableGrantPermissionStorage: ", "action RunnableGrantPermissionStorage", Lev_ThisApplication.actionLogLevel);
                int sdk_ver = Build.VERSION.SDK_INT;
                LevActivity_Main mainActivity = editDialog.app.mainActivity;

                // Android 13 replaced the storage permission with the media-images permission
                if (sdk_ver >= 33) {
                    // SDK 33 and later request READ_MEDIA_IMAGES with code 142. Earlier versions
                    // request WRITE_EXTERNAL_STORAGE with code 140. The two codes let the result
                    // handler tell the paths apart.
                    ActivityCompat.requestPermissions(mainActivity, new String[] { "android.permission.READ_MEDIA_IMAGES" }, 142);
                } else {
                    ActivityCompat.requestPermissions(mainActivity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 140);
                }

                return;
            }

            case 2: {
                EditGroupDialog editDialog = dialog;
                editDialog.deleteButton.setTag("DELETE");

                ImageView imageView = editDialog.deleteButton;
                AppResources images = editDialog.app.imageHelper;

                // The button gets the rounded default bitmap and is then hidden together with the
                // photo, camera and gallery rows. The two placeholder views are shown in their
                // place.
                imageView.setImageDrawable(images.roundBitmap(images.defaultBitmap));
                editDialog.deleteButton.setVisibility(View.GONE);
                editDialog.photoLayout.setVisibility(View.GONE);
                editDialog.cameraLayout.setVisibility(View.GONE);
                editDialog.galleryLayout.setVisibility(View.GONE);

                editDialog.placeholderView.setVisibility(View.VISIBLE);
                editDialog.placeholderLayout.setVisibility(View.VISIBLE);
                return;
            }

            case 3: {
                EditGroupDialog editDialog = dialog;
                // Both images are tagged "DELETE". The left one gets the placeholder bitmap and
                // the right one is cleared with null. Both are then hidden along with the four
                // labels, the two footers are shown, and the dialog's buttons are disabled.
                editDialog.imageLeft.setTag("DELETE");
                editDialog.imageRight.setTag("DELETE");

                Bitmap placeholder = editDialog.app.imageHelper.placeholderBitmap;

                editDialog.imageLeft.setImageBitmap(placeholder);
                editDialog.imageRight.setImageBitmap(null);
                editDialog.imageLeft.setVisibility(View.GONE);
                editDialog.imageRight.setVisibility(View.GONE);
                editDialog.labelOne.setVisibility(View.GONE);
                editDialog.labelTwo.setVisibility(View.GONE);
                editDialog.labelThree.setVisibility(View.GONE);
                editDialog.labelFour.setVisibility(View.GONE);
                editDialog.footerLayoutA.setVisibility(View.VISIBLE);
                editDialog.footerLayoutB.setVisibility(View.VISIBLE);
                editDialog.setButtonsEnabled(false);
                return;
            }

            case 4: {
                // Dialog_EditGroup.Runnable_DB_SaveTask_with_tutor.run
                Boolean withTutor = Boolean.TRUE;
                EditGroupDialog editDialog = dialog;
                // The flag is set before execute, so it is in place when the save task starts.
                // Action 5 does the same with FALSE.
                editDialog.tutorialFlag = withTutor;

                // DataSource kind 0 is bound to the dialog and started with one empty-string
                // argument.
                DataSource saveTask = new DataSource(0, editDialog);
                saveTask.execute("");
                return;
            }

            case 5: {
                // Dialog_EditGroup.Runnable_DB_SaveTask_without_tutor.run
                Boolean withTutor = Boolean.FALSE;
                EditGroupDialog editDialog = dialog;
                editDialog.tutorialFlag = withTutor;

                DataSource saveTask = new DataSource(0, editDialog);
                saveTask.execute("");
                return;
            }

            default: {
                EditGroupDialog editDialog = dialog;

                try {
                    // The step is wrapped in CancelCallback kind 5 with this runnable and run
                    // later on the handler's thread. If posting throws, the error goes to
                    // handleException under the apply-selected-contact tag.
                    CancelCallback run = new CancelCallback(5, this);
                    editDialog.handler.post(run);
                } catch (Exception exception) {
                    editDialog.app.handleException(exception, "Dialog_EditGroup.Runnable_ApplySelectedContact.run: ", null);
                }
                return;
            }

        }
    }

}
