/*
 * Drives one expandable section of a group screen that scans for Bluetooth LE advertisements,
 * turns them into BeaconDevice entries and shows one row per device, alongside devices fed in from
 * an API source. The constructor binds every control inside the passed grid, wires click listeners
 * that call back into this object by kind number, and selects an initial filter tab.
 * scanBleBeacons starts or stops the platform LE scan with scanCallback. Results come back through
 * processScanResult into processScanBytes3, which classifies the raw advertisement, finds or
 * creates the device in beacons, lets it parse itself and hands it to placeBeaconView and
 * addBeaconView to draw. The beacons list, logText and the two timers are shared state that
 * showStatus and the stop path reset together.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import app.beacon.BeaconDevice;
import app.beacon.ScanPacket;
import app.beacon.ServiceData;
import app.compat.ScanSettingsCompat;
import app.device.AppSettings;
import app.device.RepeatingTimer;
import app.device.Util;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The subtitle, icon, host and checked fields set in this class are inherited from ViewModelBase.
 */
public final class BeaconMemberView extends ViewModelBase {
    public BeaconScanner beaconScanner;
    /**
     * True from the moment a start request passes every check in scanBleBeacons until a stop.
     * addBeaconView and the count texts read it to add the scanning suffix, and refreshScanState
     * reads it to decide whether a stop call is needed.
     */
    public boolean scanning;
    public boolean pendingStart;
    public int minRows;
    public int maxRows;
    public int lastRssi;
    public int padding;
    public int spacing;
    public int iconSize;
    public final MainController parentScreen;
    /**
     * restartScanTimer only creates timerA while timerB is non-null. Every stop path,
     * scanBleBeacons(false) and showStatus alike, stops and clears both timers.
     */
    public RepeatingTimer timerA = null;
    public RepeatingTimer timerB = null;
    /**
     * Listener objects handed to timers; the one with index 0 is what restartScanTimer gives to
     * timerA.
     */
    public final IndexedClickListener scanTickCallback = new IndexedClickListener(this, 0);
    public final IndexedClickListener pollCallback = new IndexedClickListener(this, 1);
    /**
     * Built once in the constructor and kept, because stopScan must receive the same callback
     * object that startScan was given for the platform to end that scan.
     */
    public BleScanCallback scanCallback = null;
    public final ViewGroup rootView;
    public final ViewGroup containerView;
    public final RelativeLayout infoRegion;
    public final Button scanButton;
    public final LinearLayout panelLayout;
    public final LinearLayout detailsLayout;
    public final GridLayout sensorGridA;
    public final GridLayout sensorGridB;
    public final GridLayout sensorGridC;
    public final GridLayout sensorGridD;
    public final GridLayout sensorGridE;
    public final GridLayout sensorGridF;
    public final TextView titleView;
    public final ToggleButton hideToggle;
    public final ToggleButton rangeToggle;
    public final Button logButton;
    /**
     * One rolling log buffer with the newest line first, capped at 4000 characters by appendLog.
     * logButton and clearButton both display this same buffer, whichever of them appendLog was
     * last passed.
     */
    public String logText;
    public final ToggleButton sensorSettingsToggle;
    public final ToggleButton bluetoothToggle;
    public final LinearLayout leftList;
    public final LinearLayout beaconList;
    public final TextView statusView;
    public final TextView messageView;
    public final LinearLayout emptyPanel;
    public final LinearLayout extraPanel;
    public final ToggleButton scanToggle;
    public final ToggleButton bulletListToggle;
    public final ToggleButton strengthSortToggle;
    public final ToggleButton detailsToggle;
    public final ToggleButton addressToggle;
    public final ToggleButton listFiltersToggle;
    public final ToggleButton wheelSelectorToggle;
    public final Button clearButton;
    public final ToggleButton refreshToggle;
    public final ProgressBar progressBar;
    public final TextView nameView;
    public final TextView addressView;
    public final TextView rssiView;
    public final ToggleButton rssiIndicatorToggle;
    public final ToggleButton batteryIndicatorToggle;
    public final ToggleButton advancedToggle;
    public final ToggleButton memberInfoToggle;
    public final ToggleButton serviceListToggle;
    public final TextView countView;
    public final TextView countTextView;
    public final LinearLayout noneFilterLayout;
    public final LinearLayout userFilterLayout;
    public final LinearLayout othersFilterLayout;
    public final LinearLayout beaconFilterLayout;
    public final LinearLayout buttonFilterLayout;
    public final LinearLayout iosFilterLayout;
    public final LinearLayout typeFilterLayout;
    public final LinearLayout adminFilterLayout;
    public final LinearLayout manufFilterLayout;
    public final ToggleButton filtersInfoToggle;
    public final ToggleButton noneFilterToggle;
    public final ToggleButton userFilterToggle;
    public final ToggleButton othersFilterToggle;
    public final ToggleButton beaconFilterToggle;
    public final ToggleButton buttonFilterToggle;
    public final ToggleButton iosFilterToggle;
    public final ToggleButton typeFilterToggle;
    public final ToggleButton adminFilterToggle;
    public final ToggleButton manufFilterToggle;
    public final ToggleButton serviceFilterToggle;
    /**
     * Every device seen or fed in, in order of first sight. In this class only the two
     * findOrCreate methods add to it, each after a search by addrKey, so a key appears at most
     * once; showStatus clears it.
     */
    public final ArrayList beacons;
    public String logTag;
    // the same objects under the names ScanResultRunnable and SensorClickListener use
    public final MainController controller;
    public final ActiveConfig loginInfo;
    public final TextView txtNameView;
    public final TextView txtStatusView;
    public final TextView txtRsrpView;
    public final TextView scanProgressView;
    public final ToggleButton whysorScanToggle;
    public final ToggleButton whysorLoginToggle;
    public final ToggleButton txtScan;
    public final ToggleButton tmrScanOn;
    public final ToggleButton helpToggle;
    public final ToggleButton valuesToggle;
    public final ToggleButton readingToggle;
    // and under the names SettingsClickListener4 and DeviceIconClickListener use
    public final TextView secondCountTextView;
    public final LinearLayout secondBeaconList;
    public final ToggleButton secondClearToggle;
    public final ToggleButton toggleK;
    public final ToggleButton toggleL;
    public final ToggleButton toggleM;
    public final ToggleButton toggleC;
    public final ToggleButton toggleD;
    public final ToggleButton toggleE;
    public final ToggleButton toggleW;
    public final ToggleButton toggleG;
    public final ToggleButton toggleN;

