/*
 * One class backs four dialogs, picked by the final mode that each constructor sets: an editor for
 * this device's label (0), a help panel (1), an emoji category picker (2) and a place picker (3).
 * Each constructor takes the application context and application object and, when a main activity
 * exists, tells it a dialog is opening. It then calls showDialog, or showEditDialog for mode 0,
 * and hands any exception to the application's handler. The untyped Object fields hold different
 * things in each mode, so every cast must match the mode that filled the field. For example,
 * resources is a Resources object in modes 0, 1 and 3 but the second category toggle in mode 2.
 * Each listener built here gets this instance and a kind number that picks its action.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;
import androidx.core.content.ContextCompat;

import app.ui.ClickCallback;
import app.device.SqlUtils;
import app.device.Util;
import layouts.DbPlace;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class MultiModeDialog {
    /**
     * The wrapper is built by showDialog or showEditDialog. Its positiveButton, negativeButton and
     * neutralButton fields are read only after its showDialog has run. Modes 2 and 3 set it to
     * null once it is dismissed.
     */
    public AlertDialogHelper dialog;
    public final Lev_ThisApplication app;
    public Context context;
    public View contentPanel;
    public View detailPanel;
    public TextView emptyText;
    /**
     * The Object fields below change meaning with the mode. For example, inputField is the
     * EditText in mode 0, the opening activity in mode 1, the seventh category toggle in mode 2
     * and the preselected PlaceRecord2 in mode 3.
     */
    public Object extraToggle;
    public Object firstToggle;
    public Object host;
    public Object inputField;
    public Object label;
    public Object resources;
    public Object target;
    public final Util settings;
    /**
     * In modes 0, 2 and 3 this holds the dialog style as a Long, and applyStyle receives its
     * intValue. In mode 1 it holds the help panel's down button. The constructors fill it only
     * when a main activity exists. Otherwise it stays null, and the unboxing in showDialog throws
     * into the constructor's catch.
     */
    public Object accountId;
    /**
     * Because it is final, a dialog never changes mode. onCloseClick and showDialog treat every
     * mode they do not name explicitly as the place picker.
     */
    public final int mode; // 2: Select Emoji Category, 3: Select Place, 1: Help, 0: Edit Device Label
    /**
     * Holds the current label text in mode 0, the emoji button in mode 1, the chosen title string
     * in mode 2 and the place label in mode 3.
     */
    public Object value;
    // the label editor's restore toggle as its button listener (DialogButtonClickListener) names it: the
    // toggle (kind 2), and the button the restore-default button clicks (kind 1: section.expandButton)
    public Object tabTextView;
    /**
     * showEditDialog sets this to the same restore toggle as tabTextView. The cast works because a
     * ToggleButton is a Button.
     */
    public Button expandButton;
    /**
     * This is an alias of the instance itself, for listeners that reach the dialog through a field
     * named section.
     */
    public final MultiModeDialog section = this;

    /**
     * Emoji category picker: host keeps the member and target the config. onCloseClick hands both
     * to EmojiGridDialog when the picker closes.
     */
    public MultiModeDialog(MemberRecord member, ActiveConfig config) {
        this.mode = 2;
        this.value = null;
        // The tag is used only to label an exception from showDialog in the log.
        String tag = "Dialog_SelectEmojiCategory".concat(".NEW: ");
        Context applicationContext = LocaleHelper.appContext;
        this.context = applicationContext;
        // The Resources returned here is discarded. resources stays null until showDialog stores
        // the second category toggle in it.
        applicationContext.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.settings = this.app.timeFormatter;
        this.target = config;
        this.host = member;
        LevActivity_Main mainActivity = this.app.mainActivity;
        if (mainActivity != null) {
            mainActivity.onDialogOpening();
            TabPageGroup tabPageGroup = config.tabPageGroup;
            // The tab page group's own style is used when there is one. Otherwise the application
            // default is boxed to Long so that showDialog's (Long) cast succeeds.
            this.accountId = tabPageGroup != null ? tabPageGroup.dialogStyle : Long.valueOf(this.app.config.defaultDialogStyle);
        }
        try {
            showDialog();
        } catch (Exception e) {
            this.app.handleException(e, tag, null);
        }
    }

    /**
     * Help panel: the activity passed in is kept in inputField, and showDialog uses it as the
     * dialog's owner.
     */
    public MultiModeDialog(LevActivity_Main activity) {
        this.mode = 1;
        String tag = "Dialog_Help".concat(".NEW: ");
        Context applicationContext = LocaleHelper.appContext;
        this.context = applicationContext;
        this.resources = applicationContext.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.settings = this.app.timeFormatter;
        this.resources = this.context.getResources();
        this.inputField = activity;
        // resources is assigned three times here. showDialog assigns it again from the application
        // context, and that last value is what ButtonClickListener uses for entry names and
        // strings.
        this.resources = activity.getResources();
        LevActivity_Main mainActivity = this.app.mainActivity;
        if (mainActivity != null) {
            mainActivity.onDialogOpening();
        }
        try {
            showDialog();
        } catch (Exception e) {
            this.app.handleException(e, tag, null);
        }
    }

    /**
     * Place picker: label starts as row id 0L and firstToggle keeps the group config for the
     * places query. inputField holds the preselected place (it may be null), target the runnable
     * and host the activity.
     */
    public MultiModeDialog(PlaceRecord2 place, ActiveConfig myGroup, Runnable runnable, LevActivity_Main acEm) {
        this.mode = 3;
        this.label = 0L;
        this.value = null;
        String tag = "Dialog_SelectPlace".concat(".NEW: ");
        Context applicationContext = LocaleHelper.appContext;
        this.context = applicationContext;
        this.resources = applicationContext.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.settings = this.app.timeFormatter;
        this.firstToggle = myGroup;
        this.inputField = place;
        this.target = runnable;
        this.host = acEm;
        // Without an activity nothing is shown, and the instance does nothing more.
        if (acEm != null) {
            LevActivity_Main mainActivity = this.app.mainActivity;
            if (mainActivity != null) {
                mainActivity.onDialogOpening();
                TabPageGroup tabPageGroup = myGroup.tabPageGroup;
                // extraToggle keeps the tab page group here. showDialog reads its
                // gridSettings.columnCount for the places grid, so this branch must run before the
                // grid is built.
                this.extraToggle = tabPageGroup;
                this.accountId = tabPageGroup != null ? tabPageGroup.dialogStyle : Long.valueOf(this.app.config.defaultDialogStyle);
            }
            try {
                showDialog();
            } catch (Exception e) {
                this.app.handleException(e, tag, null);
            }
        }
    }

    /**
     * Device label editor: the focus listener is created before any context is read.
     * showEditDialog later installs it on the text field.
     */
    public MultiModeDialog(EmojiInitRunnable runnable) {
        this.mode = 0;
        this.host = new ResourceFocusListener(3, this);
        String tag = "Dialog_EditMyDeviceLabel".concat(".NEW: ");
        Context applicationContext = LocaleHelper.appContext;
        this.context = applicationContext;
        this.resources = applicationContext.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.settings = this.app.timeFormatter;
        LevActivity_Main mainActivity = this.app.mainActivity;
        if (mainActivity != null) {
            mainActivity.onDialogOpening();
            // label becomes the dialog title, and value is the current device label used to
            // prefill the field.
            this.label = ((Resources) this.resources).getString(2131886348);
            this.target = ((Resources) this.resources).getString(2131886174);
            this.value = this.app.myDevice.deviceLabel;
            this.accountId = (long) this.app.config.defaultDialogStyle;
        }
        try {
            showEditDialog(runnable);
        } catch (Exception e) {
            this.app.handleException(e, tag, null);
        }
    }

    /**
     * The input fails only when SqlUtils.isEmpty reports the EditText empty. Each failed check
     * appends its message and a newline, so several messages would appear in one toast. The toast
     * sits at the top of the screen, offset 105 by 50 pixels.
     */
    public boolean validateInput() {
        StringBuilder errorMessage = new StringBuilder();
        boolean valid;

        if (SqlUtils.isEmpty((EditText) this.inputField)) {
            errorMessage.append(((Resources) this.resources).getString(2131886347));
            errorMessage.append("\n");
            valid = false;
        } else {
            valid = true;
        }

        if (!valid) {
            Toast toast = Toast.makeText(this.context, errorMessage.toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 105, 50);
            toast.show();
        }
        return valid;
    }

    // validateInput/applyFieldChanges under the names the save listener (DialogClickListener kind 0) calls
    public boolean validateFields() {
        // This returns false after showing the toast, so the caller can stop the save.
        return validateInput();
    }

    public void readFields() {
        applyFieldChanges();
    }

    /**
     * With firstTime set, the title comes from label. On every call the field is refilled from
     * value. So after applyFieldChanges stores the field's text, the field shows that same text
     * again. Save stays enabled and the negative button disabled.
     */
    public void updateControls(boolean firstTime) {
        if (firstTime) {
            this.dialog.setDialogTitle((String) this.label);
        }
        ((EditText) this.inputField).setText((String) this.value);
        ((LinearLayout) this.detailPanel).setEnabled(true);
        ((EditText) this.inputField).setEnabled(true);
        this.dialog.positiveButton.setEnabled(true);
        this.dialog.negativeButton.setEnabled(false);
    }

    /**
     * Exceptions are logged and not rethrown, so readFields returns normally even if the field
     * could not be read.
     */
    public void applyFieldChanges() {
        try {
            this.value = ((EditText) this.inputField).getText().toString();
            updateControls(false);
        } catch (Exception e) {
            this.app.logException("Dialog_EditMyDeviceLabel.ApplyFieldChanges: ", e);
        }
    }

    // the place selection's cancel button (SelectPlaceClickListener kind 1): the dialog closes
    public void cancel() {
        onCloseClick();
    }

    /**
     * Closing the dialog differs by mode.
     */
    public void onCloseClick() {
        switch (this.mode) {
            // The label editor only dismisses. Unlike the other branches, it leaves dialog set and
            // does not call onDialogClosed.
            case 0:
                try {
                    this.app.logEvent("Dialog_EditMyDeviceLabel.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLevel);
                    this.dialog.dismissDialog();
                } catch (Exception e) {
                    this.app.logException("Dialog_EditMyDeviceLabel.CloseClick: ", e);
                }
                return;
            case 2:
                try {
                    this.app.logEvent("Dialog_SelectEmojiCategory.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLevel);
                    // The grid dialog is opened before this one closes. If opening it throws, the
                    // outer catch runs and this dialog stays open.
                    new EmojiGridDialog((MemberRecord) this.host, (ActivityState) this.target, null);
                    try {
                        this.dialog.dismissDialog();
                        this.dialog = null;
                        // Clearing dialog and reporting the close happen only if dismissDialog did
                        // not throw. A failure here is logged under the Close tag, not the
                        // CloseClick tag.
                        Lev_ThisApplication.onDialogClosed();
                    } catch (Exception e) {
                        this.app.handleException(e, "Dialog_SelectEmojiCategory.Close: ", null);
                    }
                } catch (Exception e) {
                    this.app.handleException(e, "Dialog_SelectEmojiCategory.CloseClick: ", null);
                }
                return;
            // This branch is reached by the place picker and by any mode other than 0 and 2. The
            // help panel closes through ButtonClickListener kind 1 instead.
            default:
                try {
                    this.app.logEvent("Dialog_SelectPlace.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLevel);
                    this.dialog.dismissDialog();
                    this.dialog = null;
                    Lev_ThisApplication.onDialogClosed();
                } catch (Exception e) {
                    this.app.handleException(e, "Dialog_SelectPlace.CloseClick: ", null);
                }
                return;
        }
    }

    /**
     * This leaves the same button states that updateControls sets: positive enabled, negative
     * disabled.
     */
    public void setIdleState() {
        this.dialog.positiveButton.setEnabled(true);
        this.dialog.negativeButton.setEnabled(false);
    }

    /**
     * Each toggle is checked when the id string contains that toggle's category id as a substring.
     * For example, a string made of the first id followed by the third id checks toggles one and
     * three and clears the rest. The fields hold the toggles in this order: firstToggle,
     * resources, contentPanel, detailPanel, emptyText, extraToggle, inputField, label.
     */
    public void setCategoryChecks(String categoryIds) {
        ((ToggleButton) this.firstToggle).setChecked(categoryIds.contains(this.app.config.firstEmojiCategory));
        ((ToggleButton) this.resources).setChecked(categoryIds.contains(this.app.config.secondEmojiCategory));
        ((ToggleButton) this.contentPanel).setChecked(categoryIds.contains(this.app.config.thirdEmojiCategory));
        ((ToggleButton) this.detailPanel).setChecked(categoryIds.contains(this.app.config.fourthEmojiCategory));
        ((ToggleButton) this.emptyText).setChecked(categoryIds.contains(this.app.config.fifthEmojiCategory));
        boolean extraChecked;
        // The sixth category counts only while extras are both available and enabled. Otherwise
        // its toggle is forced off, whatever the string holds.
        if (this.app.extrasAvailable && this.app.extrasEnabled) {
            extraChecked = categoryIds.contains(this.app.config.sixthEmojiCategory);
        } else {
            extraChecked = false;
        }
        ((ToggleButton) this.extraToggle).setChecked(extraChecked);
        ((ToggleButton) this.inputField).setChecked(categoryIds.contains(this.app.config.seventhEmojiCategory));
        ((ToggleButton) this.label).setChecked(categoryIds.contains(this.app.config.eighthEmojiCategory));
    }

    /**
     * Category ids of the checked toggles are joined in the fixed order first to eighth, with no
     * separator. For example, with only the second and seventh toggles checked, the stored value
     * is the second id followed by the seventh.
     */
    public void saveCategories() {
        StringBuilder builder = new StringBuilder();
        if (((ToggleButton) this.firstToggle).isChecked()) {
            builder.append(this.app.config.firstEmojiCategory);
        }
        if (((ToggleButton) this.resources).isChecked()) {
            builder.append(this.app.config.secondEmojiCategory);
        }
        if (((ToggleButton) this.contentPanel).isChecked()) {
            builder.append(this.app.config.thirdEmojiCategory);
        }
        if (((ToggleButton) this.detailPanel).isChecked()) {
            builder.append(this.app.config.fourthEmojiCategory);
        }
        if (((ToggleButton) this.emptyText).isChecked()) {
            builder.append(this.app.config.fifthEmojiCategory);
        }
        // An unchecked sixth toggle and disabled extras both leave the sixth id out, which matches
        // setCategoryChecks.
        if (this.app.extrasAvailable && this.app.extrasEnabled && ((ToggleButton) this.extraToggle).isChecked()) {
            builder.append(this.app.config.sixthEmojiCategory);
        }
        if (((ToggleButton) this.inputField).isChecked()) {
            builder.append(this.app.config.seventhEmojiCategory);
        }
        if (((ToggleButton) this.label).isChecked()) {
            builder.append(this.app.config.eighthEmojiCategory);
        }
        String selectedIds = builder.toString();
        // An empty selection is never stored. The defaults replace it, and the toggles are reset
        // to match them, so the screen shows what was saved.
        if (selectedIds.isEmpty()) {
            selectedIds = this.app.config.defaultEmojiCategories;
            setCategoryChecks(selectedIds);
        }
        this.app.prefs.putString("EmojiCategories", selectedIds);
    }

    /**
     * This builds and shows the view for mode 1, mode 2, or, in every other case, the place
     * picker. Each branch creates the helper, gives it its content view, builds the dialog and
     * shows it before styling. The helper's button fields are used only after that first show.
     */
    public void showDialog() {
        switch (this.mode) {
            case 1: {
                String tag = "Dialog_Help".concat(".showDialog: ");
                Context applicationContext = LocaleHelper.appContext;
                this.context = applicationContext;
                Resources resources = applicationContext.getResources();
                this.resources = resources;
                String string = resources.getString(2131886617);
                // The activity stored by the mode 1 constructor becomes the owner of the help
                // dialog.
                LocaleBaseActivity owner = (LocaleBaseActivity) this.inputField;
                this.dialog = new AlertDialogHelper(owner, 2131492936, false);

                View contentView = this.dialog.contentView;
                this.dialog.builder.setTitle(null);
                this.dialog.builder.setView(contentView);

                this.dialog.builder.setPositiveButton(null, new DialogClickListener7(this, 0));
                this.dialog.builder.setNegativeButton(null, new DialogClickListener7(this, 1));
                this.dialog.builder.setNeutralButton(null, new DialogClickListener7(this, 2));
                this.dialog.dialog = this.dialog.builder.create();
                this.dialog.showDialog();
                LinearLayout firstLayout = (LinearLayout) contentView.findViewById(2131297146);
                this.dialog.applyStyle(null);
                ((TextView) contentView.findViewById(2131298771)).setText(string);
                ((Button) contentView.findViewById(2131297424)).setOnClickListener(new ButtonClickListener(this, 1));
                LinearLayout secondLayout = (LinearLayout) contentView.findViewById(2131297147);
                LevActivity_Main mainActivity = this.app.mainActivity;
                new DbPlace(secondLayout, true);
                // Kept in extraToggle, this button gets a click action (kind 2) and a long-click
                // action (LongClickDialogListener kind 0).
                View volumeBtn = (Button) contentView.findViewById(2131298613);
                this.extraToggle = volumeBtn;
                volumeBtn.setOnClickListener(new ButtonClickListener(this, 2));
                ((Button) this.extraToggle).setOnLongClickListener(new LongClickDialogListener(this, 0));
                // Kept in accountId, the down button gets click kind 3 and long-click kind 1.
                View downBtn = (Button) contentView.findViewById(2131298611);
                this.accountId = downBtn;
                downBtn.setOnClickListener(new ButtonClickListener(this, 3));
                ((Button) this.accountId).setOnLongClickListener(new LongClickDialogListener(this, 1));
                ((Button) contentView.findViewById(2131299078)).setOnClickListener(new ButtonClickListener(this, 5));
                ((Button) contentView.findViewById(2131299074)).setOnClickListener(new SettingsToggleListener2(this, tag, 2));
                // The emoji button is hidden but still wired to kind 4, so showing it later needs
                // no extra setup.
                View emojiBtn = (Button) contentView.findViewById(2131298964);
                this.value = emojiBtn;
                emojiBtn.setVisibility(View.GONE);
                ((Button) this.value).setOnClickListener(new ButtonClickListener(this, 4));
                this.label = (Button) contentView.findViewById(2131298671);
                this.target = (TextView) contentView.findViewById(2131298566);
                // The sensors button and its text appear only while extras are both available and
                // enabled. Only then do they get a click action.
                if (this.app.extrasAvailable && this.app.extrasEnabled) {
                    ((Button) this.label).setVisibility(View.VISIBLE);
                    ((TextView) this.target).setVisibility(View.VISIBLE);
                    ((Button) this.label).setOnClickListener(new ButtonClickListener(this, 6));
                } else {
                    ((Button) this.label).setVisibility(View.GONE);
                    ((TextView) this.target).setVisibility(View.GONE);
                }
                View container = (LinearLayout) contentView.findViewById(2131296928);
                this.contentPanel = container;
                // The advanced section is hidden unless advanced help is enabled. When it is
                // shown, its detail panel starts collapsed and clicking the header (kind 7)
                // expands or collapses it. detailPanel and emptyText are set only on this path.
                if (!this.app.advancedHelpEnabled) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    ((ImageView) contentView.findViewById(2131296910)).setImageDrawable(this.app.config.chevronDrawable);
                    this.detailPanel = (LinearLayout) contentView.findViewById(2131296929);
                    this.emptyText = (TextView) contentView.findViewById(2131298637);
                    ((LinearLayout) this.detailPanel).setVisibility(View.GONE);
                    Lev_ThisApplication.styleTextView(this.emptyText, this.app.config.textStyle);
                    ((LinearLayout) this.contentPanel).setOnClickListener(new ButtonClickListener(this, 7));
                    ((Button) contentView.findViewById(2131298754)).setOnClickListener(new ButtonClickListener(this, tag, 8));
                    ((Button) contentView.findViewById(2131298775)).setOnClickListener(new ButtonClickListener(this, tag, 9));
                    ((Button) contentView.findViewById(2131298790)).setOnClickListener(new ButtonClickListener(this, tag, 10));
                    ((Button) contentView.findViewById(2131298649)).setOnClickListener(new ButtonClickListener(this, tag, 11));
                    ((Button) contentView.findViewById(2131298612)).setOnClickListener(new ButtonClickListener(this, tag, 12));
                }
                LinearLayout thirdLayout = (LinearLayout) contentView.findViewById(2131297248);
                ((ToggleButton) contentView.findViewById(2131298274)).setOnClickListener(new ButtonClickListener(this, tag, 13));

                View firstSettingToggle = (ToggleButton) contentView.findViewById(2131298273);
                this.firstToggle = firstSettingToggle;
                firstSettingToggle.setOnClickListener(new SettingsToggleListener2(this, tag, 0));
                ((ToggleButton) this.firstToggle).setChecked(this.app.firstHelpSetting == this.app.firstHelpSettingOn);
                this.app.styleToggleButton((ToggleButton) this.firstToggle);

                ((ToggleButton) contentView.findViewById(2131298149)).setOnClickListener(new ButtonClickListener(this, tag, 0));

                View secondSettingToggle = (ToggleButton) contentView.findViewById(2131298148);
                this.host = secondSettingToggle;
                secondSettingToggle.setOnClickListener(new SettingsToggleListener2(this, tag, 1));
                ((ToggleButton) this.host).setChecked(this.app.secondHelpSetting == this.app.secondHelpSettingOn);
                this.app.styleToggleButton((ToggleButton) this.host);

                // The dialog is shown again once every control is wired.
                this.dialog.showDialog();
                return;
            }
            case 2: {
                Context applicationContext = LocaleHelper.appContext;
                this.context = applicationContext;
                // The title string depends on whether the app has emoji access.
                this.value = applicationContext.getResources().getString(this.app.hasEmojiAccess ? 2131887361 : 2131887359);
                LevActivity_Main activityEmoji = this.app.mainActivity;
                this.dialog = new AlertDialogHelper(activityEmoji, 2131492950, false);

                View contentView = this.dialog.contentView;
                this.dialog.builder.setTitle(null);
                this.dialog.builder.setView(contentView);

                // Positive and negative use DismissClickListener2, and the neutral button uses
                // DialogClickListener6 kind 11.
                this.dialog.builder.setPositiveButton(null, new DismissClickListener2(0));
                this.dialog.builder.setNegativeButton(null, new DismissClickListener2(0));
                this.dialog.builder.setNeutralButton(null, new DialogClickListener6(11, this));
                this.dialog.dialog = this.dialog.builder.create();
                this.dialog.showDialog();
                LinearLayout emojiFirstLayout = (LinearLayout) contentView.findViewById(2131297299);
                this.dialog.applyStyle(((Long) this.accountId).intValue());

                TextView emojiNeutralBtn = this.dialog.neutralButton;
                // This replaces only the left drawable. Indices 1 to 3 of getCompoundDrawables are
                // top, right and bottom, and they are passed back unchanged.
                emojiNeutralBtn.setCompoundDrawablesWithIntrinsicBounds(this.app.config.emojiButtonIcon, emojiNeutralBtn.getCompoundDrawables()[1], emojiNeutralBtn.getCompoundDrawables()[2], emojiNeutralBtn.getCompoundDrawables()[3]);

                ((TextView) contentView.findViewById(2131298943)).setVisibility(View.GONE);
                ((TextView) contentView.findViewById(2131298771)).setText((String) this.value);
                ((Button) contentView.findViewById(2131297424)).setOnClickListener(new NavClickListener(this, 2));
                GridLayout emojiGrid = (GridLayout) contentView.findViewById(2131296734);
                ((RelativeLayout) contentView.findViewById(2131297654)).setVisibility(this.app.extrasAvailable && this.app.extrasEnabled ? View.VISIBLE : View.GONE);

                // The eight category toggles are stored in reused fields in the order
                // setCategoryChecks and saveCategories expect. Each toggle's tag carries its
                // category id.
                this.firstToggle = (ToggleButton) contentView.findViewById(2131297921);
                this.resources = (ToggleButton) contentView.findViewById(2131297922);
                this.contentPanel = (ToggleButton) contentView.findViewById(2131297916);
                this.detailPanel = (ToggleButton) contentView.findViewById(2131297918);
                this.emptyText = (ToggleButton) contentView.findViewById(2131297917);
                this.extraToggle = (ToggleButton) contentView.findViewById(2131297920);
                this.inputField = (ToggleButton) contentView.findViewById(2131297915);
                this.label = (ToggleButton) contentView.findViewById(2131297919);

                ((ToggleButton) this.firstToggle).setTag(this.app.config.firstEmojiCategory);
                ((ToggleButton) this.resources).setTag(this.app.config.secondEmojiCategory);
                ((ToggleButton) this.contentPanel).setTag(this.app.config.thirdEmojiCategory);
                ((ToggleButton) this.detailPanel).setTag(this.app.config.fourthEmojiCategory);
                ((ToggleButton) this.emptyText).setTag(this.app.config.fifthEmojiCategory);
                ((ToggleButton) this.extraToggle).setTag(this.app.config.sixthEmojiCategory);
                ((ToggleButton) this.inputField).setTag(this.app.config.seventhEmojiCategory);
                ((ToggleButton) this.label).setTag(this.app.config.eighthEmojiCategory);
                ((ToggleButton) this.firstToggle).setOnClickListener(new NavClickListener(this, 3));
                ((ToggleButton) this.resources).setOnClickListener(new NavClickListener(this, 4));
                ((ToggleButton) this.contentPanel).setOnClickListener(new NavClickListener(this, 5));
                ((ToggleButton) this.detailPanel).setOnClickListener(new NavClickListener(this, 6));
                ((ToggleButton) this.emptyText).setOnClickListener(new NavClickListener(this, 7));

                // With extras off, the sixth toggle gets no click listener.
                if (this.app.extrasAvailable && this.app.extrasEnabled) {
                    ((ToggleButton) this.extraToggle).setOnClickListener(new NavClickListener(this, 8));
                }
                ((ToggleButton) this.inputField).setOnClickListener(new NavClickListener(this, 0));
                ((ToggleButton) this.label).setOnClickListener(new NavClickListener(this, 1));

                // A stored empty string counts as missing. It is replaced by the defaults and
                // written back, so the toggles never open with nothing checked.
                String emojiCats = this.app.prefs.getString("EmojiCategories", this.app.config.defaultEmojiCategories);
                if (emojiCats.isEmpty()) {
                    emojiCats = this.app.config.defaultEmojiCategories;
                    this.app.prefs.putString("EmojiCategories", emojiCats);
                }
                setCategoryChecks(emojiCats);
                setIdleState();
                return;
            }
            // Place picker branch, also reached by any mode other than 1 and 2.
            default: {
                // Dialog_SelectPlace.showDialog
                this.context = LocaleHelper.appContext;
                Resources selPlaceResources = this.context.getResources();
                this.resources = selPlaceResources;
                String title2 = selPlaceResources.getString(2131887175);

                PlaceRecord2 placeRec = (PlaceRecord2) this.inputField;
                // A preselected place supplies the label text and row id.
                if (placeRec != null) {
                    this.value = placeRec.label;
                    this.label = (long) placeRec.rowId;
                }
                if ((Long) this.label == null) {
                    this.label = 0L;
                }
                // Without a place label, the first default place label is used.
                if ((String) this.value == null) {
                    this.value = this.app.config.defaultPlaceLabels[0];
                }
                LocaleBaseActivity selPlaceActivity = (LocaleBaseActivity) this.host;
                this.dialog = new AlertDialogHelper(selPlaceActivity, 2131492954, false);

                View contentView = this.dialog.contentView;
                this.dialog.builder.setTitle(null);
                this.dialog.builder.setView(contentView);

                // The positive button gets no builder listener. Its click handler,
                // SelectPlaceClickListener kind 0, is set on the shown button itself.
                this.dialog.builder.setPositiveButton(null, null);
                this.dialog.builder.setNegativeButton(null, new DismissClickListener2(0));
                this.dialog.builder.setNeutralButton(null, new DialogClickListener6(13, this));
                this.dialog.dialog = this.dialog.builder.create();
                this.dialog.showDialog();

                this.contentPanel = (LinearLayout) contentView.findViewById(2131297305);
                this.dialog.applyStyle(((Long) this.accountId).intValue());
                this.dialog.positiveButton.setOnClickListener(new SelectPlaceClickListener(this, 0));

                ((TextView) contentView.findViewById(2131298943)).setVisibility(View.GONE);
                ((TextView) contentView.findViewById(2131298771)).setText(title2);
                ((Button) contentView.findViewById(2131297424)).setOnClickListener(new SelectPlaceClickListener(this, 1));

                // The empty-list message stays hidden until the query finds no places.
                this.emptyText = (TextView) contentView.findViewById(2131298728);
                this.emptyText.setVisibility(View.GONE);

                GridLayout placesGrid = (GridLayout) contentView.findViewById(2131296738);
                this.detailPanel = placesGrid;
                placesGrid.setVisibility(View.GONE);
                ((GridLayout) this.detailPanel).setColumnCount(((TabPageGroup) this.extraToggle).gridSettings.columnCount);

                try {
                    if (((LinearLayout) this.contentPanel) != null) {
                        // The query returns the group's places that are not disabled, sorted by
                        // label. The id is formatted with the app's locale. For example, group id
                        // 7 gives "RegGroupID=7 AND NOT PlaceDisabled".
                        Cursor groupCursor = this.app.database.placesTable.query(String.format(this.app.locale, "RegGroupID=%d AND NOT PlaceDisabled", ((ActiveConfig) this.firstToggle).groupId.intValue()), "PlaceLabel ASC", null);
                        GroupPlacesTable groupPlacesTable = this.app.database.placesTable;
                        if (groupPlacesTable != null) {
                            groupCursor.moveToFirst();
                            int rowCount = groupCursor.getCount();
                            // With no rows, the empty message is shown and ClickCallback kind 18
                            // is posted. Otherwise PlaceListPoster is posted with the row count,
                            // the cursor and the table. Either way the work runs later on the
                            // panel's UI queue, and the cursor is not closed here.
                            if (rowCount <= 0) {
                                this.emptyText.setVisibility(View.VISIBLE);
                                this.emptyText.setText(((Resources) this.resources).getString(2131887158));
                                ((LinearLayout) this.contentPanel).post(new ClickCallback(18, this));
                            } else {
                                ((LinearLayout) this.contentPanel).post(new PlaceListPoster(this, rowCount, groupCursor, groupPlacesTable, 2));
                            }
                        }
                    }
                } catch (Exception e6) {
                    // A failed query is reported, but the dialog is still shown below.
                    this.app.handleException(e6, "Dialog_SelectPlace.PopulateMyGroupPlaces_FromLocal: ", null);
                }
                // The buttons are set to their idle states before the final show.
                setIdleState();
                this.dialog.showDialog();
                return;
            }
        }
    }

    /**
     * Label editor: build the dialog, then fill the field from value. Exceptions are caught here,
     * so the constructor's own catch never sees them.
     */
    public void showEditDialog(EmojiInitRunnable runnable) {
        String tag = "Dialog_EditMyDeviceLabel".concat(".showDialog: ");
        try {
            Context applicationContext = LocaleHelper.appContext;
            this.context = applicationContext;
            this.resources = applicationContext.getResources();
            ContextCompat.getColor(this.context, 2131099881);
            this.dialog = new AlertDialogHelper(this.app.mainActivity, 2131492926, false);

            View contentView = this.dialog.contentView;
            this.dialog.builder.setTitle(null);
            this.dialog.builder.setView(contentView);

            // Save has no builder listener. DialogClickListener kind 0, holding the runnable, is
            // attached to the shown button instead.
            this.dialog.builder.setPositiveButton(null, null);
            this.dialog.builder.setNegativeButton(null, new DismissClickListener2(0));
            this.dialog.builder.setNeutralButton(null, new DialogClickListener6(1, this));
            this.dialog.dialog = this.dialog.builder.create();
            this.dialog.showDialog();

            this.contentPanel = (LinearLayout) contentView.findViewById(2131297013);
            this.dialog.applyStyle(((Long) this.accountId).intValue());
            this.dialog.positiveButton.setOnClickListener(new DialogClickListener(this, tag, runnable, 0));

            this.emptyText = (TextView) contentView.findViewById(2131298943);
            this.emptyText.setVisibility(View.GONE);
            ((TextView) contentView.findViewById(2131299306)).setVisibility(View.GONE);
            ((ProgressBar) contentView.findViewById(2131297606)).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(2131298771)).setText((String) this.label);
            ((Button) contentView.findViewById(2131297424)).setOnClickListener(new DialogButtonClickListener(this, 0));

            // The restore-default button (kind 1) is shown. The restore toggle below starts
            // unchecked and hidden, and tabTextView and expandButton both refer to it.
            View restoreDefaultBtn = (Button) contentView.findViewById(2131299328);
            this.extraToggle = restoreDefaultBtn;
            restoreDefaultBtn.setOnClickListener(new DialogButtonClickListener(this, 1));
            ((Button) this.extraToggle).setVisibility(View.VISIBLE);

            View restoreBlankToggle = (ToggleButton) contentView.findViewById(2131298057);
            this.firstToggle = restoreBlankToggle;
            restoreBlankToggle.setOnClickListener(new DialogButtonClickListener(this, 2));
            ((ToggleButton) this.firstToggle).setChecked(false);
            ((ToggleButton) this.firstToggle).setVisibility(View.GONE);
            this.tabTextView = this.firstToggle;
            this.expandButton = (Button) this.firstToggle;

            this.detailPanel = (LinearLayout) contentView.findViewById(2131298399);
            View field = (EditText) contentView.findViewById(2131296634);
            this.inputField = field;
            // The focus listener built by the constructor is attached to the text field.
            field.setOnFocusChangeListener((ResourceFocusListener) this.host);
            // With true, this sets the title and puts the current label into the field.
            updateControls(true);
        } catch (Exception e) {
            this.app.handleException(e, tag, null);
        }
    }

    /**
     * The help dialog's buttons (Dialog_Help, mode 1): 1 closes it; 2 opens the system settings of the app,
     * 3 the app's settings; 4 and 5 the user guide, 6 the sensors' help, 8 to 12 the guide under the link's
     * label; 7 shows or hides the advanced help; 13 and 0, the info toggles, give their tip.
     */
    public static final class ButtonClickListener implements View.OnClickListener {
        public final MultiModeDialog owner;
        public final String tag;
        public final int kind;

        public ButtonClickListener(MultiModeDialog owner, int kind) {
            // The help panel's default log tag is used when no tag is given.
            this(owner, "Dialog_Help.showDialog: ", kind);
        }

        public ButtonClickListener(MultiModeDialog owner, String tag, int kind) {
            this.owner = owner;
            this.tag = tag;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            MultiModeDialog help = owner;
            Lev_ThisApplication app = help.app;
            LevActivity_Main main = app.mainActivity;
            Resources res = (Resources) help.resources;
            try {
                // Each press is logged with the view's resource entry name. A view without a valid
                // id makes this lookup throw, which skips the action and is logged below.
                app.logEvent(tag, "pressed " + res.getResourceEntryName(view.getId()), Lev_ThisApplication.actionLevel);
                switch (kind) {
                    case 1:
                        help.dialog.dismissDialog();
                        return;
                    case 2:
                        app.gotoAppSettings(main);
                        return;
                    case 3:
                        // Opens ActivationDialog and then closes the help panel.
                        new ActivationDialog(main, false);
                        help.dialog.dismissDialog();
                        return;
                    case 4:
                    case 5:
                        main.showMainHelp();
                        return;
                    case 6:
                        main.showSensorHelp();
                        return;
                    case 7:
                        // detailPanel exists only when advanced help is enabled, which is also the
                        // only case in which kind 7 is attached.
                        help.detailPanel.setVisibility(help.detailPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        return;
                    case 13:
                    case 0:
                        ((ToggleButton) view).setChecked(false);
                        app.showTipDialog(main, ((ToggleButton) view).getText().toString(), res.getString(com.torrenia.mobility.levmobility.R.string.Help_Title), true);
                        return;
                    // Kinds 8 to 12, and any other kind not listed above, open the guide with the
                    // button text as the section.
                    default:
                        main.openHelp(res.getString(com.torrenia.mobility.levmobility.R.string.Help_UrlGuide),
                                res.getString(com.torrenia.mobility.levmobility.R.string.Help_Title), ((Button) view).getText().toString());
                        return;
                }
            } catch (Exception e) {
                app.logException(e, tag, null);
            }
        }
    }
}
