/*
 * Handles clicks in the sensors section, with one action per instance chosen by the int passed at
 * construction. Each branch works through its BeaconMemberView and, via parentScreen, through the
 * MainController and the application. Actions 1 and 2 start Whysor requests guarded by the view's
 * pendingStart flag. Actions 6 and 7 start or refresh scans, and action 5 switches Bluetooth. The
 * default branch requests sensor values and posts PostedActionRunnable kind 18 a second later.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.RepeatingTimer;

public final class SensorClickListener implements View.OnClickListener {
    public final int action;
    public final BeaconMemberView sensorsView;
    public final String logTag;

    public SensorClickListener(BeaconMemberView beaconMemberView, String str, int i) {
        this.action = i;
        this.sensorsView = beaconMemberView;
        this.logTag = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                String str = this.logTag;
                BeaconMemberView beaconMemberView = this.sensorsView;
                MainController mainController = beaconMemberView.parentScreen;
                try {
                    // The very first press clears FirstClickSensors both in memory and in
                    // preferences, and performs a long click on the panel instead of toggling it.
                    if (mainController.app.firstClickSensors) {
                        Lev_ThisApplication lev_ThisApplication = mainController.app;
                        lev_ThisApplication.firstClickSensors = false;
                        lev_ThisApplication.preferences.putBoolean("FirstClickSensors", false);
                        beaconMemberView.panelLayout.performLongClick();
                        return;
                    }
                    // The section toggles on the details layout's visibility: when visible, all
                    // sections return to default; when hidden, the others close, headers refresh
                    // and this panel shows.
                    boolean z = beaconMemberView.detailsLayout.getVisibility() == View.VISIBLE;
                    mainController.app.logUserAction(str, "pressed llGroupSectionSensors".concat(z ? " HIDE" : " SHOW"), Lev_ThisApplication.CLICK_EVENT, R.id.llGroupSectionSensors);
                    if (z) {
                        if (mainController.app.settings.verboseLogging) {
                            mainController.app.logUserAction(str, "renderSectionsDefault via llGroupSectionSensors HIDE", Lev_ThisApplication.CLICK_EVENT, R.id.llGroupSectionSensors);
                        }
                        mainController.renderSectionsDefault();
                        return;
                    }
                    mainController.closeOpenSections();
                    mainController.updateSectionHeaders();
                    beaconMemberView.showPanel();
                    return;
                } catch (Exception e) {
                    mainController.app.logError(str, e);
                    return;
                }
            case 1:
                BeaconMemberView beaconMemberView2 = this.sensorsView;
                MainController mainController2 = beaconMemberView2.parentScreen;
                mainController2.app.logUserAction(this.logTag, "pressed tbSensorsWhysorScan", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorsWhysorScan);
                // While pendingStart is set, another press only keeps the toggle checked, so no
                // second request is sent.
                if (beaconMemberView2.pendingStart) {
                    beaconMemberView2.whysorScanToggle.setChecked(true);
                    return;
                }
                // Both callbacks share one ApiAsyncTask; the device request uses
                // ScanResultRunnable kinds 2 and 3, and login uses 0 and 1.
                ApiAsyncTask apiAsyncTask = new ApiAsyncTask();
                mainController2.app.whysorClient.requestDevices(apiAsyncTask, beaconMemberView2.loginInfo, new ScanResultRunnable(beaconMemberView2, apiAsyncTask, 2), new ScanResultRunnable(beaconMemberView2, apiAsyncTask, 3));
                beaconMemberView2.pendingStart = true;
                beaconMemberView2.whysorScanToggle.setChecked(true);
                return;
            case 2:
                BeaconMemberView beaconMemberView3 = this.sensorsView;
                MainController mainController3 = beaconMemberView3.parentScreen;
                mainController3.app.logUserAction(this.logTag, "pressed tbSensorsWhysorLogin", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorsWhysorLogin);
                if (beaconMemberView3.pendingStart) {
                    beaconMemberView3.whysorLoginToggle.setChecked(true);
                    return;
                }
                ApiAsyncTask apiAsyncTask2 = new ApiAsyncTask();
                mainController3.app.whysorClient.requestLogin(apiAsyncTask2, beaconMemberView3.loginInfo, new ScanResultRunnable(beaconMemberView3, apiAsyncTask2, 0), new ScanResultRunnable(beaconMemberView3, apiAsyncTask2, 1));
                beaconMemberView3.pendingStart = true;
                beaconMemberView3.whysorLoginToggle.setChecked(true);
                return;
            case 3:
                BeaconMemberView beaconMemberView4 = this.sensorsView;
                MainController mainController4 = beaconMemberView4.parentScreen;
                mainController4.app.logUserAction(this.logTag, "pressed tbSensorsBack", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorsBack);
                // The back toggle is always reset; sections return to default only when the view's
                // checked flag is set.
                beaconMemberView4.hideToggle.setChecked(false);
                if (beaconMemberView4.checked) {
                    mainController4.renderSectionsDefault();
                    return;
                }
                return;
            case 4:
                BeaconMemberView beaconMemberView9 = this.sensorsView;
                String helpTag = this.logTag;
                helpTag.concat(".tbSensorHelp.onClick: ");
                // The help toggle is unchecked before help opens, so it does not stay pressed.
                beaconMemberView9.helpToggle.setChecked(false);
                MainController mainController7 = beaconMemberView9.parentScreen;
                mainController7.app.logUserAction(helpTag, "pressed tbSensorHelp", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorHelp);
                mainController7.app.mainActivity.showSensorHelp();
                return;
            case 5:
                BeaconMemberView beaconMemberView5 = this.sensorsView;
                ToggleButton toggleButton = (ToggleButton) view;
                MainController mainController5 = beaconMemberView5.parentScreen;
                Lev_ThisApplication app = mainController5.app;
                // The toggle is set to the opposite of the current Bluetooth state, e.g. checked
                // when Bluetooth is off.
                app.setBluetoothToggle(toggleButton, !app.isBluetoothEnabled());
                Lev_ThisApplication bluetoothApp = mainController5.app;
                // When requestBluetoothPermission returns false, the toggle's state is applied
                // directly and the activity refreshes its Bluetooth state; either way the toggle
                // and status view end up hidden.
                if (!bluetoothApp.requestBluetoothPermission(mainController5.context, bluetoothApp.mainActivity, false)) {
                    bluetoothApp.setBluetooth(this.logTag, toggleButton.isChecked());
                    bluetoothApp.mainActivity.refreshBluetoothState();
                }
                beaconMemberView5.bluetoothToggle.setVisibility(View.GONE);
                beaconMemberView5.statusView.setVisibility(View.GONE);
                return;
            case 6:
                BeaconMemberView beaconMemberView6 = this.sensorsView;
                beaconMemberView6.parentScreen.app.logUserAction(this.logTag, "pressed tbSensorsScan", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorsScan);
                // Forces the toggle to the real scanning state instead of what the click set.
                beaconMemberView6.scanToggle.setChecked(beaconMemberView6.scanning);
                if (!beaconMemberView6.scanning) {
                    beaconMemberView6.scanProgressView.setVisibility(View.GONE);
                    beaconMemberView6.bluetoothToggle.setVisibility(View.GONE);
                    // Any running timerB is stopped before it is replaced, so only one poll timer
                    // runs; the new one drives pollCallback with a period argument of 50000.
                    RepeatingTimer repeatingTimer = beaconMemberView6.timerB;
                    if (repeatingTimer != null) {
                        repeatingTimer.stop();
                    }
                    beaconMemberView6.timerB = null;
                    RepeatingTimer repeatingTimer2 = new RepeatingTimer(new Handler(), beaconMemberView6.pollCallback, 50000);
                    beaconMemberView6.timerB = repeatingTimer2;
                    repeatingTimer2.start();
                    // The scan timer restarts and a scan is scheduled only after the poll timer is
                    // set up; when already scanning, only the shown state is refreshed.
                    beaconMemberView6.restartScanTimer();
                    beaconMemberView6.scheduleScan();
                } else {
                    beaconMemberView6.refreshScanState();
                }
                return;
            case 7:
                BeaconMemberView beaconMemberView7 = this.sensorsView;
                beaconMemberView7.parentScreen.app.logUserAction(this.logTag, "pressed tbSensorsScanMinew", Lev_ThisApplication.CLICK_EVENT, R.id.tbSensorsScanMinew);
                beaconMemberView7.scanToggle.setChecked(beaconMemberView7.scanning);
                // Same as action 6, but only schedules a scan, without touching timers or the
                // progress and Bluetooth views.
                if (!beaconMemberView7.scanning) {
                    beaconMemberView7.scheduleScan();
                } else {
                    beaconMemberView7.refreshScanState();
                }
                return;
            default:
                BeaconMemberView beaconMemberView8 = this.sensorsView;
                beaconMemberView8.valuesToggle.setChecked(false);
                final String readingMessage = "Reading latest Whysor sensor values..";
                // The message is kept in logText and shown on clearButton while the values load.
                beaconMemberView8.logText = readingMessage;
                beaconMemberView8.clearButton.setText(readingMessage);
                beaconMemberView8.clearButton.setVisibility(View.VISIBLE);
                beaconMemberView8.readingToggle.setChecked(true);
                MainController mainController6 = beaconMemberView8.parentScreen;
                mainController6.app.mainActivity.requestSensorValues(beaconMemberView8);
                // One second (1000 ms) after the request, PostedActionRunnable kind 18 runs on the
                // container's thread with this listener's tag.
                PostedActionRunnable sensorRefreshCallback = new PostedActionRunnable(beaconMemberView8, 18, this.logTag);
                beaconMemberView8.containerView.postDelayed(sensorRefreshCallback, 1000L);
                return;
        }
    }
}
