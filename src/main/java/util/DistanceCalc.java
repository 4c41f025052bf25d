package util;

import android.location.Location;

import app.ui.MovementSegment;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Distance, time and speed between two track points, for the activity report (Dialog_ActivityReport). */
public final class DistanceCalc {
    public final Lev_ThisApplication app;

    public DistanceCalc(Lev_ThisApplication app) {
        this.app = app;
    }

    // The stretch from one fix to the next, or null when a position or time is missing or the time does not advance
    public final MovementSegment segment(Double fromLatitude, Double fromLongitude, Double toLatitude, Double toLongitude, Long fromTimeMs, Long toTimeMs) {
        if (fromLatitude == null || fromLongitude == null || toLatitude == null || toLongitude == null
                || fromTimeMs == null || toTimeMs == null || toTimeMs <= fromTimeMs) {
            return null;
        }
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        MovementSegment segment = new MovementSegment();
        segment.durationMs = toTimeMs - fromTimeMs;
        segment.distanceKm = results[0] / 1000.0;
        segment.speed = segment.distanceKm / (segment.durationMs / 3600000.0);
        return segment;
    }
}
