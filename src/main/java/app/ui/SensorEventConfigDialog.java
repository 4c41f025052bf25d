/*
 * Builds and shows a settings dialog for a simulated sensor, bound to one member report and to
 * settings held on the application object. The constructor copies the shared context and
 * application, then calls showDialog. showDialog creates the dialog, finds every control in the
 * content view, wires click and seek-bar listeners, hides the sections it does not use, renders
 * the sensor report as one member row, and then calls loadSettings. loadSettings copies the
 * application's settings into the controls. The listeners are given this instance and an integer
 * kind, and they reach back through its public fields and methods, such as applyFilterText,
 * saveUnits, dismissDialog and the seek-bar helpers.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;

import app.beacon.BeaconDevice;
import androidx.appcompat.app.AlertDialog;
import app.device.Util;
import app.ui.CheckedChangeListener;
import app.listeners.DialogButtonListener;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Each instance backs one opening of the dialog. The view fields stay null until showDialog
 * assigns them, so any method that touches a control must run after showDialog has reached that
 * control's lookup.
 */
public final class SensorEventConfigDialog {

    /**
     * Prefix for error tags: SN.concat(".NEW: ") yields "Dialog_SensorEventConfig.NEW: ", which is
     * passed to reportError or logError so failures can be traced to this class.
     */
    private static final String SN = "Dialog_SensorEventConfig";

    /**
     * These are not final because showDialog reads both again from LocaleHelper.appContext, so
     * strings and the inflater come from whatever context is current at that moment.
     */
    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public final Util dateFormatter;
    public final ActivityState activityState;
    public final LocaleBaseActivity host;
    /**
     * Assigned only on the constructor's last line, after showDialog has returned, so it is still
     * null while the dialog is being built. It stays null when the member record has no jsonData
     * or when the try block throws.
     */
    public final BeaconDevice beacon;
    /**
     * member supplies memberEntry and the beacon, while sensor is the report that showDialog
     * passes to renderMember for the member list.
     */
    public final ReportState member;
    public final ReportState sensor;
    // the member list's names (SettingsToggleListener kind 3 opens the member's dialog): the group state and the member
    public ActivityState dialogState;
    /**
     * Null when the constructor receives a null member.
     */
    public MemberRecord memberEntry;
    public LayoutInflater layoutInflater;
    public TabPageGroup group;
    /**
     * Holds the builder, the content view and the created AlertDialog. dismissDialog closes the
     * dialog through this holder, and the field is null until showDialog creates it.
     */
    public AlertDialogHelper dialogHolder;

    public LinearLayout portraitLayout;
    public LinearLayout landscapeLayout;
    /**
     * loadSettings shows landscapeLayout and this layout only while
     * sensorSettings.bluetoothEnabled is true.
     */
    public LinearLayout scanSettingsLayout;
    public ToggleButton scanToggleButton;
    /**
     * The eight interval buttons work as one single-choice group: loadSettings unchecks all of
     * them and then checks exactly one, picked from the current interval.
     */
    public ToggleButton interval1sButton;
    public ToggleButton interval2sButton;
    public ToggleButton interval5sButton;
    public ToggleButton interval10sButton;
    public ToggleButton interval15sButton;
    public ToggleButton interval20sButton;
    public ToggleButton interval30sButton;
    public ToggleButton interval60sButton;
    /**
     * The checked state comes from sensorSettings.bluetoothEnabled rather than from any speed
     * unit, and the button gets the SettingsToggleListener of kind 4.
     */
    public ToggleButton unitsKmhButton;
    public ToggleButton unitsMphButton;
    public ToggleButton unitsMphAltButton;
    public ToggleButton unitsMetricButton;
    public ToggleButton unitsYardsButton;
    public ToggleButton unitsFeetButton;
    public ToggleButton unitsMetersButton;
    public ToggleButton unitsCelsiusButton;
    public ToggleButton unitsFahrenheitButton;
    /**
     * showDialog sets both to GONE, and no method in this class makes them visible again.
     */
    public ToggleButton hiddenToggleP;
    public ToggleButton hiddenToggleQ;
    public ToggleButton sensorToggleButton;
    public ToggleButton sensorToggleButton2;
    public ToggleButton sensorToggleButton3;
    public ToggleButton sensorToggleButton4;
    public ToggleButton sensorScanButton;
    public ToggleButton filterToggleButton;
    public EditText filterEdit;
    public ToggleButton filterApplyButton;
    /**
     * The text shows the formatted threshold, while the tag holds the raw threshold as an Integer.
     */
    public TextView rssiText;
    public SeekBar rssiSeekBar;
    public TextView dwellText;
    public TextView dwellLabel;
    public SeekBar dwellSeekBar;
    public ToggleButton dwellResetButton;
    public LinearLayout memberListLayout;
    public ToggleButton languageButton;
    public ToggleButton orientationPortraitButton;
    public ToggleButton orientationLandscapeButton;
    public ToggleButton orientationSensorButton;
    public ToggleButton unitsSpeedButton;
    public ToggleButton unitsDistanceButton;
    public ToggleButton unitsTemperatureButton1;
    public ToggleButton unitsTemperatureButton2;
    public ToggleButton unitsTemperatureButton3;
    public ToggleButton unitsTemperatureButton4;
    public ToggleButton unitsExtraButton1;
    public ToggleButton unitsExtraButton2;

    /**
     * One listener of each kind is created per dialog and registered in showDialog: kind 0 drives
     * the RSSI bar and kind 1 drives the dwell bar. The text watcher of kind 2 is attached to
     * filterEdit.
     */
    public final SeekBarListener rssiProgressListener = new SeekBarListener(this, 0);
    public final FieldTextWatcher filterTextWatcher = new FieldTextWatcher(2, this);
    public final SeekBarListener dwellProgressListener = new SeekBarListener(this, 1);
    public final DialogButtonListener dialogButtonListener = new DialogButtonListener(11, this);
    public final CheckedChangeListener dialogCheckListener = new CheckedChangeListener(22, this);


