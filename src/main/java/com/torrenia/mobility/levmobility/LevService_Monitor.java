package com.torrenia.mobility.levmobility;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.device.BatteryInfo;
import app.device.Util;
import app.ui.AccelerometerListener;
import app.ui.BeaconScanner;
import app.ui.LevDatabase;
import app.ui.MessageDispatchHandler;
import app.ui.MonitorPostRunnable;
import app.ui.MonitorTaskRunnable;
import core.LocationState;
import data.GroupCursor;

public class LevService_Monitor extends Service {
    /*c_
    The foreground monitor: each heartbeat (app.heartbeat.heartbeatStart runs heartbeatTask) checks the
    registration, sends the system log, syncs the groups, members and story with the server, fetches
    the sensor data, asks for a location fix and sets the next alarm. It owns the accelerometer listener.
    */
    public Lev_ThisApplication app;
    public Util timeFormatter; /*c_ timeHelper is the same clock. */
    public Util timeHelper;
    public MonitorTaskRunnable heartbeatTask;
    public MonitorTaskRunnable syncSystemLogRunnable;
    public MonitorTaskRunnable syncStoryRunnable;
    public AccelerometerListener accelerometerListener;
    public BeaconScanner sensorScanner;
    public MessageDispatchHandler handler;
    public DataStore dataStore;
    public boolean running = false;
    public boolean singleGroup = false;
    public long groupCount = 0L;
    public Long firstGroupId = null;

    /** Starts the heartbeat a while after the system restarted a service (MessageDispatchHandler). */
    public static class DataStore {
        public final Lev_ThisApplication app;
        public final Handler handler = new Handler(Looper.getMainLooper());

        public DataStore(Lev_ThisApplication app) {
            this.app = app;
        }

        public void persistDelayed(int delayMs) {
            handler.postDelayed(() -> app.heartbeat.heartbeatStart(false), delayMs);
        }
    }

