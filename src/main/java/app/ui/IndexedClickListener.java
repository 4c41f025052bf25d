/*
 * Runs one of two timer callbacks for a BeaconMemberView, picked by the kind fixed at
 * construction. Kind 0 ends the first timer and, while the second timer exists and no beacons are
 * known, clears the scanning state and schedules a new scan. Any other kind runs one BLE scan
 * tick.
 */
package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class IndexedClickListener implements Runnable {

    public final int kind;

    public final BeaconMemberView owner;

    public IndexedClickListener(BeaconMemberView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(kind) {

            case 0:{
                if (owner.timerA != null) {
                    owner.timerA.stop();
                }
                owner.timerA = null;
                if(owner.timerB != null){
                    if(owner.beacons.size()<1){
                        owner.scanning = false;
                        owner.scheduleScan();
                        // timerB is read again after scheduleScan, so restartScanTimer runs only
                        // if timerB is still set once scheduleScan returns.
                        if(owner.timerB != null) {
                            owner.restartScanTimer();
                        }
                    }
                }
                break;
            }
            default: {
                final String methodName = "MemberIconsGrid".concat(".tmrScanOnTick.run: ");
                // A failing scan tick is logged under this method name and does not leave run.
                try {
                    // Scan Tick
                    owner.scanBleBeacons(false);
                } catch (Exception ex) {
                    final Lev_ThisApplication app = owner.controller.app;
                    app.logException(methodName, ex);
                }
            }

        }
    }
}