    /**
     * Calls inside the try block are reported through app.reportError and not rethrown, so a
     * failure while building the dialog leaves a half-built object. With a null member,
     * member.record throws inside the try, the error is reported, and showDialog is never reached.
     */
    public SensorEventConfigDialog(ActivityState activityState, LevActivity_Main activity_main, ReportState member, ReportState sensor) {
        this.context = LocaleHelper.appContext;
        this.resources = this.context.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.dateFormatter = this.app.dateFormatter;
        this.host = activity_main;
        this.activityState = activityState;
        this.member = member;
        this.sensor = sensor;
        this.dialogState = activityState;
        this.memberEntry = member == null ? null : member.record;

        // When the application has no main activity, the refresh and the group lookup are skipped
        // and group stays null. renderMember dereferences group only for active reports, and that
        // exception lands in its catch.
        LevActivity_Main lev_activity = this.app.mainActivity;
        if (lev_activity != null) {
            lev_activity.refreshState();

            this.group = activityState.pageGroup;
            if (group == null) {
                int iconSize = app.iconProvider.iconSize;
            }
        }

        BeaconDevice beacon = null;
        try {
            MemberRecord Mrecord = member.record;
            // A beacon is built only when the member record carries jsonData, so records without
            // it leave beacon null.
            if (Mrecord.jsonData != null)
                beacon = new BeaconDevice(Mrecord);
            // The dialog is built inside the same try as the beacon lookup, so an exception from
            // the record access skips building the dialog altogether.
            showDialog();

        } catch (Exception e) {
            this.app.reportError(e, SN.concat(".NEW: "), null);
        }
        this.beacon = beacon;
    }

    /**
     * Normalises the filter text and stores it on the application and in shared preferences. For
     * example, "aa:bb:cc" loses its colons and becomes "AABBCC" under the app locale. It needs
     * filterEdit and filterApplyButton to be assigned, which showDialog does before it first calls
     * this method.
     */
    public final void applyFilterText() {
        SN.concat(".ApplyFieldChanges: ");
        String string = this.filterEdit.getText().toString().replace(":", "");

        this.app.sensorScanFilterText = string.toUpperCase(app.locale);

        // apply() writes the preference asynchronously under the key "SensorScanFilterText". The
        // in-memory field on app is updated first, so readers of app see the new value at once.
        this.app.preferences.sharedPreferences.edit().putString("SensorScanFilterText", this.app.sensorScanFilterText).apply();
        // An empty filter disables the apply button, and any non-empty text enables it.
        this.filterApplyButton.setEnabled(!this.app.sensorScanFilterText.isEmpty());
    }

    /**
     * Closes the dialog. Before closing, if Bluetooth is enabled on API 31 or higher and
     * BLUETOOTH_SCAN has not been granted, it opens a YesNoCancelDialog warning with exit and
     * continue buttons that report to the main activity's listener. That branch needs
     * app.mainActivity to be non-null.
     */
    public final void dismissDialog() {
        SN.concat(".MyDialog_dismiss: ");
        Lev_ThisApplication lev_app = this.app;
        if (lev_app.sensorSettings.bluetoothEnabled && Build.VERSION.SDK_INT >= 31 && !lev_app.hasPermission("android.permission.BLUETOOTH_SCAN")) {
            String string = this.resources.getString(R.string.a6_att_permission_warning_scan_bluetooth);
            new YesNoCancelDialog(this.resources.getString(R.string.a6_att_speed_pacer), null, string, null, this.resources.getString(R.string.a6_lbl_menu_exit), null, this.resources.getString(R.string.a6_ids_button_continue), this.app.mainActivity.dialogListener, null, null, this.app.mainActivity, null);
        }

        // Runs whether or not the permission warning was raised.
        dialogHolder.dismissDialog();
    }

    /**
     * Formats dwellDistance as a plain integer using locale digits and places it into the seconds
     * template. A dwellDistance of 30 passes "30" into that template. The tag keeps the raw int
     * for listeners to read back.
     */
    public final void updateDwellText() {
        String formatted = String.format(this.app.locale, "%d", this.app.dwellDistance);
        String formatted2 = String.format(this.app.locale, this.resources.getString(R.string.a6_att_sensor_simulation_seconds), formatted);
        this.dwellText.setText(formatted2);
        this.dwellText.setTag(Integer.valueOf(this.app.dwellDistance));
    }

