package app.ui;

import android.widget.SeekBar;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SeekListenerAdapter implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ActivationDialog panel;

    public SeekListenerAdapter(ActivationDialog settingsDialog, int mode) {
        this.mode = mode;
        this.panel = settingsDialog;
    }

    private final void onRssiTrackingStart(SeekBar seekBar) {
    }

    private final void onRssiTrackingStop(SeekBar seekBar) {
    }

    private final void onDwellTrackingStart(SeekBar seekBar) {
    }

    private final void onDwellTrackingStop(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0: {
                ActivationDialog settingsDialog = this.panel;
                Lev_ThisApplication app = settingsDialog.app;
                int threshold = app.rssiThreshold = app.rssiThresholdBase - progress;
                app.settingsStore.saveInt(threshold, "SensorScanFilterRssiThreshold");
                settingsDialog.updateRssiLabel();
                return;
            }
            default: {
                ActivationDialog settingsDialog = this.panel;
                Lev_ThisApplication app = settingsDialog.app;
                int distance = app.locationDwellDist = progress * 5 + app.locationDwellDistMin;
                app.settingsStore.saveInt(distance, "LocationDwellDist");
                settingsDialog.updateDwellLabel();
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int n = this.mode;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int n = this.mode;
    }
}
