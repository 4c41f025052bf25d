package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** The goto place editor's server store (BackgroundTask kinds 2, 3): the page store on the app's place data source. */
public final class GotoPlaceHelper extends ColourList {
    public final Object dataSource;

    public GotoPlaceHelper(Object dataSource, Lev_ThisApplication app) {
        super(dataSource, app);
        this.dataSource = dataSource;
    }
}