    /**
     * Binds the section to the grid holding its layout and to the group config. The grid serves as
     * both rootView and containerView, so every findViewById below searches that grid. All filter
     * toggles and filter layouts must be bound before selectFilter touches them near the end.
     */
    public BeaconMemberView(MainController controller, GridLayout grid, ActiveConfig config) {
        parentScreen = controller;
        logTag = "MemberIconsGrid".concat(".GroupSectionSensors");
        String tag = logTag.concat(": ");
        Lev_ThisApplication app = controller.app;
        // The saved filter text is stored without colons and in upper case so placeBeaconView can
        // match it against names treated the same way; a saved "aa:bb" becomes "AABB" and matches
        // a device id shown as "AA:BB:CC:DD:EE:FF". With no saved value, the current
        // app.sensorFilterText is the default.
        String filterText = app.prefs.getString("SensorScanFilterText", app.sensorFilterText).replace(":", "");
        app.sensorFilterText = filterText.toUpperCase(app.locale);
        // The RSSI threshold falls back to the value already on the app; placeBeaconView only
        // applies it when it is above app.sensorRssiMin.
        app.sensorRssiThreshold = app.prefs.getInt("SensorScanFilterRssiThreshold", app.sensorRssiThreshold);
        scanCallback = new BleScanCallback(1, this);
        Resources resources = controller.resources;
        // This subtitle from resources is replaced a few lines below by the title view's own text.
        subtitle = resources.getString(R.string.label_sensors);
        host = config;
        rootView = grid;
        containerView = grid;
        int screenWidthDp = app.getScreenWidthDp();
        infoRegion = (RelativeLayout) containerView.findViewById(R.id.sensor_info_region);
        infoRegion.setVisibility(View.VISIBLE);
        scanButton = (Button) containerView.findViewById(R.id.button_member_title);
        scanButton.setVisibility(View.VISIBLE);
        panelLayout = (LinearLayout) containerView.findViewById(R.id.content_panel);
        panelLayout.setVisibility(View.GONE);
        scanButton.setOnClickListener(new SensorClickListener(this, tag, 0));
        detailsLayout = (LinearLayout) containerView.findViewById(R.id.content_member_details);
        detailsLayout.setOnClickListener(new ToggleResetListener(0));
        detailsLayout.setVisibility(View.GONE);
        sensorGridA = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_a);
        sensorGridA.setColumnCount(1);
        sensorGridA.removeAllViewsInLayout();
        sensorGridA.setVisibility(View.VISIBLE);
        sensorGridB = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_b);
        sensorGridB.setColumnCount(1);
        sensorGridB.removeAllViewsInLayout();
        sensorGridB.setVisibility(View.VISIBLE);
        sensorGridC = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_c);
        sensorGridC.setColumnCount(1);
        sensorGridC.removeAllViewsInLayout();
        sensorGridC.setVisibility(View.VISIBLE);
        sensorGridD = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_d);
        sensorGridD.setColumnCount(1);
        sensorGridD.removeAllViewsInLayout();
        sensorGridD.setVisibility(View.VISIBLE);
        sensorGridE = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_e);
        sensorGridE.setColumnCount(1);
        sensorGridE.removeAllViewsInLayout();
        sensorGridE.setVisibility(View.VISIBLE);
        sensorGridF = (GridLayout) containerView.findViewById(R.id.id_sensor_grid_f);
        sensorGridF.setColumnCount(1);
        sensorGridF.removeAllViewsInLayout();
        sensorGridF.setVisibility(View.VISIBLE);
        GridLayout filterGrid = (GridLayout) containerView.findViewById(R.id.id_sensor_filters_grid);
        // One filter column per 104 dp of screen width, rounded down: a 411 dp wide screen gives 3
        // columns, a 600 dp one gives 5.
        filterGrid.setColumnCount(screenWidthDp / 104);
        filterGrid.setVisibility(View.VISIBLE);
        titleView = (TextView) containerView.findViewById(R.id.label_member_title);
        titleView.setVisibility(View.VISIBLE);
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order, so
        // index 0 makes the title's left drawable the section icon.
        icon = titleView.getCompoundDrawables()[0];
        subtitle = titleView.getText().toString();
        sensorGridA.invalidate();
        sensorGridB.invalidate();
        sensorGridC.invalidate();
        sensorGridD.invalidate();
        sensorGridE.invalidate();
        sensorGridF.invalidate();
        hideToggle = (ToggleButton) containerView.findViewById(R.id.toggle_hide_row);
        hideToggle.setVisibility(View.GONE);
        hideToggle.setOnClickListener(new SensorClickListener(this, tag, 3));
        rangeToggle = (ToggleButton) containerView.findViewById(R.id.toggle_range);
        rangeToggle.setVisibility(View.VISIBLE);
        rangeToggle.setOnClickListener(new SettingsClickListener4(this, 9));
        logButton = (Button) containerView.findViewById(R.id.button_log);

        // logText starts empty, and logButton shows that empty buffer until appendLog writes to
        // it.
        logText = "";
        logButton.setText(logText);
        logButton.setOnClickListener(new SettingsClickListener4(this, 15));
        logButton.setVisibility(View.GONE);
        rangeToggle.setChecked(false);
        sensorSettingsToggle = (ToggleButton) containerView.findViewById(R.id.toggle_singles);
        sensorSettingsToggle.setVisibility(View.GONE);
        sensorSettingsToggle.setOnClickListener(new SettingsClickListener4(this, 17));
        bluetoothToggle = (ToggleButton) containerView.findViewById(R.id.toggle_bluetooth_onoff);
        bluetoothToggle.setVisibility(View.GONE);
        String toolTip = resources.getString(R.string.tip_bluetooth_state) + "\n" + resources.getString(R.string.label_this_device);
        Lev_ThisApplication.setTooltip(bluetoothToggle, toolTip);
        bluetoothToggle.setOnClickListener(new SensorClickListener(this, tag, 5));
        // The Bluetooth toggle is hidden but already set to match the current blocked and enabled
        // states, so it is correct when scanBleBeacons later reveals it.
        app.updateBluetoothToggle(bluetoothToggle, app.isBluetoothBlocked(), app.isBluetoothEnabled());
        leftList = (LinearLayout) containerView.findViewById(R.id.member_list_left);
        leftList.removeAllViews();
        beaconList = (LinearLayout) containerView.findViewById(R.id.member_list_right);
        beaconList.removeAllViews();
        statusView = (TextView) containerView.findViewById(R.id.label_status);
        statusView.setVisibility(View.GONE);
        messageView = (TextView) containerView.findViewById(R.id.label_message);
        messageView.setVisibility(View.GONE);
        emptyPanel = (LinearLayout) containerView.findViewById(R.id.member_list_right_padded_empty);
        emptyPanel.setVisibility(View.VISIBLE);
        LinearLayout panel = (LinearLayout) containerView.findViewById(R.id.member_list_right_padded);
        panel.setVisibility(View.VISIBLE);
        extraPanel = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_v);
        extraPanel.setVisibility(View.GONE);
        extraPanel.setOnClickListener(new ToggleResetListener(0));
        scanToggle = (ToggleButton) containerView.findViewById(R.id.toggle_start_stop);
        scanToggle.setVisibility(View.VISIBLE);
        scanToggle.setOnClickListener(new SensorClickListener(this, tag, 6));
        ToggleButton toggle = (ToggleButton) containerView.findViewById(R.id.toggle_clear);
        toggle.setVisibility(View.GONE);
        toggle.setOnClickListener(new SensorClickListener(this, tag, 7));
        bulletListToggle = (ToggleButton) containerView.findViewById(R.id.toggle_bullet_list);
        bulletListToggle.setVisibility(View.VISIBLE);
        bulletListToggle.setOnClickListener(new SettingsClickListener4(this, 5));
        strengthSortToggle = (ToggleButton) containerView.findViewById(R.id.toggle_strength_sort);
        strengthSortToggle.setVisibility(View.VISIBLE);
        strengthSortToggle.setOnClickListener(new SettingsClickListener4(this, 16));
        strengthSortToggle.setChecked(false);
        detailsToggle = (ToggleButton) containerView.findViewById(R.id.toggle_show_details);
        detailsToggle.setVisibility(View.VISIBLE);
        detailsToggle.setOnClickListener(new SettingsClickListener4(this, 18));
        addressToggle = (ToggleButton) containerView.findViewById(R.id.toggle_show_address);
        addressToggle.setVisibility(View.GONE);
        addressToggle.setOnClickListener(new SettingsClickListener4(this, 19));
        listFiltersToggle = (ToggleButton) containerView.findViewById(R.id.toggle_list_filters);
        listFiltersToggle.setVisibility(View.VISIBLE);
        listFiltersToggle.setOnClickListener(new SensorClickListener(this, tag, 8));
        wheelSelectorToggle = (ToggleButton) containerView.findViewById(R.id.toggle_wheel_selector);
        wheelSelectorToggle.setVisibility(View.VISIBLE);
        wheelSelectorToggle.setOnClickListener(new SettingsClickListener4(this, 20));
        clearButton = (Button) containerView.findViewById(R.id.button_clear);

        logText = "";
        clearButton.setText(logText);
        clearButton.setOnClickListener(new SettingsClickListener4(this, 21));
        clearButton.setVisibility(View.GONE);
        wheelSelectorToggle.setChecked(false);
        refreshToggle = (ToggleButton) containerView.findViewById(R.id.toggle_refresh);
        refreshToggle.setVisibility(View.GONE);
        progressBar = (ProgressBar) containerView.findViewById(R.id.progress_circular);
        progressBar.setVisibility(View.GONE);
        // The refresh toggle and progress spinner are shown while the rest of the constructor
        // runs, and setRefreshVisible(FALSE) hides them again at its end.
        setRefreshVisible(Boolean.TRUE);
        containerView.invalidate();

        nameView = (TextView) containerView.findViewById(R.id.text_member_name);
        nameView.setOnLongClickListener(new ToggleTextLongClickListener(8));
        nameView.setTag("");
        nameView.setText("");
        nameView.setVisibility(View.GONE);

        addressView = (TextView) containerView.findViewById(R.id.text_member_address);
        addressView.setOnLongClickListener(new ToggleTextLongClickListener(9));
        addressView.setTag("");
        addressView.setText("");
        addressView.setVisibility(View.GONE);

        rssiView = (TextView) containerView.findViewById(R.id.text_rssi);
        rssiView.setOnLongClickListener(new ToggleTextLongClickListener(7));
        rssiView.setTag("");
        rssiView.setText("");
        rssiView.setVisibility(View.GONE);

        rssiIndicatorToggle = (ToggleButton) containerView.findViewById(R.id.toggle_indicator_rssi);
        rssiIndicatorToggle.setVisibility(View.VISIBLE);
        rssiIndicatorToggle.setOnClickListener(new SensorClickListener(this, tag, 1));

        batteryIndicatorToggle = (ToggleButton) containerView.findViewById(R.id.toggle_indicator_battery);
        batteryIndicatorToggle.setVisibility(View.GONE);
        batteryIndicatorToggle.setOnClickListener(new SensorClickListener(this, tag, 2));

        advancedToggle = (ToggleButton) containerView.findViewById(R.id.toggle_advanced_settings);
        advancedToggle.setVisibility(View.VISIBLE);
        advancedToggle.setOnClickListener(new SettingsClickListener4(this, 0));

        memberInfoToggle = (ToggleButton) containerView.findViewById(R.id.toggle_member_info);
        memberInfoToggle.setVisibility(View.GONE);
        memberInfoToggle.setOnClickListener(new SettingsClickListener4(this, 1));
        memberInfoToggle.setChecked(false);

        serviceListToggle = (ToggleButton) containerView.findViewById(R.id.toggle_service_list);
        serviceListToggle.setVisibility(View.GONE);
        serviceListToggle.setOnClickListener(new SettingsClickListener4(this, 2));

        countView = (TextView) containerView.findViewById(R.id.member_count_summary);
        // Both count labels start with the none-found text. addBeaconView later writes to
        // countView when the type filter is checked and to countTextView otherwise.
        countView.setText(resources.getString(R.string.label_none_found));

        countTextView = (TextView) containerView.findViewById(R.id.member_count);
        countTextView.setText(resources.getString(R.string.label_none_found));
        noneFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_g);
        noneFilterLayout.setVisibility(View.GONE);
        noneFilterLayout.setOnClickListener(new ToggleResetListener(0));
        userFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_h);
        userFilterLayout.setVisibility(View.GONE);
        userFilterLayout.setOnClickListener(new ToggleResetListener(0));
        othersFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_i);
        othersFilterLayout.setVisibility(View.GONE);
        othersFilterLayout.setOnClickListener(new ToggleResetListener(0));
        beaconFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_j);
        beaconFilterLayout.setVisibility(View.GONE);
        beaconFilterLayout.setOnClickListener(new ToggleResetListener(0));
        buttonFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_k);
        buttonFilterLayout.setVisibility(View.GONE);
        buttonFilterLayout.setOnClickListener(new ToggleResetListener(0));
        iosFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_l);
        iosFilterLayout.setVisibility(View.GONE);
        iosFilterLayout.setOnClickListener(new ToggleResetListener(0));
        typeFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_m);
        typeFilterLayout.setVisibility(View.GONE);
        typeFilterLayout.setOnClickListener(new ToggleResetListener(0));
        adminFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_n);
        adminFilterLayout.setVisibility(View.GONE);
        adminFilterLayout.setOnClickListener(new ToggleResetListener(0));
        manufFilterLayout = (LinearLayout) containerView.findViewById(R.id.sensor_filter_layout_o);
        manufFilterLayout.setVisibility(View.GONE);
        manufFilterLayout.setOnClickListener(new ToggleResetListener(0));
        // Each filter toggle starts unchecked; selectFilter at the end checks exactly one of them
        // and shows its layout.
        filtersInfoToggle = (ToggleButton) containerView.findViewById(R.id.toggle_what_filters);
        Lev_ThisApplication.setTooltip(filtersInfoToggle, resources.getString(R.string.tip_sensor_filters));
        filtersInfoToggle.setOnClickListener(new SensorClickListener(this, tag, 4));
        noneFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_none);
        noneFilterToggle.setChecked(false);
        noneFilterToggle.setOnClickListener(new SettingsClickListener4(this, 3));
        noneFilterToggle.setVisibility(View.GONE);
        userFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_user);
        userFilterToggle.setChecked(false);
        userFilterToggle.setOnClickListener(new SettingsClickListener4(this, 4));
        othersFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_others);
        othersFilterToggle.setChecked(false);
        othersFilterToggle.setOnClickListener(new SettingsClickListener4(this, 6));
        beaconFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_beacon);
        beaconFilterToggle.setChecked(false);
        beaconFilterToggle.setOnClickListener(new SettingsClickListener4(this, 7));
        buttonFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_button);
        buttonFilterToggle.setChecked(false);
        buttonFilterToggle.setOnClickListener(new SettingsClickListener4(this, 8));
        iosFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_ios);
        iosFilterToggle.setChecked(false);
        iosFilterToggle.setOnClickListener(new SettingsClickListener4(this, 10));
        iosFilterToggle.setVisibility(View.GONE);
        typeFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_type);
        typeFilterToggle.setChecked(false);
        Pattern pattern = app.groupPattern;
        // The type filter is offered only when group pattern matching is on and the group's name
        // fits app.groupPattern as a whole, since matches() needs the entire name to fit, not a
        // substring.
        if (app.groupPatternEnabled && host.group.name != null
                && pattern.matcher(host.group.name).matches()) {
            typeFilterToggle.setVisibility(View.VISIBLE);
            typeFilterToggle.setChecked(false);
            typeFilterToggle.setOnClickListener(new SettingsClickListener4(this, 11));
        } else {
            typeFilterToggle.setVisibility(View.GONE);
        }
        adminFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_admin);
        // Outside admin mode the admin filter stays hidden and gets no click listener.
        if (app.adminMode) {
            adminFilterToggle.setVisibility(View.VISIBLE);
            adminFilterToggle.setChecked(false);
            adminFilterToggle.setOnClickListener(new SettingsClickListener4(this, 12));
        } else {
            adminFilterToggle.setVisibility(View.GONE);
        }
        manufFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_manuf);
        manufFilterToggle.setVisibility(View.VISIBLE);
        manufFilterToggle.setChecked(false);
        manufFilterToggle.setOnClickListener(new SettingsClickListener4(this, 13));
        serviceFilterToggle = (ToggleButton) containerView.findViewById(R.id.toggle_filter_service);
        serviceFilterToggle.setChecked(false);
        // The service filter always gets its listener but is only shown when
        // app.serviceFilterEnabled is set.
        serviceFilterToggle.setVisibility(app.serviceFilterEnabled ? View.VISIBLE : View.GONE);
        serviceFilterToggle.setOnClickListener(new SettingsClickListener4(this, 14));
        TextView spacer = (TextView) containerView.findViewById(R.id.sensor_filter_spacer);
        filterGrid.removeAllViews();
        if (hideToggle.getVisibility() == View.VISIBLE) {
            filterGrid.addView(hideToggle);
        }
        // Same test as the one that showed the type toggle, so the first tab is the type filter
        // exactly when that toggle is visible and the user filter in every other case.
        if (app.groupPatternEnabled && host.group.name != null && pattern.matcher(host.group.name).matches()) {
            selectFilter(typeFilterToggle);
        } else {
            selectFilter(userFilterToggle);
        }
        this.controller = controller;
        loginInfo = config;
        txtNameView = nameView;
        txtStatusView = addressView;
        txtRsrpView = rssiView;
        scanProgressView = messageView;
        // the toggles the SensorClickListener kinds 1, 2, 4 and 8 are set on
        whysorScanToggle = txtScan = rssiIndicatorToggle;
        whysorLoginToggle = tmrScanOn = batteryIndicatorToggle;
        helpToggle = filtersInfoToggle;
        valuesToggle = listFiltersToggle;
        readingToggle = refreshToggle;
        // the list of API devices beside the list of scanned beacons
        secondCountTextView = countView;
        secondBeaconList = leftList;
        // the toggles the SettingsClickListener4 kinds 0, 1, 2, 5, 16, 17, 18, 19 and 20 are set on
        secondClearToggle = toggleK = advancedToggle;
        toggleL = memberInfoToggle;
        toggleM = serviceListToggle;
        toggleC = bulletListToggle;
        toggleD = strengthSortToggle;
        toggleE = detailsToggle;
        toggleW = sensorSettingsToggle;
        toggleG = addressToggle;
        toggleN = wheelSelectorToggle;
        beacons = new ArrayList<>();
        // scanning is still false here, so this only unchecks the scan toggle and sends no stop
        // request.
        refreshScanState();
        setRefreshVisible(Boolean.FALSE);
        containerView.invalidate();
    }

    /**
     * Stops a running scan first, then sets the scan toggle to the flag. If scanBleBeacons returns
     * early on a failed check, scanning keeps its old value and the toggle stays checked; with no
     * scan running, the call only unchecks the toggle.
     */
    public final void refreshScanState() {
        String logPrefix = "MemberIconsGrid".concat(".BLE_Beacon_scanning_OFF: ");
        if (scanning) {
            scanBleBeacons(false);
        }
        scanToggle.setChecked(scanning);
    }

    /**
     * Works on the app-wide scanner, not this section's own beaconScanner field. It asks that
     * scanner to stop and to pause until 60 seconds past current server time, so with server time
     * T its context gets scanPauseUntil = T + 60000. TaskDispatchRunnable is then posted to run
     * 150 ms later, after the stop flag is already set. When the app has no shared scanner, the
     * delayed task is still posted.
     */
    public final void scheduleScan() {
        String logPrefix = "MemberIconsGrid".concat(".BLE_Beacon_scanning_ON: ");
        BeaconScanner scanner = parentScreen.app.beaconScanner;
        if (scanner != null) {
            scanner.stopPending = true;
            scanner.context.scanPauseUntil = scanner.lock.getServerTime() + 60000L;
        }
        containerView.postDelayed(new TaskDispatchRunnable(this, logPrefix), 150L);
    }

    /**
     * Replaces timerA with a fresh one, but only while timerB exists; with timerB null the old
     * timerA is stopped and nothing new starts. The no-argument Handler binds to the calling
     * thread's looper, and the timer fires scanTickCallback with a period of 2998 in
     * RepeatingTimer's units.
     */
    public final void restartScanTimer() {
        RepeatingTimer timer = timerA;
        if (timer != null) {
            timer.stop();
        }
        timerA = null;
        if (timerB != null) {
            timerA = new RepeatingTimer(new Handler(), scanTickCallback, 2998);
            timerA.start();
        }
    }

    /**
     * Fills the row already stored in beacon.view with icons, names and any saved member link,
     * refreshes the device count and writes a log line. placeBeaconView sets beacon.view just
     * before calling this, so the row is expected to be there. Anything thrown, including from a
     * missing child view, is logged and leaves the row as far as it got.
     */
    public final void addBeaconView(BeaconDevice beacon) {
        CompoundButton typeFilter = typeFilterToggle;
        MainController controller = parentScreen;
        Lev_ThisApplication app = controller.app;
        Locale locale = app.formatLocale;
        ViewGroup previousView = beacon.view;
        try {
            int size = beacons.size();
            boolean scanning = this.scanning;
            Resources resources = controller.resources;
            // While scanning the count reads like "<devices label> 4 : <scanning label>..",
            // otherwise "<devices label> 4 ". The number is the size of beacons, which can exceed
            // the rows shown, because placeBeaconView may filter devices out.
            String suffix = scanning ? ": " + resources.getString(R.string.label_scanning) + ".." : "";
            String format = String.format(app.formatLocale, "%s %d %s", resources.getString(R.string.label_devices), Integer.valueOf(size), suffix);
            // The type filter tab decides which count label and which log button get the update;
            // both log buttons still show the one shared logText.
            if (typeFilter.isChecked()) {
                countView.setText(format);
            } else {
                countTextView.setText(format);
            }
            ViewGroup itemView = beacon.view;
            // Devices with typeCode 9100 are logged without an RSSI value; every other device logs
            // type name, display id and RSSI.
            String logLine = beacon.typeCode == 9100
                    ? beacon.typeName + " '" + beacon.getDisplayId() + "'"
                    : String.format(app.formatLocale, "%s '%s' rssi = %d", beacon.typeName, beacon.getDisplayId(), Integer.valueOf(beacon.rssi));
            appendLog(typeFilter.isChecked() ? clearButton : logButton, logLine);
            Button deviceButton = (Button) itemView.findViewById(R.id.button_device);
            TextView linkMemberView = (TextView) itemView.findViewById(R.id.text_link_member);
            TextView memberLabel = (TextView) itemView.findViewById(R.id.text_member_label);
            TextView mainIcon = (TextView) itemView.findViewById(R.id.image_status_0);
            TextView memberIcon = (TextView) itemView.findViewById(R.id.image_member_icon);
            TextView statusIcon1 = (TextView) itemView.findViewById(R.id.image_status_1);
            TextView statusIcon2 = (TextView) itemView.findViewById(R.id.image_status_2);
            TextView badgeIcon = (TextView) itemView.findViewById(R.id.image_bullet_list_item);
            statusIcon1.setVisibility(View.GONE);
            statusIcon2.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
            // Icons follow the first kind flag that is set, in this order, so a device with
            // several flags gets the icons of the earliest. Status icon 1 is shown only for the
            // first two kinds, and only the final fallback leaves the badge hidden.
            if (beacon.isType1) {
                Lev_ThisApplication.setLeftDrawable(mainIcon, app.icons.sensorIcon);
                statusIcon1.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(statusIcon1, beacon.getStatusIcon());
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.minewBadge);
            } else if (beacon.isType6) {
                Lev_ThisApplication.setLeftDrawable(mainIcon, app.icons.sensorIcon);
                statusIcon1.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(statusIcon1, app.icons.uuidBeaconIcon);
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.beaconBadge);
            } else if (beacon.isType0) {
                Lev_ThisApplication.setLeftDrawable(mainIcon, beacon.getTypeIcon());
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.blueMaestroBadge);
            } else if (beacon.isType3) {
                Lev_ThisApplication beaconApp = beacon.app;
                Drawable drawable;
                // Type codes 311 to 313 get the device icon; every other code of this kind gets
                // the generic one.
                switch (beacon.typeCode) {
                    case 311:
                    case 312:
                    case 313:
                        drawable = beaconApp.icons.appleDeviceIcon;
                        break;
                    default:
                        drawable = beaconApp.icons.genericIcon;
                        break;
                }
                Lev_ThisApplication.setLeftDrawable(mainIcon, drawable);
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.appleBadge);
            } else if (beacon.isType89) {
                Lev_ThisApplication.setLeftDrawable(mainIcon, beacon.app.icons.genericIcon);
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.beaconBadge);
            } else if (beacon.isConfig) {
                int typeCode = beacon.typeCode;
                Lev_ThisApplication beaconApp = beacon.app;
                // Only config devices with typeCode 9000 or 9100 get the API-device icon; other
                // config devices get the generic one.
                Drawable drawable = typeCode != 9000 && typeCode != 9100 ? beaconApp.icons.genericIcon : beaconApp.icons.apiDeviceIcon;
                Lev_ThisApplication.setLeftDrawable(mainIcon, drawable);
                badgeIcon.setVisibility(View.VISIBLE);
                Lev_ThisApplication.setLeftDrawable(badgeIcon, app.icons.apiBadge);
            } else {
                Lev_ThisApplication.setLeftDrawable(mainIcon, app.icons.sensorIcon);
            }
            // bindView runs after the icons are set and before the link and label views are
            // hidden, so the visibility chosen below for those two views wins over anything
            // bindView sets on them.
            beacon.bindView(itemView);
            linkMemberView.setVisibility(View.GONE);
            memberLabel.setVisibility(View.GONE);
            LinearLayout rowLayout = (LinearLayout) itemView.findViewById(R.id.layout_outer);
            rowLayout.setTag(beacon.isConfig ? "" + (String) beacon.deviceRecord.context : beacon.getDisplayId()); // the name placeBeaconView finds the row by
            String rowTag = (String) rowLayout.getTag();
            TextView infoText = (TextView) itemView.findViewById(R.id.text_saved_info);
            Long sensorId = beacon.idKey;
            // A member record is looked up only for devices with an idKey, and only under the
            // active group's owner. With no key, or no stored record, the row shows no member
            // data.
            MemberRecord record = sensorId != null ? app.database.memberDao.findBySensor(controller.activeGroup.owner.id, sensorId) : null;
            memberLabel.setTag(record);
            if (record == null) {
                infoText.setVisibility(View.GONE);
                memberLabel.setVisibility(View.GONE);
                // The link-member view is offered only when there is a key to link and the host
                // config allows editing.
                linkMemberView.setVisibility((beacon.idKey == null || !host.canEdit) ? View.GONE : View.VISIBLE);
            } else {
                if (record.deviceName != null && !record.deviceName.isEmpty()) {
                    // A non-empty device name saved on the member record replaces the beacon's own
                    // name through setName.
                    beacon.setName(record.deviceName);
                }
                linkMemberView.setVisibility(View.GONE);
                memberLabel.setVisibility(View.VISIBLE);
                memberLabel.setText(record.firstName);
                infoText.setVisibility(View.VISIBLE);
                // Shows the stored position to six decimals and the last scan time, for example
                // "52.123456, 4.654321 @<time>", with "?????" given to formatTime as its fallback
                // text. The text colour comes from app.ageColor for that same time.
                infoText.setText(String.format(app.locale, "%.06f, %.06f @%s", record.latitude, record.longitude, controller.clock.formatTime(record.bmSensorLastScanMs, "?????")));
                infoText.setTextColor(app.ageColor(record.bmSensorLastScanMs));
                Lev_ThisApplication.setLeftDrawable(memberIcon, app.icons.getMemberIcon(record.memberIcon));
            }
            RelativeLayout infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            infoLayout.setTag(beacon);
            // The info area carries the beacon as its tag. Both listeners get the device button,
            // and the tap listener also gets the member label, whose tag holds the record or null.
            infoLayout.setOnClickListener(new DeviceIconClickListener(this, deviceButton, beacon, memberLabel));
            infoLayout.setOnLongClickListener(new LongClickToggleListener(this, deviceButton));
            // a freshly inflated row is not yet attached to the list
            if (previousView == null) {
                beaconList.addView(itemView);
            }
            // The empty-list panel is hidden once the list has any row; showStatus is what shows
            // it again.
            if (beaconList.getChildCount() > 0) {
                emptyPanel.setVisibility(View.GONE);
            }
            // With strength sort on, rows are reordered after every update, so a changed sort
            // value moves its row at once.
            if (strengthSortToggle.isChecked()) {
                sortBeaconViews();
            }
        } catch (Exception e) {
            app.logError(e, "MemberIconsGrid.addAnyBeaconUI: ", null);
        }
    }

    /**
     * Maps a scanned packet to its single BeaconDevice entry and stamps that entry with the
     * packet's scan time. It returns null when the address yields no key, otherwise the first
     * entry whose addrKey equals the key, or a new entry built from the BluetoothDevice and
     * appended to beacons. The search is linear in the number of devices. On an exception the
     * error is logged and whatever was found or built so far is returned, which may be null.
     */
    public final BeaconDevice findOrCreateBeacon(ScanPacket packet) {
        BeaconDevice beacon = null;
        Lev_ThisApplication app = parentScreen.app;
        Locale loc = app.formatLocale;
        try {
            // The key comes from the address string, so packets match the same entry only while
            // the device keeps the same address.
            Long sensorId = app.addressToKey(packet.device.getAddress());
            if (sensorId == null) {
                return null;
            }
            boolean found = false;
            Iterator iter = beacons.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                }
                BeaconDevice device = (BeaconDevice) iter.next();
                if (device.addrKey == sensorId.longValue()) {
                    beacon = device;
                    found = true;
                    break;
                }
            }
            if (!found) {
                beacon = new BeaconDevice(packet.device);
                beacons.add(beacon);
            }
            beacon.scanTime = packet.scanTime;
        } catch (Exception ex) {
            app.logError(ex, "MemberIconsGrid.getAnyBeacon_UI: " + " Exception: ", null);
        }
        return beacon;
    }

    /**
     * Same find-or-append as findOrCreateBeacon, but keyed by the API sensor's sensorId, with new
     * entries built from the sensor and the current server time. A null id returns null without
     * touching the list. Both methods compare against addrKey, so a scanned device and an API
     * sensor that yield the same key share one entry. Any exception, including a failed cast of
     * editText to Long, is logged and the entry found or built so far is returned.
     */
    public final BeaconDevice findOrCreateBeaconFromApi(WhysorDevice sensor) {
        BeaconDevice beacon = null;
        MainController controller = parentScreen;
        Lev_ThisApplication app = controller.app;
        Locale locale = app.formatLocale;
        try {
            Long id = (Long) sensor.sensorId;
            if (id == null) {
                return null;
            }
            boolean found = false;
            BeaconDevice match = null;
            Iterator iter = beacons.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                }
                BeaconDevice device = (BeaconDevice) iter.next();
                if (device.addrKey == id.longValue()) {
                    match = device;
                    found = true;
                    break;
                }
            }
            if (!found) {
                beacon = new BeaconDevice(sensor, controller.clock.getServerTime());
                beacons.add(beacon);
            } else {
                beacon = match;
            }
            beacon.scanTime = (Long) sensor.editText;
            return beacon;
        } catch (Exception e) {
            app.logException("MemberIconsGrid.getAnyBeacon_UI_fromWhysorAPI: " + " Exception: ", e);
            return beacon;
        }
    }

    /**
     * Decides whether a device gets a row; if so, it finds or inflates that row in the given
     * layout and has addBeaconView fill it. A device is skipped without notice when its kind is
     * off in the sensor settings, when its RSSI is under an active threshold, or when the text
     * filter matches neither its name nor its device name. A null beacon is ignored.
     */
    public final void placeBeaconView(BeaconDevice beacon, LinearLayout overlayLayout) {
        MainController screen = parentScreen;
        int count = overlayLayout.getChildCount();
        if (beacon == null) {
            return;
        }
        try {
            AppSettings settings = screen.app.sensorSettings;
            // Each clause only applies when the device has that kind flag. A device with none of
            // these flags always passes, and one with several needs every matching setting on.
            if ((!beacon.isType0 || settings.blueMaestroScanning) && (!beacon.isType1 || settings.minewScanning)
                    && (!beacon.isType6 || settings.bleITagScanning) && (!beacon.isType3 || settings.appleScanning)
                    && (!beacon.isType89 || settings.bleOtherScanning)) {
                String name = beacon.isConfig ? "" + (String) beacon.deviceRecord.context : beacon.getDisplayId();
                Lev_ThisApplication app = screen.app;

                int threshold = app.sensorRssiThreshold;
                // The threshold only filters when it is above the minimum. With sensorRssiMin -100
                // and threshold -80, a device at -85 is skipped and one at -75 passes; setting the
                // threshold equal to the minimum turns the check off.
                if (threshold > app.sensorRssiMin && beacon.rssi < threshold) {
                    return;
                }
                // An empty filter lets everything through. Otherwise the name is trimmed, stripped
                // of colons and upper-cased before the contains test. If that fails, deviceName is
                // tried trimmed and upper-cased but with its colons kept, and a null deviceName
                // skips the device.
                if (!app.sensorFilterText.isEmpty() && !name.trim().replace(":", "").toUpperCase(app.locale).contains(app.sensorFilterText)) {
                    String beaconName = beacon.deviceName;
                    if (beaconName == null) {
                        return;
                    }
                    if (!beaconName.trim().toUpperCase(app.locale).contains(app.sensorFilterText)) {
                        return;
                    }
                }
                ViewGroup viewGroup = null;
                // Rows are searched in layout order and the first whose tag equals the name wins;
                // a null child ends the search early.
                for (int i = 0; i < count; i++) {
                    ViewGroup child = (ViewGroup) overlayLayout.getChildAt(i);
                    if (child == null) {
                        break;
                    }
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(name)) {
                        viewGroup = child;
                        break;
                    }
                }
                if (viewGroup == null) {
                    // A new row is inflated without a parent and appended to the end of the
                    // layout. Its tag is only set later by addBeaconView, so until then it cannot
                    // be found by name.
                    viewGroup = (ViewGroup) LayoutInflater.from(screen.context).inflate(R.layout.member_info_box, null);
                    if (viewGroup != null) {
                        overlayLayout.addView(viewGroup);
                    }
                }
                // beacon.view must be set before addBeaconView runs, because that method reads the
                // row from it.
                beacon.view = viewGroup;
                addBeaconView(beacon);
            }
        } catch (Exception e) {
            screen.app.logError(e, "MemberIconsGrid.getBeaconViewGroup: ", null);
        }
    }

    /**
     * Opens this section, unless the group's validUntil is already earlier than server time; in
     * that case parentScreen.handleExpired takes over and nothing here changes. The app's auto
     * refresh is suspended while the panel is open. The section's own BeaconScanner is created on
     * first opening only when the device has Bluetooth LE; without LE it stays null and
     * scanBleBeacons later reports an error.
     */
    public final void showPanel() {
        if (host.group.validUntil < parentScreen.clock.getServerTime()) {
            parentScreen.handleExpired();
            return;
        }
        parentScreen.hideAllSections();
        parentScreen.showSection(parentScreen.sectionList.indexOf(this)); // the others hidden, this section stays shown
        Lev_ThisApplication lev = parentScreen.app;
        lev.autoRefresh.setSuspended(true);
        if (beaconScanner == null
                && lev.hasBluetoothLe()) {
            beaconScanner = new BeaconScanner(lev);
        }
        LinearLayout panel = panelLayout;
        panel.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        Lev_ThisApplication.expandView(panel);
        // After expandView the height is set back to wrap content, so the panel sizes to its rows
        // instead of keeping the height last stored in its layout params.
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        panel.setLayoutParams(lp);
        checked = true;
        host.groupView.setExpanded(true);
        host.groupView.updateHeader();
        // detailsLayout is visible by now, so this hides the title button and the info region.
        updatePanelVisibility();
        host.groupView.refresh();
        panel.invalidate();
    }

    /**
     * Prepends one line stamped with server time as HH:mm:ss.SSS, keeping the newest entry on top,
     * then cuts the buffer to its first 4000 characters, dropping the oldest text, possibly
     * mid-line. For example, a 3990-character log plus a 30-character line is cut back to 4000,
     * losing 20 characters from the oldest end. The whole buffer then becomes the given button's
     * text.
     */
    public final void appendLog(Button button, String msg) {
        Util clock = parentScreen.clock;
        String ts = clock.formatEpochMillis("HH:mm:ss.SSS", clock.getServerTime());
        logText = "[" + ts + "] " + msg + "\n" + logText;
        if (logText.length() > 4000) {
            logText = logText.substring(0, 4000);
        }
        button.setText(logText);
    }

    /**
     * Classifies one raw advertisement, routes it to the BeaconDevice parser for its format, then
     * places the device's row. The bytes are first parsed into a ScanPacket stamped with server
     * time. The method then branches on whether the packet has flags, and further on service UUID,
     * manufacturer id and a type field in the data. Known formats find or create the device,
     * parse, and fall through to placeBeaconView at the end. Unnamed or unrecognised packets
     * mostly return early, and named unknown ones get a generic label and are placed in their own
     * branch.
     */
    public final void processScanBytes3(String methodTag, BluetoothDevice device, int rssi, byte[] bytes) {
        MainController screen = parentScreen;
        Lev_ThisApplication app = screen.app;
        Locale locale = app.formatLocale;
        String errorTag = methodTag.concat(".processScanBytes(): ");
        try {
            ScanPacket packet = new ScanPacket(device, rssi, bytes, screen.clock.getServerTime());
            ArrayList records = packet.records;
            int packetRssi = packet.rssi;
            ServiceData serviceData = packet.serviceData;
            String beaconName = packet.name;
            Integer serviceUuid = packet.serviceUuid16;
            Integer flags = packet.flags;
            LinearLayout list = beaconList;
            BeaconDevice beacon;
            // the formatted diagnostic strings below are built but not shown anywhere
            if (flags != null) {
                // Flags values of 8 and above go here. Packets with manufacturer id 76 are
                // dropped; anything else is shown only if it carries a name, with generic code
                // 8997.
                if (flags.intValue() >= 8) {
                    Integer manufacturerId = packet.manufacturerId;
                    if (manufacturerId != null && manufacturerId.intValue() == 76) {
                        Integer type = packet.getManufacturerType();
                        if (type != null) {
                            String.format(app.formatLocale, "Apple type 0x%04X with flags=%02X", type, flags);
                            return;
                        }
                        String.format(app.formatLocale, "Apple with flags=%02X", flags);
                        return;
                    }
                    if (beaconName != null) {
                        BeaconDevice unknown = findOrCreateBeacon(packet);
                        if (unknown != null) {
                            unknown.setGenericInfo(packet, 8997, 8997, "8997");
                            placeBeaconView(unknown, list);
                        }
                    }
                    String.format(app.formatLocale, "Unknown with flags=%02X", flags);
                    return;
                }
                // Service UUIDs 65504 and 6147 are one format. The packet's manufacturer id is set
                // to 32766 before parsing, replacing whatever id it carried, so any later reader
                // of the packet sees that value.
                if (serviceUuid != null && (serviceUuid.intValue() == 65504 || serviceUuid.intValue() == 6147)) {
                    packet.manufacturerId = 32766;
                    beacon = findOrCreateBeacon(packet);
                    if (beacon == null) {
                        return;
                    }
                    beacon.parseFfe0Service(packet);
                } else if (packet.manufacturerId == null) {
                    if (serviceUuid != null && serviceUuid.intValue() == 65505) {
                        // Service 65505 packets get manufacturer id 1593 and are then routed by
                        // the service type in their data. Only the five listed type codes are
                        // parsed; a missing or other type drops the packet.
                        packet.manufacturerId = 1593;
                        Integer type = packet.getServiceType();
                        if (type == null) {
                            String.format(app.formatLocale, "Other Minew service type 0x%04X", type);
                            return;
                        }
                        switch (type.intValue()) {
                            case 41224:
                                beacon = findOrCreateBeacon(packet);
                                if (beacon == null) {
                                    return;
                                }
                                beacon.parseMinewA108(packet);
                                break;
                            case 41235:
                                beacon = findOrCreateBeacon(packet);
                                if (beacon == null) {
                                    return;
                                }
                                beacon.parseMinewA113(packet);
                                break;
                            case 41217:
                                beacon = findOrCreateBeacon(packet);
                                if (beacon == null) {
                                    return;
                                }
                                beacon.parseMinewA101(packet);
                                break;
                            case 41218:
                                beacon = findOrCreateBeacon(packet);
                                if (beacon == null) {
                                    return;
                                }
                                beacon.parseMinewA102(packet);
                                break;
                            case 41219:
                                beacon = findOrCreateBeacon(packet);
                                if (beacon == null) {
                                    return;
                                }
                                beacon.parseMinewA103(packet);
                                break;
                            default:
                                String.format(app.formatLocale, "Other Minew service type 0x%04X", type);
                                return;
                        }
                    } else if (serviceUuid != null && serviceUuid.intValue() == 65521) {
                        packet.manufacturerId = 1593;
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.parseFff1Service(packet);
                    } else if (serviceUuid != null && serviceUuid.intValue() == 65194) {
                        // Without service data there is nothing to read a frame type from, so the
                        // packet is dropped.
                        if (serviceData == null) {
                            if (records.size() > 2) {
                                int thirdRecordUuid = ((ServiceData) records.get(2)).uuid;
                            }
                            return;
                        }
                        Integer frameType = packet.getFrameType();
                        if (frameType == null) {
                            return;
                        }
                        int frameValue = frameType.intValue();
                        // Frame types 0 and 16 get no parser call here: the packet gets frameKind
                        // 203 or 202 and is marked handled, and the device takes the packet's RSSI
                        // before it is placed. Type 32 goes to its own parser, and any other frame
                        // type is dropped.
                        if (frameValue == 0) {
                            beacon = findOrCreateBeacon(packet);
                            if (beacon == null) {
                                return;
                            }
                            packet.frameKind = 203;
                            if (serviceData != null) {
                                byte frameByte = serviceData.data[3];
                                packet.handled = true;
                                beacon.rssi = packetRssi;
                            }
                        } else if (frameValue == 16) {
                            beacon = findOrCreateBeacon(packet);
                            if (beacon == null) {
                                return;
                            }
                            packet.frameKind = 202;
                            if (serviceData != null) {
                                byte frameByte = serviceData.data[3];
                                packet.handled = true;
                                beacon.rssi = packetRssi;
                            }
                        } else if (frameValue == 32) {
                            beacon = findOrCreateBeacon(packet);
                            if (beacon == null) {
                                return;
                            }
                            beacon.parseEddystoneFrame20(packet);
                        } else {
                            String.format(app.formatLocale, "Other Eddystone service type 0x%04X", frameType);
                            return;
                        }
                    } else {
                        // Any other service UUID without a manufacturer id: named packets get
                        // generic code 8996 and are placed here, and unnamed ones are dropped.
                        if (beaconName != null) {
                            BeaconDevice unknown = findOrCreateBeacon(packet);
                            if (unknown != null) {
                                unknown.setGenericInfo(packet, 8996, 8996, "8996");
                                placeBeaconView(unknown, list);
                            }
                        }
                        String.format(app.formatLocale, "Unknown with flags < 08 =%02X", flags);
                        return;
                    }
                } else if (packet.manufacturerId.intValue() == 307) {
                    Integer type = packet.getDataType();
                    if (type == null) {
                        return;
                    }
                    int typeValue = type.intValue();
                    if (typeValue == 13) {
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.parseBlueMaestro0D(packet);
                    } else if (typeValue == 23) {
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.parseBlueMaestro17(packet);
                    } else if (typeValue == 27) {
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.parseBlueMaestro1B(packet);
                    } else {
                        String.format(app.formatLocale, "BlueMaestro other type 0x%02X", type);
                        return;
                    }
                } else if (packet.manufacturerId.intValue() == 76) {
                    Integer type = packet.getManufacturerType();
                    if (type != null) {
                        if (type.intValue() == 533) {
                            packet.manufacturerId = 1593;
                            return;
                        }
                        String.format(app.formatLocale, "Apple type 0x%04X with flags=%02X", type, flags);
                        return;
                    }
                    String.format(app.formatLocale, "Apple with flags=%02X", flags);
                    return;
                } else if (packet.manufacturerId.intValue() != 1593) {
                    if (packet.manufacturerId.intValue() == 89) {
                        BeaconDevice nordic = findOrCreateBeacon(packet);
                        if (nordic != null) {
                            nordic.setGenericInfo(packet, 400, 400, "Nordic");
                            placeBeaconView(nordic, list);
                        }
                        String.format(app.formatLocale, "Nordic 0x%04X", packet.manufacturerId);
                        return;
                    }
                    if (packet.manufacturerId.intValue() == 135) {
                        BeaconDevice garmin = findOrCreateBeacon(packet);
                        if (garmin != null) {
                            garmin.setGenericInfo(packet, 500, 500, "Garmin");
                            placeBeaconView(garmin, list);
                        }
                        String.format(app.formatLocale, "Garmin 0x%04X", packet.manufacturerId);
                        return;
                    }
                    if (beaconName != null) {
                        BeaconDevice unknown = findOrCreateBeacon(packet);
                        if (unknown != null) {
                            unknown.setGenericInfo(packet, 8900, 8900, "8900");
                            placeBeaconView(unknown, list);
                        }
                    }
                    String.format(app.formatLocale, "Other Manufacturer (not an iTag) 0x%04X", packet.manufacturerId);
                    return;
                } else {
                    // Id 1593 packets are routed by the manufacturer type in their data; only
                    // 41984 and 41985 are parsed, and the rest are dropped.
                    Integer type = packet.getManufacturerType();
                    if (type == null) {
                        String.format(app.formatLocale, "Minew 0x%04X other no type", packet.manufacturerId);
                        return;
                    }
                    switch (type) {
                        case 41984:
                            beacon = findOrCreateBeacon(packet);
                            if (beacon == null) {
                                return;
                            }
                            beacon.parseMinewA400(packet);
                            break;
                        case 41985:
                            beacon = findOrCreateBeacon(packet);
                            if (beacon == null) {
                                return;
                            }
                            beacon.parseMinewA401(packet);
                            break;
                        default:
                            String.format(app.formatLocale, "Minew 0x%04X other type 0x%04X", packet.manufacturerId, type);
                            return;
                    }
                }
            } else {
                // Packets without flags. An id 76 packet is parsed only for type 4633 and skipped
                // for 1817, 4610 and every other type. An id 76 packet with no type, or any packet
                // with another id, is shown only if named, with generic code 8995 or 8998.
                Integer manufacturerId = packet.manufacturerId;
                if (manufacturerId != null && manufacturerId.intValue() == 76) {
                    Integer type = packet.getManufacturerType();
                    if (type != null) {
                        int typeValue = type.intValue();
                        if (typeValue == 1817 || typeValue == 4610) {
                            return;
                        }
                        if (typeValue != 4633) {
                            String.format(app.formatLocale, "Apple type 0x%04X without flags", type);
                            return;
                        }
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.parseApple1219(packet);
                    } else {
                        if (beaconName == null) {
                            return;
                        }
                        beacon = findOrCreateBeacon(packet);
                        if (beacon == null) {
                            return;
                        }
                        beacon.setGenericInfo(packet, 8995, 8995, "8998");
                    }
                } else {
                    if (beaconName == null) {
                        return;
                    }
                    beacon = findOrCreateBeacon(packet);
                    if (beacon == null) {
                        return;
                    }
                    beacon.setGenericInfo(packet, 8998, 8998, "8998");
                }
            }
            // Reached only by branches that parsed or labelled the device without placing it.
            // Branches that place their own row return earlier, so no packet places a device
            // twice.
            placeBeaconView(beacon, list);
        } catch (Exception ex) {
            // Any exception while parsing or placing is logged under the caller's tag plus
            // ".processScanBytes(): ", and the packet is dropped.
            app.logError(ex, errorTag, null);
        }
    }

    /**
     * Entry point for one platform scan result. A result without a scan record is ignored;
     * otherwise the device, RSSI and raw record bytes go to processScanBytes3. callbackType only
     * appears in the log tag, as in "Tag.processScanResult(1): ".
     */
    public final void processScanResult(String methodTag, int callbackType, ScanResult result) {
        MainController controller = parentScreen;
        String resultTag = String.format(controller.app.formatLocale, "%s.processScanResult(%d): ", methodTag, Integer.valueOf(callbackType));
        try {
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord != null) {
                BluetoothDevice device = result.getDevice();
                processScanBytes3(resultTag, device, result.getRssi(), scanRecord.getBytes());
            }
        } catch (Exception ex) {
            controller.app.logException(resultTag, ex);
        }
    }

    /**
     * The title view is hidden in both cases. Only the scan button and the info region follow the
     * details layout: shown when it is hidden, hidden when it is shown.
     */
    public final void updatePanelVisibility() {
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            scanButton.setVisibility(View.GONE);
            infoRegion.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            scanButton.setVisibility(View.VISIBLE);
            infoRegion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts (true) or stops (false) this section's LE scan and updates the toggle, count text and
     * log to match. In both cases the device must have Bluetooth LE, the scanner must exist and
     * initialise, and the adapter must be on. Each failure goes through showStatus, which empties
     * the list and stops both timers, and returns with scanning unchanged. Starting also needs
     * Bluetooth access, no block, sensor scanning on with at least one kind selected, and the scan
     * permission for the SDK level.
     */
    public final void scanBleBeacons(boolean scanningState) {
        ArrayList list = beacons;
        String logPrefix = "MemberIconsGrid".concat(".scan_BLE_Beacon: ");
        messageView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        MainController screen = parentScreen;
        boolean hasLe = screen.app.hasBluetoothLe();
        Resources resources = screen.resources;
        if (!hasLe) {
            showStatus(resources.getString(R.string.error_this_app_error));
            return;
        }
        BeaconScanner beaconMonitor = beaconScanner;
        if (beaconMonitor == null) {
            showStatus(resources.getString(R.string.error_this_app_error));
            return;
        }
        if (!beaconMonitor.initBluetoothScanner()) {
            showStatus(resources.getString(R.string.error_this_app_error));
            return;
        }
        if (!beaconScanner.bluetoothAdapter.isEnabled()) {
            showStatus(resources.getString(R.string.detail_bt_not_enabled));
            return;
        }
        BleScanCallback bleScanCallback = scanCallback;
        ToggleButton scanToggle = this.scanToggle;
        Lev_ThisApplication lev = screen.app;
        String countText;
        if (scanningState) {
            // On these two failures the Bluetooth toggle is revealed and refreshed so the user can
            // act on it; it is hidden again once both checks pass.
            if (!lev.hasBluetooth()) {
                showStatus(resources.getString(R.string.detail_scan_bluetooth_deny));
                bluetoothToggle.setVisibility(View.VISIBLE);
                lev.updateBluetoothToggle(bluetoothToggle, lev.isBluetoothBlocked(), lev.isBluetoothEnabled());
                return;
            }
            if (lev.isBluetoothBlocked()) {
                showStatus(resources.getString(R.string.detail_bluetooth_blocked));
                bluetoothToggle.setVisibility(View.VISIBLE);
                lev.updateBluetoothToggle(bluetoothToggle, lev.isBluetoothBlocked(), lev.isBluetoothEnabled());
                return;
            }
            bluetoothToggle.setVisibility(View.GONE);
            AppSettings settings = lev.sensorSettings;
            // sensorSettingsToggle is shown when sensor scanning is off or no kind is selected,
            // and hidden again once there is something to scan.
            if (!settings.sensorScanning) {
                showStatus(resources.getString(R.string.tip_no_sensor_settings));
                sensorSettingsToggle.setVisibility(View.VISIBLE);
                return;
            }
            if (!settings.blueMaestroScanning && !settings.minewScanning && !settings.bleITagScanning
                    && !settings.appleScanning && !settings.bleOtherScanning) {
                showStatus(resources.getString(R.string.tip_no_sensor_filters));
                sensorSettingsToggle.setVisibility(View.VISIBLE);
                return;
            }
            sensorSettingsToggle.setVisibility(View.GONE);
            int sdk = Build.VERSION.SDK_INT;
            // From SDK 31 the runtime BLUETOOTH_SCAN permission is required, and a dialog leading
            // to the settings launcher is shown when it is missing. Below 31 only BLUETOOTH_ADMIN
            // is checked.
            if (sdk >= 31) {
                if (!lev.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                    String message = resources.getString(R.string.detail_need_permission_bt_scan);
                    LevActivity_Main activity = lev.mainActivity;
                    new YesNoCancelDialog(resources.getString(R.string.alert_title_resource_refused), null,
                            message, null, resources.getString(R.string.label_got_it),
                            null, resources.getString(R.string.ui_settings_timelapsde), activity.settingsLauncher, null, null, activity, null);
                    showStatus(resources.getString(R.string.error_scanning_insufficient_rights));
                    return;
                }
            } else if (!lev.hasPermission("android.permission.BLUETOOTH_ADMIN")) {
                showStatus(resources.getString(R.string.tip_allow_scan_settings));
                return;
            }
            // scanning is set before the scan is attempted, so the flag and the toggle read as
            // scanning even if startScan is skipped or throws.
            this.scanning = true;
            try {
                // The platform reports a result when any one filter matches. A manufacturer-data
                // filter with empty data matches any advertisement that carries data under that
                // id.
                ArrayList<ScanFilter> filters = new ArrayList<>();
                if (lev.sensorSettings.blueMaestroScanning) {
                    filters.add(new ScanFilter.Builder().setManufacturerData(307, new byte[0]).build());
                }
                if (lev.sensorSettings.minewScanning) {
                    filters.add(new ScanFilter.Builder().setManufacturerData(1593, new byte[0]).build());
                    ScanFilter filter;
                    // Masked service-UUID filters are used only from SDK 28. Below that an empty
                    // filter is added instead, which matches every advertisement, so enabling this
                    // kind on older systems makes the scan report all devices.
                    if (sdk >= 28) {
                        ParcelUuid mask = ScanPacket.serviceUuidMask;
                        filters.add(new ScanFilter.Builder().setServiceUuid(ScanPacket.serviceUuid1, mask).build());
                        filters.add(new ScanFilter.Builder().setServiceUuid(ScanPacket.serviceUuid2, mask).build());
                        filter = new ScanFilter.Builder().setServiceUuid(ScanPacket.serviceUuid3, mask).build();
                    } else {
                        filter = new ScanFilter.Builder().build();
                    }
                    filters.add(filter);
                }
                if (lev.sensorSettings.appleScanning) {
                    filters.add(new ScanFilter.Builder().setManufacturerData(76, new byte[0]).build());
                }
                if (lev.sensorSettings.bleITagScanning) {
                    ScanFilter filter;
                    if (sdk >= 28) {
                        ParcelUuid mask = ScanPacket.serviceUuidMask;
                        filters.add(new ScanFilter.Builder().setServiceUuid(ScanPacket.serviceUuid4, mask).build());
                        filter = new ScanFilter.Builder().setServiceUuid(ScanPacket.serviceUuid5, mask).build();
                    } else {
                        filter = new ScanFilter.Builder().build();
                    }
                    filters.add(filter);
                }
                // An empty filter for the other kind likewise makes the scan report every
                // advertisement, leaving classification to processScanBytes3.
                if (lev.sensorSettings.bleOtherScanning) {
                    filters.add(new ScanFilter.Builder().build());
                }
                // Scan mode 2 is the platform's low-latency mode, and a report delay of 0 delivers
                // each result at once instead of in batches. From SDK 23 the ScanSettingsCompat
                // helpers also set callback type, match mode and number of matches.
                ScanSettings settingsToUse = (sdk >= 23
                        ? ScanSettingsCompat.withNumOfMatches(ScanSettingsCompat.withMatchMode(
                                ScanSettingsCompat.withCallbackType(new ScanSettings.Builder().setScanMode(2)))).setReportDelay(0L)
                        : new ScanSettings.Builder().setScanMode(2).setReportDelay(0L)).build();
                BeaconScanner scanner = beaconScanner;
                if (scanner != null && scanner.leScanner != null
                        && (sdk >= 31 ? lev.hasPermission("android.permission.BLUETOOTH_SCAN") : true)) {
                    try {
                        beaconScanner.leScanner.startScan(filters, settingsToUse, bleScanCallback);
                        messageView.setVisibility(View.VISIBLE);
                    } catch (SecurityException ex) {
                        // a refused scan leaves the list as it is
                    }
                }
            } catch (Exception ex) {
                // failures while starting the scan are ignored
            }
            scanToggle.setChecked(scanning);
            int size = list.size();
            String suffix = scanning ? ": " + resources.getString(R.string.label_scanning) + ".." : "";
            countText = String.format(lev.formatLocale, "%s %d %s", resources.getString(R.string.label_devices), Integer.valueOf(size), suffix);
        } else {
            // Stopping always clears the flag, even when stopScan cannot be called because the
            // scanner or the permission is missing.
            this.scanning = false;
            BeaconScanner scanner = beaconScanner;
            if (scanner != null && scanner.leScanner != null
                    && (Build.VERSION.SDK_INT >= 31 ? lev.hasPermission("android.permission.BLUETOOTH_SCAN") : true)) {
                try {
                    beaconScanner.leScanner.stopScan(bleScanCallback);
                } catch (SecurityException ex) {
                    // nothing to stop without the scan permission
                }
            }
            scanToggle.setChecked(scanning);
            int size = list.size();
            String suffix = scanning ? ": " + resources.getString(R.string.label_scanning) + ".." : "";
            countText = String.format(lev.formatLocale, "%s %d %s", resources.getString(R.string.label_devices), Integer.valueOf(size), suffix);
        }
        // On both paths the count goes to countTextView, whichever filter tab is active, unlike in
        // addBeaconView.
        countTextView.setText(countText);
        Button logButton = this.logButton;
        // Stopping also ends both timers so nothing keeps ticking after the scan is off; a start
        // leaves the timers as they were.
        if (scanning) {
            appendLog(logButton, resources.getString(R.string.label_device_list));
        } else {
            appendLog(logButton, resources.getString(R.string.label_scan_stopped));
            if (timerB != null) {
                timerB.stop();
            }
            timerB = null;
            if (timerA != null) {
                timerA.stop();
            }
            timerA = null;
        }
        scanToggle.setChecked(scanning);
    }

    /**
     * Keeps the title view, the scan button and the section's subtitle showing the same text.
     */
    public final void setTitle(String title) {
        titleView.setText(title);
        scanButton.setText(title);
        subtitle = title;
    }

    /**
     * Makes the filter toggles act as a single-choice group. All ten are unchecked, then the given
     * one is checked, and each filter layout below is shown only while its toggle is checked.
     */
    public final void selectFilter(ToggleButton filterToggle) {
        noneFilterToggle.setChecked(false);
        userFilterToggle.setChecked(false);
        othersFilterToggle.setChecked(false);
        beaconFilterToggle.setChecked(false);
        buttonFilterToggle.setChecked(false);
        iosFilterToggle.setChecked(false);
        typeFilterToggle.setChecked(false);
        adminFilterToggle.setChecked(false);
        manufFilterToggle.setChecked(false);
        serviceFilterToggle.setChecked(false);
        filterToggle.setChecked(true);
        MainController screen = parentScreen;

        // With group patterns enabled, the type layout follows its toggle. With them disabled, the
        // type layout keeps its current visibility and the admin layout is hidden; the admin check
        // further down also decides that layout.
        if (screen.app.groupPatternEnabled) {
            if (typeFilterToggle.isChecked()) {
                typeFilterLayout.setVisibility(View.VISIBLE);
            } else {
                typeFilterLayout.setVisibility(View.GONE);
            }
        } else {
            adminFilterLayout.setVisibility(View.GONE);
        }

        if (noneFilterToggle.isChecked()) {
            noneFilterLayout.setVisibility(View.VISIBLE);
        } else {
            noneFilterLayout.setVisibility(View.GONE);
        }

        if (userFilterToggle.isChecked()) {
            userFilterLayout.setVisibility(View.VISIBLE);
        } else {
            userFilterLayout.setVisibility(View.GONE);
        }

        if (othersFilterToggle.isChecked()) {
            othersFilterLayout.setVisibility(View.VISIBLE);
        } else {
            othersFilterLayout.setVisibility(View.GONE);
        }

        if (beaconFilterToggle.isChecked()) {
            beaconFilterLayout.setVisibility(View.VISIBLE);
        } else {
            beaconFilterLayout.setVisibility(View.GONE);
        }

        if (buttonFilterToggle.isChecked()) {
            buttonFilterLayout.setVisibility(View.VISIBLE);
        } else {
            buttonFilterLayout.setVisibility(View.GONE);
        }

        if (iosFilterToggle.isChecked()) {
            iosFilterLayout.setVisibility(View.VISIBLE);
        } else {
            iosFilterLayout.setVisibility(View.GONE);
        }

        // The service filter's panel is extraPanel rather than a filter layout of its own.
        if (serviceFilterToggle.isChecked()) {
            extraPanel.setVisibility(View.VISIBLE);
        } else {
            extraPanel.setVisibility(View.GONE);
        }

        // Outside admin mode the admin layout stays hidden even if this call just checked its
        // toggle.
        if (screen.app.adminMode && adminFilterToggle.isChecked()) {
            adminFilterLayout.setVisibility(View.VISIBLE);
        } else {
            adminFilterLayout.setVisibility(View.GONE);
        }

        if (manufFilterToggle.isChecked()) {
            manufFilterLayout.setVisibility(View.VISIBLE);
        } else {
            manufFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a problem and resets the section. The message is logged into logButton's buffer and
     * shown in statusView, every row and every device is removed, the empty panel reappears, and
     * both timers are stopped and cleared. The scanning flag and the platform scan are not touched
     * here.
     */
    public final void showStatus(String msg) {
        appendLog(logButton, msg);
        statusView.setText(msg);
        statusView.setVisibility(View.VISIBLE);
        beaconList.removeAllViews();
        emptyPanel.setVisibility(View.VISIBLE);
        beacons.clear();
        if (timerB != null) {
            timerB.stop();
        }
        timerB = null;
        if (timerA != null) {
            timerA.stop();
        }
        timerA = null;
    }

    /**
     * Delegates to setRefreshVisible; the boolean is boxed on the way.
     */
    public final void setProgress(boolean busy) {
        setRefreshVisible(busy);
    }

    /**
     * Unchecks the refresh toggle on every call, whether showing or hiding. A null argument throws
     * when it is unboxed.
     */
    public final void setRefreshVisible(Boolean visible) {
        refreshToggle.setChecked(false);
        refreshToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reorders the rows of beaconList in place by the Integer tag on each row's sort-value view,
     * largest first. It uses a bubble sort that carries the smaller value towards the end,
     * swapping by removing and re-adding views. It stops after a pass with no swaps, or after at
     * most as many passes as there are rows. Lists with fewer than two rows are left alone.
     */
    public final void sortBeaconViews() {
        ViewGroup list = beaconList;
        if (list == null) {
            return;
        }
        try {
            int childCount = list.getChildCount();
            if (childCount >= 2) {
                childCount--;
                int passes = 0;
                int swapped;
                do {
                    passes++;
                    swapped = 0;
                    // Each row needs a layout_beacon view and a sort-value view whose tag is an
                    // Integer. A missing view or tag throws, is logged below, and ends the sort
                    // part-way.
                    ViewGroup bestChild = (ViewGroup) list.getChildAt(0);
                    View beaconView = bestChild.findViewById(R.id.layout_beacon);
                    View sortView = bestChild.findViewById(R.id.text_sort_value);
                    BeaconDevice bestObj = (BeaconDevice) beaconView.getTag();
                    int bestValue = (Integer) sortView.getTag();
                    for (int childIndex = 0; childIndex < childCount; childIndex = childIndex + 1) {
                        ViewGroup currentChild = (ViewGroup) list.getChildAt(childIndex + 1);
                        View currentBeaconView = currentChild.findViewById(R.id.layout_beacon);
                        View currentSortView = currentChild.findViewById(R.id.text_sort_value);
                        BeaconDevice currentObj = (BeaconDevice) currentBeaconView.getTag();
                        int currentValue = (Integer) currentSortView.getTag();
                        // For sort values [-80, -60, -70], the first pass carries -80 past -60 and
                        // then past -70, giving [-60, -70, -80] with two swaps. The second pass
                        // finds no pair out of order, so the loop ends.
                        if (bestValue < currentValue) {
                            // bestChild sits at childIndex here, so removing that index and
                            // re-adding bestChild one place later swaps it with currentChild, and
                            // bestChild keeps being carried forward.
                            list.removeViewAt(childIndex);
                            list.addView(bestChild, childIndex + 1);
                            swapped++;
                        } else {
                            bestChild = currentChild;
                            bestValue = currentValue;
                        }
                    }
                } while (swapped > 0 && passes <= childCount);
            }
        } catch (Exception ex) {
            parentScreen.app.logException("MemberIconsGrid.sortAnyBeaconUI: ", ex);
        }
    }
}
