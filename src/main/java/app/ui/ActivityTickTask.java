/*
 * Runs one of two jobs for a LevActivityFrag_Iab screen, picked by the mode fixed at construction.
 * Mode 0 finishes the activity and then runs the main activity's pending runnable. Any other mode
 * acts as a refresh-timer tick: it stores the server time in the app settings, then stops the
 * activity's refresh timer unless the app is still in the required state. Both paths reach the
 * application object through the activity's app field.
 */
package app.ui;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.AppSettings;

public final class ActivityTickTask implements Runnable {
    public final int mode;
    public final LevActivityFrag_Iab activity;

    /**
     * Both switch branches store the same activity, so the mode only changes behaviour inside
     * run().
     */
    public ActivityTickTask(LevActivityFrag_Iab levActivityFrag_Iab, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.activity = levActivityFrag_Iab;
                return;
            default:
                this.activity = levActivityFrag_Iab;
                int i2 = LevActivityFrag_Iab.defaultMode;
                return;
        }
    }

    // mode 0 closes the activity, any other mode is a tick of the refresh timer
    @Override
    public final void run() {
        LevActivityFrag_Iab levActivityFrag_Iab = this.activity;
        switch (this.mode) {
            case 0:
                levActivityFrag_Iab.finish();
                // After finish(), the pending runnable runs only when a main activity still
                // exists; a null main activity ends the task there.
                LevActivity_Main levActivity_Main = levActivityFrag_Iab.app.mainActivity;
                if (levActivity_Main == null) {
                    return;
                }
                levActivity_Main.pendingRunnable.run();
                return;
            default:
                int i = LevActivityFrag_Iab.defaultMode;
                String str = "LevActivityFrag_Iab.tmrRefreshOnTick.run: ";
                // The server time is written before the state check, so every tick updates it,
                // including the tick that stops the timer.
                levActivityFrag_Iab.app.appSettings.pendingRegKey = levActivityFrag_Iab.clock.getServerTime();
                try {
                    Lev_ThisApplication lev_ThisApplication = levActivityFrag_Iab.app;
                    // A null main activity skips the state check and stops the timer. The iab part
                    // of the condition holds when iab was never requested, or when it was
                    // requested and has completed.
                    if (lev_ThisApplication.mainActivity != null) {
                        AppSettings appSettings = lev_ThisApplication.appSettings;
                        // keep the timer running only while this state holds
                        if (appSettings.newAppActive && appSettings.registrationValid && appSettings.registered && (lev_ThisApplication.iabCompleted || !lev_ThisApplication.iabRequested)) {
                            return;
                        }
                    }
                    levActivityFrag_Iab.stopRefreshTimer();
                    return;
                } catch (Exception e) {
                    levActivityFrag_Iab.app.logError(str, e);
                    return;
                }
        }
    }
}
