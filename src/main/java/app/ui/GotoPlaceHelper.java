package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** What the goto place editor works with: the app's place data source and the app. */
public final class GotoPlaceHelper {
    public final Object dataSource;
    public final Lev_ThisApplication app;

    public GotoPlaceHelper(Object dataSource, Lev_ThisApplication app) {
        this.dataSource = dataSource;
        this.app = app;
    }
}