    /**
     * Replaces the member list with a single inflated row for the report, because removeAllViews
     * runs first, so calling it again does not stack rows. Any exception is reported with the
     * ".renderMember: " tag and can leave the row partly filled. It needs layoutInflater and
     * memberListLayout, so it can only run after showDialog has set them.
     */
    public final void renderMember(ReportState report) {
        TabPageGroup tabPageGroup = this.group;

        Lev_ThisApplication lev_app = this.app;
        String str = "";
        try {
            MemberRecord member = report.record;

            String string = this.resources.getString(R.string.a5_lbl_choose_ble);
            String string2 = this.resources.getString(R.string.a5_att_subscribed_new);
            String string3 = this.resources.getString(R.string.a5_att_selected);
            String string4 = this.resources.getString(R.string.a5_att_subscribed);
            String string5 = this.resources.getString(R.string.a5_att_incident_report_receiver);
            String string6 = this.resources.getString(R.string.a11_ids_host);

            this.memberListLayout.removeAllViews();
            LinearLayout layout = (LinearLayout) this.layoutInflater.inflate(R.layout.member_item, null);
            this.memberListLayout.addView(layout);

            LinearLayout linearLayout = layout.findViewById(R.id.PushpinLayout);
            RelativeLayout relativeLayout = layout.findViewById(R.id.ContactList_Item);
            ToggleButton toggleButton = layout.findViewById(R.id.contact_item_toggle);
            ImageView imageView = layout.findViewById(R.id.contact_icon);
            TextView textView = layout.findViewById(R.id.contact_name);
            TextView pushpinText = layout.findViewById(R.id.pushpin_text);
            TextView selectedText = layout.findViewById(R.id.contact_selected_text);
            TextView hostText = layout.findViewById(R.id.event_host_text);
            TextView dateLabel = layout.findViewById(2131298912);
            linearLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            toggleButton.setOnClickListener(new SettingsToggleListener(this, 3));
            pushpinText.setVisibility(View.GONE);
            // Members without a photo get a wider padding around the placeholder icon
            float f = this.app.displayMetrics.density * (member.memberPhoto == null? 6 : 1);
            // The cast truncates: a density of 2.625 with no photo gives 15.75, which becomes 15
            // px on every side.
            int i = (int) f;
            imageView.setPadding(i, i, i, i);
            imageView.setImageDrawable(lev_app.iconProvider.getMemberIcon(member));
            imageView.setVisibility(View.VISIBLE);
            // A record with a full sensor id gets a "~" prefix, so firstName X shows as "~X". A
            // null firstName then shows as "~null", while without a sensor id the null name is
            // passed through unchanged.
            String displayName = member.bmSensorFullSensorId != null ? "~".concat(member.firstName == null ? "null" : member.firstName) : member.firstName;
            textView.setText(displayName);
            // Only active reports push their chosen and selected flags into the group's activity
            // state, and they mark reportMissing when there is no reportData.
            if (report.active) {
                tabPageGroup.reportMissing = report.reportData == null;
                ActivityState activityState = tabPageGroup.activityState;
                activityState.chosen = report.chosen;
                activityState.setSelected(report.selected);
            }
            // The status line is built only when the record has no beaconInfo; otherwise string5
            // keeps the incident-report-receiver text. Each part is joined with ", " only when
            // something comes before it. For example, an active, chosen report with no host and
            // not selected, with subscriptions off, gives the subscribed text followed by ", " and
            // the choose-BLE text.
            if (report.record.beaconInfo == null) {
                if (!report.active) {
                    string4 = "";
                }
                if (report.chosen) {
                    if (!string4.isEmpty()) {
                        string = ", ".concat(string);
                    }
                } else {
                    string = "";
                }
                String statusLabel = string4.concat(string);
                if (report.record.host != null) {
                    if (!statusLabel.isEmpty()) {
                        string6 = ", ".concat(string6);
                    }
                } else {
                    string6 = "";
                }
                String statusWithHost = statusLabel.concat(string6);
                // With subscriptions enabled, a selected report appends the new-subscription text;
                // otherwise a selected report appends the plain selected text. An unselected
                // report adds nothing, since str is empty.
                if (lev_app.subscriptionsEnabled) {
                    if (report.selected) {
                        if (!statusWithHost.isEmpty()) {
                            string2 = ", ".concat(string2);
                        }
                    } else {
                        string2 = "";
                    }
                    string5 = statusWithHost.concat(string2);
                } else {
                    string5 = statusWithHost.concat(report.selected ? !statusWithHost.isEmpty() ? ", ".concat(string3) : string3 : str);
                }
            }
            // 0 and 8 are the values of View.VISIBLE and View.GONE, so the label is hidden
            // whenever no status part applies.
            selectedText.setVisibility(!string5.isEmpty() ? 0 : 8);
            selectedText.setText(string5);
            lev_app.getLevelText(this.resources, report.record.privacyLevel);
            // The date label and host text are hidden for every row built here.
            dateLabel.setVisibility(View.GONE);
            hostText.setVisibility(View.GONE);

        } catch (Exception e) {
            lev_app.reportError(e, SN.concat(".renderMember: "), null);
        }
    }

    /**
     * Renders the threshold and the dBm unit label through "%d %s". A threshold of -80 yields
     * "-80" followed by the label, and that result is inserted into the threshold template. The
     * tag holds the raw threshold.
     */
    public final void updateRssiText() {
        String formatted = String.format(this.app.locale, "%d %s", this.app.rssiThreshold, this.resources.getString(R.string.a6_lbl_dBm));
        String formatted2 = String.format(this.app.locale, this.resources.getString(R.string.a6_att_sensor_simulation_threshold), formatted);
        this.rssiText.setText(formatted2);
        this.rssiText.setTag(Integer.valueOf(this.app.rssiThreshold));
    }

