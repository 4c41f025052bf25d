package core;

/** State of the location tracking the map reads (app.locationState). */
public final class LocationState {
    public long lastRefreshTime;
    public boolean trackingEnabled;
    public boolean serviceBound;
    public boolean updatesActive;
}
