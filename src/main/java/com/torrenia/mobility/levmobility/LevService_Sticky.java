package com.torrenia.mobility.levmobility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.ui.MessageDispatchHandler;

public class LevService_Sticky extends Service {
    /*c_
    The keep-alive service started before the monitor (Heartbeat.heartbeatStart): restarted by the system
    after it was killed, it starts the heartbeat again a few seconds later.
    */
    public Lev_ThisApplication app;
    public MessageDispatchHandler handler;
    public LevService_Monitor.DataStore dataStore;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (Lev_ThisApplication) getApplication();
        app.stickyService = this;
        dataStore = new LevService_Monitor.DataStore(app);
        handler = new MessageDispatchHandler(this, Looper.getMainLooper(), 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            handler.sendEmptyMessage(0); // restarted by the system: the heartbeat starts again
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (app.stickyService == this) {
            app.stickyService = null;
        }
    }
}