    /**
     * Copies the application's settings into every control and restyles each one, so it must run
     * after showDialog has assigned all the button fields. The last block is the inverse of
     * saveUnits: each unit button reads the same app flag that saveUnits writes back.
     */
    public final void loadSettings() {
        ToggleButton toggleButton;
        Lev_ThisApplication lev_app = this.app;
        // The interval buttons are keyed by minutes; unknown values fall back to 5 minutes
        int i = (int) (lev_app.sensorSettings.intervalSeconds / 60);
        // All eight are cleared first so that, whatever was checked before, only the button chosen
        // below remains checked.
        this.interval1sButton.setChecked(false);
        this.interval2sButton.setChecked(false);
        this.interval5sButton.setChecked(false);
        this.interval10sButton.setChecked(false);
        this.interval15sButton.setChecked(false);
        this.interval20sButton.setChecked(false);
        this.interval30sButton.setChecked(false);
        this.interval60sButton.setChecked(false);
        if (i == 1) {
            toggleButton = this.interval1sButton;
        } else if (i == 2) {
            toggleButton = this.interval2sButton;
        } else if (i != 5) {
            if (i == 10) {
                toggleButton = this.interval10sButton;
            } else if (i == 15) {
                toggleButton = this.interval15sButton;
            } else if (i == 20) {
                toggleButton = this.interval20sButton;
            } else if (i == 30) {
                toggleButton = this.interval30sButton;
            } else if (i == 60) {
                toggleButton = this.interval60sButton;
            } else {
                // The fallback changes the setting itself through setIntervalSeconds(300), not
                // just the button shown, so later reads see 300 seconds.
                lev_app.sensorSettings.setIntervalSeconds(300L);
                toggleButton = this.interval5sButton;
            }
        } else {
            toggleButton = this.interval5sButton;
        }
        toggleButton.setChecked(true);
        // Styles are refreshed after the checked states change, so the look follows the new
        // selection.
        lev_app.updateOptionStyle(this.interval1sButton);
        lev_app.updateOptionStyle(this.interval2sButton);
        lev_app.updateOptionStyle(this.interval5sButton);
        lev_app.updateOptionStyle(this.interval10sButton);
        lev_app.updateOptionStyle(this.interval15sButton);
        lev_app.updateOptionStyle(this.interval20sButton);
        lev_app.updateOptionStyle(this.interval30sButton);
        lev_app.updateOptionStyle(this.interval60sButton);
        this.unitsKmhButton.setChecked(lev_app.sensorSettings.bluetoothEnabled);
        lev_app.updateCheckStyle(this.unitsKmhButton);
        this.unitsMphButton.setChecked(lev_app.sensorSettings.mphEnabled);
        lev_app.updateCheckStyle(this.unitsMphButton);
        this.unitsMphAltButton.setChecked(lev_app.sensorSettings.mphPercentEnabled);
        lev_app.updateCheckStyle(this.unitsMphAltButton);
        this.unitsMphButton.setVisibility(View.VISIBLE);
        this.unitsMphAltButton.setVisibility(View.VISIBLE);
        // Both layouts follow the same flag as unitsKmhButton, so turning Bluetooth off hides the
        // scan controls along with them.
        this.landscapeLayout.setVisibility(lev_app.sensorSettings.bluetoothEnabled ? View.VISIBLE : View.GONE);
        this.scanSettingsLayout.setVisibility(lev_app.sensorSettings.bluetoothEnabled ? View.VISIBLE : View.GONE);
        this.unitsMetricButton.setChecked(lev_app.sensorSettings.metricEnabled);
        lev_app.updateCheckStyle(this.unitsMetricButton);
        this.unitsYardsButton.setChecked(lev_app.sensorSettings.yardsEnabled);
        lev_app.updateCheckStyle(this.unitsYardsButton);
        this.unitsFeetButton.setChecked(lev_app.sensorSettings.feetEnabled);
        lev_app.updateCheckStyle(this.unitsFeetButton);
        this.unitsMetersButton.setChecked(lev_app.sensorSettings.milesEnabled);
        lev_app.updateCheckStyle(this.unitsMetersButton);

        // When temperature units are not shown, the Celsius and Fahrenheit buttons are neither
        // loaded nor restyled here.
        if (lev_app.showTemperatureUnits) {
            this.unitsCelsiusButton.setChecked(lev_app.sensorSettings.celsiusEnabled);
            lev_app.updateCheckStyle(this.unitsCelsiusButton);
            this.unitsFahrenheitButton.setChecked(lev_app.sensorSettings.fahrenheitEnabled);
            lev_app.updateCheckStyle(this.unitsFahrenheitButton);
        }

        // Below feature level 151 the distance and temperature buttons are hidden. At 151 or above
        // the four distance buttons are shown, and the temperature pair only when
        // showTemperatureUnits is true. The else branch leaves hiddenToggleP and hiddenToggleQ
        // untouched.
        if (lev_app.featureLevel < 151) {
            this.unitsMetricButton.setVisibility(View.GONE);
            this.unitsYardsButton.setVisibility(View.GONE);
            this.unitsFeetButton.setVisibility(View.GONE);
            this.unitsMetersButton.setVisibility(View.GONE);
            this.unitsCelsiusButton.setVisibility(View.GONE);
            this.unitsFahrenheitButton.setVisibility(View.GONE);
            this.hiddenToggleP.setVisibility(View.GONE);
            this.hiddenToggleQ.setVisibility(View.GONE);
        } else {
            this.unitsMetricButton.setVisibility(View.VISIBLE);
            this.unitsYardsButton.setVisibility(View.VISIBLE);
            this.unitsFeetButton.setVisibility(View.VISIBLE);
            this.unitsMetersButton.setVisibility(View.VISIBLE);
            if (lev_app.showTemperatureUnits) {
                this.unitsCelsiusButton.setVisibility(View.VISIBLE);
                this.unitsFahrenheitButton.setVisibility(View.VISIBLE);
            }
        }
        this.sensorToggleButton3.setChecked(lev_app.sensorSettings.walkEnabled);
        lev_app.updateCheckStyle(this.sensorToggleButton3);
        this.sensorToggleButton4.setChecked(lev_app.timeZoneEnabled);
        lev_app.updateCheckStyle(this.sensorToggleButton4);
        this.sensorToggleButton2.setChecked(lev_app.sensorSettings.fmEnabled);
        lev_app.updateCheckStyle(this.sensorToggleButton2);
        this.sensorToggleButton.setChecked(lev_app.sensorSettings.sensorEnabled);
        lev_app.updateCheckStyle(this.sensorToggleButton);
        // The filter toggle is reset to unchecked on every load instead of being read from a
        // setting.
        this.filterToggleButton.setChecked(false);
        lev_app.updateCheckStyle(this.filterToggleButton);
        this.scanToggleButton.setChecked(lev_app.sensorSettings.scanBleEnabled);
        lev_app.updateCheckStyle(this.scanToggleButton);
        // The matches are exact and case-sensitive, so an orientation string other than these
        // three leaves all three buttons unchecked.
        this.orientationPortraitButton.setChecked(lev_app.screenOrientation.equals("Portrait"));
        this.orientationLandscapeButton.setChecked(lev_app.screenOrientation.equals("Landscape"));
        this.orientationSensorButton.setChecked(lev_app.screenOrientation.equals("Sensor"));
        lev_app.updateOptionStyle(this.orientationPortraitButton);
        lev_app.updateOptionStyle(this.orientationLandscapeButton);
        lev_app.updateOptionStyle(this.orientationSensorButton);
        this.unitsSpeedButton.setChecked(lev_app.unitsKilometersPerHour);
        this.unitsDistanceButton.setChecked(lev_app.unitsMilesPerHour);
        this.unitsTemperatureButton1.setChecked(lev_app.unitsMetric);
        this.unitsTemperatureButton2.setChecked(lev_app.unitsMilesMeters);
        this.unitsTemperatureButton3.setChecked(lev_app.unitsMilesYards);
        this.unitsTemperatureButton4.setChecked(lev_app.unitsMilesFeet);
        this.unitsExtraButton1.setChecked(lev_app.unitsCelsius);
        this.unitsExtraButton2.setChecked(lev_app.unitsFahrenheit);
        lev_app.updateOptionStyle(this.unitsSpeedButton);
        lev_app.updateOptionStyle(this.unitsDistanceButton);
        lev_app.updateOptionStyle(this.unitsTemperatureButton1);
        lev_app.updateOptionStyle(this.unitsTemperatureButton2);
        lev_app.updateOptionStyle(this.unitsTemperatureButton3);
        lev_app.updateOptionStyle(this.unitsTemperatureButton4);
        lev_app.updateOptionStyle(this.unitsExtraButton1);
        lev_app.updateOptionStyle(this.unitsExtraButton2);
    }

