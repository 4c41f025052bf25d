/*
 * Handles clicks on the toggle buttons of a settings dialog, with kind choosing which setting the
 * click writes. Each case casts the clicked view to a ToggleButton, passes it to the application's
 * updateToggle, then reads the matching toggle field on the dialog and stores its checked state in
 * the application settings or, for kind 1, applies it to the main screen. Every kind except 0 and
 * 1 then calls the dialog's loadSettings. The clicked view must be a ToggleButton.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToggleClickListener3 implements View.OnClickListener {
    public final int kind;
    public final ActivationDialog owner;

    /**
     * Kinds map to settings as 0 option5, 1 option6, 2 dwell alert, 3 sound, 4 vibrate, 5 speed
     * overlay and 6 heading; any other value writes altitude.
     */
    public ToggleClickListener3(ActivationDialog settingsDialog, int i) {
        this.kind = i;
        this.owner = settingsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActivationDialog settingsDialog = this.owner;
                settingsDialog.getClass();
                ToggleButton toggleButton = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication = settingsDialog.app;
                // updateToggle runs before the state is read, and the value saved comes from the
                // dialog's own toggle field rather than from the clicked view.
                lev_ThisApplication.updateToggle(toggleButton);
                lev_ThisApplication.settings.setOption5(settingsDialog.option5Toggle.isChecked());
                return;
            case 1:
                ActivationDialog settingsDialog2 = this.owner;
                settingsDialog2.getClass();
                ToggleButton toggleButton2 = (ToggleButton) view;
                Lev_ThisApplication option6App = settingsDialog2.app;
                option6App.updateToggle(toggleButton2);
                LevActivity_Main levActivity_Main = option6App.mainScreen;
                // When the main screen is null, the click only runs updateToggle and option 6 is
                // not applied anywhere.
                if (levActivity_Main != null) {
                    levActivity_Main.applyOption6(settingsDialog2.option6Toggle.isChecked());
                    return;
                }
                return;
            case 2:
                ActivationDialog settingsDialog3 = this.owner;
                settingsDialog3.getClass();
                ToggleButton toggleButton3 = (ToggleButton) view;
                Lev_ThisApplication dwellApp = settingsDialog3.app;
                dwellApp.updateToggle(toggleButton3);
                dwellApp.settings.setDwellAlert(settingsDialog3.dwellAlertToggle.isChecked());
                // loadSettings is called only after the new value has been written to settings.
                settingsDialog3.loadSettings();
                return;
            case 3:
                ActivationDialog settingsDialog4 = this.owner;
                settingsDialog4.getClass();
                ToggleButton toggleButton4 = (ToggleButton) view;
                Lev_ThisApplication soundApp = settingsDialog4.app;
                soundApp.updateToggle(toggleButton4);
                soundApp.settings.setSound(settingsDialog4.soundToggle.isChecked());
                settingsDialog4.loadSettings();
                return;
            case 4:
                ActivationDialog settingsDialog5 = this.owner;
                settingsDialog5.getClass();
                ToggleButton toggleButton5 = (ToggleButton) view;
                Lev_ThisApplication vibrateApp = settingsDialog5.app;
                vibrateApp.updateToggle(toggleButton5);
                vibrateApp.settings.setVibrate(settingsDialog5.vibrateToggle.isChecked());
                settingsDialog5.loadSettings();
                return;
            case 5:
                ActivationDialog settingsDialog6 = this.owner;
                settingsDialog6.getClass();
                ToggleButton toggleButton6 = (ToggleButton) view;
                Lev_ThisApplication overlayApp = settingsDialog6.app;
                overlayApp.updateToggle(toggleButton6);
                overlayApp.settings.setSpeedOverlay(settingsDialog6.speedOverlayToggle.isChecked());
                settingsDialog6.loadSettings();
                return;
            case 6:
                ActivationDialog settingsDialog7 = this.owner;
                settingsDialog7.getClass();
                ToggleButton toggleButton7 = (ToggleButton) view;
                Lev_ThisApplication headingApp = settingsDialog7.app;
                headingApp.updateToggle(toggleButton7);
                headingApp.settings.setHeading(settingsDialog7.headingToggle.isChecked());
                settingsDialog7.loadSettings();
                return;
            // Any kind outside 0 to 6 ends up here and writes the altitude setting.
            default:
                ActivationDialog settingsDialog8 = this.owner;
                settingsDialog8.getClass();
                ToggleButton toggleButton8 = (ToggleButton) view;
                Lev_ThisApplication altitudeApp = settingsDialog8.app;
                altitudeApp.updateToggle(toggleButton8);
                altitudeApp.settings.setAltitude(settingsDialog8.altitudeToggle.isChecked());
                settingsDialog8.loadSettings();
                return;
        }
    }
}
