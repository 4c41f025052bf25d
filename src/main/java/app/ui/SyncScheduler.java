package app.ui;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Runs the monitor's sync with the server on request (the refresh FAB). */
public final class SyncScheduler {
    public final Lev_ThisApplication app;

    public SyncScheduler(Lev_ThisApplication app) {
        this.app = app;
    }

    public void requestSync(boolean now) {
        LevService_Monitor monitor = app.monitorService;
        if (monitor == null) {
            app.heartbeat.startMonitor();
        } else if (now) {
            new Thread(monitor.syncStoryRunnable).start();
        }
    }
}
