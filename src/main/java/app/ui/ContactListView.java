/*
 * Drives the device registration section of the start screen. The constructor wires the fixed
 * header, status and button views of a given container. Later, initSection looks up the form
 * fields, loads them from the application settings and device info, and lays them out. Each edit
 * field's text is kept as its view tag: rememberFields copies text into tags, and updateFieldState
 * writes the tags back into the fields before deciding which pin rows, toggles and buttons are
 * shown or enabled. applyFieldChanges pushes form values into settings, showRefreshing starts a
 * background save, and showHeader and showNotRegistered switch the section to its collapsed
 * states.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.device.AppSettings;
import app.device.DeviceInfo;
import app.device.TMMClass;
import app.device.TimeFormatter;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Holds the section's views and the form state its methods share. Each listener created here
 * receives this instance plus an index that selects its action.
 */
public final class ContactListView {
    public final LevActivity_Start activity;
    public final ViewGroup registrationView;
    public final TimeFormatter appServices;
    public final Resources resources;
    public final Lev_ThisApplication app;
    public EditText pinEdit3;
    public CheckBox consentCheck;
    /**
     * Pin values placed into the pin edits by initSection. applyFieldChanges replaces pinText2 and
     * pinText3 with the typed pins or with the default pin code.
     */
    public String pinText2;
    public String saveLabel;
    public boolean pendingChange;
    public EditText emailEdit;
    public final ToggleButton autoLoginToggle;
    public final ToggleButton saveToggle;
    public final LinearLayout extraRow;
    public LinearLayout pinRowB;
    public String pinText3;
    public ToggleButton wifiToggle;
    public EditText nameEdit;
    public String closeLabel;
    /**
     * True when the stored pin code equals the settings' default pin code. It is set in
     * initSection and, like pinIsEmpty, makes updateFieldState hide the wifi toggle and show pin
     * rows B and C.
     */
    public boolean pinIsDefault;
    public final TextView titleText;
    /**
     * Null until initSection looks it up. The same holds for the other edit fields, the pin rows,
     * both checkboxes and the register, wifi and anid toggles.
     */
    public EditText loginEdit;
    /**
     * Same container as registrationView. This reference is used for the section's visibility, the
     * other for view lookups.
     */
    public final ViewGroup rootView;
    public final ToggleButton unregisterToggle;
    public final LinearLayout headerRow;
    public final TextView resultText;
    public EditText pinEdit1;
    public final ProgressBar progressBar;
    public String pinText1;
    public String titleString;
    public ToggleButton registerToggle;
    public String unregisterLabel;
    public final TextView statusText;
    public final LinearLayout footerRow;
    public EditText pinEdit2;
    public LinearLayout sosLayout;
    public final TextView progressLabel;
    public final TextView hintText;
    public ToggleButton anidToggle;
    public EditText passwordEdit;
    public EditText phoneEdit;
    public final TextView warningText;
    /**
     * Same test as pinIsDefault, but against the settings' empty pin code.
     */
    public boolean pinIsEmpty;
    public CheckBox newAppCheck;
    public LinearLayout pinRowC;
    public final LinearLayout detailsRow;
    public final LinearLayout actionRow;
    public LinearLayout pinRowA;
    public final ToggleButton menuToggle;
    /**
     * A single instance, attached by initSection to all eight edit fields.
     */
    public final ResourceFocusListener focusListener;

