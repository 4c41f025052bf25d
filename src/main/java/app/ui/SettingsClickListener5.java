package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SettingsClickListener5 implements View.OnClickListener {
    public final int action;
    public final SettingsDialog settings;

    public SettingsClickListener5(SettingsDialog settingsDialog, int i) {
        this.action = i;
        this.settings = settingsDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingsDialog settingsDialog = this.settings;
        switch (this.action) {
            case 0: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFirstOption(settingsDialog.firstOptionToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 1: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSecondOption(settingsDialog.secondOptionToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 2: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setThirdOption(settingsDialog.thirdOptionToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 3: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFourthOption(settingsDialog.fourthOptionToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
            case 4: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setFifthOption(settingsDialog.fifthOptionToggle.isChecked());
                settingsDialog.loadSettings();
                return;
            }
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
            case 13: {
                settingsDialog.threeWayFirstToggle.setChecked(true);
                settingsDialog.threeWaySecondToggle.setChecked(false);
                settingsDialog.threeWayThirdToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.threeWayFirstToggle);
                app.updateGroupToggle(settingsDialog.threeWaySecondToggle);
                app.updateGroupToggle(settingsDialog.threeWayThirdToggle);
                // the selection has to be confirmed in a dialog
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887446));
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                new ConfirmDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            case 14: {
                settingsDialog.threeWayFirstToggle.setChecked(false);
                settingsDialog.threeWaySecondToggle.setChecked(true);
                settingsDialog.threeWayThirdToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.threeWayFirstToggle);
                app.updateGroupToggle(settingsDialog.threeWaySecondToggle);
                app.updateGroupToggle(settingsDialog.threeWayThirdToggle);
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887445));
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                new ConfirmDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            case 15: {
                settingsDialog.threeWayFirstToggle.setChecked(false);
                settingsDialog.threeWaySecondToggle.setChecked(false);
                settingsDialog.threeWayThirdToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.threeWayFirstToggle);
                app.updateGroupToggle(settingsDialog.threeWaySecondToggle);
                app.updateGroupToggle(settingsDialog.threeWayThirdToggle);
                String message = String.format(settingsDialog.localeContext.getString(2131887453), settingsDialog.localeContext.getString(2131887447));
                String title = settingsDialog.localeContext.getString(2131887451);
                String confirmText = settingsDialog.localeContext.getString(2131886188);
                String cancelText = settingsDialog.localeContext.getString(2131886146);
                new ConfirmDialog(title, null, message, null, confirmText, null, cancelText, settingsDialog.confirmTask, null, settingsDialog.cancelAction, app.mainActivity, null);
                return;
            }
            case 16: {
                settingsDialog.twoWayFirstToggle.setChecked(true);
                settingsDialog.twoWaySecondToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.twoWayFirstToggle);
                app.updateGroupToggle(settingsDialog.twoWaySecondToggle);
                settingsDialog.applySelection();
                return;
            }
            case 17: {
                settingsDialog.twoWayFirstToggle.setChecked(false);
                settingsDialog.twoWaySecondToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.twoWayFirstToggle);
                app.updateGroupToggle(settingsDialog.twoWaySecondToggle);
                settingsDialog.applySelection();
                return;
            }
            case 18: {
                settingsDialog.fourWayFirstToggle.setChecked(true);
                settingsDialog.fourWaySecondToggle.setChecked(false);
                settingsDialog.fourWayThirdToggle.setChecked(false);
                settingsDialog.fourWayFourthToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.fourWayFirstToggle);
                app.updateGroupToggle(settingsDialog.fourWaySecondToggle);
                app.updateGroupToggle(settingsDialog.fourWayThirdToggle);
                app.updateGroupToggle(settingsDialog.fourWayFourthToggle);
                settingsDialog.applySelection();
                return;
            }
            case 19:
                settingsDialog.onDialogDismiss();
                return;
            case 20: {
                settingsDialog.fourWayFirstToggle.setChecked(false);
                settingsDialog.fourWaySecondToggle.setChecked(true);
                settingsDialog.fourWayThirdToggle.setChecked(false);
                settingsDialog.fourWayFourthToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.fourWayFirstToggle);
                app.updateGroupToggle(settingsDialog.fourWaySecondToggle);
                app.updateGroupToggle(settingsDialog.fourWayThirdToggle);
                app.updateGroupToggle(settingsDialog.fourWayFourthToggle);
                settingsDialog.applySelection();
                return;
            }
            case 21: {
                settingsDialog.fourWayFirstToggle.setChecked(false);
                settingsDialog.fourWaySecondToggle.setChecked(false);
                settingsDialog.fourWayThirdToggle.setChecked(true);
                settingsDialog.fourWayFourthToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.fourWayFirstToggle);
                app.updateGroupToggle(settingsDialog.fourWaySecondToggle);
                app.updateGroupToggle(settingsDialog.fourWayThirdToggle);
                app.updateGroupToggle(settingsDialog.fourWayFourthToggle);
                settingsDialog.applySelection();
                return;
            }
            case 22: {
                settingsDialog.fourWayFirstToggle.setChecked(false);
                settingsDialog.fourWaySecondToggle.setChecked(false);
                settingsDialog.fourWayThirdToggle.setChecked(false);
                settingsDialog.fourWayFourthToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.fourWayFirstToggle);
                app.updateGroupToggle(settingsDialog.fourWaySecondToggle);
                app.updateGroupToggle(settingsDialog.fourWayThirdToggle);
                app.updateGroupToggle(settingsDialog.fourWayFourthToggle);
                settingsDialog.applySelection();
                return;
            }
            case 23: {
                settingsDialog.otherTwoWayFirstToggle.setChecked(true);
                settingsDialog.otherTwoWaySecondToggle.setChecked(false);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.otherTwoWayFirstToggle);
                app.updateGroupToggle(settingsDialog.otherTwoWaySecondToggle);
                settingsDialog.applySelection();
                return;
            }
            case 24: {
                settingsDialog.otherTwoWayFirstToggle.setChecked(false);
                settingsDialog.otherTwoWaySecondToggle.setChecked(true);
                Lev_ThisApplication app = settingsDialog.app;
                app.updateGroupToggle(settingsDialog.otherTwoWayFirstToggle);
                app.updateGroupToggle(settingsDialog.otherTwoWaySecondToggle);
                settingsDialog.applySelection();
                return;
            }
            case 25: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSixthOption(settingsDialog.sixthOptionToggle.isChecked());
                return;
            }
            case 26: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                settingsDialog.onDialogDismiss();
                app.preferences.settingsChanged = true;
                app.mainActivity.settingsChangedTask.run();
                return;
            }
            case 27:
                settingsDialog.filterToggle.setChecked(false);
                settingsDialog.filterText.setText("");
                settingsDialog.applyFilter();
                return;
            case 28: {
                ToggleButton button = (ToggleButton) view;
                int sdkInt = Build.VERSION.SDK_INT;
                Lev_ThisApplication app = settingsDialog.app;
                if (sdkInt < 26) {
                    app.updateToggle(button);
                    app.preferences.setNotificationsEnabled(settingsDialog.notificationToggle.isChecked());
                } else {
                    // from Android O on, the system notification settings of the app are opened
                    app.updateToggleState(button, false);
                    app.preferences.setNotificationsEnabled(settingsDialog.notificationToggle.isChecked());
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", settingsDialog.context.getPackageName());
                    settingsDialog.activity.startActivity(intent);
                }
                return;
            }
            default: {
                ToggleButton button = (ToggleButton) view;
                Lev_ThisApplication app = settingsDialog.app;
                app.updateToggle(button);
                app.preferences.setSeventhOption(settingsDialog.seventhOptionToggle.isChecked());
                return;
            }
        }
    }
}
