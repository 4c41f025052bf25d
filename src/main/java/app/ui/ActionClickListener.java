package app.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.File;

import app.device.SqlUtils;

/**
 * Buttons and toggles of the task editor, by kind:
 * 0, 2, 3: minus one hour, plus one and plus two hours: move the start like a long press;
 * 1, 11: bike and sms modes; 4: extra time toggle; 5 to 8 and 10: duration presets A to E;
 * 9: save (positive button); 29: delete (negative button);
 * 12: sms options; 13: messaging; 14: import a contact; 15, 16: sms base date and time; 17: eta messages;
 * 18: arrive message; 19: action string 3 toggle; 20: near message; 21 to 24: near distances; 25: arrived message;
 * 26: take a photo; 27: remove the photo; 28: rotate the photo.
 */
public final class ActionClickListener implements View.OnClickListener {
    // duration presets A to E (kinds 5, 6, 7, 8, 10), in minutes
    public static final long[] DURATIONS = {15L, 30L, 60L, 120L, 240L};

    public final TaskEditDialog panel;
    public final String tag;
    public final int kind;

    public ActionClickListener(TaskEditDialog panel, int kind) {
        this(panel, "Dialog_EditTask.showDialog: ", kind);
    }

    public ActionClickListener(TaskEditDialog panel, String tag, int kind) {
        this.panel = panel;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final TaskEditDialog p = panel;
        final Lev_ThisApplication app = p.app;
        try {
            switch (kind) {
                case 0:
                case 2:
                case 3:
                    ((ToggleButton) view).setChecked(false);
                    p.longClickListener.onLongClick(view);
                    return;
                case 1:
                case 11:
                    p.selectMode((ToggleButton) view);
                    return;
                case 5:
                case 6:
                case 7:
                case 8:
                case 10: {
                    ((ToggleButton) view).setChecked(false);
                    long duration = DURATIONS[kind == 10 ? 4 : kind - 5] * 60000L;
                    p.setTimeRange(p.taskRecord.startTime, duration);
                    p.setDurationAdjustProgress(duration);
                    p.applyFieldChanges();
                    return;
                }
                case 9:
                    p.saveClick();
                    return;
                case 12:
                    app.refreshToggle((ToggleButton) view);
                    p.refreshOptions();
                    return;
                case 13:
                    p.repeatEnabled = ((ToggleButton) view).isChecked();
                    p.applyFieldChanges();
                    p.refreshOptions();
                    return;
                case 14:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !app.hasPermission(Manifest.permission.READ_CONTACTS)) {
                        new YesNoCancelDialog(p.resources.getString(2131887898), null, p.resources.getString(2131887890), null,
                                p.resources.getString(2131886160), null, p.resources.getString(2131886146), p.durationListener,
                                null, null, app.mainActivity, null);
                        return;
                    }
                    if (app.searchContactsDialog == null) {
                        new SearchContactsDialog(app.mainActivity.activeConfig);
                    }
                    app.searchContactsDialog.showDialog(0, p.dateStepListener, null);
                    return;
                case 15:
                case 16:
                    p.calendarPanel.setVisibility(p.calendarPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return;
                case 17:
                    p.contactExtraPanel.setVisibility(p.contactExtraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return;
                case 18:
                    p.repeatAllowed = ((ToggleButton) view).isChecked();
                    p.refreshOptions();
                    return;
                case 20:
                    p.alarmEnabled = ((ToggleButton) view).isChecked();
                    p.refreshOptions();
                    return;
                case 21:
                case 22:
                case 23:
                case 24:
                    p.distanceMeters = ((Integer) view.getTag()).intValue();
                    p.refreshOptions();
                    return;
                case 25:
                    p.distanceEnabled = ((ToggleButton) view).isChecked();
                    p.refreshOptions();
                    return;
                case 26:
                    takePhoto();
                    return;
                case 27:
                    new YesNoCancelDialog(p.removePhotoButton.getText().toString(), null, null, null,
                            p.resources.getString(2131886151), null, p.resources.getString(2131886146), p.dateRemoveListener,
                            null, null, app.mainActivity, null);
                    return;
                case 28:
                    app.appResources.rotateImageView(p.photoImage);
                    app.appResources.rotateImageView(p.secondPhotoImage);
                    p.applyFieldChanges();
                    return;
                case 29:
                    p.deleteClick();
                    return;
                default:
                    SqlUtils.handleToggle(app, (ToggleButton) view, p);
                    return;
            }
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }

    // camera picture of the task: the result (request 106) goes to processTaskImageFile(photoPath, photoUri)
    public final void takePhoto() {
        final TaskEditDialog p = panel;
        final Lev_ThisApplication app = p.app;
        p.applyFieldChanges();
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = app.hasPermission(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!granted) {
            new YesNoCancelDialog(p.resources.getString(2131887898), null, p.resources.getString(2131887893), null,
                    p.resources.getString(2131886160), null, p.resources.getString(2131886146), p.dateAdjustHandler,
                    null, null, app.mainActivity, null);
            return;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 29) {
            p.photoPath = app.appResources.makeImageFileName(p.taskRecord.id, "TaskInfo");
            if (p.photoPath == null) {
                return;
            }
            p.photoUri = null;
            camera.putExtra("output", Uri.fromFile(new File(p.photoPath)));
            camera.putExtra("android.intent.extra.screenOrientation", 1);
        } else {
            p.photoUri = app.appResources.makeImageContentUri(p.taskRecord.id, "TaskInfo");
            if (p.photoUri == null) {
                return;
            }
            p.photoPath = null;
            camera.putExtra("output", p.photoUri);
        }
        app.mainActivity.startActivityForResult(camera, 106);
    }
}
