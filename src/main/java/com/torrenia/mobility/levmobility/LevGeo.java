package com.torrenia.mobility.levmobility;

/**
 * Distance, bearing and speed between two positions on the earth (haversine, earth radius 6371 km).
 */
public class LevGeo {
    public final Lev_ThisApplication app;

    public LevGeo(Lev_ThisApplication app) {
        this.app = app;
    }

    public static class GeoResult {
        public double distanceKm;
        public double bearing; /*c_ Degrees clockwise from north, 0 to 360. */
        public double speed; /*c_ Metres per second, 0 when the times are not known. */
    }

    public GeoResult measure(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        String tag = "LevGeo".concat(".measure: ");
        GeoResult result = new GeoResult();
        try {
            double lat1 = Math.toRadians(fromLatitude);
            double lat2 = Math.toRadians(toLatitude);
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(toLongitude - fromLongitude);
            double sinLat = Math.sin(dLat / 2.0);
            double sinLon = Math.sin(dLon / 2.0);
            double haversine = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
            result.distanceKm = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6371.0;
            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
            result.bearing = (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
        return result;
    }

    public GeoResult measureWithSpeed(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude,
                                      long fromTimeMs, long toTimeMs) {
        GeoResult result = measure(fromLatitude, fromLongitude, toLatitude, toLongitude);
        if (toTimeMs > fromTimeMs) {
            result.speed = result.distanceKm * 1000.0 / ((toTimeMs - fromTimeMs) / 1000.0);
        }
        return result;
    }
}
