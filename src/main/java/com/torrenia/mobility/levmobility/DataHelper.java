package com.torrenia.mobility.levmobility;

/**
 * The application's data helper (Lev_ThisApplication.dataHelper), made with the application whose
 * SQLite store and live objects (groups, places, devices) it works on.
 */
public class DataHelper
{
    public final Lev_ThisApplication app;

    public DataHelper(Lev_ThisApplication app)
    {
        this.app = app;
    }
}
