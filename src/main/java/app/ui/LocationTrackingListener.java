/*
 * Receives location fixes for LocationTracker and turns each into a LogEntry stamped with server
 * time. It then decides whether the tracker's locator can be stopped. GPS and network fixes that
 * carry a speed are held separately on the tracker. While both providers run, a held GPS fix leads
 * to a stop, and a good, slow network fix can stop the locator early. A provider being enabled or
 * disabled also stops the locator.
 */
package app.ui;
import app.device.SqlUtils;

import android.location.Location;
import app.device.LocationLogTable;
import app.device.LogEntry;
import android.location.LocationListener;
import android.os.Bundle;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;

public final class LocationTrackingListener implements LocationListener {
    public final LocationTracker tracker;

    public LocationTrackingListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location location) {
        int fromNetwork;
        String provider = location.getProvider();
        LocationTracker tracker = this.tracker;
        Lev_ThisApplication context = tracker.app;
        Lev_ThisApplication application = tracker.app;
        Locale locale = context.locale;
        String logPrefix = SqlUtils.concat("Lev_Tracking.MyLocationListener.onLocationChanged(", provider, "): ");
        try {
            // Storage is taken from the application's tracking store the first time it is missing.
            if (tracker.storage == null) {
                tracker.storage = application.trackingStore;
            }
            LocationLogTable table = tracker.storage.logTable;
            LogEntry entry = table.fromLocation(location);
            // The entry's duration field holds server time, and the timestamp is built from that
            // same value so the two agree.
            entry.duration = tracker.waiter.getServerTime();
            entry.timestamp = new Timestamp(entry.duration);
            // Published before the speed check, so a fix without a speed still becomes the
            // application's latest entry.
            application.lastLocationEntry = entry;
            // A fix without a speed changes nothing else: no held fix is replaced and the locator
            // keeps running.
            if (entry.speed != null) {
                if (provider.equals("gps")) {
                    tracker.gpsFix = entry;
                    fromNetwork = 0;
                } else if (provider.equals("network")) {
                    tracker.pendingNetFix = entry;
                    fromNetwork = 1;
                } else {
                    fromNetwork = 0;
                }
                if (tracker.gpsActive && tracker.netActive) {
                    if (tracker.pendingNetFix == null) {
                        if (tracker.gpsFix == null) {
                            return;
                        }
                    } else {
                        // An early stop needs all of these: the fix came from the network and
                        // passes isGoodNetLocation, it is under 75, the policy allows the current
                        // mode, and the tracking mode is 1 or the speed is under 35.
                        if (fromNetwork != 0 && LocationTracker.isGoodNetLocation(tracker)) {
                            if (tracker.pendingNetFix.speed < 75.0) {
                                if (application.trackingPolicy.allows(application.currentMode()) && (application.config.tracking.mode == 1 || tracker.pendingNetFix.speed < 35.0)) {
                                    tracker.stopLocator();
                                }
                            } else if (!(tracker.pendingNetFix.speed < 500.0)) {
                                LogEntry speedUpdate = tracker.pendingNetFix;
                                speedUpdate.speed = speedUpdate.speed * 2.0;
                            }
                        }
                        if (tracker.gpsFix == null) {
                            return;
                        }
                    }
                } else {
                    // With at most one provider active, a GPS fix while GPS runs stops the
                    // locator. A held network fix while network runs reaches the final stop, so
                    // the stop can be called twice.
                    if (tracker.gpsActive && tracker.gpsFix != null) {
                        tracker.stopLocator();
                    }
                    if (!tracker.netActive || tracker.pendingNetFix == null) {
                        return;
                    }
                }
                // Reached when the branches above did not return, which means a usable fix is
                // held.
                tracker.stopLocator();
            }
        } catch (Exception e) {
            // Any exception while handling a fix is logged with the provider in the prefix and not
            // rethrown.
            application.logException(e, logPrefix, null);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        LocationTracker tracker = this.tracker;
        Locale locale = tracker.app.locale;
        // Switching either provider off, or on in onProviderEnabled below, stops the locator.
        tracker.stopLocator();
    }

    @Override
    public final void onProviderEnabled(String provider) {
        LocationTracker tracker = this.tracker;
        Locale locale = tracker.app.locale;
        tracker.stopLocator();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes leave the tracker untouched.
        String.format(this.tracker.app.locale, "(%s, %d)", provider, status);
    }
}
