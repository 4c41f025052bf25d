/*
 * Builds and drives the settings dialog. The constructor reads the application object and
 * resources. showDialog then inflates the layout through AlertDialogHelper, looks up each toggle,
 * seek bar and section, and attaches listeners that receive this object plus an integer code. Once
 * the views are bound, loadSettings copies the current values from the application object into
 * them. applyFieldChanges and saveUnits move values the other way, and the label and progress
 * helpers keep the two seek bars and their labels in step. Application fields are the state shared
 * with the listener classes, and the view fields stay null until showDialog has bound them, so
 * every other method relies on that call having completed.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;

import app.device.Util;

import callbacks.SettingsCallback;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import handlers.SettingsHandler;

public final class ActivationDialog {

    private static final String TAG = "Dialog_Settings";


    /**
     * Activity handed to the constructor; showDialog builds the AlertDialogHelper on it.
     */
    public final DialogHost host;

    /**
     * Set once from the application object's timeFormatter field during construction.
     */
    public final Util preferences;
    public final Lev_ThisApplication app;
    /**
     * This field and localeContext are re-read from LocaleHelper.appContext at the start of each
     * showDialog call, so a rebuilt dialog resolves strings through whatever context LocaleHelper
     * holds at that moment.
     */
    public Resources resources;
    public Context localeContext;

    /**
     * showDialog hides or shows alertSection depending on feature and device support, and the
     * constructor forces it visible in compact mode; loadSettings sets the details and secondary
     * sections from the sensor scanning setting.
     */
    public LinearLayout alertSection, alertDetailsSection, alertSecondarySection;

    /**
     * Holds both the builder and the created dialog; showDialog replaces it on every call.
     */
    public AlertDialogHelper dialog;
    public ToggleButton option1Toggle, option2Toggle, option3Toggle, option4Toggle,
            option5Toggle, option6Toggle, unitsToggle;

    public ToggleButton applyFilterButton;
    public EditText filterEditText;

    public TextView rssiLabel;
    public SeekBar rssiSeekBar;
    /**
     * Code 0 selects the signal-threshold behaviour of the shared seek listener class; the dwell
     * bar's listener is built with code 1.
     */
    public final SeekListenerAdapter rssiSeekListener
            = new SeekListenerAdapter(this, 0);

    /**
     * After loadSettings exactly one of these eight is checked, matching the stored dwell interval
     * in whole minutes.
     */
    public ToggleButton dwell1MinButton,
            dwell2MinButton, dwell5MinButton, dwell10MinButton, dwell15MinButton, dwell20MinButton,
            dwell30MinButton, dwell60MinButton;
    /**
     * All are bound in showDialog, but click listeners are attached only in the branch that shows
     * the alert section, so when that section is hidden these toggles have no handlers.
     */
    public ToggleButton dwellAlertToggle, soundToggle, vibrateToggle, speedOverlayToggle,
            headingToggle, altitudeToggle, accuracyToggle, presetsToggle, presetsDetailToggle,
            reservedToggle, reservedAltToggle,
            portraitToggle, landscapeToggle, sensorOrientationToggle;
    /**
     * Each unit toggle mirrors one boolean application field: loadSettings copies the fields in,
     * and saveUnits copies the checked states back and persists them.
     */
    public ToggleButton kilometersPerHourToggle, milesPerHourToggle, metricToggle,
            milesMetersToggle, milesYardsToggle, milesFeetToggle, celsiusToggle, fahrenheitToggle;
    /**
     * showDialog makes all six rows visible; the constructor hides them again when compact mode is
     * requested.
     */
    public LinearLayout dwellRowOne, dwellRowTwo, dwellRowThree, dwellRowFour, dwellRowFive,
            dwellRowSix;

    /**
     * It is attached to filterEditText before that field's text is set, so it also sees the
     * initial stored filter text.
     */
    public final FilterTextWatcher filterTextWatcher
            = new FilterTextWatcher(3, this);

    public TextView dwellLabel;
    public SeekBar dwellSeekBar;
    public final SeekListenerAdapter dwellSeekListener
            = new SeekListenerAdapter(this, 1);
    /**
     * This callback and the handler below are created once per dialog instance, each with a fixed
     * code and a reference back to this object.
     */
    public final SettingsCallback confirmTask = new SettingsCallback(13, this);
    public final SettingsHandler cancelAction = new SettingsHandler(25, this);
    public ToggleButton languageButton;

    /**
     * Order matters here: showDialog sets the visibility of the six dwell rows and the alert
     * section, so compact mode can only override them after it returns.
     */
    public ActivationDialog(final LevActivity_Main host, boolean isCompact) {
        final String TAG = ActivationDialog.TAG.concat(".NEW: ");

        // The context comes from LocaleHelper rather than from the host activity, and the
        // application object is taken from that context.
        this.localeContext = LocaleHelper.appContext;
        this.resources = this.localeContext.getResources();
        this.app = (Lev_ThisApplication) this.localeContext.getApplicationContext();
        this.preferences = this.app.timeFormatter;
        this.host = host;

        final LevActivity_Main activity = app.mainActivity;
        // The main activity is told the settings are opening before any view exists; when the
        // application holds no main activity, this step is skipped.
        if (activity != null) activity.onSettingsOpened();

        try {
            showDialog();
            // Compact mode hides every dwell row but forces the alert section visible, even in the
            // case where showDialog hid it for lack of device support.
            if (isCompact) {
                dwellRowOne.setVisibility(View.GONE);
                dwellRowTwo.setVisibility(View.GONE);
                dwellRowThree.setVisibility(View.GONE);
                dwellRowFour.setVisibility(View.GONE);
                dwellRowFive.setVisibility(View.GONE);
                dwellRowSix.setVisibility(View.GONE);
                alertSection.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            // showDialog logs its own exceptions, so a failure there can leave the row fields
            // null; the resulting exception in the compact branch lands here and is reported under
            // the constructor's tag.
            app.reportError(e, TAG, null);
        }
    }

    /**
     * Views are bound in a fixed order: the dialog is created and shown first, then each control
     * is looked up, labelled and wired, and finally loadSettings fills in the values. An exception
     * stops binding at that point and is only logged, leaving the later view fields null.
     */
    public final void showDialog() {
        final Lev_ThisApplication app = this.app;
        final String TAG = ActivationDialog.TAG.concat(".showDialog: ");

        try {
            this.localeContext = LocaleHelper.appContext;
            this.resources = this.localeContext.getResources();

            final String title = resources.getString(R.string.title_activity_settings);

            this.dialog = new AlertDialogHelper(this.host, R.layout.levmobility_settings_dialog);

            final View v = this.dialog.contentView;

            // The builder gets no title or button text; the layout's headerLabel receives the
            // title a few steps below.
            this.dialog.builder.setTitle(null);
            this.dialog.builder.setView(v);
            // Each DialogActionListener gets its own code: 1 for the positive button, 0 for the
            // negative one and 2 for the neutral one.
            this.dialog.builder.setPositiveButton(null, new DialogActionListener(this, 1));
            this.dialog.builder.setNegativeButton(null, new DialogActionListener(this, 0));
            this.dialog.builder.setNeutralButton(null, new DialogActionListener(this, 2));

            // The dialog must be created from the builder before it is shown and before applyStyle
            // acts on it.
            this.dialog.dialog = this.dialog.builder.create();
            this.dialog.showDialog();

            LinearLayout labelLayout = v.findViewById(R.id.dialog_top_layout);

            this.dialog.applyStyle(null);

            TextView tv;
            tv = v.findViewById(R.id.headerLabel);
            tv.setText(title);

            Button hb = v.findViewById(R.id.headerButton);
            // The integer passed to SettingsClickListener5 is the only thing that tells these
            // listeners apart; the header button uses 19, and the other codes appear with each
            // control below.
            hb.setOnClickListener(new SettingsClickListener5(this, 19));

            final NestedScrollView rootView = v.findViewById(R.id.scroll_layout);
            ToggleButton tb;

            // Option 1 is wired with code 25 but hidden straight away; option 4 below is also
            // hidden.
            this.option1Toggle = v.findViewById(R.id.opt_1);
            tb = this.option1Toggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 25));
            tb.setVisibility(View.GONE);

            this.option2Toggle = v.findViewById(R.id.opt_2);
            tb = this.option2Toggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 26));

            this.option3Toggle = v.findViewById(R.id.opt_3);
            tb = this.option3Toggle;
            String addtext = resources.getString(R.string.shutdown_button_hint);
            app.setToggleText(tb, addtext);
            tb.setOnClickListener(new SettingsClickListener5(this, 28));

            this.option4Toggle = v.findViewById(R.id.opt_4);
            tb = this.option4Toggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 29));
            tb.setVisibility(View.GONE);
            // initToggleButton runs before the checked state is read, and that state is copied at
            // once into monitorSettings.
            app.initToggleButton(tb, true);
            app.monitorSettings.setOption4Enabled(tb.isChecked());


            this.option5Toggle = v.findViewById(R.id.opt_5);
            tb = this.option5Toggle;
            // ToggleClickListener3 codes 0 and 1 cover options 5 and 6; codes 2 to 7 are used
            // later for the alert toggles.
            tb.setOnClickListener(new ToggleClickListener3(this, 0));


            this.option6Toggle = v.findViewById(R.id.opt_6);
            tb = this.option6Toggle;
            tb.setOnClickListener(new ToggleClickListener3(this, 1));

            this.alertSection = v.findViewById(R.id.sectionLayoutV);

            this.alertDetailsSection = v.findViewById(R.id.sectionLayoutW);

            this.alertSecondarySection = v.findViewById(R.id.sectionLayoutX);
            this.unitsToggle = v.findViewById(R.id.options_units_toggle);
            tb = this.unitsToggle;
            // LocaleClickListener2 receives this method's tag and code 1; the language button
            // later uses code 0.
            tb.setOnClickListener(new LocaleClickListener2(this, TAG, 1));
            app.setToggleText(tb, resources.getString(R.string.options_units_a));

            this.applyFilterButton = v.findViewById(R.id.options_filter_button);
            tb = this.applyFilterButton;
            tb.setVisibility(View.VISIBLE);

            this.filterEditText = v.findViewById(R.id.options_filter_text);
            // The field displays capitals, and applyFieldChanges also uppercases the stored value,
            // so the two agree.
            this.filterEditText.setAllCaps(true);
            this.filterEditText.addTextChangedListener(this.filterTextWatcher);
            this.filterEditText.setEnabled(true);
            // Because filterTextWatcher is already attached, setting the stored text here also
            // fires the watcher.
            this.filterEditText.setText(app.sensorScanFilterText);

            // Runs once now to normalise the stored filter and set the apply button's enabled
            // state before its click listener is attached.
            applyFieldChanges();

            tb = this.applyFilterButton;
            tb.setVisibility(View.VISIBLE);
            tb.setOnClickListener(new SettingsClickListener5(this, 27));

            this.rssiLabel = v.findViewById(R.id.options_rssi_distance_label);
            this.rssiLabel.setVisibility(View.VISIBLE);

            this.rssiSeekBar = v.findViewById(R.id.options_rssi_distance_seekbar);

            // The bar has one step per unit of the threshold range: for example, a minimum of -100
            // and a maximum of -40 gives -(-100 - -40) = 60 steps.
            int rssiSteps = -(app.rssiThresholdMin - app.rssiThresholdMax);
            this.rssiSeekBar.setMax(rssiSteps);

            // Progress is set after setMax, so the clamp in setRssiThresholdProgress reads the new
            // maximum. It is also set before the listener is attached, so the initial position
            // does not reach the listener.
            setRssiThresholdProgress();
            updateRssiLabel();

            this.rssiSeekBar.setOnSeekBarChangeListener(this.rssiSeekListener);
            // ConsumeClickListener with code 1 also handles plain clicks on the seek bar; the
            // dwell bar gets the same.
            this.rssiSeekBar.setOnClickListener(new ConsumeClickListener(1));

            this.dwellAlertToggle = v.findViewById(R.id.dwell_alert_settings_button);
            tb = this.dwellAlertToggle;
            // Toggle captions are built as a resource word plus a space plus a second word; the
            // sound and vibrate pair below share one prefix.
            final String str =
                    resources.getString(R.string.dwell_settings_all)
                            + " " + resources.getString(R.string.word_alert);
            app.setToggleText(tb, str);

            this.soundToggle = v.findViewById(R.id.options_use_dwell_sound_toggle);
            tb = this.soundToggle;
            String str21 = resources.getString(R.string.dwell_settings_notification);
            app.setToggleText(tb, str21 + " " + resources.getString(R.string.word_alert));

            this.vibrateToggle = v.findViewById(R.id.options_use_dwell_vibrate_toggle);
            tb = this.vibrateToggle;
            app.setToggleText(tb, str21 + " " + resources.getString(R.string.word_ahd));


            this.speedOverlayToggle = v.findViewById(R.id.scrn_odom_speed_toggle);
            tb = this.speedOverlayToggle;
            String str22 = resources.getString(R.string.dwell_settings_screen);
            app.setToggleText(tb, str22 + " " + resources.getString(R.string.word_alert));

            this.headingToggle = v.findViewById(R.id.scrn_odom_heading_toggle);
            tb = this.headingToggle;
            app.setToggleText(tb, str22 + " " + resources.getString(R.string.word_ahd));

            this.altitudeToggle = v.findViewById(R.id.scrn_odom_altitude_toggle);
            tb = this.altitudeToggle;
            String str23 = resources.getString(R.string.text_odometer_header_altitude);
            app.setToggleText(tb, str23 + " " + resources.getString(R.string.word_alert));

            this.accuracyToggle = v.findViewById(R.id.scrn_odom_accuracy_toggle);
            tb = this.accuracyToggle;
            app.setToggleText(tb, str23 + " " + resources.getString(R.string.word_ahd));
            
            this.presetsToggle = v.findViewById(R.id.scrn_odom_extra_toggle1);
            this.presetsDetailToggle = v.findViewById(R.id.scrn_odom_extra_toggle2);
            // The preset pair is shown and labelled only when presets are available; otherwise
            // both are hidden and keep their default text.
            if (app.presetsAvailable) {
                tb = this.presetsToggle;
                tb.setVisibility(View.VISIBLE);
                tb = this.presetsDetailToggle;
                tb.setVisibility(View.VISIBLE);

                tb = this.presetsToggle;
                String str24 = resources.getString(R.string.header_label_text_presets);
                app.setToggleText(tb, str24 + " " + resources.getString(R.string.word_alert));
                tb = this.presetsDetailToggle;
                app.setToggleText(tb, str24 + " " + resources.getString(R.string.word_ahd));
            } else {
                tb = this.presetsToggle;
                tb.setVisibility(View.GONE);
                tb = this.presetsDetailToggle;
                tb.setVisibility(View.GONE);
            }
            
            
            // The reserved pair is always hidden here; loadSettings never makes it visible again.
            this.reservedToggle = v.findViewById(R.id.scrn_odom_extra_toggle3);
            this.reservedAltToggle = v.findViewById(R.id.scrn_odom_extra_toggle4);
            tb = this.reservedToggle;
            tb.setVisibility(View.GONE);
            tb = this.reservedAltToggle;
            tb.setVisibility(View.GONE);


            // The alert section is hidden only when the dwell feature is off and hasBluetoothLe
            // returns false; in every other case the toggles get listeners and the section is
            // shown.
            if (!app.dwellFeatureEnabled && !app.hasBluetoothLe()) {
                LinearLayout ct = this.alertSection;
                ct.setVisibility(View.GONE);
            } else {
                tb = this.dwellAlertToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 2));
                tb = this.soundToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 3));
                tb = this.vibrateToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 4));
                tb = this.speedOverlayToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 5));
                tb = this.headingToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 6));
                tb = this.altitudeToggle;
                tb.setOnClickListener(new ToggleClickListener3(this, 7));
                tb = this.accuracyToggle;
                // From accuracyToggle on, the alert toggles use SettingsClickListener5 with codes
                // 0 to 4, and the dwell buttons continue the sequence from 5.
                tb.setOnClickListener(new SettingsClickListener5(this, 0));
                tb = this.presetsToggle;
                tb.setOnClickListener(new SettingsClickListener5(this, 1));
                tb = this.presetsDetailToggle;
                tb.setOnClickListener(new SettingsClickListener5(this, 2));
                tb = this.reservedToggle;
                tb.setOnClickListener(new SettingsClickListener5(this, 3));
                tb = this.reservedAltToggle;
                tb.setOnClickListener(new SettingsClickListener5(this, 4));

                LinearLayout ct = this.alertSection;
                ct.setVisibility(View.VISIBLE);
            }

            // The eight dwell buttons use codes 5 to 12 in ascending order of minutes.
            this.dwell1MinButton = v.findViewById(R.id.dwell_1m_button);
            tb = this.dwell1MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 5));

            this.dwell2MinButton = v.findViewById(R.id.dwell_2m_button);
            tb = this.dwell2MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 6));

            this.dwell5MinButton = v.findViewById(R.id.dwell_5m_button);
            tb = this.dwell5MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 7));

            this.dwell10MinButton = v.findViewById(R.id.dwell_10m_button);
            tb = this.dwell10MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 8));

            this.dwell15MinButton = v.findViewById(R.id.dwell_15m_button);
            tb = this.dwell15MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 9));

            this.dwell20MinButton = v.findViewById(R.id.dwell_20m_button);
            tb = this.dwell20MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 10));

            this.dwell30MinButton = v.findViewById(R.id.dwell_30m_button);
            tb = this.dwell30MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 11));

            this.dwell60MinButton = v.findViewById(R.id.dwell_60m_button);
            tb = this.dwell60MinButton;
            tb.setOnClickListener(new SettingsClickListener5(this, 12));


            this.dwellLabel = v.findViewById(R.id.dwelldistance_label);
            this.dwellLabel.setVisibility(View.VISIBLE);

            this.dwellSeekBar = v.findViewById(R.id.dwelldistance_seekbar);

            // One step per 5 distance units: with a minimum of 10 and a maximum of 200, (200 - 10)
            // / 5 = 38 steps. When the range is not a multiple of 5, integer division drops the
            // remainder.
            int steps = (app.dwellDistanceMax - app.dwellDistanceMin)/5;
            this.dwellSeekBar.setMax(steps);

            // As with the signal bar, progress is set after setMax and before the listener is
            // attached.
            setDwellDistanceProgress();
            updateDwellLabel();

            this.dwellSeekBar.setOnSeekBarChangeListener(this.dwellSeekListener);
            this.dwellSeekBar.setOnClickListener(new ConsumeClickListener(1));

            // All six rows are made visible here; the constructor hides them afterwards when
            // compact mode is requested.
            this.dwellRowOne = v.findViewById(R.id.options_row_1);
            LinearLayout ct =  this.dwellRowOne;
            ct.setVisibility(View.VISIBLE);

            this.dwellRowTwo = v.findViewById(R.id.options_row_2);
            ct =  this.dwellRowTwo;
            ct.setVisibility(View.VISIBLE);

            this.dwellRowThree = v.findViewById(R.id.options_row_3);
            ct =  this.dwellRowThree;
            ct.setVisibility(View.VISIBLE);

            this.dwellRowFour = v.findViewById(R.id.options_row_4);
            ct =  this.dwellRowFour;
            ct.setVisibility(View.VISIBLE);

            this.dwellRowFive = v.findViewById(R.id.options_row_5);
            ct =  this.dwellRowFive;
            ct.setVisibility(View.VISIBLE);

            this.dwellRowSix = v.findViewById(R.id.options_row_6);
            ct =  this.dwellRowSix;
            ct.setVisibility(View.VISIBLE);

            // The map and autoplay sections are hidden unconditionally.
            LinearLayout linearLayout = v.findViewById(R.id.options_map_section);

            ct =  linearLayout;
            ct.setVisibility(View.GONE);

            linearLayout = v.findViewById(R.id.options_autoplay_section);

            ct =  linearLayout;
            ct.setVisibility(View.GONE);


            // The language button is enabled, shown and left unchecked; its click goes to
            // LocaleClickListener2 with code 0.
            this.languageButton = v.findViewById(R.id.language_button);
            tb = this.languageButton;
            tb.setOnClickListener(new LocaleClickListener2(this, TAG, 0));
            tb = this.languageButton;
            tb.setEnabled(true);
            tb = this.languageButton;
            tb.setVisibility(View.VISIBLE);
            tb = this.languageButton;
            tb.setChecked(false);

            // The caption pairs the language code with the language's own name, for example "de :
            // Deutsch" for a German locale.
            final String lang = app.locale.getLanguage() + " : " + app.locale.
                    getDisplayLanguage(app.locale);
            tb = this.languageButton;
            app.setToggleText(tb, lang);


            // The orientation toggles use codes 13 to 15.
            this.portraitToggle = v.findViewById(R.id.options_portrait_toggle);
            this.landscapeToggle = v.findViewById(R.id.options_landscape_toggle);
            this.sensorOrientationToggle = v.findViewById(R.id.options_auto_toggle);
            tb = this.portraitToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 13));
            tb = this.landscapeToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 14));
            tb = this.sensorOrientationToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 15));


            // The unit toggles use codes 16, 17, 18 and 20 to 24; code 19 belongs to the header
            // button.
            this.kilometersPerHourToggle = v.findViewById(R.id.options_units_kmh_button);
            this.milesPerHourToggle = v.findViewById(R.id.options_units_mph_button);
            tb = this.kilometersPerHourToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 16));
            tb = this.milesPerHourToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 17));

            this.metricToggle = v.findViewById(R.id.options_units_meters_button);
            tb = this.metricToggle;
            // Distance toggles get two-line captions, with the large unit above the small one
            // separated by a newline.
            String addlabel_mi_km =
                    resources.getString(R.string.options_units_km) + "\n"
                            + resources.getString(R.string.options_units_m);
            app.setToggleText(tb, addlabel_mi_km);
            tb = this.metricToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 18));

            this.milesMetersToggle = v.findViewById(R.id.options_units_mtr_button);
            tb = this.milesMetersToggle;
            String mi_mtr =
                    resources.getString(R.string.options_units_mi) + "\n"
                            + resources.getString(R.string.options_units_m);
            app.setToggleText(tb, mi_mtr);
            tb = this.milesMetersToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 20));

            this.milesYardsToggle = v.findViewById(R.id.options_units_yds_button);
            tb = this.milesYardsToggle;
            String mi_yd =
                    resources.getString(R.string.options_units_mi) + "\n"
                            + resources.getString(R.string.options_units_yd);
            app.setToggleText(tb, mi_yd);
            tb = this.milesYardsToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 21));

            this.milesFeetToggle = v.findViewById(R.id.options_units_ft_button);
            tb = this.milesFeetToggle;
            String mi_ft =
                    resources.getString(R.string.options_units_mi) + "\n"
                            + resources.getString(R.string.options_units_ft);
            app.setToggleText(tb, mi_ft);
            tb = this.milesFeetToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 22));


            this.celsiusToggle = v.findViewById(R.id.options_units_c_button);
            this.fahrenheitToggle = v.findViewById(R.id.options_units_f_button);
            tb = this.celsiusToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 23));
            tb = this.fahrenheitToggle;
            tb.setOnClickListener(new SettingsClickListener5(this, 24));

            // Values are loaded only after every view is bound, because loadSettings dereferences
            // all of them.
            loadSettings();

            this.dialog.showDialog();

        } catch (Exception e) {
            // Unlike the constructor's catch, failures here go to logError with this method's tag.
            app.logError(TAG, e);
        }

    }


    /**
     * Normalises the filter text: colons are removed and the rest is uppercased with the app
     * locale, so "aa:bb:cc" becomes "AABBCC". The result replaces app.sensorScanFilterText and is
     * written to shared preferences under "SensorScanFilterText" with apply(), which writes
     * asynchronously. The apply button is enabled only for a non-empty result, so an empty field,
     * or one holding only colons, disables it.
     */
    public final void applyFieldChanges() {
        final String TAG = ActivationDialog.TAG.concat(".ApplyFieldChanges: ");

        String s = this.filterEditText.getText().toString()
                .replace(":", "");
        s = s.toUpperCase(app.locale); //--filter all upper
        app.sensorScanFilterText = s;
        app.settingsStore.sharedPreferences.edit().putString(
                "SensorScanFilterText", app.sensorScanFilterText).apply();

        final ToggleButton tb = this.applyFilterButton;
        final boolean b = !app.sensorScanFilterText.isEmpty();
        tb.setEnabled(b);

    }

    // the address filter as the text watchers name it
    public final void applyFilterText() {
        applyFieldChanges();
    }

    /**
     * The permission check runs only on API level S and later, where the runtime BLUETOOTH_SCAN
     * permission exists, and only while sensor scanning is enabled. The settings dialog is
     * dismissed in every case, after any prompt has been constructed.
     */
    public final void onDialogDismiss() {
        final String TAG = ActivationDialog.TAG.concat(".MyDialog_dismiss: ");
        final Lev_ThisApplication app = this.app;

        if (app.settings.sensorScanning && Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.S) {
            if (!app.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                final String title = resources.getString(R.string.help_files_notifications_title);
                final LevActivity_Main activity = app.mainActivity;
                // The prompt carries the Bluetooth warning text, a cancel button and a proceed
                // button bound to the main activity's proceedAction.
                final YesNoCancelDialog ynd = new YesNoCancelDialog(
                        resources.getString(R.string.alert_dwell_warning_bluetooth),
                        null, title,
                        null,
                        resources.getString(R.string.text_button_cancel),
                        null,
                        resources.getString(R.string.text_button_proceed),
                        activity.proceedAction,
                        null,
                        null,
                        activity,
                        null);
            }
        }

        this.dialog.dismissDialog();
    }

    /**
     * Formats the distance with the app locale and inserts it into the options_dwell_distance
     * template, so a distance of 50 fills the template's slot with "50". The tag keeps the raw
     * number alongside the text.
     */
    public final void updateDwellLabel() {
        final Lev_ThisApplication app = this.app;
        final String dwellDistanceFormatted =
                String.format(app.locale, "%d", app.dwellDistance);
        final String label =
                String.format(app.locale, this.resources.getString(R.string.options_dwell_distance),
                        dwellDistanceFormatted);
        this.dwellLabel.setText(label);
        this.dwellLabel.setTag(app.dwellDistance);
    }

    /**
     * The threshold and the dBm unit word are formatted together before being inserted into the
     * label template, so a threshold of -70 becomes "-70 " followed by the unit string. The tag
     * keeps the raw integer.
     */
    public final void updateRssiLabel() {
        final Lev_ThisApplication app = this.app;
        final String rssiThresholdFormatted = String.format(app.locale, "%d %s", app.rssiThreshold,
                this.resources.getString(R.string.word_dbm));

        final String label = String.format(app.locale, this.resources.getString(R.string.options_rssi_distance),
                rssiThresholdFormatted);

        this.rssiLabel.setText(label);
        this.rssiLabel.setTag(app.rssiThreshold);
    }

    /**
     * Copies application state into the bound views and restyles each one, so it must run after
     * showDialog has bound them. The stored interval in seconds is cut to whole minutes and
     * matched against the eight buttons. For example, 600 seconds gives 10 and checks the
     * 10-minute button. 420 seconds gives 7, which matches none, so the interval is rewritten to
     * 300 seconds and the 5-minute button is checked.
     */
    public final void loadSettings() {
        final Lev_ThisApplication app = this.app;
        int dwellTimeIntervalMinutes = (int) (app.monitorSettings.dwellTimeIntervalSeconds / 60);

        final ToggleButton tb_1m = this.dwell1MinButton;
        final ToggleButton tb_5m = this.dwell5MinButton;
        final ToggleButton tb_10m = this.dwell10MinButton;
        final ToggleButton dwellTimeIntervalToggle12;

        // Reset All button states
        tb_1m.setChecked(false);
        this.dwell2MinButton.setChecked(false);
        tb_5m.setChecked(false);
        tb_10m.setChecked(false);
        this.dwell15MinButton.setChecked(false);
        this.dwell20MinButton.setChecked(false);
        this.dwell30MinButton.setChecked(false);
        this.dwell60MinButton.setChecked(false);

        // Select the button for the current interval; any other
        // interval is reset to 5 minutes.
        if ((dwellTimeIntervalMinutes == 1))
            dwellTimeIntervalToggle12 = tb_1m;
        else if ((dwellTimeIntervalMinutes == 2))
            dwellTimeIntervalToggle12 = this.dwell2MinButton;
        else if ((dwellTimeIntervalMinutes == 5))
            dwellTimeIntervalToggle12 = tb_5m;
        else if ((dwellTimeIntervalMinutes == 10))
            dwellTimeIntervalToggle12 = tb_10m;
        else if ((dwellTimeIntervalMinutes == 15))
            dwellTimeIntervalToggle12 = this.dwell15MinButton;
        else if ((dwellTimeIntervalMinutes == 20))
            dwellTimeIntervalToggle12 = this.dwell20MinButton;
        else if ((dwellTimeIntervalMinutes == 30))
            dwellTimeIntervalToggle12 = this.dwell30MinButton;
        else if ((dwellTimeIntervalMinutes == 60))
            dwellTimeIntervalToggle12 = this.dwell60MinButton;
        else {
            // This writes to monitorSettings, so opening the dialog can itself change a stored
            // interval that matches no button.
            app.monitorSettings.setDwellTimeInterval(300L);
            dwellTimeIntervalToggle12 = tb_5m;
        }
        // All eight buttons were cleared above, so exactly one is checked after this line.
        dwellTimeIntervalToggle12.setChecked(true);

        // Styling follows the checked state, so it must come after the selection above.
        app.styleChoiceButton(this.dwell1MinButton);
        app.styleChoiceButton(this.dwell2MinButton);
        app.styleChoiceButton(tb_5m);
        app.styleChoiceButton(tb_10m);
        app.styleChoiceButton(this.dwell15MinButton);
        app.styleChoiceButton(this.dwell20MinButton);
        app.styleChoiceButton(this.dwell30MinButton);
        app.styleChoiceButton(this.dwell60MinButton);

        // The sensor scanning flag drives both this toggle and the visibility of the two detail
        // sections below.
        this.dwellAlertToggle.setChecked(app.settings.sensorScanning);

        final ToggleButton tb = this.dwellAlertToggle;
        app.styleToggleButton(tb);
        this.soundToggle.setChecked(
                app.settings.blueMaestroScanning);
        app.styleToggleButton(this.soundToggle);
        this.vibrateToggle.setChecked(
                app.settings.blueMaestroLogging);
        app.styleToggleButton(this.vibrateToggle);

        ToggleButton tb_alert = this.soundToggle;

        tb_alert.setVisibility(View.VISIBLE);

        tb_alert = this.vibrateToggle;
        tb_alert.setVisibility(View.VISIBLE);

        LinearLayout linearLayout =  this.alertDetailsSection;
        linearLayout.setVisibility(app.settings.sensorScanning?
                View.VISIBLE : View.GONE);

        linearLayout =  this.alertSecondarySection;
        linearLayout.setVisibility(app.settings.sensorScanning?
                View.VISIBLE : View.GONE);

        this.speedOverlayToggle.setChecked(
                app.settings.minewScanning);

        app.styleToggleButton(this.speedOverlayToggle);
        this.headingToggle.setChecked(
                app.settings.minewLogging);

        app.styleToggleButton(this.headingToggle);
        this.altitudeToggle.setChecked(
                app.settings.bleITagScanning);

        app.styleToggleButton(this.altitudeToggle);
        this.accuracyToggle.setChecked(
                app.settings.bleITagLogging);

        app.styleToggleButton(this.accuracyToggle);
        
        // The preset toggles are loaded only when available; otherwise they keep whatever checked
        // state they already had.
        if (app.presetsAvailable) {
            this.presetsToggle.setChecked(
                    app.settings.appleScanning);

            app.styleToggleButton(this.presetsToggle);
            
            this.presetsDetailToggle.setChecked(
                    app.settings.appleLogging);

            app.styleToggleButton(this.presetsDetailToggle);
        }
        
        // Below level 151, the four extra toggles and the preset and reserved pairs are all
        // hidden. At 151 or above, the four are shown, the preset pair only when available, and
        // the reserved pair stays hidden as showDialog left it.
        if (app.featureLevel < 151) {
            this.speedOverlayToggle.setVisibility(View.GONE);
            this.headingToggle.setVisibility(View.GONE);
            this.altitudeToggle.setVisibility(View.GONE);
            this.accuracyToggle.setVisibility(View.GONE);

            this.presetsToggle.setVisibility(View.GONE);
            this.presetsDetailToggle.setVisibility(View.GONE);

            this.reservedToggle.setVisibility(View.GONE);
            this.reservedAltToggle.setVisibility(View.GONE);
        } else {
            this.speedOverlayToggle.setVisibility(View.VISIBLE);
            this.headingToggle.setVisibility(View.VISIBLE);
            this.altitudeToggle.setVisibility(View.VISIBLE);
            this.accuracyToggle.setVisibility(View.VISIBLE);

            if (app.presetsAvailable) {
                this.presetsToggle.setVisibility(View.VISIBLE);
                this.presetsDetailToggle.setVisibility(View.VISIBLE);
            }
        }

        this.option5Toggle.setChecked(
                app.monitorSettings.option5Enabled);

        app.styleToggleButton(this.option5Toggle);
        this.option6Toggle.setChecked(app.option6Enabled);

        app.styleToggleButton(this.option6Toggle);
        this.option4Toggle.setChecked(
                app.monitorSettings.option4Enabled);

        app.styleToggleButton(this.option4Toggle);
        this.option3Toggle.setChecked(
                app.monitorSettings.option3Enabled);

        app.styleToggleButton(this.option3Toggle);
        // Option 2 is always shown unchecked, whatever was chosen before.
        this.option2Toggle.setChecked(false);

        app.styleToggleButton(this.option2Toggle);
        this.option1Toggle.setChecked(
                app.monitorSettings.option1Enabled);

        app.styleToggleButton(this.option1Toggle);
        // The orientation string must match exactly; any other value leaves all three toggles
        // unchecked.
        this.portraitToggle.setChecked(
                app.screenOrientation.equals("Portrait"));
        this.landscapeToggle.setChecked(
                app.screenOrientation.equals("Landscape"));
        this.sensorOrientationToggle.setChecked(app.screenOrientation.equals("Sensor"));

        app.styleChoiceButton(this.portraitToggle);
        app.styleChoiceButton(this.landscapeToggle);
        app.styleChoiceButton(this.sensorOrientationToggle);

        // Each unit toggle is set from its own field independently; nothing here limits a group to
        // a single checked toggle.
        this.kilometersPerHourToggle.setChecked(app.isUnitsKilometersPerHour);

        this.milesPerHourToggle.setChecked(app.isUnitsMilesPerHour);

        this.metricToggle.setChecked(app.isUnitsMetric);

        this.milesMetersToggle.setChecked(app.isUnitsMilesMeters);

        this.milesYardsToggle.setChecked(app.isUnitsMilesYards);

        this.milesFeetToggle.setChecked(app.isUnitsMilesFeet);

        this.celsiusToggle.setChecked(app.isUnitsCelsius);

        this.fahrenheitToggle.setChecked(app.isUnitsFahrenheit);

        app.styleChoiceButton(this.kilometersPerHourToggle);
        app.styleChoiceButton(this.milesPerHourToggle);
        app.styleChoiceButton(this.metricToggle);
        app.styleChoiceButton(this.milesMetersToggle);
        app.styleChoiceButton(this.milesYardsToggle);
        app.styleChoiceButton(this.milesFeetToggle);
        app.styleChoiceButton(this.celsiusToggle);
        app.styleChoiceButton(this.fahrenheitToggle);
    }


    /**
     * Maps the distance to a step of 5 units above the minimum, rounded. For example, a distance
     * of 52 with a minimum of 10 gives 42 / 5 = 8.4, which rounds to step 8. Only the upper end is
     * clamped, to the bar's maximum.
     */
    public final void setDwellDistanceProgress() {
        final String TAG = ActivationDialog.TAG.concat(".setDwellDistanceAdjustProgress: ");
        int step = 0;

        final SeekBar sb = this.dwellSeekBar;
        int steps = sb.getMax();
        final Lev_ThisApplication app = this.app;
        int value = app.dwellDistance - app.dwellDistanceMin;
        float fi = ((float) value) / 5;
        int step1 = Math.round(fi);
        step = step1;

        if (steps < step)
             step = steps;

        sb.setProgress(step);
    }

    /**
     * Progress counts down from the maximum threshold. With a maximum of -40 and a threshold of
     * -70, the value is -30, so the progress is 30. A threshold above the maximum gives a negative
     * step, which is clamped to 0. A threshold far below the range is clamped to the bar's
     * maximum. The division by 1 leaves the value unchanged.
     */
    public final void setRssiThresholdProgress() {
        final String TAG = ActivationDialog.TAG.concat(".setRssiThresholdAdjustProgress: ");
        int rssi = 0;

        final SeekBar sb = this.rssiSeekBar;
        int SeekSteps = sb.getMax();
        final Lev_ThisApplication app = this.app;
        int value = (app.rssiThreshold - app.rssiThresholdMax)/1;
        int rssi1 = -Math.round((float) value);
        rssi = rssi1;

        if (SeekSteps < rssi)
            rssi = SeekSteps;

        if (rssi < 0)
            rssi = 0;

        sb.setProgress(rssi);
    }

    /**
     * Copies each unit toggle's checked state into its application field and persists it through
     * settingsStore under a key spelled like the field. loadSettings reads the fields, not the
     * store.
     */
    public final void saveUnits() {
        final Lev_ThisApplication app = this.app;
        final ToggleButton kph_tb = this.kilometersPerHourToggle;
        app.isUnitsKilometersPerHour = kph_tb.isChecked();

        final ToggleButton mph_tb = this.milesPerHourToggle;
        app.isUnitsMilesPerHour = mph_tb.isChecked();

        final ToggleButton metric_tb = this.metricToggle;
        app.isUnitsMetric = metric_tb.isChecked();

        final ToggleButton metres_tb = this.milesMetersToggle;
        app.isUnitsMilesMeters = metres_tb.isChecked();

        final ToggleButton yds_tb = this.milesYardsToggle;
        app.isUnitsMilesYards = yds_tb.isChecked();

        final ToggleButton ft_tb = this.milesFeetToggle;
        app.isUnitsMilesFeet = ft_tb.isChecked();

        final ToggleButton c_tb = this.celsiusToggle;
        app.isUnitsCelsius = c_tb.isChecked();

        final ToggleButton f_tb = this.fahrenheitToggle;
        app.isUnitsFahrenheit = f_tb.isChecked();

        app.settingsStore
                .putBoolean("isUnitsKilometersPerHour", app.isUnitsKilometersPerHour);
        app.settingsStore
                .putBoolean("isUnitsMilesPerHour", app.isUnitsMilesPerHour);
        app.settingsStore
                .putBoolean("isUnitsMetric", app.isUnitsMetric);
        app.settingsStore
                .putBoolean("isUnitsMilesMeters", app.isUnitsMilesMeters);
        app.settingsStore
                .putBoolean("isUnitsMilesYards", app.isUnitsMilesYards);
        app.settingsStore
                .putBoolean("isUnitsMilesFeet", app.isUnitsMilesFeet);
        app.settingsStore
                .putBoolean("isUnitsCelsius", app.isUnitsCelsius);
        app.settingsStore
                .putBoolean("isUnitsFahrenheit", app.isUnitsFahrenheit);
    }


}