    /** The screen and battery broadcasts: the wellness story events of the app (screen on long, screen off after it, battery). */
    public final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long now = timeHelper.getServerTime();
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    app.registration.lastScreenOnMs = now;
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    app.registration.lastScreenOffMs = now;
                    app.checkScreenOffAfterWarning();
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    Lev_ThisApplication.DeviceBase.BatteryState previous = app.locatedDevice.batteryState;
                    int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    boolean wasCharging = previous.status == BatteryManager.BATTERY_STATUS_CHARGING || previous.status == BatteryManager.BATTERY_STATUS_FULL;
                    if (charging && !wasCharging) {
                        app.insertBatteryStoryEvents(now, 119, String.format(app.locale, "Charging %d%%", percent), percent);
                    } else if (!charging && BatteryInfo.levelBucket(percent) < BatteryInfo.levelBucket(previous.percent)) {
                        app.insertBatteryStoryEvents(now, 118, String.format(app.locale, "Battery %d%%", percent), percent);
                    }
                    previous.percent = percent;
                    previous.status = status;
                    app.prefs.putInt(percent, "prev_bat_percent");
                    app.prefs.putInt(status, "prev_bat_status");
                }
            } catch (Exception e) {
                app.logException(e, "LevService_Monitor.DeviceReceiver.onReceive: ", null);
            }
        }
    };

    public static boolean inRange(double value, double low, double high) {
        return value >= low && value <= high;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String tag = "LevService_Monitor".concat(".onCreate: ");
        app = (Lev_ThisApplication) getApplication();
        app.monitorService = app.serviceMonitor = this;
        timeFormatter = timeHelper = app.timeFormatter;
        heartbeatTask = new MonitorTaskRunnable(this, 0);
        syncSystemLogRunnable = new MonitorTaskRunnable(this, 1);
        syncStoryRunnable = new MonitorTaskRunnable(this, 2);
        dataStore = new DataStore(app);
        handler = new MessageDispatchHandler(this, Looper.getMainLooper(), 0);
        if (app.locationState == null) {
            app.locationState = new LocationState();
        }
        app.locationState.serviceBound = true;
        // the service's notification (setNotificationService) is the one heartbeatStart puts into the foreground
        app.setNotificationService(tag, false);
        app.notification = app.serviceNotification;
        IntentFilter deviceEvents = new IntentFilter(Intent.ACTION_SCREEN_ON);
        deviceEvents.addAction(Intent.ACTION_SCREEN_OFF);
        deviceEvents.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(deviceReceiver, deviceEvents);
        try {
            accelerometerListener = new AccelerometerListener(this);
            accelerometerListener.start();
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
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
        unregisterReceiver(deviceReceiver);
        stop(false);
        super.onDestroy();
    }

    /** The heartbeat task ended (false): its wake lock is released so that the next alarm's heartbeat runs. */
    public void setRunning(boolean isRunning) {
        running = isRunning;
        if (!isRunning && app.heartbeat.wakeLockHeld) {
            if (app.heartbeat.wakeLockHeartbeat != null && app.heartbeat.wakeLockHeartbeat.isHeld()) {
                app.heartbeat.wakeLockHeartbeat.release();
            }
            app.heartbeat.wakeLockHeartbeat = null;
            app.heartbeat.wakeLockHeld = false;
        }
    }

    public void setSingleGroup(boolean single) {
        singleGroup = single;
    }

    /** The server heartbeat (Lev_DB_TMM.Heartbeat: licence, builds, update counts), then the registration flags. */
    public void checkUserLoggedIn() {
        LevDatabase db = app.monitorState.heartbeatTimer;
        if (db != null) {
            db.heartbeat();
            db.closeConnection("LevService_Monitor.CheckUserLoggedIn: ");
        }
        app.settings.refreshRegistration();
    }

    /** The next heartbeat is due one interval from now; each heartbeat also asks for a location fix and ten motion samples. */
    public void updateSchedule() {
        app.checkScreenOnWarning(); // the screen on for long: its story event, once
        app.settings.recordHeartbeat();
        app.heartbeatDueTime = timeHelper.getServerTime() + app.settings.heartbeatMillis - 20000L;
        if (app.measurementStore != null) {
            app.trackingEnabled = app.locationState.trackingEnabled = true; // the goto place dialog's name for it
            app.measurementStore.requestUpdates(false);
        }
        if (accelerometerListener != null) {
            accelerometerListener.start(); // it stops itself after its ten samples
        }
    }

    /** Groups changed on the server: the main screen loads them again. */
    public void checkSync() {
        if (app.groupsChanged && app.mainActivity != null) {
            app.mainActivity.refreshGroupsTask.run();
        }
    }

    /** Scans for the sensors whose logging is on (BeaconScanner stops its own scan). */
    public void fetchSensorData() {
        if (sensorScanner == null) {
            sensorScanner = new BeaconScanner(app);
        }
        sensorScanner.startScan();
    }

    public void updateStatus() {
        LevActivity_Main main = app.mainActivity;
        if (main != null && main.rootView != null) {
            main.rootView.post(new MonitorPostRunnable(this, "LevService_Monitor.UpdateStatus: ", 0));
        }
    }

    public void reschedule() {
        app.setAlarm();
    }

    public void cancelAlarm(boolean cancel) {
        if (cancel) {
            app.killAlarm();
        }
    }

    /** Replaces the local groups with the groups the server sent. */
    public void reloadGroups(GroupCursor groups) {
        try {
            groupCount = LevDatabase.storeGroups(app, groups);
            updateStatus();
        } catch (Exception e) {
            app.logException(e, "LevService_Monitor.ReloadGroups: ", null);
        }
    }

    /** The members changed on the server since sinceMs: keeps the new marks and the main screen reloads them. */
    public void syncGroupMembers(long sinceMs) {
        app.prefs.putLong("LastMemberConfigUpdate_ms", app.settings.scanEndTime);
        app.prefs.putLong("LastMemberDelete_ms", app.settings.beaconCounter);
        LevActivity_Main main = app.mainActivity;
        if (main != null) {
            main.syncGroupDevices(); // the groups' members into the local GroupDevices table
        }
        updateStatus();
    }

    /** Stops the listeners and the service; removeNotification also takes it out of the foreground. */
    public void stop(boolean removeNotification) {
        if (accelerometerListener != null) {
            accelerometerListener.stop();
        }
        if (sensorScanner != null) {
            sensorScanner.stopScan(false);
        }
        if (app.measurementStore != null) {
            app.measurementStore.stopLocator();
        }
        app.locationState.serviceBound = false;
        app.trackingEnabled = app.locationState.trackingEnabled = false;
        if (removeNotification) {
            stopForeground(true);
        }
        if (app.monitorService == this) {
            app.monitorService = app.serviceMonitor = null;
            stopSelf();
        }
    }
}
