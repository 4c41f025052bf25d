package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * The group editor (Dialog_EditGroup): a new group (no config) or the group of a config; its name, its
 * icon and its profile picture (camera, gallery, thumbnails, crop, paint, rotate). Saving runs
 * DataSource kind 0 on the group store.
 */
public final class EditGroupDialog {
    public static final String TAG = "Dialog_EditGroup";

    /** The values of the edited group as the group's config shows them after a save. */
    public static final class GroupValues {
        public String name;
        public String description;
        public String colour;
        public String icon;
        public Long visibility;
        public Long sortOrder;
        public String category;
        public String notes;
        public Long alertMode;
        public Long shareMode;
        public Long radius;
        public Long interval;
    }

    public final Lev_ThisApplication app;
    public final Context context;
    public final Resources resources;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // the config of an existing group, null for a new group (activeConfig and existingEntry)
    public final ActiveConfig activeConfig;
    public final ActiveConfig existingEntry;
    // the group being edited (entry and draft), its values before the edit (originalRow)
    public final GroupRow entry;
    public final GroupRow draft;
    public final GroupValues originalRow = new GroupValues();
    public final ColourList store;
    public String label;
    public Boolean isNew;
    public boolean isEditable;
    public boolean isFirstChecked;
    public boolean saving;
    public Boolean keepExisting = Boolean.TRUE;
    public Long sortKey = 0L;
    public Boolean tutorialFlag = Boolean.FALSE;
    // the header colour of the group
    public Long closeTask;

    public Bitmap photoBitmap;
    public Bitmap paintBitmap;
    public Bitmap iconBitmap;

    // the dialog and its buttons (as dialog, actionDialog and actionBar)
    public AlertDialogHelper dialog;
    public AlertDialogHelper actionDialog;
    public AlertDialogHelper actionBar;
    public View contentView;
    public TextView titleView;
    public TextView subtitleView;
    public View footerView;
    public EditText nameInput;
    public ToggleButton editToggle;
    public View groupPanel;
    public View iconPanel;
    public View photoPanel;
    public View photoSection;
    public View iconSection;
    public View photoIconLabel;
    public View iconButton;
    public View galleryButton;
    // the group icon (deleteButton) and the profile picture and its paint (imageLeft, imageRight)
    public ImageView deleteButton;
    public ImageView imageLeft;
    public ImageView imageRight;
    public ImageView photoView;
    public View photoLayout;
    public View cameraLayout;
    public View galleryLayout;
    public View placeholderView;
    public View placeholderLayout;
    public View labelOne;
    public View labelTwo;
    public View labelThree;
    public View labelFour;
    public View footerLayoutA;
    public View footerLayoutB;
    public ToggleButton firstOption;
    public ToggleButton secondOption;
    public ToggleButton thirdOption;
    public ToggleButton firstToggle;
    public ToggleButton secondToggle;
    public View detailsLayout;
    public Button retryButton;
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView nameField;
    public TextView emailField;
    public TextView phoneField;

