/*
 * Routes clicks in a member-editing dialog to one behaviour, chosen by the action code fixed at
 * construction, and reads and writes all state through the EditMemberDialog it holds. Many
 * branches first copy form input into the entry with applyFieldChanges, then act: reset
 * accelerometer zeros, set ownership, save through SaveMemberTask, or hide suggestion views. The
 * photo branches check the media permission for the running Android level. If it is missing they
 * show a YesNoCancelDialog wired to pickCallback; otherwise they start the camera, gallery picker
 * or crop activity through app.mainActivity. Results come back through the fragment's callbacks or
 * the activity's result handling, not through this listener.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.io.File;

public final class EditMemberClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. It is fixed per instance, so one listener object serves
     * exactly one button or view.
     */
    public final int action;
    public final EditMemberDialog editFragment;

    public EditMemberClickListener(EditMemberDialog dialog, int action) {
        this.action = action;
        this.editFragment = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both values are read once per click. Case 14 reads entry again after applyFieldChanges.
        MemberRecord entry = editFragment.entryCopy;
        Lev_ThisApplication app = editFragment.app;
        InputMethodManager imm;

        switch (action) {
            // Nulling all three axes and calling update before the refresh lets the refreshed
            // display show the uncalibrated state.
            case 0: // clear the zero offsets
                editFragment.accelData.zeroX = null;
                editFragment.accelData.zeroY = null;
                editFragment.accelData.zeroZ = null;
                editFragment.accelData.update();
                editFragment.refreshAccelerometer();
                break;
            case 1: // take the current reading as the new zero
                Double readingX = editFragment.accelData.readingX;
                Double readingY = editFragment.accelData.readingY;
                Double readingZ = editFragment.accelData.readingZ;
                // The zero is only replaced when all three axes have a reading. With any axis
                // null, the old zero stays but the display is still refreshed below.
                if (readingX != null && readingY != null && readingZ != null) {
                    editFragment.accelData.zeroX = readingX;
                    editFragment.accelData.zeroY = readingY;
                    editFragment.accelData.zeroZ = readingZ;
                    editFragment.accelData.update();
                }
                editFragment.refreshAccelerometer();
                break;
            case 2:
                // Five flags are cleared before applyFieldChanges so that applying the form starts
                // from those flags all false.
                entry.setEditable(false);
                entry.setSynced(false);
                entry.setDeleted(false);
                entry.setPinned(false);
                entry.setMuted(false);
                editFragment.applyFieldChanges();
                break;
            case 3:
                editFragment.isOwner = true;
                editFragment.applyFieldChanges();
                break;
            case 4:
                editFragment.isOwner = false;
                editFragment.applyFieldChanges();
                break;
            // Cases 5 through 11 share this single call, which pushes the current form values into
            // the entry.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                editFragment.applyFieldChanges();
                break;
            case 12:
                try {
                    app.logEvent("Dialog_EditMember.SaveClick: ",
                            "action SaveClick", Lev_ThisApplication.of);
                    // The keyboard is hidden using the name field's window token before
                    // validation, so it closes even when validation fails.
                    imm = (InputMethodManager) app.getSystemService(app.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) { // close keyboard
                        imm.hideSoftInputFromWindow(editFragment.nameField.getWindowToken(), 0);
                    }
                    // Nothing below runs unless validateFields passes, so an invalid form leaves
                    // the dialog as it was.
                    if (editFragment.validateFields()) {
                        editFragment.applyFieldChanges();

                        editFragment. remarkArea.setVisibility (View.GONE);
                        editFragment.  progressView .setVisibility(View.GONE);
                        editFragment.     photoView .setVisibility (View.GONE);
                        editFragment.photoSourceView.setVisibility (View.GONE);
                        editFragment.    statusView .setVisibility(View.GONE);
                        editFragment.     checkBox  .setVisibility (View.GONE);
                        editFragment.    hintView   .setVisibility(View.GONE);
        editFragment.nameLabel.setVisibility(View.GONE);
                            // The calibration JSON is copied into the entry before the save task
                            // starts, so the task sees it; without accelData the entry keeps its
                            // earlier JSON fields.
                            if (editFragment.accelData != null) { // if we have data from calibration...
                                entry.jsonData = editFragment.accelData.toJson();
                                entry.bmSensorJsonExtra = editFragment.accelData.toJsonExtras();
                            }
                            // The save runs as an AsyncTask-style job, so the click returns at
                            // once.
                            new SaveMemberTask(editFragment).execute("");
                    }
                } catch (Exception ex) {
                    app.logException(ex,
                            "Dialog_EditMember.SaveClick: ", null);
                }
                break;
            case 13:
                Resources resources = editFragment.resources;
                // useAlternateText picks which of two prompt strings is shown. The choice is
                // delivered through imageChoiceCallback, with the current photo drawable shown in
                // the dialog.
                String prompt = resources.getString(app.useAlternateText ? 2131887859 : 2131887858);
                String title = editFragment.resources.getString(2131887844);
                Drawable photo = editFragment.photoView.getDrawable();
                Drawable icon = app.imageHelper.defaultIcon;
                new YesNoCancelDialog(title, null, photo, prompt, icon, icon,
                        editFragment.imageChoiceCallback, app.mainActivity);
                break;
                case 14:
                editFragment.applyFieldChanges();
                // entry is fetched again after applyFieldChanges, so the photo path or URI set
                // below lands on whatever entryCopy refers to at that moment.
                entry = editFragment.entryCopy;
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
                            // On Android 13 and later the check is for READ_MEDIA_IMAGES. Below
                            // that, down to API 23, it is for WRITE_EXTERNAL_STORAGE; before API
                            // 23 no runtime check is made.
                            if (!app.hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                                String iforWhy = editFragment.resources.getString(R.string.str_photos);
                                new YesNoCancelDialog (
                                        editFragment.resources.getString(R.string.permit_permissions),
                                        null,
                                        iforWhy,
                                        null,
                                        editFragment.resources.getString(R.string.str_grantAccess),
                                        null,
                                        editFragment.resources.getString(R.string.str_cancel),
                                        editFragment.pickCallback,
                                        null, null,
                                        app.mainActivity, null);
                                // Returning here skips the camera launch entirely; pickCallback
                                // handles what happens after the user answers.
                                return;
                            }
                        } else { // Android 6-12
                            if (!app.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String iforWhy = editFragment.resources.getString(R.string.str_photos);
                                new YesNoCancelDialog (
                                        editFragment.resources.getString(R.string.permit_permissions),
                                        null,
                                        iforWhy,
                                        null,
                                        editFragment.resources.getString(R.string.str_grantAccess),
                                        null,
                                        editFragment.resources.getString(R.string.str_cancel),
                                        editFragment.pickCallback,
                                        null, null,
                                        app.mainActivity, null);
                                return;
                            }
                        }
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Before API 29 the camera writes to a file path turned into a file URI. From
                    // API 29 on it writes to a content URI from the image helper.
                    if (Build.VERSION.SDK_INT < 29) {
                        entry.photoPath = app.imageHelper.makeImageFileName(entry.memberKey,
                                "Member");
                        if (entry.photoPath == null) {
                            // A null path or URI leaves the switch without launching the camera,
                            // and the entry keeps the null value.
                            break;
                        }
                        cameraIntent.putExtra (MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File (entry.photoPath)));
                        cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
                        // The request code lets the activity's result handling recognise this
                        // capture when it returns.
                        app.mainActivity.startActivityForResult(cameraIntent, 101);
                    } else {
                        entry.photoUri = app.imageHelper.makeImageContentUri (entry.memberKey,
                                "Message");
                        if (entry.photoUri == null) {
                            break;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, entry.photoUri);
                        app.mainActivity.startActivityForResult(cameraIntent, 101);
                    }
                } catch (Exception ex) {
                    app.logException(ex,
                            "Dialog_EditMember.txtTakePhoto.setOnClickListener.onClick: ", null);
                }
                break;

            case 15:
                // Rotates the current photo bitmap by 90; the false flag is passed unchanged to
                // rotateBitmap.
                editFragment.rotateBitmap(editFragment.photoBitmap, 90, false);
                break;
            case 16:

                Intent cropIntent = new Intent(editFragment.context, LevActivityFrag_EditImage.class);
                // The photo is turned into a JPEG string and stored on the shared image helper
                // before the crop activity starts. The intent itself carries only the mode flags
                // and a text marker.
                app.imageHelper.nullString1 = app.imageHelper.bitmapToJpgString(editFragment.photoBitmap);

                cropIntent.putExtra("EditMode", "crop");
                cropIntent.putExtra("EditMemberImage", "true");
                cropIntent.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                 app.mainActivity.startActivity(cropIntent);
                break;
            case 17:
                // Unlike case 14, a missing permission here falls into an else branch instead of
                // returning. Either way, the picker is only started when permission is held or the
                // API level is below 23.
                editFragment.applyFieldChanges();
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
                            if (!app.hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                                String iforWhy = editFragment.resources.getString(R.string.permit_photo_lib);
                                new YesNoCancelDialog (
                                        editFragment.resources.getString(R.string.permit_permissions),
                                        null,
                                        iforWhy,
                                        null,
                                        editFragment.resources.getString(R.string.str_grantAccess),
                                        null,
                                        editFragment.resources.getString(R.string.str_cancel),
                                        editFragment.pickCallback,
                                        null, null,
                                        app.mainActivity, null);
                            } else {
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Request code 151 separates gallery results from the camera's
                                // 101.
                                app. mainActivity.startActivityForResult(pickIntent, 151);
                            }
                        } else { // ANDROID 6-12
                            if (!app.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String iforWhy = editFragment.resources.getString(R.string.permit_photo_lib);
                                new YesNoCancelDialog (
                                        editFragment.resources.getString(R.string.permit_permissions),
                                        null,
                                        iforWhy,
                                        null,
                                        editFragment.resources.getString(R.string.str_grantAccess),
                                        null,
                                        editFragment.resources.getString(R.string.str_cancel),
                                        editFragment.pickCallback,
                                        null, null,
                                        app.mainActivity, null);
                            } else {
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                app. mainActivity.startActivityForResult(pickIntent, 151);
                            }
                        }
                    } else {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        app. mainActivity.startActivityForResult(pickIntent, 151);
                    }
                } catch (Exception ex) {
                    app.logException(ex,
                            "Dialog_EditMember.txtFromGallery.setOnClickListener.onClick: ", null);
                }
                break;
            // These two cases forward the click to another view, so that view's own listener runs
            // instead.
            case 18: editFragment. photoActionView.performClick();
                break;
            case 19: editFragment. photoSourceView.performClick();
                break;
            case 20:
                editFragment.applyFieldChanges();
                // Form values are applied first so the thumbnail grid receives an up-to-date
                // entryCopy. Rotations made there come back through rotateCallback.
                new ThumbnailGridDialog(editFragment.entryCopy, editFragment.settings, editFragment.rotateCallback);
                break;
            case 21:
                // Unchecking the box and hiding all three suggestion views closes the suggestion
                // state.
                editFragment.checkBox.setChecked(false);
                imm = (InputMethodManager) app.getSystemService(app.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // toggleSoftInput flips the keyboard's current visibility rather than only
                    // hiding it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editFragment.suggestGroup. setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther. setVisibility(View.GONE);
                editFragment.suggestGroup .setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther .setVisibility(View.GONE);
                break;
            case 22:
                editFragment.suggestGroup.setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther.setVisibility(View.GONE);
                editFragment.applyFieldChanges();
                // Cases 22, 24 and 25 differ only in the first argument, 0, 1 or 2, which is
                // passed to requestContactsPermission together with the typed name.
                editFragment.requestContactsPermission(0,
                        editFragment. nameField.getText().toString());
                break;
            case 24:
                editFragment.suggestGroup.setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther.setVisibility(View.GONE);
                editFragment.applyFieldChanges();
                editFragment.requestContactsPermission(1,
                        editFragment. nameField.getText().toString());
                break;
            case 25:
                editFragment.suggestGroup.setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther.setVisibility(View.GONE);
                editFragment.applyFieldChanges();
                editFragment.requestContactsPermission(2,
                        editFragment. nameField.getText().toString());
                break;
            case 26:
                editFragment.suggestGroup.setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther.setVisibility(View.GONE);
                // The delete handler runs before the dialog is dismissed, so it still has the
                // dialog's state available.
                editFragment.onDeleteClick();
                editFragment.dialog.dismissDialog();
                break;
            case 27:
                editFragment.suggestGroup.setVisibility(View.GONE);
                editFragment.suggestPerson.setVisibility(View.GONE);
                editFragment.suggestOther.setVisibility(View.GONE);
                // Clicking the positive button programmatically sends this action through whatever
                // listener that button has, instead of repeating its logic here.
                editFragment.dialog.positiveButton.performClick();
                break;
            case 23:
                editFragment.onCloseClick();
                break;
            case 28:
                editFragment.setSelectedType(4);
                break;
            default:
                // Any code without its own case lands here. Without stats the note checkbox is
                // just unchecked.
                if (editFragment.stats==null) {
                    editFragment.noteCheck.setChecked(false);
                } else {
                    // The typed note is captured before refreshStats and written back afterwards,
                    // so it survives whatever refreshStats does to noteField.
                    String note = editFragment.noteField.getText().toString();
                    editFragment.refreshStats();
                    editFragment.noteField.setText(note);
                }
        } // end switch
    }
}
