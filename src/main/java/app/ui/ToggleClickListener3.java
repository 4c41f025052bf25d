package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToggleClickListener3 implements View.OnClickListener {
    public final int kind;
    public final ActivationDialog owner;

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
                lev_ThisApplication.updateToggle(toggleButton);
                lev_ThisApplication.settings.setOption5(settingsDialog.option5Toggle.isChecked());
                return;
            case 1:
                ActivationDialog settingsDialog2 = this.owner;
                settingsDialog2.getClass();
                ToggleButton toggleButton2 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication2 = settingsDialog2.app;
                lev_ThisApplication2.updateToggle(toggleButton2);
                LevActivity_Main levActivity_Main = lev_ThisApplication2.mainScreen;
                if (levActivity_Main != null) {
                    levActivity_Main.applyOption6(settingsDialog2.option6Toggle.isChecked());
                    return;
                }
                return;
            case 2:
                ActivationDialog settingsDialog3 = this.owner;
                settingsDialog3.getClass();
                ToggleButton toggleButton3 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication3 = settingsDialog3.app;
                lev_ThisApplication3.updateToggle(toggleButton3);
                lev_ThisApplication3.settings.setDwellAlert(settingsDialog3.dwellAlertToggle.isChecked());
                settingsDialog3.loadSettings();
                return;
            case 3:
                ActivationDialog settingsDialog4 = this.owner;
                settingsDialog4.getClass();
                ToggleButton toggleButton4 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication4 = settingsDialog4.app;
                lev_ThisApplication4.updateToggle(toggleButton4);
                lev_ThisApplication4.settings.setSound(settingsDialog4.soundToggle.isChecked());
                settingsDialog4.loadSettings();
                return;
            case 4:
                ActivationDialog settingsDialog5 = this.owner;
                settingsDialog5.getClass();
                ToggleButton toggleButton5 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication5 = settingsDialog5.app;
                lev_ThisApplication5.updateToggle(toggleButton5);
                lev_ThisApplication5.settings.setVibrate(settingsDialog5.vibrateToggle.isChecked());
                settingsDialog5.loadSettings();
                return;
            case 5:
                ActivationDialog settingsDialog6 = this.owner;
                settingsDialog6.getClass();
                ToggleButton toggleButton6 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication6 = settingsDialog6.app;
                lev_ThisApplication6.updateToggle(toggleButton6);
                lev_ThisApplication6.settings.setSpeedOverlay(settingsDialog6.speedOverlayToggle.isChecked());
                settingsDialog6.loadSettings();
                return;
            case 6:
                ActivationDialog settingsDialog7 = this.owner;
                settingsDialog7.getClass();
                ToggleButton toggleButton7 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication7 = settingsDialog7.app;
                lev_ThisApplication7.updateToggle(toggleButton7);
                lev_ThisApplication7.settings.setHeading(settingsDialog7.headingToggle.isChecked());
                settingsDialog7.loadSettings();
                return;
            default:
                ActivationDialog settingsDialog8 = this.owner;
                settingsDialog8.getClass();
                ToggleButton toggleButton8 = (ToggleButton) view;
                Lev_ThisApplication lev_ThisApplication8 = settingsDialog8.app;
                lev_ThisApplication8.updateToggle(toggleButton8);
                lev_ThisApplication8.settings.setAltitude(settingsDialog8.altitudeToggle.isChecked());
                settingsDialog8.loadSettings();
                return;
        }
    }
}
