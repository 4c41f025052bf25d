/*
 * Serves four task-photo buttons, chosen by index: 0 takes a camera photo, 1 picks from the
 * gallery, 2 opens the image editor in crop mode, and any other index opens it in paint mode.
 * Before launching, each path copies this listener's buttons, row, image views and DialogConfig
 * into the TaskDetailFragment's photo fields, so they are held on the fragment while the launched
 * activity runs. The camera and gallery paths first save field edits, check media permission and
 * launch for a result with codes 105 and 155. The editor paths instead hand both bitmaps over as
 * JPEG strings stored on appResources.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.File;

public final class TaskPhotoClickListener implements View.OnClickListener {
    public final int index;
    public final Button photoButton;
    public final Button galleryButton;
    public final Button paintButton;
    public final ImageView photoView;
    public final LinearLayout buttonRow;
    public final Button clearButton;
    public final ImageView paintView;
    public final DialogConfig paintState;
    public final TaskDetailFragment owner;

    /**
     * The removeButton argument is stored as clearButton. photoView and thumbView become photoView
     * and paintView, and pendingTask becomes paintState.
     */
    public TaskPhotoClickListener(TaskDetailFragment task, Button photoButton, Button galleryButton, Button paintButton, LinearLayout container, Button removeButton, Button clearButton, ImageView photoView, ImageView thumbView, DialogConfig pendingTask, int i) {
        index = i;
        owner = task;
        this.photoButton = photoButton;
        this.galleryButton = galleryButton;
        this.paintButton = paintButton;
        buttonRow = container;
        this.clearButton = removeButton;
        this.photoView = photoView;
        paintView = thumbView;
        paintState = pendingTask;
    }

    @Override
    public void onClick(View view) {
        TaskDetailFragment task;
        Lev_ThisApplication app;
        switch (index) {
            case 0: {
                task = owner;
                app = task.app;
                // Pending edits in the dialog fields are applied before the app leaves for the
                // camera.
                task.applyFieldChanges();
                try {
                    // Below API 23 permission counts as granted. API 33 and later checks
                    // READ_MEDIA_IMAGES, and API 23 to 32 checks WRITE_EXTERNAL_STORAGE.
                    boolean permissionsGranted1 = true;
                    int api = Build.VERSION.SDK_INT;
                    if (api >= 23) {
                        if (api >= 33) {
                            permissionsGranted1 = app.hasPermission("android.permission.READ_MEDIA_IMAGES");
                        } else {
                            permissionsGranted1 = app.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                    if(!permissionsGranted1) {
                        String resource = task.resources.getString(2131887893);
                        // Without permission the camera is not started; a dialog built from string
                        // resources is shown instead.
                        new YesNoCancelDialog(task.resources.getString(2131887898), null, resource, null, task.resources.getString(2131886160), null, task.resources.getString(2131886146), task.logger, null, null, app.activity, null);
                    } else {
                        Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        long taskRowId = task.photoThumbKey;
                        Button cameraAdd = photoButton;
                        Button galleryAdd = galleryButton;
                        Button overlayAdd = paintButton;
                        LinearLayout container = buttonRow;
                        ImageView photo = photoView;
                        ImageView overlay = paintView;
                        DialogConfig pendingRow = paintState;
                        // Below API 29 the photo goes to a file path passed as a file Uri, and
                        // from API 29 on it goes to a content Uri from createImageUri.
                        if(Build.VERSION.SDK_INT < 29) {
                            task.photoNameKey = app.appResources.createImageFilePath(taskRowId, "TaskAction");
                            // When no path can be created the click returns before the fragment
                            // fields are touched, so the previous views stay stored there.
                            if (task.photoNameKey == null) {
                                return;
                            }
                            task.photoBtnLeft = cameraAdd;
                            task.photoBtnRight = galleryAdd;
                            task.photoBtnCenter = overlayAdd;
                            task.photoContainer = container;
                            task.photoView = photo;
                            task.photoThumbView = overlay;
                            task.pendingRecord = pendingRow;
                            // The "output" extra tells the camera app where to write the image,
                            // and the orientation extra asks for value 1.
                            camera.putExtra("output", Uri.fromFile(new File(task.photoNameKey)));
                            camera.putExtra("android.intent.extra.screenOrientation", 1);
                            // Request code 105 marks a camera result; the gallery path below uses
                            // 155.
                            app.activity.startActivityForResult(camera, 105);
                        } else {
                            task.photoUri = app.appResources.createImageUri(taskRowId, "TaskAction");
                            if (task.photoUri == null) {
                                return;
                            }
                            task.photoBtnLeft = cameraAdd;
                            task.photoBtnRight = galleryAdd;
                            task.photoBtnCenter = overlayAdd;
                            task.photoContainer = container;
                            task.photoView = photo;
                            task.photoThumbView = overlay;
                            task.pendingRecord = pendingRow;
                            camera.putExtra("output", task.photoUri);
                            app.activity.startActivityForResult(camera, 105);
                        }
                    }
                } catch (Exception e) {
                    // Any failure here is reported with the camera button's tag instead of leaving
                    // the click handler.
                    app.reportException(e, "Dialog_TaskDetailMenu.btnTakePhoto.setOnClickListener.onClick: ", null);
                }
            }
            break;
            case 1: {
                Button cameraAdd = photoButton;
                Button galleryAdd = galleryButton;
                Button overlayAdd = paintButton;
                LinearLayout container = buttonRow;
                ImageView photo = photoView;
                ImageView overlay = paintView;
                DialogConfig pendingRow = paintState;
                task = owner;
                app = task.app;
                // Same order as the camera path: apply field edits, then check permission, then
                // launch.
                task.applyFieldChanges();
                boolean permissionsGranted = true;
                try {
                    int api = Build.VERSION.SDK_INT;
                    if (api >= 23) {
                        if (api >= 33) {
                            permissionsGranted = app.hasPermission("android.permission.READ_MEDIA_IMAGES");
                        } else {
                            permissionsGranted = app.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                    if(!permissionsGranted) {
                        String resource = task.resources.getString(2131887891);
                        new YesNoCancelDialog(task.resources.getString(2131887898), null, resource, null, task.resources.getString(2131886160), null, task.resources.getString(2131886146), task.logger, null, null, app.activity, null);
                    } else {
                        // ACTION_PICK on the external images content URI lets the user choose an
                        // existing image.
                        Intent gPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        task.photoBtnLeft = cameraAdd;
                        task.photoBtnRight = galleryAdd;
                        task.photoBtnCenter = overlayAdd;
                        task.photoContainer = container;
                        task.photoView = photo;
                        task.photoThumbView = overlay;
                        task.pendingRecord = pendingRow;
                        app.activity.startActivityForResult(gPick, 155);
                    }
                } catch (Exception e) {
                    app.reportException(e, "Dialog_TaskDetailMenu.btnFromGallery.setOnClickListener.onClick: ", null);
                }
        }
            break;
            case 2: {
                task = owner;
                task.photoBtnLeft = photoButton;
                task.photoBtnRight = galleryButton;
                task.photoBtnCenter = paintButton;
                task.photoContainer = buttonRow;
                task.photoView = photoView;
                task.photoThumbView = paintView;
                task.pendingRecord = paintState;
                // Both image views must hold BitmapDrawables, as these casts require.
                task.photoBitmap = ((BitmapDrawable)task.photoView.getDrawable()).getBitmap();
                task.thumbBitmap = ((BitmapDrawable)task.photoThumbView.getDrawable()).getBitmap();
                Intent editImage = new Intent(task.activityContext, LevActivityFrag_EditImage.class);
                app = task.app;
                AppResources images = app.appResources;
                // The image data is placed in appResources fields, not in the intent extras,
                // before the editor activity starts.
                images.nullString1 = images.bitmapToJpgString(task.photoBitmap);
                AppResources images1 = app.appResources;
                images1.nullString2 = images1.bitmapToJpgString(task.thumbBitmap);
                // EditMode is the only extra that differs between this crop path and the paint
                // path below.
                editImage.putExtra("EditMode", "crop");
                editImage.putExtra("EditTaskActionImage", "true");
                editImage.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                editImage.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                // The editor's theme colour is taken from the color field of task.dueTimeMs.
                editImage.putExtra("MyThemeColour", task.dueTimeMs.color);
                app.activity.startActivity(editImage);
            }
            break;
            // Every index above 2 comes here, opening the same editor in paint mode.
            default:{
                task = owner;
                task.photoBtnLeft = photoButton;
                task.photoBtnRight = galleryButton;
                task.photoBtnCenter = paintButton;
                task.photoContainer = buttonRow;
                task.photoView = photoView;
                task.photoThumbView = paintView;
                task.pendingRecord = paintState;
                task.photoBitmap = ((BitmapDrawable)task.photoView.getDrawable()).getBitmap();
                task.thumbBitmap = ((BitmapDrawable)task.photoThumbView.getDrawable()).getBitmap();
                Intent editImage = new Intent(task.activityContext, LevActivityFrag_EditImage.class);
                app = task.app;
                AppResources images = app.appResources;
                images.nullString1 = images.bitmapToJpgString(task.photoBitmap);
                AppResources images1 = app.appResources;
                images1.nullString2 = images1.bitmapToJpgString(task.thumbBitmap);
                editImage.putExtra("EditMode", "paint");
                editImage.putExtra("EditTaskActionImage", "true");
                editImage.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                editImage.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                editImage.putExtra("MyThemeColour", task.dueTimeMs.color);
                app.activity.startActivity(editImage);
            }
        }
    }
}
