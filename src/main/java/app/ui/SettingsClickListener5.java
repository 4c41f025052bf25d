/*
 * A click listener whose integer action, fixed at construction, decides what a tap does in the
 * settings dialog. A tap can flip an on/off preference from a toggle, store a fixed refresh
 * interval, pick one toggle out of a mutually exclusive unit or orientation group, ask for
 * confirmation of an orientation change, clear the filter field, or close the dialog. Each branch
 * reads toggles and the app from the ActivationDialog it was given. It writes through
 * app.preferences or hands off to the dialog's own saveUnits, applyFieldChanges or
 * onDialogDismiss. The dialog creates one instance per control with a different action code, so
 * one class serves all of its buttons.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SettingsClickListener5 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 through 28 each have their own case. Any other
     * value, negative ones included, reaches the default branch.
     */
    public final int action;
    /**
     * Every branch reads from this dialog, through its toggle fields, its app or its
     * localeContext.
     */
    public final ActivationDialog settings;

    /**
     * Only stores the two arguments and checks neither of them, so a null dialog fails on the
     * first tap and not here.
     */
    public SettingsClickListener5(ActivationDialog settingsDialog, int i) {
        this.action = i;
        this.settings = settingsDialog;
    }

    @Override
    public final void onClick(View view) {
        ActivationDialog settingsDialog = this.settings;
        switch (this.action) {
            // The view must be a ToggleButton, or the cast throws ClassCastException. The value
            // written comes from accuracyToggle.isChecked(), not from the tapped view.
            // updateToggle runs first, so the stored flag matches whatever state that call leaves
            // on the toggle.
            case 0: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFirstOption(settingsDialog.accuracyToggle.isChecked());
                // The dialog reloads from the stored preferences after every write, so its
                // controls show what was actually saved.
                settingsDialog.loadSettings();
                return;
            }
            // Cases 1 to 4 follow the same steps as case 0. Only the toggle that is read and the
            // preference setter change.
            case 1: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSecondOption(settingsDialog.presetsToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 2: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setThirdOption(settingsDialog.presetsDetailToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 3: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFourthOption(settingsDialog.reservedToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 4: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFifthOption(settingsDialog.reservedAltToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            // Cases 5 to 12 store fixed intervals of 60, 120, 300, 600, 900, 1200, 1800 and 3600
            // seconds, which are 1, 2, 5, 10, 15, 20, 30 and 60 minutes. The view is not read, so
            // any view type can carry these actions.
            case 5:
                settingsDialog.app.preferences.setIntervalSeconds(60L);
                settingsDialog.loadSettings();
                return;
            case 6:
                settingsDialog.app.preferences.setIntervalSeconds(120L);
                settingsDialog.loadSettings();
                return;
            case 7:
                settingsDialog.app.preferences.setIntervalSeconds(300L);
                settingsDialog.loadSettings();
                return;
            case 8:
                settingsDialog.app.preferences.setIntervalSeconds(600L);
                settingsDialog.loadSettings();
                return;
            case 9:
                settingsDialog.app.preferences.setIntervalSeconds(900L);
                settingsDialog.loadSettings();
                return;
            case 10:
                settingsDialog.app.preferences.setIntervalSeconds(1200L);
                settingsDialog.loadSettings();
                return;
            case 11:
                settingsDialog.app.preferences.setIntervalSeconds(1800L);
                settingsDialog.loadSettings();
                return;
            case 12:
                settingsDialog.app.preferences.setIntervalSeconds(3600L);
                settingsDialog.loadSettings();
                return;
            // The three orientation toggles are set by hand, so exactly one is checked afterwards.
            // updateGroupToggle then runs on all three so each one refreshes, not just the tapped
            // one. No preference is written here.
            case 13: {
                settingsDialog.portraitToggle.setChecked(true);
                settingsDialog.landscapeToggle.setChecked(false);
                settingsDialog.sensorOrientationToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.portraitToggle);
                app.updateGroupToggle(settingsDialog.landscapeToggle);
                app.updateGroupToggle(settingsDialog.sensorOrientationToggle);
                // the selection has to be confirmed in a dialog
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887446));
                // The title and both button texts are the same in cases 13 to 15. Only the second
                // format argument of the message differs per orientation.
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                // The new YesNoCancelDialog is not kept. The settings dialog's confirmTask and
                // cancelAction are passed as its callbacks, with app.mainActivity as its host, so
                // what happens after the answer is decided there.
                new YesNoCancelDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            // Same steps as case 13, with only the landscape toggle checked and its own message
            // argument.
            case 14: {
                settingsDialog.portraitToggle.setChecked(false);
                settingsDialog.landscapeToggle.setChecked(true);
                settingsDialog.sensorOrientationToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.portraitToggle);
                app.updateGroupToggle(settingsDialog.landscapeToggle);
                app.updateGroupToggle(settingsDialog.sensorOrientationToggle);
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887445));
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                new YesNoCancelDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            // Same steps as case 13, with only the sensor orientation toggle checked and its own
            // message argument.
            case 15: {
                settingsDialog.portraitToggle.setChecked(false);
                settingsDialog.landscapeToggle.setChecked(false);
                settingsDialog.sensorOrientationToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.portraitToggle);
                app.updateGroupToggle(settingsDialog.landscapeToggle);
                app.updateGroupToggle(settingsDialog.sensorOrientationToggle);
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887447));
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                new YesNoCancelDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            // A two-member speed unit group. The checks are set before saveUnits, so saveUnits
            // sees the new states. Unlike the option toggles, these cases leave the writing to the
            // dialog.
            case 16: {
                settingsDialog.kilometersPerHourToggle.setChecked(true);
                settingsDialog.milesPerHourToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.kilometersPerHourToggle);
                app.updateGroupToggle(settingsDialog.milesPerHourToggle);
                settingsDialog.saveUnits();
                return;
            }
            case 17: {
                settingsDialog.kilometersPerHourToggle.setChecked(false);
                settingsDialog.milesPerHourToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.kilometersPerHourToggle);
                app.updateGroupToggle(settingsDialog.milesPerHourToggle);
                settingsDialog.saveUnits();
                return;
            }
            // The distance group has four members, handled by cases 18, 20, 21 and 22. Case 19
            // sits between them and belongs to a different control.
            case 18: {
                settingsDialog.metricToggle.setChecked(true);
                settingsDialog.milesMetersToggle.setChecked(false);
                settingsDialog.milesYardsToggle.setChecked(false);
                settingsDialog.milesFeetToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.metricToggle);
                app.updateGroupToggle(settingsDialog.milesMetersToggle);
                app.updateGroupToggle(settingsDialog.milesYardsToggle);
                app.updateGroupToggle(settingsDialog.milesFeetToggle);
                settingsDialog.saveUnits();
                return;
            }
            // Closes the settings dialog without storing anything.
            case 19:
                settingsDialog.onDialogDismiss();
                return;
            // Same as case 18, with only milesMetersToggle checked.
            case 20: {
                settingsDialog.metricToggle.setChecked(false);
                settingsDialog.milesMetersToggle.setChecked(true);
                settingsDialog.milesYardsToggle.setChecked(false);
                settingsDialog.milesFeetToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.metricToggle);
                app.updateGroupToggle(settingsDialog.milesMetersToggle);
                app.updateGroupToggle(settingsDialog.milesYardsToggle);
                app.updateGroupToggle(settingsDialog.milesFeetToggle);
                settingsDialog.saveUnits();
                return;
            }
            // Same as case 18, with only milesYardsToggle checked.
            case 21: {
                settingsDialog.metricToggle.setChecked(false);
                settingsDialog.milesMetersToggle.setChecked(false);
                settingsDialog.milesYardsToggle.setChecked(true);
                settingsDialog.milesFeetToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.metricToggle);
                app.updateGroupToggle(settingsDialog.milesMetersToggle);
                app.updateGroupToggle(settingsDialog.milesYardsToggle);
                app.updateGroupToggle(settingsDialog.milesFeetToggle);
                settingsDialog.saveUnits();
                return;
            }
            // Same as case 18, with only milesFeetToggle checked.
            case 22: {
                settingsDialog.metricToggle.setChecked(false);
                settingsDialog.milesMetersToggle.setChecked(false);
                settingsDialog.milesYardsToggle.setChecked(false);
                settingsDialog.milesFeetToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.metricToggle);
                app.updateGroupToggle(settingsDialog.milesMetersToggle);
                app.updateGroupToggle(settingsDialog.milesYardsToggle);
                app.updateGroupToggle(settingsDialog.milesFeetToggle);
                settingsDialog.saveUnits();
                return;
            }
            // A two-member temperature group. It uses the same steps as the speed group: set the
            // checks, refresh each toggle, then saveUnits.
            case 23: {
                settingsDialog.celsiusToggle.setChecked(true);
                settingsDialog.fahrenheitToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.celsiusToggle);
                app.updateGroupToggle(settingsDialog.fahrenheitToggle);
                settingsDialog.saveUnits();
                return;
            }
            case 24: {
                settingsDialog.celsiusToggle.setChecked(false);
                settingsDialog.fahrenheitToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.celsiusToggle);
                app.updateGroupToggle(settingsDialog.fahrenheitToggle);
                settingsDialog.saveUnits();
                return;
            }
            // Unlike cases 0 to 4, no loadSettings call follows the write, so the dialog is not
            // refreshed from preferences here.
            case 25: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSixthOption(settingsDialog.option1Toggle.isChecked());
                return;
            }
            // The toggle's checked state is not stored. The dialog closes first, then
            // settingsChanged is set before settingsChangedTask runs, so that task already sees
            // the flag as true.
            case 26: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                settingsDialog.onDialogDismiss();
                app.preferences.settingsChanged = true;
                app.mainActivity.settingsChangedTask.run();
                return;
            }
            // Unchecks the filter button and empties the text before applyFieldChanges, so the
            // changes are applied with a cleared filter. The view is never cast here.
            case 27:
                settingsDialog.applyFilterButton.setChecked(false);
                settingsDialog.filterEditText.setText("");
                settingsDialog.applyFieldChanges();
                return;
            // SDK level 26 is Android O. The two branches differ in how the toggle is updated and
            // in whether system settings are opened.
            case 28: {
                ToggleButton button = (ToggleButton) view;
                int sdkInt = Build.VERSION.SDK_INT;
                Lev_ThisApplication app = settingsDialog.app;
                // Below API 26 the toggle is refreshed the same way as the other option toggles,
                // and its checked state is stored directly.
                if (sdkInt < 26) {
                    app.updateToggle(button);
                    app.preferences.setNotificationsEnabled(settingsDialog.option3Toggle.isChecked());
                } else {
                    // from Android O on, the system notification settings of the app are opened
                    app.updateToggleState(button, false);
                    // The stored value is still taken from option3Toggle before the system
                    // settings screen opens. The screen is chosen by the standard action, with the
                    // package name from localeContext as the extra.
                    app.preferences.setNotificationsEnabled(settingsDialog.option3Toggle.isChecked());
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", settingsDialog.localeContext.getPackageName());
                    app.mainActivity.startActivity(intent);
                }
                return;
            }
            // Reached by action 29 and by any code outside 0 to 28. The view must then be a
            // ToggleButton, and the value written comes from option4Toggle.
            default: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSeventhOption(settingsDialog.option4Toggle.isChecked());
                return;
            }
        }
    }
}
