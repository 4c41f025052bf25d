package geo;

import android.location.Location;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Distance of a group member from this device (GroupDevicesTable). */
public final class DistanceCalc {
    public final Lev_ThisApplication app;

    public DistanceCalc(Lev_ThisApplication app) {
        this.app = app;
    }

    // Kilometres between two positions, or null when one of them is not known
    public final Double getDistanceKm(Double fromLatitude, Double fromLongitude, Double toLatitude, Double toLongitude) {
        if (fromLatitude == null || fromLongitude == null || toLatitude == null || toLongitude == null) {
            return null;
        }
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        return results[0] / 1000.0;
    }
}
