/*
 * Handles clicks from the task edit dialog, and the mode fixed at construction picks the action.
 * Modes 0 and 1 drive the from-place and to-place toggles. Checking one opens a MultiModeDialog on
 * the matching alarm. Unchecking it clears that alarm, the shared extraAlarm and the task record's
 * place fields, then runs the matching listener. Any other mode first applies the dialog's field
 * edits, then either opens the system image picker or, when media permission is missing, asks the
 * user through a YesNoCancelDialog. All of this reads and writes state held on the owning
 * TaskEditDialog.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * 0 selects the from-place toggle, 1 the to-place toggle, and any other value the image pick.
     */
    public final int mode;
    public final TaskEditDialog owner;
    /**
     * Passed as the first argument to every logUserAction and logException call made here.
     */
    public final String source;

    public ClickHandler2(TaskEditDialog dialog, String string, int n) {
        this.mode = n;
        this.owner = dialog;
        this.source = string;
    }

    @Override
    public final void onClick(View view) {
        TaskEditDialog object;
        Lev_ThisApplication application;
        switch (mode) {
            case 0: {
                object = this.owner;
                application = object.app;
                application.logUserAction(source, "pressed tbTaskFromPlace", Lev_ThisApplication.uiEventCategory,
                        R.id.tbTaskFromPlace);
                // The view must be a ToggleButton or the cast throws. This branch is outside any
                // try, so a ClassCastException leaves onClick. isChecked reads the state after the
                // click flipped it, so true means the place was just switched on.
                boolean toggleState = ((ToggleButton) view).isChecked();
                DialogRunnable durationStepListener = object.durationStepListener;
                if (toggleState) {
                    new MultiModeDialog(object.startAlarm, object.activityState,
                            durationStepListener, application.mainActivity);
                } else {
                    // Both alarm references are cleared along with the from-place id, label and
                    // name. Then the listener that the checked branch hands to MultiModeDialog
                    // runs at once, with no dialog shown.
                    object.extraAlarm = null;
                    object.startAlarm = null;
                    object.taskRecord.fromPlaceId = 0L;
                    object.taskRecord.fromPlaceLabel = null;
                    object.taskRecord.fromPlaceName = null;
                    durationStepListener.run();
                }
                break;
            }
            case 1: {
                object = this.owner;
                application = object.app;
                application.logUserAction(source, "pressed tbTaskToPlace", Lev_ThisApplication.uiEventCategory,
                        R.id.tbTaskToPlace);
                boolean toggleState = ((ToggleButton) view).isChecked();
                DialogRunnable timeStepListener = object.timeStepListener;
                if (toggleState) {
                    new MultiModeDialog(object.endAlarm, object.activityState,
                            timeStepListener, application.mainActivity);
                } else {
                    // Mirrors mode 0 for the destination: endAlarm, placeId, text5 and placeName.
                    // extraAlarm is cleared by both modes, so switching off either place drops it.
                    object.extraAlarm = null;
                    object.endAlarm = null;
                    object.taskRecord.placeId = 0L;
                    object.taskRecord.text5 = null;
                    object.taskRecord.placeName = null;
                    timeStepListener.run();
                }
                break;
            }
            default: {
                object = this.owner;
                application = object.app;
                // Runs before the permission check and inside no branch of it, so edits are
                // applied even when the check or the picker launch then throws.
                object.applyFieldChanges();
                try {
                    boolean granted = true;
                    // Below Android 6.0 there are no runtime permissions, so granted stays true.
                    // Android 13 and later test READ_MEDIA_IMAGES, and versions in between test
                    // WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            granted = application.hasPermission(Manifest.permission.READ_MEDIA_IMAGES);
                        } else {
                            granted = application.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                    if (!granted) {
                        String message = object.resources.getString(R.string.permissionMediaNotGranted);
                        String neutral = object.resources.getString(R.string.permissionMediaNotVerified);
                        String negative = object.resources.getString(R.string.noLabel);
                        String positive = object.resources.getString(R.string.yesLabel);
                        // The user's answer is routed to the owner's dateAdjustHandler.
                        new YesNoCancelDialog(neutral, null, message, null, negative, null, positive, object.dateAdjustHandler, null, null, application.mainActivity, null);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picked image comes back through mainActivity's onActivityResult with
                        // request code 156.
                        application.mainActivity.startActivityForResult(intent, 156);
                    }
                } catch (Exception ignored2) {
                    application.logException(ignored2, source, null);
                }
                break;
            }
        }
    }
}
