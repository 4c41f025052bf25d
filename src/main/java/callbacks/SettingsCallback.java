package callbacks;

import app.ui.ActivationDialog;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Confirmation of the settings dialog's orientation (kind 13, "Restart"): the chosen orientation is kept and the app restarts in it. */
public final class SettingsCallback implements Runnable {
    public final int kind;
    public final Object owner;

    public SettingsCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ActivationDialog settings = (ActivationDialog) owner;
        Lev_ThisApplication app = settings.app;
        app.screenOrientation = settings.landscapeToggle.isChecked() ? "Landscape" : settings.sensorOrientationToggle.isChecked() ? "Sensor" : "Portrait";
        app.preferences.edit().putString("lp_screenorientation", app.screenOrientation).apply();
        app.mainActivity.restart();
    }
}
