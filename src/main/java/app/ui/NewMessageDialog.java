/*
 * Builds and runs a dialog for writing a new message or continuing a chat about a member's report.
 * The constructor registers the instance with the application, prefers the history report over the
 * plain report, works out the reply's parent and target ids, then calls showDialog. showDialog
 * inflates and styles the layout and attaches listener objects that call back into this instance,
 * then ends with updateFields(true). The message text and images are held in view tags: the text
 * in messageField's tag and the encoded bitmaps in the pictureImage and attachmentImage tags.
 * applyFieldChanges copies them into the saved fields, which saveClick passes to the controller's
 * createMessage or updateMessage. Every other method uses views that showDialog assigns, so it
 * must succeed first.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public final class NewMessageDialog {
    public AlertDialogHelper dialog;
    public final Lev_ThisApplication app;
    public Context context;
    public final Util logger;
    public final TabPageGroup messageController;
    public final PlaceRecord replyInfo;
    public MemberRecord recordSnapshot;
    /**
     * Kind 7 focus listener; showDialog attaches it to messageField.
     */
    public final ResourceFocusListener focusChangeListener = new ResourceFocusListener(7, this);
    public final ActionTask saveClickListener = new ActionTask(this, 0);
    public final ActionTask cancelClickListener = new ActionTask(this, 2);
    public final ActionTask closeClickListener = new ActionTask(this, 1);
    /**
     * One listener instance is shared by all fifteen keypad buttons that showDialog wires up.
     */
    public final ClickHandler keypadClickListener = new ClickHandler(3, this);


    /**
     * Holds the history report when the constructor got one, otherwise the plain report;
     * showDialog takes the icon, title name and photo from it, and saveClick takes the
     * conversation and thread ids from it.
     */
    public ReportState reportState;
    // the dialog's icon as it is set on the alert dialog, and the view of the title icon
    public AlertDialogHelper.IconController controller;
    public ImageView titleIconView;
    public Resources resources;
    public Button actionButton;
    public Button secondaryButton, tertiaryButton;
    public Button keypadButton1;
    public Button keypadButton2;
    public Button keypadButton3;
    public Button keypadButton4;
    public Button keypadButton5;
    public Button keypadButton6;
    public Button keypadButton7;
    public Button keypadButton8;
    public Button keypadButton9;
    public Button keypadButton10;
    public Button keypadButton11;
    public Button keypadButton12;
    public Button keypadButton13;
    public Button keypadButton14;
    public Button keypadButton15;
    public EditText messageField;
    public ImageView attachmentImage, dialogImage, headerImage, pictureImage;
    public LinearLayout contentLayout, footerLayout, warningLayout;
    public LinearLayout imageOptionsLayout;
    public ToggleButton toggleButton;
    public Button footerButton;
    public TextView statusText;
    /**
     * Both stay null unless a reply record is given; saveClick passes them unchanged to
     * createMessage or updateMessage.
     */
    public Long parentId = null;
    public Long targetId = null;
    /**
     * Set only when the main activity exists; showDialog passes its int value to applyStyle.
     */
    public Long sequenceId;


    /**
     * True only when a history report was passed. It selects the chat title in showDialog and
     * makes saveClick update rather than create.
     */
    public boolean hasPreviousMessage = false;
    /**
     * showDialog sets this to null before the builder uses it as the neutral button's label.
     */
    public String closeLabel = "Close";

    /**
     * Taken from the plain report's member, not the history report's, and only when the main
     * activity exists. recordId enables the negative button in updateFields, and regGroupMemberId
     * decides in saveClick whether anything is saved.
     */
    public MemberRecord recordDetails;
    public Long recordId = null;
    public String pendingText = null;
    /**
     * Filled by applyFieldChanges just before saveClick sends them.
     */
    public String savedText, savedAttachmentTag, savedImageTag;


    /**
     * attachedBitmap is the bitmap shown in pictureImage and originalBitmap is the one shown in
     * attachmentImage; closeClick recycles both.
     */
    public Bitmap attachedBitmap = null;
    public Bitmap originalBitmap = null;

    public NewMessageDialog(TabPageGroup messageController, ReportState getReport, ReportState getHistory, PlaceRecord replyDetails) {
        String TAG = "Dialog_NewMessage" + ".NEW: ";
        // Context and resources come from LocaleHelper.appContext, not from a passed activity, and
        // showDialog reads them again.
        this.context = LocaleHelper.appContext;
        resources = context.getResources();

        this.app = ((Lev_ThisApplication)context.getApplicationContext());
        this.logger = this.app.dateFormatter;

        // Stores this instance in two application fields, so other code can reach the open dialog
        // through the application.
        this.app.newMessageDialog = this;
        this.app.messageEditor = this;
        this.messageController = messageController;
        ActiveConfig usage = messageController.activeConfig;

        // A non-null history report wins and marks the dialog as a continued chat; otherwise the
        // plain report is used.
        this.reportState = getHistory;
        if(getHistory != null) { hasPreviousMessage = true; }
        else { this.reportState = getReport; }

        this.replyInfo = replyDetails;
        if(replyDetails != null) {
            // targetId starts as the reply's updatedAt value. If that equals the current user's
            // id, the reply goes to the owner instead: updatedAt 5 with userId 5 gives targetId =
            // ownerId.
            parentId = replyDetails.parentId;
            targetId = replyDetails.updatedAt;
            if(targetId.equals(usage.userId)) { targetId = replyDetails.ownerId;} // address the reply to the other party
        }

        LevActivity_Main baseActivity = this.app.mainActivity;
        // Without a main activity the record fields, snapshot and sequenceId all stay null.
        if(baseActivity != null) { baseActivity.prepareForDialog();
            recordDetails = getReport.member;
            recordSnapshot = recordDetails.copy();
            recordId = recordDetails.rowId;
            sequenceId = messageController.sequenceId;
        }

        // A failure anywhere in showDialog is logged under this tag, and the constructor still
        // returns normally.
        try {
            showDialog();
        } catch (Exception ex) {
            this.app.logException(ex, TAG, null);
        }
    }

    /*-------------------------------------------------------- Interface Functions -------------------------------------------------------------*/
    // ----- The main show dialog controller, called in constructor above
    public final void showDialog() {
        ReportState getReport = this.reportState;
        Lev_ThisApplication app = this.app;
        ClickHandler btnClick = this.keypadClickListener;
        String TAG = "Dialog_NewMessage" + ".showDialog: ";
        View root;

        try {
            // Context and resources are refreshed on every call, so a locale change picked up by
            // LocaleHelper shows in the texts.
            this.context = LocaleHelper.appContext;
            this.resources = context.getResources();

            ContextCompat.getColor(context, R.color.green_background);
            closeLabel = null;
            // The rounded icon can be null; the title alignment and title icon visibility below
            // depend on that.
            RoundedBitmapDrawable dialogIcon = app.imageManager.getRoundedItemIcon(getReport);

            // A continued chat shows the member's first name above the open-chat string; a new
            // message shows only the new-message string.
            String titleText = hasPreviousMessage ? getReport.member.firstName + '\n' + resources.getString(R.string.open_chat_title) : resources.getString(R.string.new_message_title);

            //-------<< Dialog Setup and Header Controls >>
            this.dialog = new AlertDialogHelper(app.mainActivity, R.layout.dialog_layout_2btn_buttons, false);
            // Every findViewById below searches this content view.
            root = dialog.contentView;

            AlertDialog.Builder builder = this.dialog.builder;
            builder.setTitle(null);
            builder.setIcon(dialogIcon);
            builder.setView(root);
            builder.setPositiveButton(null, null);
            // The negative and neutral buttons get OwnerDialogListener kinds 0 and 1. The positive
            // button's click is set after showing, so no listener is passed here.
            builder.setNegativeButton(null, new OwnerDialogListener(this, 0));
            builder.setNeutralButton(closeLabel, new OwnerDialogListener(this, 1));
            this.dialog.dialog = builder.create();

            // The helper's button, title and icon view fields are read only after this call.
            this.dialog.showDialog();

            LinearLayout titleLayout = root.findViewById(R.id.general_header_layout);

            this.dialog.applyStyle(sequenceId.intValue());
            // Kind 10 is one of the two save paths (kind 0 is the footer button); it replaces the
            // builder's null positive listener.
            this.dialog.positiveButton.setOnClickListener(new MessageClickListener(this, 10));

            // if icon is shown then left-align title, if no icon then center
            if(dialog.titleView != null) {
                if(dialogIcon != null) { dialog.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); }
                else { dialog.titleView.setGravity(Gravity.CENTER); } }

            // ----- Set dialog title icon and display it, if it is provided
            dialog.dialog.setIcon(dialogIcon);

            this.dialogImage = dialog.iconView;
            if(dialog.titleView != null) { dialog.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); }
            // Padding is 1 dp when the member has a photo and 6 dp when not, converted by density:
            // at density 2.0 that is 2 px or 12 px.
            float padScale = (getReport.member.memberPhoto != null) ? 1f : 6f;
            final int inflate = (int)(padScale * app.displayMetrics.density);
            dialogImage.setPadding(inflate, inflate, inflate, inflate);

            //------<< Header Display Handler >>
            if(dialog.titleView != null) {
                // This icon-based gravity is the one that remains, since the left alignment set
                // just above is applied without any condition.
                if(dialogIcon != null) { dialog.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); }
                else { dialog.titleView.setGravity(Gravity.CENTER); }
            }

            // Same padding rule as above, computed from the helper's own display metrics.
            final int inflatePadding = (int)(padScale * dialog.app.displayMetrics.density);
            dialog.iconView.setPadding(inflatePadding, inflatePadding, inflatePadding, inflatePadding);
            // The helper's icon controller gets the same drawable with resource id 0, so its title
            // icon view shows this drawable and not a resource.
            controller = dialog.controller;
            controller.icon = dialogIcon;
            controller.iconId = 0;
            titleIconView = controller.iconView;

            // The title icon is shown only when there is a drawable and removed from layout when
            // there is none.
            if(titleIconView != null) {
                if(dialogIcon != null) {
                    titleIconView.setVisibility(View.VISIBLE);
                    titleIconView.setImageDrawable(dialogIcon); }
                else {titleIconView.setVisibility(View.GONE); }
            }

            //-------<< Button Creation >>
            Button costEstimate = dialog.positiveButton;
            // Positive button gets the primary style, neutral button the secondary style.
            Lev_ThisApplication.applyButtonStyle(costEstimate, app.imageManager.primaryButtonStyle);

            Button ActionButton = dialog.neutralButton;
            Lev_ThisApplication.applyAltButtonStyle(ActionButton, app.imageManager.secondaryButtonStyle);

            //-------<< Other Layout Fields >>
            this.statusText = (TextView) root.findViewById(R.id.info_text);
            // The info text, message value and progress bar start hidden; DateCommand later shows
            // the info text with a warning.
            statusText.setVisibility(View.GONE);
            TextView messageStatus = (TextView) root.findViewById(R.id.message_value);
            messageStatus.setVisibility(View.GONE);

            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);

            //----- Icon Sizing
            this.headerImage = (ImageView) root.findViewById(R.id.extra_image);
            float headerPadScale = (getReport.member.memberPhoto != null) ? 1f : 6f;
            final int iconPadding = (int)(headerPadScale * app.displayMetrics.density);
            // Header image uses the same 1 dp or 6 dp padding rule as the title icon.
            headerImage.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            headerImage.setImageDrawable(dialogIcon);
            //-----

            TextView titleAlt = (TextView) root.findViewById(R.id.dialog_title);
            titleAlt.setText(titleText);


            Button infoButton = (Button) root.findViewById(R.id.info_button);
            // MessageClickListener kind 11.
            infoButton.setOnClickListener(new MessageClickListener(this, 11));


            //------------ FOOTER PANEL COMPONENTS ------------//
            this.footerLayout = (LinearLayout) root.findViewById(R.id.footer_layout);
            this.footerButton = (Button) root.findViewById(R.id.footer_button);

            // Kind 0 is the footer's save path, paired with kind 10 on the positive button.
            footerButton.setOnClickListener(new MessageClickListener(this, 0));

            footerLayout.setVisibility(View.VISIBLE);
            footerButton.setVisibility(View.VISIBLE);


            //------------------------------------ New Message Panel Components
            this.contentLayout = (LinearLayout) root.findViewById(R.id.messagereply_content);
            // Emptied so populateReplyView adds the reply views to a blank layout.
            contentLayout.removeAllViews();

        } catch (Exception ex) { app.logException(ex, TAG, null); return; }

        // Reached only when the setup above finished without an exception, because its catch
        // returns.
        PlaceRecord currentSrc = this.replyInfo;

        try {
            // The reply panel is shown and filled only when the dialog answers an existing record.
            if(currentSrc != null) { contentLayout.setVisibility(View.VISIBLE);
                this.messageController.populateReplyView(contentLayout, currentSrc, false); }
            else { contentLayout.setVisibility(View.GONE); }

            //------------- MAIN BUTTON COMPONENTS
            this.tertiaryButton = root.findViewById(R.id.help_button);
            // Help button has kind 1 but is hidden below; cancel button has kind 2 and stays
            // visible.
            tertiaryButton.setOnClickListener(new MessageClickListener(this, 1));

            this.secondaryButton = root.findViewById(R.id.cancel_button);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setOnClickListener(new MessageClickListener(this, 2));

            tertiaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            GridLayout iconGallery = root.findViewById(R.id.grid_layout);
            iconGallery.setVisibility(View.GONE);

            //----------- KEYPAD BUTTON COMPONENTS
            keypadButton1 = (Button) root.findViewById(R.id.keypad_1);
            keypadButton2 = (Button) root.findViewById(R.id.keypad_2);
            keypadButton3 = (Button) root.findViewById(R.id.keypad_3);
            keypadButton4 = (Button) root.findViewById(R.id.keypad_4);
            keypadButton5 = (Button) root.findViewById(R.id.keypad_5);
            keypadButton6 = (Button) root.findViewById(R.id.keypad_6);
            keypadButton7 = (Button) root.findViewById(R.id.keypad_7);
            keypadButton8 = (Button) root.findViewById(R.id.keypad_8);
            keypadButton9 = (Button) root.findViewById(R.id.keypad_9);
            keypadButton10 = (Button) root.findViewById(R.id.keypad_10);
            keypadButton11 = (Button) root.findViewById(R.id.keypad_11);
            keypadButton12 = (Button) root.findViewById(R.id.keypad_12);
            keypadButton13 = (Button) root.findViewById(R.id.keypad_13);
            keypadButton14 = (Button) root.findViewById(R.id.keypad_14);
            keypadButton15 = (Button) root.findViewById(R.id.keypad_15);

            // All keypad buttons share keypadClickListener, which is created once per dialog.
            keypadButton1.setOnClickListener(btnClick); keypadButton2.setOnClickListener(btnClick); keypadButton3.setOnClickListener(btnClick);
            keypadButton4.setOnClickListener(btnClick); keypadButton5.setOnClickListener(btnClick); keypadButton6.setOnClickListener(btnClick);
            keypadButton7.setOnClickListener(btnClick); keypadButton8.setOnClickListener(btnClick); keypadButton9.setOnClickListener(btnClick);
            keypadButton10.setOnClickListener(btnClick); keypadButton11.setOnClickListener(btnClick); keypadButton12.setOnClickListener(btnClick);
            keypadButton13.setOnClickListener(btnClick); keypadButton14.setOnClickListener(btnClick); keypadButton15.setOnClickListener(btnClick);


            //--------------- WARNING STRIP
            this.warningLayout = root.findViewById(R.id.warning_layout);
            // The warning strip follows the application's warningsHidden setting; saveClick hides
            // it after validation passes.
            this.warningLayout.setVisibility(app.warningsHidden ? View.GONE : View.VISIBLE);

            Button attachImage = (Button) root.findViewById(R.id.attach_button);
            // Kinds 3 to 8 go to the attach, record, action, rotate-right, rotate-left and picture
            // controls; the edit button uses ClickDispatcher2 kind 4 with this method's tag.
            attachImage.setOnClickListener(new MessageClickListener(this, 3));

            Button recordAudio = (Button) root.findViewById(R.id.record_button);
            recordAudio.setOnClickListener(new MessageClickListener(this, 4));

            actionButton = (Button) root.findViewById(R.id.action_button);
            actionButton.setOnClickListener(new MessageClickListener(this, 5));

            Button rotateRight = (Button) root.findViewById(R.id.right_button);
            rotateRight.setOnClickListener(new MessageClickListener(this, 6));

            Button rotateLeft = (Button) root.findViewById(R.id.left_button);
            rotateLeft.setOnClickListener(new MessageClickListener(this, 7));

            Button imageEdit = (Button) root.findViewById(R.id.edit_button);
            imageEdit.setOnClickListener(new ClickDispatcher2(this, 4, TAG));

            imageOptionsLayout = (LinearLayout) root.findViewById(R.id.image_buttons_layout);
            attachmentImage = (ImageView) root.findViewById(R.id.attachment_image);
            pictureImage = (ImageView) root.findViewById(R.id.picture_image);
            pictureImage.setOnClickListener(new MessageClickListener(this, 8));

            messageField = (EditText) root.findViewById(R.id.message_text);
            messageField.setOnFocusChangeListener(focusChangeListener);
            messageField.setOnClickListener(new ConsumeClickListener(0));

            toggleButton = (ToggleButton) root.findViewById(R.id.action_template);
            // Toggle gets kind 9 but starts hidden and unchecked.
            toggleButton.setOnClickListener(new MessageClickListener(this, 9));

            toggleButton.setVisibility(View.GONE);
            toggleButton.setChecked(false);

            // updateFields decides right after this whether the image options appear.
            imageOptionsLayout.setVisibility(View.GONE);

            try {
                // The field is cleared and the empty text saved as its tag, because
                // updateFields(true) below fills the field from that tag.
                messageField.setText("");
                try {
                    messageField.setTag(messageField.getText().toString());
                } catch (Exception ex) { this.app.logWarning("Dialog_NewMessage" + ".RememberFields: ", ex); }
            } catch (Exception ex) { this.app.logException(ex, "Dialog_NewMessage" + ".InitFields: ", null); }

            // The true argument makes updateFields replace null unread and message counts on the
            // snapshot with 0.
            updateFields(true); }

        catch (Exception ex) { this.app.logException(ex, TAG, null); return; }
    }

    /* ----------- Validates the message field against the given command and shows the warning text ----------- */
    public final boolean DateCommand(String cmdfunc) {
        // Fails only when the field is empty, no picture options are shown and no command is
        // given; it then shows the invalid-code string and returns false. With a command and an
        // empty field it fills in a "Clear" text when no picture is shown, or an "Update" text
        // when one is, and passes.
        StringBuilder warningMessage = new StringBuilder();
        boolean isValid = true;

        if(SqlUtils.isEmpty(messageField) && imageOptionsLayout.getVisibility() == View.GONE) {
            if(cmdfunc != null) { messageField.setText("Clear PigeonHole " + cmdfunc + ", language " +
                    this.app.language); }
            else { warningMessage.append(resources.getString(R.string.text_invalidcode)); isValid = false; }        }

        // Cannot repeat the fill above: the visibility tests exclude each other, and a filled
        // field is no longer empty.
        if(SqlUtils.isEmpty(messageField) && imageOptionsLayout.getVisibility() == View.VISIBLE) {
            if(cmdfunc != null) { messageField.setText("Update PigeonHole " + cmdfunc + ", language " + app.language); } }

        // The status text is visible only while a warning is pending and hidden after any passing
        // check.
        if(!isValid) { statusText.setText(warningMessage.toString()); statusText.setVisibility(View.VISIBLE); }
        else { statusText.setVisibility(View.GONE); }
        return isValid;
    }


    /*-------------------------------------------------------- Backend Functions -------------------------------------------------------------*/

    /* ----------- Stores the current field values and redraws the fields ----------- */
    public final void applyFieldChanges() {
        String TAG = "Dialog_NewMessage" + ".ApplyFieldChanges: ";
        Lev_ThisApplication application = this.app;

        try {
            // The tag is updated from the current text first, so updateFields below puts the same
            // text back instead of an older tag value.
            try { messageField.setTag(messageField.getText().toString()); }
            catch (Exception ex) { application.logWarning("Dialog_NewMessage" + ".RememberFields: ", ex); }

            // The image tags hold the encoded strings written by setImage or processImageFile, or
            // null when no image was set.
            savedText = messageField.getText().toString();
            savedImageTag = (String) pictureImage.getTag();
            savedAttachmentTag = (String) attachmentImage.getTag();
            updateFields(false);
        }
        catch (Exception ex) { application.logException(ex, TAG, null); return; }
    }


    /* ----------- Restores the remembered field values, images and button states ----------- */
    public final void updateFields(boolean showPrevious) {
        // Only the snapshot copy is changed, never recordDetails itself, and only on the first
        // draw from showDialog.
        if(showPrevious) { if(recordSnapshot.unreadCount == null) { recordSnapshot.unreadCount = 0L; }
            if(recordSnapshot.messageCount == null) { recordSnapshot.messageCount = 0L; } }

        messageField.setText((String) messageField.getTag());

        String pictureImageTag = (String) pictureImage.getTag();
        String attachmentImageTag = (String) attachmentImage.getTag();

        // Both tags are decoded at 186 by 186; a missing picture falls back to the default image,
        // a missing attachment to no bitmap.
        pictureImage.setImageBitmap(app.imageManager.decodeBitmap(pictureImageTag, 186, 186, app.imageManager.defaultImage));
        attachmentImage.setImageBitmap(app.imageManager.decodeBitmap(attachmentImageTag, 186, 186, null));

        // Picture options appear only for a real picture tag: null or the literal "DELETE" hides
        // them.
        if(pictureImageTag == null || pictureImageTag.equals("DELETE")) { imageOptionsLayout.setVisibility(View.GONE); }
        else { imageOptionsLayout.setVisibility(View.VISIBLE); }
        messageField.setEnabled(true);

        if(SqlUtils.isEmpty(messageField)) { imageOptionsLayout.getVisibility(); }

        // Whatever earlier steps hid, the positive and cancel buttons and the footer are made
        // visible again here.
        dialog.positiveButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);

        footerLayout.setVisibility(View.VISIBLE);
        footerButton.setVisibility(View.VISIBLE);

        dialog.positiveButton.setEnabled(true);

        Button negativeButton = dialog.negativeButton;
        // The negative button is usable only when the report's member had a row id.
        if(recordId != null) { negativeButton.setEnabled(true); } else { negativeButton.setEnabled(false); }
    }

    /*-------------------------------------------------------- Image and Attachement Functions -------------------------------------------------------------*/
    /* ----------- Rotates the bitmap by the given angle and shows it ----------- */
    public final void rotateBitmap(Bitmap loadedPhotograph, int rotationAngle, boolean attached) {
        // A null or recycled bitmap is passed to setImage unchanged. Otherwise a new filtered copy
        // is made: 90 degrees turns 300 by 200 into 200 by 300.
        try {
            Bitmap rotatedPhotograph = loadedPhotograph;
            if (rotatedPhotograph != null && !rotatedPhotograph.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                rotatedPhotograph = Bitmap.createBitmap(rotatedPhotograph, 0, 0, rotatedPhotograph.getWidth(), rotatedPhotograph.getHeight(), matrix, true);
            }
            setImage(rotatedPhotograph, attached);
        } catch (Exception ex) { this.app.logException(ex, "Dialog_NewMessage" + ".bitmapRotate: ", null);
        }
    }


    /* ----------- Shows the bitmap in the attachment or picture view and stores it as the view's tag ----------- */
    public final void setImage(Bitmap loadedImage, boolean isAttachment) {
        Lev_ThisApplication application = this.app;

        // The attachment flag selects the bitmap field and view: true uses originalBitmap and
        // attachmentImage, false uses attachedBitmap and pictureImage. In both cases the view's
        // tag gets the encoded bitmap, which applyFieldChanges later saves.
        if(isAttachment) { originalBitmap = loadedImage;
            attachmentImage.setTag(application.imageManager.encodeBitmap(loadedImage));
            attachmentImage.setImageBitmap(loadedImage);
            attachmentImage.invalidate();
        } else { attachedBitmap = loadedImage;
            pictureImage.setTag(application.imageManager.encodeBitmap(loadedImage));
            pictureImage.setImageBitmap(loadedImage);
            pictureImage.invalidate();}
    }


    /* ----------- Loads the image from a file or uri, or the default image if neither is given ----------- */
    public final void processImageFile(String charset, Uri iconIndex) {
        String TAG = "Dialog_NewMessage" + ".ProcessImageFile: ";
        Lev_ThisApplication application = this.app;

        // Images load at 372 by 372 unless large or high-resolution images are enabled, which
        // raises the size to 1352 by 1352.
        int displayWidth = 0, displayHeight = 0;
        Bitmap bitmap = null;
        String base64Icon = null;

        try {
            attachedBitmap = null;
            // With neither path nor uri the default image is shown but the tag stays null, so
            // updateFields hides the picture options.
            if(iconIndex == null && charset == null) { bitmap = application.imageManager.defaultImage; attachedBitmap = bitmap; }
            else { try {
                    if(!application.useLargeImages && !application.useHighResImages) { displayWidth = 372; displayHeight = 372; }
                    else { displayWidth = 1352; displayHeight = 1352; }

                    bitmap = application.imageManager.loadScaledBitmap(charset, iconIndex, displayWidth, displayHeight);
                    attachedBitmap = bitmap;

                    if(bitmap != null) {
                        base64Icon = application.imageManager.encodeBitmap(bitmap); }

                } catch (Exception ex) { application.logException(ex, TAG, null); bitmap = application.imageManager.defaultImage; attachedBitmap = bitmap; } }

            // A failed or null load still displays the default image, while the tag stays null or
            // holds the last successful encoding.
            if(bitmap == null) { bitmap = application.imageManager.defaultImage; }

            pictureImage.setTag(base64Icon);
            pictureImage.setImageBitmap(bitmap);
            pictureImage.invalidate();

            // Redraws from the tags just set; the finally below hides any earlier validation
            // warning even if this throws.
            updateFields(false);

        } catch (Exception ex) { application.logException(ex, TAG, null);
        } finally { statusText.setVisibility(View.GONE); } }


    /* ----------- Validates and saves the message, then closes the dialog ----------- */
    // the fields shown again after the pictures were removed (ActionTask)
    public final void refreshFields(boolean showPrevious) {
        updateFields(showPrevious);
    }

    // the picture the image editor returns (EditImageClickListener3): the picture, or the attachment
    public final void setMessageImage(Bitmap bitmap, int degrees, boolean attached) {
        rotateBitmap(bitmap, degrees, attached);
    }

    // the save and send buttons (MessageClickListener kinds 0 and 10)
    public final void onSaveClick(String cmdPigeonHole) {
        saveClick(cmdPigeonHole);
    }

    public final void saveClick(String cmdPigeonHole) {
        String TAG = "Dialog_NewMessage" + ".SaveClick: ";

        Lev_ThisApplication appContext = this.app;
        TabPageGroup messageController = this.messageController;
        Long selectedOwnerId = null;

        try {
            // Logs only when there is no command.
            if(cmdPigeonHole == null) { appContext.logAction(TAG, "action SaveClick", Lev_ThisApplication.actionLogLevel); }

            //CHECK-1. Field validation
            if(DateCommand(cmdPigeonHole) == false) { return; }

            // Runs only after validation passed, so the saved text includes any command text
            // DateCommand filled in.
            applyFieldChanges();

            warningLayout.setVisibility(View.GONE);
            imageOptionsLayout.setVisibility(View.GONE);

            // The owner id comes from the main controller's selected report and stays null if any
            // link in that chain is missing.
            MainController parentController = messageController.mainController;
            if(parentController != null && parentController.selectedReport != null && parentController.selectedReport.member != null) {
                selectedOwnerId = parentController.selectedReport.member.ownerId; }

        } catch (Exception ex) { appContext.logException(ex, TAG, null); return; }

        // save only when the selected report matches this dialog's record
        if(selectedOwnerId != null && recordDetails != null && recordDetails.regGroupMemberId != null
                && selectedOwnerId.longValue() == recordDetails.regGroupMemberId.longValue()) {
            // Four cases: with a command, language and command are sent; without one both are
            // null. A continued chat updates the history report's conversation and thread,
            // otherwise a message is created.
            ReportState reportState = this.reportState;

            try {
                if(cmdPigeonHole != null) {
                    if(hasPreviousMessage) {
                        messageController.updateMessage(reportState.member.conversationId, reportState.threadId, savedText, savedImageTag, savedAttachmentTag, appContext.language, cmdPigeonHole,
                                parentId, targetId); }

                    else { messageController.createMessage(savedText, savedImageTag, savedAttachmentTag, appContext.language, cmdPigeonHole, parentId, targetId); } }
                else if(hasPreviousMessage) {
                    messageController.updateMessage(reportState.member.conversationId, reportState.threadId, savedText, savedImageTag, savedAttachmentTag,
                            null, null, parentId, targetId); }

                else { messageController.createMessage(savedText, savedImageTag, savedAttachmentTag, null, null, parentId, targetId); }

                // Refreshes the message views after a save.
                messageController.refresh(true, true, true);

            } catch (Exception ex) { appContext.logException(ex, TAG, null); return; }
        }

        // The dialog is dismissed even when no save happened because the owner ids differ; only
        // validation failure or a caught error keeps it open.
        try { dialog.dismissDialog(); dialog = null; Lev_ThisApplication.freeMemory(); }
        catch (Exception ex) { appContext.logException(ex, TAG, null); } }


    // closeClick, as the dialog's neutral button (OwnerDialogListener kind 1) names it
    public final void onCloseClick() {
        closeClick();
    }

    public final void closeClick() {
        String TAG = "Dialog_NewMessage" + ".CloseClick: ";
        Lev_ThisApplication application = this.app;

        try {
            application.logAction(TAG, "action CloseClick", Lev_ThisApplication.actionLogLevel);

            // The picture bitmap is recycled unless it is the shared default image, which other
            // views still use; the field is cleared either way.
            if(attachedBitmap != null && attachedBitmap != application.imageManager.defaultImage) { attachedBitmap.recycle(); } attachedBitmap = null;
            if(originalBitmap != null) { originalBitmap.recycle(); originalBitmap = null; }

            dialog.dismissDialog();

        } catch (Exception ex) { application.logWarning(TAG, ex); } }

}
