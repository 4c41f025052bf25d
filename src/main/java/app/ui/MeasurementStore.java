package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** The app's location tracker (app.measurementStore), made by the heartbeat. */
public final class MeasurementStore extends LocationTracker {
    public MeasurementStore(Lev_ThisApplication app) {
        super(app);
    }
}
