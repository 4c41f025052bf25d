/*
 * Builds and runs a dialog that edits one entry's int of bit flags, with one toggle for each of
 * the bits 1, 2, 4, 8, 16 up to 2048. The constructor takes the starting flags from the given
 * settings, or a default when there are none, and then calls showDialog. showDialog creates and
 * shows the dialog, finds every view, wires a numbered listener to each button and toggle, and
 * ends with refreshUi. refreshUi writes currentFlags into the toggles, icons and labels.
 * readToggles goes the other way: it rebuilds currentFlags from the toggles and then calls
 * refreshUi. onSaveClick starts a DataSource task only for a new entry or changed flags.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.Util;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SharingTask
{
    /**
     * Parent activity for the AlertDialogHelper created in showDialog.
     */
    public final LocaleBaseActivity activityHost;
    public AlertDialogHelper dialogWrapper;
    public LinearLayout contentLayout;

    public Context context;
    /**
     * Group id of the edited member, or the theme's blue colour when there is no member.
     * showDialog passes it to applyStyle as an int.
     */
    public Long memberKey;
    public final Lev_ThisApplication app;
    public Resources resources;

    public TabPageGroup currentMember = null;
    public ActiveConfig settingsArgs = null;
    public ColourList settingsHelper = null;
    public boolean changed = false;
    /**
     * The flags as currently edited. Comparing them with settingsArgs.flags decides whether the
     * Save button shows and whether onSaveClick saves anything.
     */
    public int currentFlags;

    public final Util stateHolder;
    public ProgressBar progressBar;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView statusText;
    public Button saveButton;

    public TextView backgroundLocationText;
    public TextView extraText;
    public TextView asteriskNote;

    public ToggleButton toggleMaster;

    public ToggleButton toggleBit8;

    public ToggleButton toggleBit4;
    public ToggleButton toggleBit2;
    public ToggleButton toggleBit1;
    public ToggleButton toggleBit128;
    public ToggleButton toggleBit2048;

    public ToggleButton toggleBit16;
    public ToggleButton toggleBit32;
    public ToggleButton toggleBit64;

    public ToggleButton toggleBit256;

    public ToggleButton toggleBit512;
    public ToggleButton toggleBit1024;


    public SharingTask(ActiveConfig settings, LevActivity_Main parent) {
        // Prefix that identifies the constructor when a failure is passed to handleException.
        String tag = "Dialog_PrivacySettings".concat(".NEW: ");
        this.context = LocaleHelper.appContext;
        resources = this.context.getResources();
        app = (Lev_ThisApplication) context.getApplicationContext();
        stateHolder = app.dateFormatter;
        this.activityHost = parent;
        final Lev_ThisApplication myApp1 = app;
        final LevActivity_Main parentActivity1 = myApp1.mainActivity;
        // Only when the application's main activity exists is it told that a dialog opened, and
        // only then are settingsArgs, currentFlags, currentMember and memberKey set. Otherwise
        // they keep null or 0.
        if (parentActivity1 != null) {
            parentActivity1.onDialogOpened();
            this.settingsArgs = settings;
            if (this.settingsArgs == null) {
                // 3583 is 2048+1024+256+128+64+32+16+8+4+2+1, so a new entry starts with every bit
                // the toggles read set except 512.
                this.currentFlags = 3583;
                this.currentMember = null;
            } else {
                this.currentFlags = this.settingsArgs.flags;
                this.currentMember = this.settingsArgs.pageGroup;
            }
            TabPageGroup member = this.currentMember;
            // With no member the key falls back to the theme colour boxed as a Long, so showDialog
            // always has a style value when this branch runs.
            this.memberKey = member != null ? member.groupId : (Long.valueOf(app.theme.blueColour));
        }
        // The aliases store, activeConfig and closeTask are filled before showDialog, so they
        // already hold their values once the dialog is on screen.
        try {
            this.settingsHelper = new ColourList(this.app.dataStore, this.app);
            this.store = this.settingsHelper;
            this.activeConfig = this.settingsArgs;
            this.closeTask = this.memberKey;
            this.showDialog();
        } catch (Exception ex) {
            app.handleException(ex, tag, null);
        }
    }

    // the names the dialog's click listener (ContactToggleClickListener2) uses: the dialog, the toggles
    // that follow the location toggle (bits 8 and 2048) and the location toggle they turn on
    public AlertDialogHelper sharingHelper;
    // the names the save task (DataSource, DB_SaveTask) uses: the dialog, its views, the store and the edited entry
    public AlertDialogHelper dialog;
    public View statusRow, footerRow;
    public TextView valueField, titleField;
    public ColourList store;
    public ActiveConfig activeConfig;
    public Long closeTask; // the dialog style colour of the result dialog (memberKey)
    public boolean saving;

    // closes the dialog after a save (DB_SaveTask.onPostExecute)
    public final void close() {
        dismissDialog();
    }
    public ToggleButton firstLinkedToggle, secondLinkedToggle, linkedToggle;

    // the save button and the dialog's positive button save the consent flags
    public final void stopSharing() {
        onSaveClick();
    }

    // the close button leaves the flags as they were
    public final void startSharing() {
        onCloseClick();
    }

    // a toggle changed: the flags are read again and the view follows them
    public final void updateState() {
        readToggles();
    }

    // closes the dialog (its dialog buttons, DismissClickListener)
    public final void dismissDialog() {
        this.dialogWrapper.dismissDialog();
    }

    /**
     * Logs the action and dismisses the dialog without writing currentFlags anywhere. A failure is
     * logged, not rethrown.
     */
    public final void onCloseClick() {
        final Lev_ThisApplication app = this.app;
        final String methodName = "Dialog_PrivacySettings.CloseClick: ";
        try {
            app.logAction(methodName, "action CloseClick", Lev_ThisApplication.LOG_ACTION);
            this.dialogWrapper.dismissDialog();
        } catch (Exception ex) {
            app.logException(methodName, ex);
        }
    }

    /**
     * Saves through a background DataSource task in mode 2, which receives this object. Nothing in
     * this method dismisses the dialog.
     */
    public final void onSaveClick() {
        final Lev_ThisApplication app = this.app;
        final String methodName = "Dialog_PrivacySettings.SaveClick: ";
        try {
            app.logAction(methodName, "action SaveClick", Lev_ThisApplication.LOG_ACTION);
            ActiveConfig settings = this.settingsArgs;
            // A new entry is always saved. An existing one is saved only when its flags changed,
            // so stored 23 against current 23 starts no task.
            if (settings == null || this.currentFlags != settings.flags) {
                DataSource task = new DataSource(2, this);
                task.execute(new String[]{""});
            }
        } catch (Exception ex) {
            app.handleException(ex, methodName, null);
        }
    }


    /*-----------------------------------------------------------------
  --  UPDATE SELECTION ICONS AND TOGGLE STATES
  -----------------------------------------------------------------*/
    public static void setEndDrawable(ToggleButton button, Drawable drawable) {
        // getCompoundDrawables returns left, top, right and bottom in that order. Only index 2,
        // the right-hand drawable, is replaced, and the other three are set back with their
        // intrinsic bounds.
        Drawable[] drawables = button.getCompoundDrawables();
        button.setCompoundDrawablesWithIntrinsicBounds(
                drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Same replacement as setEndDrawable, but the drawable follows isChecked, so it must be called
     * after setChecked for the icon to match.
     */
    public static void setEndDrawableByChecked(ToggleButton button, Drawable off, Drawable on) {
        Drawable[] drawables = button.getCompoundDrawables();
        Drawable drawable = button.isChecked() ? on : off;
        button.setCompoundDrawablesWithIntrinsicBounds(
                drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Pushes currentFlags into every toggle and rebuilds the icons, labels and Save visibility. It
     * also runs at the end of each readToggles.
     */
    public final void refreshUi() {
        int flags = currentFlags;
        final Lev_ThisApplication app = this.app;
        // While the app is restricted, checked toggles for bits 4, 8, 2048 and 16 keep their
        // inactive icon and get a " *" label mark, which the footnote explains.
        boolean showMapToggle = app.isRestricted();

        // The master toggle, hidden in showDialog, becomes visible when the app is restricted or
        // can be unlocked.
        toggleMaster.setVisibility(showMapToggle || app.canUnlock() ? View.VISIBLE : View.GONE);

        // The asterisk footnote explains the entries marked with " *"
        asteriskNote.setVisibility(showMapToggle ? View.VISIBLE : View.GONE);

        // Below saved version code 151 only the background-location text is shown. From 151 on,
        // each refresh requests fine location, plus background location on Android 11 or later,
        // and hides the text.
        if (app.savedVersionCode < 151) {
            backgroundLocationText.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                app.requestPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
            app.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            backgroundLocationText.setVisibility(View.GONE);
        }

        extraText.setVisibility(View.GONE);

        // Bits 1 and 2 are forced on whatever the flags say. Their toggles are hidden in
        // showDialog, so every readToggles after a refresh includes 1 and 2.
        toggleBit1.setChecked(true);
        app.setOptionToggle(toggleBit1);
        setEndDrawableByChecked(toggleBit1, app.theme.offIcon1, app.theme.onIcon1);
        toggleBit2.setChecked(true);
        app.setOptionToggle(toggleBit2);
        setEndDrawableByChecked(toggleBit2, app.theme.offIcon2, app.theme.onIcon2);

        toggleBit4.setChecked(Lev_ThisApplication.hasFlag(flags, 4));
        app.setOptionToggle(toggleBit4);
        // The active icon appears only when the app is not restricted and the bit is set.
        // Otherwise the inactive icon is used.
        setEndDrawable(toggleBit4, (!showMapToggle && toggleBit4.isChecked()) ?
                app.theme.activeIcon4 :
                app.theme.inactiveIcon4);
        // The label is the base string, plus " *" when restricted and checked.
        String s1 = resources.getString(2131887196);
        String s2 = SqlUtils.concat(
                s1,
                (showMapToggle && toggleBit4.isChecked()) ? " *" : ""
        );
        s1 = s2;
        // When either position setting is on, the bit 4 label gets a second line made of " + " and
        // the same string that labels the bit 2048 toggle.
        if (app.showPositionOption || app.settings.showPosition) {
            String s3 = resources.getString(2131887202);

            s2 = SqlUtils.concat(
                    s1,
                    "\n + ",
                    s3
            );
        }

        // label4 is reused as the label holder for the toggles that follow.
        String label4 = s2;
        Lev_ThisApplication.setToggleText(toggleBit4, label4);

        toggleBit8.setChecked(Lev_ThisApplication.hasFlag(flags, 8));
        app.setOptionToggle(toggleBit8);
        setEndDrawable(toggleBit8, (!showMapToggle && toggleBit8.isChecked()) ?
                app.theme.activeIcon8 :
                app.theme.inactiveIcon8);
        s1 = resources.getString(2131887201);
        String s4 = showMapToggle && toggleBit8.isChecked() ? " *" : "";

        String s5 = SqlUtils.concat(s1, s4);
        label4 = s5;
        Lev_ThisApplication.setToggleText(toggleBit8, label4);

        // The bit 2048 toggle is hidden but still refreshed and read, so its bit survives a round
        // trip through readToggles.
        toggleBit2048.setChecked(Lev_ThisApplication.hasFlag(flags, 2048));
        app.setOptionToggle(toggleBit2048);
        setEndDrawable(toggleBit2048, (!showMapToggle && toggleBit2048.isChecked()) ?
                app.theme.activeIcon2048 :
                app.theme.inactiveIcon2048);
        s1 = resources.getString(2131887202);
        String s6 = showMapToggle && toggleBit2048.isChecked() ? " *" : "";

        String s7 = SqlUtils.concat(s1, s6);
        label4 = s7;
        Lev_ThisApplication.setToggleText(toggleBit2048, label4);

        toggleBit16.setChecked(Lev_ThisApplication.hasFlag(flags, 16));
        app.setOptionToggle(toggleBit16);
        setEndDrawable(toggleBit16, (!showMapToggle && toggleBit16.isChecked()) ?
                app.theme.activeIcon16 :
                app.theme.inactiveIcon16);
        s1 = resources.getString(2131887208);
        String s8 = showMapToggle && toggleBit16.isChecked() ? " *" : "";

        String s9 = SqlUtils.concat(s1, s8);
        label4 = s9;
        Lev_ThisApplication.setToggleText(toggleBit16, label4);

        // Bits 32 through 1024 swap on and off icons by state only. Restriction does not affect
        // them, and their labels are not rebuilt here.
        toggleBit32.setChecked(Lev_ThisApplication.hasFlag(flags, 32));
        app.setOptionToggle(toggleBit32);
        setEndDrawableByChecked(toggleBit32, app.theme.offIcon32, app.theme.onIcon32);

        toggleBit64.setChecked(Lev_ThisApplication.hasFlag(flags, 64));
        app.setOptionToggle(toggleBit64);
        setEndDrawableByChecked(toggleBit64, app.theme.offIcon64, app.theme.onIcon64);

        toggleBit128.setChecked(Lev_ThisApplication.hasFlag(flags, 128));
        app.setOptionToggle(toggleBit128);
        setEndDrawableByChecked(toggleBit128, app.theme.offIcon128, app.theme.onIcon128);

        toggleBit256.setChecked(Lev_ThisApplication.hasFlag(flags, 256));
        app.setOptionToggle(toggleBit256);
        setEndDrawableByChecked(toggleBit256, app.theme.offIcon256, app.theme.onIcon256);

        toggleBit512.setChecked(Lev_ThisApplication.hasFlag(flags, 512));
        app.setOptionToggle(toggleBit512);
        setEndDrawableByChecked(toggleBit512, app.theme.offIcon512, app.theme.onIcon512);

        toggleBit1024.setChecked(Lev_ThisApplication.hasFlag(flags, 1024));
        app.setOptionToggle(toggleBit1024);
        setEndDrawableByChecked(toggleBit1024, app.theme.offIcon1024, app.theme.onIcon1024);

        // Update Save button visibility
        if (settingsArgs == null) {
            // For a new entry both the positive and Save buttons are shown. For an existing entry
            // only the positive button changes: it is hidden when the flags equal the stored ones,
            // and saveButton is left as it was.
            dialogWrapper.positiveButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            int visibility = currentFlags == settingsArgs.flags ? View.GONE : View.VISIBLE;
            dialogWrapper.positiveButton.setVisibility(visibility);
        }
    }

    /**
     * Rebuilds the flags from zero, so an unchecked toggle clears its bit. With bits 1, 2, 4 and
     * 16 checked the result is 1|2|4|16 = 23.
     */
    public final void readToggles() {
        int flags = 0;

        if (this.toggleBit1.isChecked()) {
            // 0 | 1 is simply 1, the first bit of the result.
            flags = 0 | 1;
        }

        if (this.toggleBit2.isChecked()) {
            flags = flags | 2;
        }

        if (this.toggleBit4.isChecked()) {
            flags = flags | 4;
        }

        if (this.toggleBit8.isChecked()) {
            flags = flags | 8;
        }

        if (this.toggleBit2048.isChecked()) {
            flags = flags | 2048;
        }

        if (this.toggleBit16.isChecked()) {
            flags = flags | 16;
        }

        if (this.toggleBit32.isChecked()) {
            flags = flags | 32;
        }

        if (this.toggleBit64.isChecked()) {
            flags = flags | 64;
        }

        if (this.toggleBit128.isChecked()) {
            flags = flags | 128;
        }

        if (this.toggleBit256.isChecked()) {
            flags = flags | 256;
        }

        if (this.toggleBit512.isChecked()) {
            flags = flags | 512;
        }

        if (this.toggleBit1024.isChecked()) {
            flags = flags | 1024;
        }

        // The new value is stored before the visibility check, so the comparison uses the flags
        // just read.
        this.currentFlags = flags;
        // Update Save button visibility
        if (settingsArgs == null) {
            dialogWrapper.positiveButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            int visibility = currentFlags == settingsArgs.flags ? View.GONE : View.VISIBLE;
            dialogWrapper.positiveButton.setVisibility(visibility);
        }
        // refreshUi writes the flags back into the toggles, re-forcing bits 1 and 2 and updating
        // icons and labels.
        refreshUi();
    }

    /**
     * Creates and shows the dialog, then finds and wires its views. Every lookup must succeed
     * before the aliases and the final refreshUi are reached, because any exception skips to
     * handleException.
     */
    public final void showDialog()
    {
        final Lev_ThisApplication app = this.app;
        final String methodName = "Dialog_PrivacySettings".concat(".showDialog: ");
        try {
            // Context and resources are read again on each call instead of reusing the
            // constructor's values.
            this.context = LocaleHelper.appContext;
            resources = context.getResources();

            // Header text
            String header;
            // The header's first line is the entry's title, or a fixed string for a new entry, and
            // its second line is another fixed string.
            if (this.settingsArgs == null) {
                String s1 = resources.getString(2131886553);
                String s2 = resources.getString(2131887207);
                header = s1+"\n"+s2;
            }
            else {
                String s1 = this.settingsArgs.title;
                String s2 = resources.getString(2131887207);
                header = s1+"\n"+s2;
            }

            resources.getString(2131886184);

            // Create elements
            this.dialogWrapper = new AlertDialogHelper(activityHost, 2131492943, false);

            // The helper is built from a layout id with the host activity. Its content view is
            // taken before the builder is given it as the dialog view.
            View content = this.dialogWrapper.contentView;
            final AlertDialog.Builder builder = this.dialogWrapper.builder;
            // No title and no button texts are set. The positive and negative buttons get
            // DismissClickListener with indexes 0 and 1.
            builder.setTitle(null);
            builder.setView(content);
            builder.setNeutralButton(null, null);
            builder.setPositiveButton(null, new DismissClickListener(this,0));
            builder.setNegativeButton(null, new DismissClickListener(this,1));
            // The dialog is created and shown before its views are found, and the wrapper's
            // positiveButton, titleView and iconView are used only after this point.
            this.dialogWrapper.dialog = builder.create();
            this.dialogWrapper.showDialog();

            LinearLayout activeContent = content.findViewById(2131297250);

            // intValue keeps the low 32 bits of memberKey for the style.
            this.dialogWrapper.applyStyle(this.memberKey.intValue());

            // Configure elements
            if (this.dialogWrapper.titleView != null) {
                this.dialogWrapper.titleView.setSingleLine(false);
                this.dialogWrapper.titleView.setTextSize(16.0F);
            }

            // The wrapper's positive button is given listener index 0 once the dialog is shown.
            this.dialogWrapper.positiveButton.setOnClickListener(new ContactToggleClickListener2(this, 0));

            // Configure dialog
            final AlertDialogHelper wrapper = this.dialogWrapper;
            if (wrapper.titleView != null)
                wrapper.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Six units scaled by screen density and truncated, so density 2.0 gives 12 pixels on
            // each side and 1.5 gives 9.
            int padding = (int) (6 * wrapper.app.displayMetrics.density);
            wrapper.iconView.setPadding(padding, padding, padding, padding);

            wrapper.dialog.setIcon(2131232392);

            // Find all the UI zones we need references to
            primaryText = content.findViewById(2131298943);
            // The primary text, secondary text and progress bar start hidden, and the status text
            // carries the header.
            primaryText.setVisibility(View.GONE);
            secondaryText = content.findViewById(2131299306);
            secondaryText.setVisibility(View.GONE);
            progressBar = content.findViewById(2131297606);
            progressBar.setVisibility(View.GONE);
            statusText = content.findViewById(2131298771);
            statusText.setText(header);
            // Listener indexes run from 1 to 15: this button, the save button, the master toggle,
            // then toggles for bits 1, 2, 4, 8, 2048, 16, 32, 64, 128, 256, 512 and 1024 in that
            // order.
            final Button uiSaveButton = content.findViewById(2131297424);
            uiSaveButton.setOnClickListener(new ContactToggleClickListener2(this, 1));

            final LinearLayout uiFooterRow = content.findViewById(2131296991);
            uiFooterRow.setVisibility(View.VISIBLE);

            this.saveButton = content.findViewById(2131298587);
            this.saveButton.setOnClickListener(new ContactToggleClickListener2(this, 2));
            this.saveButton.setVisibility(View.VISIBLE);

            this.contentLayout = content.findViewById(2131297251);
            this.contentLayout.setVisibility(View.VISIBLE);

            // Find all the UI zones we need references to
            this.toggleMaster = content.findViewById(2131297939);
            String mapText = resources.getString(2131886777) + "\n" + resources.getString(2131886773);
            Lev_ThisApplication.setToggleText(this.toggleMaster, mapText);
            this.toggleMaster.setOnClickListener(new ContactToggleClickListener2(this, 3));
            // The master toggle is set up with the restriction state and then hidden. refreshUi
            // decides whether it shows.
            app.setupMapToggle(toggleMaster, app.isRestricted(), app.canUnlock());
            this.toggleMaster.setVisibility(View.GONE);

            this.backgroundLocationText = content.findViewById(2131299157);
            this.extraText = content.findViewById(2131299159);
            this.asteriskNote = content.findViewById(2131299158);
            this.asteriskNote.setVisibility(View.GONE);
            this.asteriskNote.setText("* " + resources.getString(2131886762));

            // The toggles for bits 1, 2 and 2048 are hidden but still wired and read.
            this.toggleBit1 = content.findViewById(2131298152);
            this.toggleBit1.setVisibility(View.GONE);
            this.toggleBit1.setOnClickListener(new ContactToggleClickListener2(this, 4));
            this.toggleBit2 = content.findViewById(2131298144);
            this.toggleBit2.setVisibility(View.GONE);
            this.toggleBit2.setOnClickListener(new ContactToggleClickListener2(this, 5));

            this.toggleBit4 = content.findViewById(2131298145);
            this.toggleBit4.setOnClickListener(new ContactToggleClickListener2(this, 6));
            this.toggleBit8 = content.findViewById(2131298147);
            this.toggleBit8.setOnClickListener(new ContactToggleClickListener2(this, 7));

            this.toggleBit2048 = content.findViewById(2131298151);
            this.toggleBit2048.setVisibility(View.GONE);
            this.toggleBit2048.setOnClickListener(new ContactToggleClickListener2(this, 8));

            this.toggleBit16 = content.findViewById(2131298153);
            this.toggleBit16.setOnClickListener(new ContactToggleClickListener2(this, 9));

            this.toggleBit32 = content.findViewById(2131298139);
            this.toggleBit32.setOnClickListener(new ContactToggleClickListener2(this, 10));
            this.toggleBit64 = content.findViewById(2131298141);
            this.toggleBit64.setOnClickListener(new ContactToggleClickListener2(this, 11));

            toggleBit128 = content.findViewById(2131298146);
            toggleBit128.setOnClickListener(new ContactToggleClickListener2(this, 12));

            toggleBit256 = content.findViewById(2131298143);
            toggleBit256.setOnClickListener(new ContactToggleClickListener2(this, 13));

            toggleBit512 = content.findViewById(2131298140);
            toggleBit512.setOnClickListener(new ContactToggleClickListener2(this, 14));
            this.toggleBit1024 = content.findViewById(2131298150);
            this.toggleBit1024.setOnClickListener(new ContactToggleClickListener2(this, 15));
            // The aliases are set only after every view is found, so they point to the same
            // wrapper and views the fields above hold.
            this.sharingHelper = this.dialogWrapper;
            this.dialog = this.dialogWrapper;
            this.statusRow = this.secondaryText;
            this.footerRow = uiFooterRow;
            this.valueField = this.primaryText;
            this.titleField = this.statusText;
            this.firstLinkedToggle = this.toggleBit8;
            this.secondLinkedToggle = this.toggleBit2048;
            this.linkedToggle = this.toggleBit4;

            // refreshUi runs last because it touches every toggle and
            // dialogWrapper.positiveButton, which must all be assigned by now.
            refreshUi();
        }
        catch (Exception ex) {
            app.handleException(ex, methodName, null);
        }
    }
}
