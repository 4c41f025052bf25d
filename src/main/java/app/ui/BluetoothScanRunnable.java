/*
 * Runs one of two jobs for a BeaconScanner, picked by kind. Kind 0 acts as a restart tick: when a
 * stop is pending it clears the request, stops and drops the restart timer and stops the scan;
 * otherwise it schedules the next restart. Any other kind is the body of the scanner's own thread,
 * which sets up a Looper, fresh beacon lists, the first scan and the timers, then stays in the
 * loop.
 */
package app.ui;

import android.os.Looper;

import java.util.ArrayList;

import app.device.RepeatingTimer;

public final class BluetoothScanRunnable implements Runnable {
    public final int kind;
    public final BeaconScanner scanner;

    public BluetoothScanRunnable(BeaconScanner scanner, int kind) {
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BeaconScanner beaconScanner = this.scanner;
                if (beaconScanner.stopPending) {
                    beaconScanner.stopPending = false;
                    RepeatingTimer repeatingTimer = beaconScanner.scanRestartTimer;
                    if (repeatingTimer != null) {
                        repeatingTimer.stop();
                    }
                    beaconScanner.scanRestartTimer = null;
                    beaconScanner.stopScan(true);
                    break;
                }
                beaconScanner.scheduleRestart();
                break;
            }
            default: {
                BeaconScanner beaconScanner = this.scanner;
                String logTag = "Lev_Bluetooth".concat(".BluetoothScannerThreadRunnable.run: ");
                try {
                    // Looper.prepare throws if this thread already has a Looper; that and any
                    // other failure during setup is logged through the scanner's context instead
                    // of escaping run.
                    Looper.prepare();
                    Looper looper = Looper.myLooper();
                    beaconScanner.scanLooper = looper;
                    if (beaconScanner.beaconStore == null) {
                        beaconScanner.beaconStore = beaconScanner.context.beaconStore;
                    }
                    beaconScanner.beacons = new ArrayList<>();
                    beaconScanner.pendingBeacons = new ArrayList<>();
                    beaconScanner.scanBleBeacons(true);
                    beaconScanner.startTimers();
                    Looper.loop();
                }
                catch (Exception exception) {
                    beaconScanner.context.logException(logTag, exception);
                }
            }
        }
    }
}
