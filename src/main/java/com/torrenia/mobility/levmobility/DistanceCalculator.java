package com.torrenia.mobility.levmobility;

import android.location.Location;

/** Distance between a place and this device's location (Lev_ThisApplication.UpdateMyPlacesInOutStatus). */
public final class DistanceCalculator {
    public final Lev_ThisApplication app;

    public DistanceCalculator(Lev_ThisApplication app) {
        this.app = app;
    }

    // Kilometres between two positions
    public final double distanceKm(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        return results[0] / 1000.0;
    }
}
