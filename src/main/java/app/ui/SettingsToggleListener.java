/*
 * Dispatches clicks in the sensor event config dialog by mode. Most modes hand the clicked
 * ToggleButton to the application's onToggleClicked. They then store the checked state of one
 * specific dialog button in the application settings, and modes 4 to 8 and the default also
 * refresh the RSSI text. Mode 2 writes to the main activity instead. Mode 3 logs the press,
 * unchecks the button, opens a member dialog for the dialog's member entry and dismisses this
 * dialog.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;


import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class SettingsToggleListener implements View.OnClickListener {
    /**
     * Values 0 to 8 pick a specific branch; any other value picks the default, which writes sensor
     * L from the meters button.
     */
    public final int mode;
    public final SensorEventConfigDialog activity;

    public SettingsToggleListener(SensorEventConfigDialog dialog, int i ) {
        mode = i;
        activity = dialog;
    }
        @Override
        public final void onClick(View v) {
            switch (mode) {
                case 0:
                {
                    SensorEventConfigDialog h = activity;
                    // Every mode casts v to ToggleButton, so this listener must only be attached
                    // to toggle buttons.
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    // onToggleClicked runs before the setting is saved, in every mode that saves
                    // one.
                    app.onToggleClicked(toggle);
                    // The value saved comes from the dialog's sensorToggleButton2, not from the
                    // clicked view.
                    app.settings.setSensorA(h.sensorToggleButton2.isChecked());
                }
                break;
                case 1:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorB(h.sensorToggleButton3.isChecked());
                }
                      break;
                case 2: {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    // This local variable hides the listener's field of the same name for the rest
                    // of the block.
                    LevActivity_Main activity = app.activity;

                    // With no main activity attached, the click goes only through onToggleClicked
                    // and sensor C is not stored.
                    if (activity != null)
                        activity.setSensorC(h.sensorToggleButton4.isChecked());
                }
                break;
                case 3:
                {
                    SensorEventConfigDialog h = activity;
                    Lev_ThisApplication app = h.app;
                    app.logEvent("Dialog_SensorEventConfig.renderMember: ", "pressed tbListItemMemberBtn",
                            Lev_ThisApplication.logLevel,
                            R.id.tbListItemMemberBtn);
                    ((ToggleButton) v).setChecked(false);

                    // The member dialog is built from this dialog's state and member entry before
                    // this dialog is dismissed.
                    new MemberDialog(h.dialogState, app.activity, false, false, false, false, true, h.memberEntry);
                    h.dialogHolder.dismissDialog();
                }
                break;
                case 4:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorG( h.unitsMphButton.isChecked());
                    // Modes 4 to 8 and the default share this step: each writes one unit setting
                    // and then calls updateRssiText on the dialog.
                    h.updateRssiText();
                }
                break;
                case 5:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorH( h.unitsMphAltButton.isChecked());
                    h.updateRssiText();
                }
                break;
                case 6:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorI(h.unitsMetricButton.isChecked());
                    h.updateRssiText();
                }
                break;
                case 7:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorJ(h.unitsYardsButton.isChecked());
                    h.updateRssiText();
                }
                break;
                case 8:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorK(h.unitsFeetButton.isChecked());
                    h.updateRssiText();
                }
                break;
                default:
                {
                    SensorEventConfigDialog h = activity;
                    ToggleButton toggle = (ToggleButton) v;
                    Lev_ThisApplication app = h.app;
                    app.onToggleClicked(toggle);
                    app.settings.setSensorL(h.unitsMetersButton.isChecked());
                    h.updateRssiText();
                }
                break;
            }
        }

    }
