/*
 * Builds and runs a modal editor for one member record. The constructor copies the record into
 * entryCopy and calls showDialog, which inflates the layout, binds every view and listener, loads
 * the copy into the text fields (initFields) and lays the dialog out for dialogMode and ownership
 * (refreshViews(true)). Edits come back through applyFieldChanges, which writes field text and
 * toggle states into entryCopy and redraws with refreshViews(false). Photos pass through
 * processImageFile and rotateBitmap, which keep the current picture as a string in photoView's
 * tag. Listener and callback objects hold this dialog plus a numeric kind and call back into its
 * public fields and methods.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.Util;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class EditMemberDialog {
    public final Lev_ThisApplication app;
    public final Util timeHelper;
    public final TabPageGroup memberList;
    public final ActiveConfig settings;
    public final ReportState member;
    /**
     * The same ReportState as member when the record carries a tmmId, otherwise null.
     */
    public final ReportState linkedMember;
    /**
     * The record as passed in, never edited here; the dialog titles in refreshViews read its
     * firstName, so they keep showing the name from before any edit.
     */
    public final MemberRecord entry;
    /**
     * The working copy that every edit writes into and that initFields, applyFieldChanges,
     * refreshViews and setSelectedType read. The constructor replaces a null selectedType with 0.
     */
    public final MemberRecord entryCopy;
    public Context context;
    public Resources resources;
    public TextView titleView;
    public TextView memberText;
    public TextView cardText;
    public LinearLayout editableArea;
    public LinearLayout remarkArea;
    public TextView statsText;
    public LinearLayout statsPanel;
    public TextView statsCountC;
    public TextView statsCountD;
    public TextView labelTime;
    public TextView timeText;
    public TextView statsCountJ;
    public TextView statsCountH;
    public EditText extraField;
    public ToggleButton toggleSecure;
    public EditText nameField;
    public EditText surnameField;
    public EditText addressField;
    public EditText emailField;
    public EditText phoneField;
    public EditText companyField;
    public EditText noteField;
    public EditText extraAField;
    public EditText extraBField;
    public ToggleButton toggleActive;
    public ToggleButton toggleLocked;
    public ToggleButton toggleA;
    public ToggleButton toggleB;
    public ToggleButton toggleC;
    public ToggleButton toggleK;
    public ToggleButton toggleL;
    public ToggleButton toggleAdvanced;
    public ToggleButton toggleStatus;
    public Button btnSave;
    public Button btnAddEntry;
    public Button btnAction;
    public Button btnClearName;
    // the name's clear button as the name field's watcher (FieldTextWatcher kind 0) names it
    public Button clearView;
    public Button btnClearSurname;
    public Button btnSendMail;
    public Button btnDelete;
    public Button btnEditRemark;
    public Button btnAdvanced;
    public Button btnCamera;
    public Button btnEditPhoto;
    public Button btnAddPhoto;
    public Button btnRemove;
    public Button btnClearPhoto;
    public Button btnStatus;
    public Button btnTempUp;
    public Button btnTempDown;
    public TableLayout tableLayout;
    public TableRow tableRow;
    public LinearLayout codeSection;
    public TextView statusText;
    public TextView temperatureText;
    public TextView accelText;
    public TextView accelLabelA;
    public TextView accelLabelB;
    public TextView accelLabelC;
    public TextView modeText;
    public LinearLayout sectionD;
    public LinearLayout sectionE;
    public LinearLayout sectionF;
    public LinearLayout sectionG;
    public LinearLayout sectionH;
    public LinearLayout sectionI;
    public LinearLayout rowA;
    public LinearLayout rowB;
    public LinearLayout rowC;
    public LinearLayout rowD;
    public ImageView photoView;
    public ImageView photoSourceView;
    public ImageView memberIcon;
    public TextView iconLabel;
    public LinearLayout extraSection;
    public LinearLayout footerLayout;
    public TextView labelJ;
    public TextView labelK;
    public TextView labelL;
    public TextView labelM;
    public TextView errorText;
    public TextView hintText;
    public LinearLayout errorBox;
    public LinearLayout rootLayout;
    public ProgressBar progressBar;
    public ToggleButton categoryA;
    public ToggleButton categoryB;
    public ToggleButton categoryC;
    public ToggleButton categoryD;
    public ToggleButton categoryE;
    public ToggleButton toggleHidden;
    public app.beacon.BeaconDevice accelData;
    public AlertDialogHelper dialog;
    /**
     * Built in the constructor from the application's alarm store; session holds the same object
     * under the name the save task uses.
     */
    public ColourList imageLoader = null;
    public String unitText = null;
    public String titleText = null;
    /**
     * memberNumber, cardNumber, groupId and userId are copied only while the application has an
     * activity; otherwise they stay null. showDialog unboxes userId, so without an activity its
     * catch block logs the failure.
     */
    public Long memberNumber = null;
    public Long cardNumber = null;
    public Long groupId = null;
    /**
     * Chooses between the full layout and the reduced one in refreshViews, and between btnAction
     * and btnAddEntry.
     */
    public boolean isOwner = false;
    public Long userId;
    /**
     * Picks the titles, header icon, forced flags and section visibility in refreshViews, and the
     * extra rules in validateFields. showDialog overrides it with 0 or 5 for records that have a
     * regGroupMemberId.
     */
    public int dialogMode;
    /**
     * When true, onCloseClick asks the member list to reload before dismissing.
     */
    public boolean changed = false;
    public boolean busy = false;
    /**
     * The decoded photo now shown. initFields and refreshViews rebuild it from photoView's tag,
     * and onCloseClick recycles it unless it is the shared default bitmap.
     */
    public Bitmap photoBitmap = null;
    /**
     * Filled from entryCopy.tokenData in showDialog. It stays null when the record had no token
     * data, and refreshStats then hides the statistics panel.
     */
    public JsonUtil stats = null;
    /**
     * Set by showMemberPhoto to 6 when the record has no photo and 1 when it has one. The same
     * number also sets the icon padding in density-independent pixels.
     */
    public Integer iconKind = null;
    // ---- the names the save task (SaveMemberTask), the click listeners (EditMemberClickListener) and the
    // callbacks (MemberActionRunnable) use: the server store of the save, the save in progress, the views the
    // save shows its result in, and other names of the editor's views and callbacks
    public ColourList session;
    public boolean initialized = false;
    public Integer iconTint;
    /**
     * These aliases are assigned only at the end of showDialog, so they stay null if an earlier
     * step there throws.
     */
    public ProgressBar progressWheel, progressView;
    public TextView emailLabel, messageField, successText, inviteHintText, inviteExpiryText, inviteKeyText;
    public LinearLayout invitePanel, inputPanel, optionsPanel, statusView;
    public ImageView iconView;
    public Button copyButton, photoActionView, photoButtonA, photoButtonB, photoButtonC, photoRemoveButton, photoAddButton;
    public ToggleButton checkBox, noteCheck;
    public TextView hintView, nameLabel, suggestGroup, suggestPerson, suggestOther;
    public MemberActionRunnable imageChoiceCallback;
    // the advanced (token statistics) and status toggles as the dialog's MainClickListener names them
    public ToggleButton statsToggle, scannerToggle;
    /**
     * Each callback is one MemberActionRunnable bound to this dialog and told apart only by its
     * kind number; the comments below say where each one is handed out.
     */
    public final MemberActionRunnable rotateCallback = new MemberActionRunnable(this, 6);

    public final handlers.EditMemberHandler handler = new handlers.EditMemberHandler(6, this);
    /**
     * The kind-1 callback. processImageFile is the entry point for a picked picture.
     */
    public final MemberActionRunnable pickCallback =
            new MemberActionRunnable(this, 1);
    /**
     * The kind-2 callback. showDialog also exposes it as imageChoiceCallback.
     */
    public final MemberActionRunnable cameraCallback =
            new MemberActionRunnable(this, 2);
    /**
     * Passed to the delete and leave confirmations in onDeleteClick.
     */
    public final MemberActionRunnable deleteCallback =
            new MemberActionRunnable(this, 3);
    /**
     * Passed only to the serial-number removal confirmation in onDeleteClick.
     */
    public final MemberActionRunnable removeCallback =
            new MemberActionRunnable(this, 4);
    /**
     * Passed to the contacts permission prompt in requestContactsPermission.
     */
    public final MemberActionRunnable permissionCallback =
            new MemberActionRunnable(this, 0);
    /**
     * Given to the contact search dialog, which hands the picked result back through it.
     */
    public final MemberActionRunnable pickResultCallback =
            new MemberActionRunnable(this, 5);
    /**
     * One listener instance shared by all nine text fields in showDialog.
     */
    public final ResourceFocusListener focusListener =
            new ResourceFocusListener(2, this);

    /**
     * Registers this instance on the application under two names before the dialog exists, so a
     * later editor replaces it there. Any exception from building the image loader or from
     * showDialog is logged and swallowed, leaving a partly built editor registered.
     */
    public EditMemberDialog(TabPageGroup tabPageGroup, ReportState reportState, int mode) {
        String logTag = "Dialog_EditMember".concat(".NEW: ");
        Context applicationContext = LocaleHelper.appContext;
        this.context = applicationContext;
        this.resources = applicationContext.getResources();
        Lev_ThisApplication application = (Lev_ThisApplication) this.context.getApplicationContext();
        this.app = application;
        this.timeHelper = application.dateFormatter;
        application.editDialog = this;
        application.memberEditor = this;
        this.memberList = tabPageGroup;
        this.member = reportState;
        MemberRecord memberRecord = reportState.record;
        // Only records with a tmmId get a linked member; the same record's tmmId also decides in
        // showDialog whether the beacon section is built.
        this.linkedMember = memberRecord.tmmId == null ? null : reportState;
        this.dialogMode = mode;
        this.settings = tabPageGroup.settings;
        this.entry = memberRecord;
        // Edits go to this copy, so entry keeps the original values until something outside this
        // file stores the copy.
        this.entryCopy = memberRecord.copy();
        // Non-null is required because showDialog unboxes selectedType for tmmId records. The
        // value 0 matches none of the five category toggles, so none is checked.
        if (this.entryCopy.selectedType == null) {
            this.entryCopy.selectedType = 0L;
        }
        // The activity's refresh and the copying of the numbers happen only while an activity is
        // attached.
        LevActivity_Main mainActivity = this.app.activity;
        if (mainActivity != null) {
            mainActivity.refresh();
            this.memberNumber = this.entry.memberNumber;
            this.cardNumber = this.entry.cardNumber;
            this.groupId = this.entry.regGroupId;
            this.userId = tabPageGroup.userId;
        }
        try {
            // session and imageLoader refer to one object; changing one of them does not change
            // the other reference.
            this.imageLoader = new ColourList(this.app.alarmStore, this.app);
            this.session = this.imageLoader;
            showDialog();
        } catch (Exception exception) {
            this.app.logError(exception, logTag, null);
        }
    }

    /**
     * Replaces only the left compound drawable. It keeps the top, right and bottom drawables from
     * getCompoundDrawables and sizes the new one to its intrinsic bounds.
     */
    public static void setLeadingDrawable(TextView textView, Drawable drawable) {
        Drawable[] relative = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, relative[1], relative[2], relative[3]);
    }

    /**
     * Copies the editor's state into entryCopy and redraws. rememberFields must run first:
     * refreshViews(false) at the end rewrites every text field from its tag, so without a fresh
     * snapshot the user's typing would be replaced by the older text. Failures anywhere are logged
     * and the rest of the copy is skipped.
     */
    public final void applyFieldChanges() {
        Lev_ThisApplication application = this.app;
        try {
            rememberFields();
            MemberRecord memberRecord = this.entryCopy;
            // The statistics text field is folded back into the token data only when stats were
            // loaded, so records without token data keep tokenData as it was.
            if (this.stats != null) {
                this.stats.text = this.extraField.getText().toString();
                memberRecord.tokenData = this.stats.buildStatsText();
            }
            // Stored as 1 or 0; refreshViews reads it back as checked when it is not 0.
            memberRecord.optionA = this.toggleActive.isChecked() ? Long.valueOf(1L) : Long.valueOf(0L);
            boolean isChecked = this.toggleLocked.isChecked();
            // Must be non-null because it is unboxed. Example: old flags 5 (binary 101) become 4
            // when the lock toggle is checked, and stay 5 when it is not.
            Long oldFlags = memberRecord.privacyConsentFlags;
            // bit 0 of the flags is cleared while the lock toggle is checked
            memberRecord.privacyConsentFlags = isChecked ? Long.valueOf(oldFlags.longValue() & ~1L) : Long.valueOf(1L | oldFlags.longValue());
            // The record's table is updated at once only when the low 32 bits changed, so
            // unchanged consent flags cause no write here.
            if (oldFlags.intValue() != memberRecord.privacyConsentFlags.intValue()) {
                memberRecord.table.updateOnly(memberRecord);
            }
            memberRecord.setOptionA(this.toggleA.isChecked());
            // toggleB and toggleL go in as one pair and toggleC and toggleK as another.
            // refreshViews reads them back from bits 1 and 2 of optionBitsA and optionBitsB.
            memberRecord.setFlagsA(this.toggleB.isChecked(),
                    this.toggleL.isChecked());
            memberRecord.setFlagsB(this.toggleC.isChecked(),
                    this.toggleK.isChecked());
            memberRecord.firstName = this.nameField.getText().toString();
            memberRecord.memberLabel = this.surnameField.getText().toString();
            memberRecord.memberInfo1 = this.addressField.getText().toString();
            memberRecord.memberEmail = this.emailField.getText().toString();
            memberRecord.memberPhone = this.phoneField.getText().toString();
            memberRecord.memberInfo2 = this.companyField.getText().toString();
            memberRecord.memberInfo3 = this.noteField.getText().toString();
            memberRecord.memberInfo4 = this.extraAField.getText().toString();
            memberRecord.memberWeb = this.extraBField.getText().toString();
            // A non-empty field raises its visibility flag. This method only sets these flags, so
            // emptying a field leaves its flag as it was. In the default non-owner layout of
            // refreshViews, the flags keep rows and sections visible.
            if (Util.hasText(memberRecord.memberInfo1)) {
                memberRecord.setFlagC(true);
            }
            if (Util.hasText(memberRecord.memberInfo4)) {
                memberRecord.setFlagD(true);
            }
            if (Util.hasText(memberRecord.memberInfo3)) {
                memberRecord.setFlagE(true);
            }
            if (Util.hasText(memberRecord.memberWeb)) {
                memberRecord.setFlagF(true);
            }
            // The tag holds the string form that initFields or processImageFile stored. It may be
            // null or the marker "DELETE".
            memberRecord.memberPhoto = (String) this.photoView.getTag();
            String iconName = memberRecord.memberIcon;
            // Letter-style icons are rebuilt from the current first name, so they follow name
            // edits. An icon with any other key is kept.
            if (iconName == null || iconName.startsWith("alphanum_")) {
                memberRecord.memberIcon = AppResources.toIconKey(memberRecord.firstName);
            }
            RoundedBitmapDrawable drawable = application.appResources.getRoundedThumbnail(memberRecord.memberIcon, null);
            this.photoSourceView.setImageDrawable(drawable);
            // Passing false skips the header block, so the member number, card text and header
            // icon are not rebuilt on each edit.
            refreshViews(false);
        } catch (Exception exception) {
            application.logError(exception, "Dialog_EditMember.ApplyFieldChanges: ", null);
        }
    }

    /**
     * Closes the editor without writing entryCopy anywhere. The photo bitmap is released first,
     * except the shared default bitmap, which other views may still draw.
     */
    public final void onCloseClick() {
        Lev_ThisApplication appContext = this.app;
        try {
            appContext.logAction("Dialog_EditMember".concat(".CloseClick: "), "action CloseClick", Lev_ThisApplication.actionCode);
            if (this.photoBitmap != null) {
                if (this.photoBitmap != appContext.appResources.defaultBitmap) this.photoBitmap.recycle();
                this.photoBitmap = null;
            }
            // The list reloads only when an action has set changed; a plain close leaves it as it
            // is.
            if (this.changed) {
                this.memberList.reloadMembers(true, true, false);
            }
            this.dialog.dismissDialog();
        } catch (Exception exception) {
            appContext.logException("Dialog_EditMember".concat(".CloseClick: "), exception);
        }
    }

    /**
     * Chooses one confirmation prompt by checking, in order, canDelete, then serialNumber, then
     * groupRef. Every branch except the serial one passes deleteCallback. The serial branch passes
     * removeCallback and pads the number to six digits, so serial 42 appears as 000042. The first
     * matching case wins, so a deletable member never sees the serial prompt.
     */
    public final void onDeleteClick() {
        Lev_ThisApplication appContext = this.app;
        appContext.logAction("Dialog_EditMember".concat(".DeleteClick: "), "action DeleteClick", Lev_ThisApplication.actionCode);
        if (this.member.canDelete) {
            new YesNoCancelDialog(this.resources.getString(2131887844), this.resources.getString(2131887865) + " " + this.member.memberName + " " + this.resources.getString(2131887875) + " " + this.memberList.settings.title + ".", null, this.app.appResources.deleteDrawable, null, this.app.appResources.deleteDrawable, this.deleteCallback, null, null, this.app.activity, null);
            return;
        }
        if (this.member.serialNumber != null) {
            new YesNoCancelDialog(this.resources.getString(2131887849), String.format(appContext.locale, "%s %06d %s %s.", this.resources.getString(2131887903), this.member.serialNumber, this.resources.getString(2131887875), this.memberList.settings.title), null, this.app.appResources.removeIcon, this.app.appResources.removeIcon, null, this.removeCallback, null, null, this.app.activity, null);
            return;
        }
        if (this.member.groupRef == null) {
            new YesNoCancelDialog(this.resources.getString(2131887844), this.resources.getString(2131886151) + " " + this.member.memberName + " " + this.resources.getString(2131887875) + " " + this.memberList.settings.title + ".", null, this.app.appResources.deleteDrawable, null, this.app.appResources.deleteDrawable, this.deleteCallback, null, null, this.app.activity, null);
            return;
        }
        // Reached only for a member with a group reference. The application's altLabels flag picks
        // between two title strings and two message strings.
        new YesNoCancelDialog(this.resources.getString(appContext.altLabels ? 2131887846 : 2131887845), this.resources.getString(this.app.altLabels ? 2131887864 : 2131887855) + " " + this.member.memberName + " " + this.resources.getString(2131887875) + " " + this.memberList.settings.title + ".", null, this.app.appResources.deleteDrawable, null, this.app.appResources.deleteDrawable, this.deleteCallback, null, null, this.app.activity, null);
    }

    /**
     * Loads entryCopy into the nine text fields, the photo and its buttons, then snapshots the
     * fields with rememberFields. It needs the views that showDialog binds; called earlier, the
     * first setText throws and the error is logged.
     */
    public final void initFields() {
        Lev_ThisApplication application = this.app;
        MemberRecord record = this.entryCopy;
        try {
            this.nameField.setText(record.firstName);
            this.surnameField.setText(record.memberLabel);
            this.addressField.setText(record.memberInfo1);
            this.emailField.setText(record.memberEmail);
            this.phoneField.setText(record.memberPhone);
            this.companyField.setText(record.memberInfo2);
            this.noteField.setText(record.memberInfo3);
            this.extraAField.setText(record.memberInfo4);
            this.extraBField.setText(record.memberWeb);
            // An empty name hides both the name's clear button and the dialog's positive button,
            // so the positive button cannot be pressed until a name is typed.
            if (this.nameField.getText().length() > 0) {
                this.btnClearName.setVisibility(View.VISIBLE);
                this.dialog.positiveButton.setVisibility(View.VISIBLE);
            } else {
                this.btnClearName.setVisibility(View.GONE);
                this.dialog.positiveButton.setVisibility(View.GONE);
            }
            String photoTag = record.memberPhoto;
            this.photoView.setTag(photoTag);
            // A missing or undecodable photo string falls back to the placeholder bitmap, so the
            // view always gets a drawable.
            this.photoBitmap = application.appResources.getBitmapFromStringFull(photoTag,
                    application.appResources.placeholderBitmap);
            this.photoView.setImageDrawable(application.appResources.getRoundedMapPhoto(this.photoBitmap));
            // The photo and its edit buttons show only for a real picture string. Null or "DELETE"
            // shows the add and clear buttons instead.
            if (photoTag != null) {
                if (!photoTag.equals("DELETE")) {
                    this.photoView.setVisibility(View.VISIBLE);
                    this.btnRemove.setVisibility(View.VISIBLE);
                    this.btnCamera.setVisibility(View.VISIBLE);
                    this.btnEditPhoto.setVisibility(View.VISIBLE);
                    this.btnAddPhoto.setVisibility(View.GONE);
                    this.btnClearPhoto.setVisibility(View.GONE);
                } else {
                    this.photoView.setVisibility(View.GONE);
                    this.btnRemove.setVisibility(View.GONE);
                    this.btnCamera.setVisibility(View.GONE);
                    this.btnEditPhoto.setVisibility(View.GONE);
                    this.btnAddPhoto.setVisibility(View.VISIBLE);
                    this.btnClearPhoto.setVisibility(View.VISIBLE);
                }
            } else {
                this.photoView.setVisibility(View.GONE);
                this.btnRemove.setVisibility(View.GONE);
                this.btnCamera.setVisibility(View.GONE);
                this.btnEditPhoto.setVisibility(View.GONE);
                this.btnAddPhoto.setVisibility(View.VISIBLE);
                this.btnClearPhoto.setVisibility(View.VISIBLE);
            }
            rememberFields();
        } catch (Exception exception) {
            application.logError(exception, "Dialog_EditMember".concat(".InitFields: "), null);
        }
    }

    /**
     * Collects one message per failed rule, separated by newlines, and shows them in errorText.
     * Example: in mode 2 with the name, note and extraA fields all empty, two lines are shown and
     * false is returned. The hint and the error box are hidden in every case.
     */
    public final boolean validateFields() {
        StringBuilder sb = new StringBuilder();
        boolean valid;
        if (SqlUtils.isEmpty(this.nameField)) {
            sb.append(this.resources.getString(2131886332));
            sb.append("\n");
            valid = false;
        } else {
            valid = true;
        }
        // Mode 2 needs either noteField or extraAField filled; one of the two is enough.
        if (this.dialogMode == 2 && SqlUtils.isEmpty(this.noteField) && SqlUtils.isEmpty(this.extraAField)) {
            sb.append(this.resources.getString(2131886333));
            sb.append("\n");
            valid = false;
        }
        if (this.dialogMode == 3 && SqlUtils.isEmpty(this.extraBField)) {
            sb.append(this.resources.getString(2131886334));
            sb.append("\n");
            valid = false;
        }
        if (!valid) {
            this.errorText.setText(sb.toString());
            this.errorText.setVisibility(View.VISIBLE);
        } else {
            this.errorText.setVisibility(View.GONE);
        }
        this.hintText.setVisibility(View.GONE);
        this.errorBox.setVisibility(View.GONE);
        return valid;
    }

    /**
     * Decodes a picture from a path or URI into photoBitmap and the photo tag, updates the photo
     * buttons, then writes the result into entryCopy through applyFieldChanges. With neither path
     * nor URI, the default bitmap is shown and the tag becomes null, which removes the photo from
     * the record.
     */
    public final void processImageFile(String path, Uri uri) {
        Lev_ThisApplication application = this.app;
        try {
            // Cleared first so a failure further down cannot leave the previous picture in
            // photoBitmap.
            this.photoBitmap = null;
            Bitmap shownBitmap = null;
            String tag = null;
            boolean startCrop = false;
            if (uri == null && path == null) {
                shownBitmap = application.appResources.defaultBitmap;
                this.photoBitmap = shownBitmap;
            } else {
                boolean nonSquare = false;
                try {
                    // Decoded at the requested 136 by 136 size. A square result is stored with no
                    // further step; a null result leaves the tag null.
                    Bitmap bitmap = application.appResources.decodeSampledBitmapFromFile(path, uri, 136, 136);
                    this.photoBitmap = bitmap;
                    nonSquare = true;
                    if (bitmap == null) {
                        startCrop = true;
                    } else {
                        if (bitmap.getWidth() == bitmap.getHeight()) {
                            nonSquare = false;
                        }
                        tag = application.appResources.bitmapToJpgString(bitmap);
                        shownBitmap = this.photoBitmap;
                        startCrop = nonSquare;
                    }
                } catch (Exception exception) {
                    application.logError(exception, "Dialog_EditMember".concat(".ProcessImageFile: "), null);
                    shownBitmap = application.appResources.defaultBitmap;
                    this.photoBitmap = shownBitmap;
                    startCrop = nonSquare;
                    tag = null;
                }
            }
            // A successful decode that produced no bitmap still shows the default bitmap rather
            // than an empty view.
            if (shownBitmap == null) {
                shownBitmap = application.appResources.defaultBitmap;
            }
            if (tag != null) {
                if (!tag.equals("DELETE")) {
                    this.photoView.setVisibility(View.VISIBLE);
                    this.btnRemove.setVisibility(View.VISIBLE);
                    this.btnCamera.setVisibility(View.VISIBLE);
                    this.btnEditPhoto.setVisibility(View.VISIBLE);
                    this.btnAddPhoto.setVisibility(View.GONE);
                    this.btnClearPhoto.setVisibility(View.GONE);
                } else {
                    this.photoView.setVisibility(View.GONE);
                    this.btnRemove.setVisibility(View.GONE);
                    this.btnCamera.setVisibility(View.GONE);
                    this.btnEditPhoto.setVisibility(View.GONE);
                    this.btnAddPhoto.setVisibility(View.VISIBLE);
                    this.btnClearPhoto.setVisibility(View.VISIBLE);
                }
            } else {
                this.photoView.setVisibility(View.GONE);
                this.btnRemove.setVisibility(View.GONE);
                this.btnCamera.setVisibility(View.GONE);
                this.btnEditPhoto.setVisibility(View.GONE);
                this.btnAddPhoto.setVisibility(View.VISIBLE);
                this.btnClearPhoto.setVisibility(View.VISIBLE);
            }
            // The tag is set before applyFieldChanges, which copies it into memberPhoto and,
            // through refreshViews, decodes it again for display.
            this.photoView.setTag(tag);
            this.photoView.setImageDrawable(application.appResources.getRoundedMapPhoto(shownBitmap));
            this.photoView.invalidate();
            applyFieldChanges();
            // a non-square or undecodable picture triggers the camera button's action
            if (startCrop) {
                this.btnCamera.performClick();
            }
        } catch (Exception exception) {
            application.logError(exception, "Dialog_EditMember".concat(".ProcessImageFile: "), null);
        }
    }

    /**
     * Saves each field's current text as that field's tag. refreshViews restores the fields from
     * these tags, so the tags must be taken before any redraw or the user's typing would be lost.
     */
    public final void rememberFields() {
        try {
            this.nameField.setTag(this.nameField.getText().toString());
            this.surnameField.setTag(this.surnameField.getText().toString());
            this.addressField.setTag(this.addressField.getText().toString());
            this.emailField.setTag(this.emailField.getText().toString());
            this.phoneField.setTag(this.phoneField.getText().toString());
            this.companyField.setTag(this.companyField.getText().toString());
            this.noteField.setTag(this.noteField.getText().toString());
            this.extraAField.setTag(this.extraAField.getText().toString());
            this.extraBField.setTag(this.extraBField.getText().toString());
        } catch (Exception exception) {
            this.app.logException("Dialog_EditMember".concat(".RememberFields: "), exception);
        }
    }

    /**
     * Rotates a copy of the bitmap by degrees with filtering. A 90-degree turn of a 136 by 100
     * picture gives 100 by 136. A null or recycled bitmap is not rotated. The result becomes the
     * photo only when keepCurrent is false. entryCopy.memberPhoto is not touched here; the next
     * applyFieldChanges picks the new tag up from photoView.
     */
    public final void rotateBitmap(Bitmap bitmap, int degrees, boolean keepCurrent) {
        Lev_ThisApplication application = this.app;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (!keepCurrent) {
                this.photoBitmap = bitmap;
                this.photoView.setTag(application.appResources.bitmapToJpgString(bitmap));
                this.photoView.setImageDrawable(application.appResources.getRoundedPhoto(bitmap));
                this.photoView.invalidate();
            }
        } catch (Exception exception) {
            application.logError(exception, "Dialog_EditMember".concat(".bitmapRotate: "), null);
        }
    }

    // the picture the image editor returns for the member (EditImageClickListener3): the photo, or its paint layer
    public final void setMemberImage(Bitmap bitmap, int degrees, boolean overlay) {
        rotateBitmap(bitmap, degrees, overlay);
    }

    /**
     * Fills the token statistics panel from stats and entryCopy.tokenData, or empties and hides it
     * when either is missing. The advanced toggle ends up on only when the stats are active.
     * Remarks follow the application's showRemarks setting in every case.
     */
    public final void refreshStats() {
        boolean z = false;
        this.remarkArea.setVisibility(this.app.appSettings.showRemarks ? View.VISIBLE : View.GONE);
        if (this.stats != null && this.entryCopy.tokenData != null) {
            // Active means at least one J count and an expiry time still ahead of the stats' own
            // server clock. Example: countJ 3 with timeMs one hour ahead gives the positive colour
            // and full opacity; countJ 0 gives the muted colour at 0.4 opacity.
            z = this.stats.countJ > 0 && this.stats.timeMs > this.stats.dateFormatter.getServerTime();
            this.statsText.setTextColor(z ? this.app.appResources.colourPositive : this.app.appResources.colourMuted);
            this.statsText.setText(this.entryCopy.tokenData);
            this.statsPanel.setVisibility(View.VISIBLE);
            this.statsPanel.setAlpha(z ? 1.0f : 0.4f);
            this.statsCountC.setText(String.format(this.app.locale, "%d", this.stats.countA));
            this.statsCountD.setText(String.format(this.app.locale, "%d", this.stats.countB));
            this.extraField.setEnabled(true);
            // A checked toggleSecure shows the text in clear as a visible-password field;
            // unchecked, it is masked.
            if (this.toggleSecure.isChecked()) {
                this.extraField.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                this.extraField.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            this.extraField.setText(this.stats.text);
            long timeMs = this.stats.timeMs;
            Util dateHelper = this.timeHelper;
            long serverTime = dateHelper.getServerTime();
            // The label and colour depend on whether timeMs is already past by this dialog's time
            // helper. This clock is separate from the stats' own clock used for the active check
            // above.
            if (timeMs < serverTime) {
                this.labelTime.setText(this.resources.getString(2131886116));
                this.timeText.setTextColor(this.app.appResources.colourMuted);
            } else {
                this.labelTime.setText(this.resources.getString(2131886117));
                this.timeText.setTextColor(this.app.appResources.colourHighlight);
            }
            this.timeText.setText(dateHelper.formatWithPattern(
                    Long.valueOf(this.stats.timeMs), dateHelper.formatTimeOrDate(Long.valueOf(this.stats.timeMs))));
            this.statsCountJ.setText(String.format(this.app.locale, "%d", this.stats.countJ));
            AppResources styleHelper = this.app.appResources;
            this.statsCountJ.setTextColor(this.stats.countJ > 0 ?
                    styleHelper.colourHighlight : styleHelper.colourMuted);
            this.statsCountH.setText(String.format(this.app.locale, "%d", this.stats.countH));
        } else {
            this.statsText.setText("");
            this.statsPanel.setVisibility(View.GONE);
        }
        this.app.setToggleState(this.toggleAdvanced, z);
    }

    /**
     * Redraws the editor from entryCopy and from the fields' saved tags. The header block runs
     * only when updateHeader is true. The rest sets toggles, section visibility per dialogMode and
     * isOwner, and the title, then restores the fields, rebuilds the photo and enables the inputs.
     */
    public final void refreshViews(boolean updateHeader) {
        Long memberNumber = this.memberNumber;
        Long groupId = this.groupId;
        MemberRecord record = this.entryCopy;
        Lev_ThisApplication application = this.app;
        if (updateHeader) {
            // Null sort keys are replaced by 0 on the copy, so later unboxing of them cannot fail.
            if (record.sortKeyA == null) {
                record.sortKeyA = 0L;
            }
            String iconKey = AppResources.toIconKey(record.firstName);
            this.photoSourceView.setImageDrawable(application.appResources.getRoundedThumbnail(record.memberIcon, iconKey));
            if (record.sortKeyB == null) {
                record.sortKeyB = 0L;
            }
            int number;
            if (memberNumber == null) {
                this.memberText.setText("");
                number = 0;
            } else {
                number = memberNumber.intValue();
                this.memberText.setText(String.format(application.locale, "%d", number));
            }
            // Example: card 123456, group 7, member 42 gives "456-123-7-42", the last three card
            // digits coming first. Without a card number it gives "7-42", and a null member number
            // counts as 0.
            Long card = this.cardNumber;
            long group = groupId == null ? 0L : groupId.longValue();
            String str = card == null
                    ? String.format(application.locale, "%d-%d", group, number)
                    : String.format(application.locale, "%03d-%d-%d-%d", card.intValue() % 1000,
                    card.intValue() / 1000, group, number);
            this.cardText.setText(str);
            // Modes 1 to 4 hide the member icon, set a mode icon on iconLabel and force some of
            // the record's flags. Any other mode, including 0 and 5, shows the member's photo or
            // icon instead.
            switch (this.dialogMode) {
                case 1 -> {
                    this.memberIcon.setImageDrawable(null);
                    this.memberIcon.setVisibility(View.GONE);
                    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    setLeadingDrawable(this.iconLabel, application.appResources.personIcon);
                    record.setFlagsA(true, true);
                    record.setFlagsB(true, true);
                }
                case 2 -> {
                    this.memberIcon.setImageDrawable(null);
                    this.memberIcon.setVisibility(View.GONE);
                    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    setLeadingDrawable(this.iconLabel, application.appResources.iconSave);
                    record.setFlagD(true);
                    record.setFlagE(true);
                    record.setFlagsA(true, true);
                    record.setFlagsB(true, true);
                }
                case 3 -> {
                    this.memberIcon.setImageDrawable(null);
                    this.memberIcon.setVisibility(View.GONE);
                    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    setLeadingDrawable(this.iconLabel, application.appResources.iconCancel);
                    record.setFlagF(true);
                    record.setFlagsA(false, false);
                    record.setFlagsB(false, false);
                }
                case 4 -> {
                    this.memberIcon.setImageDrawable(null);
                    this.memberIcon.setVisibility(View.GONE);
                    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    setLeadingDrawable(this.iconLabel, application.appResources.warningIcon);
                    record.setFlagC(true);
                    record.setFlagsA(true, false);
                    record.setFlagsB(true, false);
                }
                default -> this.showMemberPhoto(record);
            }
        }
        // Each toggle shows the record's state, and the application restyles it after each change.
        this.toggleActive.setChecked(record.optionA.longValue() != 0L);
        application.refreshView(this.toggleActive);
        // Checked when bit 0 is clear, which mirrors how applyFieldChanges writes that bit from
        // this toggle.
        this.toggleLocked.setChecked((record.privacyConsentFlags.longValue() & 1L) == 0L);
        application.refreshView(this.toggleLocked);
        this.toggleA.setChecked(record.isSelected());
        application.refreshView(this.toggleA);
        this.toggleB.setChecked((record.optionBitsA.longValue() & 1L) != 0L);
        application.refreshView(this.toggleB);
        this.toggleC.setChecked((record.optionBitsB.longValue() & 1L) != 0L);
        application.refreshView(this.toggleC);
        this.toggleK.setChecked((record.optionBitsB.longValue() & 2L) != 0L);
        application.refreshView(this.toggleK);
        this.toggleK.setVisibility(View.VISIBLE);
        this.toggleL.setChecked((record.optionBitsA.longValue() & 2L) != 0L);
        application.refreshView(this.toggleL);
        this.toggleL.setVisibility(View.GONE);
        // sectionE appears only when toggleC is on and the record is not yet a group member. The
        // owner branches below apply the same rule again.
        boolean showSectionE = this.toggleC.isChecked() && record.regGroupMemberId == null;
        this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
        // Shown only to an owner, and only for a record that already has a group membership id.
        this.btnDelete.setVisibility((this.isOwner && record.regGroupMemberId != null) ? View.VISIBLE : View.GONE);
        switch (this.dialogMode) {
            case 1 -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.VISIBLE);
                    this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.VISIBLE);
                } else {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.GONE);
                    this.rowB.setVisibility(View.GONE);
                    this.rowC.setVisibility(View.GONE);
                    this.rowD.setVisibility(View.GONE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.GONE);
                    this.sectionI.setVisibility(View.GONE);
                }
                // The title is a mode string chosen by altLabels, with the original name from
                // entry on a second line when there is one.
                if (groupId != null) {
                    this.dialog.setDialogTitle(this.resources.getString(application.altLabels ? 2131886344 : 2131886341) + "\n" + this.entry.firstName);
                } else if (this.entry.firstName == null) {
                    this.dialog.setDialogTitle(this.resources.getString(application.altLabels ? 2131886344 : 2131886341));
                } else {
                    this.dialog.setDialogTitle(this.resources.getString(application.altLabels ? 2131886344 : 2131886341) + "\n" + this.entry.firstName);
                }
            }
            case 2 -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.VISIBLE);
                    this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.VISIBLE);
                } else {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.GONE);
                    this.rowB.setVisibility(View.GONE);
                    this.rowC.setVisibility(View.GONE);
                    this.rowD.setVisibility(View.GONE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.GONE);
                    this.sectionI.setVisibility(View.GONE);
                }
                if (groupId != null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886336) + "\n" + this.entry.firstName);
                } else if (this.entry.firstName == null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886340));
                } else {
                    this.dialog.setDialogTitle(this.resources.getString(2131886340) + "\n" + this.entry.firstName);
                }
            }
            case 3 -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.VISIBLE);
                    this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.VISIBLE);
                } else {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.GONE);
                    this.rowB.setVisibility(View.GONE);
                    this.rowC.setVisibility(View.GONE);
                    this.rowD.setVisibility(View.GONE);
                    this.sectionF.setVisibility(View.GONE);
                    this.sectionG.setVisibility(View.GONE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.GONE);
                }
                if (groupId != null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886338) + "\n" + this.entry.firstName);
                } else if (this.entry.firstName == null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886345));
                } else {
                    this.dialog.setDialogTitle(this.resources.getString(2131886345) + "\n" + this.entry.firstName);
                }
            }
            case 4 -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.VISIBLE);
                    this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.VISIBLE);
                } else {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.GONE);
                    this.rowD.setVisibility(View.GONE);
                    this.sectionF.setVisibility(View.GONE);
                    this.sectionG.setVisibility(View.GONE);
                    this.sectionH.setVisibility(View.GONE);
                    this.sectionI.setVisibility(View.GONE);
                }
                if (groupId != null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886336) + "\n" + this.entry.firstName);
                } else if (this.entry.firstName == null) {
                    this.dialog.setDialogTitle(this.resources.getString(2131886342));
                } else {
                    this.dialog.setDialogTitle(this.resources.getString(2131886342) + "\n" + this.entry.firstName);
                }
            }
            case 5 -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.GONE);
                } else {
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(View.GONE);
                    this.rowB.setVisibility(View.GONE);
                    this.rowC.setVisibility(View.GONE);
                    this.rowD.setVisibility(View.GONE);
                    this.sectionF.setVisibility(View.GONE);
                    this.sectionG.setVisibility(View.GONE);
                    this.sectionH.setVisibility(View.GONE);
                    this.sectionI.setVisibility(View.GONE);
                }
                // In mode 5 the title has up to three lines: a group or no-group string, then the
                // name and the extra info of the original record when they are present.
                StringBuilder builder = new StringBuilder(200);
                if (groupId == null) {
                    builder.append(this.resources.getString(2131886343));
                } else {
                    builder.append(this.resources.getString(2131886337));
                }
                if (this.entry.firstName != null) {
                    builder.append("\n");
                    builder.append(this.entry.firstName);
                }
                if (this.entry.extraInfo != null) {
                    builder.append("\n");
                    builder.append(this.entry.extraInfo);
                }
                this.dialog.setDialogTitle(builder.toString());
            }
            default -> {
                if (this.isOwner) {
                    this.sectionD.setVisibility(View.VISIBLE);
                    this.sectionE.setVisibility(showSectionE ? View.VISIBLE : View.GONE);
                    this.rowA.setVisibility(View.VISIBLE);
                    this.rowB.setVisibility(View.VISIBLE);
                    this.rowC.setVisibility(View.VISIBLE);
                    this.rowD.setVisibility(View.VISIBLE);
                    this.sectionF.setVisibility(View.VISIBLE);
                    this.sectionG.setVisibility(View.VISIBLE);
                    this.sectionH.setVisibility(View.VISIBLE);
                    this.sectionI.setVisibility(View.VISIBLE);
                } else {
                    // For non-owners in modes 0 and above 5, each row or section shows only when
                    // its flag is set or its field has text, so empty details stay hidden.
                    this.sectionD.setVisibility(View.GONE);
                    this.sectionE.setVisibility(View.GONE);
                    this.rowA.setVisibility(record.isFlagC() || Util.hasText(record.memberInfo1)
                            ? View.VISIBLE : View.GONE);
                    this.rowB.setVisibility(Util.hasText(record.memberEmail) ? View.VISIBLE : View.GONE);
                    this.rowC.setVisibility(Util.hasText(record.memberPhone) ? View.VISIBLE : View.GONE);
                    this.rowD.setVisibility(Util.hasText(record.memberInfo2) ? View.VISIBLE : View.GONE);
                    this.sectionF.setVisibility(record.isFlagE() || Util.hasText(record.memberInfo3)
                            ? View.VISIBLE : View.GONE);
                    this.sectionG.setVisibility(record.isFlagD() || Util.hasText(record.memberInfo4)
                            ? View.VISIBLE : View.GONE);
                    Long capabilities = record.capabilities;
                    // bit 16 of the capabilities also shows section H
                    boolean hasCapability = capabilities != null
                            && Lev_ThisApplication.isBitSet(capabilities.longValue(), 16L);
                    this.sectionH.setVisibility(hasCapability || Util.hasText(record.memberWeb)
                            ? View.VISIBLE : View.GONE);
                    // Text in the original record's web field also keeps sectionH visible, even if
                    // the copy's text was cleared.
                    String entryExtraB = this.entry.memberWeb;
                    if (entryExtraB != null && Util.hasText(entryExtraB)) {
                        this.sectionH.setVisibility(View.VISIBLE);
                    }
                    this.sectionI.setVisibility(View.GONE);
                }
                if (groupId == null) {
                    if (this.entry.firstName == null) {
                        this.dialog.setDialogTitle(this.resources.getString(application.altLabels ? 2131886344 : 2131886341));
                    } else {
                        this.dialog.setDialogTitle(this.resources.getString(application.altLabels ? 2131886344 : 2131886341) + "\n" + this.entry.firstName);
                    }
                } else {
                    this.dialog.setDialogTitle(this.resources.getString(2131886336) + "\n" + this.entry.firstName);
                }
            }
        }
        // Exactly one of the two toggles is shown. Active checked shows the active toggle;
        // otherwise a checked lock toggle shows the lock; with neither checked, the active toggle
        // shows.
        if (this.toggleActive.isChecked()) {
            this.toggleLocked.setVisibility(View.GONE);
            this.toggleActive.setVisibility(View.VISIBLE);
        } else if (this.toggleLocked.isChecked()) {
            this.toggleLocked.setVisibility(View.VISIBLE);
            this.toggleActive.setVisibility(View.GONE);
        } else {
            this.toggleLocked.setVisibility(View.GONE);
            this.toggleActive.setVisibility(View.VISIBLE);
        }
        if (this.isOwner) {
            this.btnAddEntry.setVisibility(View.GONE);
            this.btnAction.setVisibility(View.VISIBLE);
        } else {
            this.btnAddEntry.setVisibility(View.VISIBLE);
            this.btnAction.setVisibility(View.GONE);
        }
        // Restores every field from the snapshot that rememberFields took. This undoes any typing
        // made since the last snapshot, which is why callers take one first.
        this.nameField.setText((String) this.nameField.getTag());
        this.surnameField.setText((String) this.surnameField.getTag());
        this.addressField.setText((String) this.addressField.getTag());
        this.emailField.setText((String) this.emailField.getTag());
        this.phoneField.setText((String) this.phoneField.getTag());
        this.companyField.setText((String) this.companyField.getTag());
        this.noteField.setText((String) this.noteField.getTag());
        this.extraAField.setText((String) this.extraAField.getTag());
        this.extraBField.setText((String) this.extraBField.getTag());
        if (this.nameField.getText().length() > 0) {
            this.btnClearName.setVisibility(View.VISIBLE);
            this.dialog.positiveButton.setVisibility(View.VISIBLE);
        } else {
            this.btnClearName.setVisibility(View.GONE);
            this.dialog.positiveButton.setVisibility(View.GONE);
        }
        // The photo is decoded again from the tag on every redraw, replacing photoBitmap without
        // recycling the previous one.
        String photoTag = (String) this.photoView.getTag();
        this.photoBitmap = application.appResources.getBitmapFromStringFull(photoTag,
                application.appResources.placeholderBitmap);
        this.photoView.setImageDrawable(application.appResources.getRoundedMapPhoto(this.photoBitmap));
        if (photoTag != null && !photoTag.equals("DELETE")) {
            this.photoView.setVisibility(View.VISIBLE);
            this.btnRemove.setVisibility(View.VISIBLE);
            this.btnCamera.setVisibility(View.VISIBLE);
            this.btnEditPhoto.setVisibility(View.VISIBLE);
            this.btnAddPhoto.setVisibility(View.GONE);
            this.btnClearPhoto.setVisibility(View.GONE);
        } else {
            this.photoView.setVisibility(View.GONE);
            this.btnRemove.setVisibility(View.GONE);
            this.btnCamera.setVisibility(View.GONE);
            this.btnEditPhoto.setVisibility(View.GONE);
            this.btnAddPhoto.setVisibility(View.VISIBLE);
            this.btnClearPhoto.setVisibility(View.VISIBLE);
        }
        this.editableArea.setEnabled(true);
        this.memberText.setEnabled(true);
        this.cardText.setEnabled(true);
        this.nameField.setEnabled(true);
        this.surnameField.setEnabled(true);
        this.addressField.setEnabled(true);
        this.emailField.setEnabled(true);
        this.phoneField.setEnabled(true);
        this.companyField.setEnabled(true);
        this.noteField.setEnabled(true);
        this.extraAField.setEnabled(true);
        this.extraBField.setEnabled(true);
        this.dialog.positiveButton.setEnabled(true);
        // The neutral button works only for a record that has a member number.
        this.dialog.neutralButton.setEnabled(memberNumber != null);
    }

    /**
     * Shows the beacon's events text and sets the status toggle on only when it reports enabled.
     * It returns early when no beacon data exists, which is the case for records without a tmmId.
     */
    public final void refreshStatusText() {
        if (this.accelData == null) {
            return;
        }
        boolean z = false;
        if (this.accelData.eventsJson != null) {
            // The prefix {"enabled":true is 15 characters long, so more text must follow it. For
            // example {"enabled":true} (16 characters) counts as enabled. A null text clears the
            // view and leaves the toggle off.
            if (this.accelData.eventsJson.length() > 15 && this.accelData.eventsJson.startsWith("{\"enabled\":true")) {
                z = true;
            }
            this.statusText.setTextColor(z ? this.app.appResources.colourPositive : this.app.appResources.colourMuted);
            this.statusText.setText(this.accelData.eventsJson);
        } else {
            this.statusText.setText("");
        }
        this.app.setToggleState(this.toggleStatus, z);
    }

    /**
     * Shows the temperature adjustment with one decimal and the unit string that showDialog set.
     * For Fahrenheit it is scaled as a difference, with no offset: 2.5 becomes 4.5. tempAdjust
     * must be non-null because it is unboxed.
     */
    public final void refreshTemperature() {
        if (this.accelData == null) {
            return;
        }
        Double tempAdjust = this.accelData.tempAdjust;
        double degree = this.app.useFahrenheit ?
                tempAdjust.doubleValue() * 1.8 : tempAdjust.doubleValue();
        this.temperatureText.setText(String.format(this.app.locale, "%.1f %s", degree, this.unitText));
    }

    /**
     * Writes the current axes on the first line and the set axes on the second. Exactly one of the
     * three labels is left visible: A when no motion state exists, B for state 1, and C for any
     * other state.
     */
    public final void refreshAccelerometer() {
        if (this.accelData == null) {
            return;
        }
        String accel = String.format(this.app.locale, "accXYZ = %.3f, %.3f, %.3f",
                this.accelData.accX, this.accelData.accY, this.accelData.accZ);
        if (this.accelData.motionState == null) {
            accel = accel.concat("\nsetXYZ = ");
            this.accelLabelA.setVisibility(View.VISIBLE);
            this.accelLabelB.setVisibility(View.GONE);
            this.accelLabelC.setVisibility(View.GONE);
        } else {
            accel = accel.concat(String.format(this.app.locale, "\nsetXYZ = %.3f, %.3f, %.3f", this.accelData.setAccX, this.accelData.setAccY, this.accelData.setAccZ));
            if (this.accelData.motionState.byteValue() == 1) {
                this.accelLabelA.setVisibility(View.GONE);
                this.accelLabelB.setVisibility(View.VISIBLE);
                this.accelLabelC.setVisibility(View.GONE);
            } else {
                this.accelLabelA.setVisibility(View.GONE);
                this.accelLabelB.setVisibility(View.GONE);
                this.accelLabelC.setVisibility(View.VISIBLE);
            }
        }
        this.accelText.setText(accel);
    }

    /**
     * On API 23 and later without the contacts permission, it asks first through a prompt that
     * holds permissionCallback. Below API 23 the permission is granted at install, so the search
     * opens directly.
     */
    public final void requestContactsPermission(int position, String searchText) {
        if (Build.VERSION.SDK_INT >= 23 && !this.app.hasPermission(Manifest.permission.READ_CONTACTS)) {
            new YesNoCancelDialog(this.resources.getString(2131887898), null,
                    this.resources.getString(2131887890), null, this.resources.getString(2131886160), null,
                    this.resources.getString(2131886146), this.permissionCallback, null, null, this.app.activity, null);
        } else {
            // The new instance is not kept here; the following line reaches the search dialog only
            // through the application's searchDialog field.
            if (this.app.searchDialog == null) {
                ActiveConfig memberSettings = this.settings;
                new SearchContactsDialog(memberSettings);
            }
            this.app.searchDialog.showDialog(position, this.pickResultCallback, searchText);
        }
    }

    /**
     * Shows the member icon in the header. With a photo string it shows the rounded decoded
     * picture. Without one it shows a thumbnail keyed from the first name. When member is null the
     * icon is cleared. It writes memberIcon on the record it is given.
     */
    public final void showMemberPhoto(MemberRecord memberRecord) {
        RoundedBitmapDrawable rounded;
        if (this.member != null) {
            String photoTag = memberRecord.memberPhoto;
            if (photoTag == null) {
                String key = AppResources.toIconKey(memberRecord.firstName);
                // A missing icon, or the generic alphanum_az09_32 icon, is replaced by the key
                // built from the first name.
                if (memberRecord.memberIcon == null) {
                    memberRecord.memberIcon = key;
                }
                if (memberRecord.memberIcon.equals("alphanum_az09_32")) {
                    memberRecord.memberIcon = key;
                }
                rounded = this.app.appResources.getRoundedThumbnail(memberRecord.memberIcon, key);
            } else {
                AppResources appResources = this.app.appResources;
                rounded = appResources.roundBitmap(appResources.getBitmapFromString(photoTag));
            }
        } else {
            rounded = null;
        }
        // Example: with density 2.0, a record without a photo gets 12 pixels of padding and one
        // with a photo gets 2.
        int kind = memberRecord.memberPhoto == null ? 6 : 1;
        int padding = (int) (kind * this.app.displayMetrics.density);
        this.iconKind = kind;
        this.iconTint = kind;
        this.memberIcon.setPadding(padding, padding, padding, padding);
        this.memberIcon.setImageDrawable(rounded);
        this.memberIcon.setVisibility(View.VISIBLE);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Stores the type and checks only the matching category toggle, so the five behave like radio
     * buttons. Type 0, or any value outside 1 to 5, checks none, and the caption then ends with "
     * - ". It needs the category toggles, which showDialog binds only for records with a tmmId.
     */
    public final void setSelectedType(int type) {
        MemberRecord memberRecord = this.entryCopy;
        memberRecord.selectedType = (long) type;
        this.categoryA.setChecked(memberRecord.selectedType.intValue() == 1);
        this.categoryB.setChecked(memberRecord.selectedType.intValue() == 2);
        this.categoryC.setChecked(memberRecord.selectedType.intValue() == 3);
        this.categoryD.setChecked(memberRecord.selectedType.intValue() == 4);
        this.categoryE.setChecked(memberRecord.selectedType.intValue() == 5);
        StringBuilder builder = new StringBuilder(99);
        builder.append(this.resources.getString(2131886328)).append(" - ");
        if (this.categoryA.isChecked()) {
            builder.append(this.resources.getString(2131887408));
        }
        if (this.categoryB.isChecked()) {
            builder.append(this.resources.getString(2131887421));
        }
        if (this.categoryC.isChecked()) {
            builder.append(this.resources.getString(2131887415));
        }
        if (this.categoryD.isChecked()) {
            builder.append(this.resources.getString(2131887429));
        }
        if (this.categoryE.isChecked()) {
            builder.append(this.resources.getString(2131887402));
        }
        this.modeText.setText(builder.toString());
    }

    /**
     * Builds the whole editor. It sets the title and mode, creates and shows the alert dialog,
     * binds every view with its listener, fills the beacon section for tmmId records, then calls
     * initFields and refreshViews(true) last. Any exception is logged, which can leave the shown
     * dialog partly bound.
     */
    public final void showDialog() {
        ResourceFocusListener fieldFocusListener = this.focusListener;
        MemberRecord memberRecord = this.entryCopy;
        Lev_ThisApplication application = this.app;
        String string2 = "Dialog_EditMember".concat(".showDialog: ");
        try {
            this.context = LocaleHelper.appContext;
            this.resources = this.context.getResources();
            LevActivity_Main activity = application.activity;
            ContextCompat.getColor(this.context, 2131099881);
            // Records that already have a group membership take the member's name as the title.
            // They switch to mode 0, or mode 5 when a tmmId is present, which overrides the mode
            // given to the constructor.
            if (memberRecord.regGroupMemberId == null) {
                this.titleText = this.resources.getString(2131886339);
            } else {
                this.titleText = memberRecord.firstName;
                if (memberRecord.tmmId == null) {
                    this.dialogMode = 0;
                } else {
                    this.dialogMode = 5;
                }
            }
            AlertDialogHelper dialogHelper = new AlertDialogHelper(application.activity, 2131492931);
            this.dialog = dialogHelper;
            View view = dialogHelper.contentView;
            AlertDialog.Builder dialogbuilder = dialogHelper.builder;
            dialogbuilder.setTitle(null);
            dialogbuilder.setView(view);
            // The buttons get null labels here; their text and look are left to the helper's
            // applyStyle.
            dialogbuilder.setNeutralButton(null, null);
            DialogButtonListener okListener = new DialogButtonListener(this, 1);
            dialogbuilder.setPositiveButton(null, okListener);
            DialogButtonListener cancelListener = new DialogButtonListener(this, 0);
            dialogbuilder.setNegativeButton(null, cancelListener);
            dialogHelper.dialog = dialogbuilder.create();
            // The dialog is shown before the helper's buttons are used below, because an alert
            // dialog creates its buttons only when it is shown.
            this.dialog.showDialog();
            this.rootLayout = (LinearLayout) view.findViewById(2131297012);
            this.dialog.applyStyle(this.userId.intValue());
            TextView dialogTitle = this.dialog.titleView;
            if (dialogTitle != null) {
                dialogTitle.setSingleLine(false);
                this.dialog.titleView.setTextSize(16.0f);
            }
            this.dialog.positiveButton.setOnClickListener(new EditMemberClickListener(this, 12));
            this.errorText = (TextView) view.findViewById(2131298943);
            this.errorText.setVisibility(View.GONE);
            this.errorBox = (LinearLayout) view.findViewById(2131297229);
            this.errorBox.setVisibility(View.GONE);
            this.hintText = (TextView) view.findViewById(2131299221);
            this.hintText.setVisibility(View.GONE);
            this.labelJ = (TextView) view.findViewById(2131299222);
            this.labelK = (TextView) view.findViewById(2131299223);
            this.labelL = (TextView) view.findViewById(2131299224);
            this.labelM = (TextView) view.findViewById(2131299306);
            this.labelM.setVisibility(View.GONE);
            this.progressBar = (ProgressBar) view.findViewById(2131297606);
            this.progressBar.setVisibility(View.GONE);
            this.memberIcon = (ImageView) view.findViewById(2131296912);
            this.titleView = (TextView) view.findViewById(2131298771);
            this.titleView.setText(this.titleText);
            this.iconLabel = (TextView) view.findViewById(2131298774);
            Lev_ThisApplication.setLeftIcon(this.iconLabel, application.appResources.headerIcon);
            Button closeBtn = (Button) view.findViewById(2131297424);
            closeBtn.setOnClickListener(new EditMemberClickListener(this, 23));
            this.memberText = (TextView) view.findViewById(2131298996);
            this.cardText = (TextView) view.findViewById(2131299080);
            this.editableArea = (LinearLayout) view.findViewById(2131298399);
            this.editableArea.setVisibility(View.VISIBLE);
            this.remarkArea = (LinearLayout) view.findViewById(2131297008);
            this.remarkArea.setVisibility(View.GONE);
            this.statsText = (TextView) view.findViewById(2131298545);
            this.statsText.setVisibility(View.VISIBLE);
            this.statsPanel = (LinearLayout) view.findViewById(2131296987);
            this.statsPanel.setVisibility(View.VISIBLE);
            this.statsCountC = (TextView) view.findViewById(2131298549);
            this.statsCountD = (TextView) view.findViewById(2131298620);
            this.labelTime = (TextView) view.findViewById(2131298548);
            this.timeText = (TextView) view.findViewById(2131298547);
            this.statsCountJ = (TextView) view.findViewById(2131298552);
            this.statsCountH = (TextView) view.findViewById(2131298551);
            this.extraField = (EditText) view.findViewById(2131296606);
            // A provisional input type; refreshStats sets the final one once toggleSecure is
            // bound.
            this.extraField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.toggleSecure = (ToggleButton) view.findViewById(2131298289);
            this.toggleSecure.setOnClickListener(new EditMemberClickListener(this, 29));
            this.toggleSecure.setChecked(false);
            this.toggleAdvanced = (ToggleButton) view.findViewById(2131297953);
            this.toggleAdvanced.setVisibility(View.VISIBLE);
            this.toggleAdvanced.setOnClickListener(new MainClickListener(this, string2, 0));
            this.statsToggle = this.toggleAdvanced;
            this.btnAdvanced = (Button) view.findViewById(2131296390);
            this.btnAdvanced.setVisibility(View.VISIBLE);
            this.btnAdvanced.setOnClickListener(new MainClickListener(this, string2, 1));
            // The stats object is created and loaded only when the record has token data. It must
            // exist before refreshStats runs.
            if (memberRecord.tokenData != null) {
                if (this.stats == null) {
                    this.stats = new JsonUtil(application);
                }
                this.stats.load(memberRecord.tokenData);
            }
            // Runs only after extraField, toggleSecure and toggleAdvanced are bound, because
            // refreshStats touches all three.
            this.refreshStats();
            this.modeText = (TextView) view.findViewById(2131299344);
            this.codeSection = (LinearLayout) view.findViewById(2131297016);
            if (memberRecord.tmmId == null) {
                this.codeSection.setVisibility(View.GONE);
            } else {
                this.accelData = new app.beacon.BeaconDevice(memberRecord);
                // The beacon section is hidden for selected type 5 even though its views are still
                // bound.
                this.codeSection.setVisibility(memberRecord.selectedType.intValue() == 5 ? View.GONE : View.VISIBLE);
                this.modeText = (TextView) view.findViewById(2131299344);
                this.categoryA = (ToggleButton) view.findViewById(2131298196);
                this.categoryB = (ToggleButton) view.findViewById(2131298200);
                this.categoryC = (ToggleButton) view.findViewById(2131298199);
                this.categoryD = (ToggleButton) view.findViewById(2131298202);
                this.categoryE = (ToggleButton) view.findViewById(2131298195);
                this.categoryE.setVisibility(View.GONE);
                this.categoryA.setOnClickListener(new MainClickListener(this, 2));
                this.categoryB.setOnClickListener(new MainClickListener(this, 3));
                this.categoryC.setOnClickListener(new MainClickListener(this, 4));
                this.categoryD.setOnClickListener(new EditMemberClickListener(this, 28));
                // categoryE is hidden and gets a listener only when the application allows it.
                if (application.allowCategoryE) {
                    this.categoryE.setOnClickListener(new MainClickListener(this, 5));
                }
                // Called only after all five category toggles and modeText are bound.
                this.setSelectedType(memberRecord.selectedType.intValue());
                ((LinearLayout) view.findViewById(2131297017)).setVisibility(View.GONE);
                ((TextView) view.findViewById(2131299343)).setVisibility(View.VISIBLE);
                this.statusText = (TextView) view.findViewById(2131299342);
                this.statusText.setVisibility(View.VISIBLE);
                this.toggleStatus = (ToggleButton) view.findViewById(2131297954);
                this.toggleStatus.setVisibility(View.VISIBLE);
                this.toggleStatus.setOnClickListener(new MainClickListener(this, 6));
                this.scannerToggle = this.toggleStatus;
                this.btnStatus = (Button) view.findViewById(2131296462);
                this.btnStatus.setVisibility(View.VISIBLE);
                this.btnStatus.setOnClickListener(new MainClickListener(this, 7));
                this.refreshStatusText();
                LinearLayout layout1 = (LinearLayout) view.findViewById(2131297018);
                // The temperature row shows only when the beacon reports a temperature. unitText
                // must be set before refreshTemperature formats it.
                if (this.accelData.temperature == null) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                    TextView temperatureLabel = (TextView) view.findViewById(2131299346);
                    this.temperatureText = (TextView) view.findViewById(2131299345);
                    this.btnTempUp = (Button) view.findViewById(2131296428);
                    this.btnTempUp.setOnClickListener(new MainClickListener(this, 8));
                    // A long press uses kind 1 on the up button and kind 0 on the down button.
                    this.btnTempUp.setOnLongClickListener(new AdjustOnLongClick(this, 1));
                    this.btnTempDown = (Button) view.findViewById(2131296453);
                    this.btnTempDown.setOnClickListener(new MainClickListener(this, 9));
                    this.btnTempDown.setOnLongClickListener(new AdjustOnLongClick(this, 0));
                    this.unitText = application.useFahrenheit ? this.resources.getString(2131887808) : this.resources.getString(2131887807);
                    this.refreshTemperature();
                }
                LinearLayout layout2 = (LinearLayout) view.findViewById(2131297019);
                // The accelerometer row shows only when an X value exists. The three labels are
                // bound before refreshAccelerometer toggles them.
                if (this.accelData.accX == null) {
                    layout2.setVisibility(View.GONE);
                } else {
                    layout2.setVisibility(View.VISIBLE);
                    this.accelText = (TextView) view.findViewById(2131299347);
                    TextView accelLabel = (TextView) view.findViewById(2131299348);
                    this.accelLabelA = (TextView) view.findViewById(2131298516);
                    this.accelLabelB = (TextView) view.findViewById(2131298517);
                    this.accelLabelC = (TextView) view.findViewById(2131298518);
                    Button accCalibrateBtn = (Button) view.findViewById(2131296463);
                    accCalibrateBtn.setOnClickListener(new EditMemberClickListener(this, 0));
                    Button accChangeBtn = (Button) view.findViewById(2131296464);
                    accChangeBtn.setOnClickListener(new EditMemberClickListener(this, 1));
                    this.refreshAccelerometer();
                }
            }
            this.footerLayout = (LinearLayout) view.findViewById(2131297426);
            this.footerLayout.setVisibility(View.VISIBLE);
            this.btnSave = (Button) view.findViewById(2131298871);
            this.btnSave.setOnClickListener(new EditMemberClickListener(this, 2));
            this.btnSave.setVisibility(application.appSettings.showRemarks ? View.VISIBLE : View.GONE);
            this.btnAddEntry = (Button) view.findViewById(2131299197);
            this.btnAddEntry.setOnClickListener(new EditMemberClickListener(this, 3));
            this.btnAction = (Button) view.findViewById(2131299148);
            this.btnAction.setOnClickListener(new EditMemberClickListener(this, 4));
            this.toggleActive = (ToggleButton) view.findViewById(2131298044);
            this.toggleActive.setVisibility(View.VISIBLE);
            this.toggleActive.setOnClickListener(new EditMemberClickListener(this, 5));
            this.toggleLocked = (ToggleButton) view.findViewById(2131298046);
            this.toggleLocked.setVisibility(View.GONE);
            this.toggleLocked.setOnClickListener(new EditMemberClickListener(this, 6));
            if (application.showFlagLabel) {
                this.toggleLocked.setText(this.resources.getString(2131886308));
            }
            this.toggleA = (ToggleButton) view.findViewById(2131298047);
            this.toggleA.setOnClickListener(new EditMemberClickListener(this, 7));
            this.toggleB = (ToggleButton) view.findViewById(2131298052);
            this.toggleB.setOnClickListener(new EditMemberClickListener(this, 8));
            this.toggleC = (ToggleButton) view.findViewById(2131298045);
            this.toggleC.setOnClickListener(new EditMemberClickListener(this, 9));
            this.sectionD = (LinearLayout) view.findViewById(2131298459);
            this.sectionE = (LinearLayout) view.findViewById(2131298456);
            this.sectionF = (LinearLayout) view.findViewById(2131298458);
            this.sectionG = (LinearLayout) view.findViewById(2131298451);
            this.sectionH = (LinearLayout) view.findViewById(2131298460);
            this.sectionI = (LinearLayout) view.findViewById(2131298483);
            this.tableRow = (TableRow) view.findViewById(2131298465);
            this.tableRow.setVisibility(View.VISIBLE);
            this.toggleK = (ToggleButton) view.findViewById(2131298053);
            this.toggleK.setOnClickListener(new EditMemberClickListener(this, 10));
            this.toggleL = (ToggleButton) view.findViewById(2131298034);
            this.toggleL.setOnClickListener(new EditMemberClickListener(this, 11));
            this.tableLayout = (TableLayout) view.findViewById(2131298389);
            // The card table shows only when cards are enabled in the settings and a card number
            // was copied from the record.
            this.tableLayout.setVisibility(this.settings.cardsEnabled && this.cardNumber != null ?
                    View.VISIBLE : View.GONE);
            this.extraSection = (LinearLayout) view.findViewById(2131297417);
            this.extraSection.setVisibility(application.hideCategory ?
                    View.GONE : View.VISIBLE);
            ((LinearLayout) view.findViewById(2131297239)).setVisibility(View.VISIBLE);
            this.btnEditPhoto = (Button) view.findViewById(2131298896);
            this.btnEditPhoto.setVisibility(View.GONE);
            this.btnEditPhoto.setOnClickListener(new EditMemberClickListener(this, 13));
            this.btnAddPhoto = (Button) view.findViewById(2131299380);
            this.btnAddPhoto.setOnClickListener(new EditMemberClickListener(this, 14));
            this.btnRemove = (Button) view.findViewById(2131299325);
            this.btnRemove.setVisibility(View.GONE);
            this.btnRemove.setOnClickListener(new EditMemberClickListener(this, 15));
            this.btnCamera = (Button) view.findViewById(2131298926);
            this.btnCamera.setVisibility(View.GONE);
            this.btnCamera.setOnClickListener(new EditMemberClickListener(this, 16));
            this.btnClearPhoto = (Button) view.findViewById(2131298981);
            this.btnClearPhoto.setOnClickListener(new EditMemberClickListener(this, 17));
            this.photoView = (ImageView) view.findViewById(2131296880);
            AppResources appResources = application.appResources;
            this.photoView.setImageDrawable(appResources.getRoundedResource(2131230981, appResources.avatarWidth, appResources.avatarHeight, appResources.avatarRatio));
            this.photoView.setOnClickListener(new EditMemberClickListener(this, 18));
            ((Button) view.findViewById(2131299184)).setOnClickListener(new EditMemberClickListener(this, 19));
            this.photoSourceView = (ImageView) view.findViewById(2131296879);
            this.photoSourceView.setOnClickListener(new EditMemberClickListener(this, 20));
            this.toggleHidden = (ToggleButton) view.findViewById(2131298057);
            this.toggleHidden.setOnClickListener(new EditMemberClickListener(this, 21));
            this.toggleHidden.setChecked(false);
            this.toggleHidden.setVisibility(View.GONE);
            this.btnClearName = (Button) view.findViewById(2131299334);
            this.clearView = this.btnClearName;
            this.btnClearName.setOnClickListener(new EditMemberClickListener(this, 22));
            this.btnClearName.setVisibility(View.VISIBLE);
            this.btnClearSurname = (Button) view.findViewById(2131299332);
            this.btnClearSurname.setOnClickListener(new EditMemberClickListener(this, 24));
            this.btnClearSurname.setVisibility(View.VISIBLE);
            this.btnSendMail = (Button) view.findViewById(2131299336);
            this.btnSendMail.setOnClickListener(new EditMemberClickListener(this, 25));
            this.btnSendMail.setVisibility(View.VISIBLE);
            this.btnDelete = (Button) view.findViewById(2131298895);
            this.btnDelete.setOnClickListener(new EditMemberClickListener(this, 26));
            this.btnDelete.setVisibility(View.GONE);
            this.btnEditRemark = (Button) view.findViewById(2131299328);
            this.btnEditRemark.setOnClickListener(new EditMemberClickListener(this, 27));
            this.btnEditRemark.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(2131298457)).setVisibility(View.GONE);
            this.rowA = (LinearLayout) view.findViewById(2131298452);
            this.rowA.setVisibility(View.GONE);
            this.rowB = (LinearLayout) view.findViewById(2131298453);
            this.rowB.setVisibility(View.GONE);
            this.rowC = (LinearLayout) view.findViewById(2131298454);
            this.rowC.setVisibility(View.GONE);
            this.rowD = (LinearLayout) view.findViewById(2131298455);
            this.rowD.setVisibility(View.GONE);
            TextView textView = (TextView) view.findViewById(2131299189);
            // Non-tmmId records get the base caption alone, or with a second part when
            // showFlagLabel is set. tmmId records always get a different second part.
            textView.setText(memberRecord.tmmId == null ? (application.showFlagLabel ? this.resources.getString(2131886323) + " - " + this.resources.getString(2131886324) : "" + this.resources.getString(2131886323)) : this.resources.getString(2131886323) + " - " + this.resources.getString(2131886335));
            this.nameField = (EditText) view.findViewById(2131296628);
            this.surnameField = (EditText) view.findViewById(2131296629);
            this.addressField = (EditText) view.findViewById(2131296624);
            this.emailField = (EditText) view.findViewById(2131296625);
            this.phoneField = (EditText) view.findViewById(2131296626);
            this.companyField = (EditText) view.findViewById(2131296627);
            this.noteField = (EditText) view.findViewById(2131296630);
            this.extraAField = (EditText) view.findViewById(2131296623);
            this.extraBField = (EditText) view.findViewById(2131296631);
            if (application.showHintLabel) {
                ((TextView) view.findViewById(2131299185)).setText(this.resources.getString(2131886325));
                this.addressField.setHint(this.resources.getString(2131886304));
            }
            // Only the name field has a text watcher. Its kind-0 watcher drives the clear button
            // that clearView names.
            TextWatcher watcher1 = new FieldTextWatcher(0, this);
            this.nameField.addTextChangedListener(watcher1);
            this.nameField.setOnFocusChangeListener(fieldFocusListener);
            this.surnameField.setOnFocusChangeListener(fieldFocusListener);
            this.addressField.setOnFocusChangeListener(fieldFocusListener);
            this.emailField.setOnFocusChangeListener(fieldFocusListener);
            this.phoneField.setOnFocusChangeListener(fieldFocusListener);
            this.companyField.setOnFocusChangeListener(fieldFocusListener);
            this.noteField.setOnFocusChangeListener(fieldFocusListener);
            this.extraAField.setOnFocusChangeListener(fieldFocusListener);
            this.extraBField.setOnFocusChangeListener(fieldFocusListener);
            // The photo starts hidden with the add buttons showing; initFields then sets the real
            // state from the record's photo tag.
            this.photoView.setVisibility(View.GONE);
            this.btnRemove.setVisibility(View.GONE);
            this.btnCamera.setVisibility(View.GONE);
            this.btnEditPhoto.setVisibility(View.GONE);
            this.btnAddPhoto.setVisibility(View.VISIBLE);
            this.btnClearPhoto.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(2131298939)).setVisibility(View.VISIBLE);
            // Only modes 3 and 4 preset the header icon. Mode 4 also names the record with the
            // current server time in the pattern yyyyMMdd HHmmss, which initFields then puts in
            // the name field, making the positive button visible. Group members never get here in
            // these modes, because of the override above.
            switch (this.dialogMode) {
                case 3 -> {
                    memberRecord.memberIcon = "members_icons2_object_48_web";
                    this.showMemberPhoto(memberRecord);
                }
                case 4 -> {
                    Util dateFormatter = this.timeHelper;
                    memberRecord.firstName = dateFormatter.formatEpochMillisWith("yyyyMMdd HHmmss", dateFormatter.getServerTime());
                    memberRecord.memberIcon = "user_silhouette";
                    this.showMemberPhoto(memberRecord);
                }
                default -> {
                }
            }
            // Records without a tmmId skip the beacon branch that binds statusText, so it is bound
            // here as well for the code that shows save results.
            if (this.statusText == null) {
                this.statusText = (TextView) view.findViewById(2131299342);
            }
            this.emailLabel = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberEmailLabel);
            this.messageField = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberMessage);
            this.successText = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberSuccess);
            this.invitePanel = (LinearLayout) view.findViewById(com.torrenia.mobility.levmobility.R.id.llMemberInvite);
            this.inviteHintText = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberInviteHint);
            this.inviteExpiryText = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberInviteExpiry);
            this.inviteKeyText = (TextView) view.findViewById(com.torrenia.mobility.levmobility.R.id.tvMemberInviteKey);
            this.copyButton = (Button) view.findViewById(com.torrenia.mobility.levmobility.R.id.btnCopy);
            // These aliases let the listener and task classes reach the same views under their own
            // names.
            this.progressWheel = this.progressView = this.progressBar;
            this.inputPanel = this.editableArea;
            this.optionsPanel = this.footerLayout;
            this.statusView = this.errorBox;
            this.iconView = this.memberIcon;
            this.hintView = this.hintText;
            this.nameLabel = (TextView) view.findViewById(2131299189);
            this.suggestGroup = this.labelJ;
            this.suggestPerson = this.labelK;
            this.suggestOther = this.labelL;
            this.checkBox = this.toggleHidden;
            this.noteCheck = this.toggleSecure;
            this.photoActionView = this.btnEditPhoto;
            this.photoButtonA = this.btnRemove;
            this.photoButtonB = this.btnCamera;
            this.photoButtonC = this.btnEditPhoto;
            this.photoRemoveButton = this.btnClearPhoto;
            this.photoAddButton = this.btnAddPhoto;
            this.imageChoiceCallback = this.cameraCallback;
            // Must stay last. initFields fills and snapshots the fields, and refreshViews(true)
            // needs every view bound above as well as that snapshot.
            this.initFields();
            this.refreshViews(true);
        } catch (Exception exception) {
            application.logException(string2, exception);
        }
    }

    // The invite prompts' "Copy" buttons (SaveMemberTask's DialogActionTask kinds 1-3) go through the dialog as editor
    public final EditMemberDialog editor = this;
    /**
     * Set by setPermissionGranted just before it calls refresh.
     */
    public boolean phoneStatePermissionGranted;

    /** Copies the member's invite text to the clipboard and shows the member again. */
    public final void refresh(ReportState report) {
        // inviteKeyText is bound at the end of showDialog. The clip carries its current text under
        // the label "invite".
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("invite", inviteKeyText.getText()));
        // Only the header icon is redrawn, and only for a report that carries a member record.
        if (report != null && report.member != null) {
            showMemberPhoto(report.member);
        }
    }

    /** As refresh, noting whether the phone-state permission the secondary account needs was granted. */
    public final void setPermissionGranted(ReportState report, boolean granted) {
        phoneStatePermissionGranted = granted;
        refresh(report);
    }
}
