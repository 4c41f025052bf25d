package client;

import android.content.Intent;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** The app's handle on the monitor service (app.serviceClient, also app.service). */
public final class ServiceClient {
    public final Lev_ThisApplication app;

    public ServiceClient(Lev_ThisApplication app) {
        this.app = app;
    }

    public boolean isRunning() {
        return app.isServiceRunning(LevService_Monitor.class.getName());
    }

    public void start() {
        app.startService(new Intent(app, LevService_Monitor.class));
    }
}
