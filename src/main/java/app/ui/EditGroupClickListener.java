/*
 * Turns clicks on the group editing dialog's controls into actions on that dialog. A single
 * `onClick` switches on the mode fixed at construction. Most branches read or change fields of the
 * shared `EditGroupDialog`, such as its toggles, panels, bitmaps and entry row, and then call back
 * into it. Image branches hand work to other screens: the image editor gets its bitmaps through
 * fields on the application's `appResources`, and the camera and gallery are started with request
 * codes. The save branch checks input with `validate` before it hides views and starts a
 * `DataSource` task.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ToggleButton;


import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.io.File;

/**
 * One instance is meant per control: the dialog creates listeners with different modes, and all of
 * them share the same dialog object.
 */
public final class EditGroupClickListener implements View.OnClickListener {
    /**
     * Picks the branch in `onClick`. Values 0 to 26 each have their own case, and any other value,
     * negative ones included, runs the default branch.
     */
    public final int mode;
    /** Dialog whose controls this listener handles. */
    public final EditGroupDialog dialog;

    /**
     * Stores the dialog reference as given and does not check it for null, so a null dialog only
     * fails later, when a click reads its fields.
     */
    public EditGroupClickListener(EditGroupDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    /**
     * Runs on the UI thread for each click and does all its work synchronously, except for the
     * activities it starts and the `DataSource` task it executes. `v` is the clicked view, and
     * only modes 12 and 13 read it.
     */
    @Override public final void onClick(View v) {
        switch (mode) {
            /** Enables editing and refreshes the dialog state. */
            case 0: {
                // The flag must be set before `updateState` runs, because that call reads the
                // dialog's state to redraw it. The argument `false` is passed the same way in mode
                // 1.
                dialog.isEditable = true;
                dialog.updateState(false);
                break;
            }
            /** Disables editing and refreshes the dialog state. */
            case 1: {
                dialog.isEditable = false;
                dialog.updateState(false);
                break;
            }
            /** Runs the confirm callback. */
            case 2: {
                // Runs whatever `Runnable` the dialog holds. A null `onConfirm` would throw here,
                // since this branch has no try block.
                dialog.onConfirm.run();
                break;
            }
            /** Rotates the photo and paint images by 90 degrees. */
            case 3: {
                // Both bitmaps get the same 90-degree turn, so the paint layer stays lined up with
                // the photo. The last argument is the only thing that tells the two calls apart.
                dialog.rotateImage(dialog.photoBitmap, 90, false);
                dialog.rotateImage(dialog.paintBitmap, 90, true);
                break;
            }
            /** Opens the image editor in crop mode for the group profile image. */
            case 4: {
                Context context = dialog.context;
                Intent intent = new Intent(context, LevActivityFrag_EditImage.class);
                Lev_ThisApplication app = dialog.app;
                AppResources imageResources = app.appResources;
                // The encoded images travel through these shared `appResources` fields, not
                // through the intent, whose extras carry only marker text. The fields must
                // therefore be set before `startActivity` below, and a later write to them
                // replaces what the editor reads.
                imageResources.imageString64 = imageResources.toString64(dialog.photoBitmap);
                AppResources maskResources = app.appResources;
                maskResources.paintString64 = maskResources.toString64(dialog.paintBitmap);
                String str = "crop";
                intent.putExtra("EditMode", str);
                String profileImageFlag = "true";
                intent.putExtra("EditGroupProfileImage", profileImageFlag);
                String imageParamName = "Use LTA.IH.ImageString64";
                intent.putExtra("ImageString64", imageParamName);
                intent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                // The editor is started with `startActivity` from the main activity, not for a
                // result, so any change it makes comes back by some route other than a result
                // code.
                app.mainActivity.startActivity(intent);
                break;
            }
            /** Opens the image editor in paint mode for the group profile image. */
            case 5: {
                Context context2 = dialog.context;
                Intent paintIntent = new Intent(context2, LevActivityFrag_EditImage.class);
                Lev_ThisApplication app2 = dialog.app;
                AppResources imageResources2 = app2.appResources;
                // Same hand-off as mode 4: both photo and paint bitmaps are encoded into the
                // shared fields before launch. Only the "EditMode" value differs.
                imageResources2.imageString64 = imageResources2.toString64(dialog.photoBitmap);
                AppResources maskResources2 = app2.appResources;
                maskResources2.paintString64 = maskResources2.toString64(dialog.paintBitmap);
                String editMode = "paint";
                paintIntent.putExtra("EditMode", editMode);
                String profileImageFlag = "true";
                paintIntent.putExtra("EditGroupProfileImage", profileImageFlag);
                String imageParamName = "Use LTA.IH.ImageString64";
                paintIntent.putExtra("ImageString64", imageParamName);
                paintIntent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                app2.mainActivity.startActivity(paintIntent);
                break;
            }
            /** Launches the camera to capture the group profile image. */
            case 6: {
                Lev_ThisApplication app3 = dialog.app;
                // Status is cleared before the permission check, so it is cleared even when the
                // camera is never launched.
                dialog.resetStatus();
                try {
                    int sdkVal = Build.VERSION.SDK_INT;
                    // The check applies only from API 23 (M) up. From API 33 (TIRAMISU) up it asks
                    // about READ_MEDIA_IMAGES, and below that about WRITE_EXTERNAL_STORAGE. For
                    // example, on API 30 a missing WRITE_EXTERNAL_STORAGE grant shows the prompt,
                    // while on API 21 no check is made.
                    if (sdkVal >= Build.VERSION_CODES.M && (sdkVal >= Build.VERSION_CODES.TIRAMISU
                            ? !app3.hasPermission("android.permission.READ_MEDIA_IMAGES")
                            : !app3.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                        String ok = dialog.resources.getString(R.string.prompt_YouMustAllow);
                        // Shows the settings/cancel prompt with the dialog's `confirmCallback`.
                        // The `break` that follows leaves the whole switch, so the camera intent
                        // is never built.
                        new YesNoCancelDialog(dialog.resources.getString(R.string.prompt_photo), null, ok, null, dialog.resources.getString(R.string.btn_GoToSettings), null, dialog.resources.getString(R.string.btn_Cancel), dialog.confirmCallback, null, null, app3.mainActivity, null);
                        break;
                    }
                    Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    GroupRow groupRow = dialog.entry;
                    if (sdkVal < Build.VERSION_CODES.Q) {
                        /** Below Q the camera gets a file URI built from the image path. */
                        groupRow.apiDomain = app3.appResources.makeImageFileName(groupRow.groupId, "GroupProfile");
                        // A null path means no output location could be made, so the branch quits
                        // without starting the camera and without logging.
                        if (groupRow.apiDomain == null) {
                            break;
                        }
                        // Before Q a `file:` URI is passed as the capture output. The path also
                        // stays in `groupRow.apiDomain`, where the result handling can find the
                        // saved file.
                        photoIntent.putExtra("output", Uri.fromFile(new File(groupRow.apiDomain)));
                        // Asks the camera app for orientation value 1. Only the pre-Q path adds
                        // this extra.
                        photoIntent.putExtra("android.intent.extra.screenOrientation", 1);
                    } else {
                        /** Q and above use a content URI. */
                        Uri avatarUri = app3.appResources.makeImageContentUri(groupRow.groupId, "GroupProfile");
                        // The URI is stored on the row before the null check, so a failed creation
                        // replaces any earlier URI with null.
                        groupRow.avatarUri = avatarUri;
                        if (avatarUri == null) {
                            break;
                        }
                        photoIntent.putExtra("output", avatarUri);
                    }
                    // Request code 103 is what tells this profile capture apart, in the activity's
                    // result callback, from the icon capture (102) and the gallery pick (152).
                    app3.mainActivity.startActivityForResult(photoIntent, 103);
                } catch (Exception e) {
                    // Any exception from the permission check, the path or URI creation or the
                    // launch is logged here with this prefix and not rethrown, so the click simply
                    // does nothing more.
                    String logMessage = "Dialog_EditGroup.txtTakePhoto.setOnClickListener.onClick: ";
                    app3.logError(e, logMessage, null);
                }
                break;
            }
            /** Forwards the click to the photo label. */
            case 7: {
                // `performClick` runs the label's own listener, so this control behaves exactly
                // like tapping the label.
                dialog.photoIconLabel.performClick();
                break;
            }
            /** Checks the first option and clears the others. */
            case 8: {
                ToggleButton firstChecked = dialog.firstOption;
                Lev_ThisApplication app4 = dialog.app;
                // Modes 8 to 10 set all three toggles every time, so exactly one stays checked,
                // like a radio group, whatever the earlier state was.
                app4.setToggle(firstChecked, true);
                app4.setToggle(dialog.secondOption, false);
                app4.setToggle(dialog.thirdOption, false);
                // Status is cleared after the toggles change, so any message about an earlier
                // choice goes away.
                dialog.resetStatus();
                break;
            }
            /** Checks the second option and clears the others. */
            case 9: {
                ToggleButton firstChecked2 = dialog.firstOption;
                Lev_ThisApplication app5 = dialog.app;
                app5.setToggle(firstChecked2, false);
                app5.setToggle(dialog.secondOption, true);
                app5.setToggle(dialog.thirdOption, false);
                dialog.resetStatus();
                break;
            }
            /** Checks the third option and clears the others. */
            case 10: {
                ToggleButton firstChecked3 = dialog.firstOption;
                Lev_ThisApplication app6 = dialog.app;
                app6.setToggle(firstChecked3, false);
                app6.setToggle(dialog.secondOption, false);
                app6.setToggle(dialog.thirdOption, true);
                dialog.resetStatus();
                break;
            }
            /** Validates the input, hides the editing views and saves the group in the background. */
            case 11: {
                String actionText;
                Lev_ThisApplication local = dialog.app;
                String logMessage;
                try {
                    logMessage = "Dialog_EditGroup.SaveClick: ";
                    actionText = "action SaveClick";
                    // The action is logged before validation, so it is recorded even when the
                    // input is rejected.
                    local.log(logMessage, actionText, Lev_ThisApplication.LOG_ACTION);
                    // When validation fails the branch stops at once: views stay visible and
                    // nothing is saved or started.
                    if (!dialog.validate()) {
                        break;
                    }
                    dialog.resetStatus();
                    String groupName = dialog.entry.groupName;
                    // Only a new group, one with no `existingEntry`, has its label saved to
                    // `recordStore` here. An edited group skips this step.
                    if (dialog.existingEntry == null) {
                        local.recordStore.save(dialog.label);
                    }
                    // The title, subtitle, footer, photo section, edit toggle and icon section are
                    // hidden before the background task starts, so the user cannot change them
                    // during the save.
                    dialog.titleView.setVisibility(View.GONE);
                    dialog.subtitleView.setVisibility(View.GONE);
                    dialog.footerView.setVisibility(View.GONE);
                    dialog.photoSection.setVisibility(View.GONE);
                    dialog.editToggle.setVisibility(View.GONE);
                    dialog.iconSection.setVisibility(View.GONE);
                    Boolean isNew = dialog.isNew;
                    // A null `isNew` becomes `false`, so the dialog's `isNew` field holds a
                    // non-null value by the time the task reads it.
                    boolean constantTrue = isNew != null ? isNew : false;
                    dialog.isNew = constantTrue;
                    // Starts `DataSource` in mode 0 with the dialog and a single empty string
                    // argument. Any exception up to this point is caught and logged below.
                    new DataSource(0, dialog).execute(new String[]{""});

                } catch (Exception e5) {
                    // The exception is logged under the same prefix as the action log above, so
                    // both entries can be matched.
                    local.logError(e5, "Dialog_EditGroup.SaveClick: ", null);
                }
                break;
            }
            /** Updates the first toggle and stores its state. */
            case 12: {
                // `v` must be a `ToggleButton`. Any other view throws `ClassCastException` here,
                // and this branch has no try block.
                dialog.app.onToggle((ToggleButton) v);
                // The value is read after `onToggle` runs, so the stored flag reflects the
                // button's state once `onToggle` has finished with it.
                dialog.isFirstChecked = dialog.firstToggle.isChecked();
                break;
            }
            /** Updates the second toggle and stores its state. */
            case 13: {
                dialog.app.onToggle((ToggleButton) v);
                // Unlike mode 12, this toggle's state goes into `isNew`, which the save branch in
                // mode 11 later reads.
                dialog.isNew = dialog.secondToggle.isChecked();
                break;
            }
            /** Resets the dialog. */
            case 14: {
                dialog.reset();
                break;
            }
            /** Unchecks the edit toggle, toggles the soft keyboard if it is active and hides the panels. */
            case 15: {
                dialog.editToggle.setChecked(false);
                // The service is taken from the application context, not from the dialog's own
                // context.
                InputMethodManager inputManager = (InputMethodManager) dialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean active = inputManager.isActive();
                if (active) {
                    // `toggleSoftInput` flips the keyboard's visibility, not only hides it, and it
                    // runs only when the input method manager reports itself active.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Hiding the three panels is repeated in modes 16, 25, 26 and default, so every
                // one of these actions leaves all three panels closed.
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                break;
            }
            /** Hides the panels and forwards the click to the action bar's done button. */
            case 16: {
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                // The panels are hidden first, so the done button's handler runs with them already
                // closed.
                dialog.actionBar.doneButton.performClick();
                break;
            }
            /** Shows a confirmation dialog with the current photo and the placeholder icon. */
            case 17: {
                String okMsg = dialog.resources.getString(R.string.msg_ReallyCancelChanges);
                String str = dialog.resources.getString(R.string.prompt_cancel);
                Drawable photoIcon = dialog.photoView.getDrawable();
                Lev_ThisApplication app7 = dialog.app;
                Drawable iconPlaceholder = app7.appResources.placeholderIcon;
                LevActivity_Main mainActivity = app7.mainActivity;
                // Passes the current photo drawable and the placeholder icon, used twice, along
                // with the dialog's `dismissAction`. The prompt itself decides when that action
                // runs.
                new YesNoCancelDialog(str, null, photoIcon, okMsg, iconPlaceholder, iconPlaceholder, dialog.dismissAction, mainActivity);
                break;
            }
            /** Rotates the icon image by 90 degrees. */
            case 18: {
                // Only the icon bitmap is turned, so unlike mode 3 there is no paint layer to keep
                // lined up.
                dialog.rotateIcon(dialog.iconBitmap, 90, false);
                break;
            }
            /** Opens the image editor in crop mode for the group icon image. */
            case 19: {
                Context iconContext = dialog.context;
                Intent cropIntent = new Intent(iconContext, LevActivityFrag_EditImage.class);
                Lev_ThisApplication app11 = dialog.app;
                AppResources iconResources = app11.appResources;
                // Only the image field is set here. `paintString64` keeps whatever earlier value
                // it had, and no "PaintString64" extra is sent.
                iconResources.imageString64 = iconResources.toString64(dialog.iconBitmap);

                String editMode = "crop";
                cropIntent.putExtra("EditMode", editMode);
                String iconCropArg = "true";
                // Uses the "EditGroupIconImage" extra in place of "EditGroupProfileImage", which
                // is how the editor can tell an icon edit from a profile edit.
                cropIntent.putExtra("EditGroupIconImage", iconCropArg);
                String iconParmsName = "Use LTA.IH.ImageString64";
                cropIntent.putExtra("ImageString64", iconParmsName);
                app11.mainActivity.startActivity(cropIntent);
                break;
            }
            /** Launches the camera to capture the group icon image. */
            case 20: {
                Lev_ThisApplication app0 = dialog.app;
                dialog.resetStatus();
                try {
                    int sdkVal0 = Build.VERSION.SDK_INT;
                    // Same permission rule as mode 6: from API 33 up it checks READ_MEDIA_IMAGES,
                    // from 23 to 32 it checks WRITE_EXTERNAL_STORAGE, and below 23 it checks
                    // nothing.
                    if (sdkVal0 >= Build.VERSION_CODES.M && (sdkVal0 >= Build.VERSION_CODES.TIRAMISU
                            ? !app0.hasPermission("android.permission.READ_MEDIA_IMAGES")
                            : !app0.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                        String ok = dialog.resources.getString(R.string.prompt_YouMustAllow);
                        new YesNoCancelDialog(dialog.resources.getString(R.string.prompt_photo), null, ok, null, dialog.resources.getString(R.string.btn_GoToSettings), null, dialog.resources.getString(R.string.btn_Cancel), dialog.confirmCallback, null, null, app0.mainActivity, null);
                        break;
                    }
                    Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    GroupRow groupRow = dialog.entry;
                    if (sdkVal0 < Build.VERSION_CODES.Q) {
                        /** Below Q the camera gets a file URI built from the image path. */
                        groupRow.apiDomain = app0.appResources.makeImageFileName(groupRow.groupId, "GroupIcon");
                        // Same early exit as the profile capture. The file name is built with
                        // "GroupIcon", so it differs from the profile photo's name for the same
                        // group.
                        if (groupRow.apiDomain == null) {
                            break;
                        }
                        photoIntent.putExtra("output", Uri.fromFile(new File(groupRow.apiDomain)));
                        photoIntent.putExtra("android.intent.extra.screenOrientation", 1);
                    } else {
                        /** Q and above use a content URI. */
                        Uri avatarUri = app0.appResources.makeImageContentUri(groupRow.groupId, "GroupIcon");
                        // Writes to the same `avatarUri` field that the profile capture uses, so
                        // whichever capture ran last decides its value.
                        groupRow.avatarUri = avatarUri;
                        if (avatarUri == null) {
                            break;
                        }
                        photoIntent.putExtra("output", avatarUri);
                    }
                    // Request code 102 marks this result as the icon capture.
                    app0.mainActivity.startActivityForResult(photoIntent, 102);
                } catch (Exception e0) {
                    String logMessage = "Dialog_EditGroup.txtTakeGroupIconPhoto.setOnClickListener.onClick: ";
                    app0.logError(e0, logMessage, null);
                }

                break;
            }
            /** Picks the group icon image from the gallery. */
            case 21: {
                Lev_ThisApplication app1 = dialog.app;
                dialog.resetStatus();
                try {
                    int sdkVal1 = Build.VERSION.SDK_INT;
                    if (sdkVal1 >= Build.VERSION_CODES.M && (sdkVal1 >= Build.VERSION_CODES.TIRAMISU
                            ? !app1.hasPermission("android.permission.READ_MEDIA_IMAGES")
                            : !app1.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                        // The prompt text comes from a numeric resource id, not a named one. The
                        // title and the button labels match the camera prompts.
                        String message2 = dialog.resources.getString(2131887891);
                        String title2 = dialog.resources.getString(R.string.prompt_photo);
                        String settingsLabel = dialog.resources.getString(R.string.btn_GoToSettings);
                        String cancelLabel = dialog.resources.getString(R.string.btn_Cancel);
                        new YesNoCancelDialog(title2, null, message2, null, settingsLabel, null, cancelLabel, dialog.confirmCallback, null, null, app1.mainActivity, null);
                        break;
                    }
                    String action = "android.intent.action.PICK";
                    // Uses `ACTION_PICK` on the external image collection. No output URI is
                    // needed, since the chosen image comes back in the result.
                    Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intent pickIntent = new Intent(action, externalContentUri);
                    int requestCode = 152;
                    // Request code 152 marks this result as a gallery pick for the icon.
                    app1.mainActivity.startActivityForResult(pickIntent, requestCode);
                } catch (Exception e1) {
                    String logMessage = "Dialog_EditGroup.txtGroupIconFromGallery.setOnClickListener.onClick: ";
                    app1.logError(e1, logMessage, null);
                }
                break;
            }
            /** Forwards the click to the gallery button. */
            case 22: {
                // Like mode 7, this reuses the target control's own listener through
                // `performClick`.
                dialog.galleryButton.performClick();
                break;
            }
            /** Forwards the click to the icon button. */
            case 23: {
                dialog.iconButton.performClick();
                break;
            }
            /** Opens the thumbnail grid for the existing entry. */
            case 24: {
                dialog.resetStatus();
                // Passes null as the first argument and the dialog's `existingEntry` and
                // `ownerName` as they stand. The new grid dialog is not kept anywhere.
                new ThumbnailGridDialog(null, dialog.existingEntry, dialog.ownerName);
                break;
            }
            /** Hides the panels and applies action 0 to the entered name. */
            case 25: {
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                dialog.resetStatus();
                // The name is read from `nameInput` at click time, and action 0 is applied to it
                // after the panels are hidden and the status cleared. Modes 26 and default do the
                // same with actions 1 and 2.
                dialog.applyAction(0, dialog.nameInput.getText().toString());
                break;
            }
            /** Hides the panels and applies action 1 to the entered name. */
            case 26: {
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                dialog.resetStatus();
                dialog.applyAction(1, dialog.nameInput.getText().toString());
                break;
            }
            /** Hides the panels and applies action 2 to the entered name. */
            default: {
                // Because this is the default branch, any mode above 26 or below 0 also applies
                // action 2 to the entered name.
                dialog.groupPanel.setVisibility(View.GONE);
                dialog.iconPanel.setVisibility(View.GONE);
                dialog.photoPanel.setVisibility(View.GONE);
                dialog.resetStatus();
                dialog.applyAction(2, dialog.nameInput.getText().toString());
            }
        }
    }
}
