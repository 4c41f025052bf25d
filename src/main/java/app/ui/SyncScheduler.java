package app.ui;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Runs the monitor's sync with the server on request (the refresh FAB). */
public final class SyncScheduler {
    public final Lev_ThisApplication app;
    /** Set when the app really exits: no more syncs are started. */
    public boolean cancelled = false;

    public SyncScheduler(Lev_ThisApplication app) {
        this.app = app;
    }

    public void requestSync(boolean now) {
        LevService_Monitor monitor = app.monitorService;
        if (cancelled) {
            return;
        }
        if (monitor == null) {
            app.heartbeat.startMonitor();
        } else if (now) {
            new Thread(monitor.syncStoryRunnable).start();
        }
    }
}
