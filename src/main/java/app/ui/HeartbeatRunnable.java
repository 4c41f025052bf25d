/*
 * Runs one of two jobs for a Heartbeat's application: kind 0 shuts the app down, and any other
 * kind reports that a service has started. Errors in either job are logged, not rethrown.
 */
package app.ui;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class HeartbeatRunnable implements Runnable
{
    public final int kind;
    public final Heartbeat owner;

    public HeartbeatRunnable(Heartbeat owner, int kind) {
        this.kind = kind;

        this.owner = owner;
    }

    @Override
    public final void run() {
        Heartbeat heartLink = this.owner;
        Lev_ThisApplication app = heartLink.app;

        switch (this.kind) {
        case 0:
            try {
                // Shutdown runs in this order: main activity, services, monitor service, then
                // resources. The activity and the monitor are skipped when null.
                LevActivity_Main main = app.mainActivity;
                if (main != null)
                    main.shutdown();

                app.stopServices();

                LevService_Monitor srvMon = app.monitorService;
                if (srvMon != null)
                    srvMon.stop(true);

                app.releaseResources();

                // Set only when every step above has finished, because an exception jumps to the
                // catch and leaves it unset.
                app.appState.shutdownDone = true;

                break;
            } catch (Exception e) {
                app.logError(e, "Lev_Heartbeat.Runnable_Shutdown_run: ", null);
            }
            break;

        default:
            try {
                app.onServiceStarted("Lev_Heartbeat.Runnable_ServiceStarted_run: ");
            } catch (Exception e) {
                app.logException("Lev_Heartbeat.Runnable_ServiceStarted_run: ", e);
            }
            break;
        } // switch
    }
}