    /**
     * Binds only the views that live as long as the section; the form fields stay null until
     * initSection. ButtonClickListener2 gets indices 0 to 4 and 8 to 10 here, and initSection adds
     * 5 to 7, so each index is used by exactly one control.
     */
    public ContactListView(LevActivity_Start activity, LinearLayout rootContainer) {
        this.activity = activity;
        pinIsEmpty = false;
        pinIsDefault = false;
        pinText1 = "";
        pinText2 = "";
        pinText3 = "";
        titleString = "Device Registration";
        saveLabel = "Save or Register";
        unregisterLabel = "Un-register";
        closeLabel = "Close";
        focusListener = new ResourceFocusListener(14, this);
        pendingChange = false;
        String logTag = "StartSectionRegistration".concat(".NEW: ");
        // Resources and the application object come from LocaleHelper's stored context, so that
        // context must be set before this section is built.
        Context ctx = LocaleHelper.appContext;
        resources = ctx.getResources();
        app = (Lev_ThisApplication) ctx.getApplicationContext();
        appServices = app.timeFormatter;
        LayoutInflater.from(ctx);
        rootView = rootContainer;
        registrationView = rootContainer;
        View header = rootContainer.findViewById(R.id.header_str_status);
        headerRow = (LinearLayout) header;
        headerRow.setOnClickListener(new ToggleResetListener(0));
        headerRow.setVisibility(View.GONE);
        View details = registrationView.findViewById(R.id.action_row_head);
        detailsRow = (LinearLayout) details;
        detailsRow.setVisibility(View.VISIBLE);
        titleText = (TextView) registrationView.findViewById(R.id.header_title_str);
        titleText.setVisibility(View.GONE);
        titleText.setOnClickListener(new ButtonClickListener2(this, logTag, 8));
        View headerContent = registrationView.findViewById(R.id.header_str_status_content);
        LinearLayout headerContentView = (LinearLayout) headerContent;
        headerContentView.setOnClickListener(new ButtonClickListener2(this, logTag, 9));
        menuToggle = (ToggleButton) registrationView.findViewById(R.id.actionMenuButton);
        menuToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 10));
        TextView statusTextView = (TextView) registrationView.findViewById(R.id.header_str_status_content_title);
        statusText = statusTextView;
        headerContentView.setOnLongClickListener(new LongClickHandler(this, 2, logTag));
        warningText = (TextView) registrationView.findViewById(R.id.header_str_status_content_warning);
        hintText = (TextView) registrationView.findViewById(R.id.header_str_status_content_hint);
        TextView progressTextView = (TextView) registrationView.findViewById(R.id.progress_label_header);
        progressLabel = progressTextView;
        TextView resultTextView = (TextView) registrationView.findViewById(R.id.results_text_header);
        resultText = resultTextView;
        ProgressBar progressBarView = (ProgressBar) registrationView.findViewById(R.id.progress_bar_section);
        progressBar = progressBarView;
        View actionRowView = registrationView.findViewById(R.id.action_row_section);
        actionRow = (LinearLayout) actionRowView;
        // With useDeviceLabel set, the extra action section is hidden, and applyFieldChanges keeps
        // the existing device label instead of reading the name field.
        boolean simpleMode = app.useDeviceLabel;
        View extra = registrationView.findViewById(R.id.action_row_extra_section);
        ((LinearLayout) extra).setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        // All status, progress and action views start hidden; later methods reveal the ones their
        // state needs.
        warningText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        actionRow.setVisibility(View.GONE);
        View actionRowExtra = registrationView.findViewById(R.id.action_row_extra);
        extraRow = (LinearLayout) actionRowExtra;
        extraRow.setVisibility(View.GONE);
        Button actionButton = (Button) registrationView.findViewById(R.id.action_button);
        actionButton.setOnClickListener(new ButtonClickListener2(this, logTag, 0));
        View testButton = registrationView.findViewById(R.id.test_button);
        ((Button) testButton).setOnClickListener(new ButtonClickListener2(this, logTag, 1));
        View actionRowEnd = registrationView.findViewById(R.id.action_row_end);
        footerRow = (LinearLayout) actionRowEnd;
        autoLoginToggle = (ToggleButton) registrationView.findViewById(R.id.auto_login_toggleButton);
        autoLoginToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 2));
        // Auto-login starts unchecked and hidden, and updateFieldState keeps it hidden.
        autoLoginToggle.setChecked(false);
        autoLoginToggle.setVisibility(View.GONE);
        unregisterToggle = (ToggleButton) registrationView.findViewById(R.id.unregisterButton);
        unregisterToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 3));
        saveToggle = (ToggleButton) registrationView.findViewById(R.id.saveButton);
        saveToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 4));
    }

    public static Lev_ThisApplication getApp(ContactListView contactListView) {
        return contactListView.app;
    }

    /**
     * The flag is passed unchanged to a DeferredViewAction posted to the activity's content view,
     * so that action runs later from the UI thread's queue. The main activity is refreshed only
     * when a TMM id above zero exists. With no content view nothing is posted. Exceptions are
     * logged, not thrown.
     */
    public final void afterDbTmmUpdate(boolean z) {
        Lev_ThisApplication app = this.app;
        try {
            if (app.settings.tmmId > 0) {
                LevActivity_Main mainActivity = app.mainActivity;
                if (mainActivity != null) {
                    mainActivity.refreshContent();
                }
            }
            View view = this.activity.contentView;
            if (view != null) {
                view.post(new DeferredViewAction(this, z, 2));
            }
        } catch (Exception e) {
            app.logError(e, "StartSectionRegistration.After_DB_TMM: ", null);
        }
    }

    /**
     * Copies the form into settings and device info, then redraws it. rememberFields runs first,
     * so the updateFieldState call at the end restores the same text it finds. Requires
     * initSection to have run, since the edit fields are looked up there; any failure is logged.
     */
    public final void applyFieldChanges() {
        Lev_ThisApplication app = this.app;
        try {
            rememberFields();
            hintText.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
            // Without useDeviceLabel, the typed name becomes the device label. With it, the
            // existing label is kept unless it is null or empty, in which case the short default
            // string is stored.
            if (!app.useDeviceLabel) {
                DeviceInfo deviceInfo = app.deviceInfo;
                String text = nameEdit.getText().toString();
                deviceInfo.setDeviceLabel(text);
            } else {
                // fall back to the default label when none is set
                String deviceLabel = app.deviceInfo.deviceLabel;
                Resources resources = this.resources;
                if (deviceLabel == null) {
                    DeviceInfo deviceInfo2 = app.deviceInfo;
                    deviceInfo2.setDeviceLabel(resources.getString(R.string.str_contact_info_short_default));
                } else if (deviceLabel.length() <= 0) {
                    DeviceInfo deviceInfo3 = app.deviceInfo;
                    deviceInfo3.setDeviceLabel(resources.getString(R.string.str_contact_info_short_default));
                }
            }
            app.settings.setUserPhone(phoneEdit.getText().toString());
            app.settings.setUserEmail(emailEdit.getText().toString());
            // With the register toggle on, the typed pins are taken only if the wifi toggle is on
            // or the stored pin is empty or default. Otherwise both pin texts keep their earlier
            // values. With the toggle off, both become the default pin code. Example: toggle on,
            // custom stored pin and wifi off leave pinText2 and pinText3 unchanged.
            if (registerToggle.isChecked()) {
                if (wifiToggle.isChecked() || pinIsEmpty || pinIsDefault) {
                    pinText2 = pinEdit2.getText().toString();
                    String obj = pinEdit3.getText().toString();
                    pinText3 = obj;
                }
            } else {
                String str = app.settings.defaultPinCode;
                pinText2 = str;
                pinText3 = str;
            }
            updateFieldState();
        } catch (Exception e) {
            app.logError(e, "StartSectionRegistration.ApplyFieldChanges: ", null);
        }
    }

    /**
     * Snapshots each edit field's current text into its tag for updateFieldState to write back. A
     * field not yet looked up throws; the exception is logged and the tags after it keep their old
     * values.
     */
    public final void rememberFields() {
        try {
            String obj = loginEdit.getText().toString();
            loginEdit.setTag(obj);
            String obj2 = nameEdit.getText().toString();
            nameEdit.setTag(obj2);
            String obj3 = phoneEdit.getText().toString();
            phoneEdit.setTag(obj3);
            String obj4 = emailEdit.getText().toString();
            emailEdit.setTag(obj4);
            String obj5 = passwordEdit.getText().toString();
            passwordEdit.setTag(obj5);
            String obj6 = pinEdit1.getText().toString();
            pinEdit1.setTag(obj6);
            String obj7 = pinEdit2.getText().toString();
            pinEdit2.setTag(obj7);
            String obj8 = pinEdit3.getText().toString();
            pinEdit3.setTag(obj8);
        } catch (Exception e) {
            this.app.logException("StartSectionRegistration.RememberFields: ", e);
        }
    }

    /**
     * Switches the section to its busy state and raises the activity's loading flag, then starts a
     * RegistrationSaveTask with one empty-string argument. updateFieldState runs right after
     * execute returns, not when the task finishes.
     */
    public final void showRefreshing() {
        actionRow.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        Resources resources = this.resources;
        resultText.setText(resources.getString(R.string.str_registration_refresh));
        String displayText = resources.getString(R.string.str_registration_saved_here);
        // Sets only the hint of the hint view, not its text or visibility.
        hintText.setHint(displayText);
        activity.dataHolder.loading = true;
        RegistrationSaveTask task = new RegistrationSaveTask(this);
        task.execute(new String[]{""});
        updateFieldState();
    }

    /**
     * Shows the header rows, stretches the header to its parent's width and puts the activity's
     * end icon on the title. It hides the status and progress views and the activity's menu and
     * save buttons.
     */
    public final void showHeader() {
        LinearLayout headerRow = this.headerRow;
        headerRow.setVisibility(View.VISIBLE);
        LinearLayout detailsRow = this.detailsRow;
        detailsRow.setVisibility(View.VISIBLE);
        TextView title = this.titleText;
        LevActivity_Start activity = this.activity;
        Drawable rightDrawable = activity.endIcon;
        // Compound drawables come in left, top, right, bottom order, so only the right one is
        // replaced.
        Drawable[] currentDrawables = title.getCompoundDrawables();
        title.setCompoundDrawablesWithIntrinsicBounds(currentDrawables[0], currentDrawables[1], rightDrawable, currentDrawables[3]);
        ViewGroup.LayoutParams params = headerRow.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        params.width = -1;
        headerRow.setLayoutParams(params);
        hintText.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        activity.menuButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        // The lock view shows only when the device is registered with a TMM id above zero. An
        // active sync then forces both the lock view and the save button visible, whatever that
        // test gave.
        boolean visible = this.app.settings.registered && this.app.settings.tmmId > 0;
        int visibility = visible ? View.VISIBLE : View.GONE;
        activity.lockView.setVisibility(visibility);
        if (this.app.sync.active) {
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.lockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the registered flag and redraws the form from stored state. Field text comes from
     * the tags written by rememberFields, so that method must have run after initSection looked
     * the fields up.
     */
    public final void updateFieldState() {
        Lev_ThisApplication app = this.app;
        AppSettings settings = app.settings;
        // Registered means a registration key other than -1. Login, password and the action row
        // are editable only while unregistered; the other fields are always editable.
        settings.registered = settings.regKey != -1;
        // A null last sync error is replaced by the literal string "null", whereas initSection
        // clears it to an empty string.
        if (settings.lastSyncError == null) {
            settings.lastSyncError = "null";
        }
        String tag = (String) loginEdit.getTag();
        loginEdit.setText(tag);
        String tag2 = (String) nameEdit.getTag();
        nameEdit.setText(tag2);
        String tag3 = (String) phoneEdit.getTag();
        phoneEdit.setText(tag3);
        String tag4 = (String) emailEdit.getTag();
        emailEdit.setText(tag4);
        String tag5 = (String) passwordEdit.getTag();
        passwordEdit.setText(tag5);
        String tag6 = (String) pinEdit1.getTag();
        pinEdit1.setText(tag6);
        String tag7 = (String) pinEdit2.getTag();
        pinEdit2.setText(tag7);
        String tag8 = (String) pinEdit3.getTag();
        pinEdit3.setText(tag8);
        actionRow.setEnabled(!app.settings.registered);
        loginEdit.setEnabled(!app.settings.registered);
        passwordEdit.setEnabled(!app.settings.registered);
        phoneEdit.setEnabled(true);
        emailEdit.setEnabled(true);
        pinEdit1.setEnabled(true);
        pinEdit2.setEnabled(true);
        pinEdit3.setEnabled(true);
        nameEdit.setEnabled(true);
        boolean userConsented = app.settings.userConsented;
        consentCheck.setChecked(userConsented);
        // Unregistered devices always show the new-app option checked; registered ones follow the
        // stored newAppActive flag.
        boolean newAppActive = !app.settings.registered || app.settings.newAppActive;
        newAppCheck.setChecked(newAppActive);
        // With the register toggle on, an empty or default pin forces the wifi toggle off and
        // hidden and shows rows B and C. A custom pin shows the wifi toggle instead, and rows B
        // and C appear only while it is checked. Example: custom pin with wifi off hides all three
        // rows. Row A is hidden in every branch, and all pin rows are hidden when the toggle is
        // off.
        if (registerToggle.isChecked()) {
            if (pinIsEmpty || pinIsDefault) {
                app.setToggle(wifiToggle, false);
                wifiToggle.setVisibility(View.GONE);
            } else {
                wifiToggle.setVisibility(View.VISIBLE);
            }
            if (wifiToggle.isChecked()) {
                pinRowA.setVisibility(View.GONE);
                pinRowB.setVisibility(View.VISIBLE);
                pinRowC.setVisibility(View.VISIBLE);
            } else if (pinIsEmpty || pinIsDefault) {
                pinRowA.setVisibility(View.GONE);
                pinRowB.setVisibility(View.VISIBLE);
                pinRowC.setVisibility(View.VISIBLE);
            } else {
                pinRowA.setVisibility(View.GONE);
                LinearLayout linearLayout = this.pinRowB;
                linearLayout.setVisibility(View.GONE);
                LinearLayout linearLayout2 = this.pinRowC;
                linearLayout2.setVisibility(View.GONE);
            }
            anidToggle.setVisibility(View.VISIBLE);
        } else {
            wifiToggle.setVisibility(View.GONE);
            anidToggle.setVisibility(View.GONE);
            pinRowA.setVisibility(View.GONE);
            LinearLayout linearLayout3 = this.pinRowB;
            linearLayout3.setVisibility(View.GONE);
            LinearLayout linearLayout4 = this.pinRowC;
            linearLayout4.setVisibility(View.GONE);
        }
        anidToggle.setVisibility(View.GONE);
        app.styleToggle(registerToggle);
        app.styleToggle(wifiToggle);
        app.styleToggle(anidToggle);
        autoLoginToggle.setVisibility(View.GONE);
        ToggleButton toggleButton = this.saveToggle;
        toggleButton.setEnabled(true);
        boolean registered = app.settings.registered;
        ToggleButton toggleButton2 = this.unregisterToggle;
        toggleButton2.setEnabled(registered);
        toggleButton2.setVisibility(View.GONE);
        // hide the close button while unregistered and the save button is shown
        int visibility = (!app.settings.registered && toggleButton.getVisibility() != View.GONE) ? View.GONE : View.VISIBLE;
        menuToggle.setVisibility(visibility);
    }

    /**
     * Enters registration mode. It looks up the form fields, fills them from settings and device
     * info, attaches listeners, snapshots the loaded text into tags and draws the form. It must
     * run before applyFieldChanges, rememberFields or updateFieldState, which all use the fields
     * it assigns.
     */
    public final void initSection() {
        String logTag = "StartSectionRegistration".concat(".setRegistrationName: ");
        LevActivity_Start activity = this.activity;
        activity.inRegistration = true;
        activity.refreshLayout();
        Lev_ThisApplication app = this.app;
        AppSettings settings = app.settings;
        settings.notCollectedText = "Not collected";
        settings.userEmail = "Not collected";
        TMMClass tmmClass = settings.owner;
        String prefValue = settings.userEmail = tmmClass.prefs.getString("UserEmail", "Not collected");
        if (prefValue != null) {
            settings.setUserEmail(settings.notCollectedText);
        }
        app.sync.refresh();
        boolean registered = app.settings.registered;
        Resources resources = this.resources;
        this.titleString = registered ? resources.getString(R.string.str_reg_change_title) : resources.getString(R.string.str_reg_change_title);
        // Registered devices get the edit label on the save toggle; unregistered ones get the long
        // registration title.
        int str_res = registered ? R.string.str_reg_edit_button : R.string.str_reg_long_title;
        String saveText = resources.getString(str_res);
        this.saveLabel = saveText;
        String unregisterText = resources.getString(R.string.str_registration_saved_here);
        this.unregisterLabel = unregisterText;
        String closeText = resources.getString(R.string.bt_close);
        this.closeLabel = closeText;
        rootView.setVisibility(View.VISIBLE);
        statusText.setText(titleString);
        actionRow.setVisibility(View.VISIBLE);
        extraRow.setVisibility(View.GONE);
        footerRow.setVisibility(View.VISIBLE);
        menuToggle.setText(closeLabel);
        unregisterToggle.setText(unregisterLabel);
        ToggleButton userConsentCheckBox = saveToggle;
        Lev_ThisApplication.setButtonLabel(userConsentCheckBox, saveLabel);
        userConsentCheckBox.setVisibility(View.VISIBLE);
        actionRow.setVisibility(View.VISIBLE);
        boolean ready = app.sync.ready;
        int z = Build.VERSION.SDK_INT;
        // The warning shows only while sync is not ready on an API level below 26. For example,
        // API 25 and not ready shows it, while API 26 never does.
        if (!ready && z < 26) {
            warningText.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.GONE);
        }
        hintText.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginEdit = (EditText) registrationView.findViewById(R.id.edit_text_username);
        loginEdit.setVisibility(View.GONE);
        nameEdit = (EditText) registrationView.findViewById(R.id.edit_text_contact_name);
        phoneEdit = (EditText) registrationView.findViewById(R.id.edit_text_contact_phone);
        sosLayout = (LinearLayout) registrationView.findViewById(R.id.contact_name_sos);
        emailEdit = (EditText) registrationView.findViewById(R.id.edit_text_contact_email);
        passwordEdit = (EditText) registrationView.findViewById(R.id.edit_text_password);
        // The SOS row follows the activity's showSos flag.
        if (activity.showSos) {
            sosLayout.setVisibility(View.VISIBLE);
        } else {
            sosLayout.setVisibility(View.GONE);
        }
        pinRowA = (LinearLayout) registrationView.findViewById(R.id.contact_tel_must);
        pinRowB = (LinearLayout) registrationView.findViewById(R.id.edit_text_wifi_only);
        pinRowC = (LinearLayout) registrationView.findViewById(R.id.edit_text_pin_may);
        pinEdit1 = (EditText) registrationView.findViewById(R.id.edit_text_validate_pin);
        pinEdit2 = (EditText) registrationView.findViewById(R.id.edit_text_pin);
        pinEdit3 = (EditText) registrationView.findViewById(R.id.edit_text_email);
        consentCheck = (CheckBox) registrationView.findViewById(R.id.consent_check_box);
        consentCheck.setOnClickListener(new OptionCheckClickListener(this, 0));
        newAppCheck = (CheckBox) registrationView.findViewById(R.id.consent_use_new_app_box);
        newAppCheck.setOnClickListener(new OptionCheckClickListener(this, 1));
        // Hidden and checked here; its checked state is set from newAppActive further down.
        newAppCheck.setVisibility(View.GONE);
        newAppCheck.setChecked(true);
        View pinSection = registrationView.findViewById(R.id.action_row_section_2);
        ((TableLayout) pinSection).setVisibility(View.VISIBLE);
        // Each of the three toggles starts unchecked. The register and anid toggles are then set
        // from settings below, while the wifi toggle stays off.
        ToggleButton pinEmailEdit = (ToggleButton) registrationView.findViewById(R.id.toggleButton_reg_email);
        registerToggle = pinEmailEdit;
        app.setToggle(pinEmailEdit, false);
        registerToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 5));
        ToggleButton pinWifiEdit = (ToggleButton) registrationView.findViewById(R.id.toggleButton_other_wifi);
        wifiToggle = pinWifiEdit;
        app.setToggle(pinWifiEdit, false);
        wifiToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 6));
        ToggleButton sharePinCheck = (ToggleButton) registrationView.findViewById(R.id.toggleButton_wifi_pin_share);
        anidToggle = sharePinCheck;
        app.setToggle(sharePinCheck, false);
        anidToggle.setOnClickListener(new ButtonClickListener2(this, logTag, 7));
        EditText loginEdit = this.loginEdit;
        // The same focus listener serves all eight edit fields.
        ResourceFocusListener focusListener = this.focusListener;
        loginEdit.setOnFocusChangeListener(focusListener);
        nameEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.setOnFocusChangeListener(focusListener);
        emailEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);
        pinEdit1.setOnFocusChangeListener(focusListener);
        pinEdit2.setOnFocusChangeListener(focusListener);
        pinEdit3.setOnFocusChangeListener(focusListener);
        AppSettings settings1 = this.app.settings;
        // Settings are copied into their form counterparts: pinCodeRequired from usePinCode,
        // sharePinCode from wifiOnlyFlag, and userConsented from storedConsent. The register
        // toggle then mirrors pinCodeRequired and the anid toggle mirrors sharePinCode.
        boolean pinRequired = settings1.pinCodeRequired = settings1.usePinCode;
        boolean wifiFlag = settings1.wifiOnlyFlag;
        settings1.sharePinCode = wifiFlag;
        pinText1 = "";
        pinText2 = "";
        pinText3 = "";
        settings1.userConsented = settings1.storedConsent;
        app.setToggle(registerToggle, pinRequired);
        boolean sharePin = this.app.settings.sharePinCode;
        app.setToggle(anidToggle, sharePin);
        boolean userConsented = this.app.settings.userConsented;
        consentCheck.setChecked(userConsented);
        boolean newAppActive = this.app.settings.newAppActive;
        newAppCheck.setChecked(newAppActive);
        AppSettings settings2 = this.app.settings;
        settings2.lastSyncError = "";
        // pinCode must be non-null here, since equals is called on it outside the try block. The
        // two flags decide which pin rows updateFieldState shows.
        pinIsEmpty = settings2.pinCode.equals(settings2.emptyPinCode);
        AppSettings settings3 = this.app.settings;
        pinIsDefault = settings3.pinCode.equals(settings3.defaultPinCode);
        try {
            int tmmId = this.app.settings.tmmId;
            // Example: a tmmId of 42 shows as "42" in the login field, while 0 or below leaves the
            // field empty.
            String formattedId = tmmId > 0 ? String.format(this.app.countFormat, "%d", Integer.valueOf(tmmId)) : "";
            loginEdit.setText(formattedId);
            nameEdit.setText(this.app.deviceInfo.deviceLabel);
            phoneEdit.setText(this.app.settings.userPhone);
            emailEdit.setText(this.app.settings.userEmail);
            passwordEdit.setText(this.app.settings.userPassword);
            pinEdit1.setText(pinText1);
            pinEdit2.setText(pinText2);
            pinEdit3.setText(pinText3);
            // Snapshots the loaded values so that updateFieldState below restores these values.
            rememberFields();
        } catch (Exception e) {
            this.app.logError(e, "StartSectionRegistration.InitFields: ", null);
        }
        updateFieldState();
    }

    /**
     * Leaves registration mode and shows only the section title for adding a contact, with every
     * row and status view hidden.
     */
    public final void showNotRegistered() {
        LevActivity_Start activity = this.activity;
        activity.inRegistration = false;
        activity.refreshLayout();
        rootView.setVisibility(View.VISIBLE);
        Resources resources = this.resources;
        String titleText = resources.getString(R.string.str_registration_title_add_contact);
        this.statusText.setText(titleText);
        actionRow.setVisibility(View.GONE);
        extraRow.setVisibility(View.GONE);
        footerRow.setVisibility(View.GONE);
        warningText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