    /**
     * Progress counts 5-unit steps above the minimum. With min 10 and dwell 37, (37 − 10) / 5 =
     * 5.4, which rounds to 5. Values above the bar's range are clamped to max.
     */
    public final void setDwellDistanceProgress() {
        SN.concat(".setDwellDistanceAdjustProgress: ");
        int max = this.dwellSeekBar.getMax();
        int round = Math.round((float) (this.app.dwellDistance - this.app.dwellDistanceMin) / 5);
        if (round > max) {
            round = max;
        }
        this.dwellSeekBar.setProgress(round);
    }

    public final void setRssiThresholdProgress() {
        SN.concat(".setRssiThresholdAdjustProgress: ");
        int max = this.rssiSeekBar.getMax();
        // Progress is how far the threshold lies below rssiThresholdMax. With max −40 and
        // threshold −70, −(−70 − (−40)) = 30. The result is then clamped to the range 0 to max.
        int round = -Math.round((float) (this.app.rssiThreshold - this.app.rssiThresholdMax) / 1);
        if (round > max) {
            round = max;
        }
        if (round < 0) {
            round = 0;
        }
        this.rssiSeekBar.setProgress(round);
    }

    /**
     * Copies the eight unit toggles into the application fields and passes each one to
     * preferences.putBoolean under its own key. The toggles must hold their loaded or user-changed
     * state, so this only makes sense after loadSettings.
     */
    public final void saveUnits() {
        Lev_ThisApplication lev_app = this.app;
        lev_app.unitsKilometersPerHour = this.unitsSpeedButton.isChecked();
        lev_app.unitsMilesPerHour = this.unitsDistanceButton.isChecked();
        lev_app.unitsMetric = this.unitsTemperatureButton1.isChecked();
        lev_app.unitsMilesMeters = this.unitsTemperatureButton2.isChecked();
        lev_app.unitsMilesYards = this.unitsTemperatureButton3.isChecked();
        lev_app.unitsMilesFeet = this.unitsTemperatureButton4.isChecked();
        lev_app.unitsCelsius = this.unitsExtraButton1.isChecked();
        lev_app.unitsFahrenheit = this.unitsExtraButton2.isChecked();
        lev_app.preferences.putBoolean("isUnitsKilometersPerHour", lev_app.unitsKilometersPerHour);
        lev_app.preferences.putBoolean("isUnitsMilesPerHour", lev_app.unitsMilesPerHour);
        lev_app.preferences.putBoolean("isUnitsMetric", lev_app.unitsMetric);
        lev_app.preferences.putBoolean("isUnitsMilesMeters", lev_app.unitsMilesMeters);
        lev_app.preferences.putBoolean("isUnitsMilesYards", lev_app.unitsMilesYards);
        lev_app.preferences.putBoolean("isUnitsMilesFeet", lev_app.unitsMilesFeet);
        lev_app.preferences.putBoolean("isUnitsCelsius", lev_app.unitsCelsius);
        lev_app.preferences.putBoolean("isUnitsFahrenheit", lev_app.unitsFahrenheit);
    }