    // asks for the media permission (confirmCallback, pickCallback), saves again (onConfirm),
    // closes without saving (dismissAction), shows a chosen thumbnail (ownerName)
    public final Runnable confirmCallback = new EditGroupRunnable(this, 1);
    public final Runnable pickCallback = confirmCallback;
    public final Runnable onConfirm = new EditGroupRunnable(this, 5);
    public final Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            onCancelClick();
        }
    };
    public final Runnable ownerName = new Runnable() {
        @Override
        public void run() {
            updateState(true);
        }
    };

    public EditGroupDialog(ActiveConfig config) {
        this.context = LocaleHelper.appContext;
        this.resources = context.getResources();
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.activeConfig = this.existingEntry = config;
        this.store = new ColourList(app.dbHelper, app);
        GroupRow saved = config == null ? null : app.dataManager.groups.getGroup(config.groupId); // the group as kept here: its icon and pictures
        this.entry = this.draft = saved != null ? saved : new GroupRow(null);
        this.isNew = config == null;
        this.isEditable = config == null;
        if (config != null) {
            entry.groupId = config.groupId;
            entry.groupName = originalRow.name = config.name;
        }
        this.label = entry.groupName;
        try {
            app.groupEditor = app.groupDialog = this;
            showDialog();
        } catch (Exception e) {
            app.handleException(e, TAG.concat(".NEW: "), null);
        }
    }

    public final void showDialog() {
        dialog = actionDialog = actionBar = new AlertDialogHelper(app.mainActivity, R.layout.dialog_edit_group, false);
        contentView = dialog.contentView;
        AlertDialog.Builder builder = dialog.builder;
        builder.setTitle(null);
        builder.setView(contentView);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        builder.setNeutralButton(null, new DialogClickListener6(0, this));
        dialog.dialog = builder.create();
        dialog.showDialog();
        dialog.positiveButton.setOnClickListener(new EditGroupClickListener(this, 11));
        dialog.negativeButton.setOnClickListener(new EditGroupClickListener(this, 17));

        View v = contentView;
        titleView = v.findViewById(R.id.editGroupTitle);
        titleView.setText(resources.getString(isNew ? R.string.app_01_create_group : R.string.group_title));
        subtitleView = v.findViewById(R.id.editGroupSubtitle);
        footerView = v.findViewById(R.id.editGroupFooter);
        nameInput = v.findViewById(R.id.editGroupName);
        nameInput.setText(entry.groupName);
        nameInput.setOnFocusChangeListener(new ResourceFocusListener(1, this));
        editToggle = v.findViewById(R.id.editGroupEditToggle);
        editToggle.setOnClickListener(new EditGroupClickListener(this, 15));
        v.findViewById(R.id.editGroupEditButton).setOnClickListener(new EditGroupClickListener(this, 0));
        v.findViewById(R.id.editGroupViewButton).setOnClickListener(new EditGroupClickListener(this, 1));
        v.findViewById(R.id.editGroupDone).setOnClickListener(new EditGroupClickListener(this, 16));
        v.findViewById(R.id.editGroupReset).setOnClickListener(new EditGroupClickListener(this, 14));
        v.findViewById(R.id.editGroupNameAction1).setOnClickListener(new EditGroupClickListener(this, 25));
        v.findViewById(R.id.editGroupNameAction2).setOnClickListener(new EditGroupClickListener(this, 26));
        v.findViewById(R.id.editGroupNameAction3).setOnClickListener(new EditGroupClickListener(this, 27));
        groupPanel = v.findViewById(R.id.editGroupPanel);
        firstOption = v.findViewById(R.id.editGroupOption1);
        secondOption = v.findViewById(R.id.editGroupOption2);
        thirdOption = v.findViewById(R.id.editGroupOption3);
        firstOption.setOnClickListener(new EditGroupClickListener(this, 8));
        secondOption.setOnClickListener(new EditGroupClickListener(this, 9));
        thirdOption.setOnClickListener(new EditGroupClickListener(this, 10));
        firstToggle = v.findViewById(R.id.editGroupToggle1);
        secondToggle = v.findViewById(R.id.editGroupToggle2);
        firstToggle.setOnClickListener(new EditGroupClickListener(this, 12));
        secondToggle.setOnClickListener(new EditGroupClickListener(this, 13));

        iconSection = v.findViewById(R.id.editGroupIconSection);
        iconPanel = v.findViewById(R.id.editGroupIconPanel);
        deleteButton = v.findViewById(R.id.editGroupIcon);
        app.newMemberPanel.iconView = deleteButton; // the icon a thumbnail chosen for the group goes to
        deleteButton.setOnClickListener(new EditGroupClickListener(this, 23));
        iconButton = v.findViewById(R.id.editGroupIconCamera);
        iconButton.setOnClickListener(new EditGroupClickListener(this, 20));
        galleryButton = v.findViewById(R.id.editGroupIconGallery);
        galleryButton.setOnClickListener(new EditGroupClickListener(this, 21));
        v.findViewById(R.id.editGroupIconLabel).setOnClickListener(new EditGroupClickListener(this, 22));
        v.findViewById(R.id.editGroupIconThumbnails).setOnClickListener(new EditGroupClickListener(this, 24));
        v.findViewById(R.id.editGroupIconCrop).setOnClickListener(new EditGroupClickListener(this, 19));
        v.findViewById(R.id.editGroupIconRotate).setOnClickListener(new EditGroupClickListener(this, 18));
        placeholderView = v.findViewById(R.id.editGroupIconPlaceholder);
        placeholderLayout = v.findViewById(R.id.editGroupIconPlaceholderLayout);
        cameraLayout = v.findViewById(R.id.editGroupIconCameraLayout);
        galleryLayout = v.findViewById(R.id.editGroupIconGalleryLayout);

        photoSection = v.findViewById(R.id.editGroupPhotoSection);
        photoPanel = v.findViewById(R.id.editGroupPhotoPanel);
        photoLayout = v.findViewById(R.id.editGroupPhotoLayout);
        imageLeft = photoView = v.findViewById(R.id.editGroupPhoto);
        imageRight = v.findViewById(R.id.editGroupPhotoPaint);
        imageLeft.setOnClickListener(new EditGroupClickListener(this, 7));
        photoIconLabel = v.findViewById(R.id.editGroupPhotoCamera);
        photoIconLabel.setOnClickListener(new EditGroupClickListener(this, 6));
        v.findViewById(R.id.editGroupPhotoCrop).setOnClickListener(new EditGroupClickListener(this, 4));
        v.findViewById(R.id.editGroupPhotoPaintButton).setOnClickListener(new EditGroupClickListener(this, 5));
        v.findViewById(R.id.editGroupPhotoRotate).setOnClickListener(new EditGroupClickListener(this, 3));
        v.findViewById(R.id.editGroupPhotoGallery).setOnClickListener(new ClickDispatcher2(this, 0, TAG.concat(".txtFromGallery.onClick: ")));
        labelOne = v.findViewById(R.id.editGroupPhotoLabel1);
        labelTwo = v.findViewById(R.id.editGroupPhotoLabel2);
        labelThree = v.findViewById(R.id.editGroupPhotoLabel3);
        labelFour = v.findViewById(R.id.editGroupPhotoLabel4);
        footerLayoutA = v.findViewById(R.id.editGroupPhotoFooterA);
        footerLayoutB = v.findViewById(R.id.editGroupPhotoFooterB);

        detailsLayout = v.findViewById(R.id.editGroupDetails);
        progressBar = v.findViewById(R.id.editGroupProgress);
        statusView = v.findViewById(R.id.editGroupStatus);
        retryButton = v.findViewById(R.id.editGroupRetry);
        retryButton.setOnClickListener(new EditGroupClickListener(this, 2));
        nameField = v.findViewById(R.id.editGroupResultName);
        emailField = v.findViewById(R.id.editGroupResultText);
        phoneField = v.findViewById(R.id.editGroupResultExtra);

        if (entry.groupLabel != null || entry.groupCode != null) { // what the group has: its icon photo, else its thumbnail
            deleteButton.setTag(entry.groupCode);
            deleteButton.setImageDrawable(entry.groupLabel != null ? app.appResources.roundBitmap(app.appResources.getBitmapFromString(entry.groupLabel))
                    : app.appResources.getRoundedThumbnail(entry.groupCode, null));
        }
        if (entry.groupNote != null) {
            imageLeft.setImageBitmap(app.appResources.getBitmapFromString(entry.groupNote));
        }
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        resetStatus();
        updateState(false);
    }

    /** Shows the views of the edit (or the view) mode. */
    public final void updateState(boolean changed) {
        nameInput.setEnabled(isEditable);
        int visibility = isEditable ? View.VISIBLE : View.GONE;
        groupPanel.setVisibility(visibility);
        iconPanel.setVisibility(visibility);
        photoPanel.setVisibility(visibility);
        editToggle.setChecked(isEditable);
        if (changed) {
            dialog.positiveButton.setEnabled(true);
        }
    }

    public final void resetStatus() {
        statusView.setVisibility(View.GONE);
        nameField.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
        phoneField.setVisibility(View.GONE);
    }

    /** The name must not be empty. */
    public final boolean validate() {
        if (nameInput.getText().toString().trim().isEmpty()) {
            statusView.setText(resources.getString(R.string.Error_NameMissing));
            statusView.setVisibility(View.VISIBLE);
            return false;
        }
        applyFieldChanges();
        return true;
    }

    public final void applyFieldChanges() {
        entry.groupName = nameInput.getText().toString().trim();
        label = entry.groupName;
        // the icon photo (GroupIconPhoto) and the profile picture (ProfileImage) as text; none: the group keeps its own
        if (iconBitmap != null) entry.groupLabel = app.appResources.bitmapToJpgString(iconBitmap);
        if (photoBitmap != null) entry.groupNote = app.appResources.bitmapToJpgString(photoBitmap);
        entry.groupCode = (String) deleteButton.getTag(); // a thumbnail chosen in the grid (GroupIcon)
    }

    public final void prepareSave() {
        applyFieldChanges();
    }

    /** The edit goes back to the group's values. */
    public final void reset() {
        nameInput.setText(originalRow.name);
        photoBitmap = paintBitmap = iconBitmap = null;
        imageLeft.setImageBitmap(null);
        imageRight.setImageBitmap(null);
        deleteButton.setImageBitmap(null);
        resetStatus();
        updateState(false);
    }

    /** The typed name becomes the group's name (0), its description (1) or its label (2). */
    public final void applyAction(int kind, String name) {
        switch (kind) {
            case 0:
                entry.groupName = name;
                break;
            case 1:
                entry.rawName = name;
                break;
            default:
                label = name;
                break;
        }
        updateState(true);
    }

    public final void setButtonsEnabled(boolean enabled) {
        dialog.positiveButton.setEnabled(enabled);
        retryButton.setEnabled(enabled);
    }

    public static Bitmap rotated(Bitmap bitmap, int degrees) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Rotates the profile picture (or its paint, secondImage). */
    public final void rotateImage(Bitmap bitmap, int degrees, boolean secondImage) {
        setGroupProfile(rotated(bitmap, degrees), 0, secondImage);
    }

    public final void rotateIcon(Bitmap bitmap, int degrees, boolean secondImage) {
        setGroupIcon(rotated(bitmap, degrees), 0, secondImage);
    }

    /** The image editor hands back the group's icon. */
    public final void setGroupIcon(Bitmap bitmap, int ignored, boolean secondImage) {
        if (secondImage) {
            return;
        }
        iconBitmap = bitmap;
        deleteButton.setTag(null);
        deleteButton.setImageBitmap(bitmap);
        deleteButton.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
        updateState(true);
    }

    /** The image editor hands back the group's profile picture (or its paint, secondImage). */
    public final void setGroupProfile(Bitmap bitmap, int ignored, boolean secondImage) {
        if (secondImage) {
            paintBitmap = bitmap;
            imageRight.setImageBitmap(bitmap);
            imageRight.setVisibility(View.VISIBLE);
        } else {
            photoBitmap = bitmap;
            imageLeft.setTag(null);
            imageLeft.setImageBitmap(bitmap);
            imageLeft.setVisibility(View.VISIBLE);
        }
        updateState(true);
    }

    public final void onCancelClick() {
        close(".CloseClick: ");
    }

    public final void onCloseClicked() {
        close(".Close: ");
    }

    public final void close(String action) {
        try {
            app.logAction(TAG.concat(action), "action" + action.substring(1, action.length() - 2), Lev_ThisApplication.actionLevel);
            dialog.dismissDialog();
            app.groupEditor = app.groupDialog = null;
            Lev_ThisApplication.onDialogClosed();
        } catch (Exception e) {
            app.handleException(e, TAG.concat(action), null);
        }
    }
}
