package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.LocationLogTable;
import app.device.LogEntry;
import app.device.RepeatingTimer;
import app.device.Util;

/**
 * Lev_Tracking: asks the GPS and network providers for a fix (LocationTrackingListener), keeps the
 * last fixes and stops when a good one came or the fix timer (TaskDispatchRunnable kind 1) ran out.
 * The tracker is app.measurementStore.
 */
public abstract class LocationTracker {
    public final Lev_ThisApplication app;
    public final Util waiter;
    public SqliteStore storage;
    public LocationLogTable locationTable;
    public LogEntry gpsFix;
    public LogEntry pendingNetFix;
    public LogEntry netFix;
    public boolean gpsActive = false;
    public boolean netActive = false;
    public RepeatingTimer fixTask;
    public LocationManager locationManager;
    public final LocationTrackingListener listener;

    public LocationTracker(Lev_ThisApplication app) {
        this.app = app;
        this.waiter = app.timeFormatter;
        this.listener = new LocationTrackingListener(this);
    }

    /** A network fix is used when it has a position. */
    public static boolean isGoodNetLocation(LocationTracker tracker) {
        LogEntry fix = tracker.pendingNetFix;
        return fix != null && fix.latitude != null && fix.longitude != null;
    }

    /** Starts the providers for a new fix; a running request goes on unless now is set. */
    public void requestUpdates(boolean now) {
        String tag = "Lev_Tracking.RequestUpdates: ";
        try {
            if (!now && (gpsActive || netActive)) {
                return;
            }
            stopLocator();
            gpsFix = null;
            pendingNetFix = null;
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (locationManager == null) {
                locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, listener, Looper.getMainLooper());
                gpsActive = true;
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, listener, Looper.getMainLooper());
                netActive = true;
            }
            if (app.locationState != null) {
                app.locationState.updatesActive = gpsActive || netActive;
            }
            fixTask = new RepeatingTimer(new Handler(Looper.getMainLooper()), new TaskDispatchRunnable(1, this), 60000);
            fixTask.start();
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }

    /** Stops the providers and keeps the fixes that came: the network fix, and the best one in the location log. */
    public void stopLocator() {
        String tag = "Lev_Tracking.StopLocator: ";
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(listener);
            }
            gpsActive = false;
            netActive = false;
            if (app.locationState != null) {
                app.locationState.updatesActive = false;
            }
            if (pendingNetFix != null) {
                netFix = pendingNetFix;
            }
            LogEntry best = (gpsFix != null) ? gpsFix : pendingNetFix;
            gpsFix = null;
            pendingNetFix = null;
            if (best != null) {
                app.lastFix = app.currentLocation = best;
                app.updateMyPlacesInOutStatus(tag); // arriving at or leaving a place of a group: its story event
                app.consentClick.trackRowId = best.owner.Insert(best);
                app.dataManager.groupDevices.updateMyDeviceLocationInAllGroups(); // and the location the next heartbeat sends
            }
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }
}
