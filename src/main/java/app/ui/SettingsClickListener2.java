package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Buttons and toggles of the sensor settings dialog, by kind:
 * 0 to 4: miles, celsius and fahrenheit units and two spare unit toggles;
 * 5 to 12: sensor interval of 1, 2, 5, 10, 15, 20, 30 or 60 minutes; 13: dwell distance back to its default;
 * 14 to 16: screen orientation portrait, landscape or sensor; 17, 18, 20 to 25: display units;
 * 19: close; 26: scan BLE; 27: apply the address filter; 28: show the filter; 29: simulated sensor.
 */
public final class SettingsClickListener2 implements View.OnClickListener {
    public static final long[] INTERVAL_MINUTES = {1L, 2L, 5L, 10L, 15L, 20L, 30L, 60L};
    public static final String[] ORIENTATIONS = {"Portrait", "Landscape", "Sensor"};
    // the app's default dwell distance (Lev_ThisApplication.dwellDistance)
    public static final int DEFAULT_DWELL_DISTANCE = 100;

    public final SensorEventConfigDialog dialog;
    public final int kind;

    public SettingsClickListener2(SensorEventConfigDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final SensorEventConfigDialog h = dialog;
        final Lev_ThisApplication app = h.app;
        try {
            switch (kind) {
                case 0:
                    app.onToggleClicked((ToggleButton) view);
                    app.sensorSettings.milesEnabled = h.unitsMetersButton.isChecked();
                    return;
                case 1:
                    app.onToggleClicked((ToggleButton) view);
                    app.sensorSettings.celsiusEnabled = h.unitsCelsiusButton.isChecked();
                    return;
                case 2:
                    app.onToggleClicked((ToggleButton) view);
                    app.sensorSettings.fahrenheitEnabled = h.unitsFahrenheitButton.isChecked();
                    return;
                case 3:
                case 4:
                    app.onToggleClicked((ToggleButton) view);
                    return;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    app.sensorSettings.setIntervalSeconds(INTERVAL_MINUTES[kind - 5] * 60L);
                    h.loadSettings();
                    return;
                case 13:
                    app.dwellDistance = DEFAULT_DWELL_DISTANCE;
                    app.settings.putInt(app.dwellDistance, "LocationDwellDist");
                    h.setDwellDistanceProgress();
                    h.updateDwellText();
                    return;
                case 14:
                case 15:
                case 16:
                    app.screenOrientation = ORIENTATIONS[kind - 14];
                    app.preferences.edit().putString("lp_screenorientation", app.screenOrientation).apply();
                    h.loadSettings();
                    return;
                case 19:
                    h.dismissDialog();
                    return;
                case 26:
                    app.onToggleClicked((ToggleButton) view);
                    app.sensorSettings.scanBleEnabled = h.scanToggleButton.isChecked();
                    return;
                case 27:
                    h.applyFilterText();
                    return;
                case 28:
                    app.onToggleClicked((ToggleButton) view);
                    h.filterEdit.setVisibility(h.filterToggleButton.isChecked() ? View.VISIBLE : View.GONE);
                    return;
                case 29:
                    app.onToggleClicked((ToggleButton) view);
                    app.sensorSettings.sensorEnabled = h.sensorToggleButton.isChecked();
                    return;
                default:
                    app.onToggleClicked((ToggleButton) view);
                    h.saveUnits();
                    h.loadSettings();
                    return;
            }
        } catch (Exception e) {
            app.logError("Dialog_SensorEventConfig.showDialog: ", e);
        }
    }
}