    /**
     * Builds the whole dialog: it re-reads the context, creates and shows the AlertDialog, then
     * finds and wires each control and finally fills them. Exceptions are logged with the
     * ".showDialog: " tag. Any field after the step that failed stays null, and later calls to
     * loadSettings or renderMember then throw.
     */
    public final void showDialog() {

        Lev_ThisApplication app = this.app;
        String str = SN.concat(".showDialog: ");
        try {
            this.context = LocaleHelper.appContext;
            this.resources = this.context.getResources();
            this.layoutInflater = LayoutInflater.from(this.context);

            String string = this.resources.getString(R.string.a5_att_simulated_sensor);

            // The helper supplies the content view and the builder used below, and it receives the
            // created dialog back in its dialog field.
            this.dialogHolder = new AlertDialogHelper(this.host, R.layout.standard_dialog);

            View contentView = this.dialogHolder.contentView;
            AlertDialog.Builder builder = this.dialogHolder.builder;

            LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.layout_a4);

            // The builder title is null because the title is written into the layout's dialogTitle
            // view further down.
            builder.setTitle(null);
            builder.setView(contentView);

            // The three buttons have null labels. DialogButtonListener2 tells them apart by kind:
            // 1 for positive, 0 for negative and 2 for neutral.
            builder.setPositiveButton(null, new DialogButtonListener2(this, 1));
            builder.setNegativeButton(null, new DialogButtonListener2(this, 0));
            builder.setNeutralButton(null, new DialogButtonListener2(this, 2));

            // The dialog is created and shown before its controls are filled in.
            // dialogHolder.showDialog is called here and again once renderMember and loadSettings
            // have finished.
            this.dialogHolder.dialog = builder.create();
            this.dialogHolder.showDialog();

            this.dialogHolder.applyStyle(null);

            TextView textView = contentView.findViewById(R.id.dialogTitle);
            textView.setText(string);
            Button button = contentView.findViewById(R.id.button_close);
            // Kind 19 is the close button. It sits between the units kinds 18 and 20 in the shared
            // numbering used by SettingsClickListener2.
            SettingsClickListener2 closeClickListener = new SettingsClickListener2(this, 19);
            button.setOnClickListener(closeClickListener);

            NestedScrollView scrollView = contentView.findViewById(R.id.settings_scrollview);

            ToggleButton toggleButton;
            this.scanToggleButton = toggleButton = contentView.findViewById(R.id.chkScanBLE);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 26));
            // The scan toggle is hidden, but loadSettings still sets its checked state from
            // scanBleEnabled.
            this.scanToggleButton.setVisibility(View.GONE);

            toggleButton = this.filterToggleButton = contentView.findViewById(R.id.chkFilterOn);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 28));

            toggleButton = this.sensorToggleButton = contentView.findViewById(R.id.chkSensor);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_lbl_simulated_insertion));
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 29));

            toggleButton = this.sensorToggleButton2 = contentView.findViewById(R.id.checkFM);
            toggleButton.setOnClickListener(new SettingsToggleListener(this, 0));
            this.sensorToggleButton2.setVisibility(View.GONE);
            app.updateToggleStyle(this.sensorToggleButton2, true);
            // fmEnabled is taken from the button's state as inflated, before loadSettings runs.
            // loadSettings later sets the button back from that same value.
            app.sensorSettings.setFmEnabled(this.sensorToggleButton2.isChecked());

            toggleButton = this.sensorToggleButton3 = contentView.findViewById(R.id.chkWalk);
            toggleButton.setOnClickListener(new SettingsToggleListener(this, 1));

            toggleButton = this.sensorToggleButton4 = contentView.findViewById(R.id.chkTimeZone);
            toggleButton.setOnClickListener(new SettingsToggleListener(this, 2));

            this.portraitLayout = contentView.findViewById(R.id.portrait_layout);
            this.landscapeLayout = contentView.findViewById(R.id.landscape_layout);
            this.scanSettingsLayout = contentView.findViewById(R.id.scan_settings_layout);

            Lev_ThisApplication.setToggleText(this.sensorScanButton = contentView.findViewById(R.id.btnScanNow), this.resources.getString(R.string.a5_lbl_ble_addresses));
            // SettingsClickListener3 is handed the ".showDialog: " tag along with kind 1. The
            // language button uses kind 0 of the same class.
            this.sensorScanButton.setOnClickListener(new SettingsClickListener3(this, str, 1));

            this.filterApplyButton = contentView.findViewById(R.id.btnFilterApply);
            this.filterApplyButton.setVisibility(View.VISIBLE);

            this.filterEdit = filterEdit = contentView.findViewById(R.id.edtFilter);
            filterEdit.setAllCaps(true);
            // The watcher is attached before setText, so loading the stored filter text triggers
            // it once. applyFilterText then normalises and saves the text.
            filterEdit.addTextChangedListener(filterTextWatcher);
            filterEdit.setEnabled(true);
            filterEdit.setText(app.sensorScanFilterText);
            applyFilterText();

            // The same view id is looked up again, and only this reference gets the apply listener
            // of kind 27.
            filterApplyButton = contentView.findViewById(R.id.btnFilterApply);
            filterApplyButton.setVisibility(View.VISIBLE);
            filterApplyButton.setOnClickListener(new SettingsClickListener2(this, 27));

            this.rssiText = contentView.findViewById(R.id.lblRSSIThreshold);
            this.rssiText.setVisibility(View.VISIBLE);

            this.rssiSeekBar = contentView.findViewById(R.id.rssiSeekBar);
            // The bar's max is max minus min, so with min −100 and max −40 it has 60 steps of 1
            // dB. The max is set before the progress so that clamping uses the new range.
            this.rssiSeekBar.setMax(-(app.rssiThresholdMin - app.rssiThresholdMax));
            setRssiThresholdProgress();
            updateRssiText();

            SeekBar seekBar = this.rssiSeekBar;
            SeekBarListener progressListener = this.rssiProgressListener;
            seekBar.setOnSeekBarChangeListener(progressListener);
            // Both seek bars share this ToggleResetListener(1) click listener, in addition to
            // their own SeekBarListener.
            seekBar.setOnClickListener(new ToggleResetListener(1));

            toggleButton = this.unitsKmhButton = contentView.findViewById(R.id.btnUnitsKPH);
            // Each label joins two resource strings with a single space.
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_2uom_kph) + " " + this.resources.getString(R.string.a6_att_number_2uom_c));

            toggleButton = this.unitsMphButton = contentView.findViewById(R.id.btnUnitsMPH);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_sphr) + " " + this.resources.getString(R.string.a6_att_number_2uom_c));

            toggleButton = this.unitsMphAltButton = contentView.findViewById(R.id.btnUnitsMPHPercent);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_sphr) + " " + this.resources.getString(R.string.a6_att_number_2uom_f));

            toggleButton = this.unitsMetricButton = contentView.findViewById(R.id.checkUnitsMetric);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_meter) + " " + this.resources.getString(R.string.a6_att_number_2uom_c));

            toggleButton = this.unitsYardsButton = contentView.findViewById(R.id.checkUnitsYards);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_meter) + " " + this.resources.getString(R.string.a6_att_number_2uom_f));

            toggleButton = this.unitsFeetButton = contentView.findViewById(R.id.checkUnitsFeet);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_foot) + " " + this.resources.getString(R.string.a6_att_number_2uom_c));

            toggleButton = this.unitsMetersButton = contentView.findViewById(R.id.checkUnitsMiles);
            Lev_ThisApplication.setToggleText(toggleButton, this.resources.getString(R.string.a6_att_number_foot) + " " + this.resources.getString(R.string.a6_att_number_2uom_f));

            this.unitsCelsiusButton = contentView.findViewById(R.id.checkUnitsCelsius);
            this.unitsFahrenheitButton = contentView.findViewById(R.id.checkUnitsFahrenheit);
            if (app.showTemperatureUnits) {
                unitsCelsiusButton.setVisibility(View.VISIBLE);
                unitsFahrenheitButton.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setToggleText(this.unitsCelsiusButton, this.resources.getString(R.string.a6_att_number_degree) + " " + this.resources.getString(R.string.a6_att_number_2uom_c));
                Lev_ThisApplication.setToggleText(this.unitsFahrenheitButton, this.resources.getString(R.string.a6_att_number_degree) + " " + this.resources.getString(R.string.a6_att_number_2uom_f));
            } else {
                this.unitsCelsiusButton.setVisibility(View.GONE);
                this.unitsFahrenheitButton.setVisibility(View.GONE);
            }

            this.hiddenToggleP = contentView.findViewById(R.id.checkUnitsP);
            this.hiddenToggleQ = contentView.findViewById(R.id.checkUnitsQ);
            hiddenToggleP.setVisibility(View.GONE);
            hiddenToggleQ.setVisibility(View.GONE);

            // The units listeners are attached only for the full version or an unlocked license.
            // Without them a tap flips only the button's own checked state, and no listener runs.
            if (app.fullVersion || app.license.unlocked) {
                this.unitsKmhButton.setOnClickListener(new SettingsToggleListener(this, 4));
                this.unitsMphButton.setOnClickListener(new SettingsToggleListener(this, 5));
                this.unitsMphAltButton.setOnClickListener(new SettingsToggleListener(this, 6));
                this.unitsMetricButton.setOnClickListener(new SettingsToggleListener(this, 7));
                this.unitsYardsButton.setOnClickListener(new SettingsToggleListener(this, 8));
                this.unitsFeetButton.setOnClickListener(new SettingsToggleListener(this, 9));

                this.unitsMetersButton.setOnClickListener(new SettingsClickListener2(this, 0));
                this.unitsCelsiusButton.setOnClickListener(new SettingsClickListener2(this, 1));
                this.unitsFahrenheitButton.setOnClickListener(new SettingsClickListener2(this, 2));
                this.hiddenToggleP.setOnClickListener(new SettingsClickListener2(this, 3));
                this.hiddenToggleQ.setOnClickListener(new SettingsClickListener2(this, 4));
            }
            this.portraitLayout.setVisibility(View.GONE);

            // Interval buttons map to SettingsClickListener2 kinds 5 through 12, in the same order
            // that loadSettings checks them.
            toggleButton = this.interval1sButton = contentView.findViewById(R.id.btnDelay1s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 5));

            toggleButton = this.interval2sButton = contentView.findViewById(R.id.btnDelay2s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 6));

            toggleButton = this.interval5sButton = contentView.findViewById(R.id.btnDelay5s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 7));

            toggleButton = this.interval10sButton = contentView.findViewById(R.id.btnDelay10s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 8));

            toggleButton = this.interval15sButton = contentView.findViewById(R.id.btnDelay15s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 9));

            toggleButton = this.interval20sButton = contentView.findViewById(R.id.btnDelay20s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 10));

            toggleButton = this.interval30sButton = contentView.findViewById(R.id.btnDelay30s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 11));

            toggleButton = this.interval60sButton = contentView.findViewById(R.id.btnDelay60s);
            toggleButton.setOnClickListener(new SettingsClickListener2(this, 12));

            this.dwellText = contentView.findViewById(R.id.lblDwellAdjust);
            this.dwellText.setVisibility(View.VISIBLE);

            this.dwellSeekBar = contentView.findViewById(R.id.sensorDwellSeekBar);
            // Integer division defines 5-unit steps: with min 10 and max 120 the bar gets (120 −
            // 10) / 5 = 22 steps.
            this.dwellSeekBar.setMax((app.dwellDistanceMax - app.dwellDistanceMin) / 5);
            setDwellDistanceProgress();
            updateDwellText();

            SeekBar seekBar2 = this.dwellSeekBar;
            SeekBarListener progressListener2 = this.dwellProgressListener;
            seekBar2.setOnSeekBarChangeListener(progressListener2);
            seekBar2.setOnClickListener(new ToggleResetListener(1));

            this.dwellLabel = contentView.findViewById(R.id.descDwell);
            this.dwellLabel.setVisibility(View.VISIBLE);

            this.dwellResetButton = contentView.findViewById(R.id.btnResetDwell);
            this.dwellResetButton.setVisibility(View.VISIBLE);
            // Kind 13 is the dwell reset button.
            this.dwellResetButton.setOnClickListener(new SettingsClickListener2(this, 13));

            this.memberListLayout = contentView.findViewById(R.id.member_ListLayout);
            this.memberListLayout.setVisibility(View.VISIBLE);

            // The shared layout holds several sections. This dialog shows only general_settings
            // and hides the rest.
            LinearLayout sensor_settings = (LinearLayout)contentView.findViewById(R.id.general_settings);
            sensor_settings.setVisibility(View.VISIBLE);

            ((LinearLayout)contentView.findViewById(R.id.advanced_settings)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.scanning_settings)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.sensors_pacer)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.sensor_simulations)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.performance_settings)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.layout_b)).setVisibility(View.GONE);
            ((LinearLayout)contentView.findViewById(R.id.layout_d)).setVisibility(View.GONE);

            // The language button is wired and labelled even though it is hidden. The label is the
            // language code and its own-language name, such as "en : English".
            this.languageButton = contentView.findViewById(R.id.btnLanguage);
            this.languageButton.setOnClickListener(new SettingsClickListener3(this, str, 0));
            this.languageButton.setEnabled(true);
            this.languageButton.setVisibility(View.GONE);
            this.languageButton.setChecked(false);
            String languageLabel = app.locale.getLanguage() + " : " + app.locale.getDisplayLanguage(app.locale);
            Lev_ThisApplication.setToggleText(this.languageButton, languageLabel);
            this.orientationPortraitButton = contentView.findViewById(R.id.btnOrientPortrait);
            this.orientationLandscapeButton = contentView.findViewById(R.id.btnOrientLandscape);
            this.orientationSensorButton = contentView.findViewById(R.id.btnOrientSensor);
            // Orientation buttons use kinds 14 to 16; loadSettings sets which one is checked from
            // app.screenOrientation.
            this.orientationPortraitButton.setOnClickListener(new SettingsClickListener2(this, 14));
            this.orientationLandscapeButton.setOnClickListener(new SettingsClickListener2(this, 15));
            this.orientationSensorButton.setOnClickListener(new SettingsClickListener2(this, 16));

            toggleButton = this.unitsSpeedButton = contentView.findViewById(R.id.unitsSpeed);
            this.unitsDistanceButton = contentView.findViewById(R.id.unitsDistance);
            // The speed and distance buttons use kinds 17 and 18, the four temperature buttons
            // kinds 20 to 23, and the extras kinds 24 and 25.
            this.unitsSpeedButton.setOnClickListener(new SettingsClickListener2(this, 17));
            this.unitsDistanceButton.setOnClickListener(new SettingsClickListener2(this, 18));

            toggleButton = this.unitsTemperatureButton1 = contentView.findViewById(R.id.unitsTemp1);
            // Each label joins two resource strings on separate lines with "\n".
            String unitsTemp1Label = this.resources.getString(R.string.a6_lbl_use_fancy_units_temperature) + "\n" + this.resources.getString(R.string.a6_lbl_use_fancy_units_2temp);
            Lev_ThisApplication.setToggleText(this.unitsTemperatureButton1, unitsTemp1Label);
            this.unitsTemperatureButton1.setOnClickListener(new SettingsClickListener2(this, 20));
            this.unitsTemperatureButton2 = contentView.findViewById(R.id.unitsTemp2);
            String unitsTemp2Label = this.resources.getString(R.string.a6_lbl_use_fancy_units_distance) + "\n" + this.resources.getString(R.string.a6_lbl_use_fancy_units_2temp);
            Lev_ThisApplication.setToggleText(this.unitsTemperatureButton2, unitsTemp2Label);
            this.unitsTemperatureButton2.setOnClickListener(new SettingsClickListener2(this, 21));
            this.unitsTemperatureButton3 = contentView.findViewById(R.id.unitsTemp3);
            String unitsTemp3Label = this.resources.getString(R.string.a6_lbl_use_fancy_units_distance) + "\n" + this.resources.getString(R.string.a6_lbl_use_fancy_units_3temp);
            Lev_ThisApplication.setToggleText(this.unitsTemperatureButton3, unitsTemp3Label);
            this.unitsTemperatureButton3.setOnClickListener(new SettingsClickListener2(this, 22));
            this.unitsTemperatureButton4 = contentView.findViewById(R.id.unitsTemp4);
            String unitsTemp4Label = this.resources.getString(R.string.a6_lbl_use_fancy_units_distance) + "\n" + this.resources.getString(R.string.a6_lbl_use_fancy_units_4temp);
            Lev_ThisApplication.setToggleText(this.unitsTemperatureButton4, unitsTemp4Label);
            this.unitsTemperatureButton4.setOnClickListener(new SettingsClickListener2(this, 23));

            this.unitsExtraButton1 = contentView.findViewById(R.id.unitsExtras1);
            this.unitsExtraButton2 = contentView.findViewById(R.id.unitsExtras2);
            this.unitsExtraButton1.setOnClickListener(new SettingsClickListener2(this, 24));
            this.unitsExtraButton2.setOnClickListener(new SettingsClickListener2(this, 25));

            // Both calls come last because renderMember needs the inflater and the list layout,
            // and loadSettings reads every button field assigned above.
            renderMember(sensor);
            loadSettings();

            this.dialogHolder.showDialog();

        } catch (Exception e) {
            // Unlike the constructor, which uses reportError, failures here go to logError with
            // the ".showDialog: " tag and are not rethrown.
            app.logError(str, e);
        }
    }



}
